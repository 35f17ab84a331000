/*
 * Base class for code coverage events: each event wraps one CCData and reads the program name, id
 * and debug target from it, and toString yields the concrete subclass's simple name for event
 * logging.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

import org.eclipse.debug.core.model.IDebugTarget;

public abstract class CCEvent
{
	private CCData fData;

	public CCEvent(CCData data)
	{
		fData = data;
	}

	public String getProgramName()
	{
		return fData.getPgmName();
	}

	public int getId()
	{
		return fData.getId();
	}

	public CCData getData()
	{
		return fData;
	}

	public String toString()
	{
		return getClass().getSimpleName();
	}

	public IDebugTarget getDebugTarget()
	{
		return getData().getDebugTarget();
	}
}
