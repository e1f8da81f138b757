/*
 * Keeps BaseActivity's status panel and toggle views in step with system broadcasts for power
 * connect and disconnect, bluetooth and wifi state changes, and airplane mode. It reads and writes
 * the activity's handler, statusPanel and toggleViews, and the static powerConnected flag. Toggles
 * 0 and 1, wifi and bluetooth, are re-enabled here once the radio reaches a settled state. This
 * pairs with ToggleClickListener2, which disables them on click.
 */
package com.priremex.batterysave.international;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

final class StateChangeReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    StateChangeReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            // The activity itself is the posted Runnable; removing it stops its pending runs
            // before the charge frame is set to 3 and charging is shown as off.
            activity.handler.removeCallbacks(activity);
            activity.statusPanel.setChargeFrame(3);
            BaseActivity.powerConnected = false;
            activity.statusPanel.setChargingState(BaseActivity.powerConnected);
        } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            // Connecting only updates the panel; powerConnected is left unchanged here.
            activity.statusPanel.setChargingState(true);

        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // Only the settled ON and OFF states refresh icons and re-enable the bluetooth toggle;
            // turning-on and turning-off states are ignored.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                case BluetoothAdapter.STATE_ON:
                    activity.statusPanel.refreshIcons();
                    activity.toggleViews[1].setEnabled(true);
                    break;
                case BluetoothAdapter.STATE_OFF:
                    activity.statusPanel.refreshIcons();
                    activity.toggleViews[1].setEnabled(true);
                    break;
                default:
                    break;
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {

            // Disabled and enabled both re-enable the wifi toggle and refresh icons; enabling,
            // disabling and other states leave the toggle as it is.
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                case WifiManager.WIFI_STATE_DISABLED:
                    activity.toggleViews[0].setEnabled(true);
                    activity.statusPanel.refreshIcons();
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    activity.statusPanel.refreshIcons();
                    activity.toggleViews[0].setEnabled(true);
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    break;
            }
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // "state" is a boolean, true when airplane mode is on: off gives 0, which
                // re-enables the bluetooth toggle, and on gives 3, which disables it.
                int state = extras.getBoolean("state") ? 3 : 0;
                Log.e("111",
                        "\u690b\u70b6\ue511\u59af\u2033\u7d21\u9418\u8235\ufffd 1\u6d93\u54c4\u7d11\u935a\ue21c\u59f8\u93ac\u4f8a\u7d1d0\u6d93\u54c4\u53e7\u95c2\ue160\u59f8\u93ac\ufffdairState=="
                        + state);
                switch (state) {
                    case 0:
                        activity.toggleViews[1].setEnabled(true);
                        break;
                    case 3:
                        activity.toggleViews[1].setEnabled(false);
                        break;
                    default:
                        break;
                }
            }
            // Icons refresh on every airplane mode broadcast, even one without extras.
            activity.statusPanel.refreshIcons();
        }
    }
}
