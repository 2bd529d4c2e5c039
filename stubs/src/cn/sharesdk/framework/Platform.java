package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform. Nothing is sent anywhere: share() reports
 * the outcome that ShareSDK.shareOutcome names (success unless a test set another) to the listener
 * set on the platform, on the main thread after the call returns, as the SDK does. The last
 * parameters shared are kept in ShareSDK.lastShare.
 */
public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		ShareSDK.lastShare = params;
		ShareSDK.lastPlatform = getName();
		final int outcome = ShareSDK.shareOutcome;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (outcome == ShareSDK.OUTCOME_ERROR) {
					listener.onError(Platform.this, ACTION_SHARE, new Throwable("share failed"));
				} else if (outcome == ShareSDK.OUTCOME_CANCEL) {
					listener.onCancel(Platform.this, ACTION_SHARE);
				} else {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * What to share; each value is kept under its name.
	 */
	public static class ShareParams extends HashMap<String, Object> {

		public void setTitle(String title) {
			put("title", title);
		}

		public void setText(String text) {
			put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			put("imageUrl", imageUrl);
		}

		public void setImageData(Bitmap imageData) {
			put("imageData", imageData);
		}

		public void setTitleUrl(String titleUrl) {
			put("titleUrl", titleUrl);
		}

		public void setUrl(String url) {
			put("url", url);
		}

		public void setSite(String site) {
			put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			put("shareType", shareType);
		}
	}
}
