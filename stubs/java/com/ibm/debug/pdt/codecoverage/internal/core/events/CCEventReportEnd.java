// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * The report of a collection is written.
 */
public class CCEventReportEnd extends CCEvent
{
	public CCEventReportEnd(CCData data)
	{
		super(data);
	}
}
