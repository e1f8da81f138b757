/*
 * Tests PowerEstimator.compute on a device whose clock reads exactly ten hours since boot, with
 * Wi-Fi, Bluetooth and the SIM off unless a test turns them on. App foreground times go in as
 * daily usage stats, and the results are keyed by label. The expected values are rebuilt from the
 * same PowerProfile that the estimator reads: an average power multiplied by hours of use. The
 * tests cover per-app values, the idle remainder, radios that count only while on, percent shares,
 * the threshold cut and sort order.
 */
package com.priremex.batterysave.inapp.batterysort;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.android.internal.os.PowerProfile;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class PowerEstimatorTest {

	/**
	 * One hour in milliseconds; expected values are average power times ms / H, that is, power
	 * times hours.
	 */
	static final long H = 3600000;
	Application app = RuntimeEnvironment.getApplication();
	PowerEstimator estimator = new PowerEstimator(app);

	// Ten hours since boot; Wi-Fi, Bluetooth and SIM off.
	@Before
	public void device() {
		// Advances the shadow clock by whatever is left to reach exactly 10 hours of elapsed
		// realtime, the span the idle and radio figures are measured against.
		ShadowSystemClock.advanceBy(Duration.ofMillis(10 * H - SystemClock.elapsedRealtime()));
		wifi(false);
		shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
	}

	void wifi(boolean on) {
		((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setWifiEnabled(on);
	}

	void use(String pkg, long ms) {
		// Each call adds a separate daily record; the first test adds two for one package and
		// expects their times to be summed.
		shadowOf((UsageStatsManager) app.getSystemService(Application.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
				UsageStatsBuilder.newBuilder().setPackageName(pkg).setLastTimeStamp(Long.MAX_VALUE).setTotalTimeInForeground(ms).build());
	}

	/**
	 * Labels are map keys, so two entries sharing a label would collapse into one here.
	 */
	Map<String, UsageEntry> byLabel() {
		Map<String, UsageEntry> m = new HashMap<String, UsageEntry>();
		for (Object o : estimator.compute())
			m.put(((UsageEntry) o).label, (UsageEntry) o);
		return m;
	}

	@Test
	public void appsFromForegroundTimesAndIdleTheRest() {
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.maps";
		maps.applicationInfo = new android.content.pm.ApplicationInfo();
		maps.applicationInfo.packageName = "com.maps";
		maps.applicationInfo.nonLocalizedLabel = "Maps";
		shadowOf(app.getPackageManager()).installPackage(maps);
		// The two Maps records total 2H + 1 ms of foreground time.
		use("com.maps", H);
		use("com.maps", H + 1);
		// com.gone is not installed, so its entry is expected under the bare package name.
		use("com.gone", H);
		Map<String, UsageEntry> m = byLabel();
		PowerProfile p = new PowerProfile(app);
		assertEquals(PowerComponent.APP, m.get("Maps").component);
		assertEquals(p.getAveragePower("cpu.active") * (2 * H + 1) / H, m.get("Maps").value, 1e-9);
		assertEquals(p.getAveragePower("cpu.active"), m.get("com.gone").value, 1e-9);
		// Idle covers the rest of the 10 hours: 10H − (2H + 1) − H = 7H − 1 ms at the cpu.idle
		// power.
		assertEquals(p.getAveragePower("cpu.idle") * (7 * H - 1) / H, m.get("Idle").value, 1e-9);
	}

	@Test
	public void radiosCountOnlyWhenOn() {
		// removeAll returns false when none of the radio labels is present, so with every radio
		// off no radio entry is produced.
		assertFalse(byLabel().keySet().removeAll(List.of("Wifi", "Bluetooth", "Cell")));
		wifi(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		Map<String, UsageEntry> m = byLabel();
		PowerProfile p = new PowerProfile(app);
		// A radio that is on counts for all 10 hours at its profile power.
		assertEquals(p.getAveragePower("wifi.on") * 10, m.get("Wifi").value, 1e-9);
		assertEquals(p.getAveragePower("bluetooth.on") * 10, m.get("Bluetooth").value, 1e-9);
		assertEquals(p.getAveragePower("radio.on") * 10, m.get("Cell").value, 1e-9);
	}

	@Test
	public void sharesOfTotalSortedHighestFirstAndThresholdDrops() {
		wifi(true);
		use("a", 3 * H);
		// 36000 ms is 0.01 h, which leaves b's share under the 1 percent threshold set below.
		use("b", 36000);
		use("c", H);
		Map<String, UsageEntry> all = byLabel();
		double sum = 0;
		for (UsageEntry e : all.values())
			sum += e.percent;
		assertEquals(100, sum, 1e-9);
		estimator.setThreshold(1);
		List kept = estimator.compute();
		// Only b is dropped, and the kept entries keep the percents they had in the full list, so
		// shares are not re-spread over what remains.
		assertEquals(all.size() - 1, kept.size());
		for (int i = 0; i < kept.size(); i++) {
			UsageEntry e = (UsageEntry) kept.get(i);
			assertNotEquals("b", e.label);
			assertEquals(all.get(e.label).percent, e.percent, 1e-9);
			if (i > 0)
				assertTrue(((UsageEntry) kept.get(i - 1)).percent > e.percent);
		}
	}
}
