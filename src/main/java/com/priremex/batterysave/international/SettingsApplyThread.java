/*
 * Applies the battery-saving switch set, or restores the stored one, on a worker thread while a
 * non-cancelable progress dialog is shown. When saving, it first records the live Wi-Fi,
 * bluetooth, GPS, sound, vibration, sync and brightness state through saveSwitchStates and works
 * out the targets from the per-item preferences. Otherwise it reads the targets from the "ps"
 * flags and "pbs". Each setter's result is appended to the four StringBuffers published as
 * activity.infoBuffers. It then posts message 0 for a manual brightness and message 1 to show the
 * result, and the dialog is closed through one of two paths that depend on stateChanged.
 */
package com.priremex.batterysave.international;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import cn.kmob.batterysaversuperman.R;

final class SettingsApplyThread extends Thread
{
	final BatterySaverActivity activity;

	/**
	 * Creating the thread shows the dialog at once on the caller's thread, so build this object on
	 * the UI thread and call start() afterwards.
	 */
	public SettingsApplyThread(BatterySaverActivity activity)
	{
		this.activity = activity;
		
//		新建一个进度条
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.wait), true);
		
//		设定为不可取消
		activity.progressDialog.setCancelable(false);
	}

	@Override
	public final void run()
	{
		try
		{
			boolean wifi, bluetooth, gps, voice, vibration;
            boolean autoSync;
            int brightness;
            StringBuffer buffers[];
            Looper.prepare();
            // Four fresh buffers replace the old ones before any append call, so each run reports
            // only its own results.
            buffers = new StringBuffer[4];
            for (int i = 0; i < buffers.length; i++)
                buffers[i] = new StringBuffer();
            activity.infoBuffers = buffers;

            WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
            AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
            
            // Saving mode snapshots the live state first; the other branch only reads stored
            // values.
            if (activity.preferences.getBoolean("issaving", false))
            {
                boolean wifiOn = wifiManager.isWifiEnabled();
                // Any nonzero bluetooth state counts as on.
                boolean bluetoothOn = BrightnessHelper.getBluetoothState(activity) != 0;
                boolean gpsOn = BrightnessHelper.isGpsEnabled(activity);
                boolean voiceOn;
                boolean vibrationOn;
                // In normal mode vibration follows the vibrate setting. Any other mode than
                // normal, silent and vibrate counts as voice and vibration both on.
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
                {
                    vibrationOn = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
                    voiceOn = true;
                } 
                else
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
                {
                    voiceOn = false;
                    vibrationOn = false;
                } 
                else
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
                {
                    voiceOn = false;
                    vibrationOn = true;
                } 
                else
                {
                    voiceOn = true;
                    vibrationOn = true;
                }
                boolean autoUpdateOn = BrightnessHelper.getAutoSyncState() == 1;
                int currentLevel = BrightnessHelper.getBrightness(activity);
                // The array order is Wi-Fi, bluetooth, GPS, voice, vibration, auto update, the
                // same order as the flag indices 0 to 5 read from "ps" below.
                BatterySaverActivity.saveSwitchStates(activity.preferences, new boolean[] { wifiOn, bluetoothOn, gpsOn, voiceOn, vibrationOn, autoUpdateOn }, currentLevel);
                // As in PowerSaveApplier, a ticked item is switched off (wifi only in its
                // close-at-once mode) and an unticked one keeps its state.
                wifi = wifiOn && !(activity.preferences.getBoolean("wifi", true) && SettingsStore.getWifiMode(activity) == ModeConstants.modeOff);
                bluetooth = bluetoothOn && !activity.preferences.getBoolean("bluetooth", true);
                gps = gpsOn && !activity.preferences.getBoolean("gps", true);
                voice = voiceOn && !activity.preferences.getBoolean("voice", true);
                vibration = vibrationOn && !activity.preferences.getBoolean("vibration", true);
                autoSync = autoUpdateOn && !activity.preferences.getBoolean("autoupdate", true);
                // "al" selects automatic brightness (-1); otherwise "lv" gives the level, with 90
                // as the default.
                if (activity.preferences.getBoolean("al", false))
                    brightness = -1;
                else
                    brightness = activity.preferences.getInt("lv", 90);
            }
            else
            {
                String states = activity.preferences.getString("ps", "000000");
            
              //Wifi控制位
                wifi = BatterySaverActivity.isFlagSet(states, 0);
             //蓝牙控制位
                bluetooth = BatterySaverActivity.isFlagSet(states, 1);
             //GPS控制位
                gps = BatterySaverActivity.isFlagSet(states, 2);
             //声音控制位
                voice = BatterySaverActivity.isFlagSet(states, 3);
             //震动控制位
                vibration = BatterySaverActivity.isFlagSet(states, 4);
             //自动同步控制位
                autoSync = BatterySaverActivity.isFlagSet(states, 5);
            
//              从配置文件中读取屏幕亮度值
                brightness = activity.preferences.getInt("pbs", 180);
            }

            // Each setter's return value goes to appendSwitchInfo together with the requested value.
            boolean wifiSupported = BrightnessHelper.setWifiEnabled(wifiManager, wifi);
            BatterySaverActivity.appendSwitchInfo(activity, wifi, wifiSupported, R.string.wifi);
            
            boolean bluetoothSupported = BrightnessHelper.setBluetoothEnabled(activity, bluetooth);
            BatterySaverActivity.appendSwitchInfo(activity, bluetooth, bluetoothSupported, R.string.bluetooth);
            
            boolean gpsSupported = BrightnessHelper.setGpsEnabled(activity, gps);
            BatterySaverActivity.appendSwitchInfo(activity, gps, gpsSupported, R.string.gps);
            
            boolean autoSyncSupported = BrightnessHelper.setAutoSyncEnabled(autoSync);
            BatterySaverActivity.appendSwitchInfo(activity, autoSync, autoSyncSupported, R.string.autoupdate);
            
            boolean alertSupported = BrightnessHelper.setVoiceVibrate(audioManager, voice, vibration);
            BatterySaverActivity.appendAlertInfo(activity, voice, vibration, alertSupported);
            
//          以下代码片段实现了设置屏幕亮度的功能
            if (brightness == -1)
            {
                // Automatic mode leaves savedBrightness unchanged and sends no message 0; the
                // report gets -1.
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                BatterySaverActivity.appendBrightnessInfo(activity, -1);
            } else 
            {
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                // Example: level 90 gives 90 / 255F, which is about 0.353.
                activity.savedBrightness = brightness / 255F;
                activity.dismissHandler.sendEmptyMessage(0);
                
                // While saving, the report shows the stored "lp" percent (default 30) rather than
                // a percent worked out from the level.
                if (activity.preferences.getBoolean("issaving", false))
                {
                    BatterySaverActivity.appendBrightnessInfo(activity, activity.preferences.getInt("lp", 30));
                } else
                {
                    // appendBrightnessInfo takes a percent. 180 * 100 / 255 is 70 with integer division.
                    BatterySaverActivity.appendBrightnessInfo(activity, brightness * 100 / 255);
                }
            }

            // When stateChanged is false, message 1 is sent and the finally block closes the
            // dialog here. When it is true, both steps are left to the delayed check.
            if (!activity.stateChanged)
                activity.dismissHandler.sendEmptyMessage(1);
			}
			catch (Exception exception)
			{
			exception.printStackTrace();
			}
			finally
			{
				if (!activity.stateChanged)
				{
					activity.progressDialog.dismiss();
				}
			}
			// The dialog is still showing only if the block above did not close it, so message 1
			// goes out at most once per run; an exception thrown before that send, with
			// stateChanged false, means no message 1 is sent.
			try
			{
				Thread.sleep(3000L);
				
//				如果对话框还在，延时后，关闭之。
				if (activity.progressDialog.isShowing())
				{
					activity.dismissHandler.sendEmptyMessage(1);
					activity.progressDialog.dismiss();
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
			return;
	}
}
