/*
 * Closes the result dialog when its OK button is clicked, by cancelling the alert dialog held on
 * the handler's activity.
 */
package com.priremex.batterysave.international;

import android.view.View;

final class DialogCancelListener implements android.view.View.OnClickListener
{
	final ResultDialogHandler handler;

	DialogCancelListener(ResultDialogHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void onClick(View view)
	{
		handler.activity.alertDialog.cancel();
	}
}
