package com.priremex.batterysave.international;

import android.widget.SeekBar;

/**
 * Mirrors the slider into the dialog's label while it is dragged, e.g. 73 -> "73%". Nothing is
 * saved until OK is pressed.
 */
final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final SettingDialogActivity dialog;

    SeekBarProgressListener(SettingDialogActivity dialog)
    {
        this.dialog = dialog;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
    	dialog.healthDegreeView.setText(String.valueOf((new StringBuilder(String.valueOf(i))).append("%").toString()));
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
