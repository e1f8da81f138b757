/*
 * Keeps the activity's switch icons in step with system broadcasts. An airplane mode change only
 * restyles. A final Wi-Fi or bluetooth state re-enables the matching icon, clears its pending
 * state to -1 and closes the progress dialog. For bluetooth, it also records bluetoothOn, which
 * ResultDialogHandler reads for its bluetooth row.
 */
package com.priremex.batterysave.international;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class SystemStateReceiver extends BroadcastReceiver
{
	final BatterySaverActivity activity;
	
	SystemStateReceiver(BatterySaverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) 
	{
	
//		接收到的是“乘机模式切换”通知；		
		if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction()))
		{
			activity.applyStyle();
		} 
		else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))
		{
			// The default (unknown) and the transitional states only restyle.
			switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN))
			{
				// Both final Wi-Fi states do the same work: they re-enable the icon that
				// ToggleClickListener disabled, and they close the progress dialog only if
				// bluetoothDiffers is false.
				case WifiManager.WIFI_STATE_DISABLED:
					activity.wifiState = -1;
					activity.switchIcons[0].setEnabled(true);
					if (!activity.bluetoothDiffers)
						activity.dismissProgress();
					break;
					
				case WifiManager.WIFI_STATE_ENABLED:
					activity.switchIcons[0].setEnabled(true);
					activity.wifiState = -1;
					if (!activity.bluetoothDiffers)
						activity.dismissProgress();
					break;
					
				default:
					break;
			}
			// Every Wi-Fi broadcast restyles, whatever state it reports.
			activity.applyStyle();
		} 
		else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()))
		{
			// The ERROR default matches no case.
			switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR))
			{
			// The transitional bluetooth states only restyle and keep the icon disabled.
			case BluetoothAdapter.STATE_TURNING_ON: //正在打开
				activity.applyStyle();
				break;
			
			case BluetoothAdapter.STATE_ON: //已经打开
				activity.switchIcons[1].setEnabled(true);
				activity.bluetoothState = -1;
				activity.applyStyle();
				activity.dismissProgress();
				activity.bluetoothOn = true;
				break;
			
			case BluetoothAdapter.STATE_TURNING_OFF: //正在关闭
				activity.applyStyle();
				break;
			
			// The OFF case clears bluetoothOn before restyling, while the ON case sets it after
			// restyling.
			case BluetoothAdapter.STATE_OFF: //已经关闭
				activity.switchIcons[1].setEnabled(true);
				activity.bluetoothState = -1;
				activity.bluetoothOn = false;
				activity.applyStyle();
				activity.dismissProgress();
				break;
			
			default:
				break;
			}
		}
	}
}
