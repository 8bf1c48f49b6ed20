/*
 * Holds a start and end time of day both as display strings and as android Time values. The string
 * setters accept 12-hour or 24-hour input and rewrite the string in 12-hour form, and the 24format
 * getters convert those strings back. Equality and hashing use only the two strings. The Time
 * fields are transient, so after deserialization they are null while the strings survive.
 */
package com.application.zomatomerchant.data;

import android.text.format.Time;

import com.application.zomatomerchant.AppUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Timing implements Serializable {
	public static final String TIMING_SEPARATOR = " - ";

	private String startTimeString = "";
	private String endTimeString = "";
	private transient Time startTime;
	private transient Time endTime;

	public Timing() {
		startTime = new Time();
		startTime.setToNow();
		// The start is two hours past the current hour, wrapping past midnight, so at 23:10 it
		// becomes 01:00:00. Time.set takes second, minute, hour, day, month and year, so the date
		// parts are fixed at 1 and only the time of day varies.
		startTime.set(0, 0, (startTime.hour + 2) % 24, 1, 1, 1);
		endTime = new Time();
		endTime.setToNow();
		// The end is the last second of today, keeping the date that setToNow gave, unlike the
		// start.
		endTime.hour = 23;
		endTime.minute = 59;
		endTime.second = 59;
	}

	/**
	 * Builds new Time objects so that later changes to one Timing's times do not affect the other.
	 * The source's Time fields must be non-null.
	 */
	public Timing(Timing t) {
		this.startTimeString = t.getStartTimeString();
		this.endTimeString = t.getEndTimeString();
		this.startTime = new Time(t.getStartTime());
		this.endTime = new Time(t.getEndTime());
	}

	public String getStartTimeString() {
		return startTimeString;
	}

	public void setStartTimeString(String startTimeString) {
		this.startTimeString = startTimeString;
	}

	public String getEndTimeString() {
		return endTimeString;
	}

	public void setEndTimeString(String endTimeString) {
		this.endTimeString = endTimeString;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Timing timing = (Timing) o;

		if (startTimeString != null ? !startTimeString.equals(timing.startTimeString) : timing.startTimeString != null)
			return false;
		return !(endTimeString != null ? !endTimeString.equals(timing.endTimeString) : timing.endTimeString != null);

	}

	@Override
	public int hashCode() {
		int result = startTimeString != null ? startTimeString.hashCode() : 0;
		result = 31 * result + (endTimeString != null ? endTimeString.hashCode() : 0);
		return result;
	}

	/**
	 * Parses the input, then stores the string in 12-hour form. For example, "14:30" fails the
	 * hh:mm a pattern, parses as HH:mm and is stored as "02:30 pm".
	 */
	public void setStartTime(String start) {
		Time time = parseTimeFromString(start);
		startTime = time;
		startTimeString = startTime.format("%I:%M %P");

	}

	public void setEndTime(String end) {
		Time time = parseTimeFromString(end);
		endTime = time;
		endTimeString = endTime.format("%I:%M %P");
	}

	/**
	 * Tries 12-hour with am/pm first, then 24-hour, and puts the hour and minute on the same fixed
	 * date the constructor uses. If both patterns fail, the Time is returned as constructed, and
	 * the failure is logged unless the input is exactly NA.
	 */
	private Time parseTimeFromString(String str) {
		Time time = new Time();
		Date date;
		SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
		try {
			date = sdf1.parse(str);
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			cal.setTime(date);
			time.set(0, cal.get(Calendar.MINUTE), cal.get(Calendar.HOUR_OF_DAY), 1, 1, 1);
		} catch (ParseException e) {
			try {
				date = sdf2.parse(str);
				Calendar cal = Calendar.getInstance(Locale.getDefault());
				cal.setTime(date);
				time.set(0, cal.get(Calendar.MINUTE), cal.get(Calendar.HOUR_OF_DAY), 1, 1, 1);
			} catch (ParseException e1) {
				if (!"NA".equals(str))
					AppUtils.logException(e1);
				e1.printStackTrace();
			}
		}
		return time;
	}

	public Time getStartTime() {
		return startTime;
	}

	public void setStartTime(Time startTime) {
		this.startTime = startTime;
	}

	public Time getEndTime() {
		return endTime;
	}

	public void setEndTime(Time endTime) {
		this.endTime = endTime;
	}

	/**
	 * Reverses the 12-hour string form, so "02:30 pm" gives "14:30". Any parse failure, including
	 * on the empty default string, yields an empty string.
	 */
	public String getStartTime24format() {
		String time = "";
		SimpleDateFormat zeroF = new SimpleDateFormat("HH:mm");
		SimpleDateFormat twelveF = new SimpleDateFormat("hh:mm a");
		try {
			time = zeroF.format(twelveF.parse(startTimeString));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public String getEndTime24format() {
		String time = "";
		SimpleDateFormat zeroF = new SimpleDateFormat("HH:mm");
		SimpleDateFormat twelveF = new SimpleDateFormat("hh:mm a");
		try {
			time = zeroF.format(twelveF.parse(endTimeString));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

}
