package com.valmera.core.tools;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.ibm.as400.access.Job;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates in the format of the job of the default connection.
 */
public class FormatDateTools {

	private FormatDateTools() {
	}

	/**
	 * @param date a date, YYYYMMDD.
	 * @return the date in the date format and with the date separator of the
	 *         job of the default connection (e.g. 31/01/24 for *DMY and "/");
	 *         the date as it is when it cannot be read or formatted (the failure
	 *         is recorded).
	 */
	public static String getJobFormattedDate(String date) {
		try {
			Date value = new SimpleDateFormat("yyyyMMdd").parse(date.trim()); //$NON-NLS-1$
			Job job = new Job(ArcadConnection.getAS400());
			String separator = job.getDateSeparator();
			String pattern;
			switch (job.getDateFormat()) {
			case "*MDY": //$NON-NLS-1$
				pattern = "MM'" + separator + "'dd'" + separator + "'yy"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				break;
			case "*DMY": //$NON-NLS-1$
				pattern = "dd'" + separator + "'MM'" + separator + "'yy"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				break;
			case "*JUL": //$NON-NLS-1$
				pattern = "yy'" + separator + "'DDD"; //$NON-NLS-1$ //$NON-NLS-2$
				break;
			default:
				pattern = "yy'" + separator + "'MM'" + separator + "'dd"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			return new SimpleDateFormat(pattern).format(value);
		} catch (Exception e) {
			MessageManager.addException(e, 4);
		}
		return date;
	}
}
