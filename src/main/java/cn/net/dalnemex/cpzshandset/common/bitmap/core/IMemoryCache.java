/*
 * String-keyed bitmap cache; MBitmapService keys it by image address.
 */
package cn.net.dalnemex.cpzshandset.common.bitmap.core;

import android.graphics.Bitmap;

/**
 * 图片内存缓存
 */
public interface IMemoryCache {

	public void put(String key, Bitmap bitmap);

	public Bitmap get(String key);

	public void evictAll();

	public void remove(String key);
}
