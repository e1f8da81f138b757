/*
 * Night-clock options screen. It inflates R.xml.nightclock_setting, but mirrors each value into
 * the private "batterysave" prefs under nc_* keys that differ from the widget keys. onCreate binds
 * listeners, and onResume copies the saved nc_* values back into the widgets each time the screen
 * returns, so those prefs decide what is shown. Change events write through at once. A click on
 * screen_light opens ScreenLightDialog. Back returns to BatteryClockActivity only when the "from"
 * extra names it.
 */
package com.priremex.batterysave.international;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.customview.ColorPickerPreference;

public class NightClockSetting extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	/**
	 * Widget keys such as cb_autostart map to stored keys such as nc_auto_start in
	 * onPreferenceChange.
	 */
	private CheckBoxPreference autoStartPref, autoStopPref, horizontalPref, tonePref;
	private ListPreference backColorPref;
	private ColorPickerPreference clockColorPref;
	Preference screenLightPref;
	SharedPreferences prefs;
	/**
	 * Holds the "from" extra; it is null when the extra is absent.
	 */
	private String fromAction;

	/**
	 * 保存Boolean类型的Preference
	 */
	private void saveBooleanPref(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, (Boolean) value);
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.fromAction = getIntent().getStringExtra("from");
		addPreferencesFromResource(R.xml.nightclock_setting);
		// The same "batterysave" file is used by SettingActivity, SettingDialogActivity and
		// BatteryEventReceiver's service.
		prefs = getSharedPreferences("batterysave", MODE_PRIVATE);
		autoStartPref = (CheckBoxPreference) findPreference("cb_autostart");
		autoStopPref = (CheckBoxPreference) findPreference("cb_autostop");
		clockColorPref = (ColorPickerPreference) findPreference("select_clockcolor");

		backColorPref = (ListPreference) findPreference("select_backcolor");
		horizontalPref = (CheckBoxPreference) findPreference("cb_hori");
		tonePref = (CheckBoxPreference) findPreference("cb_tone");
		screenLightPref = findPreference("screen_light");
		autoStartPref.setOnPreferenceChangeListener(this);
		autoStopPref.setOnPreferenceChangeListener(this);

		// The clock color click reaches onPreferenceClick, which acts only on screen_light and
		// just returns true for it.
		clockColorPref.setOnPreferenceClickListener(this);

		backColorPref.setOnPreferenceChangeListener(this);
		horizontalPref.setOnPreferenceChangeListener(this);
		tonePref.setOnPreferenceChangeListener(this);
		screenLightPref.setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reopens BatteryClockActivity only when that screen opened this one. Other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The check is null-safe because equals is called on the class name; a missing extra
			// simply skips the restart.
			if (BatteryClockActivity.class.getSimpleName().equals(fromAction)) {
				this.startActivity(new Intent(this, BatteryClockActivity.class));
			}
			// finish plus return true consumes Back, so the default key handling does not run.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Keys are matched in order; a key that matches none is still accepted, because the method
		// returns true.
		if (preference.getKey().equals(autoStartPref.getKey())) {
			saveBooleanPref("nc_auto_start", newValue);
		} else if (preference.getKey().equals(autoStopPref.getKey())) {
			saveBooleanPref("nc_auto_stop", newValue);
		}else if (preference.getKey().equals(this.backColorPref.getKey())) {

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("nc_back_color", (String) newValue);
			editor.commit();
			// setValue runs before setSummary because the listener is called before the preference
			// stores the new value; without it, getEntry would return the old label.
			backColorPref.setValue((String) newValue);
			backColorPref.setSummary(backColorPref.getEntry());
		} else if (preference.getKey().equals(horizontalPref.getKey())) {
			saveBooleanPref("nc_hori", newValue);
		} else if (preference.getKey().equals(tonePref.getKey())) {
			saveBooleanPref("nc_tone", newValue);
		}
		// Returning true also lets each preference store the value in its own default storage.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals(screenLightPref.getKey())) {
			// The dialog receives this activity both as its context and as its second argument.
			ScreenLightDialog dialog = new ScreenLightDialog(this, this);
			dialog.setOnDismissListener(new ScreenLightDismissListener(this));
			dialog.show();
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Defaults: both auto switches, horizontal and tone are true, back color "0", and screen
		// light 50, shown as "50%".
		autoStartPref.setChecked(prefs.getBoolean("nc_auto_start", true));
		autoStopPref.setChecked(prefs.getBoolean("nc_auto_stop", true));
		backColorPref.setValue(prefs.getString("nc_back_color", "0"));
		backColorPref.setSummary(backColorPref.getEntry());
		horizontalPref.setChecked(prefs.getBoolean("nc_hori", true));
		tonePref.setChecked(prefs.getBoolean("nc_tone", true));
		screenLightPref.setSummary(prefs.getInt("nc_screen_light", 50) + "%");
	}
}
