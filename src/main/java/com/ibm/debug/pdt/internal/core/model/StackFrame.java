package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.core.IAddressable;
import com.ibm.debug.pdt.internal.core.IDebugLocationProvider;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ERepGetNextStackEntry;
import com.ibm.debug.pdt.internal.epdc.ERepStackBuildView;
import com.ibm.debug.pdt.internal.epdc.EReqStackBuildView;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDisconnect;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IStepFilters;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.osgi.util.NLS;

/**
 * Model of one engine stack entry. Thread-level state and actions go to the owning thread;
 * locations are cached per view number and rebuilt after change().
 */
public class StackFrame extends DebugModelObject
		implements IStackFrame, IDisconnect, IStepFilters, IAddressable, IDebugLocationProvider
{
	private static final IVariable[] EMPTYVARIABLES = new IVariable[0];
	private static final IRegisterGroup[] EMPTYREGISTERGROUPS = new IRegisterGroup[0];

	private Stack			_stack;
	private DebuggeeThread	_thread;
	private ERepGetNextStackEntry _epdcStackEntry;

	// current
	private Location[] _currentLocations;
	private Part fCurrentPart;
	private Location fCurrentLocation;
	private boolean fSupportsVariables;

	protected StackFrame(DebuggeeThread thread, Stack owningStack, ERepGetNextStackEntry epdcStackEntry,
		DebugEngine debugEngine)
	{
		super(debugEngine);

		_stack = owningStack;
		_epdcStackEntry = epdcStackEntry;
		_thread = thread;

		fSupportsVariables = debugEngine.getEngineSession().supportsLocalVariables();

		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, "Creating StackFrame ID:" + getId());
	}

	/**
	 * Swaps in the refreshed entry and clears the per-view location cache and part so the next
	 * lookup rebuilds them. fCurrentLocation is kept until getLocation() runs again.
	 */
	void change(ERepGetNextStackEntry epdcStackEntry)
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".change()");

		_epdcStackEntry = epdcStackEntry;
		_currentLocations = null;
		fCurrentPart = null;
	}

	/**
	 * True when both entries have the same view count and every view from index 1 on is
	 * equivalent. A view present only in the new entry is a mismatch; a view missing from the new
	 * entry is not.
	 */
	boolean canRepresent(ERepGetNextStackEntry stackEntry)
	{
		if ((_epdcStackEntry == null) || (stackEntry == null))
			return false;
		if (_epdcStackEntry == stackEntry)
			return true;

		EStdView[] ourViews = _epdcStackEntry.getViewInfo();
		EStdView[] newViews = stackEntry.getViewInfo();
		
		if ((ourViews == null) || (newViews == null) || (ourViews.length != newViews.length))
			return false;
		
		// Compare the views from index 1 on; a missing view in the new entry is not a mismatch
		for (int i = 1; i < ourViews.length; i++)
		{
			// Ours is null or not equivalent; this counts as a mismatch only when the new entry
			// actually has a view here.
			if (!((ourViews[i] != null) && ourViews[i].isEquivalentView(newViews[i])))
			{
				if (newViews[i] != null)
					return false;
			}
		}

		return true;
	}

	public String[] getColumns()
	{
		return _epdcStackEntry.getColumns();
	}

	public String getRemStkSize()
	{
		return _epdcStackEntry.getRemStkSize();
	}

	public int getNumOfParms()
	{
		return _epdcStackEntry.getNumOfParms();
	}

	/*******************************************************************************
	 * Determines the location of the stack frame in the current view of its part. On the first call
	 * a location is built for every view the stack entry has; if none of them yields a part, the
	 * engine is asked for a view.
	 * 
	 * If the location for the current view is missing or incomplete, the engine is asked for a view
	 * again, and if that view is a different one, the engine is asked to switch it to the current view.
	 */
	private Location getStackFrameLocation()
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, " getCurrentLocation()");

		// We've never retrieved a location for this frame, try to get one (or the best we can)
		if (_currentLocations == null)
		{
			// The cache is sized to the entry's view count and indexed by view number, so every
			// view number (and the current view's id) must be below that count.
			EStdView[] sfViews = _epdcStackEntry.getViewInfo();
			_currentLocations = new Location[sfViews.length];
			for (EStdView sfView : sfViews)
			{
				if (sfView != null)
				{
					Location loc = updateCurrentLocation(sfView);

					// The first view that produces a part decides the frame's part; later views
					// are still cached.
					if (fCurrentPart == null)
						fCurrentPart = loc.getPart();
				}
			}

			// Didn't find any parts?  Ask the engine to fill in the blank...
			if (fCurrentPart == null)
			{
				EStdView sfView = getViewFromEngine();
				if (sfView != null)
				{
					Location loc = updateCurrentLocation(sfView);
					fCurrentPart = loc.getPart();
				}
			}
		}

		// Didn't find any parts?  We're stuck...
		if (fCurrentPart == null)
			return null;

		// What view is requested?  Missing or incomplete entries are requested again
		View view = fCurrentPart.getCurrentView();
		// Built locations may be incomplete, so a cache hit is used only when isComplete() holds.
		Location requestedLoc = _currentLocations[view.getId()];
		if ((requestedLoc == null) || !requestedLoc.isComplete())
		{
			EStdView updatedViewLoc = getViewFromEngine();
			if (updatedViewLoc == null)
				return null;
			
			// Always remember whatever we got back...
			Location loc = updateCurrentLocation(updatedViewLoc);

			// This is the one requested
			if (updatedViewLoc.getViewNum() == view.getId())
				return loc;

			// This is a different one, switch
			try
			{
				// On failure requestedLoc keeps its earlier value, and the check below still
				// decides whether it is returned.
				requestedLoc = getDebugEngine().switchView(loc, view.getViewInformation());
			}
			catch (EngineRequestException e)
			{
				PDTCoreUtils.logError(e);
			}
			
			// Return what we found
			if ((requestedLoc != null) && (requestedLoc.getView() != null))
				_currentLocations[requestedLoc.getView().getId()] = requestedLoc;
			else
				requestedLoc = null;
		}

		// Null when no part was found, the engine returned no view, or no usable location came
		// back.
		return requestedLoc;
	}

	/**
	 * Returns null on any engine error, so callers treat null as "no view".
	 */
	private EStdView getViewFromEngine()
	{
		EReqStackBuildView request = new EReqStackBuildView(_thread.getId(), _epdcStackEntry, getEngineSession());
		ERepStackBuildView reply = null;
		try
		{
			reply = (ERepStackBuildView) getDebugEngine().processRequest(request);
		}
		catch (EngineRequestErrorException ere)
		{
			// return code 325 is not logged
			if (ere.getReturnCode() != 325)
				PDTCoreUtils.logError(ere);
			return null;
		}
		catch (EngineRequestException e)
		{
			PDTCoreUtils.logError(e);
			return null;
		}
		return reply.getView();
	}

	private Location updateCurrentLocation(EStdView newView)
	{
		// Cache the location by its view number
		Location loc = null;
		try
		{
			loc = new Location(getDebugEngine().getProcess(), newView);
		}
		catch (LocationConstructionException e1)
		{
			// A failed construction still yields a location, which is cached like a good one.
			loc = e1.getErrorLocation();
		}
		_currentLocations[newView.getViewNum()] = loc;

		return loc;
	}

	public int getId()
	{
		return _epdcStackEntry.getId();
	}

	public int getIndex()
	{
		return _epdcStackEntry.getIndex();
	}

	/**
	 * The stack may have no top frame yet; the resulting NullPointerException is read as "not
	 * top".
	 */
	public boolean isTopStackFrame()
	{
		try
		{
			if (getId() == _stack.getTopStackFrame().getId())
				return true;
			return false;
		}
		catch (NullPointerException e)
		{
			return false;
		}

	}

	public ERepGetNextStackEntry getEpdcStackEntry()
	{
		return _epdcStackEntry;
	}

	@Override
	protected void doCleanupDetails()
	{
	}

	/*******************************************************************************
	 * This implementation tells Eclipse that the start/end range for the frame is not defined.
	 */
	@Override
	public int getCharEnd() throws DebugException
	{
		return -1;
	}

	/*******************************************************************************
	 * This implementation tells Eclipse that the start/end range for the frame is not defined.
	 */
	@Override
	public int getCharStart() throws DebugException
	{
		return -1;
	}

	@Override
	public int getLineNumber() throws DebugException
	{
		// -1 after cleanup; 0 when a live frame has no resolvable location.
		if (haveDoneCleanup())
			return -1;

		int lineNumber = 0;

		Location stackLocation = getLocation();
		if (stackLocation != null)
			lineNumber = stackLocation.getLineNumber();

		return lineNumber;
	}

	/*******************************************************************************
	 * This method returns the location of the stack frame: the thread's location for the top frame,
	 * otherwise the location in the current view of the frame's part.
	 */
	public Location getLocation()
	{
		if (getDebugTarget().isTerminated())
			return null;

		// The top frame reports the thread's current location, not a per-view lookup.
		if (isTopStackFrame())
		{
			fCurrentLocation = _thread.getLocation();
			return fCurrentLocation;
		}

		// Cached for hasDifferentViewFileThanThread().
		return fCurrentLocation = getStackFrameLocation();
	}

	@Override
	public ViewFile getViewFile()
	{
		Location loc = getLocation();

		if (loc == null)
			return null;
		
		return loc.getViewFile();
	}

	@Override
	public String getName() throws DebugException
	{
		return getLabel();
	}

	@Override
	public String getLabel()
	{
		if (getDebugEngine() == null)
		{
			return PICLLabels.picl_stack_frame_label_unknown;
		}
		// build up the label depending on the column definitions
		StringBuffer label = new StringBuffer();
		String[] columns = getColumns();
		int[] defaultCols = getDebugEngine().getDefaultColumnIds();

		if (defaultCols == null)
		{
			label.append(PICLLabels.picl_stack_frame_label_unknown);
		}
		else if (columns != null && defaultCols.length > 0)
		{
			for (int i = 0; i < defaultCols.length; i++)
			{
				// Default column ids are 1-based. For ids {1, 3} the label is columns[0] + " : " +
				// columns[2].
				label.append(columns[defaultCols[i] - 1]);
				if (i < defaultCols.length - 1)
				{
					label.append(" : ");
				}
			}
		}
		else
		{
			label.append(PICLLabels.picl_stack_frame_label_unknown);
		}

		return label.toString();
	}

	@Override
	public IRegisterGroup[] getRegisterGroups() throws DebugException
	{
		if (_thread == null || isTerminated())
			return EMPTYREGISTERGROUPS;

		return _thread.getRegisterGroups();
	}

	@Override
	public IThread getThread()
	{
		return _thread;
	}

	@Override
	public IVariable[] getVariables() throws DebugException
	{
		// Locals are only requested for the selected, suspended frame
		if (haveDoneCleanup() || !isSuspended() || !hasVariables() || isTerminated())
			return EMPTYVARIABLES;
		else if (PDTCorePlugin.getInstance().getCurrentSelection() != this)
			return EMPTYVARIABLES;

		try
		{
			return _thread.getLocals(this);
		}
		catch (EngineRequestException e)
		{
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.core",
				5012, e.getMessage(), e));
		}
	}

	@Override
	public boolean hasRegisterGroups() throws DebugException
	{
		if (getDebugTarget() instanceof PDTDebugTarget)
			return ((PDTDebugTarget) getDebugTarget()).supportsRegisters();

		return false;
	}

	@Override
	public boolean hasVariables() throws DebugException
	{
		return fSupportsVariables;
	}

	public boolean hasDifferentViewFileThanThread()
	{
		// Without a prior getLocation() call there is nothing to compare.
		if (fCurrentLocation == null)
		{
			return false;
		}

		try
		{
			Location loc = _thread.getLocation();
			ViewFile threadFile = loc == null ? null : loc.getViewFile();
			// ViewFile objects are compared by identity, not by content.
			if (fCurrentLocation.getViewFile() == threadFile)
				return false;
			
			return true;
		}
		catch (Exception e)
		{
			PDTCoreUtils.logError(e);
		}
		return false;
	}

	/**
	 * A stack frame is not debuggable when the first view it has
	 * belongs to part 0.
	 */
	public boolean isDebuggable()
	{
		EStdView[] eviews = _epdcStackEntry.getViewInfo();

		// Only the first non-null view is checked; an entry with no views counts as debuggable.
		for (EStdView view : eviews)
		{
			if ((view != null))
			{
				EStdView cssvView = view;
				
				if (cssvView.getPartID() == 0)
				{
					return false;
				}
				else break;
			}
		}
		return true;
	}

	@Override
	public boolean canStepInto()
	{
		return _thread.canStepInto();
	}

	@Override
	public boolean canStepOver()
	{
		return _thread.canStepOver();
	}

	@Override
	public boolean canStepReturn()
	{
		return _thread.canStepReturn();
	}

	@Override
	public boolean isStepping()
	{
		return _thread.isStepping();
	}

	@Override
	public void stepInto() throws DebugException
	{
		_thread.stepInto();
	}

	@Override
	public void stepOver() throws DebugException
	{
		_thread.stepOver();
	}

	@Override
	public void stepReturn() throws DebugException
	{
		_thread.stepReturn();
	}

	@Override
	public boolean canResume()
	{
		return _thread.canResume();
	}

	@Override
	public boolean canSuspend()
	{
		return _thread.canSuspend();
	}

	@Override
	public boolean isSuspended()
	{
		return _thread.isSuspended();
	}

	@Override
	public void resume() throws DebugException
	{
		_thread.resume();
	}

	@Override
	public void suspend() throws DebugException
	{
		_thread.suspend();
	}

	@Override
	public boolean canTerminate()
	{
		return _thread.canTerminate();
	}

	@Override
	public boolean isTerminated()
	{
		return _thread.isTerminated();
	}

	@Override
	public void terminate() throws DebugException
	{
		_thread.terminate();
	}

	public Object getEditableValue()
	{
		return null;
	}

	@Override
	public boolean canDisconnect()
	{
		return _thread.canDisconnect();
	}

	@Override
	public void disconnect() throws DebugException
	{
		_thread.disconnect();
	}

	@Override
	public boolean isDisconnected()
	{
		return _thread.isDisconnected();
	}

	@Override
	public boolean isStepFiltersEnabled()
	{
		return _thread.isStepFiltersEnabled();
	}

	@Override
	public void setStepFiltersEnabled(boolean enabled)
	{
		_thread.setStepFiltersEnabled(enabled);
	}

	@Override
	public boolean supportsStepFilters()
	{
		return _thread.supportsStepFilters();
	}

	private String fCachedAddress = null;
	
	/**
	 * Parses the address from a "Stack Frame" column. Returns a negative
	 * value if there is no such column or its contents aren't numeric.
	 */
	@Override
	public long getMemoryStartAddress() 
	{
		// Cleared on every call so a failed parse never leaves a stale address for the label.
		fCachedAddress = null;
		int addrCol = findAddressColumnNumber();
		
		if (addrCol < 0)
			return addrCol; // pass through error code

		fCachedAddress = getColumns()[addrCol];
		
		try
		{
			return PDTCoreUtils.getAddress(fCachedAddress);
		}
		catch (NumberFormatException e) 
		{
			fCachedAddress = null; // don't cache things that don't work
			return -3L;
		}

	}

	/**
	 * Stack detail positions index the frame's columns directly, without the 1-based offset the
	 * label uses.
	 */
	private int findAddressColumnNumber()
	{
		// Check column 6 first, then search all columns by name
		StackColumnDetails[] coldets = getDebugEngine().getStackDetails();
		if (coldets.length > 6 && "Stack Frame".equalsIgnoreCase(coldets[6].getColumnName()))
		{
			return 6;
		}
		else
		{
			for (int i = 0; i < coldets.length; i++)
			{
				if ("Stack Frame".equalsIgnoreCase(coldets[i].getColumnName())) //$NON-NLS-1$
					return i;
			}
		}

		return -1;
	}

	@Override
	public String getMemoryAddressLabel() 
	{
		// Use the cached address, or read it from the "Stack Frame" column
		if (PDTCoreUtils.isEmpty(fCachedAddress))
		{
			int addrCol = findAddressColumnNumber();

			if (addrCol < 0)
				return null;

			fCachedAddress = getColumns()[addrCol];
		}
		
		// Produces "(<label> @ <address>)".
		return NLS.bind("({0} @ {1})", getLabel(), fCachedAddress);
	}

}
