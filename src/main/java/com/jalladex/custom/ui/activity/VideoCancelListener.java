/*
 * Stops video playback and closes the full-screen player when its dialog is cancelled.
 */
package com.jalladex.custom.ui.activity;

import android.content.DialogInterface;

class VideoCancelListener implements DialogInterface.OnCancelListener
{
	final VideoFullScreenPlayActivity activity;
	
	VideoCancelListener(VideoFullScreenPlayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.videoView.stopPlayback();
		activity.finish();
	}
}
