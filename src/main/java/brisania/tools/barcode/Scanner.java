package brisania.tools.barcode;

import android.util.Log;

import java.util.regex.Pattern;

/**
 * 扫描仪公共部分：扫描模式标志、设备id二维码的分隔符与数字校验。
 * PhoneScanner 继承它，页面通过 PhoneScanner 使用这些静态成员。
 */
public class Scanner {

    /** 设备id二维码解密后各段之间的分隔符（第一段为数字id）；不是正则特殊字符，可直接用于 split */
    public static final String splitStr = "#";

    /** 扫描设备id模式：为 true 时非标签的二维码按设备id处理（见 BaseScanActivity） */
    public static boolean isDeviceId = false;

    /** 检测页面（JianCeActivity）打开期间为 true */
    public static boolean isForTestData = false;

    private static final Pattern NUMBER = Pattern.compile("[0-9]+");

    /**
     * 判断是否全为数字（至少一位）
     */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    /**
     * 触发 4.2.2 老款手持机的扫描头。该扫描头由机器自带的扫描服务驱动，扫到的码以
     * com.barcode.sendBroadcast 广播送回；本机没有这种扫描头，这里只记一条日志。
     */
    public static void Read() {
        Log.d("Scanner", "Read: no built-in scan engine on this machine");
    }
}
