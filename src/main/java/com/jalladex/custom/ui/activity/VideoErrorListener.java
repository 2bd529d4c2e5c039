/*
 * Logs the media player's error codes and returns false, which makes MediaPlayer call the
 * completion listener, and that listener closes the player.
 */
package com.jalladex.custom.ui.activity;

import android.media.MediaPlayer;

import util.Logger;

class VideoErrorListener implements MediaPlayer.OnErrorListener
{
	final VideoFullScreenPlayActivity activity;
	
	VideoErrorListener(VideoFullScreenPlayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		Logger.e("onError", "what = " + what + " extra = " + extra);
		return false;
	}
}
