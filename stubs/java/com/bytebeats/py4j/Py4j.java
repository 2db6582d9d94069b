// Stand-in for com.bytebeats.py4j.Py4j: pinyin initials, handing on to pinyin4j (net.sourceforge.pinyin4j).
package com.bytebeats.py4j;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Py4j {

    /**
     * 汉字取拼音首字母（大写，多音字取第一个读音），其他字符原样保留
     */
    public String getPreLetterPY(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
            if (py != null && py.length > 0 && py[0].length() > 0) {
                sb.append(Character.toUpperCase(py[0].charAt(0)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
