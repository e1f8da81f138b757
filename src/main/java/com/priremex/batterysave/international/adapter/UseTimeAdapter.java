/*
 * Backs a list of non-clickable rows, each showing an icon, a time string and a usage-type label
 * from the useType string array. The constructor adds a trailing colon to labels 1 through 5 and
 * also prefixes labels 1 and 2 with the call string, so the array needs at least six entries.
 * getView reuses rows through a UseTimeViewHolder, sizes each row to the item_height dimension and
 * shows the divider only at even positions.
 */
package com.priremex.batterysave.international.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

public final class UseTimeAdapter extends BaseAdapter {
	private Context context;
	private String useTypes[];
	private int imageIds[];
	private String times[];
	/**
	 * Zero means no drawable, in which case rows get a transparent background.
	 */
	private int itemBackground = 0;
	private int selection;
	private int itemHeight;

	public UseTimeAdapter(Context context, int[] imageIds, String times[]) {
		this.context = context;
		this.times = times;
		this.imageIds = imageIds;
		useTypes = context.getResources().getStringArray(R.array.useType);
		useTypes[1] = this.context.getString(R.string.call) + useTypes[1] + ":";
		useTypes[2] = this.context.getString(R.string.call) + useTypes[2] + ":";
		useTypes[3] = useTypes[3] + ":";
		useTypes[4] = useTypes[4] + ":";
		useTypes[5] = useTypes[5] + ":";
		selection = -1;

		itemHeight = context.getResources().getDimensionPixelSize(
				R.dimen.item_height);
	}

	/**
	 * Rebinds the visible rows, for example after the caller changes the times array it passed in.
	 */
	public final void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// The row count comes from imageIds, so times and useTypes must have at least as many
		// entries.
		return imageIds.length;
	}

	@Override
	public final Object getItem(int position) {
		return times[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.first_skin_usertime_item, null);
			// Explicit AbsListView params are needed because inflating with a null parent drops
			// the layout root's own size.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
			convertView.setLayoutParams(lp);

			UseTimeViewHolder holder = new UseTimeViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.usetime_image);
			holder.timesText = (TextView) convertView.findViewById(R.id.times);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.use_type);
			holder.divider = convertView.findViewById(R.id.divier);
			convertView.setTag(holder);
		}
		final UseTimeViewHolder holder = (UseTimeViewHolder) convertView.getTag();
		// The background is set on every bind because recycled rows keep their previous one.
		if (itemBackground != 0) {
			convertView.setBackgroundResource(itemBackground);
		} else {
			convertView.setBackgroundColor(0);
		}
		// INVISIBLE keeps the divider's space, so all rows stay the same height; positions 0 and 2
		// show it, while 1 and 3 do not.
		if (position % 2 != 0) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		holder.imageView.setImageResource(imageIds[position]);
		holder.timesText.setText(times[position]);
		holder.typeText.setText(useTypes[position]);
		return convertView;
	}

	@Override
	public final boolean isEnabled(int position) {
		return false;
	}

}
