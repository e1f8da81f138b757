/*
 * Tests the night-clock activity shown while charging. Each test sends a sticky battery broadcast
 * on a scale of 50, opens the activity, and reads the clock view, which is the first child of the
 * content frame. draw() renders the clock onto a recording canvas, so the test checks the texts
 * with their colours and the bitmap bounds, not pixels. Stored "batterysave" prefs set brightness,
 * orientation, background, clock colour, the full-charge tone and whether unplugging ends the
 * screen.
 */
package com.priremex.batterysave.international;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryClockActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private BatteryClockActivity open(int status) {
		app.sendStickyBroadcast(battery(45, status));
		return Robolectric.buildActivity(BatteryClockActivity.class).setup().get();
	}

	private static Intent battery(int level, int status) {
		// The scale is 50, so level 45 reads as 90% and 49 as 98%.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 50).putExtra("status", status);
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View clock(BatteryClockActivity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Draws the clock and returns what it drew: texts (with their colour) and "x,y,w,h" of bitmaps. */
	private static List<String> draw(View v) {
		List<String> drawn = new ArrayList<>();
		// Overrides drawText and drawBitmap to record their arguments, so text is logged as "TEXT
		// #aarrggbb" and bitmaps as "x,y,w,h".
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text + " #" + Integer.toHexString(paint.getColor()));
			}

			@Override
			public void drawBitmap(Bitmap b, float x, float y, Paint paint) {
				drawn.add((int) x + "," + (int) y + "," + b.getWidth() + "," + b.getHeight());
			}
		});
		return drawn;
	}

	@Test
	public void clockShowsLevelRingsWhenFullAndStopsOnUnplug() {
		// A stored screen light of 30 is expected as a window brightness of 0.3.
		app.getSharedPreferences("batterysave", 0).edit().putInt("nc_screen_light", 30).commit();
		BatteryClockActivity a = open(2);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 1e-6);
		assertTrue(clock(a) instanceof NightClockView);
		// With no stored colour, the level text is drawn in ff00ff33.
		assertTrue(draw(clock(a)).contains("BATTERY:90% #ff00ff33"));

		// Full (status 5) starts the ring service; later, discharging opens the main screen and
		// finishes the clock.
		send(battery(50, 5));
		assertEquals(BatteryClockActivity.PlayRingService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		send(battery(49, 3));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BatterySaverActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void settingButtonIsDrawnAndOpensSettings() {
		BatteryClockActivity a = open(2);
		View v = clock(a);
		int w = v.getWidth(), h = v.getHeight();
		assertTrue(w > 0 && h > 0);
		boolean iconAtCorner = false;
		for (String d : draw(v)) {
			String[] p = d.split(",");
			// A four-part record is a bitmap; one whose right and bottom edges reach the view's
			// width and height sits in the bottom-right corner, where the setting icon goes.
			iconAtCorner |= p.length == 4 && Integer.parseInt(p[0]) + Integer.parseInt(p[2]) == w
					&& Integer.parseInt(p[1]) + Integer.parseInt(p[3]) == h;
		}
		assertTrue(iconAtCorner);

		// A tap in the centre starts nothing; only a tap inside the corner icon opens the
		// settings, tagged with the caller's name.
		tap(v, w / 2, h / 2);
		assertNull(shadowOf(a).getNextStartedActivity());
		tap(v, w - 2, h - 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NightClockSetting.class.getName(), next.getComponent().getClassName());
		assertEquals("BatteryClockActivity", next.getStringExtra("from"));
		assertTrue(a.isFinishing());
	}

	private static void tap(View v, int x, int y) {
		// A down and then an up at the same point, 10 ms apart, form the tap.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void storedSettingsDecideOrientationColoursToneAndStop() {
		// Each stored value turns off a default: portrait instead of landscape, no tone, no stop
		// on unplug, background choice "1" and a red clock colour.
		app.getSharedPreferences("batterysave", 0).edit().putBoolean("nc_hori", false).putBoolean("nc_tone", false)
				.putBoolean("nc_auto_stop", false).putString("nc_back_color", "1").putInt("nc_clock_color", 0xFFFF3333).commit();
		BatteryClockActivity a = open(3);
		assertFalse(a.isFinishing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		// Background choice "1" leaves the clock view with no background drawable.
		assertNull(clock(a).getBackground());
		assertTrue(draw(clock(a)).contains("BATTERY:90% #ffff3333"));

		send(battery(50, 5));
		assertNull(shadowOf(app).getNextStartedService());
		send(battery(49, 3));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		// The screen stays open but still tracks the level: 49 of 50 is 98.
		assertEquals(98, a.batteryLevel);
	}
}
