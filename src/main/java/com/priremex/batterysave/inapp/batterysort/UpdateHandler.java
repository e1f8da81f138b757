/*
 * Receives the list that LoadThread computed and shows it. It swaps in the items, redraws the list
 * and the summary, then closes any progress dialog that is still open.
 */
package com.priremex.batterysave.inapp.batterysort;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class UpdateHandler extends Handler {

	final BatterySortActivity activity;

	UpdateHandler(BatterySortActivity activity) {
		this.activity = activity;
	}

	// obj is the list computed by LoadThread
	@Override
	public final void handleMessage(Message message) {
		// The items must be replaced before notifyDataSetChanged, because the adapter reads
		// activity.items on each call.
		activity.items = (List) message.obj;
		activity.adapter.notifyDataSetChanged();
		activity.summaryView.setText(activity.batteryStatus);
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
	}
}
