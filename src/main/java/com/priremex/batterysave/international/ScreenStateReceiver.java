/*
 * Runs on screen-off and screen-on broadcasts, but only while the service reports auto save
 * enabled or saving active. On screen off it records whether Wi-Fi and the MonetUtils feature are
 * on and switches them off; on screen on it switches back on whichever was on. Each one is handled
 * only when its SettingsStore switch is enabled and its mode equals ModeConstants.modeOn. The
 * recorded states live in instance fields, so the off and on broadcasts must reach the same
 * receiver instance.
 */
package com.priremex.batterysave.international;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.priremex.batterysave.international.monet.MonetUtils;

final class ScreenStateReceiver extends BroadcastReceiver {
	final BatteryChangeService service;
	/**
	 * Stays false until the first screen off, so a screen on before then restores nothing.
	 */
	private boolean wifiWasEnabled;
	private boolean otherWasEnabled;

	ScreenStateReceiver(BatteryChangeService batteryChangeService) {
		this.service = batteryChangeService;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Logs every received action at error level.
		Log.e("screen_state", action + ".................is current screen state");
		// 关屏时记住当前状态并关闭，开屏时如之前开启则恢复
		if (BatteryChangeService.isAutoSaveEnabled(this.service) || BatteryChangeService.isSaving(this.service)) {
			if (SettingsStore.isWifiEnabled(context)
					&& SettingsStore.getWifiMode(this.service.getApplicationContext()) == ModeConstants.modeOn.intValue()) {
				WifiManager wifiManager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					wifiWasEnabled = wifiManager.isWifiEnabled();
					BrightnessHelper.setWifiEnabled(wifiManager, false);
				} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
					if (wifiWasEnabled) {
						// Only reached when Wi-Fi was on, so this always passes true.
						BrightnessHelper.setWifiEnabled(wifiManager, wifiWasEnabled);
					}
				}
			}
			if (SettingsStore.isMonetEnabled(context)
					&& SettingsStore.getMonetMode(this.service.getApplicationContext()) == ModeConstants.modeOn.intValue()) {
				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					otherWasEnabled=MonetUtils.isEnabled(service.getApplicationContext());
					MonetUtils.setEnabled(service.getApplicationContext(), false);
				} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
					if (otherWasEnabled) {
						MonetUtils.setEnabled(service.getApplicationContext(), otherWasEnabled);
					}
				}
			}

		}
	}
}
