/*
 * Layout listener on LoginActivityNew that estimates the keyboard height as the display height
 * minus the bottom of the visible frame; it only logs the value and changes no layout.
 */
package com.jalladex.custom.ui.activity.logon;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import util.Logger;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	KeyboardLayoutListener(LoginActivityNew activity) {
		this.activity = activity;
	}
	
	final LoginActivityNew activity;

		 @Override
		public void onGlobalLayout() {
	
			Rect r = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			// This second call overwrites r, so the bottom used is the one reported through
			// bodyLayout.
			activity.bodyLayout.getWindowVisibleDisplayFrame(r);
	        //获取屏幕的高度  
	        int screenHeight = activity.getDisplayHeight();  
	        //计算键盘的高度  
	        int keyboardHeight = screenHeight - r.bottom;   
	        Logger.e("Keyboard Size", "Size: " + keyboardHeight + " screenHeight = "+ screenHeight +" bottom = "+ r.bottom);
	        
	     }
}
