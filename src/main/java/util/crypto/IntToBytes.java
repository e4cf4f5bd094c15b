/*
 * Splits an int into four big-endian bytes, most significant first.
 */
package util.crypto;

public class IntToBytes {
	/**
	 * 将32位的int转成长度为4的byte数组
	 */
	public static byte[] intToBytes(int value) {
		byte[] byte_num = new byte[4];

		// v % 256 is congruent to v modulo 256, so the byte cast gives the right bits even when
		// negative; -1 yields four 0xFF bytes.
		byte_num[3] = (byte) (value % 256);
		value >>= 8;
		byte_num[2] = (byte) (value % 256);
		value >>= 8;
		byte_num[1] = (byte) (value % 256);
		value >>= 8;
		byte_num[0] = (byte) (value % 256);
		return byte_num;
	}
}
