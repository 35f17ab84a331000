// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;

/**
 * A line whose text is the same in the previous and the current file.
 */
class CCCompareUnchangedLine extends CCCompareAbstractLine
{
	CCCompareUnchangedLine(int prevLine, ICCFile prevFile, String prevLineText, int curLine, ICCFile curFile, String curLineText)
	{
		super(prevLine, prevFile, prevLineText, curLine, curFile, curLineText);
	}
}
