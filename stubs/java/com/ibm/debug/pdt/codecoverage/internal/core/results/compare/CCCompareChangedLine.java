// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;

/**
 * A line whose text differs between the previous and the current file.
 */
class CCCompareChangedLine extends CCCompareAbstractLine
{
	CCCompareChangedLine(int prevLine, ICCFile prevFile, String prevLineText, int curLine, ICCFile curFile, String curLineText)
	{
		super(prevLine, prevFile, prevLineText, curLine, curFile, curLineText);
		updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
	}
}
