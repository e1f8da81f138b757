/*
 * Stores the clicked dialog index as the monet mode via SettingsStore and closes the dialog; index
 * 0 equals ModeConstants.modeOff, which PowerSaveApplier checks.
 */
package com.priremex.batterysave.international;

import android.content.DialogInterface;

final class BrightnessDialogListener implements DialogInterface.OnClickListener {

    final CustomSaveActivity activity;

    BrightnessDialogListener(CustomSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        SettingsStore.setMonetMode(activity.getApplicationContext(), index);
        dialog.dismiss();
    }
}
