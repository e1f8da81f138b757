/*
 * When playback completes, stops and releases the MediaPlayer given to the constructor, so that
 * player cannot be used afterwards.
 */
package com.priremex.batterysave.international;

import android.media.MediaPlayer;

final class RingCompletionListener implements MediaPlayer.OnCompletionListener {
	private final MediaPlayer player;
	final BatteryClockActivity.PlayRingService service;

	RingCompletionListener(BatteryClockActivity.PlayRingService service, MediaPlayer player) {
		this.service = service;
		this.player = player;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		player.stop();
		player.release();
	}

}
