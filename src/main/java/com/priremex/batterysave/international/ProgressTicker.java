/*
 * Runs a loop that, while activity.charging stays true, counts progress through 1 to 99, wraps
 * back to 0, and sends each value to refreshHandler every 200 ms.
 */
package com.priremex.batterysave.international;

final class ProgressTicker implements Runnable
{
	final BatterySaverActivity activity;
	int progress;

	ProgressTicker(BatterySaverActivity activity)
	{
		this.activity = activity;
		progress = 0;
	}

	@Override
	public final void run()
	{
		while (activity.charging) 
		{
			progress++;
			if (progress == 100)
				progress = 0;
			try
			{
				Thread.sleep(200L);
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
			activity.refreshHandler.sendEmptyMessage(progress);
		}
	}
}
