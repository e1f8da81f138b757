package com.priremex.batterysave.international;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import cn.kmob.batterysaversuperman.R;

final class SettingsApplyThread extends Thread
{
	final BatterySaverActivity activity;

	/**
	 * Shows a non-cancelable progress dialog, so create this object on the UI thread before
	 * calling start().
	 */
	public SettingsApplyThread(BatterySaverActivity batterysaveractivity)
	{
		activity = batterysaveractivity;
		
//		新建一个进度条
		batterysaveractivity.progressDialog = ProgressDialog.show(batterysaveractivity, null, batterysaveractivity.getResources().getString(R.string.wait), true);
		
//		设定为不可取消
		batterysaveractivity.progressDialog.setCancelable(false);
	}

	@Override
	public final void run()
	{
		try
		{
			boolean flag1, flag2, flag3, flag4, flag5;
            boolean flag6;
            int backlightlevel;
            StringBuffer astringbuffer[];
            // Gives this worker thread a Looper, which Android code creating a Handler on the
            // current thread needs.
            Looper.prepare();
            astringbuffer = new StringBuffer[4];
            for (int i = 0; i < astringbuffer.length; i++)
                astringbuffer[i] = new StringBuffer();
            // Four fresh buffers are placed on the activity before the toggles run. Message 1
            // turns each one into a string for the detail screen.
            activity.infoBuffers = astringbuffer;

            WifiManager wifimanager = (WifiManager)activity.getSystemService("wifi");
            AudioManager audiomanager = (AudioManager)activity.getSystemService("audio");
            
            // In saving mode the current device settings are recorded first and the saving
            // preferences are applied after. Otherwise the packed "ps" string decides.
            if (activity.preferences.getBoolean("issaving", false))
            {
                boolean wifiOn = wifimanager.isWifiEnabled();
                boolean bluetoothOn = BrightnessHelper.getBluetoothState(activity) != 0;
                boolean gpsOn = BrightnessHelper.isGpsEnabled(activity);
                boolean voiceOn;
                boolean vibrationOn;
                // Ringer mode 2 is normal, where vibration follows the vibrate setting. 0 is
                // silent and 1 is vibrate. Any other value counts as voice and vibration both on.
                if (audiomanager.getRingerMode() == 2)
                {
                    vibrationOn = audiomanager.getVibrateSetting(0) == 1;
                    voiceOn = true;
                } 
                else
                if (audiomanager.getRingerMode() == 0)
                {
                    voiceOn = false;
                    vibrationOn = false;
                } 
                else
                if (audiomanager.getRingerMode() == 1)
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
                // Mode 1 is automatic brightness, recorded as -1. Manual levels are 0..255, with
                // 180 when unset.
                int currentLevel = BrightnessHelper.getBrightness(activity);
                BatterySaverActivity.saveSwitchStates(activity.preferences, new boolean[] { wifiOn, bluetoothOn, gpsOn, voiceOn, vibrationOn, autoUpdateOn }, currentLevel);
                // As in PowerSaveApplier, a ticked item is switched off (wifi only in its
                // close-at-once mode) and an unticked one keeps its state.
                flag1 = wifiOn && !(activity.preferences.getBoolean("wifi", true) && SettingsStore.getWifiMode(activity) == ModeConstants.modeOff);
                flag2 = bluetoothOn && !activity.preferences.getBoolean("bluetooth", true);
                flag3 = gpsOn && !activity.preferences.getBoolean("gps", true);
                flag4 = voiceOn && !activity.preferences.getBoolean("voice", true);
                flag5 = vibrationOn && !activity.preferences.getBoolean("vibration", true);
                flag6 = autoUpdateOn && !activity.preferences.getBoolean("autoupdate", true);
                // When "al" is set, the same -1 marker selects automatic brightness.
                if (activity.preferences.getBoolean("al", false))
                    backlightlevel = -1;
                else
                    backlightlevel = activity.preferences.getInt("lv", 90);
            }
            else
            {
                // One flag per position, in order: wifi, bluetooth, gps, voice, vibration,
                // auto-sync.
                String s = activity.preferences.getString("ps", "000000");
            
              //Wifi控制位
                flag1 = BatterySaverActivity.isFlagSet(s, 0);
             //蓝牙控制位
                flag2 = BatterySaverActivity.isFlagSet(s, 1);
             //GPS控制位
                flag3 = BatterySaverActivity.isFlagSet(s, 2);
             //声音控制位
                flag4 = BatterySaverActivity.isFlagSet(s, 3);
             //震动控制位
                flag5 = BatterySaverActivity.isFlagSet(s, 4);
             //自动同步控制位
                flag6 = BatterySaverActivity.isFlagSet(s, 5);
            
//              从配置文件中读取屏幕亮度值
                backlightlevel = activity.preferences.getInt("pbs", 180);
            }

            // Each setter's return value goes to appendSwitchInfo together with the requested value.
            boolean flag1t = BrightnessHelper.setWifiEnabled(wifimanager, flag1);
            BatterySaverActivity.appendSwitchInfo(activity, flag1, flag1t, R.string.wifi);
            
            boolean flag2t = BrightnessHelper.setBluetoothEnabled(activity, flag2);
            BatterySaverActivity.appendSwitchInfo(activity, flag2, flag2t, R.string.bluetooth);
            
            boolean flag3t = BrightnessHelper.setGpsEnabled(activity, flag3);
            BatterySaverActivity.appendSwitchInfo(activity, flag3, flag3t, R.string.gps);
            
            boolean flag6t = BrightnessHelper.setAutoSyncEnabled(flag6);
            BatterySaverActivity.appendSwitchInfo(activity, flag6, flag6t, R.string.autoupdate);
            
            boolean flag4ov5 = BrightnessHelper.setVoiceVibrate(audiomanager, flag4, flag5);
            BatterySaverActivity.appendAlertInfo(activity, flag4, flag5, flag4ov5);
            
//          以下代码片段实现了设置屏幕亮度的功能
            if (backlightlevel == -1)
            {
                Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode", 1);
                BatterySaverActivity.appendBrightnessInfo(activity, -1);
            } else 
            {
                Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode", 0);
                Settings.System.putInt(activity.getContentResolver(), "screen_brightness", backlightlevel);
                // The fraction is stored before message 0 is sent so the handler reads the new
                // value. 180 / 255 is about 0.706.
                activity.halfScale = backlightlevel / 255F;
                activity.dismissHandler.sendEmptyMessage(0);
                
                if (activity.preferences.getBoolean("issaving", false))
                {
                    BatterySaverActivity.appendBrightnessInfo(activity, activity.preferences.getInt("lp", 30));
                } else
                {
                    // appendBrightnessInfo takes a percent. 180 * 100 / 255 is 70 with integer division.
                    BatterySaverActivity.appendBrightnessInfo(activity, backlightlevel * 100 / 255);
                }
            }

            // When stateChanged is set, neither this message nor the dismiss below is sent here;
            // the 3-second check afterwards covers it.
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
			try
			{
				// This runs after the finally block. If the progress dialog is still up 3 seconds
				// later, message 1 is sent and the dialog is closed.
				Thread.sleep(3000L);
				
//				如果对话框还在，延时后，关闭之。
				if (activity.progressDialog.isShowing())
				{
					activity.dismissHandler.sendEmptyMessage(1);
					activity.progressDialog.dismiss();
				}
			}
			catch (Exception exception1)
			{
				exception1.printStackTrace();
			}
			return;
	}
}
