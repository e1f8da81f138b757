/*
 * Applies a stored set of switch states on a worker thread while a progress dialog is shown. If
 * saving is on it hands everything to PowerSaveApplier; if not, it reads flags from "ps" and the
 * level from "pbs", sets Wi-Fi, the Monet service, bluetooth, GPS, sync, sound and brightness, and
 * posts brightness to activity.handler as message 0. Three seconds later it sends message 1 if the
 * dialog is still up. The finally block always closes the dialog.
 */
package com.priremex.batterysave.international;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.monet.MonetUtils;

final class MonetApplyThread extends Thread
{
	final BaseActivity activity;

	/**
	 * Creating the thread shows the dialog at once, on the caller's thread, which must be the UI
	 * thread, so build this object there and call start() afterwards.
	 */
	public MonetApplyThread(BaseActivity activity)
	{
		this.activity = activity;
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.wait), true);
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
            Looper.prepare();
            
            WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
            AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
            
            if (activity.preferences.getBoolean("issaving", false))
            {
            	PowerSaveApplier.applyPowerSave(activity);
            } else 
            {
	            // "ps" holds one flag per switch by index: 0 Wi-Fi, 1 bluetooth, 2 GPS, 3 voice, 4
	            // vibration, 5 auto sync, 6 Monet.
	            String states = activity.preferences.getString("ps", "000000");
	            
	          //Wifi控制位
	            wifi = BatterySaverActivity.isFlagSet(states, 0);
				bluetooth = BatterySaverActivity.isFlagSet(states, 1);
				gps = BatterySaverActivity.isFlagSet(states, 2);
	            voice = BatterySaverActivity.isFlagSet(states, 3);
	            vibration = BatterySaverActivity.isFlagSet(states, 4);
	            autoSync = BatterySaverActivity.isFlagSet(states, 5);
	            boolean monet = BatterySaverActivity.isFlagSet(states, 6);
	            // A level of -1 means automatic brightness; any other value is a 0 to 255 level,
	            // with 180 as the default.
	            brightness = activity.preferences.getInt("pbs", 180);

	            BrightnessHelper.setWifiEnabled(wifiManager, wifi);
				
//              Monet服务controller
				MonetUtils.setEnabled(activity.getApplicationContext(), monet);
				
            // Despite the indentation, this line and everything down to the brightness block sit
            // inside the else branch, so while saving only PowerSaveApplier runs.
            BrightnessHelper.setBluetoothEnabled(activity, bluetooth);
            
            BrightnessHelper.setGpsEnabled(activity, gps);
            
            BrightnessHelper.setAutoSyncEnabled(autoSync);
            
            BrightnessHelper.setVoiceVibrate(audioManager, voice, vibration);
            
            // -1 switches the system to automatic mode, and savedBrightness -1F tells the message
            // 0 handler to do the same rather than set a fraction.
            if (brightness == -1)
            {
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                activity.savedBrightness = -1F;
                activity.handler.sendEmptyMessage(0);
            } else 
            {
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                // Stores the level as a 0 to 1 fraction; for example, 180 / 255F is about 0.706.
                activity.savedBrightness = brightness / 255F;
                activity.handler.sendEmptyMessage(0);
                activity.preferences.getBoolean("issaving", false);
            }
            
            }
			// The wait gives the system time to settle; message 1 is sent only if the dialog is
			// still showing, so it goes out at most once.
			try
			{
				Thread.sleep(3000L);
				if (activity.progressDialog.isShowing())
				{
					activity.handler.sendEmptyMessage(1);
					activity.progressDialog.dismiss();
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
			// The return still runs the finally block, so the dialog is dismissed on every path,
			// including when an exception skipped message 1.
			return;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			activity.progressDialog.dismiss();
		}
	}
}
