// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core;

/**
 * Logs the time spent on a step of a collection (3: getting a source file, 4: parsing it).
 */
public class CCTimingLog
{
	public void addTime(byte step, long time)
	{
		CCUtilities.logTiming("Step " + step, time); //$NON-NLS-1$
	}
}
