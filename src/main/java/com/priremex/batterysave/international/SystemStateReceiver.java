package com.priremex.batterysave.international;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the toggle icons in step with radio broadcasts and clears the in-progress states set by
 * ToggleClickListener.
 */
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
		if ("android.intent.action.AIRPLANE_MODE".equals(intent.getAction()))
		{
			@SuppressWarnings("unused")
			boolean flag = intent.getBooleanExtra("state", false);
			activity.applyStyle();
		} 
		else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction()))
		{
			// Wifi state 1 is disabled and 3 is enabled. The default 4 (unknown) and the
			// transitional states only restyle.
			switch (intent.getIntExtra("wifi_state", 4))
			{
				case 1:
					activity.wifiState = -1;
					activity.switchIcons[0].setEnabled(true);
					if (!activity.bluetoothDiffers)
						activity.dismissProgress();
					break;
					
				case 3:
					activity.switchIcons[0].setEnabled(true);
					activity.wifiState = -1;
					if (!activity.bluetoothDiffers)
						activity.dismissProgress();
					break;
					
				default:
					break;
			}
			activity.applyStyle();
		} 
		else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction()))
		{
			// Bluetooth state 10 is off, 11 turning on, 12 on and 13 turning off. The
			// Integer.MIN_VALUE default matches no case.
			switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0x80000000))
			{
			case 11: //正在打开
				activity.applyStyle();
				break;
			
			case 12: //已经打开
				activity.switchIcons[1].setEnabled(true);
				activity.bluetoothState = -1;
				activity.applyStyle();
				activity.dismissProgress();
				activity.bluetoothOn = true;
				break;
			
			case 13: //正在关闭
				activity.applyStyle();
				break;
			
			case 10: //已经关闭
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
