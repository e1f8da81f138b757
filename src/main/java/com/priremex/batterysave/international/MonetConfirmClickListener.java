package com.priremex.batterysave.international;

import android.content.DialogInterface;

final class MonetConfirmClickListener implements android.content.DialogInterface.OnClickListener
{
	final BaseActivity activity;
	
	MonetConfirmClickListener(BaseActivity baseactivity)
	{
		activity = baseactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// The button index is ignored; any click goes to restoreMonet.
		BaseActivity.restoreMonet(activity);
	}
}
