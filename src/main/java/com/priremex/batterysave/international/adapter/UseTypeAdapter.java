/*
 * Builds list rows with an icon, a caller-supplied label and a usage-type label, with one text
 * color applied to both texts. The constructor prepares the useType labels with colons and the
 * call prefix and starts with white text and a transparent background. resetBackground,
 * setItemTextColor and setLabels each change state and then call notifyDataSetChanged so visible
 * rows rebind. getView reuses rows through a UseTypeViewHolder.
 */
package com.priremex.batterysave.international.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

public final class UseTypeAdapter extends BaseAdapter {
	private Context context;
	private String useTypes[];
	private int imageIds[];
	private String labels[];
	private int textColor;
	private int itemBackground = 0;

	public UseTypeAdapter(Context context, int[] imageIds, String labels[]) {
		this.context = context;
		this.labels = labels;
		this.imageIds = imageIds;
		// Indices 1 through 5 are rewritten, so the array needs at least six entries. Entry 1, for
		// example, becomes the call string, then the original text, then ":".
		useTypes = context.getResources().getStringArray(R.array.useType);

		useTypes[1] = this.context.getString(R.string.call) + useTypes[1] + ":";
		useTypes[2] = this.context.getString(R.string.call) + useTypes[2] + ":";
		useTypes[3] = useTypes[3] + ":";
		useTypes[4] = useTypes[4] + ":";
		useTypes[5] = useTypes[5] + ":";
		textColor = Color.WHITE;
	}

	public final void resetBackground() {
		// Once this is set, getView applies the drawable to every row it binds.
		itemBackground = R.drawable.listview_item_back_default;
		notifyDataSetChanged();
	}

	public final void setItemTextColor(int color) {
		this.textColor = color;
		notifyDataSetChanged();
	}

	public final void setLabels(String[] labels) {
		// The new array is indexed up to getCount, which still comes from imageIds, so it must be
		// at least that long.
		this.labels = labels;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return imageIds.length;
	}

	@Override
	public final Object getItem(int position) {
		return labels[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.usetime_item, null);
			UseTypeViewHolder holder = new UseTypeViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.usetime_image);
			holder.timesText = (TextView) convertView.findViewById(R.id.times);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.use_type);
			convertView.setTag(holder);
		}

		final UseTypeViewHolder holder = (UseTypeViewHolder) convertView.getTag();
		// The background is set on every bind because recycled rows keep their previous one.
		if (itemBackground != 0) {
			convertView.setBackgroundResource(itemBackground);
		} else {
			convertView.setBackgroundColor(0);
		}
		holder.imageView.setImageResource(imageIds[position]);
		holder.timesText.setText(labels[position]);
		holder.typeText.setText(useTypes[position]);
		// The color is reapplied on every bind so that a setItemTextColor change also reaches
		// recycled rows.
		holder.timesText.setTextColor(textColor);
		holder.typeText.setTextColor(textColor);

		return convertView;
	}

	@Override
	public final boolean isEnabled(int position) {
		return false;
	}

}
