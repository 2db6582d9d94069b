/*
 * Reads one value per call from a named, private SharedPreferences file. Strings and ints fall
 * back to fixed defaults, and booleans fall back to a default the caller chooses.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import android.content.Context;

/**
 * 读取共享缓存（SharedPreferences），spName为缓存文件名，key为缓存键
 */
public class CacheGet {

	/** 未保存时返回"" */
	public String getCacheStringG(Context context, String spName, String key) {
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
	}

	/** 未保存时返回0 */
	public int getCacheIntegerG(Context context, String spName, String key) {
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getInt(key, 0);
	}

	/**
	 * Returns defValue when the key has never been stored.
	 */
	public boolean getCacheBooleanG(Context context, String spName, String key, boolean defValue) {
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}
}
