/*
 * Turns the extras of a battery-changed intent into display strings. One method gives a
 * whole-number percentage; the other gives a localized status text, with a charger suffix when
 * charging on a plug.
 */
package com.priremex.batterysave.inapp.batterysort;

import android.content.Intent;
import android.content.res.Resources;
import android.os.BatteryManager;

import cn.kmob.batterysaversuperman.R;

public class BatteryStatusHelper {

	public static String getLevelText(Intent intent)
    {
      // A missing level reads as 0, which gives "0%"; a missing scale defaults to 100.
      int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
      int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
      // Integer math with the multiply done first, e.g. level 45 of scale 50 gives "90%", and
      // level 1 of scale 3 gives "33%". A scale of 0 would throw ArithmeticException.
      return String.valueOf(100 * level / scale) + "%";
    }

  public static String getStatusText(Resources resources, Intent intent)
  {
    // Zero means no charger, so no suffix is added even when the status is charging.
    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    // A missing status falls through to unknown; only charging, discharging, not charging and
    // full get specific text.
    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    String text;
    if (status == BatteryManager.BATTERY_STATUS_CHARGING)
    {
      text = resources.getString(R.string.battery_info_status_charging);
      if (plugged > 0)
      {
        // Anything other than AC is reported as USB
        text = text + " " + resources.getString(plugged == BatteryManager.BATTERY_PLUGGED_AC
            ? R.string.battery_info_status_charging_ac
            : R.string.battery_info_status_charging_usb);
      }
    }
    else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING)
      text = resources.getString(R.string.battery_info_status_discharging);
    else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
      text = resources.getString(R.string.battery_info_status_not_charging);
    else if (status == BatteryManager.BATTERY_STATUS_FULL)
      text = resources.getString(R.string.battery_info_status_full);
    else
      text = resources.getString(R.string.battery_info_status_unknown);
    return text;
  }

}
