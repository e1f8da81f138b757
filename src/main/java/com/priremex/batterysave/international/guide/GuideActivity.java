/*
 * Shows the guide layout while the application's ready flag is true, starts BatteryChangeService
 * and wires the exit button to ExitButtonListener. Every key press is swallowed, and the activity
 * clears the flag and finishes as soon as it pauses, so it cannot be returned to once left.
 */
package com.priremex.batterysave.international.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import cn.kmob.batterysaversuperman.R;

import com.priremex.batterysave.international.BatteryChangeService;
import com.priremex.batterysave.international.BatterySaveApplication;

/**
 * 引导界面Activity
 */
public class GuideActivity extends Activity {

	private Button exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 将全局变量设置为true
		BatterySaveApplication application = (BatterySaveApplication) this
				.getApplication();
		application.ready = true;
		this.startService(new Intent(this, BatteryChangeService.class));

		// 引导界面语句
		setContentView(R.layout.guide);

		exitButton = (Button) this.findViewById(R.id.btn_exit);
		// 对exit进行监听，一旦点击exit，则记录后打开FlashActivity
		exitButton.setOnClickListener(new ExitButtonListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽所有按键
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		BatterySaveApplication application = (BatterySaveApplication) this
				.getApplication();
		application.ready = false;

		// Finishing on pause also closes the guide when ExitButtonListener starts FlashActivity,
		// because starting that activity pauses this one.
		finish();
	}

}
