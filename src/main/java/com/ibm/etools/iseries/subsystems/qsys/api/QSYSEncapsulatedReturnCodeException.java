/*
 * Wraps a QSYSReturnCodeException and exposes its numeric code through ReturnCodeException; the
 * constructor accepts only that type, which the cast in getReturnCode relies on.
 */
package com.ibm.etools.iseries.subsystems.qsys.api;

import com.ibm.as400.access.ReturnCodeException;

public class QSYSEncapsulatedReturnCodeException extends QSYSEncapsulatedException implements ReturnCodeException {
	
    public static String copyright = "© Copyright Example Corp 2008.";

	public QSYSEncapsulatedReturnCodeException(QSYSReturnCodeException e)
	{
		super(e);
	}

	public int getReturnCode()
	{
		return ((QSYSReturnCodeException)e).getReturnCode();
	}
	
}
