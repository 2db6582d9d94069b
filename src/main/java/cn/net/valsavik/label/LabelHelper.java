/*
 * Pulls the label number out of scanned QR content and offers small checks and formatters.
 * getLabelSplits removes whitespace and returns what follows the first known marker. Without a
 * marker it prefers a 22-char, then a 16-char all-digit tail, tested with isNumber.
 */
package cn.net.valsavik.label;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LabelHelper {

    /**
     * 获取二维码中标签号
     *
     * @param _labelCode 二维码内容
     */
    public static String getLabelSplits(final String _labelCode) {
        if (_labelCode == null) {
            return "";
        }
        // Whitespace anywhere is removed, so markers broken by spaces still match.
        String labelCode = _labelCode.trim().replaceAll("\\s", "");
        if (labelCode.contains("lableId=")) {
            // Returns the text between the first and second marker; if nothing follows the marker,
            // split drops the empty piece and [1] throws ArrayIndexOutOfBoundsException.
            labelCode = labelCode.split("lableId=")[1];
            return labelCode;
        } else if (labelCode.contains("http://d.trace.example/?id=")) {
            // The dot is unescaped in this regex, so it matches any char.
            labelCode = labelCode.split("d.trace.example\\/\\?id=")[1];
            return labelCode;
        } else if (labelCode.contains("http://y.trace.example/")) {
            labelCode = labelCode.split("y.trace.example/")[1];
            return labelCode;
        }

        // Lengths of exactly 16 or 22, or shorter, go to the final branch and come back whole; a
        // tail that is not all digits leaves the whole string.
        if (labelCode.length() > 22) {
            String subCode = labelCode.substring(labelCode.length() - 22, labelCode.length());
            if (isNumber(subCode)) {
                labelCode = subCode;
            } else {
                subCode = labelCode.substring(labelCode.length() - 16, labelCode.length());
                if (isNumber(subCode)) {
                    labelCode = subCode;
                }
            }
        } else if (labelCode.length() > 16 && labelCode.length() < 22) {
            String subCode = labelCode.substring(labelCode.length() - 16, labelCode.length());
            if (isNumber(subCode)) {
                labelCode = subCode;
            }
        } else {
            labelCode = labelCode.trim();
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
        // Accepts 16 to 19 chars after trimming.
        return labelId.trim().length() >= 16 && labelId.trim().length() <= 19;
    }

    /**
     * 格式化二维码
     */
    public static String formatLabel(String str) {
        // Adds two spaces after each group of four digits not at the end, e.g. 12345678 becomes
        // "1234  5678" and 123456 becomes "1234  56"; null passes through.
        str = str != null ? str.replaceAll("\\d{4}(?!$)", "$0  ") : str;
        return str;
    }

    /**
     * 换行符替换
     */
    public static String replaceEnter(String str) {

        if (str == null) {
            return "";
        } else {
            return "".equals(str) || !str.contains("#%*") ? str : str.replace("#%*", "\n");
        }
    }

    public static String retTail(String obj) {
        // Returns the piece after the first underscore; input without one throws
        // ArrayIndexOutOfBoundsException.
        String values[] = obj.split("\\_");
        return values[1];
    }

    /**
     * 判断是否是数字
     */
    public static boolean isNumber(String str) {
        // \d* also matches the empty string, so an empty tail counts as a number.
        String numReg = "^\\d*$";
        Pattern p = Pattern.compile(numReg);
        Matcher m = p.matcher(str);
        return m.matches();
    }

}
