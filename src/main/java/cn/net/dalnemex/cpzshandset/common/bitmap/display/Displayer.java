/*
 * Declares two callbacks that put a Bitmap into a View; only loadCompletedisplay also receives a
 * BitmapDisplayConfig.
 */
package cn.net.dalnemex.cpzshandset.common.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import cn.net.dalnemex.cpzshandset.common.bitmap.core.BitmapDisplayConfig;

public interface Displayer {

	public void loadCompletedisplay(View view, Bitmap bitmap,
			BitmapDisplayConfig config);

	public void loadFailDisplay(View view, Bitmap bitmap);

}
