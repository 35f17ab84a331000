// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;

/**
 * A flow point while importers fill it.
 */
public interface ICCImportFlowPoint extends ICCFlowPoint
{
	/**
	 * @param lines
	 *            The executable lines of the flow point.
	 */
	public void setLines(Integer[] lines);

	/**
	 * Offer a flow point to nest in this one.
	 *
	 * @param flowPoint
	 *            The flow point offered.
	 * @return True if this flow point, or one nested in it, took it.
	 */
	public boolean addFlowPoint(ICCImportFlowPoint flowPoint);
}
