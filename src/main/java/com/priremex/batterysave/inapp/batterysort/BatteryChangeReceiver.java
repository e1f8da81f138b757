/*
 * Keeps the activity's battery summary up to date from battery-changed broadcasts. It stores the
 * text in batteryStatus, so UpdateHandler can show the same text again after each load.
 */
package com.priremex.batterysave.inapp.batterysort;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryChangeReceiver extends BroadcastReceiver {

	final BatterySortActivity activity;

	BatteryChangeReceiver(BatterySortActivity activity) {
		this.activity = activity;
	}

	// Fills the summary, e.g. "57% Charging (AC)"
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any other action is ignored and leaves the summary as it was.
		if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
			return;
		activity.batteryStatus = BatteryStatusHelper.getLevelText(intent) + " "
				+ BatteryStatusHelper.getStatusText(context.getResources(), intent);
		// The summary view may not exist yet; the text is stored anyway and shown later.
		if (activity.summaryView != null)
			activity.summaryView.setText(activity.batteryStatus);
	}
}
