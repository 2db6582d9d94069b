/*
 * Frame check over a byte array, folded in bit by bit without a lookup table.
 */
package cn.net.valsavik.prot.utils;

/**
 * 帧校验码。
 */
public class CRCUtils {

	/** CRC-16/MODBUS（多项式 0xA001 反序，初值 0xFFFF），结果 0..0xFFFF。 */
	public static int CRC16(byte[] bytes) {
		int crc = 0xFFFF;
		for (byte b : bytes) {
			// Masking keeps a negative byte from sign-extending into the upper bits.
			crc ^= (b & 0xFF);
			for (int i = 0; i < 8; i++)
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
		}
		// An empty array skips the loop and returns the start value 0xFFFF.
		return crc;
	}
}
