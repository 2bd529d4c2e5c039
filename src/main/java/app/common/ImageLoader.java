/*
 * Wraps the Universal Image Loader singleton, which init configures with an unlimited disk cache
 * in the app's cache directory and options with no placeholder. Each display and load variant
 * passes per-call placeholder options to that singleton. Every completed load records its bitmap
 * in the static lastBitmap. The listener variant turns the library's callbacks into ImageListener
 * calls. isImageCached checks the memory cache first and then the disk cache.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 网络图片加载，基于 Universal Image Loader。使用前由 AppContext.init 调用 init(Context)。
 */
public class ImageLoader {

	/**
	 * 最近一次加载完成的图片
	 */
	private static Bitmap lastBitmap;

	/**
	 * One shared listener is used for every load, so lastBitmap holds whichever image finished
	 * last and not necessarily the caller's image.
	 */
	private static final SimpleImageLoadingListener lastBitmapListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			lastBitmap = loadedImage;
		}
	};

	/**
	 * 加载结果回调
	 */
	public interface ImageListener {

		void onErrorResponse(VolleyError error);

		void onResponse(ImageContainer container, boolean isImmediate);
	}

	/**
	 * 一次加载的结果
	 */
	public static class ImageContainer {

		private final Bitmap bitmap;
		private final String requestUrl;

		ImageContainer(Bitmap bitmap, String requestUrl) {
			this.bitmap = bitmap;
			this.requestUrl = requestUrl;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public String getRequestUrl() {
			return requestUrl;
		}
	}

	public static void init(Context context) {
		// Using the application context keeps the configuration from holding on to an activity.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(
						StorageUtils.getCacheDirectory(context)))
				.defaultDisplayImageOptions(DisplayOptions.build(0))
				.build();
		// The display and load methods depend on this call having been made first.
		uil().init(config);
	}

	private static com.nostra13.universalimageloader.core.ImageLoader uil() {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	public static void displayImage(String url, ImageView imageView, int defaultRes) {
		// A new options object is built on every call.
		uil().displayImage(url, imageView, DisplayOptions.build(defaultRes), lastBitmapListener);
	}

	public static void display(String url, ImageView imageView, int defaultRes) {
		displayImage(url, imageView, defaultRes);
	}

	public static void display(String url, ImageView imageView, DisplayImageOptions options) {
		uil().displayImage(url, imageView, options, lastBitmapListener);
	}

	public static void load(String url, ImageView imageView, int defaultRes) {
		displayImage(url, imageView, defaultRes);
	}

	/**
	 * The listener must not be null, because both callbacks call it.
	 */
	public static void load(final String url, ImageView imageView, int defaultRes, final ImageListener listener) {
		uil().displayImage(url, imageView, DisplayOptions.build(defaultRes), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				lastBitmap = loadedImage;
				// isImmediate is always false here, even when the image came from the memory
				// cache.
				listener.onResponse(new ImageContainer(loadedImage, url), false);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// The failure type's name becomes the error message, and the underlying cause is
				// passed along with it.
				listener.onErrorResponse(new VolleyError(failReason.getType().name(), failReason.getCause()));
			}
		});
	}

	/**
	 * 图片是否已在内存或磁盘缓存中
	 */
	public static boolean isImageCached(String url) {
		// A null URL returns false before any cache is queried.
		if (url == null) {
			return false;
		}
		// The memory cache stores entries per size, and this lookup matches any size variant of
		// the URL.
		if (!MemoryCacheUtils.findCachedBitmapsForImageUri(url, uil().getMemoryCache()).isEmpty()) {
			return true;
		}
		// The disk lookup returns the cached file, or null when the URL is not cached on disk.
		File file = DiskCacheUtils.findInCache(url, uil().getDiskCache());
		return file != null;
	}

	/**
	 * Null until a load completes.
	 */
	public static Bitmap getLastBitmap() {
		return lastBitmap;
	}
}
