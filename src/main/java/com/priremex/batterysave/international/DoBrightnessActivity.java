package com.priremex.batterysave.international;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Timer;

/**
 * Applies the brightness fraction it is given to its window, which makes a new system level
 * show at once, then closes itself.
 */
public class DoBrightnessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BrightnessHelper.setBrightness(this, getIntent().getFloatExtra(Settings.System.SCREEN_BRIGHTNESS, -1F));
		new Timer().schedule(new FinishTimerTask(this), 500);
	}
}
