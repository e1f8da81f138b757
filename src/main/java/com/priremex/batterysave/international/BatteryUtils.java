package com.priremex.batterysave.international;

import android.content.Context;
import android.content.Intent;

/**
 * 此类用于记录辅助方法, 公共方法
 */
public final class BatteryUtils {
	/**
	 * 格式化耗电时间
	 * @param avgUsageRate 平均耗电率
	 * @param batteryLevel 电池电量
	 * @param remain 剩余电量
	 * @return String 时间
	 */
	public static String formatDuration(float avgUsageRate, int batteryLevel, float remain) {
		// The product is rounded to whole minutes and then split, e.g. 125 -> " 2 hr  5 min".
		int minutes = Math.round(batteryLevel * remain * avgUsageRate);
		int h = minutes / 60;
		int m = minutes % 60;
		StringBuffer sb = new StringBuffer();
		sb.append(" ").append(String.valueOf(h)).append(" hr  ").append(String.valueOf(m)).append(" min");
		return sb.toString();
	}

	/**
	 * 启动Activity
	 * @param context 上下文
	 * @param extraArgs 启动参数
	 */
	public static void startActivityWithExtras(Context context, String extraArgs[]) {
		Intent intent = new Intent(context, BatterySaverActivity.class);
		// When given, extraArgs must hold the key at [0] and the value at [1].
		if (extraArgs != null)
			intent.putExtra(extraArgs[0], extraArgs[1]);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

}
