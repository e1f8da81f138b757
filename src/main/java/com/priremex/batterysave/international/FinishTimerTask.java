/*
 * When the timer fires, closes the given DoBrightnessActivity, calling finish from the timer's own
 * thread.
 */
package com.priremex.batterysave.international;

import java.util.TimerTask;

final class FinishTimerTask extends TimerTask {

    final DoBrightnessActivity activity;

    FinishTimerTask(DoBrightnessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
