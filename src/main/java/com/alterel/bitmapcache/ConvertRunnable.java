/*
 * Runnable that only calls engine.convert(), so the engine's work runs on whatever thread is
 * started with it.
 */
package com.alterel.bitmapcache;

/** Body of ConvertImageEngine's decoder thread. */
class ConvertRunnable implements Runnable {
    private final ConvertImageEngine engine;

    ConvertRunnable(ConvertImageEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.convert();
    }
}
