package com.samsung.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import cn.kmob.batterysaversuperman.R;

/**
 * The app started as Android starts it: the launcher intent opens the splash, its startup runs on
 * and the next screens open as they are started. Each screen that shows is saved as a PNG in
 * target/screens/. Not a test: RunApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherExample {

	@Test
	public void launch() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The device reports its battery as Android does, with a sticky broadcast.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100).putExtra("status", 3));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FlashActivity.class);
		Activity splash = open(launch);
		save(splash, "1-splash");
		// The first run sends the main screen on to the guide.
		Activity firstMain = open(next(splash, 2100));
		Activity guide = open(shadowOf(firstMain).getNextStartedActivity());
		save(guide, "2-guide");
		guide.findViewById(R.id.btn_exit).performClick();
		Activity splashAgain = open(shadowOf(guide).getNextStartedActivity());
		Activity main = open(next(splashAgain, 2100));
		save(main, "3-main");
	}

	static Intent next(Activity activity, long waitMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
		return shadowOf(activity).getNextStartedActivity();
	}

	static Activity open(Intent intent) throws Exception {
		System.out.println("starting " + intent.getComponent().getClassName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// As on Android, an activity that finishes in onCreate goes no further.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
		if (!controller.get().isFinishing())
			controller.start().postCreate(null).resume().visible();
		Activity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() == 0) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screens/" + name + ".png (" + activity.getClass().getSimpleName() + ")");
	}
}
