/*
 * Robolectric tests for the battery-usage ranking screen and its status helper. Before the
 * activity is built, a sticky battery broadcast is sent so the activity can read level 57 of scale
 * 100. The first test loads the screen, refreshes it, goes back, and checks the launcher entries.
 * It waits on the progress dialog through await, which idles the main looper until the worker's
 * result has been handled. The second test calls BatteryStatusHelper directly with hand-built
 * intents.
 */
package com.priremex.batterysave.inapp.batterysort;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatterySortActivityTest {

	/**
	 * Status and plugged are raw ints: the second test expects status 2 charging, 3 discharging, 4
	 * not charging and 5 full, and plugged 1 as AC and 2 as USB.
	 */
	static Intent battery(int status, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100)
				.putExtra("status", status).putExtra("plugged", plugged);
	}

	// Lets LoadThread finish and its message reach UpdateHandler, which dismisses the dialog.
	static void await(BatterySortActivity a) throws Exception {
		// Polls at most 500 times at 10 ms, about five seconds, idling the main looper each round
		// so posted messages run; the assert below fails if the dialog never closes.
		for (int i = 0; i < 500 && a.progressDialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(a.progressDialog.isShowing());
	}

	@Test
	public void listsDrainWithSummaryRefreshesAndGoesBack() throws Exception {
		// Sticky, so the broadcast is still there for the activity to read when it starts; status
		// 2 with plug 1 yields the "Charging (AC)" part of the summary.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(2, 1));
		BatterySortActivity a = Robolectric.buildActivity(BatterySortActivity.class).setup().get();
		await(a);
		assertEquals("57% Charging (AC)", ((TextView) a.findViewById(R.id.batterySummary)).getText().toString());
		ListView list = a.findViewById(R.id.listview);
		assertTrue(list.getAdapter().getCount() > 0);
		UsageEntry top = (UsageEntry) list.getAdapter().getItem(0);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals(top.label, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		// Each share must read as digits, a point, exactly two decimals and a percent sign, such
		// as "12.34%".
		assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().matches("\\d+\\.\\d\\d%"));
		// The old list reference is kept so that assertNotSame proves the refresh put a new list
		// into a.items.
		List before = a.items;
		a.findViewById(R.id.ib_refresh).performClick();
		// The dialog is up right after the click, so the reload is asynchronous and needs the
		// second await.
		assertTrue(a.progressDialog.isShowing());
		await(a);
		assertNotSame(before, a.items);
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());

		// Its launcher entry has a name of its own beside the app's.
		PackageManager pm = a.getPackageManager();
		List<ResolveInfo> entries = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(a.getPackageName()), 0);
		// Two launcher entries are expected in this package: this activity and the app's own
		// entry, each checked below against its own label.
		assertEquals(2, entries.size());
		for (ResolveInfo entry : entries)
			assertEquals(entry.activityInfo.name.equals(BatterySortActivity.class.getName()) ? a.getString(R.string.battery_sort) : a.getString(R.string.app_name), entry.loadLabel(pm).toString());
		assertNotEquals(a.getString(R.string.app_name), a.getString(R.string.battery_sort));
	}

	@Test
	public void statusTextFollowsStatusAndPlug() {
		Resources r = RuntimeEnvironment.getApplication().getResources();
		assertEquals("Charging (AC)", BatteryStatusHelper.getStatusText(r, battery(2, 1)));
		assertEquals("Charging (USB)", BatteryStatusHelper.getStatusText(r, battery(2, 2)));
		assertEquals("Charging", BatteryStatusHelper.getStatusText(r, battery(2, 0)));
		assertEquals("Discharging", BatteryStatusHelper.getStatusText(r, battery(3, 0)));
		assertEquals("Not charging", BatteryStatusHelper.getStatusText(r, battery(4, 0)));
		assertEquals("Full", BatteryStatusHelper.getStatusText(r, battery(5, 2)));
		// An intent without extras gives "Unknown".
		assertEquals("Unknown", BatteryStatusHelper.getStatusText(r, new Intent()));
		// Level 57 on a scale of 200 is 28.5 percent, and the helper is expected to report it as
		// "28%".
		assertEquals("28%", BatteryStatusHelper.getLevelText(battery(3, 0).putExtra("scale", 200)));
	}
}
