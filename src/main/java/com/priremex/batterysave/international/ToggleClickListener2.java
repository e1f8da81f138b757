/*
 * Click handler for BaseActivity's five quick toggles, matched by identity against toggleViews 0
 * to 4: wifi, bluetooth, location settings, sound and brightness. Wifi and bluetooth flip their
 * current state and disable their button until StateChangeReceiver re-enables it. Location only
 * opens the system settings screen.
 */
package com.priremex.batterysave.international;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import cn.kmob.batterysaversuperman.R;

final class ToggleClickListener2 implements View.OnClickListener {

    final BaseActivity activity;

    ToggleClickListener2(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == activity.toggleViews[0]) {
            WifiManager manager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            BrightnessHelper.setWifiEnabled(manager, !BrightnessHelper.isWifiEnabled(manager));
            activity.toggleViews[0].setEnabled(false);
        } else if (view == activity.toggleViews[1]) {
            // Bluetooth counts as open only when its state is exactly 1. The icon is switched to
            // the new state at once, before the radio change completes.
            boolean isOpen = BrightnessHelper.getBluetoothState(activity) == 1;

            BrightnessHelper.setBluetoothEnabled(activity, !isOpen);
            if (isOpen)
                ((ImageView) view).setImageResource(R.drawable.bluetooth);
            else
                ((ImageView) view).setImageResource(R.drawable.bluetooth_on);
            activity.toggleViews[1].setEnabled(false);
        }
        if (view == activity.toggleViews[2]) {
            try {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (view == activity.toggleViews[3]) {
            // One button toggles both sound and vibration, in that order.
            BrightnessHelper.toggleSound(activity.getBaseContext());

            BrightnessHelper.toggleVibration(activity.getBaseContext());
        }
        if (view == activity.toggleViews[4]) {
            // Steps brightness up by 64 and turns anything past 255 into -1; for example, 100
            // becomes 164, while 200 becomes 264 and so -1.
            int brightness = BrightnessHelper.getBrightness(activity.getBaseContext());
            brightness = brightness + 64;
            brightness = brightness > 255 ? -1 : brightness;
            BrightnessHelper.setBrightnessLevel(activity, brightness);

            // The panel's brightness icon is refreshed right after the change.
            activity.statusPanel.updateBrightnessIcon();
        }
    }
}
