/*
 * Calls refresh on the activity whenever the view it is attached to is clicked.
 */
package com.priremex.batterysave.international;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener
{
	final BaseActivity activity;

	RefreshClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.refresh();
	}
}
