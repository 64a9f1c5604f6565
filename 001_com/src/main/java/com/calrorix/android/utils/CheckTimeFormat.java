/*
 * Validates and partly repairs a parsed time expression held in a TimeItem, whose fields hold raw
 * Chinese or numeric text for the start and end year, month, day, week, hour, minute and second.
 * isBadTime checks the start fields and then the end fields, in that order. A malformed date part
 * makes it return null, while an out-of-range hour, minute or second is blanked in place and the
 * same item is returned. Each numeric field has its unit and separators stripped, goes through
 * CalendarUtils when it holds Chinese characters or through Integer.parseInt otherwise, and is
 * range-checked. isEmpty treats the literal text "null" like an empty string throughout.
 */
package com.calrorix.android.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckTimeFormat {
	/**
	 * Whole-string match of Arabic digits or Chinese numeral characters; the + means an empty
	 * string never matches.
	 */
	public static Pattern ALL_NUMBER_PATTERN = Pattern.compile("^[\\d零〇一二三四五六七八九十两]+$");
	/**
	 * Whole-string match of one or more characters from the CJK Unified Ideographs block, U+4E00
	 * to U+9FFF.
	 */
	public static Pattern ALL_CHINESE_PATTERN = Pattern.compile("^[\\u4E00-\\u9FFF]+$");
	
	/**
	 * find is used, but with both anchors in the pattern it is true only when the entire string
	 * matches.
	 */
	public static boolean isAllNumber(String src) {
		Matcher match = ALL_NUMBER_PATTERN.matcher(src);
		if (match.find()) {
			return true;
		}
		return false;
	}
	
	public static boolean isAllChinese(String src) {
		Matcher match = ALL_CHINESE_PATTERN.matcher(src);
		if (match.find()) {
			return true;
		}
		return false;
	}
	
	public static TimeItem isBadTime(TimeItem mTime) {
		boolean hasHalfHour = false;
		if (null == mTime || null == mTime.toString()) {
			return null;
		}
		String TD = mTime.toString();
		// An expression that is only a bare number is rejected; for example a string form "12日"
		// becomes "12", which is all numerals.
		if (isAllNumber(TD.replace("天", "").replace("日", "")))
			return null;
		String key = mTime.startYear;
		if (!isEmpty(key)) {
			key = key.replace("年", "").replace(".", "").replace("/", "").replace("\\", "").replace("-", "");
			// A relative year word passes only as one character once separators are gone, e.g. "明"
			// from "明年"; "明后" is rejected.
			if (key.contains("明") || key.contains("今") || key.contains("去") || key.contains("次") || key.contains("后")) {
				if (key.length() != 1) {
					return null;
				}
			} else {
				int year = -1;
				if (CalendarUtils.isIncludeChinese(key)) {
					year = CalendarUtils.convertChineseNumToArib(key);
				} else if (key.length() == 2 || key.length() == 4) {
					year = Integer.parseInt(key);
				}
				// Accepts two-digit years 1 to 99 and full years 1961 to 2221; for example 1950
				// fails both ranges and returns null.
				if ((year <= 0 || year >= 100) && (year <= 1960 || year >= 2222)) {
					return null;
				}
			}
		}
		key = mTime.startMonth;
		if (!isEmpty(key)) {
			// The length test runs before the unit is stripped, so a bare "5" is rejected while
			// "5月" passes.
			if (key.length() < 2) return null;
			else {
				key = key.replace("月", "").replace(".", "").replace("/", "").replace("\\", "").replace("-", "");
				if (key.contains("本") || key.contains("当") || key.contains("次") || key.contains("上") || key.contains("下")) {
					// A relative month may be one character, such as "下" from "下月", or two when
					// one of them is 个, such as "下个".
					if (key.length() > 2) return null;
					else if (key.length() == 2 && !key.contains("个")) return null;
				} else {
					int month = -1;
					if (CalendarUtils.isIncludeChinese(key)) {
						month = CalendarUtils.convertChineseNumToArib(key);
					} else if (key.length() <= 2) {
						month = Integer.parseInt(key);
					}
					if (month <= 0 || month > 12) return null;
				}
			}
		}
		key = mTime.startDay;
		if (!isEmpty(key)) {
			if (key.contains("号") && isEmpty(mTime.startMonth) && isEmpty(mTime.startHours) && isEmpty(mTime.startWeek2)) {
				return null; //没有月份,时间，星期,仅日期日等于号,
			}
			// A day containing 天 must otherwise be pure Chinese, so "3天" is rejected.
			if (key.contains("天") && !isAllChinese(key.replace("天", ""))) {
				return null;
			}
			key = key.replace("日", "").replace("号", "").replace("天", "");
			if (key.contains("今") || key.contains("明") || key.contains("后") || key.contains("昨") || key.contains("前") || key.contains("次")) {
				if (key.length() > 1) return null;
			} else {
				int day = -1;
				if (CalendarUtils.isIncludeChinese(key)) {
					day = CalendarUtils.convertChineseNumToArib(key);
				} else if (key.length() <= 2) {
					day = Integer.parseInt(key);
				}
				if (day < 0 || day > 31) return null;
			}
		}
		key = mTime.startWeek;
		// Weeks containing 下, 上 or 日 skip this check. Lengths 6 and 2 pass unless a two-character
		// value contains 个; any other length must convert to a number once 星期 or 礼拜 is removed,
		// and a -1 from the converter rejects it.
		if (!isEmpty(key) && !key.contains("下") && !key.contains("上") && !key.contains("日")) {
			if (key.length() != 6 && key.length() != 2) {
				if (CalendarUtils.convertChineseNumToArib(mTime.startWeek.replace("星期", "").replace("礼拜", "")) == -1) {
					return null;
				}
			} else if (key.length() == 2 && key.contains("个")) {
				return null;
			}
		}
		key = mTime.startHours;
		if (!isEmpty(key)) {
			// 点半 is remembered before stripping so that a half hour can fill in missing minutes
			// below.
			if (key.contains("点半")) {
				hasHalfHour = true;
			}
			key = key.replace("点半", "").replace("点", "").replace("时", "").replace("：", "").replace(":", "");
			int hour = -1;
			if (CalendarUtils.isIncludeChinese(key)) {
				hour = CalendarUtils.convertChineseNumToArib(key);
			} else if (key.length() > 0 && key.length() < 3) {
				hour = Integer.parseInt(key);
			}
			// An out-of-range hour is blanked rather than rejected; a non-Chinese key of length 0
			// or 3 or more stays at -1 and is blanked too.
			if (hour > 24 || hour < 0) {
				mTime.startHours = "";
			}
		}
		key = mTime.startMinutes;
		if (!isEmpty(key)) {
			// This reads startHours after the blanking above, so an invalid hour also drops the
			// minutes.
			if (isEmpty(mTime.startHours)) mTime.startMinutes = "";  //没有具体的小时时间，不允许有分钟
			else {
				key = key.replace("分", "").replace("刻", "").replace("：", "").replace(":", "");
				int min = -1;
				if (CalendarUtils.isIncludeChinese(key)) {
					min = CalendarUtils.convertChineseNumToArib(key);
				} else if (key.length() > 0 && key.length() < 3) {
					min = Integer.parseInt(key);
				}
				if (min > 60 || min < 0) {
					mTime.startMinutes = "";
				}
			}
		} else if (hasHalfHour) {
			mTime.startMinutes = "30";
		}
		key = mTime.startSeconds;
		if (!isEmpty(key)) {
			key = key.replace("秒", "").replace("：", "").replace(":", "");
			int second = -1;
			if (CalendarUtils.isIncludeChinese(key)) {
				second = CalendarUtils.convertChineseNumToArib(key);
			} else if (key.length() > 0 && key.length() < 3) {
				second = Integer.parseInt(key);
			}
			if (second > 60 || second < 0) {
				mTime.startSeconds = "";
				// An invalid start second also resets the end fields through clearEndTime before
				// they are checked below.
				mTime.clearEndTime();
			}
		}
		//-------------------------------------------------结束时间判断-------------------------------------------
		key = mTime.endYear;
		// The end fields repeat the start checks, with the small differences noted below.
		if (!isEmpty(key)) {
			key = key.replace("年", "").replace(".", "").replace("/", "").replace("\\", "").replace("-", "");
			if (key.contains("明") || key.contains("今") || key.contains("去") || key.contains("次") || key.contains("后")) {
				if (key.length() != 1) {
					return null;
				}
			} else {
				int year = -1;
				if (CalendarUtils.isIncludeChinese(key)) {
					year = CalendarUtils.convertChineseNumToArib(key);
				} else if (key.length() == 2 || key.length() == 4) {
					year = Integer.parseInt(key);
				}
				if ((year <= 0 || year >= 100) && (year <= 1960 || year >= 2222)) {
					return null;
				}
			}
		}
		key = mTime.endMonth;
		if (!isEmpty(key)) {
			if (key.length() < 2) return null;
			else {
				key = key.replace("月", "").replace(".", "").replace("/", "").replace("\\", "").replace("-", "");
				if (key.contains("本") || key.contains("当") || key.contains("次") || key.contains("上") || key.contains("下")) {
					if (key.length() > 2) return null;
					else if (key.length() == 2 && !key.contains("个")) return null;
				} else {
					int month = -1;
					if (CalendarUtils.isIncludeChinese(key)) {
						month = CalendarUtils.convertChineseNumToArib(key);
					} else if (key.length() <= 2) {
						month = Integer.parseInt(key);
					}
					// Unlike the start month, 0 passes this range check.
					if (month < 0 || month > 12) return null;
				}
			}
		}
		key = mTime.endDay;
		if (!isEmpty(key)) {
			key = key.replace("日", "").replace("号", "").replace("天", "");
			if (key.contains("今") || key.contains("明") || key.contains("后") || key.contains("昨") || key.contains("前")) {
				// A relative end day longer than one character is blanked here instead of
				// rejected.
				if (key.length() > 1) mTime.endDay = "";
				else if (key.length() == 2 && !key.contains("大")) return null;
			} else {
				int day = -1;
				if (CalendarUtils.isIncludeChinese(key)) {
					day = CalendarUtils.convertChineseNumToArib(key);
				} else if (key.length() <= 2) {
					day = Integer.parseInt(key);
				}
				if (day < 0 || day > 31) return null;
			}
		}
		key = mTime.endWeek;
		// Only 下周 and 上周 skip this check, unlike the single-character exclusions used for the
		// start week.
		if (!isEmpty(key) && !key.contains("下周") && !key.contains("上周")) {
			if (key.length() != 6 && key.length() != 2) {
				if (CalendarUtils.convertChineseNumToArib(mTime.endWeek.replace("星期", "").replace("礼拜", "")) == -1) {
					return null;
				}
			} else if (key.length() == 2 && key.contains("个")) {
				return null;
			}
		}
		// Reset so that a half hour in the start hour cannot fill the end minutes.
		hasHalfHour = false;
		key = mTime.endHours;
		if (!isEmpty(key)) {
			if (key.contains("点半")) {
				hasHalfHour = true;
			}
			key = key.replace("点半", "").replace("点", "").replace("时", "").replace("：", "").replace(":", "");
			int hour = -1;
			if (CalendarUtils.isIncludeChinese(key)) {
				hour = CalendarUtils.convertChineseNumToArib(key);
			} else if (key.length() > 0 && key.length() < 3) {
				hour = Integer.parseInt(key);
			}
			if (hour > 24 || hour < 0) {
				mTime.endHours = "";
			}
		}
		key = mTime.endMinutes;
		if (!isEmpty(key)) {
			// End minutes are checked even without an end hour, unlike the start minutes.
			key = key.replace("分", "").replace("刻", "").replace("：", "").replace(":", "");
			int min = -1;
			if (CalendarUtils.isIncludeChinese(key)) {
				min = CalendarUtils.convertChineseNumToArib(key);
			} else if (key.length() > 0 && key.length() < 3) {
				min = Integer.parseInt(key);
			}
			if (min > 60 || min < 0) {
				mTime.endMinutes = "";
			}
		} else if (hasHalfHour) {
			mTime.endMinutes = "30";
		}
		key = mTime.endSeconds;
		if (!isEmpty(key)) {
			key = key.replace("秒", "").replace("：", "").replace(":", "");
			int second = -1;
			if (CalendarUtils.isIncludeChinese(key)) {
				second = CalendarUtils.convertChineseNumToArib(key);
			} else if (key.length() > 0 && key.length() < 3) {
				second = Integer.parseInt(key);
			}
			if (second > 60 || second < 0) {
				mTime.endSeconds = "";
			}
		}
		return mTime;
	}
	
	/**
	 * Also true for the four-character text "null", so a field holding that text counts as absent.
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str) || "null".equals(str);
	}
}
