/*
 * Formats epoch milliseconds as text in the default time zone, using one of two fixed patterns.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具（默认时区）
 */
public class DateUtil {

	/** 日期时间，如 2017-03-16 13:30:05 */
	public static String getDateTime(long millis) {
		// A new SimpleDateFormat is made on each call, because one shared instance is not
		// thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	/** 日期，与日期选择框的显示一致，如 2017年03月16日 */
	public static String getDateTimeFormat(long millis) {
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(millis));
	}
}
