/*
 * Pair of placeholder bitmaps for one request. display builds a new one per call, shows
 * loadingBitmap before loading starts and loadfailBitmap after a failed load.
 */
package cn.net.dalnemex.cpzshandset.common.bitmap.core;

import android.graphics.Bitmap;

/**
 * 一次显示用的图片：加载中与加载失败时显示的图片
 */
public class BitmapDisplayConfig {
	private Bitmap loadingBitmap;
	private Bitmap loadfailBitmap;

	public Bitmap getLoadingBitmap() {
		return loadingBitmap;
	}

	public void setLoadingBitmap(Bitmap loadingBitmap) {
		this.loadingBitmap = loadingBitmap;
	}

	public Bitmap getLoadfailBitmap() {
		return loadfailBitmap;
	}

	public void setLoadfailBitmap(Bitmap loadfailBitmap) {
		this.loadfailBitmap = loadfailBitmap;
	}
}
