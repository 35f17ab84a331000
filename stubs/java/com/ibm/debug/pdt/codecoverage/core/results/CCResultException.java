// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrown by the results factory when any importer recorded an error. It carries every recorded
 * exception and the partial result.
 */
public class CCResultException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final List<CCAbstractException> fExceptions = new ArrayList<CCAbstractException>();

	private transient ICCResult fResult;

	public CCResultException()
	{
		super();
	}

	/**
	 * Record one exception.
	 *
	 * @param exception
	 *            The exception to add.
	 */
	public void addException(CCAbstractException exception)
	{
		fExceptions.add(exception);
	}

	/**
	 * @return The recorded exceptions, in the order they were added.
	 */
	public CCAbstractException[] getExceptions()
	{
		return fExceptions.toArray(new CCAbstractException[fExceptions.size()]);
	}

	/**
	 * @return True if no exception was recorded.
	 */
	public boolean isEmpty()
	{
		return fExceptions.isEmpty();
	}

	/**
	 * @return The partial result, or null if none was set.
	 */
	public ICCResult getResult()
	{
		return fResult;
	}

	/**
	 * @param result
	 *            The partial result.
	 */
	public void setResult(ICCResult result)
	{
		fResult = result;
	}

	/**
	 * @return The messages of the recorded exceptions, separated by "; ", each after the path of
	 *         the input it concerns when the message does not name it.
	 */
	@Override
	public String getMessage()
	{
		StringBuilder sb = new StringBuilder();
		for (CCAbstractException e : fExceptions)
		{
			if (sb.length() > 0)
			{
				sb.append("; "); //$NON-NLS-1$
			}
			String path = e instanceof CCImportException ? ((CCImportException) e).getPath() : null;
			if (path != null && !e.getMessage().contains(path))
			{
				sb.append(path).append(": "); //$NON-NLS-1$
			}
			sb.append(e.getMessage());
		}
		return sb.toString();
	}
}
