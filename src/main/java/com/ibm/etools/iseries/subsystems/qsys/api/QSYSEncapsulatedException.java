/*
 * Wraps an exception, taking its localized message as this message and handing the same instance
 * back from getEncapsulatedException.
 */
package com.ibm.etools.iseries.subsystems.qsys.api;

public class QSYSEncapsulatedException extends Exception {
	
    public static String copyright = "© Copyright Example Corp 2008.";

	protected Exception e;
	
	public QSYSEncapsulatedException(Exception e)
	{
		super(e.getLocalizedMessage());
		this.e = e;
	}
	
	public Exception getEncapsulatedException()
	{
		return e;
	}

}
