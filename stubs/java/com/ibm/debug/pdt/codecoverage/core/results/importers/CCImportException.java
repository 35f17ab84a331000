// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;

/**
 * Thrown when an input cannot be imported.
 */
public class CCImportException extends CCAbstractException
{
	private static final long serialVersionUID = 1L;

	private String fPath;

	/**
	 * @param messageID
	 *            Catalog id of the message.
	 */
	public CCImportException(String messageID)
	{
		super(messageID);
	}

	/**
	 * @param messageID
	 *            Catalog id of the message.
	 * @param parm
	 *            Parameter of the message.
	 */
	public CCImportException(String messageID, String parm)
	{
		super(messageID, parm);
	}

	/**
	 * @param cause
	 *            The wrapped throwable.
	 */
	public CCImportException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @return The path of the input that failed, or null if not known.
	 */
	public String getPath()
	{
		return fPath;
	}

	public void setPath(String path)
	{
		fPath = path;
	}
}
