// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * A flow point (function, procedure, paragraph) of a file.
 */
public interface ICCFlowPoint extends ICCTreeItem, ICCCoverageData
{
	public Integer[] getExecutableLines();

	/**
	 * @return The flow points nested in this one.
	 */
	public ICCFlowPoint[] getFlowPoints();

	/**
	 * @return First executable line, 0 if none.
	 */
	public int getLine();

	/**
	 * @return Last executable line, 0 if none.
	 */
	public int getLastLine();

	/**
	 * @return The flow point this one is nested in, or null.
	 */
	public ICCFlowPoint getParentFlowPoint();
}
