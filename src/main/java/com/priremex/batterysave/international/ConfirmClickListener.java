package com.priremex.batterysave.international;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener
{
	final BatterySaverActivity activity;

	ConfirmClickListener(BatterySaverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Which button was pressed is ignored; any click goes to sendFeedback.
		BatterySaverActivity.sendFeedback(activity);
	}
}
