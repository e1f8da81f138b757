/*
 * A dialog for choosing a screen brightness percentage with a seek bar, stored as
 * "nc_screen_light" in the "batterysave" preferences. onCreate inflates the layout and stretches
 * the window to full width. It then seeds the bar from the stored value, default 50, and registers
 * this object for clicks and bar changes. Moving the bar only updates the percent label. OK saves
 * the bar's progress and dismisses, while Cancel dismisses without saving.
 */
package com.priremex.batterysave.international;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

final class ScreenLightDialog extends Dialog implements android.view.View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private SeekBar lightSeekBar;
	private TextView lightPercentText;
	private Button okButton, cancelButton;
	private SharedPreferences preferences;
	
	final NightClockSetting setting;

	public ScreenLightDialog(NightClockSetting setting, Context context) {
		super(context);
		this.setting=setting;
		// The preferences are opened here so they are ready before onCreate reads them.
		preferences=context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("nc_screen_light", lightSeekBar.getProgress());
			// commit writes synchronously, so the value is already stored when dismiss notifies
			// any dismiss listener that reads it.
			editor.commit();
			this.dismiss();
		} else if (v.getId() == R.id.btn_cancel) {
			this.dismiss();
		}

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nc_screenlight_dialog);
		setTitle(R.string.nightclock_screenlight);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		this.getWindow().setAttributes(params);

		lightPercentText = (TextView) findViewById(R.id.tv_light_per);
		lightSeekBar = (SeekBar) findViewById(R.id.sb_light_value);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		// The bar clamps the stored value to its own maximum.
		lightSeekBar.setProgress(preferences.getInt("nc_screen_light", 50));
		lightPercentText.setText(lightSeekBar.getProgress() + "%");

		lightSeekBar.setOnSeekBarChangeListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		lightPercentText.setText(lightSeekBar.getProgress() + "%");
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

}
