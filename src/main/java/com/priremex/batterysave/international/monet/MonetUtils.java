/*
 * Reads and sets the mobile data switch through TelephonyManager.
 */
package com.priremex.batterysave.international.monet;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Mobile data ("monet") on and off.
 */
public final class MonetUtils {

	public static boolean isEnabled(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
	}

	/**
	 * Returns nothing, unlike the BrightnessHelper setters; callers can use isEnabled to check
	 * whether the change took.
	 */
	public static void setEnabled(Context context, boolean enabled) {
		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
	}
}
