/*
 * Holds the view fields and the shared flow behind every skin. A subclass inflates its layout into
 * root in createView and then calls initViews, which binds the battery image, percent text, pager,
 * charge icon and toggle button; inflates a switch panel and a charge panel as the pager's two
 * pages; fills switchIcons; attaches a usage adapter pairing getUsageIcons with the six strings
 * from usageTimes; and finally calls the subclass hooks. The battery level is read from the
 * "batterysave" preferences under "bv" and the drain factor under "bhv". updateBatteryView
 * combines that level with the subclass drawables and BaseActivity.isCharging to redraw the
 * battery and charge-state images.
 */
package com.priremex.batterysave.skin;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.BaseActivity;
import com.priremex.batterysave.international.BatteryUtils;
import com.priremex.batterysave.international.adapter.PageAdapter;
import com.priremex.batterysave.international.adapter.UseTimeAdapter;
import com.priremex.batterysave.international.adapter.UseTypeAdapter;
import com.priremex.batterysave.international.batteryview.BatteryRenderer;

import java.util.ArrayList;
import java.util.List;

public abstract class SkinBase
{
    /**
     * Set by each subclass constructor; read for "bv" and "bhv" when views are initialised or
     * refreshed.
     */
    protected SharedPreferences prefs;
    protected View root; 
    protected ImageView batteryImage;
    /**
     * Private, so subclasses that need the charge-state image look it up again in chargePanel.
     */
    private ImageView chargeStateImage;
    protected ImageView chargeIcon;
    protected LinearLayout switchPanel;
    protected LinearLayout chargePanel;
    protected TextView percentText;
    protected ViewPager pager;
    /**
     * One entry per child of the switchs layout, in child order; subclasses rely on index 0 Wi-Fi,
     * 1 Bluetooth, 2 GPS, 3 airplane mode and 4 brightness.
     */
    protected ImageView[] switchIcons;
    protected AdapterView usageList;
    /**
     * Decides once in initViews which adapter is built; only the list adapter can be updated by
     * updateUsageTimes.
     */
    protected boolean useGridAdapter = false;
    protected UseTypeAdapter listAdapter;
    protected UseTimeAdapter gridAdapter;
    protected Button toggleButton;
    protected Bitmap batteryBitmap;

    public abstract View createView();

    public abstract void setChargeFrame(int number);

    public abstract void setWifiIcon(View wifiIcon);

    public abstract void setToggleState(boolean state);

    public abstract void refreshIcons();

    public abstract void setBluetoothIcon(View bluetoothIcon);

    /**
     * Page indices follow the order pages are added in initViews: 0 is the switch panel and 1 is
     * the charge panel.
     */
    public final void setChargingState(boolean isCharging)
    {
        if (isCharging)
        {
            this.pager.setCurrentItem(1);
            // The charge-state image drawn here is chosen from BaseActivity.isCharging and not
            // from isCharging, so the two should agree.
            updateBatteryView();
        }
        else
        {
            // The no-charge image is set directly and the battery bitmap is not redrawn on this
            // path.
            this.pager.setCurrentItem(0);
            this.chargeStateImage.setImageResource(R.drawable.charge_state_no_charge);
        }
    }

    public abstract int[] getUsageIcons();

    public abstract int getBatteryOutRes();

    public abstract int getBatteryInRes();

    public abstract void styleList();

    public abstract void updateBrightnessIcon();

    public abstract int getBatteryInLowRes();

    public abstract int getBatteryInMidRes();

    /**
     * Overridable; NineSkin replaces it. Needs root, percentText and chargeStateImage, so it is
     * valid only after initViews has bound them.
     */
    public void updateBatteryView()
    {
        int batteryV = this.prefs.getInt("bv", 100);

        this.batteryImage = ((ImageView)this.root.findViewById(R.id.modify_image));
        BatteryRenderer renderer = new BatteryRenderer(root.getContext());
        // Picks the fill image by level: below 20 uses the low getter, 20–39 the mid getter, 40
        // and above the normal one. For example, a stored 35 draws with getBatteryInMidRes.
        if (batteryV < 20)
            batteryBitmap = renderer.createLevelBitmap(getBatteryOutRes(), getBatteryInLowRes(), batteryV);
        else if (batteryV < 40)
        	batteryBitmap = renderer.createLevelBitmap(getBatteryOutRes(), getBatteryInMidRes(), batteryV);
        else
        	batteryBitmap = renderer.createLevelBitmap(getBatteryOutRes(), getBatteryInRes(), batteryV);

        this.batteryImage.setImageBitmap(batteryBitmap);
        this.percentText.setText(batteryV + "%");

        Resources res = root.getContext().getResources();
        // Charging picks the image by level: below 80 charge_state_kuaisu, 80–99
        // charge_state_lianxu, 100 or more charge_state_full. For example, 85 while charging gives
        // charge_state_lianxu.
        if (BaseActivity.isCharging)
        {
            if (batteryV < 80)
                chargeStateImage.setImageDrawable(res.getDrawable(R.drawable.charge_state_kuaisu));
            else if (batteryV < 100)
                chargeStateImage.setImageDrawable(res.getDrawable(R.drawable.charge_state_lianxu));
            else
            	chargeStateImage.setImageDrawable(res.getDrawable(R.drawable.charge_state_full));
        }
        else
        {
        	chargeStateImage.setImageResource(R.drawable.charge_state_no_charge);
        }
    }

    public final void initViews()
    {
        this.batteryImage = ((ImageView)this.root.findViewById(R.id.modify_image));
        this.percentText = ((TextView)this.root.findViewById(R.id.battery_percent));
        this.pager = ((ViewPager)this.root.findViewById(R.id.viewpager));
        this.chargeIcon = ((ImageView)this.root.findViewById(R.id.charge_adapter));
        this.toggleButton = ((Button)this.root.findViewById(R.id.btn_switch));

        // Both panels are inflated without a parent because the PageAdapter built below places
        // them in the pager.
        this.switchPanel = ((LinearLayout)LayoutInflater.from(root.getContext()).inflate(R.layout.switchs, null));
        this.chargePanel = ((LinearLayout)LayoutInflater.from(root.getContext()).inflate(R.layout.charge_state, null));
        this.chargeStateImage = ((ImageView)this.chargePanel.findViewById(R.id.iv_charge_state));

        // Each child is cast to ImageView, so any other view type in the switchs layout throws;
        // subclasses index up to 4, so the layout needs at least five children.
        this.switchIcons = new ImageView[this.switchPanel.getChildCount()];
        int i = 0;
        while (i < this.switchPanel.getChildCount())
        {
            this.switchIcons[i] = ((ImageView)this.switchPanel.getChildAt(i));
            i += 1;
        }

        List pages = new ArrayList();
        pages.add(this.switchPanel);
        pages.add(this.chargePanel);
        this.pager.setAdapter(new PageAdapter(pages));

        // Typed as AdapterView so that either adapter can be attached; skins that style it cast it
        // to ListView.
        this.usageList = ((AdapterView)this.root.findViewById(R.id.usetime_state));

        String[] items = usageTimes();

        // The two adapters receive the same icon ids and labels, and getUsageIcons must return as
        // many ids as usageTimes returns strings.
        if (!this.useGridAdapter)
        {
            this.listAdapter = new UseTypeAdapter(root.getContext(), getUsageIcons(), items);
            this.usageList.setAdapter(this.listAdapter);
        }
        else
        {
            this.gridAdapter = new UseTimeAdapter(root.getContext(), getUsageIcons(), items);
            this.usageList.setAdapter(this.gridAdapter);
        }

        // These hooks run last because they read the fields, panels and adapter set above;
        // changing this order would pass them null fields.
        updateBatteryView();
        refreshIcons();
        updateBrightnessIcon();
        styleList();
        styleList();
    }

    /**
     * The estimates follow the stored level when it changes.
     */
    public final void updateUsageTimes()
    {
        // Does nothing when the grid adapter is in use, because listAdapter is then never created.
        if (this.listAdapter != null)
            this.listAdapter.setLabels(usageTimes());
    }

    private String[] usageTimes()
    {
        // Six strings, passed to the adapter alongside getUsageIcons(), which also has six
        // entries in the same order.
        String[] items = new String[6];

        // With nothing stored, the factor defaults to 1.0 and the level to 100.
        float factor = this.prefs.getFloat("bhv", 1.0F);
        int v = this.prefs.getInt("bv", 100);

        // Estimated remaining time for each usage type
        items[0] = BatteryUtils.formatDuration(factor, v, 210.0F);
        // Each entry differs only in its constant, so entries 3 and 4 always show the same text.
        items[1] = BatteryUtils.formatDuration(factor, v, 4.0F);
        items[2] = BatteryUtils.formatDuration(factor, v, 2.5F);
        items[3] = BatteryUtils.formatDuration(factor, v, 6.1F);
        items[4] = BatteryUtils.formatDuration(factor, v, 6.1F);
        items[5] = BatteryUtils.formatDuration(factor, v, 3.2F);
        return items;
    }

    /**
     * Returns the array itself, so changes made by the caller show up in the skin; it is null
     * before initViews has run.
     */
    public final ImageView[] getSwitchIcons()
    {
        return this.switchIcons;
    }
}
