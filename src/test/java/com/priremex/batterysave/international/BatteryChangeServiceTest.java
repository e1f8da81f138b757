/*
 * Tests BatteryChangeService by driving it with battery and action broadcasts, idling the main
 * looper after each one so registered receivers run. Results are read from notification id 1 (its
 * icon and inflated texts), from the queues of started activities and services, from the
 * "batterysave" prefs and from Wi-Fi, Bluetooth and data state. Static state in the service and in
 * SettingsStore is cleared before each test, because each test gets a new application. The tests
 * cover the level notification, charge time, auto-save at a threshold, launches on plug-in, and
 * radio rules on screen off and on.
 */
package com.priremex.batterysave.international;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.kmob.batterysaversuperman.R;

@RunWith(RobolectricTestRunner.class)
public class BatteryChangeServiceTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences("batterysave", 0);
	WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

	@Before
	public void reset() throws Exception {
		// Static state outlives Robolectric's per-test application.
		BatteryChangeService.chargeLevel = 0;
		// Clears SettingsStore's cached prefs so its calls read this test's application.
		MainScreenTest.dropCachedStore();
	}

	void battery(int level, int status) {
		// Level is out of 100; status 2 is charging, 3 discharging and 5 full in these tests.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100).putExtra("status", status));
		idle();
	}

	void send(String action) {
		app.sendBroadcast(new Intent(action));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static BatteryChangeService service() {
		return Robolectric.buildService(BatteryChangeService.class).create().get();
	}

	String started() {
		List<String> names = new ArrayList<>();
		// Drains the queue of started activities, so each call sees only starts made since the
		// last one; names are sorted short class names, and "[]" means nothing started.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			names.add(i.getComponent().getClassName().replaceAll(".*\\.", ""));
		Collections.sort(names);
		return names.toString();
	}

	Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	String text(int id) {
		RemoteViews views = notification().contentView;
		// Inflates the notification's RemoteViews into a throwaway parent so the text can be read
		// back.
		return ((TextView) views.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
	}

	@Test
	public void showsNotificationWithLevelSavingModeAndChargeTime() {
		battery(57, 3);
		service();
		// The status icon is a per-percent drawable, stat_battery_N.
		assertEquals(R.drawable.stat_battery_57, notification().icon);
		assertEquals("Saving mode off", text(R.id.tv_save_model));
		battery(58, 2);
		assertEquals(R.drawable.stat_battery_58, notification().icon);
		// Right after plugging in, the elapsed charge time is 0 hours 0 minutes.
		assertEquals("Charging for 0 hours 0 minutes", text(R.id.tv_time));
		battery(100, 5);
		assertEquals("Charging over", text(R.id.tv_time));
		// The cancel action removes the notification; the show action rebuilds it from the last
		// level, 100.
		send("com.priremex.international.cancelnotification");
		assertNull(notification());
		send("com.priremex.international.shownotification");
		assertEquals(R.drawable.stat_battery_100, notification().icon);
	}

	@Test
	public void chargeTimeSplitsHoursAndMinutesInTheLocaleLanguage() {
		battery(50, 3);
		service();
		// Backdates the charge start by 135.5 minutes; the plug-in broadcast below is expected to
		// read it as 2 hours 15 minutes, dropping the extra 30 seconds.
		prefs.edit().putLong("start_charging_time", System.currentTimeMillis() - 135 * 60000L - 30000L).commit();
		battery(50, 2);
		assertEquals("Charging for 2 hours 15 minutes", text(R.id.tv_time));
		// With a German default locale, the same span is expected in the short "hr"/"min" form.
		Locale.setDefault(Locale.GERMAN);
		battery(51, 2);
		assertEquals("Charging for 2 hr 15 min", text(R.id.tv_time));
	}

	@Test
	public void autoSaveAtThresholdRunsPowerSaveAndBrightness() throws Exception {
		wifi.setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		Settings.Secure.putString(app.getContentResolver(), "bluetooth_on", "1");
		Settings.Secure.putString(app.getContentResolver(), "location_providers_allowed", "gps,network");
		// Auto-save is on with no auto_save_value stored, and level 20 is expected to trigger it.
		prefs.edit().putBoolean("as", true).commit();
		battery(20, 3);
		service();
		assertTrue(prefs.getBoolean("issaving", false));
		assertEquals("Saving mode on", text(R.id.tv_save_model));
		Intent save = shadowOf(app).getNextStartedService();
		assertEquals(BatteryChangeService.DoSaveService.class.getName(), save.getComponent().getClassName());
		// Calls onHandleIntent directly, so the saving work runs on the test thread before the
		// checks.
		Robolectric.buildService(BatteryChangeService.DoSaveService.class, save).create().get().onHandleIntent(save);
		// The state before saving is recorded as a flag string in "ps" and the brightness of 200
		// in "pbs", for a later restore.
		assertEquals("1111000", prefs.getString("ps", null));
		assertEquals(200, prefs.getInt("pbs", 0));
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		Intent bright = shadowOf(app).getNextStartedActivity();
		assertEquals(DoBrightnessActivity.class.getName(), bright.getComponent().getClassName());
		DoBrightnessActivity activity = Robolectric.buildActivity(DoBrightnessActivity.class, bright).create().get();
		// A brightness of 90 out of 255 is applied to the window as about 0.353.
		assertEquals(90 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
		// The brightness activity finishes by itself; real time is polled for up to 5 seconds.
		long end = System.currentTimeMillis() + 5000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void autoSaveTurnsOnOnceAtOrBelowThreshold() {
		prefs.edit().putBoolean("as", true).putInt("auto_save_value", 30).commit();
		SettingsStore.setIasEnabled(app, true);
		// 31 is above the threshold of 30, so auto saving stays off and no service starts.
		battery(31, 3);
		service();
		assertFalse(SettingsStore.isIasEnabled(app));
		assertNull(shadowOf(app).getNextStartedService());
		// Reaching exactly 30 turns it on and starts the saving service once.
		battery(30, 3);
		assertTrue(SettingsStore.isIasEnabled(app));
		assertEquals("Auto saving on", text(R.id.tv_save_model));
		assertNotNull(shadowOf(app).getNextStartedService());
		// Going lower while already on starts nothing more.
		battery(29, 3);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void plugInStartsNightClockAndChargePopupOncePerCharge() {
		battery(50, 3);
		service();
		// With nc_auto_start at its default, plugging in opens the night clock; another charging
		// broadcast while still plugged in opens nothing.
		battery(50, 2);
		assertEquals("[BatteryClockActivity]", started());
		battery(51, 2);
		assertEquals("[]", started());
		// Unplugging resets the once-per-charge guard, so the next plug-in can launch again.
		send(Intent.ACTION_POWER_DISCONNECTED);
		battery(51, 3);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pop_charge", true).commit();
		prefs.edit().putBoolean("nc_auto_start", false).commit();
		// With the night clock disabled and pop_charge on in the default prefs, plugging in opens
		// the charge popup instead.
		battery(51, 2);
		assertEquals("[FlashActivity]", started());
		battery(52, 2);
		assertEquals("[]", started());
	}

	@Test
	public void screenOffSwitchesRadiosOffAndScreenOnRestoresThem() {
		// Saving is on, and both the Wi-Fi and monet rules are in mode on, so screen off switches
		// both off and screen on brings them back.
		prefs.edit().putBoolean("issaving", true).commit();
		SettingsStore.setWifiMode(app, ModeConstants.modeOn);
		SettingsStore.setMonetEnabled(app, true);
		SettingsStore.setMonetMode(app, ModeConstants.modeOn);
		wifi.setWifiEnabled(true);
		shadowOf(phone).setDataEnabled(true);
		service();
		send(Intent.ACTION_SCREEN_OFF);
		assertFalse(wifi.isWifiEnabled());
		assertFalse(phone.isDataEnabled());
		send(Intent.ACTION_SCREEN_ON);
		assertTrue(wifi.isWifiEnabled());
		assertTrue(phone.isDataEnabled());
	}

	@Test
	public void screenRulesNeedSavingAndModeOnAndRestoreOnlyWhatWasOn() {
		SettingsStore.setWifiMode(app, ModeConstants.modeOn);
		SettingsStore.setMonetEnabled(app, true);
		shadowOf(phone).setDataEnabled(true);
		wifi.setWifiEnabled(true);
		service();
		// Saving is off here, so screen off leaves Wi-Fi as it is.
		send(Intent.ACTION_SCREEN_OFF);
		assertTrue(wifi.isWifiEnabled());
		prefs.edit().putBoolean("as", true).commit();
		wifi.setWifiEnabled(false);
		// With "as" on, Wi-Fi already off, and no monet mode set, data is left on; because Wi-Fi
		// was off at screen off, screen on does not turn it back on.
		send(Intent.ACTION_SCREEN_OFF);
		assertTrue(phone.isDataEnabled());
		send(Intent.ACTION_SCREEN_ON);
		assertFalse(wifi.isWifiEnabled());
	}
}
