// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * A compared file with its compared flow points.
 */
public interface ICCCompareFileWithFlowPoints
{
	public ICCCompareFlowPoint[] getComparedFlowPoints();
}
