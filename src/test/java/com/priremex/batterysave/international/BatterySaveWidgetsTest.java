/*
 * Tests the two home-screen widgets and the broadcasts that keep them drawn. Widgets are placed
 * through Robolectric's widget shadow, and BatteryChangeService pushes views to them as battery
 * broadcasts arrive. Because Robolectric drops provider-wide updates, reset() swaps the manager's
 * service for a proxy that re-applies those views to each placed widget id. The checks read the
 * drawable resource ids and texts of the inflated views, and the started services.
 */
package com.priremex.batterysave.international;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import cn.kmob.batterysaversuperman.R;

@RunWith(RobolectricTestRunner.class)
public class BatterySaveWidgetsTest {
	Application app = RuntimeEnvironment.getApplication();
	AppWidgetManager manager = AppWidgetManager.getInstance(app);
	ShadowAppWidgetManager widgets = shadowOf(manager);

	@Before
	public void reset() throws Exception {
		// The service's static charge level would otherwise carry over from an earlier test.
		BatteryChangeService.chargeLevel = 0;
		// Robolectric drops updateAppWidget(ComponentName, views); like the system, apply the views
		// to every placed widget of that provider.
		Class<?> type = Class.forName("com.android.internal.appwidget.IAppWidgetService");
		Field service = AppWidgetManager.class.getDeclaredField("mService");
		service.setAccessible(true);
		// Every call on the proxy returns null; only updateAppWidgetProvider is acted on, with
		// args[0] as the provider and args[1] as the views.
		service.set(manager, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getName().equals("updateAppWidgetProvider"))
				manager.updateAppWidget(manager.getAppWidgetIds((ComponentName) args[0]), (RemoteViews) args[1]);
			return null;
		}));
	}

	void battery(int level) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100).putExtra("status", 3));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int image(View view, int id) {
		// Returns the resource id the shown drawable was loaded from, for example
		// R.drawable.flower1.
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void widget1ShowsLevelAndTapTogglesSaving() {
		// The widget is placed before the service is created, so the service's first update
		// reaches it.
		int id = widgets.createWidget(BatterySavewidget1.class, R.layout.widget1);
		battery(57);
		Robolectric.buildService(BatteryChangeService.class).create();
		assertEquals("57%", text(widgets.getViewFor(id), R.id.btn_widget1_tv));
		assertEquals(R.drawable.btn_widget_off, image(widgets.getViewFor(id), R.id.btn_widget1));
		// Clears services started during setup, so the next started service comes from the click.
		shadowOf(app).clearStartedServices();
		widgets.getViewFor(id).findViewById(R.id.btn_widget1).performClick();
		idle();
		assertTrue(app.getSharedPreferences("batterysave", 0).getBoolean("issaving", false));
		assertEquals(BatteryChangeService.DoSaveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.btn_widget_on, image(widgets.getViewFor(id), R.id.btn_widget1));
	}

	@Test
	public void widget2FlowerFollowsLevelBands() {
		int id = widgets.createWidget(BatterySavewidget2.class, R.layout.widget2);
		Robolectric.buildService(BatteryChangeService.class).create();
		// Pairs mark the edges of each band: 100 and 76 give flower1, 75 and 51 flower2, 50 and 26
		// flower3, 25 and 1 flower4.
		int[] levels = { 100, 76, 75, 51, 50, 26, 25, 1 };
		int[] flowers = { R.drawable.flower1, R.drawable.flower1, R.drawable.flower2, R.drawable.flower2, R.drawable.flower3, R.drawable.flower3, R.drawable.flower4, R.drawable.flower4 };
		for (int i = 0; i < levels.length; i++) {
			battery(levels[i]);
			assertEquals("level " + levels[i], flowers[i], image(widgets.getViewFor(id), R.id.flower));
			assertEquals(levels[i] + "%", text(widgets.getViewFor(id), R.id.btn_widget_tv));
		}
	}

	@Test
	public void widgetUpdateBroadcastMakesServiceRedraw() {
		int id = widgets.createWidget(BatterySavewidget2.class, R.layout.widget2);
		Robolectric.buildService(BatteryChangeService.class).create();
		shadowOf(app).clearStartedServices();
		app.getSharedPreferences("batterysave", 0).edit().putBoolean("issaving", true).commit();
		// The widget update action is expected to start BatteryChangeService and redraw with the
		// "on" button, since issaving is set.
		app.sendBroadcast(new Intent("com.priremex.batterysave.international.widget_update"));
		idle();
		assertEquals(BatteryChangeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.btn_widget_on, image(widgets.getViewFor(id), R.id.btn_widget));
	}

	@Test
	public void bootStartsBatteryService() {
		// Boot completion starts the battery service.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(BatteryChangeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
