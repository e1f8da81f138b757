/*
 * Main settings screen, backed by the private "batterysave" prefs. It keeps "sv" (value
 * notification), "as" (auto save) and the "auto_save_value" threshold there; BatteryEventReceiver
 * reads the same keys. Toggling "sv" broadcasts shownotification or cancelnotification so the
 * service shows or removes its notification. Clicks open CustomSaveActivity, NightClockSetting, or
 * SettingDialogActivity with position 2 (health slider) or 3 (health detail text). Back opens
 * FlashActivity.
 */
package com.priremex.batterysave.international;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import cn.kmob.batterysaversuperman.R;

import com.samsung.ui.FlashActivity;

public class SettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private CheckBoxPreference showValuePref, autoSavePref;

	private Preference customSavePref, batteryHealthPref,
			batteryHealthValuePref, autoSaveValuePref;

	private SharedPreferences prefs;

	private Preference nightClockPref;

	/**
	 * Format string with one placeholder, filled with the threshold plus "%", e.g. "20%".
	 */
	private String autoSaveSummary;

	/**
	 * The "position" extra picks the layout in SettingDialogActivity: 2 for the health slider, 3
	 * for the health detail.
	 */
	private void startSettingDialog(int position) {
		Intent intent = new Intent(this, SettingDialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void saveCheckPref(CheckBoxPreference pref, String prefName,
			Object newValue) {
		SharedPreferences.Editor editor = prefs.edit();
		// The new value is applied to the checkbox and committed to "batterysave", not only to the
		// preference's default storage.
		pref.setChecked((Boolean) newValue);
		editor.putBoolean(prefName, (Boolean) newValue);
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		setContentView(R.layout.setting_ad);
		prefs = getSharedPreferences("batterysave", MODE_PRIVATE);
		
		this.findViewById(R.id.admob);

		showValuePref = (CheckBoxPreference) findPreference("show_value");
		autoSavePref = (CheckBoxPreference) findPreference("auto_save");
		customSavePref = findPreference("custom_save");
		batteryHealthPref = findPreference("battery_health");
		batteryHealthValuePref = findPreference("battery_health_value");
		nightClockPref = findPreference("night_clock");

		// Initial checkbox states come from "batterysave", with defaults sv=true and as=false, so
		// they match what BatteryEventReceiver reads.
		showValuePref.setChecked(prefs.getBoolean("sv", true));
		autoSavePref.setChecked(prefs.getBoolean("as", false));
		showValuePref.setOnPreferenceChangeListener(this);
		autoSavePref.setOnPreferenceChangeListener(this);
		customSavePref.setOnPreferenceClickListener(this);
		batteryHealthPref.setOnPreferenceClickListener(this);
		batteryHealthValuePref.setOnPreferenceClickListener(this);
		nightClockPref.setOnPreferenceClickListener(this);

		autoSaveSummary = getResources().getString(R.string.auto_save_summary);
		autoSavePref.setSummary(String.format(autoSaveSummary, prefs.getInt("auto_save_value", 20) + "%"));
		autoSaveValuePref = findPreference("auto_save_value");
		autoSaveValuePref.setOnPreferenceChangeListener(this);
		// The threshold is editable only while auto save is checked; onPreferenceChange keeps this
		// in step when auto save is toggled.
		autoSaveValuePref.setEnabled(autoSavePref.isChecked());
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back opens FlashActivity with CLEAR_TOP and finishes; the event still falls through
			// to the default key handling.
			startActivity(new Intent(this, FlashActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("show_value")) {
			saveCheckPref(showValuePref, "sv", newValue);
			// true sends shownotification and false sends cancelnotification; BatteryEventReceiver
			// handles both.
			String action = (Boolean) newValue ? "com.priremex.international.shownotification"
					: "com.priremex.international.cancelnotification";
			this.sendBroadcast(new Intent(action));
		} else if (preference.getKey().equals("auto_save")) {
			// Toggling auto save either way resets IAS to false, so BatteryEventReceiver can turn
			// it on again at the next low reading.
			SettingsStore.setIasEnabled(getApplicationContext(), false);
			autoSaveValuePref.setEnabled((Boolean) newValue);
			saveCheckPref(autoSavePref, "as", newValue);
		} else if (preference.getKey().equals("auto_save_value")) {
			// BatteryEventReceiver reads the threshold as an int from "batterysave", e.g. 30 ->
			// "30%" in the summary.
			prefs.edit().putInt("auto_save_value", Integer.parseInt(String.valueOf(newValue))).commit();
			// The summary uses the raw new value, e.g. "30" becomes "30%".
			autoSavePref.setSummary(String.format(autoSaveSummary, newValue + "%"));
		}
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// "battery_style" returns true with no action.
		if (preference.getKey().equals("battery_style")) {
			return true;
		} else if (preference.getKey().equals("custom_save")) {
			this.startActivity(new Intent(this, CustomSaveActivity.class));
		} else if (preference.getKey().equals("battery_health")) {
			startSettingDialog(2);
		} else if (preference.getKey().equals("battery_health_value")) {
			startSettingDialog(3);
		}else if(preference.getKey().equals(nightClockPref.getKey())){
			this.startActivity(new Intent(this, NightClockSetting.class));
		}
		return true;
	}
	
	
	
	
}
