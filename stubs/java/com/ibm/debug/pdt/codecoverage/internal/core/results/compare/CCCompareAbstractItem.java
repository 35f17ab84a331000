// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;

/**
 * Base of the compared elements: a name and a difference type, unchanged until set.
 */
abstract class CCCompareAbstractItem implements ICCCompareBase
{
	private final String fName;

	private ICCCompareBase.DIFF_TYPE fType = ICCCompareBase.DIFF_TYPE.UNCHANGED;

	CCCompareAbstractItem(String name)
	{
		fName = name;
	}

	public String getName()
	{
		return fName;
	}

	public ICCCompareBase.DIFF_TYPE getDifferenceType()
	{
		return fType;
	}

	void updateType(ICCCompareBase.DIFF_TYPE type)
	{
		fType = type;
	}

	/**
	 * @param lines
	 *            Number of executable lines.
	 * @param hitLines
	 *            Number of hit lines.
	 * @return Hit lines as a whole percentage of the lines, 0 when there are none.
	 */
	static int calculatePercentage(int lines, int hitLines)
	{
		return lines == 0 ? 0 : (hitLines * 100) / lines;
	}
}
