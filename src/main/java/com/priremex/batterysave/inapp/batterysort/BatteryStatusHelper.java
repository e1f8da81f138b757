package com.priremex.batterysave.inapp.batterysort;

import android.content.Intent;
import android.content.res.Resources;

import cn.kmob.batterysaversuperman.R;

public class BatteryStatusHelper {

	public static String getLevelText(Intent intent)
    {
      int level = intent.getIntExtra("level", 0);
      int scale = intent.getIntExtra("scale", 100);
      // Integer division truncates, e.g. level 57 with scale 200 gives "28%". Missing extras give
      // "0%"; a scale of 0 throws ArithmeticException.
      return String.valueOf(100 * level / scale) + "%";
    }

  public static String getStatusText(Resources resources, Intent intent)
  {
    int plugged = intent.getIntExtra("plugged", 0);
    // A missing status defaults to 1, which falls through to unknown; only 2 to 5 get specific
    // text.
    int status = intent.getIntExtra("status", 1);
    String text;
    if (status == 2)
    {
      text = resources.getString(R.string.battery_info_status_charging);
      if (plugged > 0)
      {
        // plugged == 1 means AC, anything else is reported as USB
        text = String.valueOf(text) + " " + resources.getString(plugged == 1
            ? R.string.battery_info_status_charging_ac
            : R.string.battery_info_status_charging_usb);
      }
    }
    else if (status == 3)
      text = resources.getString(R.string.battery_info_status_discharging);
    else if (status == 4)
      text = resources.getString(R.string.battery_info_status_not_charging);
    else if (status == 5)
      text = resources.getString(R.string.battery_info_status_full);
    else
      text = resources.getString(R.string.battery_info_status_unknown);
    return text;
  }

}
