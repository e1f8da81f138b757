/*
 * Requests a redraw of the clock view, then reposts the view's tickTask on its handler 1000 ms
 * later.
 */
package com.priremex.batterysave.international;

final class ClockTicker implements Runnable {
	final NightClockView clockView;

	ClockTicker(NightClockView clockView) {
		this.clockView = clockView;
	}

	@Override
	public final void run() {
		clockView.postInvalidate();
		clockView.handler.postDelayed(clockView.tickTask, 1000);
	}

}
