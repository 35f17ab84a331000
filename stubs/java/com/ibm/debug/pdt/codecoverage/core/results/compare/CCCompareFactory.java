// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.compare.CCCompareResult;

/**
 * Compares two results.
 */
public class CCCompareFactory
{
	private CCCompareFactory()
	{
	}

	/**
	 * @param previous
	 *            The previous result.
	 * @param current
	 *            The current result.
	 * @return The comparison: files of the same name are matched and compared line by line, the
	 *         others are added or deleted.
	 * @throws CCCompareException
	 *             If a file cannot be compared, for example when its source is missing.
	 * @throws InvalidCCLevelCompareException
	 *             If the results have different coverage levels.
	 */
	public static ICCCompareResult compareResults(ICCResult previous, ICCResult current)
			throws CCCompareException, InvalidCCLevelCompareException
	{
		if (previous.getLevel() != current.getLevel())
		{
			throw new InvalidCCLevelCompareException(previous.getLevel() + " <> " + current.getLevel()); //$NON-NLS-1$
		}
		return new CCCompareResult(previous, current);
	}
}
