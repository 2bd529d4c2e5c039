/*
 * Hides the soft keyboard on any touch of the view. Returning false lets the view still handle the
 * touch as usual.
 */
package com.jalladex.custom.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import app.common.KeyboardUtil;

class ComingMovieTouchListener implements View.OnTouchListener
{
	final ComingMovieListActivity activity;
	
	ComingMovieTouchListener(ComingMovieListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		KeyboardUtil.hideKeyboard(v);
		return false;
	}
}
