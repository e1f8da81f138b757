/*
 * Button handler that only cancels its dialog and leaves the FlashActivity running, unlike
 * ConfirmExitListener.
 */
package com.samsung.ui;

import android.content.DialogInterface;

final class CancelExitListener implements DialogInterface.OnClickListener {
	final FlashActivity activity;

	CancelExitListener(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
