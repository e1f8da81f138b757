package com.priremex.batterysave.international;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Reads and switches the device settings the saving modes work on. Each setter returns whether
 * the device took the change, which the result lists show as supported or not.
 */
public final class BrightnessHelper {

	public static boolean isWifiEnabled(WifiManager wifiManager) {
		return wifiManager.isWifiEnabled();
	}

	public static boolean setWifiEnabled(WifiManager wifiManager, boolean enabled) {
		return wifiManager.setWifiEnabled(enabled);
	}

	/**
	 * 1 when the bluetooth adapter is on, 0 when it is off or missing.
	 */
	public static int getBluetoothState(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled() ? 1 : 0;
	}

	public static boolean setBluetoothEnabled(Context context, boolean enabled) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null)
			return false;
		return enabled ? adapter.enable() : adapter.disable();
	}

	public static boolean isGpsEnabled(Context context) {
		return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Switches location, which carries the gps provider.
	 */
	public static boolean setGpsEnabled(Context context, boolean enabled) {
		try {
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabledForUser(enabled, Process.myUserHandle());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isGpsEnabled(context) == enabled;
	}

	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * The system level 0..255, or -1 while the brightness is automatic.
	 */
	public static int getBrightness(Context context) {
		ContentResolver resolver = context.getContentResolver();
		if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
			return -1;
		return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 180);
	}

	/**
	 * Stores the system level (-1 turns automatic on) and shows it in the activity's window at once.
	 */
	public static void setBrightnessLevel(Activity activity, int level) {
		ContentResolver resolver = activity.getContentResolver();
		if (level < 0) {
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, level);
		}
		setBrightness(activity, level < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : level / 255F);
	}

	/**
	 * Sets the window's brightness as a 0..1 fraction; -1 hands it back to the system.
	 */
	public static void setBrightness(Activity activity, float fraction) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = fraction;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * Voice on rings (vibrating as asked); voice off vibrates or stays silent.
	 */
	public static boolean setVoiceVibrate(AudioManager audioManager, boolean voice, boolean vibration) {
		int mode = voice ? AudioManager.RINGER_MODE_NORMAL
				: vibration ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT;
		audioManager.setRingerMode(mode);
		audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
				vibration ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
		return audioManager.getRingerMode() == mode;
	}

	public static boolean isVoiceOff(Context context) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
	}

	public static boolean isVibrationOn(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int mode = audioManager.getRingerMode();
		return mode == AudioManager.RINGER_MODE_VIBRATE || mode == AudioManager.RINGER_MODE_NORMAL
				&& audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
	}

	public static void toggleSound(Context context) {
		setVoiceVibrate((AudioManager) context.getSystemService(Context.AUDIO_SERVICE), isVoiceOff(context), isVibrationOn(context));
	}

	public static void toggleVibration(Context context) {
		setVoiceVibrate((AudioManager) context.getSystemService(Context.AUDIO_SERVICE), !isVoiceOff(context), !isVibrationOn(context));
	}

	/**
	 * 1 while the master auto-sync is on, 0 otherwise.
	 */
	public static int getAutoSyncState() {
		return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
	}

	public static boolean setAutoSyncEnabled(boolean enabled) {
		ContentResolver.setMasterSyncAutomatically(enabled);
		return ContentResolver.getMasterSyncAutomatically() == enabled;
	}
}
