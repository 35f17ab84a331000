// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;

/**
 * Thrown when a result cannot be written.
 */
public class CCExportException extends CCAbstractException
{
	private static final long serialVersionUID = 1L;

	public CCExportException(String messageID, String parm)
	{
		super(messageID, parm);
	}

	public CCExportException(Throwable cause)
	{
		super(cause);
	}
}
