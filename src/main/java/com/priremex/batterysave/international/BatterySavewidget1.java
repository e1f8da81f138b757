package com.priremex.batterysave.international;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Level and saving-state widget. BatteryChangeService draws its views, so an update or a
 * "widget_update" broadcast asks the service to redraw.
 */
public class BatterySavewidget1 extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if ("com.priremex.batterysave.international.widget_update".equals(intent.getAction()))
			redraw(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		redraw(context);
	}

	private void redraw(Context context) {
		context.startService(new Intent(context, BatteryChangeService.class));
		context.sendBroadcast(new Intent("com.priremex.international.updateview"));
	}
}
