/*
 * Turns the clicked dialog index into milliseconds through SettingsStore's timeout table and
 * stores that as the screen timeout, then closes the dialog; for example, index 2 stores 60000.
 */
package com.priremex.batterysave.international;

import android.content.DialogInterface;

final class TimeoutDialogListener implements DialogInterface.OnClickListener {

    final CustomSaveActivity activity;

    TimeoutDialogListener(CustomSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        SettingsStore.setScreenTimeout(activity.getApplicationContext(),
                SettingsStore.getTimeoutMillis(index));
        dialog.dismiss();
    }
}
