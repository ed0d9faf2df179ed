/*
 * Replacement for the maker's async consumer: builds an AsyncConsumer with its callback.
 */
package com.keniu.security.util;

public class AsyncConsumerBuilder<T> {
    private AsyncConsumer.ConsumerCallback<T> mCallback;

    public AsyncConsumerBuilder<T> setCallback(AsyncConsumer.ConsumerCallback<T> callback) {
        mCallback = callback;
        return this;
    }

    public AsyncConsumer<T> build() {
        return new AsyncConsumer<T>(mCallback);
    }
}
