// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;

/**
 * Thrown when a result modifier rejects a result or a part of it.
 */
public class CCModifierException extends CCImportException
{
	private static final long serialVersionUID = 1L;

	private final transient ICCResultModifier fModifier;

	/**
	 * @param modifier
	 *            The modifier.
	 * @param messageID
	 *            Catalog id of the message.
	 * @param result
	 *            The result the modifier was applied to.
	 */
	public CCModifierException(ICCResultModifier modifier, String messageID, ICCImportResult result)
	{
		super(messageID, result.getName());
		fModifier = modifier;
	}

	/**
	 * @param modifier
	 *            The modifier.
	 * @param messageID
	 *            Catalog id of the message.
	 * @param parm
	 *            Parameter of the message.
	 * @param cause
	 *            The cause, may be null.
	 */
	public CCModifierException(ICCResultModifier modifier, String messageID, String parm, Throwable cause)
	{
		super(messageID, parm);
		fModifier = modifier;
		if (cause != null)
		{
			initCause(cause);
		}
	}

	/**
	 * @param modifier
	 *            The modifier.
	 * @param cause
	 *            The cause.
	 */
	protected CCModifierException(ICCResultModifier modifier, Throwable cause)
	{
		super(cause);
		fModifier = modifier;
	}

	public ICCResultModifier getModifier()
	{
		return fModifier;
	}
}
