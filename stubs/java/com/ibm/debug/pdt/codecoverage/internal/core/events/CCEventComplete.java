// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * The work of a collection is complete.
 */
public class CCEventComplete extends CCEvent
{
	public CCEventComplete(CCData data)
	{
		super(data);
	}
}
