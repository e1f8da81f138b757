package com.priremex.batterysave.international.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one usage-type row, kept in the row's tag by UseTypeAdapter.
 */
public final class UseTypeViewHolder {
	public ImageView imageView;
	public TextView timesText;
	public TextView typeText;

	final UseTypeAdapter owner;

	public UseTypeViewHolder(UseTypeAdapter owner) {
		this.owner = owner;
	}
}
