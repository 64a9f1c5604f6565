/*
 * Holds one lunar date (year, month, day and a leap-month flag) and turns it into display text.
 * The two Context-taking formatters look up localized names in string-array resources through the
 * private helpers, while getYYMMDD uses only numbers and fixed literals. The fields are public and
 * can also be changed through the setters, so each formatter reads whatever values are current
 * when it is called.
 */
package com.google.android.material.picker.calendar;

import android.content.Context;

import com.google.android.material.R;

public class OneplusLunarCalendar {
    public int lunarDay;
    public boolean leapMonthFlag;
    public int lunarMonth;
    public int lunarYear;

    public OneplusLunarCalendar(int year, int month, int day, boolean leapMonthFlag) {
        this.lunarYear = year;
        this.lunarMonth = month;
        this.lunarDay = day;
        this.leapMonthFlag = leapMonthFlag;
    }

    /**
     * Days are 1-based, so day 1 maps to array index 0; a day of 0 or above the array length
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getTranslateDay(Context context, int day){
        String[] translateDays = context.getResources().getStringArray(R.array.oneplus_lunar_day_translate);
        return translateDays[day - 1];
    }

    /**
     * Same 1-based lookup as the day helper: month 1 reads index 0 of the month-name array.
     */
    private String getTranslateMonth(Context context, int month) {
        String[] translateMonths = context.getResources().getStringArray(R.array.oneplus_lunar_month_translate);
        return translateMonths[month - 1];
    }

    private String getTranslateYear(Context context, int year) {
        StringBuilder sb = new StringBuilder();
        String[] translateYears = context.getResources().getStringArray(R.array.oneplus_lunar_year_translate);
        // The year is spelled one decimal digit at a time, each digit indexing the array. For
        // example, 2023 appends entries 2, 0, 2 and 3, so the array needs ten entries.
        char[] lunarYearList = String.valueOf(year).toCharArray();
        for (int i = 0; i < lunarYearList.length; i++) {
            sb.append(translateYears[Character.getNumericValue(lunarYearList[i])]);
        }
        return sb.toString();
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarYear() {
        return lunarYear;
    }

    /**
     * Month and day only, with the leap marker placed before the month name.
     */
    public String getTMMDD(Context context) {
        StringBuilder sb = new StringBuilder();
        if (leapMonthFlag) {
            sb.append(context.getString(R.string.oneplus_lunar_leap));
        }
        sb.append(getTranslateMonth(context, lunarMonth));
        sb.append(getTranslateDay(context, lunarDay));
        return sb.toString();
    }

    /**
     * Same month and day text as getTMMDD, preceded by the digit-spelled year and the year suffix
     * resource.
     */
    public String getTYYMMDD(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getTranslateYear(context, lunarYear));
        sb.append(context.getString(R.string.oneplus_lunar_year));
        if (leapMonthFlag) {
            sb.append(context.getString(R.string.oneplus_lunar_leap));
        }
        sb.append(getTranslateMonth(context, lunarMonth));
        sb.append(getTranslateDay(context, lunarDay));
        return sb.toString();
    }

    /**
     * Needs no Context. For example, year 2023, leap month 2, day 5 gives "2023年闰2月5日".
     */
    public String getYYMMDD() {
        StringBuilder sb = new StringBuilder();
        sb.append(lunarYear);
        sb.append("年");
        if (leapMonthFlag) {
            sb.append("闰");
        }
        sb.append(lunarMonth);
        sb.append("月");
        sb.append(lunarDay);
        sb.append("日");
        return sb.toString();
    }

    public boolean isLeapMonth() {
        return leapMonthFlag;
    }

    public void setLeapMonth(boolean isLeapMonth) {
        leapMonthFlag = isLeapMonth;
    }

    public void setLunarDay(int day) {
        lunarDay = day;
    }

    public void setLunarYear(int year){
        lunarYear = year;
    }
}
