/*
 * Stateless singleton whose dispatch only queues the message on the given handler, so it is
 * delivered on that handler's looper thread.
 */
package com.alterel.bitmapcache;

import android.os.Handler;
import android.os.Message;

/** Sends a message to its handler. */
class MessageDispatcher {
    private static final MessageDispatcher sInstance = new MessageDispatcher();

    static MessageDispatcher getInstance() {
        return sInstance;
    }

    void dispatch(Message message, Handler handler) {
        handler.sendMessage(message);
    }
}
