/*
 * Shows the activity's items in a list as two-line rows: each entry's label, and its percent
 * formatted by the activity. Every call reads activity.items afresh, so whoever replaces that list
 * must call notifyDataSetChanged for the rows to be redrawn.
 */
package com.priremex.batterysave.inapp.batterysort;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class AppPowerAdapter extends BaseAdapter {

	final BatterySortActivity activity;

	AppPowerAdapter(BatterySortActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A list that is not loaded yet counts as zero rows, so getItem is not asked for anything
		// before the first load.
		return activity.items == null ? 0 : activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		// The list holds UsageEntry objects, as PowerEstimator.compute builds them.
		UsageEntry entry = (UsageEntry) getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(entry.label);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(activity.formatPercent(entry.getPercent()));
		return convertView;
	}
}
