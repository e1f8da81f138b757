/*
 * Supplies the green variant of the default look, using the same first_skin layout and switch,
 * toggle and charge images as DefaultBlueSkin, with only the battery outline and fill drawables
 * changed. The constructor stores the private "batterysave" preferences and the context; neither
 * is used there, so their order does not matter. createView inflates the layout and hands control
 * to SkinBase.initViews, which binds the shared fields and calls back into refreshIcons,
 * updateBrightnessIcon, styleList and the battery getters. Every other method here reads those
 * fields, so createView must run first.
 */
package com.priremex.batterysave.skin;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.BrightnessHelper;

public final class DefaultGreenSkin extends SkinBase
{
    /**
     * Used for the Wi-Fi service lookup and the BrightnessHelper queries that decide which switch
     * icons to show.
     */
    private Context context;

    public DefaultGreenSkin(Context context)
    {
        this.prefs = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
        this.context = context;
    }

    @Override
    public final View createView()
    {
        // Inflated without a parent, so the returned root still has to be attached by the caller;
        // initViews depends on this assignment.
        this.root = LayoutInflater.from(this.context).inflate(R.layout.first_skin, null);
        initViews();
        return this.root;
    }

    @Override
    public final void setChargeFrame(int frame)
    {
        // Makes the icon visible before choosing a frame. isShown is also false when an
        // ancestor is hidden.
        if (!chargeIcon.isShown())
            this.chargeIcon.setVisibility(View.VISIBLE);
        // Frames 0 and 1 alternate two images; any other value hides the icon with INVISIBLE,
        // keeping its space.
        switch (frame)
        {
        // Frame numbers are taken as given. For example, a ticking caller sending 0, 1, 2 shows
        // charging1, then charging2, then hides the icon with INVISIBLE.
        case 0:
            this.chargeIcon.setImageResource(R.drawable.charging1_default);
            break;
        case 1:
            this.chargeIcon.setImageResource(R.drawable.charging2_default);
            break;
        default:
            this.chargeIcon.setVisibility(View.INVISIBLE);
            break;
        }
    }

    @Override
    public final void setWifiIcon(View wifiIcon)
    {
        ((ImageView)wifiIcon).setImageResource(R.drawable.wifi);
    }

    @Override
    public final void setToggleState(boolean status)
    {
        // The toggle image is chosen only from the argument and is not read back from any system
        // state.
        if (status)
            this.toggleButton.setBackgroundResource(R.drawable.button_on);
        else
            this.toggleButton.setBackgroundResource(R.drawable.button_off);
    }

    @Override
    public final void refreshIcons()
    {
        // The Wi-Fi manager is fetched again on each refresh rather than kept in a field.
        if (BrightnessHelper.isWifiEnabled((WifiManager)this.context.getSystemService(Context.WIFI_SERVICE)))
            switchIcons[0].setImageResource(R.drawable.wifi_on);
        else
            switchIcons[0].setImageResource(R.drawable.wifi);

        // Airplane mode overrides the Bluetooth state here: a non-zero state with airplane mode on
        // still shows the off icon.
        if ((BrightnessHelper.getBluetoothState(this.context) != 0) && (!BrightnessHelper.isAirplaneModeOn(this.context)))
            switchIcons[1].setImageResource(R.drawable.bluetooth_on);
        else
            switchIcons[1].setImageResource(R.drawable.bluetooth);

        if (BrightnessHelper.isGpsEnabled(this.context))
            switchIcons[2].setImageResource(R.drawable.gps_on);
        else
            switchIcons[2].setImageResource(R.drawable.gps);

        // Two exits: airplane mode off sets the plain image and returns, and only the on case
        // reaches the last line.
        if (!BrightnessHelper.isAirplaneModeOn(this.context))
        {
            switchIcons[3].setImageResource(R.drawable.airpalne);
            return;
        }

        switchIcons[3].setImageResource(R.drawable.airpalne_on);
    }

    @Override
    public final void setBluetoothIcon(View bluetoothIcon)
    {
        // No else branch, so with airplane mode on the view is left unchanged.
        if (!BrightnessHelper.isAirplaneModeOn(this.context))
            ((ImageView)bluetoothIcon).setImageResource(R.drawable.bluetooth01);
    }

    @Override
    public final int[] getUsageIcons()
    {
        // Six icons, paired by index with the six duration strings from SkinBase.initViews.
        return new int[] { R.drawable.wait_default, R.drawable.call2g_default, R.drawable.call3g_default, R.drawable.web_default, R.drawable.music_default, R.drawable.video_default };
    }

    @Override
    public final int getBatteryOutRes()
    {
        return R.drawable.battery_out_defaultgreen;
    }

    @Override
    public final int getBatteryInRes()
    {
        // getBatteryInLowRes and getBatteryInMidRes return this same id, so the battery fill looks
        // the same at 10%, 30% or 90%.
        return R.drawable.battery_in_defaultgreen;
    }

    @Override
    public final void styleList()
    {
        // Assumes initViews chose the list adapter, that is useGridAdapter is false; otherwise
        // listAdapter is null.
        this.listAdapter.resetBackground();
    }

    @Override
    public final void updateBrightnessIcon()
    {
        // A negative value means automatic brightness
        int brightness = BrightnessHelper.getBrightness(root.getContext());
        // With an int input, 76 falls in the first band and 77 in the second; 127 is still band
        // one, 128 starts band two, and 230 is the first value in band three.
        if (brightness < 0)
        	switchIcons[4].setImageResource(R.drawable.brightness_a);
        else if (brightness <= 76.5)
        	switchIcons[4].setImageResource(R.drawable.brightness0);
        else if ((brightness < 127.5) && (brightness > 76.5))
        	switchIcons[4].setImageResource(R.drawable.brightness1);
        else if ((brightness >= 127.5) && (brightness < 127.5 + 102))
        	switchIcons[4].setImageResource(R.drawable.brightness2);
        else if (brightness > 127.5 + 102)
        	switchIcons[4].setImageResource(R.drawable.brightness3);
    }
    

    @Override
    public final int getBatteryInLowRes() {
        return R.drawable.battery_in_defaultgreen;
    }

    @Override
    public final int getBatteryInMidRes() {
        return R.drawable.battery_in_defaultgreen;
    }
}
