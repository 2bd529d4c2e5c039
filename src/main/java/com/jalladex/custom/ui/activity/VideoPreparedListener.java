/*
 * Hides the loading indicator once the media player has prepared the video and is ready to play.
 */
package com.jalladex.custom.ui.activity;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	final VideoFullScreenPlayActivity activity;
	
	VideoPreparedListener(VideoFullScreenPlayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		activity.hideLoading();
	}
}
