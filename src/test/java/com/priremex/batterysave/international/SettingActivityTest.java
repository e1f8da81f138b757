/*
 * Checks the main settings activity. Each preference change must be written to the "batterysave"
 * preferences under the key the test reads, and notification changes must be followed by a
 * broadcast. Entries must start their screens, and the battery health SettingDialogActivity
 * screens must show and save a value. Helpers call change and click listeners directly and read
 * the last started intent or the last broadcast action from the Robolectric shadows. The third
 * test seeds the preferences before building the activity, so the screen must show those values.
 */
package com.priremex.batterysave.international;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

import com.samsung.ui.FlashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("batterysave", 0);

	/**
	 * Fails unless the listener returns true, which is what lets the preference keep the new
	 * value.
	 */
	private static void change(SettingActivity a, String key, Object value) {
		Preference p = a.findPreference(key);
		assertTrue(p.getOnPreferenceChangeListener().onPreferenceChange(p, value));
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only the start made
	 * by this click, or null if there was none.
	 */
	private static Intent click(SettingActivity a, String key) {
		Preference p = a.findPreference(key);
		p.getOnPreferenceClickListener().onPreferenceClick(p);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Only the action of the most recent broadcast is checked; an empty list would throw.
	 */
	private String lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void settingsStoreWhatTheServiceReads() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Turning show_value off writes sv false and sends the cancel action; turning it back on
		// sends the show action.
		change(a, "show_value", false);
		assertFalse(prefs.getBoolean("sv", true));
		assertEquals("com.priremex.international.cancelnotification", lastBroadcast());
		change(a, "show_value", true);
		assertTrue(prefs.getBoolean("sv", false));
		assertEquals("com.priremex.international.shownotification", lastBroadcast());

		// With nothing stored, auto_save starts off, and auto_save_value stays disabled until
		// auto_save is turned on.
		assertFalse(a.findPreference("auto_save_value").isEnabled());
		change(a, "auto_save", true);
		assertTrue(prefs.getBoolean("as", false));
		assertTrue(a.findPreference("auto_save_value").isEnabled());
		change(a, "auto_save_value", "30");
		assertEquals(30, prefs.getInt("auto_save_value", 0));
		// The auto_save summary embeds the level chosen in auto_save_value, so it depends on both
		// preferences.
		assertEquals("Turn saving on when the battery falls to 30%", a.findPreference("auto_save").getSummary());

		a.findPreference("pop_charge").performClick(a.getPreferenceScreen());
		// pop_charge is written to the default shared preferences, not to the "batterysave" file.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("pop_charge", false));
	}

	@Test
	public void entriesOpenTheirScreensAndBackReturnsToFlash() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(CustomSaveActivity.class.getName(), click(a, "custom_save").getComponent().getClassName());
		assertEquals(NightClockSetting.class.getName(), click(a, "night_clock").getComponent().getClassName());
		Intent detail = click(a, "battery_health_value");
		// The detail entry passes position 3 and the health entry position 2, and
		// SettingDialogActivity shows different content for each.
		assertEquals(3, detail.getIntExtra("position", 0));
		SettingDialogActivity d = Robolectric.buildActivity(SettingDialogActivity.class, detail).setup().get();
		assertTrue(((TextView) d.findViewById(R.id.healthdetail)).getText().toString()
				.contains(a.getString(R.string.healthdetail1)));

		Intent health = click(a, "battery_health");
		assertEquals(2, health.getIntExtra("position", 0));
		d = Robolectric.buildActivity(SettingDialogActivity.class, health).setup().get();
		// The dialog is wide enough to move the slider and to read its buttons.
		assertTrue(d.findViewById(R.id.health_degree_value).getWidth() >= 200);
		assertEquals(1, ((TextView) d.findViewById(R.id.btn_cancel)).getLineCount());
		((SeekBar) d.findViewById(R.id.health_degree_value)).setProgress(85);
		assertEquals("85%", ((TextView) d.findViewById(R.id.health_degree)).getText().toString());
		d.findViewById(R.id.btn_ok).performClick();
		// The 0 to 100 progress is stored as a fraction under bhv, so 85 becomes 0.85; OK also
		// sends the show notification action.
		assertEquals(0.85f, prefs.getFloat("bhv", 0), 1e-6);
		assertEquals("com.priremex.international.shownotification", lastBroadcast());
		assertTrue(d.isFinishing());

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(FlashActivity.class.getName(), back.getComponent().getClassName());
		// Back goes to FlashActivity with FLAG_ACTIVITY_CLEAR_TOP set, and the settings screen
		// finishes.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(a.isFinishing());
	}

	@Test
	public void storedStateShowsAndAutoSaveGatesItsLevel() {
		// The stored fraction 0.53 must come back as progress 53. The label shows it as "53.0%",
		// unlike the integer form "85%" shown after a slider move.
		prefs.edit().putBoolean("sv", false).putBoolean("as", true).putInt("auto_save_value", 40).putFloat("bhv", 53 / 100f).commit();
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((CheckBoxPreference) a.findPreference("show_value")).isChecked());
		assertTrue(a.findPreference("auto_save_value").isEnabled());
		assertEquals("Turn saving on when the battery falls to 40%", a.findPreference("auto_save").getSummary());
		// Turning auto_save off must also clear the flag set here through setIasEnabled.
		SettingsStore.setIasEnabled(a, true);
		change(a, "auto_save", false);
		assertFalse(a.findPreference("auto_save_value").isEnabled());
		assertFalse(SettingsStore.isIasEnabled(a));

		SettingDialogActivity d = Robolectric.buildActivity(SettingDialogActivity.class, click(a, "battery_health")).setup().get();
		SeekBar bar = d.findViewById(R.id.health_degree_value);
		assertEquals(53, bar.getProgress());
		assertEquals("53.0%", ((TextView) d.findViewById(R.id.health_degree)).getText().toString());
		bar.setProgress(50);
		// Cancel finishes the dialog without writing, so bhv keeps 0.53 even though the slider was
		// moved to 50.
		d.findViewById(R.id.btn_cancel).performClick();
		assertEquals(53 / 100f, prefs.getFloat("bhv", 0), 1e-6);
		assertTrue(d.isFinishing());
	}
}
