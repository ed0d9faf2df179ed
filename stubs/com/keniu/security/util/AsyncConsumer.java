/*
 * Replacement for the maker's async consumer: one worker thread, started with the first task,
 * hands the queued items to the callback in order.
 */
package com.keniu.security.util;

import java.util.concurrent.LinkedBlockingQueue;

public class AsyncConsumer<T> {
    public interface ConsumerCallback<T> {
        void consume(T item);
    }

    private final LinkedBlockingQueue<T> mQueue = new LinkedBlockingQueue<T>();
    private final ConsumerCallback<T> mCallback;
    private Thread mWorker;

    AsyncConsumer(ConsumerCallback<T> callback) {
        mCallback = callback;
    }

    public synchronized void addTask(T item) {
        mQueue.offer(item);
        if (mWorker == null) {
            mWorker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            mCallback.consume(mQueue.take());
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }, "AsyncConsumer");
            mWorker.setDaemon(true);
            mWorker.start();
        }
    }
}
