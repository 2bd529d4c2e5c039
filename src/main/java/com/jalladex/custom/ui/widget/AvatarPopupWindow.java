/*
 * A full-width, wrap-height popup with three option views. Each click passes the clicked view's id
 * to the listener given to setOnOptionListener, and show() places the window at the bottom of
 * parentView's window. Both setParentView and setOnOptionListener must be called before show() and
 * before any click, as neither field is null-checked.
 */
package com.jalladex.custom.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalladex.custom.R;

/**
 * 设置头像的底部弹出框：拍照、从相册选择、取消，点中的控件 id 交给 AvatarOptionListener。
 */
public class AvatarPopupWindow extends PopupWindow implements View.OnClickListener {

	public interface AvatarOptionListener {
		void onAvatarOptionSelected(int id);
	}

	private View parentView;
	private AvatarOptionListener optionListener;

	public AvatarPopupWindow(Activity activity, boolean focusable) {
		super(LayoutInflater.from(activity).inflate(R.layout.layout_set_avatar_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
		// All three options, cancel included, go to onClick, which does not dismiss the popup, so
		// the listener has to.
		getContentView().findViewById(R.id.set_avatar_camera).setOnClickListener(this);
		getContentView().findViewById(R.id.set_avatar_album).setOnClickListener(this);
		getContentView().findViewById(R.id.set_avatar_cancel).setOnClickListener(this);
	}

	/**
	 * 弹出框显示在这个控件所在窗口的底部。
	 */
	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public void setOnOptionListener(AvatarOptionListener optionListener) {
		this.optionListener = optionListener;
	}

	public void show() {
		showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		optionListener.onAvatarOptionSelected(v.getId());
	}
}
