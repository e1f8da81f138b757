/*
 * Builds a portrait screen with a battery summary text and a list backed by an adapter, then
 * starts loading at once. Loading shows a non-cancelable progress dialog and then starts a
 * LoadThread. The back and refresh buttons, the update handler and the battery receiver each get
 * this activity passed in. The receiver is registered in onCreate and unregistered in onDestroy,
 * so those two calls stay paired over the activity's life.
 */
package com.priremex.batterysave.inapp.batterysort;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

import com.android.internal.os.PowerProfile;

import java.util.List;

public class BatterySortActivity extends Activity {

	private final int dialogId = 1;
	private PowerProfile powerProfile;
	TextView summaryView;
	private ListView listView;
	AppPowerAdapter adapter;
	Handler updateHandler = new UpdateHandler(this);
	ProgressDialog progressDialog;
	PowerEstimator estimator;
	List items;
	String batteryStatus;
	private BroadcastReceiver batteryReceiver = new BatteryChangeReceiver(this);

	/**
	 * Uses two decimals in the default locale, e.g. 3.14159 gives "3.14%".
	 */
	final String formatPercent(double percent) {
		return String.format("%1$.2f%%", percent);
	}

	final void loadData() {
		// The dialog is put on screen before the thread starts, so it is showing while the thread
		// runs.
		showDialog(dialogId);
		new LoadThread(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.sort);
		powerProfile = new PowerProfile(this);
		powerProfile.getAveragePower("cpu.active");
		summaryView = (TextView) findViewById(R.id.batterySummary);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new AppPowerAdapter(this);
		listView.setAdapter(adapter);
		estimator = new PowerEstimator(this);
		estimator.setThreshold(0.01);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		loadData();
		((ImageButton) this.findViewById(R.id.back)).setOnClickListener(new BackClickListener(this));
		((ImageButton) this.findViewById(R.id.ib_refresh)).setOnClickListener(new RefreshClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than dialogId returns null.
		Dialog dialog = null;
		switch (id) {
		case dialogId:
			progressDialog = new ProgressDialog(this);
			// With cancel turned off, the back key cannot dismiss the dialog while loading.
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

}
