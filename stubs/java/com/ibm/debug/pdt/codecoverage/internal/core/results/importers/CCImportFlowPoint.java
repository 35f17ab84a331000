// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCFlowPoint;

import java.util.Arrays;

/**
 * A flow point of a file while importers fill it.
 */
public class CCImportFlowPoint extends CCFlowPoint implements ICCImportFlowPoint
{
	/**
	 * @param name
	 *            Name of the flow point.
	 * @param file
	 *            The file the flow point belongs to.
	 * @param result
	 *            The result the file belongs to.
	 */
	public CCImportFlowPoint(String name, ICCFile file, ICCResult result)
	{
		super(name, result);
		fFile = file;
	}

	/**
	 * Add executable lines; as for files, line 0 is not a line. Null adds none.
	 */
	public void setLines(Integer[] lines)
	{
		if (lines != null)
		{
			fExecutableLines.addAll(Arrays.asList(lines));
			fExecutableLines.remove(0);
		}
	}

	/**
	 * A flow point is nested in this one when it starts after this one's first line and ends on
	 * or before its last line; it goes to the deepest nested flow point that holds it.
	 */
	public boolean addFlowPoint(ICCImportFlowPoint flowPoint)
	{
		if (flowPoint == this || flowPoint.getLine() <= getLine() || flowPoint.getLastLine() > getLastLine())
		{
			return false;
		}
		for (ICCFlowPoint nested : fNestedFlowPoints)
		{
			if (((ICCImportFlowPoint) nested).addFlowPoint(flowPoint))
			{
				return true;
			}
		}
		fNestedFlowPoints.add(flowPoint);
		((CCFlowPoint) flowPoint).setParentFlowpoint(this);
		return true;
	}
}
