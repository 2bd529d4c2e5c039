/*
 * One guide page, showing a single image and, only on the last page, an enter button wired to
 * GuideButtonListener. The image id and last-page flag are set on the instance by newInstance and
 * copied into the saved state bundle, so a recreated fragment reads them back in onCreateView.
 */
package com.jalladex.custom.ui.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jalladex.custom.R;

/**
 * 新手引导界面图片显示和进入按钮.
 * 
 */
public class GuideFragment extends Fragment {
	/** 图片资源ID. */
	private int imageRes;
	/** 是否是最后一张图片. */
	private boolean isLastPic;
	/** 图片资源的key. */
	private static final String CONTENT_KEY = "TestFragment:Content";
	/** 最后一张图的key. */
	private static final String LAST_PIC_KEY = "TestFragment:IsLastPic";

	/**
	 * The values go straight into fields, not into fragment arguments, so after the system
	 * recreates the fragment they exist only if onSaveInstanceState ran and stored them.
	 */
	public static GuideFragment newInstance(int imageRes, boolean isLastPic) {
		
		GuideFragment fragment = new GuideFragment();
		
		fragment.imageRes = imageRes;
		fragment.isLastPic = isLastPic;
		return fragment;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores the state only when the bundle has CONTENT_KEY, which onSaveInstanceState
		// always writes together with LAST_PIC_KEY. On a fresh start imageRes keeps the value from
		// newInstance.
		if (savedInstanceState != null && savedInstanceState.containsKey(CONTENT_KEY)) {
			imageRes = savedInstanceState.getInt(CONTENT_KEY);
			isLastPic = savedInstanceState.getBoolean(LAST_PIC_KEY);
		}

		View result = inflater.inflate(R.layout.fragment_guide_image, container, false);

		ImageView imageView = (ImageView) result.findViewById(R.id.guide_image_view);
		imageView.setImageResource(imageRes);

		Button button = (Button) result.findViewById(R.id.guide_btn);
		if (isLastPic) {
			// 如果是最后一张图片，显示按钮,并绑定事件.
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new GuideButtonListener(this));
		} else {
			// 如果不是最后一张图片，隐藏按钮.
			button.setVisibility(View.GONE);
		}

		return result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves both values so the restore in onCreateView can rebuild the page after recreation.
		outState.putInt(CONTENT_KEY, imageRes);
		outState.putBoolean(LAST_PIC_KEY, isLastPic);
	}
}
