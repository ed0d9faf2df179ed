/*
 * Runnable whose run calls the static KCleanCloudSignManager.extractFile.
 */
package com.alterel.cleancloud.core;

class ExtractFileTask implements Runnable {
    final KCleanCloudSignManager manager;

    ExtractFileTask(KCleanCloudSignManager m) {
        manager = m;
    }

    @Override
    public void run() {
        KCleanCloudSignManager.extractFile();
    }
}
