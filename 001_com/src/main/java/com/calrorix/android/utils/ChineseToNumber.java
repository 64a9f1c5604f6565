/*
 * Converts Chinese numeral characters to Arabic digit characters one at a time, leaving every
 * other character unchanged.
 */
package com.calrorix.android.utils;

import app.messaging.common.text.TextBuilder;

public class ChineseToNumber {
	/**
	 * Null gives an empty string; each character is mapped by getChar and appended, so the output
	 * is as long as the input.
	 */
	public static String getNumber(String chinese) {
		String result = "";
		if (null == chinese) {
			return result;
		}
		for (int i = 0; i < chinese.length(); i++) {
			result = TextBuilder.newBuilder(result).append(getChar(chinese.charAt(i))).toString();
		}
		return result;
	}

	public static char getChar(char chin) {
		switch (chin) {
			case '零':
			case '〇':
				return '0';
			case '一':
				return '1';
			case '二':
			case '两':
				return '2';
			case '三':
				return '3';
			case '四':
				return '4';
			case '五':
				return '5';
			case '六':
				return '6';
			case '七':
				return '7';
			case '八':
				return '8';
			case '九':
				return '9';
			// 十 maps to the single digit 1, so "十五" becomes "15".
			case '十':
				return '1';
			default:
				return chin;
		}
	}
}
