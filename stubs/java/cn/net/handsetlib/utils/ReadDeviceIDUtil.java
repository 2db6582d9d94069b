// Stand-in for cn.net.handsetlib.utils.ReadDeviceIDUtil (the maker's device-id code decryption, not available): a device-id code is taken as plain text, as it is.
package cn.net.handsetlib.utils;

public class ReadDeviceIDUtil {

    public static String readScanDecrypt(String code) {
        return code;
    }
}
