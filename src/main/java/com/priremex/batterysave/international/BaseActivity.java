/*
 * Shows the battery screen built by the skin that matches the saved style. onCreate wires the
 * skin's toggle icons, the switch button and the refresh image, then registers a battery receiver
 * and a receiver for power, bluetooth, wifi and airplane changes. Charging start and stop reports
 * drive a loop on the handler that alternates the charge frame. The switch button flips the
 * "issaving" preference and hands the rest to MonetApplyThread. onResume redraws everything from
 * the skin, and onDestroy stops the loop and unregisters both receivers.
 */
package com.priremex.batterysave.international;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.batteryview.CamouflageBatteryView;
import com.priremex.batterysave.international.batteryview.CoolblackBatteryView;
import com.priremex.batterysave.international.batteryview.DefaultGreenBatteryView;
import com.priremex.batterysave.international.batteryview.WoodBatteryView;
import com.priremex.batterysave.international.util.DisplayScaleUtil;
import com.priremex.batterysave.skin.CamouflageSkin;
import com.priremex.batterysave.skin.DefaultBlueSkin;
import com.priremex.batterysave.skin.DefaultGreenSkin;
import com.priremex.batterysave.skin.NineSkin;
import com.priremex.batterysave.skin.SkinBase;
import com.priremex.batterysave.skin.WoodSkin;

/**
 * Battery screen built from the skin of the saved "battery_style". While charging it posts itself
 * every 500 ms to animate the skin's charge icon.
 */
public class BaseActivity extends Activity implements Runnable, View.OnClickListener, ActionCallback, ServiceController {

	/**
	 * Static, so the value outlives one instance; the guards in onChargingStarted and
	 * onChargingStopped read it to post the animation loop once per charge.
	 */
	public static boolean isCharging = false;
	/**
	 * Set to true when charging starts.
	 */
	static boolean powerConnected = false;

	SharedPreferences preferences;
	ProgressDialog progressDialog;
	protected AlertDialog alertDialog;
	/**
	 * Pixels per dp for this display, e.g. 1.5 on a 240 dpi screen.
	 */
	float density;
	/**
	 * Brightness fraction that message 0 applies; -1 means automatic.
	 */
	float savedBrightness;
	int touchDownX, touchDownY;
	/**
	 * Built when the activity is constructed, so it runs on the main thread; it also runs this
	 * activity's run() as the charge animation.
	 */
	Handler handler = new MonetResultHandler(this);
	/**
	 * Filled from the skin in onCreate; each icon gets a click listener and a touch listener.
	 */
	ImageView[] toggleViews;
	SkinBase statusPanel;

	private BatteryChangeReceiver batteryReceiver = new BatteryChangeReceiver();
	private BroadcastReceiver stateReceiver = new StateChangeReceiver(this);
	/**
	 * Takes only the values 0 and 1 while the animation runs.
	 */
	private int chargeFrame = 0;

	/**
	 * Flips "issaving" and applies the saving settings, or restores the state saved in "ps" and
	 * "pbs", on MonetApplyThread.
	 */
	static void restoreMonet(BaseActivity activity) {
		// Reads the flag and negates it; with no saved value it is false, so the first press turns
		// saving on.
		boolean saving = !activity.preferences.getBoolean("issaving", false);
		// commit writes synchronously, so the new flag is stored before MonetApplyThread starts.
		activity.preferences.edit().putBoolean("issaving", saving).commit();
		activity.statusPanel.setToggleState(saving);
		new MonetApplyThread(activity).start();
	}

	/**
	 * Styles without a skin of their own use DefaultBlueSkin.
	 */
	private SkinBase createSkin(String style) {
		// Styles are compared with fully qualified battery-view class names, e.g.
		// CoolblackBatteryView's name selects NineSkin. An unknown style, including the default
		// used when nothing is saved, falls through to DefaultBlueSkin.
		if (style.equals(DefaultGreenBatteryView.class.getName()))
			return new DefaultGreenSkin(this);
		if (style.equals(WoodBatteryView.class.getName()))
			return new WoodSkin(this);
		if (style.equals(CamouflageBatteryView.class.getName()))
			return new CamouflageSkin(this);
		if (style.equals(CoolblackBatteryView.class.getName()))
			return new NineSkin(this);
		return new DefaultBlueSkin(this);
	}

	/**
	 * True while a question, the progress or the result of this screen shows.
	 */
	public boolean isShowingDialog() {
		// && binds tighter than ||, so this is true when either dialog exists and is showing.
		return progressDialog != null && progressDialog.isShowing() || alertDialog != null && alertDialog.isShowing();
	}

	/**
	 * Runs from onResume, so settings changed on other screens show when the user comes back.
	 */
	public void refresh() {
		statusPanel.updateBatteryView();
		statusPanel.refreshIcons();
		statusPanel.updateBrightnessIcon();
		statusPanel.setToggleState(preferences.getBoolean("issaving", false));
	}

	@Override
	public void run() {
		statusPanel.setChargeFrame(chargeFrame);
		// Alternates the frame: 1 - 0 = 1, then 1 - 1 = 0.
		chargeFrame = 1 - chargeFrame;
		// Reposting keeps the loop alive until removeCallbacks(this) in onChargingStopped or
		// onDestroy.
		handler.postDelayed(this, 500);
	}

	/**
	 * Leaving saving mode restores the saved state, so it is asked first.
	 */
	@Override
	public void onClick(View v) {
		// When saving is on, turning it off first asks in a dialog; when it is off, the switch
		// flips at once.
		if (preferences.getBoolean("issaving", false)) {
			alertDialog = new AlertDialog.Builder(this).setTitle(R.string.unsave)
					.setPositiveButton(android.R.string.ok, new MonetConfirmClickListener(this))
					.setNegativeButton(android.R.string.cancel, new MonetDialogDismissListener(this)).show();
		} else {
			restoreMonet(this);
		}
	}

	@Override
	public void onUpdate() {
		statusPanel.updateBatteryView();
		statusPanel.updateUsageTimes();
	}

	@Override
	public void onChargingStarted() {
		// Without this guard a repeated charging report would post a second loop, and the icon
		// would change twice as fast.
		if (!isCharging) {
			isCharging = true;
			powerConnected = true;
			statusPanel.setChargingState(true);
			handler.post(this);
		}
	}

	@Override
	public void onChargingStopped() {
		if (isCharging) {
			isCharging = false;
			handler.removeCallbacks(this);
			// Frame 3 lies outside the 0/1 pair the loop alternates, so the icon leaves the
			// animation.
			statusPanel.setChargeFrame(3);
			statusPanel.setChargingState(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("batterysave", MODE_PRIVATE);
		density = DisplayScaleUtil.getScale(this);
		// The sticky battery broadcast tells this screen the charge state right after registering.
		isCharging = false;
		// The skin has to exist before setContentView and getSwitchIcons can use it.
		statusPanel = createSkin(preferences.getString("battery_style", ""));
		setContentView(statusPanel.createView());
		toggleViews = statusPanel.getSwitchIcons();
		for (int i = 0; i < toggleViews.length; i++) {
			toggleViews[i].setOnClickListener(new ToggleClickListener2(this));
			toggleViews[i].setOnTouchListener(new TouchHoldListener(this));
		}
		// These ids come from the skin's view, so they are looked up only after setContentView.
		findViewById(R.id.btn_switch).setOnClickListener(this);
		findViewById(R.id.modify_image).setOnClickListener(new RefreshClickListener(this));

		// The listeners are set before registering, because the sticky broadcast is delivered soon
		// after registration.
		batteryReceiver.setLevelListener(this);
		batteryReceiver.setStatusListener(this);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		registerReceiver(stateReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the charge loop and pairs the two registerReceiver calls made in onCreate.
		handler.removeCallbacks(this);
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(stateReceiver);
	}
}
