/*
 * Pulls the label number out of scanned QR content, with checks for the 16-char label form. Both
 * extractors remove whitespace and then keep a 22-char or else 16-char all-digit tail, found with
 * isNumber. getLabelSplits first returns the last 16 chars for one extra marker, which
 * getJinLabelSplits lacks.
 */
package cn.net.valsavik.label;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LabelUtils {

    /**
     * 获取二维码中标签号
     *
     * @param _labelCode 二维码内容
     */
    public static String getLabelSplits(final String _labelCode) {
        if (_labelCode == null) {
            return "";
        }
        String labelCode = _labelCode.trim().replaceAll("\\s", "");
        if (labelCode.contains("http://ny.trace.example/")) {
            // Returns the final 16 chars whether or not they are digits.
            return labelCode.substring(labelCode.length() - 16);
        } else if (labelCode.contains("lableId=")) {
            // split(...)[1] throws ArrayIndexOutOfBoundsException when nothing follows the marker;
            // otherwise the length rules below decide the result.
            String splitId = labelCode.split("lableId=")[1];
        } else if (labelCode.contains("http://d.trace.example/?id=")) {
            String splitId = labelCode.split("d.trace.example\\/\\?id=")[1];
        } else if (labelCode.contains("http://y.trace.example/")) {
            String splitId = labelCode.split("y.trace.example/")[1];
        }

        // Returns at once on a numeric tail, e.g. ABCD1234567890123456 (20 chars) gives its last
        // 16; if neither tail is numeric the whole string comes back.
        if (labelCode.length() > 22) {
            String subCode = labelCode.substring(labelCode.length() - 22, labelCode.length());
            if (isNumber(subCode)) {
                return subCode;
            } else {
                subCode = labelCode.substring(labelCode.length() - 16, labelCode.length());
                if (isNumber(subCode)) {
                    return subCode;
                }
            }
        } else if (labelCode.length() > 16 && labelCode.length() < 22) {
            String subCode = labelCode.substring(labelCode.length() - 16, labelCode.length());
            if (isNumber(subCode)) {
                return subCode;
            }
        } else {
            // Content of 16 chars or fewer, or exactly 22, is returned whole.
            return labelCode.trim();
        }
        return labelCode;
    }

    /**
     * 获取二维码中标签号
     *
     * @param _labelCode 二维码内容
     */
    public static String getJinLabelSplits(final String _labelCode) {
        // Null gives an empty string; otherwise no marker returns early, so each input that does
        // not throw in a split reaches the length rules.
        if (_labelCode == null) {
            return "";
        }
        String labelCode = _labelCode.trim().replaceAll("\\s", "");
        if (labelCode.contains("lableId=")) {
            String splitId = labelCode.split("lableId=")[1];
        } else if (labelCode.contains("http://d.trace.example/?id=")) {
            String splitId = labelCode.split("d.trace.example\\/\\?id=")[1];
        } else if (labelCode.contains("http://y.trace.example/")) {
            String splitId = labelCode.split("y.trace.example/")[1];
        }

        // Same tail rules: 22 digits first, then 16, else the whole string.
        if (labelCode.length() > 22) {
            String subCode = labelCode.substring(labelCode.length() - 22, labelCode.length());
            if (isNumber(subCode)) {
                return subCode;
            } else {
                subCode = labelCode.substring(labelCode.length() - 16, labelCode.length());
                if (isNumber(subCode)) {
                    return subCode;
                }
            }
        } else if (labelCode.length() > 16 && labelCode.length() < 22) {
            String subCode = labelCode.substring(labelCode.length() - 16, labelCode.length());
            if (isNumber(subCode)) {
                return subCode;
            }
        } else {
            return labelCode.trim();
        }
        return labelCode;
    }

    /**
     * 校验副码
     *
     * @param consCode 副码
     * @param labelId  标签
     * @return boolean
     */
    public static boolean checkConsCode(String consCode, String labelId) {
        // Exact comparison after trimming; a null argument throws NullPointerException.
        if (consCode.trim().equals(labelId.trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 校验二维码长度
     */
    public static boolean checkLabelLength(String labelId) {
        // Accepts exactly 16 chars after trimming, narrower than the 16 to 19 accepted by
        // LabelHelper.
        return labelId.trim().length() == 16;
    }

    /**
     * 判断是否是数字
     */
    public static boolean isNumber(String str) {
        // An empty string also matches.
        String numReg = "^\\d*$";
        Pattern p = Pattern.compile(numReg);

        Matcher m = p.matcher(str);
        return m.matches();
    }
}
