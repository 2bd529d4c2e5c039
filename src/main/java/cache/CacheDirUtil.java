package cache;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片缓存目录（清除缓存时统计和删除的目录）。
 */
public class CacheDirUtil {

	public static File getCacheDirectory(Context context) {
		return StorageUtils.getCacheDirectory(context);
	}
}
