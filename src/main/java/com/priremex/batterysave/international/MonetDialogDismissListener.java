/*
 * Handles a dialog button click by doing nothing; the activity passed in is stored, but this class
 * never reads it.
 */
package com.priremex.batterysave.international;

import android.content.DialogInterface;

final class MonetDialogDismissListener implements android.content.DialogInterface.OnClickListener
{
	final BaseActivity activity;

	MonetDialogDismissListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
