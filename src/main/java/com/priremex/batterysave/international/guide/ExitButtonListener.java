/*
 * Handles the guide screen's exit button: it records in the "batterysave" preferences that the
 * first run is over, then opens FlashActivity.
 */
package com.priremex.batterysave.international.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.samsung.ui.FlashActivity;

final class ExitButtonListener implements View.OnClickListener {

    final GuideActivity activity;

    ExitButtonListener(GuideActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        SharedPreferences sp = activity.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_first_run", false);
        // commit writes synchronously, so the flag is stored before FlashActivity starts.
        editor.commit();
        activity.startActivity(new Intent(activity, FlashActivity.class));
    }
}
