/*
 * Adds only a constructor, which passes maxSize unchanged to LruCache.
 */
package cn.net.dalnemex.cpzshandset.common.bitmap.core;

import android.util.LruCache;

/**
 * 按sizeOf计量、最近最少使用淘汰的缓存
 */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

	public LruMemoryCache(int maxSize) {
		super(maxSize);
	}
}
