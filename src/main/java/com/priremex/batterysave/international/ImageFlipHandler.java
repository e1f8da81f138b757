/*
 * Animates the charging icon on the handler's thread: each message swaps the icon between two
 * images, and when the activity has a nonzero offset it also moves the icon to that offset with
 * margins.
 */
package com.priremex.batterysave.international;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

final class ImageFlipHandler extends Handler
{
	final BatterySaverActivity activity;

	ImageFlipHandler(BatterySaverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		// message.what picks the frame: multiples of three show chargingIcon1 and all other values
		// show chargingIcon2, so for what values 0 to 5 the frames are 1, 2, 2, 1, 2, 2.
		if (message.what % 3 == 0)
			activity.chargeIcon.setImageResource(activity.chargingIcon1);
		else
			activity.chargeIcon.setImageResource(activity.chargingIcon2);
		// The new params replace the icon's own layout, so this only happens
		// when an offset is set.
		if (activity.topOffset != 0 || activity.leftOffset != 0)
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = activity.topOffset;
			params.leftMargin = activity.leftOffset;
			activity.chargeIcon.setLayoutParams(params);
		}
	}
}
