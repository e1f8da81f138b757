/*
 * Runs off the main thread to fetch a status for this device and app through StartupHelper, saves
 * it, then notifies FlashActivity's handler with message 0.
 */
package com.samsung.ui;

import cn.kmob.batterysaversuperman.R;

import java.util.Random;

class StartupCheckTask implements Runnable {
    final FlashActivity activity;

    StartupCheckTask(FlashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        StartupHelper.status = StartupHelper.fetchStatus(StartupHelper.getDeviceId(this.activity), this.activity.getPackageName(), this.activity.getString(R.string.app_name), StartupHelper.getMarket(this.activity), StartupHelper.getVersion());
        // nextInt(100) gives 0 to 99, so x < 20 turns a fetched status of 1 into 3 about one time
        // in five.
        int x = new Random().nextInt(100);
        if (StartupHelper.status == 1 && x < 20) {
            StartupHelper.status = 3;
        }
        StartupHelper.saveStatus(this.activity);
        this.activity.handler.obtainMessage(0).sendToTarget();
    }
}
