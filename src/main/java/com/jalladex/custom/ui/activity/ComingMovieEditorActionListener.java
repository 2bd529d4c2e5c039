/*
 * Runs the coming-movie search when the keyboard's search action fires, hiding the keyboard first.
 */
package com.jalladex.custom.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.common.KeyboardUtil;

class ComingMovieEditorActionListener implements TextView.OnEditorActionListener
{
	final ComingMovieListActivity activity;
	
	ComingMovieEditorActionListener(ComingMovieListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
			activity.performSearch();
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs, even after a search.
		return false;
	}
}
