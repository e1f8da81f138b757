/*
 * Static front for the app's "batterysave" SharedPreferences, with one getter or setter per
 * setting; each setter commits right away. The file is opened on first use and cached in a static
 * field shared by every caller. The class also holds a fixed table of six screen timeout choices,
 * indexed 0 to 5, from 15 seconds to 10 minutes. Dialogs use this table to map list positions to
 * milliseconds and back.
 */
package com.priremex.batterysave.international;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

public final class SettingsStore {
    private static SharedPreferences prefs;
    /**
     * Keys are appended in order 0 to 5, so SparseArray position i and key i coincide and valueAt
     * works as a lookup by index.
     */
    private static final SparseArray<Long> timeoutsMs = new SparseArray<Long>();

    static {
        timeoutsMs.append(0, 15000l);
        timeoutsMs.append(1, 30000l);
        timeoutsMs.append(2, 60000l);
        timeoutsMs.append(3, 2 * 60000l);
        timeoutsMs.append(4, 5 * 60000l);
        timeoutsMs.append(5, 10 * 60000l);
    }

    private static final int defaultWifiMode = ModeConstants.modeOff;
    private static final int defaultMonetMode = ModeConstants.modeOff;

    /**
     * The first caller's context opens the file; later calls return the cached instance whatever
     * context they pass.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Finds the table position of the stored timeout. A value not in the table, such as 45000,
     * gives 0.
     */
    public static int getTimeoutIndex(Context context) {
        long timeoutMs = getScreenTimeout(context);
        int index = 0;

        for (int i = 0; i < timeoutsMs.size(); i++) {
            // The comparison unboxes the stored Long, so equal values match, and the first match
            // wins.
            if (timeoutsMs.valueAt(i) == timeoutMs) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static void setIasEnabled(Context context, boolean flag) {
        getPrefs(context).edit().putBoolean("ias", flag).commit();
    }

    public static void setWifiEnabled(Context context, boolean flag) {
        getPrefs(context).edit().putBoolean("wifi", flag).commit();
    }

    public static void setMonetEnabled(Context context, boolean flag) {
        getPrefs(context).edit().putBoolean("monet", flag).commit();
    }

    public static void setWifiMode(Context context, int mode) {
        getPrefs(context).edit().putInt("wifi_mode", mode).commit();
    }

    public static void setMonetMode(Context context, int mode) {
        getPrefs(context).edit().putInt("monet_mode", mode).commit();
    }

    public static boolean isIasEnabled(Context context) {
        return getPrefs(context).getBoolean("ias", false);
    }

    /**
     * True until markFirstTimeDone stores false under is_first_time_save.
     */
    public static boolean isFirstTime(Context context) {
        return getPrefs(context).getBoolean("is_first_time_save", true);
    }

    public static void markFirstTimeDone(Context context) {
        getPrefs(context).edit().putBoolean("is_first_time_save", false).commit();
    }

    public static void setScreenTimeout(Context context, long ms) {
        getPrefs(context).edit().putLong("screen_timeout", ms).commit();
    }

    /**
     * Defaults to 15000, the first table entry, so an unset timeout maps to index 0.
     */
    public static long getScreenTimeout(Context context) {
        return getPrefs(context).getLong("screen_timeout", 15000l);
    }

    public static int getWifiMode(Context context) {
        return getPrefs(context).getInt("wifi_mode", defaultWifiMode);
    }

    public static int getMonetMode(Context context) {
        return getPrefs(context).getInt("monet_mode", defaultMonetMode);
    }

    public static boolean isWifiEnabled(Context context) {
        return getPrefs(context).getBoolean("wifi", true);
    }

    public static boolean isMonetEnabled(Context context) {
        return getPrefs(context).getBoolean("monet", false);
    }

    public static boolean isBluetoothEnabled(Context context) {
        return getPrefs(context).getBoolean("bluetooth", true);
    }

    public static boolean isGpsEnabled(Context context) {
        return getPrefs(context).getBoolean("gps", true);
    }

    public static boolean isVoiceEnabled(Context context) {
        return getPrefs(context).getBoolean("voice", true);
    }

    public static boolean isVibrationEnabled(Context context) {
        return getPrefs(context).getBoolean("vibration", true);
    }

    public static boolean isAutoUpdateEnabled(Context context) {
        return getPrefs(context).getBoolean("autoupdate", true);
    }

    /**
     * Expects a position from 0 to 5; for example, 3 gives 120000.
     */
    public static long getTimeoutMillis(int i) {
        return timeoutsMs.valueAt(i);
    }
}
