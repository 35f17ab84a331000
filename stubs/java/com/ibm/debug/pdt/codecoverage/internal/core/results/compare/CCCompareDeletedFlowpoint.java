// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;

/**
 * A flow point that only the previous file has; the current coverage counts as 0.
 */
class CCCompareDeletedFlowpoint extends CCCompareAbstractItem implements ICCCompareFlowPoint
{
	private final int fPercent;

	/**
	 * @param flowPoint
	 *            The flow point of the previous file.
	 * @param lines
	 *            The compared lines of the file; the whole flow point is deleted, so they are not
	 *            looked at.
	 * @param result
	 *            The comparison.
	 */
	CCCompareDeletedFlowpoint(ICCFlowPoint flowPoint, ICCCompareExecutableLine[] lines, CCCompareResult result)
	{
		super(flowPoint.getName());
		fPercent = -flowPoint.getPercentCoverage();
		updateType(ICCCompareBase.DIFF_TYPE.DELETED);
	}

	public int getPercentageDifference()
	{
		return fPercent;
	}
}
