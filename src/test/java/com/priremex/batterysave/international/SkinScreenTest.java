/*
 * Checks the skin screen that FlashActivity shows. It tests which skin panel each saved battery
 * style picks, how the switch icons follow device changes, how the saving toggle applies and then
 * restores device state, and how charging turns the pager and animates. setUp calls
 * MainScreenTest.dropCachedStore and sets manual brightness to 200, so every test starts from the
 * same brightness. The helpers await, battery and res come from MainScreenTest. Each test opens a
 * fresh FlashActivity and advances the main looper by hand to run posted and timed work.
 */
package com.priremex.batterysave.international;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.priremex.batterysave.international.MainScreenTest.await;
import static com.priremex.batterysave.international.MainScreenTest.battery;
import static com.priremex.batterysave.international.MainScreenTest.res;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.skin.CamouflageSkin;
import com.priremex.batterysave.skin.DefaultBlueSkin;
import com.priremex.batterysave.skin.DefaultGreenSkin;
import com.priremex.batterysave.skin.NineSkin;
import com.priremex.batterysave.skin.WoodSkin;
import com.samsung.ui.FlashActivity;

/** The skin screen that the splash, FlashActivity, shows through BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class SkinScreenTest {
	Application app;
	SharedPreferences prefs;
	ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		MainScreenTest.dropCachedStore();
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
		prefs = app.getSharedPreferences("batterysave", 0);
		// Mode 0 is manual in Settings.System, so 200 is the brightness the switch and the saving
		// run start from.
		Settings.System.putInt(resolver, "screen_brightness_mode", 0);
		Settings.System.putInt(resolver, "screen_brightness", 200);
	}

	FlashActivity open() {
		return Robolectric.buildActivity(FlashActivity.class).setup().get();
	}

	@Test
	public void splashShowsTheSkinOfTheSavedStyle() {
		// Entry i is the skin expected for themes[i], and several styles expect DefaultBlueSkin; a
		// new theme needs an entry at the same index.
		Class<?>[] skins = { DefaultBlueSkin.class, DefaultBlueSkin.class, DefaultGreenSkin.class, DefaultBlueSkin.class,
				DefaultBlueSkin.class, WoodSkin.class, CamouflageSkin.class, DefaultBlueSkin.class, NineSkin.class };
		((WifiManager) app.getSystemService("wifi")).setWifiEnabled(false);
		for (int i = 0; i < skins.length; i++) {
			prefs.edit().putString("battery_style", BatteryStyleSelectActivity.themes[i].className).commit();
			BaseActivity activity = open();
			assertEquals(skins[i], activity.statusPanel.getClass());
			// The wifi switch shows the wifi image under every skin, compared through its resource
			// id.
			assertEquals(R.drawable.wifi, res(activity.toggleViews[0].getDrawable()));
		}
	}

	@Test
	public void switchTapChangesTheDeviceAndTheSkinIcon() {
		BaseActivity activity = open();
		WifiManager wifi = (WifiManager) app.getSystemService("wifi");
		activity.toggleViews[0].performClick();
		assertFalse(wifi.isWifiEnabled());
		// After a tap the wifi switch stays disabled until the wifi state broadcast arrives;
		// idling delivers it and enables the switch again.
		assertFalse(activity.toggleViews[0].isEnabled());
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra("wifi_state", WifiManager.WIFI_STATE_DISABLED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.toggleViews[0].isEnabled());
		assertEquals(R.drawable.wifi, res(activity.toggleViews[0].getDrawable()));

		activity.toggleViews[1].performClick();
		assertEquals(1, BrightnessHelper.getBluetoothState(app));
		// After the bluetooth tap, getBluetoothState reports 1 and the icon changes to
		// bluetooth_on.
		assertEquals(R.drawable.bluetooth_on, res(activity.toggleViews[1].getDrawable()));
		// Airplane mode on disables the bluetooth switch; off enables it again.
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.toggleViews[1].isEnabled());
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.toggleViews[1].isEnabled());

		// 200 + 64 wraps to automatic.
		activity.toggleViews[4].performClick();
		assertEquals(-1, BrightnessHelper.getBrightness(app));
		assertEquals(R.drawable.brightness_a, res(activity.toggleViews[4].getDrawable()));
	}

	@Test
	public void toggleButtonAppliesSavingThenRestoresAfterConfirm() throws Exception {
		BaseActivity activity = open();
		WifiManager wifi = (WifiManager) app.getSystemService("wifi");
		View toggle = activity.findViewById(R.id.btn_switch);
		toggle.performClick();
		// One tap starts saving: issaving becomes true and the button background changes at once,
		// before any timed step runs.
		assertTrue(prefs.getBoolean("issaving", false));
		assertEquals(R.drawable.button_on, res(toggle.getBackground()));
		// The splash stays while its progress and result show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		await(() -> activity.alertDialog != null && activity.alertDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(activity.isFinishing());
		// The state before saving: wifi and gps on, ringing, brightness 200.
		assertEquals("1011000", prefs.getString("ps", ""));
		assertEquals(200, prefs.getInt("pbs", 0));
		// Saving turned wifi and gps off and set brightness to 90, after storing the earlier state
		// under ps and pbs.
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BrightnessHelper.isGpsEnabled(app));
		assertEquals(90, BrightnessHelper.getBrightness(app));
		activity.alertDialog.dismiss();

		toggle.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// With saving on, a tap asks first, and issaving stays true until the positive button is
		// pressed.
		assertTrue(prefs.getBoolean("issaving", false));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("issaving", true));
		await(() -> activity.alertDialog.isShowing());
		// Confirming restores wifi and the stored brightness 200 and shows the result dialog; the
		// activity finishes only after that dialog is dismissed and time passes.
		assertTrue(wifi.isWifiEnabled());
		assertEquals(200, BrightnessHelper.getBrightness(app));
		activity.alertDialog.dismiss();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void powerTurnsThePagerAndAnimatesOnlyWhilePlugged() {
		// battery runs before open, so the screen starts at level 50 with status 3; the first
		// estimate must equal formatDuration for 50 with factor 210.
		battery(app, 50, 3);
		BaseActivity activity = open();
		// The estimates are for the level shown, not the stored 100.
		assertEquals(BatteryUtils.formatDuration(1f, 50, 210f), ((AdapterView<?>) activity.findViewById(R.id.usetime_state)).getAdapter().getItem(0));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		ImageView icon = (ImageView) activity.findViewById(R.id.charge_adapter);
		assertEquals(0, pager.getCurrentItem());
		battery(app, 50, 2);
		// Moving to status 2 turns the pager to page 1 and shows the charge_state_kuaisu image.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.charge_state_kuaisu, res(((ImageView) activity.findViewById(R.id.iv_charge_state)).getDrawable()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		int frame = res(icon.getDrawable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Two half-second steps show different frames, so the charge icon animates while status is
		// 2.
		assertNotEquals(frame, res(icon.getDrawable()));
		assertEquals(View.VISIBLE, icon.getVisibility());

		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		battery(app, 50, 3);
		// After the disconnect broadcast and status 3, the pager returns to page 0 and the icon is
		// hidden, and its frame then stays the same for a full second.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, icon.getVisibility());
		frame = res(icon.getDrawable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(frame, res(icon.getDrawable()));
	}
}
