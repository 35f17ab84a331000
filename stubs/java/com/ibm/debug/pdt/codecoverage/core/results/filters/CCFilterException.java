// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;

/**
 * Thrown when a filter cannot be applied.
 */
public class CCFilterException extends CCModifierException
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param modifier
	 *            The modifier that applies the filter.
	 * @param filter
	 *            The filter.
	 * @param messageID
	 *            Catalog id of the message.
	 * @param parm
	 *            Parameter of the message.
	 */
	public CCFilterException(ICCResultModifier modifier, ICCFilter filter, String messageID, String parm)
	{
		super(modifier, messageID, parm, null);
	}

	public CCFilterException(ICCResultModifier modifier, Throwable cause)
	{
		super(modifier, cause);
	}
}
