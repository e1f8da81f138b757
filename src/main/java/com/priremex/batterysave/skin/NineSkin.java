/*
 * Supplies the coolblack-themed resources for the nine_skin layout and replaces SkinBase's battery
 * view refresh with its own. Construction stores the context and the private "batterysave"
 * preferences; createView inflates the layout and runs SkinBase.initViews, which binds the shared
 * fields and calls back into refreshIcons, updateBrightnessIcon, styleList and updateBatteryView
 * here. The overridden updateBatteryView reads the stored level under "bv", draws it through
 * BatteryRenderer.createBatteryBitmap with fixed coolblack drawables, and picks the charge-state
 * image from the level alone. Charge frames are not animated in this skin.
 */
package com.priremex.batterysave.skin;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.BrightnessHelper;
import com.priremex.batterysave.international.batteryview.BatteryRenderer;

public final class NineSkin extends SkinBase
{
    /**
     * Kept for the Wi-Fi service and BrightnessHelper queries; resource lookups go through root
     * instead.
     */
    private Context context;

    public NineSkin(Context context)
    {
        this.context = context;
        this.prefs = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
    }

    @Override
    public final View createView()
    {
        // root has to be set before initViews runs, because initViews finds every child view
        // through it.
        this.root = LayoutInflater.from(this.context).inflate(R.layout.nine_skin, null);

        initViews();
        return this.root;
    }

    /**
     * Any frame value is ignored, so the charge icon never animates in this skin.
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
        // Only the background drawable is swapped; the button's other state is untouched.
        if (status)
            toggleButton.setBackgroundResource(R.drawable.start_on_coolblack);
        else
            toggleButton.setBackgroundResource(R.drawable.start_off_coolblack);
    }

    @Override
    public final void refreshIcons()
    {
        // Every call re-reads the system state, so this method can be run again whenever a setting
        // changes, with no stored state to reset.
        if (BrightnessHelper.isWifiEnabled((WifiManager)context.getSystemService(Context.WIFI_SERVICE)))
            switchIcons[0].setImageResource(R.drawable.wifi_on);
        else
            switchIcons[0].setImageResource(R.drawable.wifi);

        // Bluetooth counts as on only with a non-zero state while airplane mode is off.
        if ((BrightnessHelper.getBluetoothState(context) != 0) && (!BrightnessHelper.isAirplaneModeOn(context)))
            switchIcons[1].setImageResource(R.drawable.bluetooth_on_coolblack);
        else
            switchIcons[1].setImageResource(R.drawable.bluetooth_coolblack);

        if (BrightnessHelper.isGpsEnabled(context))
            switchIcons[2].setImageResource(R.drawable.gps_on_coolblack);
        else
            switchIcons[2].setImageResource(R.drawable.gps_coolblack);

        // The return keeps the off image; only airplane mode on reaches the last assignment.
        if (!BrightnessHelper.isAirplaneModeOn(context))
        {
            switchIcons[3].setImageResource(R.drawable.airpalne_coolblack);
            return;
        }

        switchIcons[3].setImageResource(R.drawable.airpalne_on_coolblack);
    }

    @Override
    public final void setBluetoothIcon(View bluetoothIcon)
    {
        // With airplane mode on, the view keeps its previous image.
        if (!BrightnessHelper.isAirplaneModeOn(context))
            ((ImageView)bluetoothIcon).setImageResource(R.drawable.bluetooth_coolblack01);
    }

    @Override
    public final int[] getUsageIcons()
    {
        // Six icons, paired by index with the six duration strings built in SkinBase.initViews;
        // keep count and order in step.
        return new int[] { R.drawable.wait_coolblack, R.drawable.call2g_coolblack, R.drawable.call3g_coolblack, R.drawable.web_coolblack, R.drawable.music_coolblack, R.drawable.video_coolblack };
    }

    @Override
    public final int getBatteryOutRes()
    {
        return R.drawable.battery_out_coolblack;
    }

    @Override
    public final int getBatteryInRes()
    {
        // updateBatteryView below uses battery_in_coolblack directly, so these getters do not
        // affect this skin's drawn battery.
        return R.drawable.battery_in_coolblack;
    }

    @Override
    public final void styleList()
    {
        ((ListView)this.usageList).setDivider(root.getContext().getResources().getDrawable(R.drawable.listview_item_back_coolblack));
        // The cast on the line above needs the nine_skin layout's usetime_state view to be a
        // ListView.
        this.usageList.setBackgroundResource(R.drawable.listview_back_coolblack);
    }

    @Override
    public final void updateBrightnessIcon()
    {
        // A negative value means automatic brightness
        int brightness = BrightnessHelper.getBrightness(root.getContext());
        // An int brightness of 0–76 maps to brightness0, 77–127 to brightness1, 128–229 to
        // brightness2 and 230 or more to brightness3; for example, 128 gives
        // brightness2_coolblack.
        if (brightness < 0)
        	switchIcons[4].setImageResource(R.drawable.brightness_a_coolblack);
        else if (brightness <= 76.5)
        	switchIcons[4].setImageResource(R.drawable.brightness0_coolblack);
        else if ((brightness < 127.5) && (brightness > 76.5))
        	switchIcons[4].setImageResource(R.drawable.brightness1_coolblack);
        else if ((brightness >= 127.5) && (brightness < 127.5 + 102))
        	switchIcons[4].setImageResource(R.drawable.brightness2_coolblack);
        else if (brightness > 127.5 + 102)
        	switchIcons[4].setImageResource(R.drawable.brightness3_coolblack);
    }

    @Override
    public final int getBatteryInLowRes() {
        return R.drawable.battery_in_coolblack;
    }

    @Override
    public final int getBatteryInMidRes() {
        return R.drawable.battery_in_coolblack;
    }

    @Override
    public final void updateBatteryView()
    {
        // The level defaults to 100 when "bv" has never been stored, so a fresh install shows a
        // full battery and the full charge-state image.
        int batteryV = prefs.getInt("bv", 100);

        // Looked up again on every refresh, giving the same view that initViews bound.
        batteryImage = (ImageView)root.findViewById(R.id.modify_image);
        BatteryRenderer renderer = new BatteryRenderer(root.getContext());
        // Unlike SkinBase, this ignores the getter methods and the low and mid thresholds and
        // always uses the coolblack outline and fill.
        batteryBitmap = renderer.createBatteryBitmap(R.drawable.battery_out_coolblack, R.drawable.battery_in_coolblack, batteryV);
        batteryImage.setImageBitmap(batteryBitmap);
        percentText.setText(batteryV + "%");

        Resources res = root.getContext().getResources();
        // This is the same chargePanel child that SkinBase keeps privately; it is fetched again
        // here because that field is not visible to subclasses.
        ImageView chargeState = (ImageView)chargePanel.findViewById(R.id.iv_charge_state);
        // Chosen from the level only, whatever BaseActivity.isCharging says. For example, 30 is
        // not below 25 but is below 50, so it picks charge_state_lianxu; 100 or more picks
        // charge_state_full.
        if (batteryV < 25)
            chargeState.setImageDrawable(res.getDrawable(R.drawable.charge_state_kuaisu));
        else if (batteryV < 50)
        	chargeState.setImageDrawable(res.getDrawable(R.drawable.charge_state_lianxu));
        else if (batteryV < 100)
        	chargeState.setImageDrawable(res.getDrawable(R.drawable.charge_state_woliu));
        else
        	chargeState.setImageDrawable(res.getDrawable(R.drawable.charge_state_full));
    }
}
