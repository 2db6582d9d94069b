/*
 * Lists storage roots. The first is the primary external storage directory; after it come the
 * existing directories named in the SECONDARY_STORAGE environment variable.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import android.os.Environment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SD卡路径
 */
public class GetSdcardPath {

	/** 默认（内置）存储根目录 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 内置存储与可扩展存储（环境变量SECONDARY_STORAGE所列且存在的目录），名称 -> 路径 */
	public static Map<String, String> getExternalStorageDirectory() {
		// LinkedHashMap keeps insertion order, so the internal entry is always first.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("内置存储", getSDCardPath());
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			int i = 1;
			// Missing directories use up no number. For "/a:/b:/c" with /b absent, the map gets
			// 扩展存储1=/a and 扩展存储2=/c.
			for (String path : secondary.split(File.pathSeparator)) {
				if (new File(path).isDirectory()) {
					map.put("扩展存储" + i++, path);
				}
			}
		}
		return map;
	}
}
