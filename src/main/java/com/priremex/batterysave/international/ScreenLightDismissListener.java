/*
 * When the dialog is dismissed, rewrites the screen-light summary from the stored percentage,
 * default 50, whether the value was saved or not.
 */
package com.priremex.batterysave.international;

import android.content.DialogInterface;

final class ScreenLightDismissListener implements DialogInterface.OnDismissListener {
	
	final NightClockSetting setting;
	ScreenLightDismissListener(NightClockSetting setting) {
		this.setting = setting;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		setting.screenLightPref.setSummary(setting.prefs.getInt("nc_screen_light", 50) + "%");
	}

}
