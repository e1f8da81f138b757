/*
 * Supplies the wood-themed resources for the sixskin layout built by SkinBase. The constructor
 * stores the context and the private "batterysave" preferences. createView inflates the layout,
 * runs SkinBase.initViews, which binds the shared fields and calls back into refreshIcons,
 * updateBrightnessIcon, styleList and the battery getters here, and then makes the pager
 * background transparent. setChargeFrame animates the charge icon with two wood images when its
 * caller steps through frame numbers. Every method other than the constructor needs createView to
 * have run first.
 */
package com.priremex.batterysave.skin;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.BrightnessHelper;

public final class WoodSkin extends SkinBase
{
    /**
     * Used by refreshIcons and setBluetoothIcon for system-state queries; the other methods go
     * through root.
     */
    private Context context;

    public WoodSkin(Context context)
    {
        this.context = context;
        this.prefs = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
    }

    @Override
    public final View createView()
    {
        // root must be assigned before initViews, which finds every child view through it; it is
        // inflated with no parent, so the caller attaches it.
        this.root = LayoutInflater.from(this.context).inflate(R.layout.sixskin, null);

        initViews();
        // Must follow initViews, which is where pager is assigned.
        this.pager.setBackgroundColor(Color.TRANSPARENT);
        return this.root;
    }

    @Override
    public final void setChargeFrame(int frame)
    {
        // Makes the icon visible before choosing a frame.
        if (!chargeIcon.isShown())
            this.chargeIcon.setVisibility(View.VISIBLE);
        // Frames 0 and 1 alternate two images; any other value hides the icon with INVISIBLE,
        // keeping its space.
        switch (frame)
        {
        // For example, frames 0, 1, 0, 1 flip between charging1_wood and charging2_wood; any value
        // other than 0 or 1 hides the icon until a later 0 or 1 shows it again.
        case 0:
            this.chargeIcon.setImageResource(R.drawable.charging1_wood);
            break;
        case 1:
            this.chargeIcon.setImageResource(R.drawable.charging2_wood);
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
        // Only the background resource reflects the state; nothing else on the button changes.
        if (status)
            this.toggleButton.setBackgroundResource(R.drawable.start_on_wood);
        else
            this.toggleButton.setBackgroundResource(R.drawable.start_off_wood);
    }

    @Override
    public final void refreshIcons()
    {
        // All icons are set from fresh system queries on each call, so the method can be run again
        // at any time without extra state.
        if (BrightnessHelper.isWifiEnabled((WifiManager)context.getSystemService(Context.WIFI_SERVICE)))
            this.switchIcons[0].setImageResource(R.drawable.wifi_on);
        else
            this.switchIcons[0].setImageResource(R.drawable.wifi);

        // Airplane mode on forces the plain Bluetooth icon even when the Bluetooth state is
        // non-zero.
        if ((BrightnessHelper.getBluetoothState(this.context) != 0) && (!BrightnessHelper.isAirplaneModeOn(this.context)))
            this.switchIcons[1].setImageResource(R.drawable.bluetooth_on_wood);
        else
            this.switchIcons[1].setImageResource(R.drawable.bluetooth_wood);

        if (BrightnessHelper.isGpsEnabled(this.context))
            this.switchIcons[2].setImageResource(R.drawable.gps_on_wood);
        else
            this.switchIcons[2].setImageResource(R.drawable.gps_wood);

        // The return keeps the off image from being replaced by the on image set after the block.
        if (!BrightnessHelper.isAirplaneModeOn(this.context))
        {
            this.switchIcons[3].setImageResource(R.drawable.airpalne_wood);
            return;
        }

        this.switchIcons[3].setImageResource(R.drawable.airpalne_on_wood);
    }

    @Override
    public final void setBluetoothIcon(View bluetoothIcon)
    {
        // With airplane mode on the view is left as it was; there is no else branch.
        if (!BrightnessHelper.isAirplaneModeOn(this.context))
            ((ImageView)bluetoothIcon).setImageResource(R.drawable.bluetooth_on_wood01);
    }

    @Override
    public final int[] getUsageIcons()
    {
        // Six icons, paired by index with the six duration strings from SkinBase.initViews.
        return new int[] { R.drawable.wait_wood, R.drawable.call2g_wood, R.drawable.call3g_wood, R.drawable.web_wood, R.drawable.music_wood, R.drawable.video_wood };
    }

    @Override
    public final int getBatteryOutRes()
    {
        return R.drawable.battery_out_wood;
    }

    @Override
    public final int getBatteryInRes()
    {
        // The low and mid getters below return this same id, so SkinBase's level thresholds draw
        // the same wood fill at any level.
        return R.drawable.battery_in_wood;
    }

    @Override
    public final void styleList()
    {
        ((ListView)this.usageList).setDivider(root.getContext().getResources().getDrawable(R.drawable.listview_item_back_wood));
        // The cast on the line above fails unless sixskin's usetime_state view is a ListView; the
        // divider and background are both reapplied on every call.
        this.usageList.setBackgroundResource(R.drawable.listview_back_wood);
    }

    @Override
    public final void updateBrightnessIcon()
    {
        // A negative value means automatic brightness
        int brightness = BrightnessHelper.getBrightness(root.getContext());
        // Since brightness is an int, the bands are 0–76, 77–127, 128–229 and 230 or more; for
        // example, 230 is above 229.5 and picks brightness3_wood, while 229 stays at
        // brightness2_wood.
        if (brightness < 0)
        	this.switchIcons[4].setImageResource(R.drawable.brightness_a_wood);
        else if (brightness <= 76.5)
        	this.switchIcons[4].setImageResource(R.drawable.brightness0_wood);
        else if ((brightness < 127.5) && (brightness > 76.5))
        	this.switchIcons[4].setImageResource(R.drawable.brightness1_wood);
        else if ((brightness >= 127.5) && (brightness < 127.5 + 102))
        	this.switchIcons[4].setImageResource(R.drawable.brightness2_wood);
        else if (brightness > 127.5 + 102)
        	this.switchIcons[4].setImageResource(R.drawable.brightness3_wood);
    }

    @Override
    public final int getBatteryInLowRes() {
        return R.drawable.battery_in_wood;
    }

    @Override
    public final int getBatteryInMidRes() {
        return R.drawable.battery_in_wood;
    }
}
