// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * An element of the comparison of two results.
 */
public interface ICCCompareBase
{
	/**
	 * How an element of the current result differs from the previous one.
	 */
	public static enum DIFF_TYPE
	{
		UNCHANGED, CHANGED, ADDED, DELETED
	}

	public DIFF_TYPE getDifferenceType();

	/**
	 * @return Current coverage less previous coverage, in whole percent.
	 */
	public int getPercentageDifference();
}
