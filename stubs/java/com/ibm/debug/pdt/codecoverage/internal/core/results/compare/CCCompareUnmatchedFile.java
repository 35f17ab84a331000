// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;

/**
 * A file that only one of the two results has: added when only the current result has it,
 * deleted when only the previous one does. Each of its lines and flow points is added or deleted
 * in the same way.
 */
class CCCompareUnmatchedFile extends CCCompareAbstractFile
{
	/**
	 * @param prevFile
	 *            The previous file, null for an added file.
	 * @param curFile
	 *            The current file, null for a deleted file.
	 * @param result
	 *            The comparison.
	 */
	CCCompareUnmatchedFile(ICCFile prevFile, ICCFile curFile, CCCompareResult result)
			throws CCSourceFileNotFoundException, CCCompareException
	{
		super(prevFile, curFile, result);
		updateType(curFile != null ? ICCCompareBase.DIFF_TYPE.ADDED : ICCCompareBase.DIFF_TYPE.DELETED);
	}

	@Override
	protected ICCCompareExecutableLine[] generateComparedLines(ICCFile prevFile, ICCFile curFile)
			throws CCSourceFileNotFoundException, CCCompareException
	{
		ICCFile file = curFile != null ? curFile : prevFile;
		Integer[] lines = file.getLines(false);
		ICCCompareExecutableLine[] compared = new ICCCompareExecutableLine[lines.length];
		for (int i = 0; i < lines.length; i++)
		{
			String text = getLineText(lines[i], file);
			compared[i] = curFile != null ? new CCCompareAddedLine(lines[i], file, text) : new CCCompareDeletedLine(lines[i], file, text);
		}
		return compared;
	}

	@Override
	protected ICCCompareFlowPoint[] generateComparedFlowpoints(ICCFile prevFile, ICCFile curFile, CCCompareResult result)
	{
		ICCFlowPoint[] flowPoints = (curFile != null ? curFile : prevFile).getFlowPoints();
		ICCCompareFlowPoint[] compared = new ICCCompareFlowPoint[flowPoints.length];
		for (int i = 0; i < flowPoints.length; i++)
		{
			compared[i] = curFile != null ? new CCCompareAddedFlowpoint(flowPoints[i], getComparedExecutableLines(), result)
					: new CCCompareDeletedFlowpoint(flowPoints[i], getComparedExecutableLines(), result);
		}
		return compared;
	}
}
