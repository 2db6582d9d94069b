/*
 * Reads the IMEI through TelephonyManager and turns a missing permission or a null id into an
 * empty string.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具
 */
public class AppUtils {

	/** 设备IMEI，取不到（无权限或无电话模块）时返回"" */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// The empty string lets callers concatenate or compare the result without a null check.
		return imei == null ? "" : imei;
	}
}
