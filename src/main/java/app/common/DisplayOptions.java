/*
 * Builds Universal Image Loader options that use one placeholder resource for the loading,
 * empty-URI and failure states, with both memory and disk caching on.
 */
package app.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader 的显示参数：加载中、地址为空、加载失败时都显示同一张占位图
 * （0 表示不显示），图片缓存在内存和磁盘中。
 */
public class DisplayOptions {

	public static DisplayImageOptions build(int placeholderRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholderRes)
				.showImageForEmptyUri(placeholderRes)
				.showImageOnFail(placeholderRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * Same as build, and each call creates a new options object.
	 */
	public static DisplayImageOptions withPlaceholder(int placeholderRes) {
		return build(placeholderRes);
	}
}
