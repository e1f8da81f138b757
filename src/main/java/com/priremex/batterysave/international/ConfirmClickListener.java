package com.priremex.batterysave.international;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener
{
	final BatterySaverActivity activity;

	ConfirmClickListener(BatterySaverActivity batterysaveractivity)
	{
		activity = batterysaveractivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// Which button was pressed is ignored; any click goes to sendFeedback.
		BatterySaverActivity.sendFeedback(activity);
	}
}
