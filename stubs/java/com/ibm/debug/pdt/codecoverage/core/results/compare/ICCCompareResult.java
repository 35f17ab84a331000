// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * The comparison of two results.
 */
public interface ICCCompareResult
{
	/**
	 * @return The matched, added and deleted files.
	 */
	public ICCCompareFile[] getComparedFiles();
}
