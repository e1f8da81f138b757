/*
 * Button handler that finishes the FlashActivity; a pending DelayedLaunchTask then sees
 * isFinishing and opens nothing.
 */
package com.samsung.ui;

import android.content.DialogInterface;

final class ConfirmExitListener implements DialogInterface.OnClickListener {
	final FlashActivity activity;

	ConfirmExitListener(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
