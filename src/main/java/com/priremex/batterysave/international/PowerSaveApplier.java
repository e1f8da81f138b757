/*
 * Puts the device into power save mode in one static call. It sets the stored screen timeout and
 * snapshots the current radio, sound, sync, brightness and monet states into prefs. It then turns
 * off each feature the user chose to save on. Brightness is set either to automatic or to a fixed
 * level that is also pushed through DoBrightnessActivity. Wifi and monet go off only when their
 * mode is off or the screen is off. Any exception is printed and skips all the remaining steps.
 */
package com.priremex.batterysave.international;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import com.priremex.batterysave.international.monet.MonetUtils;

public final class PowerSaveApplier {

    /**
     * Stores the current state of the seven toggles ("ps") and the brightness ("pbs"),
     * then applies the configured power save settings.
     */
    public static void applyPowerSave(Context context) {
        boolean[] configuredModes;
        try {
            SharedPreferences prefs;
            int screenTimeoutValue;
            AudioManager audioManager;
            WifiManager wifiManager;

            // The timeout is set first, so it still applies if a later step throws.
            screenTimeoutValue = (int) SettingsStore.getScreenTimeout(context);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
                    screenTimeoutValue);
            prefs = SettingsStore.getPrefs(context);
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            boolean wifiOn = wifiManager.isWifiEnabled();
            // Any nonzero bluetooth state counts as on here.
            boolean btOn = BrightnessHelper.getBluetoothState(context) != 0;
            boolean gpsOn = BrightnessHelper.isGpsEnabled(context);
            boolean ringOn;
            boolean vibrateOn;
            // Maps the ringer mode to ring and vibrate flags. Normal reads the ringer vibrate
            // setting, silent clears both, vibrate sets only vibrate, and any other value sets
            // both.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                ringOn = true;
                vibrateOn = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                ringOn = false;
                vibrateOn = false;
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                ringOn = false;
                vibrateOn = true;
            } else {
                ringOn = true;
                vibrateOn = true;
            }
            boolean autoSyncOn = BrightnessHelper.getAutoSyncState() == 1;
            int brightnessValue = BrightnessHelper.getBrightness(context);
            boolean monetOn = MonetUtils.isEnabled(context);
            // This order fixes the layout of the ps string: wifi, bluetooth, gps, ring, vibrate,
            // sync, monet.
            configuredModes = new boolean[] {wifiOn, btOn, gpsOn, ringOn, vibrateOn, autoSyncOn, monetOn};
            StringBuilder buffer = new StringBuilder();
            // Each flag becomes one digit; for example, with only wifi and ring on the result is
            // 1001000.
            for (int i = 0; i < configuredModes.length; i++) {
                buffer.append(configuredModes[i] ? 1 : 0);
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("ps", buffer.toString());
            editor.putInt("pbs", brightnessValue);
            // The snapshot is committed before any setting changes, so it records the state from
            // before power save.
            editor.commit();

            // Each of these flags marks a feature that power save should switch off; all default
            // to true except monet.
            boolean keepWifiFree = SettingsStore.isWifiEnabled(context);
            boolean keepBluetoothFree = SettingsStore.isBluetoothEnabled(context);
            boolean keepGpsFree = SettingsStore.isGpsEnabled(context);
            boolean keepRingFree = SettingsStore.isVoiceEnabled(context);
            boolean keepVibrateFree = SettingsStore.isVibrationEnabled(context);
            boolean keepAutoSyncFree = SettingsStore.isAutoUpdateEnabled(context);
            boolean keepMonetFree = SettingsStore.isMonetEnabled(context);
            int brightness;
            // When al is set, brightness is coded as -1 for automatic mode; otherwise lv, default
            // 90, is the manual level.
            if (prefs.getBoolean("al", false)) {
                brightness = -1;
            } else {
                brightness = prefs.getInt("lv", 90);
            }
            if (keepBluetoothFree)
                BrightnessHelper.setBluetoothEnabled(context, false);
            if (keepGpsFree)
                BrightnessHelper.setGpsEnabled(context, false);
            if (keepAutoSyncFree)
                BrightnessHelper.setAutoSyncEnabled(false);
            // Ring and vibrate are always rewritten. A flag marked for saving forces false;
            // otherwise the captured value is put back.
            BrightnessHelper.setVoiceVibrate(
                    audioManager,
                    keepRingFree ? false : ringOn,
                    keepVibrateFree ? false
                            : vibrateOn);

            if (brightness == -1) {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, brightness);
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, brightness);
                // DoBrightnessActivity receives the level as a fraction of 255 under the
                // SCREEN_BRIGHTNESS key; for example, the default 90 gives about 0.353.
                Intent intent = new Intent(context, DoBrightnessActivity.class);
                Bundle b = new Bundle();
                b.putFloat(Settings.System.SCREEN_BRIGHTNESS, brightness / 255f);
                intent.putExtras(b);
                // send throws CanceledException if the pending intent was cancelled; it is caught
                // below, and the wifi and monet steps are then skipped.
                PendingIntent.getActivity(context, 0, intent, 0).send();
            }
            boolean screenIsOn = ((PowerManager) context
                    .getSystemService(Context.POWER_SERVICE)).isScreenOn();
            // Wifi goes off only if it is marked for saving and either its stored mode equals
            // modeOff or the screen is off, so with the screen off the mode does not matter.
            if (keepWifiFree
                    && (SettingsStore.getWifiMode(context) == ModeConstants.modeOff || !screenIsOn))
                BrightnessHelper.setWifiEnabled(wifiManager, false);
            // Monet follows the same rule with its own flag and mode, which default to not saving
            // and modeOff.
            if (keepMonetFree
                    && (SettingsStore.getMonetMode(context) == ModeConstants.modeOff || !screenIsOn))
                MonetUtils.setEnabled(context, false);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
