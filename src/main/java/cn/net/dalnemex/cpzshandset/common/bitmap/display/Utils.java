/*
 * Gives a bitmap's memory size as bytes per row times the number of rows.
 */
package cn.net.dalnemex.cpzshandset.common.bitmap.display;

import android.graphics.Bitmap;

public class Utils {

	/** 图片占用的字节数 */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
