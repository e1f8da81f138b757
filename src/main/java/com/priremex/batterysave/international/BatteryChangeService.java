/*
 * A long-running service that registers BatteryEventReceiver for battery, power and app-specific
 * actions, and ScreenStateReceiver for screen on/off. Both receivers are bound to this instance
 * and are unregistered on destroy. Static helpers take the service as an argument and work on its
 * prefs, notification and fields. onChargeStatusChanged times the charging session and can launch
 * BatteryClockActivity once per session. updateChargeLevel keeps the static last level, and
 * updateWidgets redraws two widget types from that level. prefs must be loaded in onCreate before
 * any helper runs, because the helpers dereference service.prefs.
 */
package com.priremex.batterysave.international;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.kmob.batterysaversuperman.R;

import java.util.List;
import java.util.Locale;

/**
 * 电池变化监听服务
 *
 */
public class BatteryChangeService extends Service {

    // 当前充电状态
    int chargeState;
    // 当前记录的电量级别，默认0
    static int chargeLevel = 0;

    /**
     * Set when the clock activity is launched during charging. Only the default branch of
     * onChargeStatusChanged clears it; the DISCHARGING and FULL branches leave it set.
     */
    boolean autoStartDone = false;
    /**
     * Cleared when a DISCHARGING status is handled.
     */
    boolean chargeReported = false;

    /**
     * Created with this service as their argument at field initialisation; they receive broadcasts
     * only after onCreate registers them.
     */
    private BroadcastReceiver powerReceiver = new BatteryEventReceiver(this);
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    /**
     * Assigned in onCreate; every static helper that takes the service reads through this field.
     */
    SharedPreferences prefs;

    /**
     * Stays null when the "sv" preference is false, which is why each helper checks it before
     * setting the time text.
     */
    ForegroundNotification notification;

    // 获取当前最上层的Activity名称
    static String getTopActivityName(Context context) {
        // getRunningTasks(1) asks for at most one task, the most recent. The method returns that
        // task's top activity as a string, or a fixed fallback string when the list is null or
        // empty.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return runningTasks != null && !runningTasks.isEmpty() ? runningTasks.get(0).topActivity.toString()
                : "123445560943900";
    }

    // 根据电池状态更新充电计时与通知
    static void onChargeStatusChanged(BatteryChangeService service, int status) {
        // Stays 0 unless the elapsed minutes reach 60.
        long hours = 0L;
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                // The start time is written only while it is 0, so repeated CHARGING broadcasts
                // keep the original start; FULL and the default branch reset it.
                if (service.prefs.getLong("start_charging_time", 0L) == 0L) {
                    SharedPreferences.Editor editor = service.prefs.edit();
                    editor.putLong("start_charging_time", System.currentTimeMillis());
                    editor.commit();
                }
                if (service.notification != null) {
                    ForegroundNotification notification = service.notification;
                    StringBuilder builder = new StringBuilder(service.getResources()
                            .getString(R.string.already_charging_time));
                    // Elapsed whole minutes since the stored start. For example, 135 minutes gives
                    // hours 2 and minutes 15; 40 minutes gives hours 0 and minutes 40.
                    long minutes = (System.currentTimeMillis() - service.prefs.getLong("start_charging_time", 0L))
                            / 1000L / 60L;
                    if (minutes >= 60L) {
                        hours = minutes / 60L;
                        minutes %= 60L;
                    }
                    String hourText = String.valueOf(hours);
                    String minuteText = String.valueOf(minutes);
                    String language = Locale.getDefault().getLanguage();
                    // The unit words follow the default locale's language: Chinese and Japanese
                    // units for zh and ja, "hours"/"minutes" for en, and "hr"/"min" for anything
                    // else. They are appended to the localized prefix string.
                    notification.setTimeText(builder.append("zh".equals(language)
                            ? hourText + " \u5c0f\u65f6 " + minuteText + " \u5206\u949f "
                            : "en".equals(language)
                            ? hourText + " hours " + minuteText + " minutes"
                            : "ja".equals(language)
                            ? hourText + " \u6642\u9593 " + minuteText + " \u5206 "
                            : hourText + " hr " + minuteText + " min")
                            .toString());
                }
                // "nc_auto_start" defaults to true. FLAG_ACTIVITY_NEW_TASK is required to start an
                // activity from a service context.
                if (!service.autoStartDone && service.prefs.getBoolean("nc_auto_start", true)) {
                    service.autoStartDone = true;
                    service.startActivity(new Intent(service, BatteryClockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                {
                    // Discharging clears the time text and writes charge_status false, but it
                    // leaves start_charging_time and autoStartDone as they are.
                    System.out.println("reset status");
                    if (service.notification != null) {
                        service.notification.setTimeText(null);
                    }
                    service.chargeReported = false;
                    service.prefs.edit().putBoolean("charge_status", false).commit();
                    break;
                }
            case BatteryManager.BATTERY_STATUS_FULL:
                // Zeroing the start time here makes the next CHARGING broadcast begin a fresh
                // count.
                if (service.prefs.getLong("start_charging_time", 0L) != 0L) {
                    SharedPreferences.Editor editor = service.prefs.edit();
                    editor.putLong("start_charging_time", 0L);
                    editor.commit();
                }
                if (service.notification != null) {
                    service.notification.setTimeText(service.getResources().getString(R.string.msg_charging_over));
                }
                break;
            default:
                // Any other status, such as not-charging or unknown, re-arms the auto-launch and
                // clears the timer and the time text.
                service.autoStartDone = false;
                if (service.prefs.getLong("start_charging_time", 0L) != 0L) {
                    SharedPreferences.Editor editor = service.prefs.edit();
                    editor.putLong("start_charging_time", 0L);
                    editor.commit();
                }
                if (service.notification != null) {
                    service.notification.setTimeText(null);
                }
                break;
        }
        // Recorded after every branch, whatever status arrived.
        service.chargeState = status;
    }

    // 记录新的电量，电量有变化时返回true
    static boolean updateChargeLevel(int level) {
        boolean changed;
        // chargeLevel is static, so every instance shares it. For example, a stored 80 and an
        // incoming 80 returns false; an incoming 79 is stored and returns true.
        if (level == BatteryChangeService.chargeLevel) {
            changed = false;
        } else {
            BatteryChangeService.chargeLevel = level;
            changed = true;
        }
        return changed;
    }

    // 刷新桌面小部件
    static void updateWidgets(BatteryChangeService service) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(service);
        // Each widget type is rebuilt only if at least one instance of it is placed. Both types
        // read the static chargeLevel, so updateChargeLevel should run first.
        int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(service, BatterySavewidget1.class));
        SharedPreferences sharedPreferences = service.getSharedPreferences("batterysave", MODE_PRIVATE);
        if (appWidgetIds.length != 0) {
            RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget1);
            views.setTextViewText(R.id.btn_widget1_tv, chargeLevel + "%");
            views.setImageViewResource(R.id.btn_widget1,
                    sharedPreferences.getBoolean("issaving", false) ? R.drawable.btn_widget_on
                    : R.drawable.btn_widget_off);
            // The click sends the "startsave" broadcast, which is one of the actions onCreate
            // registers powerReceiver for.
            views.setOnClickPendingIntent(R.id.btn_widget1,
                    PendingIntent.getBroadcast(service, 0, new Intent("com.priremex.international.startsave"), 0));
            // Updating by ComponentName applies the same views to every instance of that provider.
            widgetManager.updateAppWidget(new ComponentName(service, BatterySavewidget1.class), views);
        }
        if (widgetManager.getAppWidgetIds(new ComponentName(service, BatterySavewidget2.class)).length != 0) {
            RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget2);
            views.setTextViewText(R.id.btn_widget_tv, chargeLevel + "%");
            views.setImageViewResource(R.id.btn_widget,
                    sharedPreferences.getBoolean("issaving", false) ? R.drawable.btn_widget_on
                    : R.drawable.btn_widget_off);
            // Both the button and the flower image share one PendingIntent; request code 0 with an
            // equal intent resolves to the same PendingIntent as the first widget's.
            PendingIntent broadcast = PendingIntent.getBroadcast(service, 0,
                    new Intent("com.priremex.international.startsave"), 0);
            views.setOnClickPendingIntent(R.id.btn_widget, broadcast);
            views.setOnClickPendingIntent(R.id.flower, broadcast);
            // The flower image is picked by quarter of the level: 76–100 gives flower1, 51–75
            // flower2, 26–50 flower3, and 25 or below flower4. For example, 60 selects flower2. A
            // level above 100 sets no image.
            if (chargeLevel <= 100 && chargeLevel > 75) {
                views.setImageViewResource(R.id.flower, R.drawable.flower1);
            } else if (chargeLevel <= 75 && chargeLevel > 50) {
                views.setImageViewResource(R.id.flower, R.drawable.flower2);
            } else if (chargeLevel <= 50 && chargeLevel > 25) {
                views.setImageViewResource(R.id.flower, R.drawable.flower3);
            } else if (chargeLevel <= 25) {
                views.setImageViewResource(R.id.flower, R.drawable.flower4);
            }
            widgetManager.updateAppWidget(new ComponentName(service, BatterySavewidget2.class), views);
        }
    }

    static boolean isAutoSaveEnabled(BatteryChangeService service) {
        return service.prefs.getBoolean("as", false);
    }

    static boolean isSaving(BatteryChangeService service) {
        return service.prefs.getBoolean("issaving", false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences("batterysave", MODE_PRIVATE);

        // One receiver handles the system battery and power actions and the app's own action
        // strings, so widget clicks and in-app requests reach the same place.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("com.priremex.international.startsave");
        filter.addAction("com.priremex.international.updateview");
        filter.addAction("com.priremex.international.shownotification");
        filter.addAction("com.priremex.international.cancelnotification");
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(powerReceiver, filter);

        // A failure to register the screen receiver is logged and does not stop the service;
        // onDestroy wraps its unregister the same way.
        try {
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenReceiver, screenFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 显示启动通知
        boolean showSave = prefs.getBoolean("sv", true);
        // "sv" defaults to true.
        if (showSave) {
            String text = prefs.getBoolean("issaving", false) ? getResources().getString(R.string.alreadysave) : getResources().getString(
                    R.string.unsave);
            // The icon is chosen by indexing themeIcons with the static chargeLevel, which is 0 on
            // a fresh process. For example, a level of 37 picks themeIcons[37].
            notification = new ForegroundNotification(this, text, "", ThemeResources.themeIcons[chargeLevel]);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Not guarded, because onCreate registers powerReceiver before any step that can fail.
        unregisterReceiver(powerReceiver);
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An IntentService handles each intent in turn on a worker thread named "updateview", then
     * stops itself when its queue is empty.
     */
    public static class DoSaveService extends IntentService {

        public DoSaveService() {
            super("updateview");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

        }

        @Override
        protected void onHandleIntent(Intent intent) {
            PowerSaveApplier.applyPowerSave(this);
        }
    }
}
