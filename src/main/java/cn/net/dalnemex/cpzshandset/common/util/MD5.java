/*
 * Hashes a string's UTF-8 bytes with MessageDigest's MD5 and writes the 16-byte digest as hex.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5 {

	/** 返回字符串UTF-8编码的MD5值，32位小写十六进制 */
	public static String GetMD5Code(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a signed byte into 0–255, so -1 prints as ff and 10
				// prints as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
