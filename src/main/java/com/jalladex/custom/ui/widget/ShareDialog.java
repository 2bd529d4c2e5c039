/*
 * Full-width dialog offering four share targets for a movie, a cinema or the app. Callers pick the
 * constructor that matches what is shared and then show the dialog. onCreate inflates the layout,
 * positions the window, wires the targets to ShareClickListener and wires the cancel button to
 * DismissClickListener. A target click maps its view id to a target number from 1 to 4 and passes
 * it to ShareHelper with the content that shareType selects, then dismisses the dialog.
 */
package com.jalladex.custom.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MovieData;

import app.common.ShareHelper;

import util.Logger;

public class ShareDialog extends Dialog {
	
	/**
	 * 分享的类型
	 * 1：分享影片
	 * 2：分享影院
	 * 5：分享应用
	 */
	private int shareType = 0;
	
	private MovieData movie;
	
	private CinemaData cinema;
	
	public Button cancelButton;
	public Context context;
	private TextView weixinText;
	private TextView friendsText;
	private TextView qqText;
	private TextView qzoneText;

	/**
	 * One listener is shared by all four share targets and calls back into onItemClick.
	 */
	private View.OnClickListener clickListener = new ShareClickListener(this);

	/**
	 * Pairs with shareType 2, since share() reads cinema only in that case; movie stays null.
	 */
	public ShareDialog(Context context,int shareType,CinemaData cinema ) {
		super(context,R.style.transparentFrameWindowStyle);
		this.context = context;
		this.shareType=shareType;
		this.cinema = cinema;
		setCancelable(true);
	}
	
	/**
	 * Pairs with shareType 1, since share() reads movie only in that case; cinema stays null.
	 */
	public ShareDialog(Context context,int shareType,MovieData movie ) {
		super(context,R.style.transparentFrameWindowStyle);
		this.context = context;
		this.shareType=shareType;
		this.movie = movie;
		setCancelable(true);
	}
	
	/**
	 * Carries no movie or cinema, so it suits shareType 5, which shares the app; whether it is
	 * cancelable is up to the caller.
	 */
	public ShareDialog(boolean cancelable, 
			Context context,int shareType) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.shareType = shareType;
		this.setCancelable(cancelable);
	}

	@Override
	public void show() {
		Logger.e("photodialog", "------------show1");
		super.show();
		Logger.e("photodialog", "------------show2");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e("photodialog", "------------onCreate");
		setContentView(R.layout.dialog_share);
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		lp.x = 0;
		// context must be an Activity or this cast throws ClassCastException; y is set to the
		// display height.
		lp.y = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		
		// initViews must run after setContentView because it looks up views in that layout.
		initViews();
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		weixinText = (TextView) findViewById(R.id.tv_weixin);
		friendsText = (TextView) findViewById(R.id.tv_pengyouquan);
		qqText = (TextView) findViewById(R.id.tv_qq);
		qzoneText = (TextView) findViewById(R.id.tv_qzone);
		weixinText.setOnClickListener(clickListener);
		friendsText.setOnClickListener(clickListener);
		qqText.setOnClickListener(clickListener);
		qzoneText.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(new DismissClickListener(this));
	}

	/**
	 * View ids map to target numbers: weixin 1, pengyouquan 2, qq 3, qzone 4. Any other id shares
	 * nothing, but the dialog is still dismissed.
	 */
	void onItemClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_weixin) {
			share(1);
		} else if (id == R.id.tv_pengyouquan) {
			share(2);
		} else if (id == R.id.tv_qq) {
			share(3);
		}else if (id == R.id.tv_qzone) {
			share(4);
		}
		dismiss();
	}
	
	/**
	 * 分享
	 */
	private void share(int type){
		// shareType 3 and 4 do nothing, as does any value other than 1, 2 or 5, such as the
		// default 0.
		if(shareType==1){
			ShareHelper sharehelper = new ShareHelper(context);
			sharehelper.shareRecommendMovie(type, movie, 1);
		}
		else if(shareType==2){
			ShareHelper sharehelper = new ShareHelper(context);
			sharehelper.shareCinema(type, cinema);
		}
		else if(shareType==3){
			
		}
		else if(shareType==4){
			
		}
		else if(shareType==5){
			ShareHelper sharehelper = new ShareHelper(context);
			sharehelper.shareApp(type);
		}
	}
}
