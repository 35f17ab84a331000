// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results;

/**
 * Coverage percentages.
 */
public class CCPercentUtilities
{
	private CCPercentUtilities()
	{
	}

	/**
	 * @param hitLines
	 *            Number of hit lines.
	 * @param executableLines
	 *            Number of executable lines.
	 * @return Hit lines as a whole percentage of the executable lines, truncated; 0 when there
	 *         are no executable lines.
	 */
	public static int calculatePercentageCovered(int hitLines, int executableLines)
	{
		return executableLines == 0 ? 0 : (hitLines * 100) / executableLines;
	}
}
