/*
 * Drives the night clock settings activity under Robolectric and checks that each choice lands in
 * the shared "batterysave" preferences under an nc_ key and in the preference summaries. Each test
 * opens the activity through open with a "from" extra. Checkboxes and lists are changed by calling
 * their listeners through change, and the screen light dialog is driven through screenLightDialog
 * and press. The first test expects back to start BatteryClockActivity, because the activity was
 * opened from there; the second seeds stored values first and expects back, with no caller, to
 * start nothing.
 */
package com.priremex.batterysave.international;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NightClockSettingTest {
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("batterysave", 0);

	/**
	 * setup() runs create, start and resume, so preferences and listeners are in place before the
	 * test touches them; a null from still goes in as an extra.
	 */
	private static NightClockSetting open(String from) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NightClockSetting.class).putExtra("from", from);
		return Robolectric.buildActivity(NightClockSetting.class, intent).setup().get();
	}

	/**
	 * Calls the listener instead of clicking, which skips the preference UI; the assertTrue
	 * demands the listener accept the value, since false would leave the preference unchanged.
	 */
	private static void change(NightClockSetting a, String key, Object value) {
		Preference p = a.findPreference(key);
		assertTrue(p.getOnPreferenceChangeListener().onPreferenceChange(p, value));
	}

	/**
	 * Invokes the click listener by hand, then takes the newest dialog Robolectric recorded; the
	 * check fails if the click opened another dialog or none.
	 */
	private static Dialog screenLightDialog(NightClockSetting a) {
		a.screenLightPref.getOnPreferenceClickListener().onPreferenceClick(a.screenLightPref);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ScreenLightDialog && d.isShowing());
		return d;
	}

	/**
	 * Idling the main looper runs any posted dismissal before the check that the dialog is gone.
	 */
	private static void press(Dialog d, int button) {
		d.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void choicesAreStoredForTheClock() {
		NightClockSetting a = open("BatteryClockActivity");
		for (String key : new String[] { "cb_autostart", "cb_autostop", "cb_hori", "cb_tone" })
			change(a, key, false);
		// The back color is stored as the list value string, while the summary shows its entry
		// name: value "2" shows as Gray.
		change(a, "select_backcolor", "2");
		assertEquals("2", prefs.getString("nc_back_color", null));
		assertEquals("Gray", a.findPreference("select_backcolor").getSummary());
		for (String key : new String[] { "nc_auto_start", "nc_auto_stop", "nc_hori", "nc_tone" })
			assertFalse(key, prefs.getBoolean(key, true));

		Dialog light = screenLightDialog(a);
		((SeekBar) light.findViewById(R.id.sb_light_value)).setProgress(70);
		// The percent label follows the seek bar as it moves, before OK is pressed.
		assertEquals("70%", ((TextView) light.findViewById(R.id.tv_light_per)).getText().toString());
		press(light, R.id.btn_ok);
		assertEquals(70, prefs.getInt("nc_screen_light", 0));
		assertEquals("70%", a.screenLightPref.getSummary());

		Preference color = a.findPreference("select_clockcolor");
		// The clock color picker appears as an alert dialog list; item 1 stores an int color under
		// nc_clock_color and puts its name in the summary.
		color.performClick(a.getPreferenceScreen());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(0xFFFF3333, prefs.getInt("nc_clock_color", 0));
		assertEquals("Red", color.getSummary());

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(BatteryClockActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void storedValuesShowAndCancelKeepsLight() {
		// commit writes synchronously, so the values are in place before the activity reads them.
		prefs.edit().putBoolean("nc_hori", false).putString("nc_back_color", "1").putInt("nc_screen_light", 20).commit();
		NightClockSetting a = open(null);
		assertFalse(((CheckBoxPreference) a.findPreference("cb_hori")).isChecked());
		// cb_autostart was not seeded, so it shows checked by default.
		assertTrue(((CheckBoxPreference) a.findPreference("cb_autostart")).isChecked());
		assertEquals("White", a.findPreference("select_backcolor").getSummary());
		assertEquals("20%", a.screenLightPref.getSummary());

		Dialog light = screenLightDialog(a);
		SeekBar bar = light.findViewById(R.id.sb_light_value);
		assertEquals(20, bar.getProgress());
		bar.setProgress(90);
		// Cancel drops the slider move: the stored 20 and the 20% summary both stay.
		press(light, R.id.btn_cancel);
		assertEquals(20, prefs.getInt("nc_screen_light", 0));
		assertEquals("20%", a.screenLightPref.getSummary());

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With a null from, back only finishes the activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}
}
