/*
 * Checks small rules the screens depend on, each against one static helper or a bare receiver,
 * with no activity built. The rules are duration formatting of estimates, saving switch states as
 * a flag string, the SettingsStore screen timeout table, and how BatteryChangeReceiver scales the
 * level and calls its two listeners. The only state the tests share is the "batterysave"
 * preferences of the Robolectric application.
 */
package com.priremex.batterysave.international;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void estimatesRoundToMinutesAndSplitIntoHours() {
		// 1 * 50 * 2.5 = 125 minutes; 0.9 * 10 * 4 = 36 minutes.
		assertEquals(" 2 hr  5 min", BatteryUtils.formatDuration(1f, 50, 2.5f));
		// The expected strings have a leading space and two spaces before the minutes, so any
		// change to the format must keep that spacing.
		assertEquals(" 0 hr  36 min", BatteryUtils.formatDuration(0.9f, 10, 4f));
	}

	@Test
	public void savedSwitchStatesReadBackByPosition() {
		Application app = RuntimeEnvironment.getApplication();
		// Each boolean becomes one character in array order, '1' for true and '0' for false,
		// giving "101" under key ps.
		BatterySaverActivity.saveSwitchStates(app.getSharedPreferences("batterysave", 0), new boolean[] { true, false, true }, -1);
		String flags = app.getSharedPreferences("batterysave", 0).getString("ps", "");
		assertEquals("101", flags);
		// isFlagSet reads the character at the given position: index 2 is '1' and index 1 is '0'.
		assertTrue(BatterySaverActivity.isFlagSet(flags, 2));
		assertFalse(BatterySaverActivity.isFlagSet(flags, 1));
	}

	@Test
	public void screenTimeoutTableMapsChoicesAndUnknownTimesToTheFirst() {
		Application app = RuntimeEnvironment.getApplication();
		// Table index 3 maps to 120000 ms, and reading that time back yields index 3 again.
		SettingsStore.setScreenTimeout(app, SettingsStore.getTimeoutMillis(3));
		assertEquals(120000L, SettingsStore.getScreenTimeout(app));
		assertEquals(3, SettingsStore.getTimeoutIndex(app));
		// 45000 ms is not in the table, so getTimeoutIndex returns 0.
		SettingsStore.setScreenTimeout(app, 45000L);
		assertEquals(0, SettingsStore.getTimeoutIndex(app));
	}

	@Test
	public void batteryReceiverScalesTheLevelAndReportsChargingForChargingAndFull() {
		Application app = RuntimeEnvironment.getApplication();
		final List<String> calls = new ArrayList<String>();
		BatteryChangeReceiver receiver = new BatteryChangeReceiver();
		receiver.setLevelListener(new ActionCallback() {
			public void onUpdate() {
				calls.add("update");
			}
		});
		receiver.setStatusListener(new ServiceController() {
			public void onChargingStarted() {
				calls.add("started");
			}

			public void onChargingStopped() {
				calls.add("stopped");
			}
		});
		// Level 45 on scale 50 stores 90 under bv, that is level * 100 / scale. Status 5 is the
		// full status of Android's BatteryManager, and it counts as charging here, so both update
		// and started fire.
		receiver.onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50).putExtra("status", 5));
		assertEquals(90, app.getSharedPreferences("batterysave", 0).getInt("bv", 0));
		// The same level again is no update; an unknown status stops charging.
		receiver.onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 90).putExtra("scale", 100));
		assertEquals(List.of("update", "started", "stopped"), calls);
	}
}
