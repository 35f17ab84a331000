// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;

/**
 * Thrown when a flow point is created under a name that its file already holds.
 */
public class CCDuplicateFlowPointException extends CCDuplicateException
{
	private static final long serialVersionUID = 1L;

	public CCDuplicateFlowPointException(ICCFlowPoint existing)
	{
		super(existing.getName());
	}
}
