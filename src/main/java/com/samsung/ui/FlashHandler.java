package com.samsung.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 comes once the startup status is known; the splash then shows the current battery.
 */
final class FlashHandler extends Handler {
	final FlashActivity activity;

	FlashHandler(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0)
			activity.refresh();
	}
}
