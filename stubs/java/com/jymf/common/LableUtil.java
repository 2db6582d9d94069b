// Stand-in for the maker's label library class com.jymf.common.LableUtil (not available); called members only.
package com.jymf.common;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class LableUtil {

	/** 编号加上由它算出的 4 位校验数字。 */
	public static String getCheckNum(String id) {
		CRC32 crc = new CRC32();
		crc.update(id.getBytes(StandardCharsets.US_ASCII));
		return id + String.format("%04d", crc.getValue() % 10000);
	}

	/** 由追溯码算出的 6 位消费码。 */
	public static String getConsCode(String labelId) {
		String md5 = new JYMD5().getMD5(labelId);
		return String.format("%06d", Long.parseLong(md5.substring(0, 8), 16) % 1000000);
	}
}
