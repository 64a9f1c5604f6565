package com.calrorix.android.utils;

/**
 * Chinese numerals in date and time texts: "十二" is 12, "二十三" 23, "二〇二三" 2023.
 */
public class CalendarUtils {

	/**
	 * True when any char lies in U+4E00 to U+9FFF. Null gives false.
	 */
	public static boolean isIncludeChinese(String src) {
		if (src == null) {
			return false;
		}
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if (c >= '\u4E00' && c <= '\u9FFF') {
				return true;
			}
		}
		return false;
	}

	/** The value of a numeral made of digits (Chinese or ASCII) and 十/百/千, or -1 when it holds anything else. */
	public static int convertChineseNumToArib(String src) {
		if (src == null || src.isEmpty()) {
			return -1;
		}
		int total = 0;
		int digits = 0;
		int current = -1;
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			int unit = c == '十' ? 10 : c == '百' ? 100 : c == '千' ? 1000 : 0;
			if (unit > 0) {
				// A unit with no digit before it counts as one, so "十二" is 10 + 2 = 12 and "二十三"
				// is 2×10 + 3 = 23.
				total += (current < 0 ? 1 : current) * unit;
				current = -1;
				continue;
			}
			char d = ChineseToNumber.getChar(c);
			if (d < '0' || d > '9') {
				return -1;
			}
			current = d - '0';
			// Until a unit is seen, digits are read by place, so "二〇二三" gives 2023.
			if (total == 0) {
				digits = digits * 10 + current;
			}
		}
		if (total == 0) {
			return digits;
		}
		return total + (current < 0 ? 0 : current);
	}
}
