/*
 * Computes a four-digit check value for a hex code string: getCheckNum left-pads the code with
 * zeros to 32 hex digits, turns it into 16 bytes through hexString2Bytes and hex2Byte, and signs
 * them with HMAC-SHA1 under a key that getCheckCodeKey picks from the unpadded code. The last four
 * digest bytes are folded into a long whose final four decimal digits become the check value. Any
 * exception along the way yields an empty string.
 */
package cn.net.valsavik.label;

import com.jymf.common.JYMD5;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EchoLabelUtil {

    // 占位密钥，需替换为实际值
    private static final byte[] keyBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // 占位密钥组，需替换为实际值
    private static final byte[][] G_B_KEY =
            {
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            };

    public static String getCheckNum(String code) {
        // The original length is kept because both the key choice and the final cut of the result
        // depend on it.
        int beginIndexLen = code.length();
        for (int i = 0; i < 32 - beginIndexLen; i++) {
            code = "0" + code;
        }
        byte[] newBytes = EchoLabelUtil.hexString2Bytes(code, false);
        byte[] key;
        String checkNum = "";


        try {
            // Taking the last beginIndexLen chars of the padded code recovers the caller's string
            // when it had 32 chars or fewer.
            key = EchoLabelUtil.getCheckCodeKey(code.substring(code.length() - beginIndexLen));
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] digest = mac.doFinal(newBytes);

            byte[] dis = new byte[4];
            dis[0] = digest[digest.length - 4];
            dis[1] = digest[digest.length - 3];
            dis[2] = digest[digest.length - 2];
            dis[3] = digest[digest.length - 1];

            // The four bytes are added big-endian onto this fixed start; the shift is done in int,
            // so a first byte of 0x80 or more adds a negative term.
            long v = -6520069580088410112L;
            for (int i = 0; i < dis.length; i++) {
                v += (dis[i] & 0xff) << ((3 - i) * 8);
            }

            String v2 = String.valueOf(v);

            // Only the last four decimal digits are kept; a leading minus sign never reaches them
            // while the string has five or more chars.
            v2 = v2.substring(v2.length() - 4);

            String _chk = code + v2;
            // Keeps the last beginIndexLen - 4 chars of padded code plus digits, e.g. for the
            // 12-char code 100051125618 the result is 5618 followed by the four check digits; a
            // code under 4 chars makes this index exceed the length, and the exception turns into
            // an empty result.
            checkNum = _chk.substring(_chk.length() - beginIndexLen + 4);

        } catch (Exception e) {
            // 计算失败时返回空串
        }
        return checkNum;
    }

    private static byte[] hexString2Bytes(String hexStr, boolean isLowerCase) {
        byte[] bytes = new byte[hexStr.length() / 2];

        for (int i = 0; i < bytes.length; ++i) {
            int begin = i * 2;
            byte b = hex2Byte(hexStr.substring(begin, begin + 2), isLowerCase);
            bytes[i] = b;
        }

        return bytes;
    }

    private static byte hex2Byte(String hexStr, boolean isLowerCase) {
        String seed = getHexSeed(isLowerCase);
        // A char outside the upper-case alphabet makes indexOf return -1, which enters the
        // arithmetic instead of raising an error.
        return (byte) (seed.indexOf(hexStr.substring(0, 1)) * 16 + seed.indexOf(hexStr.substring(1, 2)));
    }

    /**
     * 短编码使用固定密钥，其余按编码的 MD5 从密钥组中选取
     */
    private static byte[] getCheckCodeKey(String code) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] key;
        // compareTo is lexicographic, not numeric: 100051125618 itself takes the fixed key, while
        // 9, though short, sorts after it and goes to the MD5 branch.
        if (code.length() <= 12 && code.compareTo("100051125618") <= 0) {
            key = keyBytes;
        } else {
            JYMD5 md5 = new JYMD5();
            String md5Value = md5.getMD5(code);
            int v = 0;

            for (int i = 0; i < md5Value.length(); ++i) {
                char c = md5Value.charAt(i);
                // Each char adds its high nibble plus its low nibble times 16, e.g. '0' (0x30)
                // adds 3 and 'a' (0x61) adds 22; the sum is never negative, so the remainder below
                // is a valid row index.
                v += ((c & 240) >> 4) + ((c & 15) << 4);
            }

            v %= G_B_KEY.length;
            key = G_B_KEY[v];
        }

        return key;
    }

    private static String getHexSeed(boolean isLowerCase) {
        return isLowerCase ? "0123456789abcdef" : "0123456789ABCDEF";
    }

}
