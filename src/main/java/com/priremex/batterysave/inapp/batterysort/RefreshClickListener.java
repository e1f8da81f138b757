/*
 * Starts a new load of the power list through the activity's loadData when its view is clicked.
 */
package com.priremex.batterysave.inapp.batterysort;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	final BatterySortActivity activity;

	RefreshClickListener(BatterySortActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.loadData();
	}
}
