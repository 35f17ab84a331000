// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;

import java.util.Arrays;
import java.util.List;

/**
 * A flow point that both files have. It is changed when any compared line in it (by its current or
 * previous line number) is not unchanged.
 */
class CCCompareMatchedFlowpoint extends CCCompareAbstractItem implements ICCCompareFlowPoint
{
	private final int fPercent;

	CCCompareMatchedFlowpoint(ICCFlowPoint prevFlowPoint, ICCFlowPoint curFlowPoint, ICCCompareExecutableLine[] lines,
			CCCompareResult result)
	{
		super(curFlowPoint.getName());
		fPercent = curFlowPoint.getPercentCoverage() - prevFlowPoint.getPercentCoverage();

		List<Integer> curLines = Arrays.asList(curFlowPoint.getExecutableLines());
		List<Integer> prevLines = Arrays.asList(prevFlowPoint.getExecutableLines());
		for (ICCCompareExecutableLine line : lines)
		{
			if (line.getDifferenceType() != ICCCompareBase.DIFF_TYPE.UNCHANGED
					&& (curLines.contains(line.getCurrentFileLineNumber()) || prevLines.contains(line.getPreviousFileLineNumber())))
			{
				updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
			}
		}
	}

	public int getPercentageDifference()
	{
		return fPercent;
	}
}
