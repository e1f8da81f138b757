package com.priremex.batterysave.international.util;

import android.content.Context;

public final class DisplayScaleUtil {

	/**
	 * Pixels per dp, e.g. 1.5 on a 240 dpi screen.
	 */
	public static float getScale(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
