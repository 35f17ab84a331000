package com.ibm.debug.pdt.core;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.epdc.ECPLog;
import com.ibm.debug.pdt.internal.epdc.ERepCommandLog;
import com.ibm.debug.pdt.internal.epdc.EStdCmdLogLine;
import com.ibm.debug.pdt.internal.epdc.EStdHiddenCmdLogLine;
import com.ibm.debug.pdt.internal.epdc.EStdLogLine;
import com.ibm.debug.pdt.internal.epdc.EStdPgmErrorLine;
import com.ibm.debug.pdt.internal.epdc.EStdPgmOutputLine;

import java.util.ArrayList;

import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Utility methods for accessing the debug model.
 * 
 */
public class PDTDebugUtils
{
	/**
	 * Severity values passed to fireMessageEvent. ERROR is 1, while the others run from 2 to 4.
	 */
	public static final int INFORMATION = 2;
	public static final int QUESTION = 3;
	public static final int WARNING = 4;
	public static final int ERROR = 1;
	
	/**
	 * Request types accepted by supportsConsoleInputType and processConsoleInput.
	 */
	public static final int ConsoleInputTypeCommand = 1;
	public static final int ConsoleInputTypeHiddenCommand = 2;
	public static final int ConsoleInputTypePgmIO = 3;
	
	/**
	 * Shared by all callers, and every access synchronizes on the list itself.
	 */
	private static ArrayList<IMessageListener> fMessageListeners = new ArrayList<IMessageListener>();
	
	/** 
	 * Returns whether the given type of console input is supported by 
	 * the provide debug target <b>dbgtgt</b>.  Use the 'ConsoleInputType' fields
	 * found in this class for the input parameter <b>requestType</b> . 
	 *  
	 * @param dbgtgt
	 * @param requestType
	 * @return boolean true if the given type is supported for <b>dbgtgt</b>
	 */
	public static boolean supportsConsoleInputType(IDebugTarget dbgtgt, int requestType)
	{
		if (dbgtgt == null)
		{
			return false;
		}
		
		// Targets of any other class report no support, as do request types other than the three
		// listed.
		if (dbgtgt instanceof PDTDebugTarget)
		{
			switch (requestType)
			{
				case ConsoleInputTypeCommand:
					return ((PDTDebugTarget) dbgtgt).supportsCommandLog();
				
				case ConsoleInputTypeHiddenCommand:
					return ((PDTDebugTarget) dbgtgt).supportsHiddenCommandLog();
				
				case ConsoleInputTypePgmIO:
					return ((PDTDebugTarget) dbgtgt).supportsProgramIO();
			}
		}
			
		return false;
		
	}
	
	/**
	 * Processes the given console input string for the specific console input type associated with the given
	 * debug target, as an immediate request.
	 * <p>
	 * Implementation notes: Use the 'ConsoleInputType' fields
	 * found in this class for the parameter <code>requestType</code> .
	 * <p>
	 * @param dbgtgt which debug target to send this command.
	 * @param requestType which type is associated with this command string
	 * @param commandInput the command input
	 * @return a string array (which should not be null) of command results or may be empty
	 * @throws DebugException
	 */		
	public static String[] processConsoleInput(IDebugTarget dbgtgt, int requestType, 
												  String commandInput) 
												  throws DebugException 
	{
		return processConsoleInput(dbgtgt, requestType, commandInput, true);
	}
	
	/**
	 * Processes the given console input string for the specific console input type associated with the given
	 * debug target.
	 * <p>
	 * Implementation notes: Use the 'ConsoleInputType' fields
	 * found in this class for the parameter <code>requestType</code> .
	 * <p>
	 * @param debugTarget which debug target to send this command.
	 * @param requestType which type is associated with this command string
	 * @param commandInput the command input
	 * @param isImmediate attempt an immediate request of the context for results if true
	 * @return a string array (which should not be null) of command results or may be empty
	 * @throws DebugException
	 */
	public static String[] processConsoleInput(IDebugTarget debugTarget, int requestType,
											   String commandInput, boolean isImmediate)
												throws DebugException
	{
		PDTDebugTarget target = null;
		DebugEngine debugEngine = null;

		// If the debug target does not support this type of request,
		// return an exception
		if (supportsConsoleInputType(debugTarget, requestType) == false)
		{
			throw new DebugException(new Status(Status.ERROR,
					"com.ibm.debug.pdt.core", 5011,
					PICLMessages.FeatureNotSupported, null));
		}

		// The support check above admits only a PDTDebugTarget, so this cast cannot fail.
		target = (PDTDebugTarget)debugTarget;

		debugEngine = target.getDebugEngine();

		// A terminated target, or one without an engine, is reported with code 5012 instead of
		// being sent the request.
		if(target.isTerminated() || debugEngine == null)
		{
			throw new DebugException(new Status(Status.ERROR,
					"com.ibm.debug.pdt.core", 5012,
					PICLMessages.picl_debug_target_warning_engine_is_terminated, null));
		}

		ECPLog[] logChanges;
		ERepCommandLog reply = null;
		try
		{
			switch (requestType)
			{
			case ConsoleInputTypeCommand:
				// The second argument selects hidden command logging. It is the only difference
				// from the hidden case below.
				reply = debugEngine.commandLog(commandInput, false, isImmediate);
				break;

			case ConsoleInputTypeHiddenCommand:
				reply = debugEngine.commandLog(commandInput, true, isImmediate);
				break;


			// Any other type ends here with code 5011, including ConsoleInputTypePgmIO after it
			// passed the support check.
			default:
				throw new DebugException(new Status(
						Status.ERROR, "com.ibm.debug.pdt.core",
						5011,
						PICLMessages.FeatureNotSupported, null));
			}
		}
		catch (EngineRequestException ere)
		{
			// re-throw as a DebugException
			throw new DebugException(new Status(
					Status.ERROR, "com.ibm.debug.pdt.core",
					5010,
					ere.getMessage(), ere));
		}

		ArrayList<String> lines2Return = new ArrayList<String> ();

		logChanges = reply.getLogChanges();
		// Only lines matching the request type are kept, so a command request drops hidden and
		// program output lines from the same reply. Null lines are skipped.
		for (ECPLog log : logChanges)
		{
			for (EStdLogLine logLine : log.getLogLines())
			{
				if (logLine != null)
				{

					if (logLine instanceof EStdCmdLogLine && requestType == ConsoleInputTypeCommand)
					{
						lines2Return.add(logLine.getLogLineString());
					}
					else if (logLine instanceof EStdHiddenCmdLogLine && requestType == ConsoleInputTypeHiddenCommand)
					{
						lines2Return.add(logLine.getLogLineString());
					}
					else if ((logLine instanceof EStdPgmOutputLine || logLine instanceof EStdPgmErrorLine) && requestType == ConsoleInputTypePgmIO)
					{
						lines2Return.add(logLine.getLogLineString());
					}
				}
			}
		}

		// Never null. With no matching lines, the result is an empty array.
		return lines2Return.toArray(new String[lines2Return.size()]);

	}
	
	public static boolean isTPF41Engine(IDebugTarget dbgtgt)
	{
		if (dbgtgt instanceof PDTDebugTarget == false)
		{
			return false;
		}
		
		// A missing engine session, or any other NullPointerException in the check, yields false.
		// The engine checks below follow the same pattern.
		try
		{
			return (((PDTDebugTarget)dbgtgt).getEngineSession().isTPF41engine());
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}
	
	public static boolean iszTPFEngine(IDebugTarget dbgtgt)
	{
		if (dbgtgt instanceof PDTDebugTarget == false)
		{
			return false;
		}
		
		try {
			return (((PDTDebugTarget)dbgtgt).getEngineSession().iszTPFengine());
		} catch (NullPointerException e) {
			return false;
		}
		
	}
	
	public static boolean isDebugToolEngine(IDebugTarget dbgtgt)
	{
		if (dbgtgt instanceof PDTDebugTarget == false)
		{
			return false;
		}
		
		try {
			return (((PDTDebugTarget)dbgtgt).getEngineSession().isDebugTool());
		} catch (NullPointerException e) {
			return false;
		}
		
	}

	public static boolean iszPICLEngine(IDebugTarget dbgtgt)
	{
		if (dbgtgt instanceof PDTDebugTarget == false)
		{
			return false;
		}
		
		try {
			return (((PDTDebugTarget)dbgtgt).getEngineSession().iszPICL());
		} catch (NullPointerException e) {
			return false;
		}
		
	}

	
	public static boolean isSLDEngine(IDebugTarget dbgtgt)
	{
		if (dbgtgt instanceof PDTDebugTarget == false)
		{
			return false;
		}
		
		try {
			return (((PDTDebugTarget)dbgtgt).getEngineSession().isSLD());
		} catch (NullPointerException e) {
			return false;
		}
		
	}
	
	
	public static boolean isDBXEngine(IDebugTarget dbgtgt)
	{
		if (dbgtgt instanceof PDTDebugTarget == false)
		{
			return false;
		}
		
		try {
			return (((PDTDebugTarget)dbgtgt).getEngineSession().isDBX());
		} catch (NullPointerException e) {
			return false;
		}
		
	}
	
	public static boolean isiSeriesEngine(IDebugTarget dbgtgt)
	{
		if (dbgtgt instanceof PDTDebugTarget == false)
		{
			return false;
		}
		
		try {
			return (((PDTDebugTarget)dbgtgt).getEngineSession().isiSeriesEngine());
		} catch (NullPointerException e) {
			return false;
		}
		
	}
	
	
	/**
	 * Every registered target must have an engine and a session here. A null stops the loop with
	 * an exception and leaves later targets undumped.
	 */
	public static void cancelAllEPDCDumps()
	{
		for (IPDTDebugTarget dbgtgt : PDTCorePlugin.getDebugTargets())
		{
			dbgtgt.getDebugEngine().getEngineSession().terminateEPDCDumping(dbgtgt);
		}
	}
	
	/**
	 * This method provides access to a globally shared local debug engine.
	 * @return
	 */
	public static IPDTDebuggerEngine getLocalDebugEngine()
	{
		return PDTCorePlugin.getLocalPICLEngine();
	}
	
	/**
	 * This method provides access to a globally shared local zPICL debug engine.
	 * @return
	 */
	public static IPDTzPICLDebuggerEngine getLocalZPICLDebugEngine()
	{
		return PDTCorePlugin.getLocalZPICLEngine();
	}
	
	/**
	 * Adds an IMessageListener.  If the listener was already added then it is ignored.
	 * 
	 * @param listener
	 */
	public static void addMessageListener(IMessageListener listener)
	{
		synchronized(fMessageListeners)
		{
			// The duplicate check uses equals, so equal listeners are added only once.
			if (fMessageListeners.contains(listener) == false)
			{
				fMessageListeners.add(listener);
			}
		}
	}
	
	/**
	 * Removes an IMessageListener
	 * 
	 * @param listener
	 */
	public static void removeMessageListener(IMessageListener listener)
	{
		synchronized(fMessageListeners)
		{
			// Removes the first equal entry, which is the only one given the duplicate check in
			// addMessageListener.
			fMessageListeners.remove(listener);
		}
	}
	
	/**
	 * Fires a message event to all listeners.
	 * 
	 * @param source
	 * @param severity
	 * @param message
	 */
	public static void fireMessageEvent(final Object source, final int severity, final String message)
	{
		// The event only captures the arguments, and every listener receives the same instance.
		IMessageEvent event = new IMessageEvent()
		{
			@Override
			public Object getSource()
			{
				return source;
			}
			@Override
			public int getSeverity()
			{
				return severity;
			}
			@Override
			public String getMessage()
			{
				return message;
			}
		};
		// Listeners are notified in registration order while the lock is held. Add and remove
		// calls from other threads wait until every listener has returned.
		synchronized(fMessageListeners)
		{
			for (IMessageListener listener : fMessageListeners)
			{
				listener.messageEventFired(event);
			}
		}
	}
}
