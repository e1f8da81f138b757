/*
 * Supplies the camouflage-themed drawables and icon rules for the screen that SkinBase builds. The
 * constructor only stores the context and the private "batterysave" preferences. createView
 * inflates the sevenskin layout and then runs SkinBase.initViews, which binds the views and at
 * once calls back into refreshIcons, updateBrightnessIcon, styleList and the battery resource
 * getters defined here. Those callbacks index switchIcons and cast usageList, so they work only
 * after createView has run. This skin draws no charge animation.
 */
package com.priremex.batterysave.skin;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.BrightnessHelper;

public final class CamouflageSkin extends SkinBase
{
    /**
     * Used for the system-service and helper lookups in refreshIcons and setBluetoothIcon; the
     * other methods reach resources through root.
     */
    private Context context;

    public CamouflageSkin(Context context)
    {
        this.context = context;
        this.prefs = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
    }

    @Override
    public final View createView()
    {
        // Inflated with no parent, so the caller must attach the returned view. initViews reads
        // root, so this assignment has to come first.
        this.root = LayoutInflater.from(this.context).inflate(R.layout.sevenskin, null);

        initViews();
        return this.root;
    }

    /**
     * Every frame value is ignored, so the chargeIcon bound by initViews keeps whatever image and
     * visibility the layout gives it.
     */
    @Override
    public final void setChargeFrame(int frame)
    {
    }

    @Override
    public final void setWifiIcon(View wifiIcon)
    {
        ((ImageView)wifiIcon).setImageResource(R.drawable.wifi);
    }

    @Override
    public final void setToggleState(boolean status)
    {
        if (status)
            this.toggleButton.setBackgroundResource(R.drawable.start_on_camouflage);
        else
            this.toggleButton.setBackgroundResource(R.drawable.start_off_camouflage);
    }

    @Override
    public final void refreshIcons()
    {
        // Each toggle icon is worked out again from the current system state on every call, and
        // both branches set an image, so the result never depends on what was shown before.
        if (BrightnessHelper.isWifiEnabled((WifiManager)this.context.getSystemService(Context.WIFI_SERVICE)))
            switchIcons[0].setImageResource(R.drawable.wifi_on);
        else
            switchIcons[0].setImageResource(R.drawable.wifi);

        // Bluetooth shows as on only when its state is non-zero and airplane mode is off, so
        // airplane mode forces the off icon even if the radio reports a non-zero state.
        if ((BrightnessHelper.getBluetoothState(this.context) != 0) && (!BrightnessHelper.isAirplaneModeOn(this.context)))
            switchIcons[1].setImageResource(R.drawable.bluetooth_on_amouflage);
        else
            switchIcons[1].setImageResource(R.drawable.bluetooth_amouflage);

        if (BrightnessHelper.isGpsEnabled(this.context))
            switchIcons[2].setImageResource(R.drawable.gps_on_amouflage);
        else
            switchIcons[2].setImageResource(R.drawable.gps_amouflage);

        // The early return stops the on image below from overwriting the off image.
        if (!BrightnessHelper.isAirplaneModeOn(this.context))
        {
            switchIcons[3].setImageResource(R.drawable.airpalne_amouflage);
            return;
        }

        switchIcons[3].setImageResource(R.drawable.airpalne_on_amouflage);
    }

    @Override
    public final void setBluetoothIcon(View bluetoothIcon)
    {
        // When airplane mode is on, the passed view keeps its current image; nothing resets it.
        if (!BrightnessHelper.isAirplaneModeOn(this.context))
            ((ImageView)bluetoothIcon).setImageResource(R.drawable.bluetooth_amouflage01);
    }

    @Override
    public final int[] getUsageIcons()
    {
        // Six icons, paired by index with the six duration strings from SkinBase.initViews.
        return new int[] { R.drawable.wait_camouflage, R.drawable.call2g_camouflage, R.drawable.call3g_camouflage, R.drawable.web_camouflage, R.drawable.music_camouflage, R.drawable.video_camouflage };
    }

    @Override
    public final int getBatteryOutRes()
    {
        return R.drawable.battery_out_camouflage;
    }

    @Override
    public final int getBatteryInRes()
    {
        // getBatteryInLowRes and getBatteryInMidRes return this same id, so
        // SkinBase.updateBatteryView draws the same inner image at every level for this skin.
        return R.drawable.battery_in_camouflage;
    }

    @Override
    public final void styleList()
    {
        ((ListView)this.usageList).setDivider(root.getContext().getResources().getDrawable(R.drawable.listview_item_back_camouflage));
        // The cast on the line above fails unless this layout's usetime_state view is a ListView.
        // Both the divider and the background are set on each call, so repeated calls give the
        // same look.
        this.usageList.setBackgroundResource(R.drawable.listview_back_camouflage);
    }

    @Override
    public final void updateBrightnessIcon()
    {
        // A negative value means automatic brightness
        int brightness = BrightnessHelper.getBrightness(root.getContext());
        // brightness is an int, so the fractional bounds split it as 0–76 level 0, 77–127 level 1,
        // 128–229 level 2 and 230 or more level 3. For example, 100 is above 76.5 and below 127.5,
        // so it picks brightness1_amouflage.
        if (brightness < 0)
        	switchIcons[4].setImageResource(R.drawable.brightness_a_amouflage);
        else if (brightness <= 76.5)
        	switchIcons[4].setImageResource(R.drawable.brightness0_amouflage);
        else if ((brightness < 127.5) && (brightness > 76.5))
        	switchIcons[4].setImageResource(R.drawable.brightness1_amouflage);
        else if ((brightness >= 127.5) && (brightness < 127.5 + 102))
        	switchIcons[4].setImageResource(R.drawable.brightness2_amouflage);
        else if (brightness > 127.5 + 102)
        	switchIcons[4].setImageResource(R.drawable.brightness3_amouflage);
    }

    @Override
    public final int getBatteryInLowRes() {
        return R.drawable.battery_in_camouflage;
    }

    @Override
    public final int getBatteryInMidRes() {
        return R.drawable.battery_in_camouflage;
    }
}
