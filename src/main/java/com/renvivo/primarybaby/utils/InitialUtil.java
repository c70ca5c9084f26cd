/*
 * Returns one uppercase letter for the first character of a name: ASCII letters directly, other
 * characters through their two-byte GB2312 code matched against sorted ranges, and "#" for
 * everything else.
 */
package com.renvivo.primarybaby.utils;

/**
 * 取姓名的拼音首字母（大写）。一级汉字在 GB2312 中按拼音排列，按编码所在区间定出首字母；
 * 英文字母直接取大写，其他字符为 "#"
 */
public class InitialUtil {
	private static final int[] GB_BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
			49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
	private static final char[] GB_INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

	public static String cn2py(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		char first = name.charAt(0);
		if (first < 128) {
			return Character.isLetter(first) ? String.valueOf(Character.toUpperCase(first)) : "#";
		}
		try {
			byte[] bytes = String.valueOf(first).getBytes("GB2312");
			if (bytes.length == 2) {
				// The two unsigned bytes form one code. GB_BOUNDS has one more entry than
				// GB_INITIALS, so range i runs from GB_BOUNDS[i] up to but not including
				// GB_BOUNDS[i+1] and maps to letter i. A code below the first bound, or at or
				// above the last, gives "#".
				int code = (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
				for (int i = 0; i < GB_INITIALS.length; i++) {
					if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
						return String.valueOf(GB_INITIALS[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#";
	}
}
