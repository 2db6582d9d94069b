/*
 * Vibrates the device once, for the given number of milliseconds, through the activity's vibrator
 * service.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * 震动工具
 */
public class VibratorUtil {

	/** 震动milliseconds毫秒 */
	public static void Vibrate(Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		// Needs the VIBRATE permission declared in the manifest.
		vib.vibrate(milliseconds);
	}
}
