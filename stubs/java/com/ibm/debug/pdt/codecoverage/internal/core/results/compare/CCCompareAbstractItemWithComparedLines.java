// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;

/**
 * A compared element made of compared lines.
 */
abstract class CCCompareAbstractItemWithComparedLines extends CCCompareAbstractItem
{
	private ICCCompareExecutableLine[] fComparedLines = new ICCCompareExecutableLine[0];

	CCCompareAbstractItemWithComparedLines(String name)
	{
		super(name);
	}

	void setComparedLines(ICCCompareExecutableLine[] lines)
	{
		fComparedLines = lines;
	}

	public ICCCompareExecutableLine[] getComparedExecutableLines()
	{
		return fComparedLines;
	}
}
