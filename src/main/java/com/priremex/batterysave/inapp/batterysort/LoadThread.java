/*
 * Runs the power estimate off the main thread and sends the resulting list to the activity's
 * update handler as message 0.
 */
package com.priremex.batterysave.inapp.batterysort;

final class LoadThread extends Thread {

	final BatterySortActivity activity;

	LoadThread(BatterySortActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.updateHandler.obtainMessage(0, activity.estimator.compute()).sendToTarget();
	}
}
