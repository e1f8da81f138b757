package com.samsung.ui;

import android.content.Intent;

import com.priremex.batterysave.international.BatterySaverActivity;

/**
 * Opens the main screen and closes the splash. A splash that is finishing opens nothing; one that
 * shows a dialog of its own stays until the dialog is closed.
 */
final class DelayedLaunchTask implements Runnable {
	final FlashActivity activity;

	DelayedLaunchTask(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.isFinishing())
			return;
		if (activity.isShowingDialog()) {
			activity.handler.postDelayed(this, 2000);
			return;
		}
		activity.startActivity(new Intent(activity, BatterySaverActivity.class));
		activity.finish();
	}
}
