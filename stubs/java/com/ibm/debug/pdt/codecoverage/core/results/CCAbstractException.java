// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Base of the exceptions that the results API throws. A message reads as its catalog id followed
 * by its parameters, for example "ACRRDG7216E: /tmp/a.cczip"; the message catalog itself is not
 * part of this replacement.
 */
public abstract class CCAbstractException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Create an exception from a catalog id and its parameters.
	 *
	 * @param messageID
	 *            Catalog id of the message.
	 * @param parms
	 *            Parameters of the message, may be none.
	 */
	protected CCAbstractException(String messageID, String... parms)
	{
		super(encode(messageID, parms));
	}

	/**
	 * Create an exception that wraps another one.
	 *
	 * @param cause
	 *            The wrapped throwable.
	 */
	protected CCAbstractException(Throwable cause)
	{
		super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
	}

	/**
	 * Build the text of a message from its catalog id and parameters.
	 *
	 * @param messageID
	 *            Catalog id, or plain text.
	 * @param parms
	 *            Parameters; null ones are left out.
	 * @return The id, then ": " and the parameters separated by ", ".
	 */
	public static String encode(String messageID, String... parms)
	{
		StringBuilder sb = new StringBuilder(String.valueOf(messageID));
		String separator = ": "; //$NON-NLS-1$
		for (String parm : parms)
		{
			if (parm != null)
			{
				sb.append(separator).append(parm);
				separator = IAPIMessageConstants.PARM_SEPARATOR + " "; //$NON-NLS-1$
			}
		}
		return sb.toString();
	}
}
