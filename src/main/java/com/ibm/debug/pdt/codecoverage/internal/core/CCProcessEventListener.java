/*
 * Collects code coverage from a debug engine's process events and reports the session's outcome to
 * CCEventManager listeners. Construction announces the collection start; module, breakpoint and
 * engine line or flow point callbacks then fill the shared CCData. Stops are processed here only
 * in synchronous mode, while asynchronous sessions attach a CCThreadEventListener to each new
 * thread. When the process ends or is detached, the engine is terminated and the results are
 * either exported with a collection end event or discarded with an error event.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventManager;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ICCEventListener;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPoints;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPointsHit;
import com.ibm.debug.pdt.internal.epdc.EStdNumberList;
import com.ibm.debug.pdt.internal.epdc.EStdTraceEntry;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;

public class CCProcessEventListener implements IProcessEventListener, ICCEventListener
{
	protected CCData fData;

	public CCProcessEventListener(CCData data)
	{
		super();
		fData = data;
		
		// Listeners learn of the collection as soon as this listener is built, before any process
		// event arrives.
		CCEventCollectionStart event = new CCEventCollectionStart(fData);
		CCEventManager.getInstance().notify(event);
	}

	public void moduleAdded(ModuleAddedEvent event)
	{
		String moduleName = event.getModule().getName();
		// Modules rejected by CCData.isModuleIncluded never become module items.
		if (CCData.isModuleIncluded(moduleName, fData))
		{
			fData.addModuleItem(event.getModule());
		}
	}

	public void breakpointAdded(BreakpointAddedEvent event)
	{
		// Breakpoints reported while the program is terminating are ignored.
		if(event.getBreakpoint().getDebugEngine().isProgramTerminating())
			return;
			
		Breakpoint bkpt = event.getBreakpoint();

		if (bkpt instanceof LocationBreakpoint)
		{
			int lineNumber = ((LocationBreakpoint) bkpt).getLineNumber(fData.getViewInfo());
			FunctionCCItem functionItem = null;

			// if the breakpoint is a function entry breakpoint
			if (bkpt instanceof EntryBreakpoint)
			{
				// Only entry breakpoints tie a line to a function item; breakpointSet records the
				// line on that item.
				functionItem = CCUtilities.getFunctionItem((EntryBreakpoint) bkpt, fData);
				
				try
				{
					functionItem.breakpointSet(lineNumber);
				} 
				catch (EngineConnectionException e)
				{
					// A lost engine connection drops this breakpoint without logging.
					return;
				}

				if (CCUtilities.fLogging)
				{
					CCUtilities.log(String.format(
					"Added %1$s id:%2$d line=%3$d function=%4$s", bkpt.getClass().getSimpleName(), bkpt.getId(), lineNumber, functionItem.getName())); //$NON-NLS-1$
				}
			} else
			{
				if (CCUtilities.fLogging)
				{
					CCUtilities.log(String.format("Added %1$s id:%2$d line=%3$d",   //$NON-NLS-1$
					bkpt.getClass().getSimpleName(), bkpt.getId(), lineNumber));

				}
			}
		} else if (!(bkpt instanceof ModuleLoadBreakpoint))
		{
			// Module load breakpoints fall through silently; only other non-location types reach
			// this log call.
			CCUtilities.log(2, "Unexpected breakpoint type added: " + bkpt.getClass().getSimpleName()); //$NON-NLS-1$
		}
	}

	public void processStopped(ProcessStoppedEvent event)
	{
		// Asynchronous sessions handle stops per thread through the listener added in threadAdded.
		if (!fData.isAsync())
		{
			DebuggeeThread thread = event.getProcess().getThread(event.getStoppingThreadId());

			try
			{
				CCUtilities.processStop(fData, thread, event.getProcessStopInfo());
			}
			catch (EngineConnectionException e)
			{
				return;
			}
		}
	}

	/**
	 * Ending and detaching both go through handleProcessEnded.
	 */
	public void processEnded(ProcessEndedEvent event)
	{
		handleProcessEnded(event);
	}

	public void threadAdded(ThreadAddedEvent event)
	{
		// add the thread listener only for asynchronous mode session
		if (fData.isAsync())
		{
			event.getThread().addEventListener(new CCThreadEventListener(fData));
		}
	}

	public void expressionAdded(ExpressionAddedEvent event)
	{

	}

	public void processDetached(ProcessDetachedEvent event)
	{
		handleProcessEnded(event);
	}

	public void programOutput(ProcessPgmOutput event)
	{
	}

	public void programError(ProcessPgmError event)
	{
	}

	/**
	 * Handle the end of the process being debugged
	 * 
	 * @param event the ended or detached process event
	 */
	protected void handleProcessEnded(ProcessEvent event)
	{
		if (CCUtilities.fTiming)
		{
			CCUtilities.logTiming("Code coverage from engine ended.", fData);
		}
						
		// Fire the process terminate event and clean up the engine
		try
		{ 
			// Engine errors during shutdown are logged only when logging is on and do not stop the
			// result handling below.
			event.getProcess().fireTerminateEvent();
			DebugEngine engine = event.getProcess().getDebugEngine();

			engine.terminate();
		}
		catch (EngineConnectionException e1)
		{
			if (CCUtilities.fLogging)
			{		
				CCUtilities.log(IStatus.INFO, e1.getMessage());
			}
		}
		catch (EngineRequestException e2)
		{
			if (CCUtilities.fLogging)
			{		
				CCUtilities.log(e2);	
			}
		}
			
		// Exactly one outcome follows: a session error or an empty result each delete the result
		// directory and send CCEventError, otherwise results are exported.
		if (fData.isSessionError()) 
		{
			// report the session error and delete the result directory
			CCEventManager.getInstance().notify(new CCEventError(fData, fData.getSessionMessage()));
			removeResultDirectory(fData.getResultsPath(false));

		}

		else if (fData.getCurrentResults().isEmpty())
		{
			System.out.println(Messages.CRRDG7033);
			removeResultDirectory(fData.getResultsPath(false));
			CCEventManager.getInstance().notify(new CCEventError(fData, Messages.CRRDG7033));
		}
		else 
		{
			File[] dataFiles = null;
			try
			{
				if (CCUtilities.fTiming)
				{
					CCUtilities.logTiming("Export results started.", fData);
				}
				
				// Process the module list before exporting
				fData.getCurrentResults().processModuleList(fData);
				
				// An export failure is logged and the end event still fires, then with null data
				// files.
				dataFiles = CCCurrentResults.exportResults(fData);
				
				if (CCUtilities.fTiming)				
				{
					CCUtilities.logTiming("Export results complete.", fData);
				}
				
			}
			catch (Exception e)
			{
				CCUtilities.log(e);
			}

			if (CCUtilities.fTiming)
			{
				CCUtilities.logTiming("Code coverage complete.", fData);
			}
			// Listeners receive the files written by the export, or null if it failed.
			CCEventManager.getInstance().notify(new CCEventCollectionEnd(fData, dataFiles));
		}
	}
	
	/**
	 * Remove the per-run result directory
	 */
	private void removeResultDirectory(IPath resultsPath)
	{
		// A null path, a missing folder or a forced output directory is a no-op.
		if(resultsPath != null && fData.isDeleteResultsDir())
		{
			// Deletion only happens when CCData's delete flag is set and the path is not null, and
			// only for a folder that exists.
			File resultFolder = resultsPath.toFile();
				
		 	if( resultFolder.exists() )
		 	{
		 		CCUtilities.deleteDirectory(resultFolder);
		 	}
		}
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public void addExecutableLines(EStdNumberList[] lines)
	{
		// Entries whose part id is unknown to fData are skipped; for a known part the file item
		// for the view file id is cast to FileECCItem and loads the engine's lines attribute.
		for (EStdNumberList line : lines)
		{
			PartCCItem part = fData.getPartItem(line.getPartId());

			if (part != null)
			{
				FileECCItem fileItem = (FileECCItem) part.getFileItem(line.getViewFileId());
				fileItem.loadLines(line.getLinesAttribute());
			}
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	public void addHitLines(EStdNumberList[] lines)
	{
		// Same lookup as addExecutableLines, but the lines are loaded as hit lines.
		for (EStdNumberList line : lines)
		{
			PartCCItem part = fData.getPartItem(line.getPartId());

			if (part != null)
			{
				FileECCItem fileItem = (FileECCItem) part.getFileItem(line.getViewFileId());
				fileItem.loadHitLines(line.getLinesAttribute());
			}
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	public void addFlowPoints(EStdFlowPoints[] flowPoints)
	{
		// Same part and file lookup; the file item stores the engine's flow points.
		for (EStdFlowPoints flowPoint : flowPoints)
		{
			PartCCItem part = fData.getPartItem(flowPoint.getPartId());
			if (part != null)
			{
				FileECCItem fileItem = (FileECCItem) part.getFileItem(flowPoint.getViewFileId());
				fileItem.loadFlowPoints(flowPoint.getFlowPoints());
			}
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	public void addFlowPointsHit(EStdFlowPointsHit[] flowPointsHit)
	{
		// Each hit flow point id marks its function item hit; ids with no function item are
		// ignored.
		for (EStdFlowPointsHit flowPointHit : flowPointsHit)
		{
			for (int id : flowPointHit.getFlowPointsHit())
			{
				if (fData.getFunctionItem(id) != null)
				{
					fData.getFunctionItem(id).setHit();	
				}
			}
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	public void addTraceEntries(EStdTraceEntry[] traceEntries)
	{
	}
}
