/*
 * Replaces each of the 26 ASCII lowercase letters with the uppercase letter at the same position
 * in a parallel array when the text is drawn.
 */
package cn.net.dalnemex.cpzshandset.ui.weight;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框小写字母显示为大写（只改变显示，文本内容不变）
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
	/**
	 * LOWER and UPPER must keep the same length and order; the character at index i of one is
	 * shown as the character at index i of the other.
	 */
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
