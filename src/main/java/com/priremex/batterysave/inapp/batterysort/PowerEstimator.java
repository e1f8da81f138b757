package com.priremex.batterysave.inapp.batterysort;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.android.internal.os.PowerProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Estimates drain in mAh as a PowerProfile average current (mA) times a time the platform
 * reports, over the time since boot. The threshold is a percent (0..100), like getPercent().
 */
final class PowerEstimator {

	private final Context context;
	private double threshold;

	PowerEstimator(Context context) {
		this.context = context;
	}

	final void setThreshold(double percent) {
		threshold = percent;
	}

	/**
	 * Runs on the calling thread. Returns UsageEntry items whose percent is at least the
	 * threshold, highest first.
	 */
	final List compute() {
		PowerProfile profile = new PowerProfile(context);
		List list = new ArrayList();
		long span = SystemClock.elapsedRealtime();
		long screen = 0;
		// Usage stats exist from API 21 and stay empty until the user grants usage access.
		if (Build.VERSION.SDK_INT >= 21) {
			long now = System.currentTimeMillis();
			Map<String, Long> times = new HashMap<String, Long>();
			for (Object o : ((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE))
					.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - span, now)) {
				UsageStats stats = (UsageStats) o;
				Long time = times.get(stats.getPackageName());
				times.put(stats.getPackageName(), stats.getTotalTimeInForeground() + (time == null ? 0 : time));
			}
			PackageManager pm = context.getPackageManager();
			for (Map.Entry<String, Long> e : times.entrySet()) {
				String label = e.getKey();
				try {
					label = pm.getApplicationLabel(pm.getApplicationInfo(label, 0)).toString();
				} catch (PackageManager.NameNotFoundException ex) {
				}
				add(list, PowerComponent.APP, label, profile.getAveragePower("cpu.active"), e.getValue());
				screen += e.getValue();
			}
			// An app in the foreground means the screen was on.
			screen = Math.min(screen, span);
		}
		// Newer profiles name the screen's current per display.
		add(list, PowerComponent.SCREEN, null, Math.max(profile.getAveragePower("screen.on"), profile.getAveragePower("screen.on.display0")), screen);
		add(list, PowerComponent.IDLE, null, profile.getAveragePower("cpu.idle"), span - screen);
		// Radios count for the whole span when they are on now.
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null && wifi.isWifiEnabled())
			add(list, PowerComponent.WIFI, null, profile.getAveragePower("wifi.on"), span);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		if (bluetooth != null && bluetooth.isEnabled())
			add(list, PowerComponent.BLUETOOTH, null, profile.getAveragePower("bluetooth.on"), span);
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (phone != null && phone.getSimState() == TelephonyManager.SIM_STATE_READY)
			add(list, PowerComponent.CELL, null, profile.getAveragePower("radio.on"), span);
		double total = 0;
		for (Object o : list)
			total += ((UsageEntry) o).value;
		for (Iterator it = list.iterator(); it.hasNext();) {
			UsageEntry entry = (UsageEntry) it.next();
			entry.percent = entry.value * 100 / total;
			if (entry.percent < threshold)
				it.remove();
		}
		Collections.sort(list, new PowerUsageComparator(this));
		return list;
	}

	// Skips estimates of 0, e.g. no time or no current in the profile; null labels the component.
	private static void add(List list, PowerComponent component, String label, double mA, long ms) {
		double mAh = mA * ms / 3600000;
		if (mAh > 0) {
			String name = component.name();
			list.add(new UsageEntry(component, label != null ? label
					: name.charAt(0) + name.substring(1).toLowerCase(Locale.ENGLISH), mAh));
		}
	}
}
