/*
 * Cancels the activity's alert dialog when the OK button of the Monet result dialog is clicked,
 * reaching the dialog through the handler.
 */
package com.priremex.batterysave.international;

import android.view.View;

final class MonetDialogCancelListener implements android.view.View.OnClickListener
{
	final MonetResultHandler handler;

	MonetDialogCancelListener(MonetResultHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void onClick(View view)
	{
		handler.activity.alertDialog.cancel();
	}
}
