package com.valmera.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The date and time patterns of the user's locale.
 */
public final class Formats {

	private static final Formats INSTANCE = new Formats();

	private final String dateFormat;
	private final String timeFormat;

	private Formats() {
		dateFormat = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
		timeFormat = ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM)).toPattern();
	}

	public static Formats getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the {@link SimpleDateFormat} pattern of a date.
	 */
	public String getDateFormat() {
		return dateFormat;
	}

	/**
	 * @return the {@link SimpleDateFormat} pattern of a time.
	 */
	public String getTimeFormat() {
		return timeFormat;
	}
}
