/*
 * Closes the owning activity when the view it is set on is clicked.
 */
package com.priremex.batterysave.inapp.batterysort;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final BatterySortActivity activity;

	BackClickListener(BatterySortActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
