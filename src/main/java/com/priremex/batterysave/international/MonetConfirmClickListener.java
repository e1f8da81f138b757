/*
 * Runs BaseActivity.restoreMonet for the activity when any button of the dialog is clicked; which
 * button was pressed is ignored.
 */
package com.priremex.batterysave.international;

import android.content.DialogInterface;

final class MonetConfirmClickListener implements android.content.DialogInterface.OnClickListener
{
	final BaseActivity activity;
	
	MonetConfirmClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		BaseActivity.restoreMonet(activity);
	}
}
