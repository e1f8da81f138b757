package com.samsung.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Startup status, kept in the "batterysave" preferences. -1 means unknown, so the next start asks
 * the status service again.
 */
public final class StartupHelper {

	static int status = -1;
	private static String version = "";

	/**
	 * Reads the app's version name for getVersion.
	 */
	static void initialize(Context context) {
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	static void loadStatus(Context context) {
		status = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE).getInt("status", -1);
	}

	static void saveStatus(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE).edit();
		editor.putInt("status", status);
		editor.commit();
	}

	static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The store the app was installed from, or "" when it was installed by hand.
	 */
	static String getMarket(Context context) {
		String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		return installer == null ? "" : installer;
	}

	static String getVersion() {
		return version;
	}

	/**
	 * Asks the maker's status service; an answer that is no number gives -1.
	 */
	static int fetchStatus(String deviceId, String packageName, String appName, String market, String version) {
		String answer = StatusService.query(deviceId, packageName, appName, market, version);
		try {
			return Integer.parseInt(answer.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
