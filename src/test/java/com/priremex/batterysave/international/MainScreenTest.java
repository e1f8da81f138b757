/*
 * Works the main battery screen as a user would, with native graphics so bitmaps are rendered for
 * real and sameAs compares pixels. setUp clears SettingsStore's static cache, marks the first run
 * as done, and sets manual brightness to 200; the brightness, saving and restore checks start from
 * these values. Tests send sticky battery broadcasts before open() and use await to poll worker
 * threads while idling the main looper. They cover the first-run redirect, the level picture and
 * estimates, the charge page, the quick switches, save and restore, the style picker and the menu.
 */
package com.priremex.batterysave.international;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.batteryview.BatteryRenderer;
import com.priremex.batterysave.international.guide.GuideActivity;
import com.samsung.ui.FlashActivity;

/** The main screen, BatterySaverActivity, as the user works it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
	Application app;
	SharedPreferences prefs;
	ContentResolver resolver;

	/** SettingsStore keeps the first application's prefs in a static; each test has a new application. */
	static void dropCachedStore() throws Exception {
		// Reads the private static field "prefs" by reflection and sets it to null; setUp calls
		// this before anything touches SettingsStore.
		java.lang.reflect.Field cached = SettingsStore.class.getDeclaredField("prefs");
		cached.setAccessible(true);
		cached.set(null, null);
	}

	@Before
	public void setUp() throws Exception {
		dropCachedStore();
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
		prefs = app.getSharedPreferences("batterysave", 0);
		// Without this, opening the screen would redirect to the guide, as the first test shows.
		prefs.edit().putBoolean("is_first_run", false).commit();
		// Manual mode at 200 is the starting point for the brightness steps and for the restored
		// value.
		Settings.System.putInt(resolver, "screen_brightness_mode", 0);
		Settings.System.putInt(resolver, "screen_brightness", 200);
	}

	static void battery(Application app, int level, int status) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100).putExtra("status", status));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int res(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** Waits for the worker threads the screens start, running the main looper meanwhile. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms, about ten seconds, then fails if the condition is still
		// false.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	BatterySaverActivity open() {
		return Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
	}

	Bitmap picture(BatterySaverActivity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.modify_image)).getDrawable()).getBitmap();
	}

	@Test
	public void firstRunGoesToGuide() {
		prefs.edit().putBoolean("is_first_run", true).commit();
		// Only create() is called, since the activity finishes during creation on a first run.
		BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).create().get();
		assertTrue(activity.isFinishing());
		assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsLevelPictureAndEstimatesByHealthDegree() {
		prefs.edit().putFloat("bhv", 0.5f).commit();
		battery(app, 40, 3);
		BatterySaverActivity activity = open();
		assertEquals("40%", ((TextView) activity.findViewById(R.id.battery_percent)).getText().toString());
		// The expected picture comes from the same renderer with the default colourful style at
		// level 40.
		assertTrue(picture(activity).sameAs(new BatteryRenderer(app).createLevelBitmap(R.drawable.battery_out_defaultcolorful, R.drawable.battery_in_defaultcolorful, 40)));
		ListView list = (ListView) activity.findViewById(R.id.usetime_state);
		// Six estimate rows are expected.
		assertEquals(6, list.getAdapter().getCount());
		// 0.5 * 40 * 210 = 4200 minutes of standby.
		assertEquals(" 70 hr  0 min", list.getAdapter().getItem(0));
	}

	@Test
	public void chargingTurnsToChargePageAndAnimatesUntilUnplugged() throws Exception {
		battery(app, 85, 3);
		BatterySaverActivity activity = open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Switching to charging moves the pager to page 1 and shows the charge icon.
		battery(app, 85, 2);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, activity.chargeIcon.getVisibility());
		View lights = (View) activity.findViewById(R.id.iv_charge_state).getParent();
		// 80 < 85 < 100 lights two lamps and the first arrow.
		assertEquals(R.drawable.light_h, res(((TextView) ((android.view.ViewGroup) lights).getChildAt(2)).getCompoundDrawables()[1]));
		assertEquals(R.drawable.arrows_h, res(((ImageView) ((android.view.ViewGroup) lights).getChildAt(1)).getDrawable()));
		assertEquals(R.drawable.light, res(((TextView) ((android.view.ViewGroup) lights).getChildAt(4)).getCompoundDrawables()[1]));
		// The charge animation's drawable is set later from a worker thread.
		await(() -> activity.chargeIcon.getDrawable() != null);
		battery(app, 85, 3);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.GONE, activity.chargeIcon.getVisibility());
	}

	@Test
	public void quickSwitchesChangeTheDeviceAndIconsFollowBroadcasts() {
		BatterySaverActivity activity = open();
		ImageView[] icons = activity.switchIcons;
		WifiManager wifi = (WifiManager) app.getSystemService("wifi");
		assertTrue(wifi.isWifiEnabled());
		icons[0].performClick();
		assertFalse(wifi.isWifiEnabled());
		assertFalse(icons[0].isEnabled());
		// Wi-Fi state 1 is disabled; the icon is re-enabled only when this broadcast arrives, and
		// then shows the plain wifi drawable.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra("wifi_state", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(icons[0].isEnabled());
		assertEquals(R.drawable.wifi, res(icons[0].getDrawable()));

		icons[1].performClick();
		// Bluetooth state 1 follows the click, and the icon switches to bluetooth_on.
		assertEquals(1, BrightnessHelper.getBluetoothState(app));
		assertEquals(R.drawable.bluetooth_on, res(icons[1].getDrawable()));

		icons[2].performClick();
		// The location icon does not toggle anything itself; it opens the system location
		// settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// The airplane icon switches gps and bluetooth off.
		icons[3].performClick();
		assertFalse(BrightnessHelper.isGpsEnabled(app));
		assertEquals(0, BrightnessHelper.getBluetoothState(app));

		// Brightness steps by 64: 200 + 64 passes 255 and wraps to automatic, then -1 + 64 = 63.
		icons[4].performClick();
		assertEquals(-1, BrightnessHelper.getBrightness(app));
		assertEquals(R.drawable.brightness_a, res(icons[4].getDrawable()));
		icons[4].performClick();
		assertEquals(63, BrightnessHelper.getBrightness(app));
		assertEquals(R.drawable.brightness0, res(icons[4].getDrawable()));
	}

	@Test
	public void saveButtonAppliesSavingShowsWhatChangedThenRestores() throws Exception {
		// Ticked items are switched off, an unticked one is left as it is.
		prefs.edit().putBoolean("gps", false).putInt("lv", 90).commit();
		BatterySaverActivity activity = open();
		WifiManager wifi = (WifiManager) app.getSystemService("wifi");
		// Bluetooth is turned on first, so saving has one more thing to switch off.
		activity.switchIcons[1].performClick();
		activity.findViewById(R.id.btn_switch).performClick();
		assertTrue(prefs.getBoolean("issaving", false));
		// Saving runs on a worker thread; the start of the detail screen shows that it is done.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CustomSaveDetail.class.getName(), detail.getComponent().getClassName());
		// The first detail entry names what was switched off, bluetooth among it; the second names
		// gps, which was left as it was.
		assertTrue(detail.getStringArrayExtra("detail")[0].contains(app.getString(R.string.bluetooth)));
		assertTrue(detail.getStringArrayExtra("detail")[1].contains(app.getString(R.string.gps)));
		assertTrue(activity.alertDialog.isShowing());
		// The state before saving is kept for the restore: wifi, bluetooth, gps, voice on; brightness 200.
		assertEquals("111100", prefs.getString("ps", ""));
		assertEquals(200, prefs.getInt("pbs", 0));
		assertFalse(wifi.isWifiEnabled());
		assertEquals(0, BrightnessHelper.getBluetoothState(app));
		assertTrue(BrightnessHelper.isGpsEnabled(app));
		assertTrue(BrightnessHelper.isVoiceOff(app));
		assertEquals(90, BrightnessHelper.getBrightness(app));

		activity.alertDialog.dismiss();
		// The second press turns saving off and restores Wi-Fi, Bluetooth and brightness 200 from
		// the stored state.
		activity.findViewById(R.id.btn_switch).performClick();
		assertFalse(prefs.getBoolean("issaving", true));
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(1, BrightnessHelper.getBluetoothState(app));
		assertEquals(200, BrightnessHelper.getBrightness(app));
	}

	@Test
	public void batteryTapOpensStylePickerAndEachStyleIsSavedAndShown() {
		// Order matches the grid positions and BatteryStyleSelectActivity.themes; each name also
		// forms the battery_out_ and battery_in_ drawable names.
		String[] names = { "defaultcolorful", "defaultblue", "defaultgreen", "simpleblue", "game", "wood", "camouflage", "cowboy", "coolblack" };
		BatterySaverActivity main = open();
		main.findViewById(R.id.modify_image).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(BatteryStyleSelectActivity.class.getName(), pick.getComponent().getClassName());
		// Opening the picker finishes the main screen, so each round builds a fresh picker from
		// the same intent and reopens the main screen.
		assertTrue(main.isFinishing());
		for (int i = 0; i < names.length; i++) {
			BatteryStyleSelectActivity picker = Robolectric.buildActivity(BatteryStyleSelectActivity.class, pick).setup().get();
			GridView grid = (GridView) picker.findViewById(R.id.gridview);
			grid.performItemClick(null, i, i);
			picker.findViewById(R.id.btn_save).performClick();
			// Saving a style starts FlashActivity and stores that theme's class name in
			// battery_style.
			assertEquals(FlashActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
			assertEquals(BatteryStyleSelectActivity.themes[i].className, prefs.getString("battery_style", ""));
			// A different level each round, 50 + i, so a picture left over from the previous round
			// would not match.
			battery(app, 50 + i, 3);
			main = open();
			int out = app.getResources().getIdentifier("battery_out_" + names[i], "drawable", app.getPackageName());
			int in = app.getResources().getIdentifier("battery_in_" + names[i], "drawable", app.getPackageName());
			BatteryRenderer renderer = new BatteryRenderer(app);
			// Only index 8, coolblack, is drawn with createBatteryBitmap; all other styles use
			// createLevelBitmap.
			Bitmap expected = i == 8 ? renderer.createBatteryBitmap(out, in, 50 + i) : renderer.createLevelBitmap(out, in, 50 + i);
			assertTrue(names[i], picture(main).sameAs(expected));
			// The battery and its percent show above the bar, and the list text reads on its background.
			View bar = main.findViewById(R.id.setting_bar);
			assertTrue(names[i], bar.getTop() >= main.findViewById(R.id.modify_image).getBottom());
			assertTrue(names[i], bar.getTop() >= main.findViewById(R.id.battery_percent).getBottom());
			ListView list = (ListView) main.findViewById(R.id.usetime_state);
			int text = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.times)).getCurrentTextColor();
			if (list.getBackground() instanceof BitmapDrawable) {
				float a = Color.luminance(text), b = Color.luminance(((BitmapDrawable) list.getBackground()).getBitmap().getPixel(0, 0));
				// Contrast ratio between the text colour and the background's top-left pixel:
				// (lighter + 0.05) / (darker + 0.05) must be at least 3, for example 1.05 / 0.05 =
				// 21 for white on black.
				assertTrue(names[i], (Math.max(a, b) + 0.05f) / (Math.min(a, b) + 0.05f) >= 3);
			}
		}
		// Coolblack hides the percent text.
		assertEquals(View.GONE, main.findViewById(R.id.battery_percent).getVisibility());
	}

	@Test
	public void menuSettingsOpensSettingsScreen() {
		BatterySaverActivity activity = open();
		// Menu item id 1 is expected to open the settings screen.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
