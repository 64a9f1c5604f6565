/*
 * Turns a message timestamp into a date-header label by counting calendar days between now and the
 * timestamp. It then passes a clamped day offset to a formatter chosen from the default locale's
 * language. The constructor loads the today, yesterday and day-before labels into fields, and the
 * inner formatters read them from the enclosing instance at format time. Offsets 0 to 2 pass
 * through unchanged, 3 to 6 days away in either direction become 3, and everything else becomes 6.
 * Each inner formatter maps that offset to label plus time, time alone, or a date string.
 */
package app.mms.spam;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.ixlalor.mms.R;

import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.Locale;

/**
 * This class is responsible for the formatting of the date label and time label
 * of a date header.
 *
 */

public class DateHeaderFormatter {
	public AbstractDateFormatter formatter;
	/**
	 * Set to now in the constructor; only its gmtoff is read later, as the UTC offset for both
	 * Julian-day computations.
	 */
	public Time time;
	public String todayLabelString;
	public String yesterdayLabelString;
	public String dayBeforeYesterdayLabelString;

	public DateHeaderFormatter(Context context){
		time = new Time();
		time.setToNow();

		String language = Locale.getDefault().getLanguage();
		// Only the language is compared, so any default locale whose language matches
		// Locale.CHINA's takes the Chinese formatter. The English branch passes Locale.ENGLISH
		// instead of the device's regional locale.
		if (Locale.CHINA.getLanguage().equals(language)) {
			formatter = new ChineseDateHeaderFormatter(context, Locale.CHINA);
		} else if (Locale.ENGLISH.getLanguage().equals(language)) {
			formatter = new BasicDateHeaderFormatter(context, Locale.ENGLISH);
		} else {
			formatter = new BasicDateHeaderFormatter(context, Locale.getDefault());
		}

		Resources res = context.getResources();
		todayLabelString = res.getString(R.string.date_header_today);
		yesterdayLabelString = res.getString(R.string.date_header_yesterday);
		dayBeforeYesterdayLabelString = res.getString(R.string.date_header_the_day_before);
	}

    public CharSequence formatDateHeader(long timeInMillis){
		long nowMillis = System.currentTimeMillis();
		int julianOfNow = Time.getJulianDay(nowMillis, time.gmtoff);
		int julianOfDate = Time.getJulianDay(timeInMillis, time.gmtoff);
		// Positive means the timestamp lies in an earlier calendar day; negative means it lies in
		// a later day than now.
		int dayBias = julianOfNow - julianOfDate;
		// Worked values: 4 days ago gives 4, which becomes 3; 10 days ago gives 10, which becomes
		// 6; one day ahead gives -1, whose absolute value is under 3, so it becomes 6.
		if(dayBias < 0 || dayBias >= 3){
			if(Math.abs(dayBias) < 7 && Math.abs(dayBias) >= 3){
				dayBias = 3;
			}else {
				dayBias = 6;
			}
		}
		if(formatter == null){
			return "";
		}
		return formatter.formatWithDayLabel(timeInMillis, dayBias);
    }

	/**
	 * Non-static inner class so that subclasses can reach the enclosing label strings.
	 */
	public abstract class AbstractDateFormatter {
		public SimpleDateFormat timeFormat;
		public Formatter formatter;

		/**
		 * The time pattern follows the device's 24-hour setting, for example "14:05" versus "02:05
		 * PM".
		 */
		public AbstractDateFormatter(Context context, Locale location) {
			// Setting date format.
			if (DateFormat.is24HourFormat(context)) {
				timeFormat = new SimpleDateFormat("HH:mm", location);
			} else {
				timeFormat = new SimpleDateFormat("hh:mm a", location);
			}

			// One Formatter and its StringBuilder are reused for every date-range call on this
			// instance.
			formatter = new Formatter(new StringBuilder(50), Locale.getDefault());
		}

		public String formatTime(long date){
			String timeStr;
			try {
				// SimpleDateFormat accepts the boxed Long as a Number; if formatting rejects it,
				// an empty string is returned instead of throwing.
				timeStr = timeFormat.format(date);
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
				timeStr = "";
			}
			return timeStr;
		}

		public String formatDateRange(long date){
			// DateUtils.formatDateRange appends to the Formatter's output, so the builder is
			// emptied first; otherwise each result would carry the previous ones.
			if(formatter!= null && formatter.out() != null
					&& formatter.out() instanceof StringBuilder){
				((StringBuilder)formatter.out()).delete(0, ((StringBuilder)formatter.out()).length());
			}
			return DateUtils.formatDateRange(null, formatter, date, date,
					DateUtils.FORMAT_ABBREV_RELATIVE).toString();
		}

		public abstract CharSequence formatWithDayLabel(long date, int dateBias);
	}

	public class ChineseDateHeaderFormatter extends AbstractDateFormatter {
		public ChineseDateHeaderFormatter(Context context, Locale location){
			super(context, location);
		}

		/**
		 * Offsets 0 to 2 give a day label plus time, 3 gives the date plus time, and 6 or any
		 * other value gives the date alone.
		 */
		public CharSequence formatWithDayLabel(long date, int dateBias){
			switch (dateBias){
				case 0:
					return todayLabelString + " " +formatTime(date);
				case 1:
					return yesterdayLabelString + " " +formatTime(date);
				case 2:
					return dayBeforeYesterdayLabelString + " " +formatTime(date);
				case 3:
					return formatDateRange(date) + " " +formatTime(date);
				default:
					// Format dates.
					return formatDateRange(date);
			}
		}
	}

	public class BasicDateHeaderFormatter extends AbstractDateFormatter {
		public BasicDateHeaderFormatter(Context context, Locale location){
			super(context, location);
		}

		/**
		 * Today shows only the time, and yesterday shows only its label with no time. Offsets 2, 3
		 * and 6 all fall to the date string, so the day-before label is never used here.
		 */
		public CharSequence formatWithDayLabel(long date, int dateBias){
			switch (dateBias){
				case 0:
					return formatTime(date);
				case 1:
					return yesterdayLabelString;
				default:
					// Format dates even for dates less than a week.
					return formatDateRange(date);
			}
		}
	}
}
