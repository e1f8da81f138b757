/*
 * Listens for battery-changed broadcasts for BatteryClockActivity and writes the percentage and
 * charging flag back into that activity's fields. A full battery may start the activity's ring
 * service. Leaving the charging state may launch another screen through BatteryUtils and close the
 * clock. Both actions depend on switches in the activity's prefs.
 */
package com.priremex.batterysave.international;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryLevelReceiver extends BroadcastReceiver {

    final BatteryClockActivity nightClock;

    BatteryLevelReceiver(BatteryClockActivity nightClock) {
        this.nightClock = nightClock;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Scales the raw level to a percentage with integer division: level 45 of scale 50
            // gives 90, and a missing level reads as 0.
            nightClock.batteryLevel = (level * 100) / scale;
            switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    nightClock.charging = true;
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    nightClock.charging = true;
                    // nc_tone defaults to true, so the ring service starts unless the user turned
                    // it off; each FULL broadcast starts it again.
                    if (nightClock.prefs.getBoolean("nc_tone", true)) {
                        nightClock.startService(new Intent(nightClock, BatteryClockActivity.PlayRingService.class));
                    }
                    break;
                default:
                    // Only a change from charging to not charging triggers the exit, so repeated
                    // discharging broadcasts do nothing; an unknown status also lands here.
                    if (nightClock.charging) {
                        nightClock.charging = false;
                        // nc_auto_stop defaults to true, so by default the clock closes when
                        // charging ends.
                        if (nightClock.prefs.getBoolean("nc_auto_stop", true)) {
                            BatteryUtils.startActivityWithExtras(nightClock, null);
                            nightClock.finish();
                        }
                    }
                    break;
            }
        }
    }
}
