/*
 * Forwards messages to android.util.Log at the verbose, debug, info and error levels. Each method
 * checks Config.isDebuger on every call. The message string is still built at the call site even
 * when nothing is logged.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import android.util.Log;

import cn.net.dalnemex.cpzshandset.common.config.Config;

/**
 * 日志工具，仅在Config.isDebuger为true时输出
 */
public class LogUtil {

	public static void v(String tag, String msg) {
		if (Config.isDebuger) Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (Config.isDebuger) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (Config.isDebuger) Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (Config.isDebuger) Log.e(tag, msg);
	}
}
