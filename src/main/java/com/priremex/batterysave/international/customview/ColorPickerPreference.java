/*
 * Opens a list dialog of colour names when the preference is clicked. The chosen index picks the
 * same position in colors and names, so the two arrays must keep the same length and order.
 */
package com.priremex.batterysave.international.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Picks the night clock's colour from a palette and stores it as "nc_clock_color" in
 * "batterysave", where NightClockView reads it.
 */
public class ColorPickerPreference extends Preference implements DialogInterface.OnClickListener {

	/**
	 * For example, index 1 stores 0xFFFF3333 and the summary shows "Red".
	 */
	private static final int[] colors = { 0xFF00FF33, 0xFFFF3333, 0xFF3399FF, 0xFFFFFF33, 0xFFFFFFFF };
	private static final String[] names = { "Green", "Red", "Blue", "Yellow", "White" };

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		new AlertDialog.Builder(getContext()).setTitle(getTitle()).setItems(names, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// commit writes synchronously; only the colour is stored, while the summary set below is
		// not persisted.
		getContext().getSharedPreferences("batterysave", Context.MODE_PRIVATE).edit()
				.putInt("nc_clock_color", colors[which]).commit();
		setSummary(names[which]);
	}
}
