/*
 * Compares two area codes by plain int equality; errMsg holds the text to show when isSame returns
 * true.
 */
package cn.net.valsavik.address;

/**
 * 地区编码的判断。
 */
public class AddressUtil {

	/** isSame 为真时的提示 */
	public static String errMsg = "修改前后的地区相同";

	/** 修改前后的地区编码是否相同 */
	public static boolean isSame(int areaCodeFormer, int areaCodeCurrent) {
		return areaCodeFormer == areaCodeCurrent;
	}
}
