/*
 * Emptiness test that treats null and zero length alike; a string of spaces is not empty.
 */
package cn.net.valsavik.prot.utils;

public class StrUtils {

	/** null 或空串 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
