// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * A file compared between the previous and the current result.
 */
public interface ICCCompareFile extends ICCCompareBase
{
	public String getBaseName();
}
