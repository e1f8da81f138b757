/*
 * Feeds the style picker list from the static BatteryStyleSelectActivity.themes array, one row per
 * entry, with the position serving as both item and id. Each row shows the preview and a lock
 * badge when the style is neither free nor in the activity's unlockedThemes. A row also shows a
 * selected mark when its className matches selectedStyle. The adapter reads and may rewrite the
 * activity's selectedStyle, prefs and themeAdapter fields.
 */
package com.priremex.batterysave.international;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priremex.batterysave.international.batteryview.BaseBatteryView;

import cn.kmob.batterysaversuperman.R;

final class BatteryStyleAdapter extends BaseAdapter {

    final BatteryStyleSelectActivity activity;
    private LayoutInflater inflater;

    public BatteryStyleAdapter(BatteryStyleSelectActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return BatteryStyleSelectActivity.themes.length;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        StyleViewHolder holder;

        // Only a new row is inflated, and its three image views are cached in a StyleViewHolder
        // tag. Recycled rows reuse the tag, so every view touched below must be reset on each
        // bind.
        if (convertView == null) {
            holder = new StyleViewHolder(activity);
            convertView = inflater.inflate(R.layout.batterystyleselect_item, null);
            holder.themeView = (ImageView) convertView.findViewById(R.id.iv_theme);
            holder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.lockView = (ImageView) convertView.findViewById(R.id.iv_lock);
            convertView.setTag(holder);
        } else {
            holder = (StyleViewHolder) convertView.getTag();
        }

        holder.themeView.setImageResource(BatteryStyleSelectActivity.themes[position].previewRes);
        // The lock image is set on every bind and only its visibility changes, so a recycled row
        // cannot keep the previous row's lock state.
        holder.lockView.setImageResource(R.drawable.theme_locked);
        // A style counts as unlocked when it is free or when its name, not its className, is in
        // unlockedThemes.
        if (BatteryStyleSelectActivity.themes[position].free
                || activity.unlockedThemes.contains(BatteryStyleSelectActivity.themes[position].name))
            holder.lockView.setVisibility(View.INVISIBLE);
        else
            holder.lockView.setVisibility(View.VISIBLE);

        // If the selected style is locked, selection falls back to BaseBatteryView under
        // "battery_style" and the list redraws. This row still shows the mark until that redraw.
        if (BatteryStyleSelectActivity.themes[position].className.equals(activity.selectedStyle)) {
            if (!BatteryStyleSelectActivity.themes[position].free
                    && !activity.unlockedThemes.contains(BatteryStyleSelectActivity.themes[position].name)) {
                activity.selectedStyle = BaseBatteryView.class.getName();
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("battery_style", activity.selectedStyle);
                // commit writes synchronously, so the fallback style is stored before the redraw
                // is requested.
                editor.commit();
                activity.themeAdapter.notifyDataSetChanged();
            }
            holder.selectView.setImageResource(R.drawable.theme_selected);
        } else
            holder.selectView.setImageDrawable(null);
        return convertView;
    }

}
