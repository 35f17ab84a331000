/*
 * Handles thread stops for asynchronous coverage sessions, where CCProcessEventListener attaches
 * one instance to each new thread. Each stop goes to CCUtilities.processStop with the shared
 * CCData, and a lost engine connection ends handling of that stop quietly; other thread events are
 * ignored.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.IThreadEventListener;
import com.ibm.debug.pdt.internal.core.model.ThreadChangedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;

public class CCThreadEventListener implements IThreadEventListener
{
	protected CCData fData;
	
	CCThreadEventListener(CCData data)
	{
		super();
		fData = data;
	}
	
	public void threadStopped(ThreadStoppedEvent event)
	{
		if (CCUtilities.fLogging) CCUtilities.log("Thread stopped"); //$NON-NLS-1$
			
		try
		{
			CCUtilities.processStop(fData, event.getThread(), event.getStopInfo());
		}
		catch (EngineConnectionException e)
		{
			return;
		}
	}

	public void threadEnded(ThreadEndedEvent event)
	{
	}

	public void threadChanged(ThreadChangedEvent event)
	{
	}

	public void expressionLocalAdded(ExpressionAddedEvent event)
	{
	}

}
