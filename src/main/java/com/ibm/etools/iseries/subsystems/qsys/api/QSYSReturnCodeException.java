/*
 * Checked exception carrying an integer return code alongside its message, readable through the
 * ReturnCodeException interface. Only the two-argument constructor sets the code; the other
 * constructors leave it at 0.
 */
package com.ibm.etools.iseries.subsystems.qsys.api;

import com.ibm.as400.access.ReturnCodeException;

public class QSYSReturnCodeException extends Exception implements ReturnCodeException {

    public static String copyright = "© Copyright Example Corp 2008.";

	private int returnCode;

	public QSYSReturnCodeException()
	{
		super();
	}	

	public QSYSReturnCodeException(String message)
	{
		super(message);
	}	

	public QSYSReturnCodeException(String message, int returnCode)
	{
		super(message);
		this.returnCode = returnCode;
	}	

	public int getReturnCode()
	{
		return returnCode;
	}	
	
}
