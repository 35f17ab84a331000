// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.filters;

/**
 * A filter that takes lines out of the files of a result while they are imported.
 */
public interface ICCFilter
{
	public String getId();
}
