/*
 * Handles taps on the five switch icons. The Wi-Fi and bluetooth icons flip the radio, record the
 * target in wifiState or bluetoothState, and stay disabled until SystemStateReceiver reports a
 * final state. The third icon opens the system location settings. The fourth turns off GPS and
 * bluetooth and then calls resetAirplaneState. The fifth steps the brightness up.
 */
package com.priremex.batterysave.international;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

final class ToggleClickListener implements android.view.View.OnClickListener
{
	final BatterySaverActivity activity;
	
	ToggleClickListener(BatterySaverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if (view == activity.switchIcons[0])
		{
			WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
			
			boolean wifiOn = BrightnessHelper.isWifiEnabled(wifiManager);
			BrightnessHelper.setWifiEnabled(wifiManager, !wifiOn);
			
			// wifiState holds the target: 0 means turning off and 1 means turning on; the receiver
			// sets it back to -1.
			if (wifiOn)
				activity.wifiState = 0;
			else
				activity.wifiState = 1;
			view.setEnabled(false);
			activity.applyStyle();
		} 
		else if (view == activity.switchIcons[1])
		{
			// Only a bluetooth state of exactly 1 is treated as on here.
			boolean bluetoothOn = BrightnessHelper.getBluetoothState(activity) == 1;
			BrightnessHelper.setBluetoothEnabled(activity, !bluetoothOn);
			if (bluetoothOn)
				activity.bluetoothState = 0;
			else
				activity.bluetoothState = 1;
			view.setEnabled(false);
			activity.applyStyle();
		}
		if (view == activity.switchIcons[2])
		{
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			activity.startActivity(intent);
			activity.applyStyle();
		}
		if (view == activity.switchIcons[3])
		{
			BrightnessHelper.setGpsEnabled(activity.getBaseContext(), false);
			BrightnessHelper.setBluetoothEnabled(activity.getBaseContext(), false);
			BatterySaverActivity.resetAirplaneState(activity);
			activity.applyStyle();
		}
		if (view == activity.switchIcons[4])
		{
			int brightness = BrightnessHelper.getBrightness(activity.getBaseContext());
			// Brightness rises in steps of 64, and going past 255 gives -1; for example, 100
			// becomes 164, while 200 becomes 264 and so is set to -1.
			brightness += 64;
			if (brightness > 255)
				brightness = -1;
			BrightnessHelper.setBrightnessLevel(activity, brightness);
			activity.applyStyle();
		}
	}
}
