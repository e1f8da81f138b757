/*
 * Backs a list of non-clickable rows, each pairing a string-resource label with a status text.
 * Rows that have an entry in states show on in green or off in white. A row whose index lies past
 * the end of states, or any row when states is null, throws into the catch. It then shows
 * brightness instead: the auto label when BrightnessHelper returns -1, otherwise the stored "lp"
 * percentage, default 30.
 */
package com.priremex.batterysave.international.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.BrightnessHelper;

public final class LightOptionAdapter extends BaseAdapter {
	
    private boolean[] states;
    private Context context;
    private int[] labelIds;
    
    public LightOptionAdapter(int[] ids,boolean[] states,Context context) {
    	labelIds=ids;
		this.states = states;
		this.context = context;
    }
    
	@Override
	public final int getCount() {
		return labelIds.length;
	}

	@Override
	public final Object getItem(int position) {
		return labelIds[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.dailog_listview_item, null);
		TextView label = (TextView) convertView
				.findViewById(R.id.dialog_listitem_left);
		TextView stateText = (TextView) convertView
				.findViewById(R.id.dialog_listitem_right);
		label.setText(context.getString(labelIds[position]));
		try {
			// states may be shorter than labelIds, and the resulting index exception selects the
			// brightness display below.
			if (states[position]) {
				stateText.setText(R.string.on);
				stateText.setTextColor(Color.parseColor("#FF63ca00"));
			} else {
				stateText.setText(R.string.off);
				stateText.setTextColor(Color.parseColor("#FFFFFFFF"));
			}
		} catch (Exception e) {
			// rows without an on/off state show the brightness setting
			if(BrightnessHelper.getBrightness(context)==-1){
				stateText.setText(context.getString(R.string.auto_light));
			}else{
				SharedPreferences pf = context.getSharedPreferences(
						"batterysave", Context.MODE_PRIVATE);
				stateText.setText(pf.getInt("lp", 30) + "%");
			}
		}

		return convertView;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Every row is disabled, so the list gives no tap or selection feedback.
		return false;
	}

}
