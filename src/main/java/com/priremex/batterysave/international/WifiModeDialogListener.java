/*
 * Stores the clicked dialog index as the wifi mode and closes the dialog; index 0 equals
 * ModeConstants.modeOff, which lets PowerSaveApplier turn wifi off even with the screen on.
 */
package com.priremex.batterysave.international;

import android.content.DialogInterface;

final class WifiModeDialogListener implements DialogInterface.OnClickListener {

    final CustomSaveActivity activity;

    WifiModeDialogListener(CustomSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        SettingsStore.setWifiMode(activity.getApplicationContext(), index);
        dialog.dismiss();
    }
}
