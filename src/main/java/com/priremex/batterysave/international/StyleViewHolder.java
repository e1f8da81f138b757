/*
 * Holds one style row's preview, selected and lock image views so recycled rows skip findViewById.
 */
package com.priremex.batterysave.international;

import android.widget.ImageView;

/**
 * ViewHolder
 */
public final class StyleViewHolder {
    public ImageView themeView;
    public ImageView selectView;
    public ImageView lockView;

    final BatteryStyleSelectActivity owner;

    public StyleViewHolder(BatteryStyleSelectActivity owner) {
        this.owner = owner;
    }
}
