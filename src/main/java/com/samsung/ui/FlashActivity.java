/*
 * Splash screen that loads a cached StartupHelper status, runs a StartupCheckTask on a worker
 * thread when that status is -1, and otherwise messages the handler at once. A DelayedLaunchTask
 * is posted two seconds after each resume.
 */
package com.samsung.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

import com.priremex.batterysave.international.BaseActivity;

public class FlashActivity extends BaseActivity {
    Handler handler = new FlashHandler(this);

    /**
     * Back opens a confirmation dialog instead of leaving; ConfirmExitListener and
     * CancelExitListener handle its two buttons.
     */
    public void onBackPressed() {
        alertDialog = new AlertDialog.Builder(this).setTitle("\u6e29\u99a8\u63d0\u793a").setMessage("\u786e\u5b9a\u8981\u9000\u51fa\u5417\uff1f").setPositiveButton("\u786e \u5b9a", new ConfirmExitListener(this)).setNegativeButton("\u53d6 \u6d88",
                new CancelExitListener(this)).show();
    }

    public void onCreate(Bundle savedInstanceState) {
        int type = 0;
        StartupHelper.initialize(this);
        StartupHelper.loadStatus(this);
        // Only a loaded status of -1 triggers the background check; any other value posts message
        // 0 straight away.
        if (StartupHelper.status == -1) {
            type = 1;
        }
        if (type == 1) {
            new Thread(new StartupCheckTask(this)).start();
        } else {
            handler.obtainMessage(0).sendToTarget();
        }
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new DelayedLaunchTask(this), 2000);
    }
}
