/*
 * Tests the custom-saving preference screen: toggling boxes and picking a timeout stores what
 * SettingsStore later returns, and stored values set the initial state on open. change() calls a
 * box's change listener directly, and timeoutDialog() clicks the timeout preference and returns
 * the dialog it shows. Each close option comes as a pair, close or close on screen lock, that
 * behaves like radio buttons and maps to a mode of 0 or 1.
 */
package com.priremex.batterysave.international;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Application;
import android.preference.CheckBoxPreference;
import android.preference.Preference;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomSaveActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void dropCachedPrefs() throws Exception {
		// SettingsStore caches prefs in a static; clearing it makes it read this test's
		// application.
		MainScreenTest.dropCachedStore();
	}

	private static CheckBoxPreference change(CustomSaveActivity a, String key, boolean value) {
		CheckBoxPreference p = (CheckBoxPreference) a.findPreference(key);
		// Calls the change listener directly rather than clicking, so the listener's own handling
		// is what gets tested.
		p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
		return p;
	}

	private static AlertDialog timeoutDialog(CustomSaveActivity a) {
		Preference p = a.findPreference("screen_timeout");
		p.getOnPreferenceClickListener().onPreferenceClick(p);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void boxesStoreWhatTheSaverReads() {
		CustomSaveActivity a = Robolectric.buildActivity(CustomSaveActivity.class).setup().get();
		change(a, "wifi", false);
		change(a, "monet", true);
		change(a, "wifi_screen_lock_close", true);
		change(a, "monet_screen_lock_close", true);
		for (String key : new String[] { "bluetooth", "voice", "vibration", "autoupdate" })
			assertFalse(change(a, key, false).isChecked());
		assertFalse(SettingsStore.isWifiEnabled(app));
		assertTrue(SettingsStore.isMonetEnabled(app));
		// Ticking the screen-lock option stores mode 1; ticking the plain close option stores mode
		// 0.
		assertEquals(1, SettingsStore.getWifiMode(app));
		assertEquals(1, SettingsStore.getMonetMode(app));
		assertFalse(SettingsStore.isBluetoothEnabled(app));
		assertFalse(SettingsStore.isVoiceEnabled(app));
		assertFalse(SettingsStore.isVibrationEnabled(app));
		assertFalse(SettingsStore.isAutoUpdateEnabled(app));

		// The fourth list item stores 120000 ms (two minutes); a stored 300000 ms shows as item 4
		// in the next test.
		shadowOf(timeoutDialog(a)).clickOnItem(3);
		assertEquals(120000L, SettingsStore.getScreenTimeout(app));
	}

	@Test
	public void closeModesActAsRadioPairAndStoredStateShows() {
		// With Wi-Fi off, both Wi-Fi close options are expected disabled; mode 1 shows the
		// screen-lock option ticked.
		app.getSharedPreferences("batterysave", 0).edit().putBoolean("wifi", false).putInt("wifi_mode", 1)
				.putLong("screen_timeout", 300000L).commit();
		CustomSaveActivity a = Robolectric.buildActivity(CustomSaveActivity.class).setup().get();
		CheckBoxPreference close = (CheckBoxPreference) a.findPreference("wifi_close");
		CheckBoxPreference lock = (CheckBoxPreference) a.findPreference("wifi_screen_lock_close");
		assertFalse(((CheckBoxPreference) a.findPreference("wifi")).isChecked());
		assertFalse(close.isEnabled() || lock.isEnabled());
		assertTrue(lock.isChecked() && !close.isChecked());
		assertEquals(4, timeoutDialog(a).getListView().getCheckedItemPosition());

		change(a, "wifi", true);
		assertTrue(close.isEnabled() && lock.isEnabled());
		// Unticking the ticked half of a pair keeps it ticked and leaves the mode unchanged, as a
		// radio button would.
		change(a, "wifi_screen_lock_close", false);
		assertEquals(1, SettingsStore.getWifiMode(app));
		assertTrue(lock.isChecked());
		change(a, "wifi_close", true);
		assertEquals(0, SettingsStore.getWifiMode(app));
		assertTrue(close.isChecked() && !lock.isChecked());
		// Monet's mode is 0 by default, so unticking its close option also leaves it ticked and
		// mode 0.
		change(a, "monet_close", false);
		assertEquals(0, SettingsStore.getMonetMode(app));
		assertTrue(((CheckBoxPreference) a.findPreference("monet_close")).isChecked());
		assertFalse(((CheckBoxPreference) a.findPreference("monet_screen_lock_close")).isChecked());
	}
}
