// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * A collection started.
 */
public class CCEventCollectionStart extends CCEvent
{
	public CCEventCollectionStart(CCData data)
	{
		super(data);
	}
}
