// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Executable and hit lines of a file or flow point.
 */
public interface ICCCoverageData
{
	/**
	 * @param hit
	 *            True for the hit lines, false for all executable lines.
	 * @return Line numbers, ascending.
	 */
	public Integer[] getLines(boolean hit);

	/**
	 * @param testcase
	 *            A testcase of the result.
	 * @return The lines that testcase hit.
	 */
	public Integer[] getHitLines(ICCTestcase testcase);

	public int getNumExecutableLines();

	public int getNumHitLines();

	/**
	 * @return Hit lines as a whole percentage of the executable lines.
	 */
	public int getPercentCoverage();

	/**
	 * @return The testcases that hit this item.
	 */
	public ICCTestcase[] getTestcases();

	/**
	 * @param lineNumber
	 *            A line number.
	 * @return The testcases that hit the line.
	 */
	public ICCTestcase[] getTestcases(int lineNumber);

	public boolean isHit();

	public boolean isHit(int lineNumber);
}
