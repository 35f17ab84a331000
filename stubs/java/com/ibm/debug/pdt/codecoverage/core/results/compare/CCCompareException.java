// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;

/**
 * Thrown when two results cannot be compared.
 */
public class CCCompareException extends CCAbstractException
{
	private static final long serialVersionUID = 1L;

	public CCCompareException(String messageID)
	{
		super(messageID);
	}

	public CCCompareException(String messageID, String parm)
	{
		super(messageID, parm);
	}

	public CCCompareException(Throwable cause)
	{
		super(cause);
	}
}
