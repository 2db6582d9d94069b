/*
 * Writes one value per call to a named, private SharedPreferences file; CacheGet reads these
 * values back.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import android.content.Context;

/**
 * 写入共享缓存（SharedPreferences），spName为缓存文件名，key为缓存键
 */
public class CachePut {

	public void putCacheStringG(Context context, String spName, String key, String value) {
		// apply() updates the in-memory map at once and writes to disk in the background, so a
		// CacheGet read right after this already sees the new value.
		context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public void putCacheInterG(Context context, String spName, String key, int value) {
		context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}
}
