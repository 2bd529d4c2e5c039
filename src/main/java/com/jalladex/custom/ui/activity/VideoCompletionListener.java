/*
 * Closes the full-screen player as soon as the video finishes, returning to the previous screen.
 */
package com.jalladex.custom.ui.activity;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
	final VideoFullScreenPlayActivity activity;
	
	VideoCompletionListener(VideoFullScreenPlayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		activity.finish();
	}
}
