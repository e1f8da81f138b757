package com.priremex.batterysave.international;

import android.app.ProgressDialog;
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
	 * Shows a non-cancelable progress dialog, so create this object on the UI thread before
	 * calling start().
	 */
	public MonetApplyThread(BaseActivity baseactivity)
	{
		activity = baseactivity;
		baseactivity.progressDialog = ProgressDialog.show(baseactivity, null, baseactivity.getResources().getString(R.string.wait), true);
		baseactivity.progressDialog.setCancelable(false);
	}

	@Override
	public final void run()
	{
		try
		{
			boolean flag1, flag2, flag3, flag4, flag5;
            boolean flag6;
            int backlightlevel;
            // Gives this worker thread a Looper, which Android code creating a Handler on the
            // current thread needs.
            Looper.prepare();
            
            WifiManager wifimanager = (WifiManager)activity.getSystemService("wifi");
            AudioManager audiomanager = (AudioManager)activity.getSystemService("audio");
            
            // PowerSaveApplier handles saving mode entirely. Otherwise the packed "ps" flags and
            // the "pbs" level apply.
            if (activity.preferences.getBoolean("issaving", false))
            {
            	PowerSaveApplier.applyPowerSave(activity);
            } else 
            {
	            String s = activity.preferences.getString("ps", "000000");
	            
	          //Wifi控制位
	            flag1 = BatterySaverActivity.isFlagSet(s, 0);
				flag2 = BatterySaverActivity.isFlagSet(s, 1);
				flag3 = BatterySaverActivity.isFlagSet(s, 2);
	            flag4 = BatterySaverActivity.isFlagSet(s, 3);
	            flag5 = BatterySaverActivity.isFlagSet(s, 4);
	            flag6 = BatterySaverActivity.isFlagSet(s, 5);
	            // The seventh flag drives the Monet service.
	            boolean flag7 = BatterySaverActivity.isFlagSet(s, 6);
	            backlightlevel = activity.preferences.getInt("pbs", 180);

	            BrightnessHelper.setWifiEnabled(wifimanager, flag1);
				
//              Monet服务controller
				MonetUtils.setEnabled(activity.getApplicationContext(), flag7);
				
            BrightnessHelper.setBluetoothEnabled(activity, flag2);
            
            BrightnessHelper.setGpsEnabled(activity, flag3);
            
            BrightnessHelper.setAutoSyncEnabled(flag6);
            
            BrightnessHelper.setVoiceVibrate(audiomanager, flag4, flag5);
            
            if (backlightlevel == -1)
            {
                Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode", 1);
                activity.savedBrightness = -1F;
                activity.handler.sendEmptyMessage(0);
            } else 
            {
                Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode", 0);
                Settings.System.putInt(activity.getContentResolver(), "screen_brightness", backlightlevel);
                // The fraction is set before message 0 so the handler applies the new value. 180
                // gives about 0.706.
                activity.savedBrightness = backlightlevel / 255F;
                activity.handler.sendEmptyMessage(0);
                activity.preferences.getBoolean("issaving", false);
            }
            
            }
			try
			{
				// Message 1 is sent only here, so the result dialog appears after this 3-second
				// wait, and only if the progress dialog is still up.
				Thread.sleep(3000L);
				if (activity.progressDialog.isShowing())
				{
					activity.handler.sendEmptyMessage(1);
					activity.progressDialog.dismiss();
				}
			}
			catch (Exception exception1)
			{
				exception1.printStackTrace();
			}
			return;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			// This also runs after the wait, so the progress dialog is always dismissed, even
			// after an exception.
			activity.progressDialog.dismiss();
		}
	}
}
