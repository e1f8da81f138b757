/*
 * Carries out, on the handler's thread, the UI steps of the settings apply flow. For message 1 it
 * turns activity.infoBuffers into a string array for CustomSaveDetail, builds the status dialog
 * from the current system state, and starts the detail screen. It then restyles the activity and
 * broadcasts a widget update.
 */
package com.priremex.batterysave.international;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.adapter.LightOptionAdapter;

/**
 * Message 0 applies savedBrightness as the screen brightness. Message 1 shows the per-setting result
 * dialog.
 */
final class ResultDialogHandler extends Handler
{
	final BatterySaverActivity activity;

	ResultDialogHandler(BatterySaverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch (message.what)
		{
		// Any what value other than 0 or 1 does nothing.
		default:
			break;

		case 0:
			// savedBrightness is a 0..1 fraction that SettingsApplyThread writes before it sends message
			// 0. For example, level 180 gives about 0.706.
			BrightnessHelper.setBrightness(activity, activity.savedBrightness);
			break;

		case 1:
			// With null or empty buffers, no dialog or detail screen is shown, but the restyle and
			// the broadcast below still run.
			if (activity.infoBuffers != null && activity.infoBuffers.length != 0)
			{
				Intent intent = new Intent(activity, CustomSaveDetail.class);
				// Each buffer becomes one string; for example, four buffers give a four-element
				// "detail" array in the intent extras.
				String details[] = new String[activity.infoBuffers.length];
				for (int i = 0; i < activity.infoBuffers.length; i++)
					details[i] = activity.infoBuffers[i].toString();

				Bundle bundle = new Bundle();
				bundle.putStringArray("detail", details);
				intent.putExtras(bundle);
				// A result dialog is already on screen: leave everything else as it is
				if (activity.alertDialog != null && activity.alertDialog.isShowing())
					break;
				activity.alertDialog = (new AlertDialog.Builder(activity)).show();
				Window window = activity.alertDialog.getWindow();
				RelativeLayout dialogView = (RelativeLayout)LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.mode_result_dialog, null);
				TextView titleView = (TextView)dialogView.findViewById(R.id.result_dialog_title);
				ListView statusList = (ListView)dialogView.findViewById(R.id.result_dialog_status);
				Button button = (Button)dialogView.findViewById(R.id.result_dialog_ok);
				// The title follows the "issaving" preference: "already saving" when it is true
				// and "not saving" when it is false.
				titleView.setText(activity.preferences.getBoolean("issaving", false) ? R.string.alreadysave : R.string.unsave);
				// SystemStateReceiver sets bluetoothOn to true when bluetooth reports on and to
				// false when it reports off; it fills the bluetooth row.
				boolean wifiOn = BrightnessHelper.isWifiEnabled((WifiManager)activity.getSystemService(Context.WIFI_SERVICE));
				boolean bluetoothOn = activity.bluetoothOn;
				boolean gpsOn = BrightnessHelper.isGpsEnabled(activity.getBaseContext());
				boolean voiceOff = BrightnessHelper.isVoiceOff(activity.getBaseContext());
				boolean vibrationOn = BrightnessHelper.isVibrationOn(activity.getBaseContext());
				// Auto sync counts as on only when its state is exactly 1.
				boolean autoSyncOn = BrightnessHelper.getAutoSyncState() == 1;
				Context context = activity.getBaseContext();
				statusList.setAdapter(new LightOptionAdapter(new int[] {
					R.string.wifi, R.string.bluetooth, R.string.gps, R.string.voiceoff, R.string.vibration, R.string.autoupdate, R.string.bglight
				}, new boolean[] {
					wifiOn, bluetoothOn, gpsOn, voiceOff, vibrationOn, autoSyncOn
				}, context));
				window.setContentView(dialogView);
				// The dialog is 300 by 420 density units; at a density of 1.5 it becomes 450 by
				// 630 pixels.
				window.setLayout((int)(300F * activity.density), (int)(420F * activity.density));
				button.setOnClickListener(new DialogCancelListener(this));
				// The detail screen is started after the dialog is shown, and only on the path
				// where a new dialog was built.
				activity.startActivity(intent);
			}
			activity.applyStyle();
			Intent updateIntent = new Intent();
			updateIntent.setAction("com.priremex.batterysave.international.widget_update");
			activity.sendBroadcast(updateIntent);
			break;
		}
	}
}
