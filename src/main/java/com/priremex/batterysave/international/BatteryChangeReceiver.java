/*
 * Receives battery-changed broadcasts and turns the raw level into a percentage. When that
 * percentage differs from the last one seen, it stores it under "bv" in the "batterysave"
 * preferences and then notifies the level listener. Every battery-changed broadcast also tells the
 * status listener whether the device is charging. The owner sets both listeners through the
 * setters, and either one may be null, in which case it is skipped.
 */
package com.priremex.batterysave.international;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

/**
 * 监听电量变化的接收器
 *
 */
public class BatteryChangeReceiver extends BroadcastReceiver {

    // 电池电量变化监听
    private ActionCallback levelListener;
    // 充电状态变化监听
    private ServiceController statusListener;

    private Context context;

    /**
     * Starts at -1, so the first broadcast with any level from 0 upward counts as a change and is
     * stored.
     */
    private int lastLevel = -1;

    public final void setLevelListener(ActionCallback levelListener) {
        this.levelListener = levelListener;
    }

    public final void setStatusListener(ServiceController statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

            boolean updated = false;
            // Integer division truncates. For example, level 45 and scale 50 give 45*100/50 = 90.
            // A missing level reads as 0, and a missing scale defaults to 100, which means the
            // level is taken as already being a percent.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level != lastLevel) {

                lastLevel = level;
                updated = true;
                SharedPreferences.Editor editor = this.context
                        .getSharedPreferences("batterysave", Context.MODE_PRIVATE).edit();
                editor.putInt("bv", level);
                // commit writes synchronously, so the new "bv" value is on disk before
                // levelListener.onUpdate runs below.
                editor.commit();
            }

            if (updated && levelListener != null) {
                levelListener.onUpdate();
            }

            // Charging and full both call onChargingStarted; any other status, including a missing extra
            // (unknown), calls onChargingStopped.
            switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    if (statusListener != null) {
                        statusListener.onChargingStarted();
                    }
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    if (statusListener != null) {
                        statusListener.onChargingStarted();
                    }
                    break;
                default:
                    if (statusListener != null) {
                        statusListener.onChargingStopped();
                    }
                    break;
            }

        }
    }

}
