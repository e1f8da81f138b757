package com.samsung.ui;

import android.content.Intent;

import com.priremex.batterysave.international.BatterySaverActivity;

/**
 * Opens the main screen and closes the splash.
 */
final class DelayedLaunchTask implements Runnable {
	final FlashActivity activity;

	DelayedLaunchTask(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startActivity(new Intent(activity, BatterySaverActivity.class));
		activity.finish();
	}
}
