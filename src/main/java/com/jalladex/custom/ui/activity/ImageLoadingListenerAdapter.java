/*
 * Implements the image loader's listener with every callback empty, so loads proceed without any
 * reaction to their start, failure, completion or cancellation. It keeps the StagePreviewActivity
 * preview listener it was built with.
 */
package com.jalladex.custom.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadingListenerAdapter implements ImageLoadingListener
{
	final StagePreviewActivity.PreviewListener listener;
	
	ImageLoadingListenerAdapter(StagePreviewActivity.PreviewListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}
}
