// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * An executable line compared between the previous and the current result.
 */
public interface ICCCompareExecutableLine extends ICCCompareBase
{
	/**
	 * @return The line in the previous file, -1 if it has none.
	 */
	public int getPreviousFileLineNumber();

	/**
	 * @return The line in the current file, -1 if it has none.
	 */
	public int getCurrentFileLineNumber();

	/**
	 * @return Whether the current result hit the line.
	 */
	public boolean isHit();

	/**
	 * @return Whether the previous result hit the line.
	 */
	public boolean wasHit();
}
