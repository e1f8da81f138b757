/*
 * Runs the main screen of a battery saver. It shows a rendered battery image with its percent, a
 * list of estimated usage times, and a two-page pager: one page of system toggles and one of
 * charging lamps. onCreate loads the "batterysave" preferences and sends a first run to a guide
 * screen. Otherwise it binds views in initViews, restyles them in applyStyle, then registers one
 * receiver for battery changes and one for bluetooth, wifi and airplane changes. The battery
 * callbacks redraw the level from the stored "bv" value and switch the pager between its pages.
 * onResume reapplies the style, so a skin chosen on another screen shows when this one returns.
 */
package com.priremex.batterysave.international;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.adapter.UseTypeAdapter;
import com.priremex.batterysave.international.batteryview.BatteryRenderer;
import com.priremex.batterysave.international.guide.GuideActivity;
import com.priremex.batterysave.international.batteryview.CamouflageBatteryView;
import com.priremex.batterysave.international.batteryview.CoolblackBatteryView;
import com.priremex.batterysave.international.batteryview.CowboyBatteryView;
import com.priremex.batterysave.international.batteryview.DefaultBlueBatteryView;
import com.priremex.batterysave.international.batteryview.DefaultColorfulBatteryView;
import com.priremex.batterysave.international.batteryview.DefaultGreenBatteryView;
import com.priremex.batterysave.international.batteryview.GameBatteryView;
import com.priremex.batterysave.international.batteryview.SimpleBlueBatteryView;
import com.priremex.batterysave.international.batteryview.WoodBatteryView;
import com.priremex.batterysave.international.util.DisplayScaleUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own buttons, and onCreate passes it to BatteryChangeReceiver
 * through setStatusListener and setLevelListener, so onUpdate, onChargingStarted and
 * onChargingStopped are the callbacks that receiver drives.
 */
public class BatterySaverActivity extends Activity implements View.OnClickListener, ActionCallback, ServiceController {

	/**
	 * Makes the jump to the charge page happen once per charging session, so a user who swipes
	 * back to the switches while charging is not pulled forward again on the next start callback;
	 * onChargingStopped clears it.
	 */
	private boolean pagerSwitched = false;
	/**
	 * Stops onChargingStarted from starting a second ProgressTicker thread on repeated start
	 * callbacks; onChargingStopped clears it so the next session starts a new thread.
	 */
	private boolean chargeThreadStarted = false;


	/**
	 * Registered in onCreate and unregistered in onDestroy; its level and status callbacks come
	 * back to this activity.
	 */
	private BatteryChangeReceiver batteryReceiver;
	private SystemStateReceiver connectivityReceiver;
	/**
	 * Matches only ACTION_BATTERY_CHANGED; the other system actions go through a separate filter
	 * for connectivityReceiver.
	 */
	private IntentFilter batteryFilter;
	/**
	 * The private "batterysave" preferences; null until onCreate assigns it, so initViews,
	 * applyStyle and the callbacks must not run earlier.
	 */
	SharedPreferences preferences;

	
	/**
	 * Each of these three starts at -1, which leaves the live system reading in charge of its icon
	 * in applyStyle; 1 forces the on icon and 0 the off icon after the live check.
	 */
	int wifiState = -1;
	int bluetoothState = -1;
	/**
	 * resetAirplaneState puts this back to -1 so the airplane icon follows the system setting
	 * again.
	 */
	int airplaneState = -1;
	
	/**
	 * Pixel offsets that applyStyle sets only for the simple blue, wood and cowboy styles, from a
	 * dp-like figure times density; for example -70 at density 1.5 gives -105. Every other style
	 * leaves them at the 0 the method resets them to.
	 */
	int leftOffset = 0;
	int topOffset = 0;
	
	private int lastState = 0;
	/**
	 * The two charging frames are chosen per style, and onChargingStopped resets chargeIcon to
	 * chargingIcon1. applyStyle does not reset them, so the game style, which sets only the first,
	 * and the camouflage and coolblack styles, which set neither, keep the previous style's
	 * values.
	 */
	int chargingIcon1 = R.drawable.charging1_default;
	int chargingIcon2 = R.drawable.charging2_default;
	/**
	 * Drawable ids for the battery shell and its fill, handed to BatteryRenderer in onUpdate to
	 * build the level image.
	 */
	private int batteryOutline = R.drawable.battery_out_defaultcolorful;
	private int batteryFill = R.drawable.battery_in_defaultcolorful;
	/**
	 * Display scale from DisplayScaleUtil, set in onCreate before applyStyle, because every margin
	 * and offset in applyStyle multiplies by it.
	 */
	float density;
	float savedBrightness = 0.5f;
	
	/**
	 * Set true by initViews when the stored wifi or bluetooth flag no longer matches the live
	 * state.
	 */
	boolean stateChanged = false;
	/**
	 * applyStyle sets this to true only in the coolblack branch and resets it to false for every
	 * other style. When it is true, onUpdate draws with createBatteryBitmap instead of
	 * createLevelBitmap.
	 */
	private boolean alternateRender = false;
	/**
	 * Read by updateLightIcons to choose between lit and plain lamps; the start callback and
	 * onUpdate set it true, and the stop callback clears it.
	 */
	boolean charging = false;
	/**
	 * Cleared for the game, camouflage and coolblack styles, so onChargingStarted leaves
	 * chargeIcon hidden there.
	 */
	private boolean showChargeIcon = true;
	/**
	 * Result of XOR between the stored "bluetooth" flag and the live state, so it is true exactly
	 * when the two disagree.
	 */
	boolean bluetoothDiffers = false;  
	private boolean wifiDiffers = false;
	boolean bluetoothOn = false;
	
	/**
	 * Keys into bitmapCache, used as they are spelled because they are only compared with
	 * themselves. The index order matters: 0 is shared by the three default styles, then 1 simple
	 * blue, 2 game, 3 wood, 4 camouflage, 5 cowboy and 6 coolblack.
	 */
	private String[] styleNames = {
	            "defalut_green", "simple_blue","gamse","wood","camf", "cowboy", "coolblack"};
	
	/**
	 * Maps a style key to a SoftReference of its decoded background. The collector may clear a
	 * referent under memory pressure, so each lookup in applyStyle tests both the map entry and
	 * get() for null before reuse. onDestroy drops the whole map.
	 */
	private Map bitmapCache = new HashMap  ();
   
	/**
	 * The most recent image from BatteryRenderer; onDestroy recycles it, and if no level update
	 * ever arrived the call throws and the rest of that cleanup block is skipped.
	 */
	private Bitmap batteryBitmap;
	
	private RelativeLayout rootLayout;
	private RelativeLayout titleLayout;
	private LinearLayout settingBar;
	/**
	 * batteryImage and modifyButton are both bound to R.id.modify_image, so the rendered battery
	 * is also the tap target that opens style selection.
	 */
	private ImageView batteryImage;
	private TextView batteryPercent;
	private ListView usageList;
	private Button switchButton;
	private Button settingsButton;
	private ImageView modifyButton;
	private ImageView moreAppButton;
	private ViewPager  pager;
	
	private BatteryRenderer batteryRenderer;
	/**
	 * The static append helpers write into slots 0 to 3: 0 for disabled switches, 1 for enabled
	 * ones, 2 for voice and vibration, and 3 for brightness. They assume the array and those
	 * entries already exist.
	 */
	StringBuffer[] infoBuffers;
	/**
	 * One entry per child of the switches page, in layout order; applyStyle treats 0 as wifi, 1 as
	 * bluetooth, 2 as GPS, 3 as airplane and 4 as brightness, so the layout needs at least five
	 * ImageView children.
	 */
	ImageView[] switchIcons;
	/**
	 * used charging state
	 */
	ImageView  chargeIcon;
	/**
	 * dismissProgress closes this only while it is showing, then posts message 1 to
	 * dismissHandler.
	 */
	ProgressDialog progressDialog;

	/**
	 * Created lazily by updateUsageList, so the style branches test it for null before recoloring
	 * rows.
	 */
	private UseTypeAdapter usageAdapter;
	
	/**
	 * Mirrors the stored "issaving" flag; onCreate reads it and onClick flips it together with the
	 * stored value, and the style code picks the start button image from it.
	 */
	private boolean saving;
	
	/**
	 * Page 0 of the pager; its children become switchIcons.
	 */
	private LinearLayout switchsPage;
	
	/**
	 * Page 1 of the pager, holding the lamps and arrows that updateLightIcons paints.
	 */
	private LinearLayout chargeStatePage;
	
	 AlertDialog    alertDialog;
	
	private final String widgetUpdateAction = "com.priremex.batterysave.international.widget_update";
	
	Handler dismissHandler;
	{
		// Instance initializer blocks run before the constructor body, so both handlers and the
		// ticker exist, bound to this activity, before onCreate.
		dismissHandler = new  ResultDialogHandler (this);
	}
	Handler refreshHandler ;
	{
		refreshHandler  = new ImageFlipHandler(this);
	}
	Runnable chargeRunnable;
	{
		// Run on its own new Thread by onChargingStarted, at most once until onChargingStopped
		// clears chargeThreadStarted.
		chargeRunnable = new  ProgressTicker(this);
	}
	
	/**
	 * chargeStatePage must hold text, image, text, image, text at children 0..4. The casts throw
	 * if the layout order changes. While charging, under 80 lights the first lamp, 80 to 99
	 * lights two lamps and the first arrow, and anything else lights all three.
	 */
	private void updateLightIcons(int chargingPercent)
	{
		Resources r = getResources();
		// The three lamps are TextViews that carry their icon as a top compound drawable; the two
		// arrows between them are separate ImageViews.
		TextView[]  tvs = new TextView[3];
		ImageView[] ivs = new ImageView[2];
		tvs[0] =  (TextView)chargeStatePage.getChildAt(0);
		tvs[1] =  (TextView)chargeStatePage.getChildAt(2);
		tvs[2] =  (TextView)chargeStatePage.getChildAt(4);
		ivs[0] = (ImageView) chargeStatePage.getChildAt(1);
		ivs[1] = (ImageView) chargeStatePage.getChildAt(3);
		if(charging){
			// The charging branches only switch icons to their lit form and never back, so a lamp
			// lit at an earlier level stays lit until the not-charging branch resets all five
			// views.
			if(chargingPercent < 80){
				tvs[0].setCompoundDrawablesWithIntrinsicBounds(null ,  r.getDrawable(R.drawable.light_h), null, null);	
			} else if(80 <= chargingPercent && chargingPercent < 100){
				tvs[0].setCompoundDrawablesWithIntrinsicBounds(null , r.getDrawable(R.drawable.light_h), null, null);	
				tvs[1].setCompoundDrawablesWithIntrinsicBounds(null , r.getDrawable(R.drawable.light_h), null, null);	
				ivs[0].setImageResource(R.drawable.arrows_h);
			} else {
				tvs[0].setCompoundDrawablesWithIntrinsicBounds(null , r.getDrawable(R.drawable.light_h), null, null);	
				tvs[1].setCompoundDrawablesWithIntrinsicBounds(null ,  r.getDrawable(R.drawable.light_h), null, null);	
				tvs[2].setCompoundDrawablesWithIntrinsicBounds(null ,  r.getDrawable(R.drawable.light_h), null, null);	
				// The first arrow is not set here, so at 100 it stays as an earlier call left it;
				// after passing through 80 to 99 it is already highlighted.
				ivs[1].setImageResource(R.drawable.arrows_h);
			}
		} else {
			// onChargingStopped reaches this branch because it clears charging before the call, so
			// the 0 it passes never picks a level.
			tvs[0].setCompoundDrawablesWithIntrinsicBounds(null ,  r.getDrawable(R.drawable.light), null, null);	
			tvs[1].setCompoundDrawablesWithIntrinsicBounds(null ,  r.getDrawable(R.drawable.light), null, null);	
			tvs[2].setCompoundDrawablesWithIntrinsicBounds(null ,  r.getDrawable(R.drawable.light), null, null);	
			
			ivs[1].setImageResource(R.drawable.arrows);
			ivs[0].setImageResource(R.drawable.arrows);
		}
	}
	
	/**
	 * stores the switch states as a string of 0/1 flags
	 */
	static void saveSwitchStates(SharedPreferences preferences, boolean[] states, int value) {
		// Example: states {true, false, true} build "101" under "ps", and value goes under "pbs";
		// isFlagSet reads single characters back from such a string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < states.length; i++) {
			sb.append(states[i] ? 1 : 0);
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("ps", sb.toString());
		editor.putInt("pbs", value);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
	
	/**
	 * brightness -1 means automatic
	 */
	static void appendBrightnessInfo(BatterySaverActivity activity, int brightness) {
		// Html.fromHtml turns the markup into a Spanned; appending it to a StringBuffer keeps only
		// its characters, so the text survives and the styling does not.
		if (brightness == -1) {
			activity.infoBuffers[3].append(Html.fromHtml(activity.getResources().getString(R.string.bglight) + "("
					+ activity.getResources().getString(R.string.auto) + ")"));
		} else {
			activity.infoBuffers[3].append(Html.fromHtml(activity.getResources().getString(R.string.bglight) + "("
					+ brightness + "%)"));
		}
	}
	
	/**
	 * Disabled switches go to buffer 0 and enabled ones to buffer 1, indented by four non-breaking
	 * spaces and ended with a line break, with an unsupported suffix when the feature is missing.
	 * The four branches cover every combination, so exactly one runs; for example, supported and
	 * enabled wifi adds a single plain line to buffer 1.
	 */
	static void appendSwitchInfo(BatterySaverActivity activity, boolean enabled, boolean supported, int labelRes) {
		if (supported && !enabled) {
			activity.infoBuffers[0].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;" + activity.getResources().getString(labelRes) + "<br>"));
		} else if (supported && enabled) {
			activity.infoBuffers[1].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;" + activity.getResources().getString(labelRes) + "<br>"));
		} else if (!supported && !enabled) {
			activity.infoBuffers[0].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;" + activity.getResources().getString(labelRes) + "("
					+ activity.getResources().getString(R.string.unsupport) + ")<br>"));
		} else if (!supported && enabled) {
			activity.infoBuffers[1].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;" + activity.getResources().getString(labelRes) + "("
					+ activity.getResources().getString(R.string.unsupport) + ")<br>"));
		}
	}
	
	/**
	 * Always appends two indented lines to buffer 2, voice first and then vibration, each marked
	 * on or off; when unsupported, both are marked unsupported whatever the flags say.
	 */
	static void appendAlertInfo(BatterySaverActivity activity, boolean voiceOn, boolean vibrationOn, boolean supported) {
		Resources r = activity.getResources();
		if (supported) {
			if (voiceOn && vibrationOn) {
				activity.infoBuffers[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ r.getString(R.string.voice) + "("
						+ r.getString(R.string.on)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ r.getString(R.string.vibration) + "("
						+ r.getString(R.string.on) + ")<br>"));
			} else if (voiceOn && !vibrationOn) {
				activity.infoBuffers[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ r.getString(R.string.voice) + "("
						+ r.getString(R.string.on)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ r.getString(R.string.vibration) + "("
						+ r.getString(R.string.off) + ")<br>"));
			} else if (!voiceOn && vibrationOn) {
				activity.infoBuffers[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ r.getString(R.string.voice) + "("
						+ r.getString(R.string.off)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ r.getString(R.string.vibration) + "("
						+ r.getString(R.string.on) + ")<br>"));
			} else if (!voiceOn && !vibrationOn) {
				activity.infoBuffers[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ r.getString(R.string.voice) + "("
						+ r.getString(R.string.off)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ r.getString(R.string.vibration) + "("
						+ r.getString(R.string.off) + ")<br>"));
			}
		} else {
			activity.infoBuffers[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
					+ r.getString(R.string.voice) + "("
					+ r.getString(R.string.unsupport)
					+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
					+ r.getString(R.string.vibration) + "("
					+ r.getString(R.string.unsupport) + ")<br>"));
		}
	}
	
	/**
	 * Visits each style key except toExclude and checks whether its entry in bitmapCache still
	 * holds a live bitmap, requesting a collection once per key; the map entries and references
	 * themselves are left in place.
	 */
	private void releaseOtherCaches(String toExclude)
	 {
		
		 int len = styleNames.length; 
		 for(int x = 0 ; x < len; x++){
			 String s = styleNames[x];
			 
			  if(!s.equals(toExclude) && bitmapCache.get(s)!= null){
				  if( ((SoftReference<Bitmap>)bitmapCache.get(s)).get()!= null){
					  try {
						throw new NullPointerException ();
					} catch (Exception e) {
						e.printStackTrace();
					}
				  }  
			  }
			  System.gc();	 
		 }
		 
	 }
	
	/**
	 * Reads the single character at index as a flag, so isFlagSet("101", 1) is false; an index at
	 * or past the string length throws StringIndexOutOfBoundsException.
	 */
	static boolean isFlagSet(String flags, int index) {
		return flags.substring(index, index + 1).equals("1");
	}
	
	/**
	 * Must run after setContentView and before applyStyle, which uses every field bound here, and
	 * before registering receivers whose callbacks touch these views.
	 */
	private void initViews(){
		
		int level = preferences.getInt("bv", 100);
		rootLayout = (RelativeLayout)findViewById(R.id.parentLayout);
		titleLayout = (RelativeLayout)findViewById(R.id.title_rela);
		settingBar = (LinearLayout)findViewById(R.id.setting_bar);
		batteryImage = (ImageView)findViewById(R.id.modify_image);
		batteryPercent = (TextView)findViewById(R.id.battery_percent);
		usageList = (ListView)findViewById(R.id.usetime_state);
		switchButton = (Button)findViewById(R.id.btn_switch);
		settingsButton = (Button)findViewById(R.id.settings);
		modifyButton = (ImageView)findViewById(R.id.modify_image);
		moreAppButton = (ImageView)findViewById(R.id.moreapp);
		modifyButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		moreAppButton.setOnClickListener(this);
		// saving was read from preferences in onCreate, so the button shows the stored state from
		// the start; applyStyle later swaps in the style's own image.
		if(saving){
			switchButton.setBackgroundResource(R.drawable.button_on);
		} else {
			switchButton.setBackgroundResource(R.drawable.button_off);
		}
		switchButton.setOnClickListener(this);
		batteryRenderer = new BatteryRenderer(this);

		
		//ViewPager
		pager = (ViewPager)findViewById(R.id.viewpager);
		LayoutInflater lif=LayoutInflater.from(this);
		// Both pages are inflated without a parent and handed to ViewPagerAdapter as its page
		// list.
		switchsPage=(LinearLayout)lif.inflate(R.layout.switchs, null);
		chargeStatePage=(LinearLayout)lif.inflate(R.layout.charge_state, null);
		List<View> list = new ArrayList<View> ();
		// List order fixes the page indices: 0 is the switches and 1 the charge state, which the
		// charging callbacks rely on with setCurrentItem.
		list.add(switchsPage);//switch
		list.add(chargeStatePage);//charge icon
		ViewPagerAdapter adapter = new ViewPagerAdapter(this,list);
		pager.setAdapter(adapter);
		chargeIcon = (ImageView)findViewById(R.id.charge_adapter);
		moreAppButton = (ImageView)findViewById(R.id.moreapp);
		moreAppButton.setImageResource(R.drawable.moreapp);
		
		// Every child is cast to ImageView, so a child of another type in the switches layout
		// throws ClassCastException here.
		switchIcons = new ImageView[switchsPage.getChildCount()];
		int size = switchsPage.getChildCount();
		
		for(int i = 0; i < size; i++){
			switchIcons[i] = (ImageView)switchsPage.getChildAt(i);
			// Each icon gets its own ToggleClickListener bound to this activity.
			switchIcons[i].setOnClickListener(new ToggleClickListener(this));
		}
		
		WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		// Example: stored "bluetooth" true with a live state of 0 gives true XOR false, so it
		// differs; any non-zero live state counts as on.
		bluetoothDiffers = preferences.getBoolean("bluetooth", false ) ^ (BrightnessHelper.getBluetoothState(getBaseContext()) != 0);
		boolean before = preferences.getBoolean("wifi", false );
		wifiDiffers = BrightnessHelper.isWifiEnabled(wifiManager) ^ before;
		
		// Either mismatch alone marks the state as changed; this is the only place in the activity
		// that sets the flag.
		if(wifiDiffers || bluetoothDiffers){
			stateChanged = true;
		} 
	}	
	
	/**
	 * Builds six duration labels from the stored health value "bhv" (default 1) and level "bv"
	 * (default 100), each with its own factor. Their order matches the icon array: standby, 2G
	 * call, 3G call, web, music and video; web and video share the factor 6.1, so they always show
	 * the same text.
	 */
	private void updateUsageList(){
		
		String[] labels = new String[6];
		float healthValue = preferences.getFloat("bhv", 1f);
		int bv = preferences.getInt("bv", 100);
		labels[0] = BatteryUtils.formatDuration(healthValue, bv, 210f);
		labels[1] = BatteryUtils.formatDuration(healthValue, bv, 4f);
		labels[2] = BatteryUtils.formatDuration(healthValue, bv, 2.5f);
		labels[3] = BatteryUtils.formatDuration(healthValue, bv, 6.1f);
		labels[4] = BatteryUtils.formatDuration(healthValue, bv, 3.2f);
		labels[5] = BatteryUtils.formatDuration(healthValue, bv, 6.1f);
		
		// The first call creates the adapter with the fixed icons and attaches it; later calls
		// only replace the labels, so the icon set cannot change after creation.
		if(usageAdapter==null){
			usageAdapter = new UseTypeAdapter(this, new int[]{
					R.drawable.wait_default, R.drawable.call2g_default, R.drawable.call3g_default,
					R.drawable.web_default, R.drawable.music_default, R.drawable.video_default
				},labels);
			usageList.setAdapter(usageAdapter);
		} else {
			usageAdapter.setLabels(labels);
		}
		
	}
	
	/**
	 * open the settings screen
	 */
	
	private void openSettings() {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}
	
	/**
	 * -1 makes the next applyStyle use the live airplane reading for that icon.
	 */
	static void resetAirplaneState(BatterySaverActivity activity) {
		activity.airplaneState = -1;
	}
	
	/**
	 * ACTION_SENDTO with a mailto URI targets mail apps only. The body is the device model, SDK
	 * and release joined by underscores, then a newline and the feedback declaration text. With no
	 * mail app, the ActivityNotFoundException is printed and nothing is shown to the user.
	 */
	static void sendFeedback(BatterySaverActivity activity) {
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:support@mail.example"));
			intent.putExtra(Intent.EXTRA_SUBJECT, "One Touch Battery Saver feedback");
			StringBuffer sb = new StringBuffer();
			sb.append(Build.MODEL).append("_");
			sb.append(Build.VERSION.SDK).append("_");
			intent.putExtra(Intent.EXTRA_TEXT,
					sb.append(Build.VERSION.RELEASE).append("\n")
					.append(activity.getText(R.string.feedback_declaration)).toString());
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onUpdate() {
		preferences.getFloat("bhv", 1f);
		int bv = preferences.getInt("bv", 100);
		System.gc();
		// Only the coolblack style sets alternateRender, so every other style draws through
		// createLevelBitmap.
		if(!this.alternateRender ){
			batteryBitmap = batteryRenderer.createLevelBitmap(batteryOutline,batteryFill, bv);
		}  else {
			batteryBitmap = batteryRenderer.createBatteryBitmap(batteryOutline,batteryFill, bv);
		}
		
		// The new bitmap replaces the shown one; the previous one is not recycled here, only the
		// last one is released in onDestroy.
		batteryImage.setImageBitmap(batteryBitmap);
		batteryPercent.setText(bv + "%");
		charging = true;
		updateUsageList();
	
		// charging has just been set true, so the level alone decides how many lamps light: for
		// example 85 lights two lamps and the first arrow.
		updateLightIcons(bv);
		
	}
	
	/**
	 * Runs on each charging-status callback; the two flags make the pager jump and the ticker
	 * thread happen once per session even if this fires repeatedly.
	 */
	@Override
	public final void onChargingStarted(){
		charging = true;
		if(!pagerSwitched){
			pager.setCurrentItem(1);
			pagerSwitched = true; 
		}
		// Lamps are painted from the stored level, because the status callback carries no level of
		// its own.
		updateLightIcons(preferences.getInt("bv", 100));
		if(showChargeIcon){
			chargeIcon.setVisibility(View.VISIBLE);			
		}
		if(!chargeThreadStarted){
			new Thread(chargeRunnable).start();
			chargeThreadStarted = true;
		}
	}
	
	
	
	@Override
	public final void onChargingStopped(){
		// charging must be false before updateLightIcons so the call takes the plain-icon branch.
		charging = false;
		updateLightIcons(0);
		chargeIcon.setImageResource(chargingIcon1);
		chargeIcon.setVisibility(View.GONE);
		pager.setCurrentItem(0);
		// Clearing both flags lets the next charging session jump to page 1 again and start a new
		// ticker thread.
		chargeThreadStarted = false;
		pagerSwitched = false;
		
	}
	
	/**
	 * Reads the chosen style class name from preferences and restyles every view to match. The
	 * shared flags and offsets are reset first, so a style that does not set them gets the
	 * defaults. A name matching no branch leaves only those resets applied. The stored style falls
	 * back to DefaultColorfulBatteryView when none is saved.
	 */
	public final void applyStyle() {
		
		String styleName = preferences.getString("battery_style",DefaultColorfulBatteryView.class.getName());
		
		Resources r = this.getResources();
		// These resets run before any branch so that settings made by one style, such as a hidden
		// percent or a disabled charge icon, do not leak into the next. Layout params, text colors
		// and the extra views made visible are not reset, so those carry over within the same
		// activity.
		this.alternateRender = false;
		this.showChargeIcon = true;
		batteryPercent.setVisibility(View.VISIBLE);
		leftOffset = 0;
		topOffset = 0;
		
		// The three default branches differ only in the outline and fill drawables; they share
		// cache key 0, the same background image and the same default icon set.
		if(styleName.equals(DefaultColorfulBatteryView.class.getName())){
			batteryOutline = R.drawable.battery_out_defaultcolorful;
			batteryFill = R.drawable.battery_in_defaultcolorful;
			chargingIcon1 = R.drawable.charging1_default;
			chargingIcon2 = R.drawable.charging2_default;
			
			settingBar.setBackgroundResource(R.drawable.setting_bar);
			titleLayout.setBackgroundResource(R.drawable.batterytitle_bg);
			pager.setBackgroundResource(R.drawable.switchs_background);
			
			BitmapDrawable bd;
			
			// A decode happens when the key was never cached or the collector has cleared its
			// bitmap; otherwise the cached bitmap is wrapped in a new drawable.
			if(bitmapCache.get(styleNames[0])==null || ((SoftReference<Bitmap>)bitmapCache.get(styleNames[0])).get()==null){
				
				Bitmap   bm = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.default_bg));
				
				bd = new  BitmapDrawable(bm);  
				// While the BitmapDrawable is set as the background, it holds the bitmap strongly,
				// so the soft reference can only be cleared after another background replaces it.
				SoftReference  rf = new SoftReference(bm);
				
				bitmapCache.put( styleNames[0], rf);
			} else {
				
				bd = new BitmapDrawable(((SoftReference<Bitmap>)bitmapCache.get(styleNames[0])).get());
				
			}
			
			 releaseOtherCaches(styleNames[0]);
			 
			rootLayout.setBackgroundDrawable(bd);
			
			if(saving){
				switchButton.setBackgroundResource(R.drawable.button_on);
			} else {
				switchButton.setBackgroundResource(R.drawable.button_off);
			}
			
			if(usageAdapter!=null){
				usageAdapter.resetBackground();
			}
			
			// The live wifi reading sets the icon first; the wifiState check further down can
			// override it when it is 0 or 1.
			if (BrightnessHelper.isWifiEnabled(((WifiManager) getSystemService(Context.WIFI_SERVICE)))) {
		       switchIcons[0].setImageResource(R.drawable.wifi_on);
		     } else {
		    	 switchIcons[0].setImageResource(R.drawable.wifi); 
		     }
			
			// A bluetooth state of 0 is treated as off and any other value as on.
			if (BrightnessHelper.getBluetoothState(this) == 0) {
		    	 switchIcons[1].setImageResource(R.drawable.bluetooth); 
		     } else {
			  switchIcons[1].setImageResource(R.drawable.bluetooth_on);
		     }
			
			 if (BrightnessHelper.isGpsEnabled(this)) {
			        switchIcons[2].setImageResource(R.drawable.gps_on);
			     } else {
			    	 switchIcons[2].setImageResource(R.drawable.gps); 
			     }
			 
			 if (!BrightnessHelper.isAirplaneModeOn(this)) {
			    	 switchIcons[3].setImageResource(R.drawable.airpalne); 
			 } else {
			        switchIcons[3].setImageResource(R.drawable.airpalne_on);
			     } 
			 
			 // Bands on the 0 to 255 scale: below 0 shows the automatic icon; 0 to 76 gives
			 // brightness0; 77 to 127 gives brightness1; 128 to 229 gives brightness2; and 230 to
			 // 255 gives brightness3, since the bounds are 76.5, 127.5 and 229.5.
			 int brightness = BrightnessHelper.getBrightness(this);
				if (brightness < 0) {
					switchIcons[4].setImageResource(R.drawable.brightness_a);
				} else if (brightness <= (0.3f * 255)) {
					switchIcons[4].setImageResource(R.drawable.brightness0);
				} else if ((brightness < (0.5f * 255)) && brightness > (0.3f * 255)) {
					switchIcons[4].setImageResource(R.drawable.brightness1);
				} else if (brightness >=(0.5f * 255) && ((brightness < (0.9f * 255)) )) {
					switchIcons[4].setImageResource(R.drawable.brightness2); 
				} else if (brightness > (0.9f * 255)) {
					switchIcons[4].setImageResource(R.drawable.brightness3);
					
				}
				
				// Cached toggle states win over the live readings above: 1 or 0 forces the icon,
				// and -1 leaves the live result.
				if(this.wifiState == 1){
					switchIcons[0].setImageResource(R.drawable.wifi_on);
				} else if(this.wifiState == 0 ){
					switchIcons[0].setImageResource(R.drawable.wifi); 
				}
				
				if(this.bluetoothState == 1 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth_on); 
				} else if(this.bluetoothState == 0 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth); 
				}
				
				if(this.airplaneState == 1 ){
					switchIcons[3].setImageResource(R.drawable.airpalne_on);
				} else if(this.airplaneState == 0 ){
					switchIcons[3].setImageResource(R.drawable.airpalne); 
				}
				
		} else if(styleName.equals(DefaultBlueBatteryView.class.getName())){
			batteryOutline = R.drawable.battery_out_defaultblue;
			batteryFill = R.drawable.battery_in_defaultblue;
			chargingIcon1 = R.drawable.charging1_default;
			chargingIcon2 = R.drawable.charging2_default;
			settingBar.setBackgroundResource(R.drawable.setting_bar);
			
			titleLayout.setBackgroundResource(R.drawable.batterytitle_bg);
			pager.setBackgroundResource(R.drawable.switchs_background);
			
			BitmapDrawable bd ;
			
			
			if(bitmapCache.get(styleNames[0])==null || ((SoftReference<Bitmap>)bitmapCache.get(styleNames[0])).get()==null){
				
				Bitmap   bm = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.default_bg));
				
				bd = new  BitmapDrawable(bm);  
				SoftReference  rf = new SoftReference(bm);
				
				bitmapCache.put(styleNames[0],  rf);
			} else {
				
				bd = new BitmapDrawable(((SoftReference<Bitmap>)bitmapCache.get(styleNames[0])).get());
				
			}
			
			releaseOtherCaches(styleNames[0]);
			
			rootLayout.setBackgroundDrawable(bd);
			if(saving){
				switchButton.setBackgroundResource(R.drawable.button_on);
			} else {
				switchButton.setBackgroundResource(R.drawable.button_off);
			}
			
			if(usageAdapter!=null){
				usageAdapter.resetBackground();
			}
			
			if (BrightnessHelper.isWifiEnabled(((WifiManager) getSystemService(Context.WIFI_SERVICE)))) {
		       switchIcons[0].setImageResource(R.drawable.wifi_on);
		     } else {
		    	 switchIcons[0].setImageResource(R.drawable.wifi); 
		     }
			
			if (BrightnessHelper.getBluetoothState(this) == 0) {
		    	 switchIcons[1].setImageResource(R.drawable.bluetooth); 
		     } else {
			  switchIcons[1].setImageResource(R.drawable.bluetooth_on);
		     }
			
			 if (BrightnessHelper.isGpsEnabled(this)) {
			        switchIcons[2].setImageResource(R.drawable.gps_on);
			     } else {
			    	 switchIcons[2].setImageResource(R.drawable.gps); 
			     }
			 
			 if (!BrightnessHelper.isAirplaneModeOn(this)) {
			    	 switchIcons[3].setImageResource(R.drawable.airpalne); 
			 } else {
			        switchIcons[3].setImageResource(R.drawable.airpalne_on);
			     }
			 
			 int brightness = BrightnessHelper.getBrightness(this);
				if (brightness < 0) {
					switchIcons[4].setImageResource(R.drawable.brightness_a);
				} else if (brightness <= (0.3f * 255)) {
					switchIcons[4].setImageResource(R.drawable.brightness0);
				} else if ((brightness < (0.5f * 255)) && brightness > (0.3f * 255)) {
					switchIcons[4].setImageResource(R.drawable.brightness1);
				} else if (brightness >=(0.5f * 255) && ((brightness < (0.9f * 255)) )) {
					switchIcons[4].setImageResource(R.drawable.brightness2); 
				} else if (brightness > (0.9f * 255)) {
					switchIcons[4].setImageResource(R.drawable.brightness3);
					
				}
				
				if(this.wifiState == 1){
					switchIcons[0].setImageResource(R.drawable.wifi_on);
				} else if(this.wifiState == 0 ){
					switchIcons[0].setImageResource(R.drawable.wifi); 
				}
				
				if(this.bluetoothState == 1 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth_on); 
				} else if(this.bluetoothState == 0 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth); 
				}
				
				if(this.airplaneState == 1 ){
					switchIcons[3].setImageResource(R.drawable.airpalne_on);
				} else if(this.airplaneState == 0 ){
					switchIcons[3].setImageResource(R.drawable.airpalne); 
				}
		} 
		else if(styleName.equals(DefaultGreenBatteryView.class.getName())){
			batteryOutline = R.drawable.battery_out_defaultgreen;
			batteryFill = R.drawable.battery_in_defaultgreen;
			chargingIcon1 = R.drawable.charging1_default;
			chargingIcon2 = R.drawable.charging2_default;
			
			settingBar.setBackgroundResource(R.drawable.setting_bar);
			
			titleLayout.setBackgroundResource(R.drawable.batterytitle_bg);
			pager.setBackgroundResource(R.drawable.switchs_background);
			
			BitmapDrawable bd;
			
			if(bitmapCache.get(styleNames[0])==null || ((SoftReference<Bitmap>)bitmapCache.get(styleNames[0])).get()==null){
				
				Bitmap   bm = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.default_bg));
				
				bd = new  BitmapDrawable(bm);  
				SoftReference  rf = new SoftReference(bm);
				
				bitmapCache.put( styleNames[0], rf);
			} else {
				
				bd = new BitmapDrawable(((SoftReference<Bitmap>)bitmapCache.get(styleNames[0])).get());
				
			}
			 releaseOtherCaches(styleNames[0]);
			 
			rootLayout.setBackgroundDrawable(bd);
			if(saving){
				switchButton.setBackgroundResource(R.drawable.button_on);
			} else {
				switchButton.setBackgroundResource(R.drawable.button_off);
			}
			
			if(usageAdapter!=null){
				usageAdapter.resetBackground();
			}
			
			if (BrightnessHelper.isWifiEnabled(((WifiManager) getSystemService(Context.WIFI_SERVICE)))) {
		       switchIcons[0].setImageResource(R.drawable.wifi_on);
		     } else {
		    	 switchIcons[0].setImageResource(R.drawable.wifi); 
		     }
			
			if (BrightnessHelper.getBluetoothState(this) == 0) {
		    	 switchIcons[1].setImageResource(R.drawable.bluetooth); 
		     } else {
			  switchIcons[1].setImageResource(R.drawable.bluetooth_on);
		     }
			
			 if (BrightnessHelper.isGpsEnabled(this)) {
			        switchIcons[2].setImageResource(R.drawable.gps_on);
			     } else {
			    	 switchIcons[2].setImageResource(R.drawable.gps); 
			     }
			 
			 if (!BrightnessHelper.isAirplaneModeOn(this)) {
			    	 switchIcons[3].setImageResource(R.drawable.airpalne); 
			 } else {
			        switchIcons[3].setImageResource(R.drawable.airpalne_on);
			     }
			 
			 int brightness = BrightnessHelper.getBrightness(this);
				if (brightness < 0) {
					switchIcons[4].setImageResource(R.drawable.brightness_a);
				} else if (brightness <= (0.3f * 255)) {
					switchIcons[4].setImageResource(R.drawable.brightness0);
				} else if ((brightness < (0.5f * 255)) && brightness > (0.3f * 255)) {
					switchIcons[4].setImageResource(R.drawable.brightness1);
				} else if (brightness >=(0.5f * 255) && ((brightness < (0.9f * 255)) )) {
					switchIcons[4].setImageResource(R.drawable.brightness2); 
				} else if (brightness > (0.9f * 255)) {
					switchIcons[4].setImageResource(R.drawable.brightness3);
					
				}
				
				if(this.wifiState == 1){
					switchIcons[0].setImageResource(R.drawable.wifi_on);
				} else if(this.wifiState == 0 ){
					switchIcons[0].setImageResource(R.drawable.wifi); 
				}
				
				if(this.bluetoothState == 1 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth_on); 
				} else if(this.bluetoothState == 0 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth); 
				}
				
				if(this.airplaneState == 1 ){
					switchIcons[3].setImageResource(R.drawable.airpalne_on);
				} else if(this.airplaneState == 0 ){
					switchIcons[3].setImageResource(R.drawable.airpalne); 
				}
		}
		//simpleblue
		else if(styleName.equals(SimpleBlueBatteryView.class.getName())){
			// Example: at density 2 this gives leftOffset -140 and topOffset 80.
			leftOffset = -(int)(70*density);
			topOffset = (int)(40*density);
			batteryOutline = R.drawable.battery_out_simpleblue;
			batteryFill = R.drawable.battery_in_simpleblue;
			chargingIcon1 = R.drawable.charging1_simpleblue;
			chargingIcon2 = R.drawable.charging2_simpleblue;
			
			// No other branch resets this color, so the percent text stays black after switching
			// away from this style within the same activity.
			batteryPercent.setTextColor(Color.BLACK);
			// Pins the more-apps button to the parent's right edge, 12 units in from the right and
			// 42 down, each scaled by density.
			RelativeLayout.LayoutParams 	rp2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			
			rp2.rightMargin =(int)(12*density);
			rp2.topMargin =(int)(42*density);
			moreAppButton.setLayoutParams(rp2);
			
			
			BitmapDrawable bd;
			
			if(bitmapCache.get(styleNames[1])==null || ((SoftReference<Bitmap>)bitmapCache.get(styleNames[1])).get()==null){
				
				Bitmap   bm = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.background_simpleblue));
				
				bd = new  BitmapDrawable(bm);  
				SoftReference  rf = new SoftReference(bm);
				
				bitmapCache.put(styleNames[1] , rf);
			} else {
				
				bd = new BitmapDrawable(((SoftReference<Bitmap>)bitmapCache.get(styleNames[1])).get());
				
			}
			
			releaseOtherCaches(styleNames[1]);
			rootLayout.setBackgroundDrawable(bd);
			// Clearing these three backgrounds lets the full-screen simple blue image show through
			// the title, setting bar and pager.
			titleLayout.setBackgroundColor(Color.TRANSPARENT);
			settingBar.setBackgroundColor(Color.TRANSPARENT);
			pager.setBackgroundColor(Color.TRANSPARENT);
			
			if(saving){
				switchButton.setBackgroundResource(R.drawable.start_on_simpleblue);
			} else {
				switchButton.setBackgroundResource(R.drawable.start_off_simpleblue);
			}
			
			
			settingsButton.setBackgroundResource(R.drawable.btn_setting_simpleblue);
			usageList.setBackgroundResource(R.drawable.listview_back_simpleblue);
			usageList.setDivider(r.getDrawable(R.drawable.listview_item_back_simpleblue));
			
			if (BrightnessHelper.isWifiEnabled(((WifiManager) getSystemService(Context.WIFI_SERVICE)))) {
		        switchIcons[0].setImageResource(R.drawable.wifi_on);
		     } else {
		    	 switchIcons[0].setImageResource(R.drawable.wifi); 
		     }
			// This style checks the cached wifi state straight after the live reading, while
			// bluetooth, GPS, airplane and brightness use its own icon set.
			if(this.wifiState == 1){
				switchIcons[0].setImageResource(R.drawable.wifi_on);
			} else if(this.wifiState == 0 ){
				switchIcons[0].setImageResource(R.drawable.wifi); 
			}
			 if (BrightnessHelper.getBluetoothState(this) == 0) {
			    	 switchIcons[1].setImageResource(R.drawable.bluetooth_simpleblue); 
			     } else {
				  switchIcons[1].setImageResource(R.drawable.bluetooth_on_simpleblue);
			     }
			 
			 
			 if(this.bluetoothState == 1 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth_on_simpleblue); 
				} else if(this.bluetoothState == 0 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth_simpleblue); 
				}
			 
			 if (BrightnessHelper.isGpsEnabled(this)) {
			        switchIcons[2].setImageResource(R.drawable.gps_on_simpleblue);
			     } else {
			    	 switchIcons[2].setImageResource(R.drawable.gps_simpleblue); 
			     }
			 
			 if (!BrightnessHelper.isAirplaneModeOn(this)) {
			    	 switchIcons[3].setImageResource(R.drawable.airpalne_simpleblue); 
			 } else {
			        switchIcons[3].setImageResource(R.drawable.airpalne_on_simpleblue);
			     } 
			 
			 
			 
			 if(this.airplaneState == 1 ){
					switchIcons[3].setImageResource(R.drawable.airpalne_on_simpleblue);
				} else if(this.airplaneState == 0 ){
					switchIcons[3].setImageResource(R.drawable.airpalne_simpleblue); 
				}
			 
			int brightness = BrightnessHelper.getBrightness(this);
			if (brightness < 0) {
				switchIcons[4].setImageResource(R.drawable.brightness_a_simpleblue);
			} else if (brightness <= (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness0_simpleblue);
			} else if ((brightness < (0.5f * 255)) && brightness > (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness1_simpleblue);
			} else if (brightness >=(0.5f * 255) && ((brightness < (0.9f * 255)) )) {
				switchIcons[4].setImageResource(R.drawable.brightness2_simpleblue); 
			} else if (brightness > (0.9f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness3_simpleblue);
				
			}	
			 
		}
		
		//game
		else if(styleName.equals(GameBatteryView.class.getName())){
			batteryOutline = R.drawable.battery_out_game;
			batteryFill = R.drawable.battery_in_game;
			chargingIcon1 = R.drawable.charging1_game;
			// Only the first charging frame is set for this style, and the charge icon is
			// disabled.
			this.showChargeIcon = false;
			if(usageAdapter!=null){
				// This recolor is skipped while the adapter does not exist yet, which is the case
				// until updateUsageList first runs from onResume.
				usageAdapter.setItemTextColor(Color.parseColor("#FF6d6118"));
			}
			
			
			BitmapDrawable bd;
			
			if(bitmapCache.get(styleNames[2])==null || ((SoftReference<Bitmap>)bitmapCache.get(styleNames[2])).get()==null){
				
				Bitmap   bm = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.background_game));
				
				bd = new  BitmapDrawable(bm);  
				SoftReference  rf = new SoftReference(bm);
				
				bitmapCache.put(styleNames[2], rf);
			} else {
				
				bd = new BitmapDrawable(((SoftReference<Bitmap>)bitmapCache.get(styleNames[2])).get());
				
			}
			releaseOtherCaches(styleNames[2]);
			
			rootLayout.setBackgroundDrawable(bd);
			titleLayout.setBackgroundResource(R.drawable.battery_back_game);
			settingBar.setBackgroundColor(Color.TRANSPARENT);
			usageList.setBackgroundResource(R.drawable.listview_back_game);
			pager.setBackgroundResource(R.drawable.switchs_background_game);
			if(saving){
				switchButton.setBackgroundResource(R.drawable.start_on_game);
			} else {
				switchButton.setBackgroundResource(R.drawable.start_off_game);
			}
			usageList.setDivider(r.getDrawable(R.drawable.listview_item_back_game));
			settingsButton.setBackgroundResource(R.drawable.btn_setting_game);
			
			RelativeLayout.LayoutParams 	rp0 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The battery image spans the full width, 30 units below its anchor.
			rp0.topMargin = (int)(30*density);
			batteryImage.setLayoutParams(rp0);
			
			// The existing params object is changed in place and set back, so the shift builds on
			// whatever margins the bar already has.
			RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)settingBar.getLayoutParams();
			
			RelativeLayout.LayoutParams 	rp1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			rp1.topMargin =(int)(60*density);
			rp1.leftMargin = (int)(160*density);
			// Once this subtraction has pushed topMargin below zero, later calls skip the block,
			// so the onResume reapplication does not move the bar again. For example, an original
			// 20 px at density 1 becomes 20 - 85 = -65.
			if(ll.topMargin >= 0){
				ll.topMargin -= (int)(85*density);  
				ll.bottomMargin = (int)(22*density);
				ll.leftMargin = (int)(32*density);
				settingBar.setLayoutParams(ll);
				batteryPercent.setLayoutParams(rp1);
				RelativeLayout.LayoutParams 	rp2 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				rp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				
				rp2.rightMargin =(int)(12*density);
				rp2.topMargin =(int)(52*density);
				moreAppButton.setLayoutParams(rp2);
				
			}
			
			if (BrightnessHelper.isWifiEnabled(((WifiManager) getSystemService(Context.WIFI_SERVICE)))) {
		        switchIcons[0].setImageResource(R.drawable.wifi_on);
		     } else {
		    	 switchIcons[0].setImageResource(R.drawable.wifi); 
		     }
			
			if(this.wifiState == 1){
				switchIcons[0].setImageResource(R.drawable.wifi_on);
			} else if(this.wifiState == 0 ){
				switchIcons[0].setImageResource(R.drawable.wifi); 
			}
			 if (BrightnessHelper.getBluetoothState(this) == 0) {
			    	 switchIcons[1].setImageResource(R.drawable.bluetooth_game); 
			     } else {
				  switchIcons[1].setImageResource(R.drawable.bluetooth_on_game);
			     }
			 
			 
			
			 if(this.bluetoothState == 1 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth_on_game); 
				} else if(this.bluetoothState == 0 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth_game); 
				}
			 
			 if (BrightnessHelper.isGpsEnabled(this)) {
			        switchIcons[2].setImageResource(R.drawable.gps_on_game);
			     } else {
			    	 switchIcons[2].setImageResource(R.drawable.gps_game); 
			     }
			 
			 if (!BrightnessHelper.isAirplaneModeOn(this)) {
			    	 switchIcons[3].setImageResource(R.drawable.airpalne_game); 
			 } else {
			        switchIcons[3].setImageResource(R.drawable.airpalne_on_game);
			     } 
			 
			 if(this.airplaneState == 1 ){
					switchIcons[3].setImageResource(R.drawable.airpalne_on_game);
				} else if(this.airplaneState == 0 ){
					switchIcons[3].setImageResource(R.drawable.airpalne_game); 
				}
			 
			int brightness = BrightnessHelper.getBrightness(this);
			if (brightness < 0) {
				switchIcons[4].setImageResource(R.drawable.brightness_a_game);
			} else if (brightness <= (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness0_game);
			} else if ((brightness < (0.5f * 255)) && brightness > (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness1_game);
			} else if (brightness >=(0.5f * 255) && ((brightness < (0.9f * 255)) )) {
				switchIcons[4].setImageResource(R.drawable.brightness2_game); 
			} else if (brightness > (0.9f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness3_game);
				
			}	
			
		}  
		//wood
		else if(styleName.equals(WoodBatteryView.class.getName())){
			leftOffset = (int)(-50*density);
			topOffset = (int)(40*density);
			batteryOutline = R.drawable.battery_out_wood;
			batteryFill = R.drawable.battery_in_wood;
			chargingIcon1 = R.drawable.charging1_wood;
			chargingIcon2 = R.drawable.charging2_wood;
			BitmapDrawable bd ;
			
			if(bitmapCache.get(styleNames[3])==null || ((SoftReference<Bitmap>)bitmapCache.get(styleNames[3])).get()==null){
				
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 2 halves each dimension, so an 800 by 1280 source decodes to 400 by
				// 640, a quarter of the pixels.
				opts.inSampleSize = 2;
				Bitmap   bm = BitmapFactory.decodeStream(getResources().openRawResource
						(R.drawable.background_wood), null, opts);
				bd = new  BitmapDrawable(bm);  
				SoftReference  rf = new SoftReference(bm);
				
				bitmapCache.put(styleNames[3], rf);
			} else {
				bd = new BitmapDrawable(((SoftReference<Bitmap>)bitmapCache.get(styleNames[3])).get());
				
			}
			
			 
			releaseOtherCaches(styleNames[3]);
			
			if(usageAdapter!=null){
				usageAdapter.setItemTextColor(Color.BLACK);
			}
			
			rootLayout.setBackgroundDrawable(bd);
			titleLayout.setBackgroundResource(R.drawable.battery_back_wood);
			settingBar.setBackgroundColor(Color.TRANSPARENT);
			settingsButton.setBackgroundResource(R.drawable.btn_setting_wood);
			usageList.setBackgroundResource(R.drawable.listview_back_wood);
			pager.setBackgroundColor(Color.TRANSPARENT);
			if(saving){
				switchButton.setBackgroundResource(R.drawable.start_on_wood);
			} else {
				switchButton.setBackgroundResource(R.drawable.start_off_wood);
			}
			usageList.setDivider(r.getDrawable(R.drawable.listview_item_back_wood));
			
			RelativeLayout.LayoutParams 	rp0 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rp0.topMargin = (int)(5*density);
			rp0.leftMargin = (int)(45*density);
			
			RelativeLayout.LayoutParams 	rp1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			rp1.topMargin =(int)(60*density);
			rp1.leftMargin = (int)(160*density);
			
			batteryImage.setLayoutParams(rp0);
			
			RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)settingBar.getLayoutParams();
			if(ll.topMargin >= 0){
				ll.topMargin -= (int)(66*density);
				// The list's params are cast to LinearLayout.LayoutParams, so its parent in the
				// layout must be a LinearLayout or this throws ClassCastException.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)usageList.getLayoutParams();
				lp.topMargin -= (int)(10*density);
				usageList.setLayoutParams(lp);
				// Padding is left 10, top 5, right 0 and bottom 20, each scaled by density.
				usageList.setPadding((int)(10*density), (int)(5*density), 0, (int)(20*density));
				ll.bottomMargin = (int)(10*density);
				settingBar.setLayoutParams(ll);
				
				batteryPercent.setLayoutParams(rp1);
				RelativeLayout.LayoutParams 	rp2 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				rp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				
				rp2.rightMargin =(int)(12*density);
				rp2.topMargin =(int)(42*density);
				moreAppButton.setLayoutParams(rp2);
			}
			
			if (BrightnessHelper.isWifiEnabled(((WifiManager) getSystemService(Context.WIFI_SERVICE)))) {
		        switchIcons[0].setImageResource(R.drawable.wifi_on);
		     } else {
		    	 switchIcons[0].setImageResource(R.drawable.wifi); 
		     }
			if(this.wifiState == 1){
				switchIcons[0].setImageResource(R.drawable.wifi_on);
			} else if(this.wifiState == 0 ){
				switchIcons[0].setImageResource(R.drawable.wifi); 
			}
			 if (BrightnessHelper.getBluetoothState(this) == 0) {
			    	 switchIcons[1].setImageResource(R.drawable.bluetooth_wood); 
			     } else {
				  switchIcons[1].setImageResource(R.drawable.bluetooth_on_wood);
			     }
			
			
			 if(this.bluetoothState == 1 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth_on_wood); 
				} else if(this.bluetoothState == 0 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth_wood); 
				}
			
			 if (BrightnessHelper.isGpsEnabled(this)) {
			        switchIcons[2].setImageResource(R.drawable.gps_on_wood);
			     } else {
			    	 switchIcons[2].setImageResource(R.drawable.gps_wood); 
			     }
			 
			 if (!BrightnessHelper.isAirplaneModeOn(this)) {
			    	 switchIcons[3].setImageResource(R.drawable.airpalne_wood); 
			 } else {
			        switchIcons[3].setImageResource(R.drawable.airpalne_on_wood);
			     } 
			 
			 if(this.airplaneState == 1 ){
					switchIcons[3].setImageResource(R.drawable.airpalne_on_wood);
				} else if(this.airplaneState == 0 ){
					switchIcons[3].setImageResource(R.drawable.airpalne_wood); 
				}
			
			int brightness = BrightnessHelper.getBrightness(this);
			if (brightness < 0) {
				switchIcons[4].setImageResource(R.drawable.brightness_a_wood);
			} else if (brightness <= (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness0_wood);
			} else if ((brightness < (0.5f * 255)) && brightness > (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness1_wood);
			} else if (brightness >=(0.5f * 255) && ((brightness < (0.9f * 255)) )) {
				switchIcons[4].setImageResource(R.drawable.brightness2_wood); 
			} else if (brightness > (0.9f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness3_wood);
				
			}	 
			
		}	
		//camouflage
		else if(styleName.equals(CamouflageBatteryView.class.getName())){
			batteryOutline = R.drawable.battery_out_camouflage;
			batteryFill = R.drawable.battery_in_camouflage;
			// Neither charging frame is set for this style, so chargingIcon1 and chargingIcon2
			// keep the previous style's values, and the charge icon is disabled.
			this.showChargeIcon = false;
			BitmapDrawable bd ;
			
			if(bitmapCache.get(styleNames[4])==null || ((SoftReference<Bitmap>)bitmapCache.get(styleNames[4])).get()==null){
				
				Bitmap   bm = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.background_camouflage));
				
				bd = new  BitmapDrawable(bm);  
				SoftReference  rf = new SoftReference(bm);
				
				bitmapCache.put(styleNames[4], rf);
			} else {
				bd = new BitmapDrawable(((SoftReference<Bitmap>)bitmapCache.get(styleNames[4])).get());
				
			}
			
			releaseOtherCaches(styleNames[4]);
			rootLayout.setBackgroundDrawable(bd);
			titleLayout.setBackgroundResource(R.drawable.battery_back_camouflage);
			settingBar.setBackgroundColor(Color.TRANSPARENT);
			settingsButton.setBackgroundResource(R.drawable.setting_off_camouflage);
			usageList.setBackgroundResource(R.drawable.listview_back_camouflage);
			pager.setBackgroundColor(Color.TRANSPARENT);
			
			if(saving){
				switchButton.setBackgroundResource(R.drawable.start_on_camouflage);
			} else {
				switchButton.setBackgroundResource(R.drawable.start_off_camouflage);
			}
			usageList.setDivider(r.getDrawable(R.drawable.listview_item_back_camouflage));
			
			RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)settingBar.getLayoutParams();
			
			RelativeLayout.LayoutParams 	rp0 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rp0.topMargin = (int)(35*density);
			batteryImage.setLayoutParams(rp0);
			if(ll.topMargin >= 0){
				// Same guard as the other styles: the shift of 65 units happens once, and the
				// bottom margin becomes negative 5 units.
				ll.topMargin -= (int)(65*density);  
				ll.bottomMargin = -(int)(5*density);
				settingBar.setLayoutParams(ll);
				RelativeLayout.LayoutParams 	rp2 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				rp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				
				rp2.rightMargin =(int)(12*density);
				rp2.topMargin =(int)(52*density);
				moreAppButton.setLayoutParams(rp2);
			}
			
			// This decorative view is made visible with its own background here, and no other
			// branch hides it again.
			View lv =  findViewById(R.id.lalian);
			lv.setBackgroundResource(R.drawable.add_camouflage2);
			lv.setVisibility(View.VISIBLE);
			
			if (BrightnessHelper.isWifiEnabled(((WifiManager) getSystemService(Context.WIFI_SERVICE)))) {
		        switchIcons[0].setImageResource(R.drawable.wifi_on);
		     } else {
		    	 switchIcons[0].setImageResource(R.drawable.wifi); 
		     }
			if(this.wifiState == 1){
				switchIcons[0].setImageResource(R.drawable.wifi_on);
			} else if(this.wifiState == 0 ){
				switchIcons[0].setImageResource(R.drawable.wifi); 
			}
			 if (BrightnessHelper.getBluetoothState(this) == 0) {
			    	 switchIcons[1].setImageResource(R.drawable.bluetooth_amouflage); 
			     } else {
				  switchIcons[1].setImageResource(R.drawable.bluetooth_on_amouflage);
			     }
			if(this.bluetoothState == 1 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth_on_amouflage); 
				} else if(this.bluetoothState == 0 ){
					switchIcons[1].setImageResource(R.drawable.bluetooth_amouflage); 
				}
			 if (BrightnessHelper.isGpsEnabled(this)) {
			        switchIcons[2].setImageResource(R.drawable.gps_on_amouflage);
			     } else {
			    	 switchIcons[2].setImageResource(R.drawable.gps_amouflage); 
			     }
			 
			 if (!BrightnessHelper.isAirplaneModeOn(this)) {
			    	 switchIcons[3].setImageResource(R.drawable.airpalne_amouflage); 
			 } else {
			        switchIcons[3].setImageResource(R.drawable.airpalne_on_amouflage);
			     } 
			 
			 if(this.airplaneState == 1 ){
					switchIcons[3].setImageResource(R.drawable.airpalne_on_amouflage);
				} else if(this.airplaneState == 0 ){
					switchIcons[3].setImageResource(R.drawable.airpalne_amouflage); 
				}
			
			int brightness = BrightnessHelper.getBrightness(this);
			if (brightness < 0) {
				switchIcons[4].setImageResource(R.drawable.brightness_a_amouflage);
			} else if (brightness <= (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness0_amouflage);
			} else if ((brightness < (0.5f * 255)) && brightness > (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness1_amouflage);
			} else if (brightness >=(0.5f * 255) && ((brightness < (0.9f * 255)) )) {
				switchIcons[4].setImageResource(R.drawable.brightness2_amouflage); 
			} else if (brightness > (0.9f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness3_amouflage);
				
			}	
			
		}  
		//cowboy
		else if(styleName.equals(CowboyBatteryView.class.getName())){
			
			leftOffset = (int)(-3*density);
			topOffset = (int)(57*density);
			batteryOutline = R.drawable.battery_out_cowboy;
			batteryFill = R.drawable.battery_in_cowboy;
			chargingIcon1 = R.drawable.charging1_cowboy;
			// Both charging frames are the same drawable for this style, so any switch between the
			// two frames shows the same image.
			chargingIcon2 = R.drawable.charging1_cowboy;
			BitmapDrawable bd ;
			
			if(bitmapCache.get(styleNames[5])==null || ((SoftReference<Bitmap>)bitmapCache.get(styleNames[5])).get()==null){
				
				Bitmap   bm = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.background_cowboy));
				
				bd = new  BitmapDrawable(bm);  
				SoftReference  rf = new SoftReference(bm);
				
				bitmapCache.put(styleNames[5],  rf);
			} else {
				bd = new BitmapDrawable(((SoftReference<Bitmap>)bitmapCache.get(styleNames[5])).get());
				
			}
			
			releaseOtherCaches(styleNames[5]);
			
			rootLayout.setBackgroundDrawable(bd);
			titleLayout.setBackgroundResource(R.drawable.battery_back_cowboy);
			settingBar.setBackgroundColor(Color.TRANSPARENT);
			settingsButton.setBackgroundResource(R.drawable.setting_off_cowboy);
			usageList.setBackgroundResource(R.drawable.listview_back_cowboy);
			pager.setBackgroundResource(R.drawable.switchs_background_cowboy);
			if(saving){
				switchButton.setBackgroundResource(R.drawable.start_on_cowboy);
			} else {
				switchButton.setBackgroundResource(R.drawable.start_off_cowboy);
			}
			usageList.setDivider(r.getDrawable(R.drawable.listview_item_back_cowboy));
			
			RelativeLayout.LayoutParams rp0 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)settingBar.getLayoutParams();
			// A negative top margin pulls the battery image 8 units above its anchor.
			rp0.topMargin = -(int)(8*density);
			batteryImage.setLayoutParams(rp0);
			if(ll.topMargin >= 0){
				ll.topMargin -= (int)(60*density);
				ll.bottomMargin = (int)(8*density);
				
				settingBar.setLayoutParams(ll);   
				usageList.setPadding(0, (int)(5*density), 0,(int)(5*density));
				
				RelativeLayout.LayoutParams 	lp2 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp2.topMargin =(int)(50*density);
				lp2.leftMargin = (int)(160*density);
				
				batteryPercent.setLayoutParams(lp2);
				
				RelativeLayout.LayoutParams 	rp1 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				rp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				
				rp1.rightMargin =(int)(12*density);
				rp1.topMargin =(int)(42*density);
				moreAppButton.setLayoutParams(rp1);
			}   
			
			if (BrightnessHelper.isWifiEnabled(((WifiManager) getSystemService(Context.WIFI_SERVICE)))) {
		        switchIcons[0].setImageResource(R.drawable.wifi_on);
		     } else {
		    	 switchIcons[0].setImageResource(R.drawable.wifi); 
		     }
			 if (BrightnessHelper.getBluetoothState(this) == 0) {
			    	 switchIcons[1].setImageResource(R.drawable.bluetooth_cowboy); 
			     } else {
				  switchIcons[1].setImageResource(R.drawable.bluetooth_on_cowboy);
			     }
			 
			 if (BrightnessHelper.isGpsEnabled(this)) {
			        switchIcons[2].setImageResource(R.drawable.gps_on_cowboy);
			     } else {
			    	 switchIcons[2].setImageResource(R.drawable.gps_cowboy); 
			     }
			 
			 if (!BrightnessHelper.isAirplaneModeOn(this)) {
			    	 switchIcons[3].setImageResource(R.drawable.airpalne_cowboy); 
			 } else {
			        switchIcons[3].setImageResource(R.drawable.airpalne_on_cowboy);
			     } 
			
			int brightness = BrightnessHelper.getBrightness(this);
			if (brightness < 0) {
				switchIcons[4].setImageResource(R.drawable.brightness_a_cowboy);
				
			} else if (brightness <= (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness0_cowboy);
				
			} else if ((brightness < (0.5f * 255)) && brightness > (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness1_cowboy);
				
			} else if (brightness >=(0.5f * 255) && ((brightness < (0.9f * 255)) )) {
				switchIcons[4].setImageResource(R.drawable.brightness2_cowboy); 
			} else if (brightness > (0.9f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness3_cowboy);
				
			}
			
			if(this.wifiState == 1){
				switchIcons[0].setImageResource(R.drawable.wifi_on);
			} else if(this.wifiState == 0 ){
				switchIcons[0].setImageResource(R.drawable.wifi); 
			}
			
			if(this.bluetoothState == 1 ){
				switchIcons[1].setImageResource(R.drawable.bluetooth_on_cowboy); 
			} else if(this.bluetoothState == 0 ){
				switchIcons[1].setImageResource(R.drawable.bluetooth_cowboy); 
			}
			
			if(this.airplaneState == 1 ){
				switchIcons[3].setImageResource(R.drawable.airpalne_on_cowboy);
			} else if(this.airplaneState == 0 ){
				switchIcons[3].setImageResource(R.drawable.airpalne_cowboy); 
			}
			
		}  
		//coolblack
		else if(styleName.equals(CoolblackBatteryView.class.getName())){
			// Only this style hides the percent; the reset at the top of applyStyle shows it again
			// for the others.
			batteryPercent.setVisibility(View.GONE);
			batteryOutline = R.drawable.battery_out_coolblack;
			batteryFill = R.drawable.battery_in_coolblack;
			this.showChargeIcon = false;
			
			View blackTv = findViewById(R.id.last_titl_view);
			blackTv.setVisibility(View.VISIBLE);
			titleLayout.setBackgroundColor(Color.TRANSPARENT);
			settingBar.setBackgroundColor(Color.TRANSPARENT);
			settingsButton.setBackgroundResource(R.drawable.setting_off_coolblack);
			pager.setBackgroundResource(R.drawable.layout_btn_back_coolblack);
			 
			BitmapDrawable bd ;
			
			if(bitmapCache.get(styleNames[6])==null || ((SoftReference<Bitmap>)bitmapCache.get(styleNames[6])).get()==null){
				
				// The root background for this style is decoded from the list background drawable
				// and cached under key 6.
				Bitmap   bm = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.listview_back_coolblack));
				
				bd = new  BitmapDrawable(bm);  
				SoftReference  rf = new SoftReference(bm);
				
				bitmapCache.put(styleNames[6],  rf);
			} else {
				
				bd = new BitmapDrawable(((SoftReference<Bitmap>)bitmapCache.get(styleNames[6])).get());
				
			}
			
			releaseOtherCaches(styleNames[6]);
			rootLayout.setBackgroundDrawable(bd);
			if(saving){
				switchButton.setBackgroundResource(R.drawable.start_on_coolblack);
			} else {
				switchButton.setBackgroundResource(R.drawable.start_off_coolblack);
			}
			
			RelativeLayout.LayoutParams rp0 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rp0.topMargin = (int)(28*density);
			batteryImage.setLayoutParams(rp0);
			
			RelativeLayout.LayoutParams 	rp2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			
			rp2.rightMargin =(int)(12*density);
			rp2.topMargin =(int)(52*density);
			moreAppButton.setLayoutParams(rp2);
			
			// Set after the branch's layout work; it is only read in onUpdate, so it takes effect
			// on the next level update.
			this.alternateRender = true;
			if (BrightnessHelper.isWifiEnabled(((WifiManager) getSystemService(Context.WIFI_SERVICE)))) {
		        switchIcons[0].setImageResource(R.drawable.wifi_on);
		     } else {
		    	 switchIcons[0].setImageResource(R.drawable.wifi); 
		     }
			 
			if (BrightnessHelper.getBluetoothState(this) == 0) {
			    	 switchIcons[1].setImageResource(R.drawable.bluetooth_coolblack); 
			     } else {
				  switchIcons[1].setImageResource(R.drawable.bluetooth_on_coolblack);
			     }
			 
			
			 if (BrightnessHelper.isGpsEnabled(this)) {
			        switchIcons[2].setImageResource(R.drawable.gps_on_coolblack);
			     } else {
			    	 switchIcons[2].setImageResource(R.drawable.gps_coolblack); 
			     }
			 
			 if (!BrightnessHelper.isAirplaneModeOn(this)) {
			    	 switchIcons[3].setImageResource(R.drawable.airpalne_coolblack); 
			 } else {
			        switchIcons[3].setImageResource(R.drawable.airpalne_on_coolblack);
			     } 
			
			int brightness = BrightnessHelper.getBrightness(this);
			if (brightness < 0) {
				switchIcons[4].setImageResource(R.drawable.brightness_a_coolblack);
				
			} else if (brightness <= (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness0_coolblack);
				
			} else if ((brightness < (0.5f * 255)) && brightness > (0.3f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness1_coolblack);
				
			} else if (brightness >=(0.5f * 255) && ((brightness < (0.9f * 255)) )) {
				switchIcons[4].setImageResource(R.drawable.brightness2_coolblack); 
			} else if (brightness > (0.9f * 255)) {
				switchIcons[4].setImageResource(R.drawable.brightness3_coolblack);
				
			}
			
			if(this.wifiState == 1){
				switchIcons[0].setImageResource(R.drawable.wifi_on);
			} else if(this.wifiState == 0 ){
				switchIcons[0].setImageResource(R.drawable.wifi); 
			}
			
			if(this.bluetoothState == 1 ){
				switchIcons[1].setImageResource(R.drawable.bluetooth_on_coolblack); 
			} else if(this.bluetoothState == 0 ){
				switchIcons[1].setImageResource(R.drawable.bluetooth_coolblack); 
			}
			
			if(this.airplaneState == 1 ){
				switchIcons[3].setImageResource(R.drawable.airpalne_on_coolblack);
			} else if(this.airplaneState == 0 ){
				switchIcons[3].setImageResource(R.drawable.airpalne_coolblack); 
			}
			
		}  
		
	}
	
	public final void dismissProgress(){

		// The showing check makes a second call harmless, and the handler is notified only when a
		// dialog was actually closed.
		if(progressDialog != null && progressDialog.isShowing()){
			
			
			progressDialog.dismiss();
			dismissHandler.sendEmptyMessage(1);

		}	

	}
	

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor;
		switch (v.getId()) {
		// Opens the style picker without keeping it in history and finishes this activity, so a
		// return comes through a new instance whose onCreate and applyStyle load the chosen style.
		case R.id.modify_image:
			startActivity((new Intent(BatterySaverActivity.this,
					BatteryStyleSelectActivity.class))
					.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
			finish();
			
			break;
		case R.id.btn_switch:
			
			editor = preferences.edit();
			// The stored flag is flipped from its own stored value and committed before the apply
			// thread starts, so that thread can read the new value.
			editor.putBoolean("issaving",
					!preferences.getBoolean("issaving", false));
			editor.commit();
			SettingsApplyThread settingsApplyThread = new SettingsApplyThread(
					this);
			settingsApplyThread.start();
			// The in-memory flag is flipped separately; the button image only follows it the next
			// time applyStyle runs.
			saving = !saving;
			break;
		case R.id.settings:
			openSettings();
			break;
		}
	}

	/**
	 * When create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("batterysave",
				Context.MODE_PRIVATE);
		// Read before the first-run check so the field is set whichever path onCreate takes.
		saving = preferences.getBoolean("issaving", false);
		// The key defaults to true, so a fresh install goes to the guide. Calling finish inside
		// onCreate goes straight to onDestroy without onResume, and every view field is still null
		// there; both try blocks in onDestroy absorb the resulting exceptions.
		if (preferences.getBoolean("is_first_run", true)) {
			//finish activity and show guide UI. 
			startActivity(new Intent(this, GuideActivity.class));
			finish();
			return ;
		}

		// Must come before applyStyle, whose margins and offsets all multiply by density.
		density = DisplayScaleUtil.getScale(this);

		//start service
		startService(new Intent(this, BatteryChangeService.class));
		
		//show basic UI
		LayoutInflater infs = LayoutInflater.from(this);
		// Inflated without a parent and set as the whole content view, so findViewById calls in
		// initViews search this tree.
		View initView = infs.inflate(R.layout.first_skin,null);
		setContentView(initView);
		
		//init view(controller)
		initViews();
		// The style is applied before the receivers are registered, so a battery update that
		// arrives at once is drawn in it.
		applyStyle();
		
		batteryReceiver = new BatteryChangeReceiver();
		
		// The connectivity receiver gets the activity at construction, while the battery receiver
		// gets it through the two setters below.
		connectivityReceiver = new SystemStateReceiver(this);
		
		//register receivers
		batteryReceiver.setStatusListener(this);
		batteryReceiver.setLevelListener(this);
		batteryFilter = new IntentFilter();
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		
		// Registering for ACTION_BATTERY_CHANGED also delivers the last sticky battery intent,
		// which may reach onReceive before registerReceiver returns, so the callbacks are set
		// first. They need this activity's views, which initViews has bound above.
		registerReceiver(connectivityReceiver, filter);
		registerReceiver(batteryReceiver, batteryFilter);
		
		// getSharedPreferences returns the same instance for the same name, so this reassignment
		// leaves preferences pointing at the object loaded above.
		preferences = getSharedPreferences("batterysave",Context.MODE_PRIVATE);

		findViewById(R.id.admob);
	    
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single item with id 1, which onMenuItemSelected maps to the settings screen.
		menu.add(0, 1, 0, getResources().getString(R.string.setting)).setIcon(
				R.drawable.setting);
		getResources().getString(R.string.more);
		getResources().getString(R.string.rate);
		getResources().getString(R.string.feedback);
		return true;

	}
	/**
	 * when destroy
	 */
	@Override
	protected void onDestroy() {
		// Cleanup runs in two independent try blocks, so a failure while releasing views does not
		// stop the receivers from being unregistered.
		super.onDestroy();
		
		//release resources
		try {
			// If no level update ever arrived, batteryBitmap is null, this throws, and every later
			// step of the block, including dropping bitmapCache, is skipped.
			batteryBitmap.recycle();
			batteryBitmap = null;
			
			rootLayout.setBackgroundDrawable(null);
			settingBar.setBackgroundDrawable(null);
			batteryImage.setBackgroundDrawable(null);
			pager.setBackgroundDrawable(null);
			
			rootLayout = null;
			settingBar = null;
			batteryImage = null;
			pager = null;
			modifyButton.setImageBitmap(null);
			modifyButton = null;

			bitmapCache = null;
			moreAppButton.setImageBitmap(null);
			// Clears each toggle icon's background; the images set with setImageResource stay on
			// the views.
			for(int i = 0; i < switchIcons.length ; i++ ){
				switchIcons[i].setBackgroundDrawable(null);
			}
		}   catch (Exception e){
			
			e.printStackTrace();
		}
		
		try{
			// unregisterReceiver throws for a receiver that is not registered. That is swallowed
			// here, but a failure on the first call skips the second, leaving connectivityReceiver
			// registered.
			unregisterReceiver(batteryReceiver);  
			unregisterReceiver(connectivityReceiver);

		} catch(Exception e){
			
		}
		
		System.gc();   
		
	}
	
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			openSettings();
			break;
		// Opens a market search for the publisher's apps; with no market app installed, the
		// exception is printed and nothing else happens.
		case 3:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example+Publisher\"")));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;
		// Opens this app's own market page, built from getPackageName.
		case 4:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName())));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;
		// Shows a feedback dialog whose positive button is handled by ConfirmClickListener and
		// whose negative button is handled by DialogDismissListener, both bound to this activity.
		case 5:
			new AlertDialog.Builder(this).setTitle(
					getText(R.string.feedback)).setMessage(
					getText(R.string.feedback_info))
					.setPositiveButton(getText(R.string.feedback_send),
							new ConfirmClickListener(this))
					.setNegativeButton(getText(R.string.feedback_close),
							new DialogDismissListener(this)).show();
			break;
		case 6:
			// Finishes the activity and then ends the whole process, so services in the same
			// process stop as well.
			finish();
			System.exit(0);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	
	@Override
	protected void onResume() {
		
		// applyStyle runs on every resume, and therefore also right after onCreate, so a style
		// chosen on another screen appears on return. The usage list is built only once here;
		// later label changes come through onUpdate.
		super.onResume(); 
		applyStyle();	
		if(usageAdapter == null){
			updateUsageList();
		}
	} 

	
}
