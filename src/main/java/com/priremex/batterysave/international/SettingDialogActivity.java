/*
 * A dialog-style activity whose content depends on the "position" extra. Position 2 shows a seek
 * bar that edits the battery health value "bhv", stored as a fraction; OK saves it and asks the
 * service to refresh its notification. Position 3 shows the two health detail strings as indented
 * paragraphs. With no extras, onCreate returns before any layout is set.
 */
package com.priremex.batterysave.international;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.kmob.batterysaversuperman.R;

public class SettingDialogActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Package-visible so SeekBarProgressListener can write the percent label.
	 */
	TextView healthDegreeView;

	private TextView healthDetailView;
	private SeekBar degreeSeekBar;
	private Button okButton;
	private Button cancelButton;
	private int position;

	public void onClick(View view) {
		if (view.getId() == R.id.btn_ok) {
			SharedPreferences prefs = getSharedPreferences("batterysave",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			// Stored as a fraction, e.g. progress 85 is saved as 0.85f.
			edit.putFloat("bhv", degreeSeekBar.getProgress() / 100f);
			edit.commit();
			Toast.makeText(this,
					getResources().getString(R.string.save_success),
					Toast.LENGTH_SHORT).show();
			// The shownotification broadcast makes BatteryEventReceiver repost the notification
			// when "sv" is true.
			sendBroadcast(new Intent("com.priremex.international.shownotification"));
			this.finish();
		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is called in the switch below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			return;
		position = bundle.getInt("position");

		switch (position) {
		case 2:
			setContentView(R.layout.batteryhealth);
			healthDegreeView = (TextView) findViewById(R.id.health_degree);
			degreeSeekBar = (SeekBar) findViewById(R.id.health_degree_value);
			SharedPreferences prefs = this.getSharedPreferences("batterysave",
					MODE_PRIVATE);
			// Converts the fraction back to a percent, e.g. 0.85 gives 85; the default 1f gives
			// 100.
			float value = Math.round(prefs.getFloat("bhv", 1f) * 100);
			healthDegreeView.setText(value + "%");
			degreeSeekBar.setProgress((int) value);

			// Registered after the initial setProgress, so that call does not go through the
			// listener.
			degreeSeekBar
					.setOnSeekBarChangeListener(new SeekBarProgressListener(
							this));
			okButton = (Button) findViewById(R.id.btn_ok);
			okButton.setOnClickListener(this);
			cancelButton = (Button) findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(this);
			break;
		case 3:
			setContentView(R.layout.healthdetail);
			healthDetailView = (TextView) findViewById(R.id.healthdetail);
			String detail1 = getResources().getString(R.string.healthdetail1);
			String detail2 = getResources().getString(R.string.healthdetail2);
			// The non-breaking spaces indent each paragraph, and <br> separates the two strings.
			healthDetailView.setText(Html
					.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + detail1
							+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + detail2));

			break;

		}
	}
}
