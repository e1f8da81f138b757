/*
 * Shows a titleless screen with four strings from the "detail" string-array extra: the items
 * turned off, the items turned on, the sound mode and the brightness. Its title reflects the
 * "issaving" preference. When the extra is present it starts AutoFinishThread with this activity.
 * Back finishes the screen, and every key press is consumed.
 */
package com.priremex.batterysave.international;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import cn.kmob.batterysaversuperman.R;

public class CustomSaveDetail extends Activity {

    private String[] details;

    private TextView titleText;
    private TextView offText;// 关闭内容视图
    private TextView onText;// 开启内容视图
    private TextView voiceModelText;// 振动声音模式视图
    private TextView bgLightText;// 背景亮度视图

    long openedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openedAt = System.currentTimeMillis();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customsavedetail);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // When present, the array must have at least four elements, since indexes 0 to 3 are read
        // below.
        details = bundle.getStringArray("detail");

        if (details != null) {
            titleText = (TextView) findViewById(R.id.tv_title);
            offText = (TextView) findViewById(R.id.tv_off);
            onText = (TextView) findViewById(R.id.tv_on);
            voiceModelText = (TextView) findViewById(R.id.tv_voicemodel);
            bgLightText = (TextView) findViewById(R.id.tv_bglight);

            SharedPreferences prefs = getSharedPreferences("batterysave", MODE_PRIVATE);
            boolean issave = prefs.getBoolean("issaving", false);
            titleText.setText((issave ? R.string.alreadysave : R.string.unsave));
            offText.setText(details[0]);
            onText.setText(details[1]);
            voiceModelText.setText(details[2]);
            bgLightText.setText(details[3]);

            new AutoFinishThread(this).start();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returning true for every key, not only Back, stops all key events from reaching default
        // handling.
        return true;
    }

}
