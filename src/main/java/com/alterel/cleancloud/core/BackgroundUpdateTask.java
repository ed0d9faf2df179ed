/*
 * Runnable posted on the update handler thread; each run hands off to the manager's background
 * update.
 */
package com.alterel.cleancloud.core;

class BackgroundUpdateTask implements Runnable {

    final KCleanCloudUpdateManager manager;
    BackgroundUpdateTask(KCleanCloudUpdateManager m) {
        manager = m;
    }
    @Override
    public void run() {
        manager.doBackgroundUpdate();
    }
}
