/*
 * Carries out the UI work of the Monet apply flow on the handler's thread. Message 0 applies
 * activity.savedBrightness, which is either automatic mode or a fraction, and then updates the
 * brightness icon. Any other message closes a progress dialog that is still showing and replaces
 * it with a status dialog built from live system state, including whether the Monet service is
 * enabled. Every non-zero message ends with a widget update broadcast, whether or not a dialog was
 * shown.
 */
package com.priremex.batterysave.international;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.adapter.LightOptionAdapter;
import com.priremex.batterysave.international.monet.MonetUtils;

final class MonetResultHandler extends Handler
{
	final BaseActivity activity;

	MonetResultHandler(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch (message.what)
		{
		case 0:
			// -1F marks automatic brightness; any other value is a 0..1 fraction.
			if (activity.savedBrightness == -1F)
				Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			else
				BrightnessHelper.setBrightness(activity, activity.savedBrightness);
			// The icon is refreshed after both the automatic and the manual branch.
			activity.statusPanel.updateBrightnessIcon();
			break;

		// All what values except 0 land here, including 1; the dialog is built only while the
		// progress dialog is still up, so a late or repeated message just sends the broadcast.
		default:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
			{
				activity.progressDialog.dismiss();
				// show() runs before the content is set, so the window of the visible dialog
				// receives the custom layout below.
				activity.alertDialog = (new AlertDialog.Builder(activity)).show();
				Window window = activity.alertDialog.getWindow();
				RelativeLayout dialogView = (RelativeLayout)LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.mode_result_dialog, null);
				TextView titleView = (TextView)dialogView.findViewById(R.id.result_dialog_title);
				ListView statusList = (ListView)dialogView.findViewById(R.id.result_dialog_status);
				Button button = (Button)dialogView.findViewById(R.id.result_dialog_ok);
				// The title shows whether saving is on, using the same "issaving" preference as
				// the apply thread.
				titleView.setText(activity.preferences.getBoolean("issaving", false) ? R.string.alreadysave : R.string.unsave);
				boolean wifiOn = BrightnessHelper.isWifiEnabled((WifiManager)activity.getSystemService(Context.WIFI_SERVICE));
				boolean monetOn = MonetUtils.isEnabled(activity.getApplicationContext());
				// Any nonzero bluetooth state counts as on, and only an auto sync state of exactly
				// 1 counts as on.
				boolean bluetoothOn = BrightnessHelper.getBluetoothState(activity) != 0;
				boolean voiceOff = BrightnessHelper.isVoiceOff(activity.getBaseContext());
				boolean vibrationOn = BrightnessHelper.isVibrationOn(activity.getBaseContext());
				boolean autoSyncOn = BrightnessHelper.getAutoSyncState() == 1;
				Context context = activity.getBaseContext();
				statusList.setAdapter(new LightOptionAdapter(new int[] {
					R.string.wifi, R.string.monet, R.string.bluetooth, R.string.voiceoff, R.string.vibration, R.string.autoupdate, R.string.bglight
				}, new boolean[] {
					wifiOn, monetOn, bluetoothOn, voiceOff, vibrationOn, autoSyncOn
				}, context));
				window.setContentView(dialogView);
				// The dialog is 300 by 420 density units; at a density of 2.0 it becomes 600 by
				// 840 pixels.
				window.setLayout((int)(300F * activity.density), (int)(420F * activity.density));
				button.setOnClickListener(new MonetDialogCancelListener(this));
			}
			// The broadcast goes out even when no dialog was built.
			Intent updateIntent = new Intent();
			updateIntent.setAction("com.priremex.batterysave.international.widget_update");
			activity.sendBroadcast(updateIntent);
			break;
		}
	}
}
