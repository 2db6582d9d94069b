/*
 * Hex-text DES helpers in CBC mode with PKCS5 padding, plus two small string checks. Encryption
 * returns raw bytes. encrypt(String) URL-encodes the text, encrypts it with the class key and
 * upper-cases the hex. Each decrypt first parses hex with convertHexString. The variants differ
 * only in their key and IV: the caller's key for both, the caller's key with the class key as IV,
 * or the class key for both. A ciphertext decrypts only under the same key/IV pair, and
 * decrypt(String) does not undo the URL encoding.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringUtils {

	/**
	 * Serves as key material and IV; a DES CBC IV must be 8 bytes, so this must encode to exactly
	 * eight UTF-8 bytes.
	 */
	private static final String PASSWORD_CRYPT_KEY = "CHANGEME".substring(0,8);

	/**
	 * DES解密，密钥同时作为IV
	 * 
	 * @param strMi 16进制密文
	 * @param key 密钥
	 * @return 明文
	 * @throws Exception
	 */

	public static String decrypt(String strMi, String key) throws Exception {
		// An odd-length string silently drops its last character, and a non-hex pair throws
		// NumberFormatException.
		byte[] byteMi = convertHexString(strMi);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

		// DESKeySpec uses the first 8 bytes and throws InvalidKeyException if the key has fewer.
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));

		SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = skf.generateSecret(desKeySpec);

		// The key bytes also serve as IV, so a key longer than 8 UTF-8 bytes makes cipher.init
		// reject the IV length.
		IvParameterSpec ivs = new IvParameterSpec(key.getBytes("UTF-8"));

		cipher.init(Cipher.DECRYPT_MODE, secretKey, ivs);// 使用解密模式初始化 Cipher 对象

		byte decryptedData[] = cipher.doFinal(byteMi);

		// Decodes with the platform default charset, which is UTF-8 on Android and matches the
		// encoding used when encrypting.
		return new String(decryptedData);
	}
	/**
	 * DES解密，IV使用默认密钥
	 * 
	 * @param strMi 16进制密文
	 * @param key 密钥
	 * @return 明文
	 * @throws Exception
	 */
	public static String decrypt2(String strMi, String key) throws Exception {
		byte[] byteMi = convertHexString(strMi);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));

		SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = skf.generateSecret(desKeySpec);

		// Only the IV comes from the class key, so the ciphertext must have been made with that
		// same IV.
		IvParameterSpec ivs = new IvParameterSpec(PASSWORD_CRYPT_KEY.getBytes("UTF-8"));

		cipher.init(Cipher.DECRYPT_MODE, secretKey, ivs);// 使用解密模式初始化 Cipher 对象

		byte decryptedData[] = cipher.doFinal(byteMi);

		return new String(decryptedData);
	}

	/**
	 * 使用默认密钥DES解密
	 * 
	 * @param strMi 16进制密文
	 * @return 明文
	 * @throws Exception
	 */

	public static String decrypt(String strMi) throws Exception {
		byte[] byteMi = convertHexString(strMi);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

		DESKeySpec desKeySpec = new DESKeySpec(PASSWORD_CRYPT_KEY.getBytes("UTF-8"));

		SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = skf.generateSecret(desKeySpec);

		IvParameterSpec ivs = new IvParameterSpec(PASSWORD_CRYPT_KEY.getBytes("UTF-8"));
		cipher.init(Cipher.DECRYPT_MODE, secretKey, ivs);// 使用解密模式初始化 Cipher 对象

		byte decryptedData[] = cipher.doFinal(byteMi);

		return new String(decryptedData);
	}

	/**
	 * DES加密，密钥同时作为IV
	 * 
	 * @param strMing
	 *            需要加密的明文
	 * @param key 密钥
	 * @return 加密的密文
	 * @throws Exception
	 */

	public static byte[] encrypt(String strMing, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));

		SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = skf.generateSecret(desKeySpec);

		IvParameterSpec ivs = new IvParameterSpec(key.getBytes("UTF-8"));

		cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivs);// 使用加密模式初始化 Cipher对象

		// PKCS5 padding rounds up to the next multiple of 8: 5 input bytes give 8, and 8 input
		// bytes give 16.
		byte byteFina[] = cipher.doFinal(strMing.getBytes("UTF-8"));

		return byteFina;

	}

	/**
	 * 使用默认密钥DES加密，先做URL编码
	 * 
	 * @param strMing
	 *            需要加密的明文
	 * @return 大写16进制密文，失败时返回空串
	 */

	public static String encrypt(String strMing) {
		String value = "";
		try {
			// Because the text is URL-encoded first, decrypt(String) returns the encoded form,
			// with a space as "+". Any exception is printed and "" is returned.
			value = toHexString(encrypt(URLEncoder.encode(strMing, "utf-8"), PASSWORD_CRYPT_KEY))
					.toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/*
	 * 将16进制String 转为 byte[]
	 */
	public static byte[] convertHexString(String ss) {
		// Example: "0aFF" gives {0x0a, (byte) 0xff}, which is {10, -1}.
		byte digest[] = new byte[ss.length() / 2];
		for (int i = 0; i < digest.length; i++) {
			String byteString = ss.substring(2 * i, 2 * i + 2);
			int byteValue = Integer.parseInt(byteString, 16);
			digest[i] = (byte) byteValue;
		}

		return digest;
	}

	/*
	 * 将byte[] 转为16进制数输出 .
	 */
	public static String toHexString(byte b[]) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xff stops negative bytes from sign-extending, so -1 becomes "ff" and
			// not "ffffffff". Single digits get a leading zero, so 10 becomes "0a". The output is
			// lower case.
			String plainText = Integer.toHexString(0xff & b[i]);
			if (plainText.length() < 2)
				plainText = "0" + plainText;
			hexString.append(plainText);
		}

		return hexString.toString();
	}

	public static boolean isEmpty(String text) {
		// The literal text "null" counts as empty, as do null and "".
		if (TextUtils.isEmpty(text) || "null".equals(text)) {
			return true;
		}
		return false;
	}

	public static boolean isNumber(String text) {
		// \d* also matches the empty string, so "" returns true, while "-1" and "1.5" return
		// false.
		String regex = "^\\d*$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}

}
