package com.priremex.batterysave.international.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one usage-time row, kept in the row's tag by UseTimeAdapter.
 */
public final class UseTimeViewHolder {
	public ImageView imageView;
	public TextView timesText;
	public TextView typeText;
	public View divider;

	final UseTimeAdapter owner;

	public UseTimeViewHolder(UseTimeAdapter owner) {
		this.owner = owner;
	}
}
