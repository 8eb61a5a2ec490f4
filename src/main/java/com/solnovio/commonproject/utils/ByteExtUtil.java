package com.solnovio.commonproject.utils;

import java.io.UnsupportedEncodingException;

/**
 * 判断转换类静态工具集，将字符串、Byte类型、基本数据类型安全转换为其他类型
 * 
 */
public class ByteExtUtil {

	/**
	 * Private constructor prevents instantiation
	 */
	private ByteExtUtil() {
	}

	/**
	 * byte 数组转换为String
	 * 
	 * @param data
	 * @return
	 */
	public static String byte2String(byte[] data) {
		// Decodes with the platform default charset.
		return new String(data);
	}

	/**
	 * byte 数组转换为String，指定编码
	 * 
	 * @param data
	 * @param encoding
	 * @return
	 */
	public static String byte2String(byte[] data, String encoding) {
		String result = null;
		try {
			result = new String(data, encoding);
			
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name falls back to the default charset instead of failing.
			result = new String(data);
		}
		return result;
	}

	/**
	 * byte转换为Hex的字符串展示
	 * 
	 * @param data
	 * @return
	 */
	public static String byte2HexString(byte data) {
		String result;
		int number = data & 0xff;// 此处屏蔽高24位
		// No zero padding: 0x0A gives "a" and 0xFF gives "ff".
		result = Integer.toHexString(number);
		return  result;
	}

	public static void logHexString(String tag, byte[] data) {
		// Logs one line per byte, so large arrays produce many log lines.
		for (int i = 0, len = data.length; i < len; i++) {
			LogUtil.d(tag, "i:" + i + " byte:" + byte2HexString(data[i]));
		}
	}
}
