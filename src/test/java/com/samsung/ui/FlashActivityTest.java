/*
 * Checks how the splash screen starts and exits. The first test follows a launcher start through
 * several steps: the status value written to "batterysave", the timed jump to
 * BatterySaverActivity, the guide that BatterySaverActivity opens on first run, and the guide's
 * exit back to the splash. The second test shows that back asks before leaving and that the open
 * question holds back the timed jump. It also shows that the jump happens exactly once after a
 * pause and resume, and that confirming leaves without opening the main screen.
 */
package com.samsung.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.BatterySaverActivity;
import com.priremex.batterysave.international.guide.GuideActivity;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

	@Test
	public void launcherOpensTheMainScreenThroughTheGuideOnFirstRun() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("batterysave", 0);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FlashActivity.class);
		FlashActivity splash = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
		// The status service gives no status: -1 is kept for the next start.
		for (int i = 0; i < 100 && !prefs.contains("status"); i++)
			Thread.sleep(20);
		// The loop above allows up to 100 polls of 20 ms, about two seconds, for the write; it
		// sleeps the test thread and does not idle the main looper.
		assertEquals(-1, prefs.getInt("status", 0));
		// Two seconds on the main looper let the splash start BatterySaverActivity and finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(BatterySaverActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Only create runs, and on first run that alone starts GuideActivity.
		BatterySaverActivity first = Robolectric.buildActivity(BatterySaverActivity.class, main).create().get();
		Intent guideIntent = shadowOf(first).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		guide.findViewById(R.id.btn_exit).performClick();
		// Exiting the guide clears is_first_run and returns to the splash, so a
		// BatterySaverActivity built afterwards no longer finishes during setup.
		assertFalse(prefs.getBoolean("is_first_run", true));
		assertEquals(FlashActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(BatterySaverActivity.class, main).setup().get().isFinishing());
	}

	@Test
	public void backAsksBeforeLeaving() {
		ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class).setup();
		FlashActivity splash = controller.get();
		splash.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The splash stays under its question, and goes on once it is closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(splash.isFinishing());
		// The negative button closes the question but keeps the splash open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(splash.isFinishing());
		// Left and shown again, it opens the main screen once.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		// Pause and resume restart the wait; after 4 seconds one start of BatterySaverActivity is
		// recorded, and the null on the next read shows there was only one.
		assertEquals(BatterySaverActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());

		splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		splash.onBackPressed();
		// The positive button finishes the splash without starting the main screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
