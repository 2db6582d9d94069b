/*
 * Wraps an LruMemoryCache of bitmaps as an IMemoryCache, and each method passes its call on
 * unchanged. Since sizeOf weighs each entry by Utils.getBitmapSize, maxSize is counted in those
 * units.
 */
package cn.net.dalnemex.cpzshandset.common.bitmap.core;

import android.graphics.Bitmap;

import cn.net.dalnemex.cpzshandset.common.bitmap.display.Utils;

public class BaseMemoryCacheImpl implements IMemoryCache {
	private final LruMemoryCache<String,Bitmap> mMemoryCache;
	public BaseMemoryCacheImpl(int maxSize){
		mMemoryCache = new LruMemoryCache<String,Bitmap>(maxSize){
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Utils.getBitmapSize(value);
			}

		};
	}
	@Override
	public void put(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	@Override
	public Bitmap get(String key) {
		return mMemoryCache.get(key);
	}

	@Override
	public void evictAll() {
		mMemoryCache.evictAll();
	}

	@Override
	public void remove(String key) {
		mMemoryCache.remove(key);
	}
	

}
