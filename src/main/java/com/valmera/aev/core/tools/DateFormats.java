package com.valmera.aev.core.tools;

import java.text.Format;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Date formats that can be shared between threads.
 */
public final class DateFormats {

	/**
	 * The text of a DB2 for i TIMESTAMP literal, to the millisecond; the three
	 * last digits of the microseconds are added as zeros.
	 */
	private static final FastDateFormat TIMESTAMP = FastDateFormat.getInstance("yyyy-MM-dd-HH.mm.ss.SSS"); //$NON-NLS-1$

	private DateFormats() {
	}

	/**
	 * @param pattern a {@link java.text.SimpleDateFormat} pattern.
	 * @return a thread-safe format for this pattern.
	 */
	public static Format instance(String pattern) {
		return FastDateFormat.getInstance(pattern);
	}

	/**
	 * @param date a date.
	 * @return the date as a DB2 for i timestamp, e.g. 2024-01-31-13.45.10.123000.
	 */
	public static String timestampFormat(Date date) {
		return TIMESTAMP.format(date) + "000"; //$NON-NLS-1$
	}
}
