/*
 * Mirrors the seek bar's progress into SettingDialogActivity's healthDegreeView as percent text,
 * e.g. 85 becomes "85%"; touch start and stop do nothing.
 */
package com.priremex.batterysave.international;

import android.widget.SeekBar;

final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final SettingDialogActivity dialog;

    SeekBarProgressListener(SettingDialogActivity dialog)
    {
        this.dialog = dialog;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    	dialog.healthDegreeView.setText(progress + "%");
    }

    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
