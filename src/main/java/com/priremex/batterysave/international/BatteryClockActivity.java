/*
 * Shows a full-screen night clock whose orientation and brightness come from the nc_* preferences
 * in "batterysave". A BatteryLevelReceiver, handed this activity, listens for battery changes
 * while the activity lives. onResume reapplies the view's settings, and onDestroy stops the view's
 * tick task and unregisters the receiver. The nested service plays the default notification tone.
 */
package com.priremex.batterysave.international;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Night clock: NightClockView full screen, lit and turned as the nc_* settings say.
 */
public class BatteryClockActivity extends Activity {

	SharedPreferences prefs;
	int batteryLevel;
	boolean charging = false;
	private NightClockView clockView;
	private BatteryLevelReceiver levelReceiver = new BatteryLevelReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("batterysave", MODE_PRIVATE);
		// Without a saved value the clock is shown in landscape.
		setRequestedOrientation(prefs.getBoolean("nc_hori", true) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// "nc_screen_light" is a percent, the window takes a fraction.
		BrightnessHelper.setBrightness(this, prefs.getInt("nc_screen_light", 50) / 100F);
		clockView = new NightClockView(this, this);
		setContentView(clockView);
		registerReceiver(levelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears and reapplies on each resume, so settings changed meanwhile take effect.
		clockView.clearBackground();
		clockView.applySettings();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending tick task from the view's handler, so it no longer runs after the
		// activity is gone.
		clockView.handler.removeCallbacks(clockView.tickTask);
		unregisterReceiver(levelReceiver);
	}

	/**
	 * Plays the default notification tone once for each start.
	 */
	public static class PlayRingService extends Service {

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// MediaPlayer.create returns null when the tone cannot be prepared; then nothing
			// plays.
			MediaPlayer player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (player != null) {
				player.setOnCompletionListener(new RingCompletionListener(this, player));
				player.start();
			}
			// The system does not restart the service on its own after killing it.
			return START_NOT_STICKY;
		}
	}
}
