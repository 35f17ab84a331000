// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * A collection ended without results.
 */
public class CCEventError extends CCEvent
{
	private final String fMessage;

	public CCEventError(CCData data, String message)
	{
		super(data);
		fMessage = message;
	}

	public String getMessage()
	{
		return fMessage;
	}
}
