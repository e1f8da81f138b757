/*
 * A preference screen for custom power-save options, loaded from R.xml.customsave. Wi-Fi and monet
 * each have an enable checkbox and two close-mode checkboxes, one of which is always checked;
 * these are stored through SettingsStore. Bluetooth, voice, vibration and auto-update are plain
 * booleans in the "batterysave" preferences. onPreferenceChange always returns false, so the
 * framework never applies a change itself, and each handler sets the checkboxes and persists the
 * value explicitly.
 */
package com.priremex.batterysave.international;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import cn.kmob.batterysaversuperman.R;

public class CustomSaveActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	/**
	 * A single editor is reused for every write and committed after each one.
	 */
	private SharedPreferences.Editor prefEditor;
	private CheckBoxPreference wifiPref;
	private CheckBoxPreference wifiClosePref;
	private CheckBoxPreference wifiScreenLockClosePref;
	private CheckBoxPreference bluetoothPref;
	private CheckBoxPreference voicePref;
	private CheckBoxPreference vibrationPref;
	private CheckBoxPreference autoUpdatePref;
	private Preference screenTimeoutPref;
	private CheckBoxPreference monetPref;
	private CheckBoxPreference monetClosePref;
	private CheckBoxPreference monetScreenLockClosePref;

	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private AlertDialog.Builder createDialogBuilder() {
		return new AlertDialog.Builder(this);
	}

	private void setWifiCloseMode(int closeMode, boolean saveToConfig) {
		if (saveToConfig) {
			SettingsStore.setWifiMode(getApplicationContext(), closeMode);
		}
		
		// Any mode other than modeOff checks the screen-lock box, so exactly one of the pair is
		// always checked.
		boolean isWifiCloseOn = (closeMode == ModeConstants.modeOff);
		wifiClosePref.setChecked(isWifiCloseOn);
		wifiScreenLockClosePref.setChecked(!isWifiCloseOn);
	}
	
	private void setMonetCloseMode(int closeMode, boolean saveToConfig) {
		if (saveToConfig) {
			SettingsStore.setMonetMode(getApplicationContext(), closeMode);
		}
		
		boolean isMonetCloseOn = (closeMode == ModeConstants.modeOff);
		monetClosePref.setChecked(isMonetCloseOn);
		monetScreenLockClosePref.setChecked(!isMonetCloseOn);
	}

	
	private void setWifiEnabled(boolean enabled, boolean saveToConfig) {
		wifiPref.setChecked(enabled);
		// The close-mode boxes are enabled only while Wi-Fi is; disabling Wi-Fi greys them out but
		// keeps their checked state.
		wifiClosePref.setEnabled(enabled);
		wifiScreenLockClosePref.setEnabled(enabled);
		
		if (saveToConfig) {
			SettingsStore.setWifiEnabled(getApplicationContext(), enabled);
		}
	}

	private void setMonetEnabled(boolean enabled, boolean saveToConfig) {
		monetPref.setChecked(enabled);
		monetClosePref.setEnabled(enabled);
		monetScreenLockClosePref.setEnabled(enabled);
		
		if (saveToConfig) {
			SettingsStore.setMonetEnabled(getApplicationContext(), enabled);
		}
	}
	private void savePreference(CheckBoxPreference checkBoxPref,String key,Object newValue) {
		// CheckBoxPreference delivers a Boolean. The box is set here by hand because returning
		// false from onPreferenceChange stops the framework from updating it.
		checkBoxPref.setChecked((Boolean)newValue);
		this.prefEditor.putBoolean(key, (Boolean)newValue);
		this.prefEditor.commit();
	}

	@Override
	public void  onBackPressed() {
		// Returns RESULT_OK to the caller on Back.
		this.setResult(RESULT_OK);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.customsave);

		this.prefEditor = this.getSharedPreferences("batterysave", MODE_PRIVATE).edit();
		this.wifiPref = (CheckBoxPreference) this.findPreference("wifi");
		this.wifiClosePref = (CheckBoxPreference) this.findPreference("wifi_close");
		this.wifiScreenLockClosePref = (CheckBoxPreference) this.findPreference("wifi_screen_lock_close");
		this.bluetoothPref = (CheckBoxPreference) this.findPreference("bluetooth");
		this.voicePref = (CheckBoxPreference) this.findPreference("voice");
		this.vibrationPref = (CheckBoxPreference) this.findPreference("vibration");
		this.autoUpdatePref = (CheckBoxPreference) this.findPreference("autoupdate");
		this.screenTimeoutPref =  this.findPreference("screen_timeout");
		this.monetPref = (CheckBoxPreference) this.findPreference("monet");
		this.monetClosePref = (CheckBoxPreference) this.findPreference("monet_close");
		this.monetScreenLockClosePref = (CheckBoxPreference) this.findPreference("monet_screen_lock_close");
		
		// Loading passes saveToConfig false so the stored values are only shown, not written back.
		// Enable state comes first, then the close modes.
		setWifiEnabled(SettingsStore.isWifiEnabled(getApplicationContext()), false);
		setMonetEnabled(SettingsStore.isMonetEnabled(getApplicationContext()), false);
		setWifiCloseMode(SettingsStore.getWifiMode(getApplicationContext()), false);
		setMonetCloseMode(SettingsStore.getMonetMode(getApplicationContext()), false);

		this.bluetoothPref.setOnPreferenceChangeListener(this);
		this.voicePref.setOnPreferenceChangeListener(this);
		this.vibrationPref.setOnPreferenceChangeListener(this);
		this.autoUpdatePref.setOnPreferenceChangeListener(this);
		this.screenTimeoutPref.setOnPreferenceClickListener(this);
		this.wifiPref.setOnPreferenceChangeListener(this);
		this.wifiClosePref.setOnPreferenceChangeListener(this);
		this.wifiScreenLockClosePref.setOnPreferenceChangeListener(this);
		this.monetPref.setOnPreferenceChangeListener(this);
		this.monetClosePref.setOnPreferenceChangeListener(this);
		this.monetScreenLockClosePref.setOnPreferenceChangeListener(this);
		
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String prefName = preference.getKey();

		// Matching a preference's own key, rather than newValue, makes each close-mode box act
		// like a radio button. For example, with wifi_close checked, tapping
		// wifi_screen_lock_close saves modeOn and swaps the checks, while tapping the
		// already-checked wifi_close saves modeOff again and leaves it checked.
		if (prefName.equals(this.bluetoothPref.getKey())) {
			savePreference(bluetoothPref, "bluetooth",newValue);
		} 
		else if (prefName.equals(this.voicePref.getKey())) {
			savePreference(voicePref, "voice",newValue);
		} 
		else if (prefName.equals(this.vibrationPref.getKey())) {
			savePreference(vibrationPref, "vibration",newValue);
		} 
		else if (prefName.equals(this.autoUpdatePref.getKey())) {
			savePreference(autoUpdatePref, "autoupdate",newValue);
		} 
		else if (prefName.equals(this.monetPref.getKey())) {
			setMonetEnabled((Boolean)newValue, true);
		} 
		else if (prefName.equals(this.wifiPref.getKey())) {
			setWifiEnabled((Boolean)newValue, true);
		}
		else if (prefName.equals(this.wifiClosePref.getKey())) {
			setWifiCloseMode(ModeConstants.modeOff, true);
		} 
		else if (prefName.equals(this.wifiScreenLockClosePref.getKey())) {
			setWifiCloseMode(ModeConstants.modeOn, true);
		}
		else if (prefName.equals(this.monetClosePref.getKey())) {
			setMonetCloseMode(ModeConstants.modeOff, true);
		} 
		else if (prefName.equals(this.monetScreenLockClosePref.getKey())) {
			setMonetCloseMode(ModeConstants.modeOn, true);
		}

		// Returning false stops the framework from applying or persisting newValue; the displayed
		// state comes only from the calls above.
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String prefName = preference.getKey();
		if (prefName.equals("monet")) {
			String[] items = getResources().getStringArray(R.array.net_save_mode);
			// Each dialog preselects the stored index, and the chosen item is handled by its
			// listener class.
			int curVal = SettingsStore.getMonetMode(getApplicationContext());
			AlertDialog dialog = createDialogBuilder().setSingleChoiceItems(items, curVal, new BrightnessDialogListener(this))
					.setTitle(R.string.monet).create();
			dialog.show();
		} else if (prefName.equals("screen_timeout")) {
			String[] items = getResources().getStringArray(R.array.screen_timeout);
			int curVal = SettingsStore.getTimeoutIndex(getApplicationContext());
			AlertDialog dialog = createDialogBuilder().setSingleChoiceItems(items, curVal,
					new TimeoutDialogListener(this)).setTitle(R.string.screen_timeout).create();
			dialog.show();
		} else if (prefName.equals("wifi")) {
			String[] items = getResources().getStringArray(R.array.net_save_mode);
			int curVal = SettingsStore.getWifiMode(getApplicationContext());
			AlertDialog dialog = createDialogBuilder().setSingleChoiceItems(items, curVal,
					new WifiModeDialogListener(this)).setTitle(R.string.wifi).create();
			dialog.show();
		}

		// Returning false leaves the framework's default click handling in place.
		return false;
	}

	
}
