package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants.COVERAGE_LEVEL;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants.COVERAGE_VIEW;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants.DESIRED_COVERAGE_VIEW;
import com.ibm.debug.pdt.codecoverage.internal.core.iseries.CCItemFactoryiSeries;
import com.ibm.debug.pdt.codecoverage.internal.core.item.CCItemFactory;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.ModuleCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.ICCLanguageParser;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.IModuleEventListener;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

public class CCData
{
	// flag used for some async processing
	private boolean fAsync = false;
	// flag used to indicate removing breakpoints during shutdown
	private boolean fRemoveBreakpoints = false;
	// flag used to indicate process stop event processing
	private boolean fProcessStopEvents = false;
	// flag indicating engine supports multiple breakpoints requests
	private boolean fSupportsMultipleBreakpointRequests = false;
	// flag indicating engine supports statement breakpoints
	private boolean fSupportsStatementBreakpoints = false;
	// flag indicating engine supports enhanced code coverage
	private boolean fSupportsEnhancedCC = false;
	// flag indicating auto entry breakpoint is enabled
	private boolean fAutoEntryBreakpointEnabled = false;
	// flag indicating target is terminated
	private boolean fTerminated = false;

	private IPDTDebugTarget fDebugTarget;
	private EPDC_EngineSession fSession;

	// The name of the TracedProgram
	protected String fPgmName;

	// The item factory used to create all code coverage items
	private CCItemFactory fItemFactory = new CCItemFactory();

	private final IModuleEventListener fModuleEventListener = new CCModuleEventListener(this);

	// Code Coverage arguments
	protected CCParams fParams;

	// Engine error timeout
	protected int fTimeout;

	// Start time for Tracing.
	long fStartTime;

	long fElapsedTime;

	// Set of Unique part names
	private final HashSet<String> fPartNames = new HashSet<String>();

	// Unique name for future possible part
	private static int fPartNameCount = 1;

	// Function Items list
	private final HashMap<Integer, FunctionCCItem> fFunctionItems = new HashMap<Integer, FunctionCCItem>();

	// Code Coverage type (SOURCE, LISTING, etc.) preview view (what user sees in the debug UI)
	private ViewInformation fViewInfo = null;
	// view for display results based on user's coverage directive
	private ViewInformation fPreferredViewInfo = null;

	// requested coverage view
	private DESIRED_COVERAGE_VIEW fCoverageView = DESIRED_COVERAGE_VIEW.DEFAULT;

	// data object for adding an optional breakpoint
	public static final OptionalBreakpointData BKPDATA = new OptionalBreakpointData(null, null, 0, 1, 1,
			1, false);

	// Queued up stop requests for processing (currently only used for syncronizing part creation)
	// This is not a bounded queue, it can grow arbitrarily
	private final ConcurrentLinkedQueue<ProcessStopInfo> fStopInfoQueue = new ConcurrentLinkedQueue<ProcessStopInfo>();

	protected Object fPathLock = new Object();
	// path of the base of the results directory
	protected IPath fResultsPath;
	// folder containing linked sources
	protected IFolder fSourceFolder;
	// path of the linked sources
	protected IPath fSourcePath;
	// HTML or other report output
	private IPath fReportPath;
	// name of the results directory
	private String fResultsName;

	// current results file
	private File fCoverageDataFile;
	// base line results file
	private File fBaseLineFile;
	// component map file
	private File fComponentMapFile;

	private CCPreviousResults fPreviousResults;
	private boolean fPrevResultsInitialized = false;

	// Current running Program Results
	protected CCCurrentResults fCurrentResults = new CCCurrentResults();

	// the level of code coverage
	protected COVERAGE_LEVEL fLevel;

	// flag indicating session error
	private boolean fSessionError = false;

	// session error message
	private String fSessionErrorMsg = null;

	// unique identifier used as message prefix in logs
	private final int fId;

	private final Random fRandom = new Random();

	// save sources indicator.
	protected boolean fSaveSource;
	
	// indicator used to allow detection of iSeries separately
	private boolean fIsISeries = false;
	
	private String fEngineVersion = "";
	private String fPluginVersion = "";

	// Timing metrics
	private CCTimingLog fTimingLog;

	// handles for module filter files
	private static boolean fModuleExcludeLoaded = false;
	private static ArrayList<Pattern> fModuleExcludeGlobal = new ArrayList<Pattern>();
	private final ArrayList<Pattern> fModuleExcludeInstance = new ArrayList<Pattern>();
	private final ArrayList<Pattern> fModuleIncludeInstance = new ArrayList<Pattern>();
	private final ArrayList<Pattern> fPartIncludeInstance = new ArrayList<Pattern>();

	// RCs that indicate the session has ended - must be sorted
	private final int[] fSessionEndingRC = new int[] { 998 };

	private Map<String, ICCLanguageParser> fParsers;
	
	/**
	 * Constructor
	 * 
	 * @param params the launch parameters
	 */
	public CCData(CCParams params)
	{
		fParams = params;
		// The id is random and may be negative; it is not checked against other instances.
		fId = fRandom.nextInt();

		// The timeout defaults to 120. A non-numeric value makes the constructor throw
		// NumberFormatException.
		fTimeout = Integer.parseInt(fParams.getProperty("timeout", "120")); //$NON-NLS-1$ //$NON-NLS-2$

		fPgmName = params.getPgmName();
		String levelAttr = params.getProperty("cclevel", COVERAGE_LEVEL.LINE.toString()).toUpperCase(); //$NON-NLS-1$
		// The level name is upper-cased first, so "line" is accepted. A name that is not a
		// COVERAGE_LEVEL constant throws IllegalArgumentException.
		fLevel = COVERAGE_LEVEL.valueOf(levelAttr);
		fSaveSource = params.isSaveSource();
		fCoverageView = params.getDesiredView();
	}

	/**
	 * Get the count of parts.
	 * 
	 * @return next count
	 */
	private static int getPartCount()
	{
		// The counter is static, so numbering continues across every CCData in the JVM. The first
		// value returned is 1.
		return fPartNameCount++;
	}

	/**
	 * Get unique identifier for this trace
	 * 
	 * @return unique id
	 */
	public int getId()
	{
		return fId;
	}

	/**
	 * Set the debug target
	 * 
	 * @param debugTarget the debug target
	 */
	public void setDebugTarget(IPDTDebugTarget debugTarget)
	{
		fDebugTarget = debugTarget;
	}

	/**
	 * Get the debug target
	 * 
	 * @return the debug target
	 */
	public IPDTDebugTarget getDebugTarget()
	{
		return fDebugTarget;
	}

	/**
	 * Add Module to Results Save results to previous results - removing subsequent one in case the listing has changed
	 * 
	 * @param module the module
	 * @return the module CC item
	 */
	protected ModuleCCItem addModuleItem(Module module)
	{
		// A module already in the results is only marked hit again. A new module replaces the
		// entry with the same name in the previous results, so the current run's data takes over.
		ModuleCCItem mi = fCurrentResults.getModule(module.getId());
		if (mi == null)
		{
			mi = getItemFactory().createModule(module, this);
			fCurrentResults.add(mi);

			if (isPreviousResults())
			{
				getPreviousResults().removeModule(mi.getName());
			}

			// Unload events are watched only for modules with debug info, and not at module level.
			if (module.hasDebugInfo())
			{
				// Add an event listener for unloaded events
				if (!isModuleLevel())
				{
					module.addEventListener(getModuleEventListener());
				}
			}
		}
		mi.setHit();

		return mi;
	}

	/**
	 * Lookup a module
	 * 
	 * @param id the ID of the module
	 * @return the module item
	 */
	public ModuleCCItem getModuleItem(int id)
	{
		return fCurrentResults.getModule(id);
	}

	/**
	 * Add a Part entry if it is not already present
	 * 
	 * @param part the part
	 * @param moduleItem the module item
	 * @return the part item
	 */
	public PartCCItem addPartItem(Part part, ModuleCCItem moduleItem)
	{
		// Returns null when the engine connection fails while creating the part. The failure is
		// only logged, so callers must handle null.
		PartCCItem partItem = fCurrentResults.getPart(part.getId());
		if (partItem == null)
		{
			try
			{
				partItem = getItemFactory().createPart(part, moduleItem, this);
				fCurrentResults.add(partItem);
			}
			catch (EngineConnectionException e)
			{
				PDTCoreUtils.logError(e);
			}
		}
		return partItem;
	}

	/**
	 * Query for a part
	 * 
	 * @param id the part id
	 * @return the part item
	 */
	public PartCCItem getPartItem(int id)
	{
		return fCurrentResults.getPart(id);
	}

	/**
	 * Add a new function item
	 * 
	 * @param id id to lookup later
	 * @param functionItem the function item
	 */
	public void add(int id, FunctionCCItem functionItem)
	{
		fFunctionItems.put(id, functionItem);
	}

	/**
	 * Look up a function item.
	 * 
	 * @param id the function ID
	 * @return the function item
	 */
	public FunctionCCItem getFunctionItem(int id)
	{
		return fFunctionItems.get(id);
	}

	/**
	 * Lookup a breakpoint
	 * 
	 * @param id the ID of the breakpoint
	 * @return the breakpoint
	 */
	public Breakpoint getBreakpoint(int id)
	{
		return fDebugTarget.getDebugEngine().getProcess().getBreakpoint(id);
	}

	/**
	 * Set code to execute for asynchronous events
	 * 
	 * @param stopInfo
	 */
	protected void setRunnable(ProcessStopInfo stopInfo)
	{
		fStopInfoQueue.add(stopInfo);
	}

	/**
	 * Get the queued up stop request that is ready to run
	 */
	protected ProcessStopInfo getRunnable()
	{
		// Returns null when no stop request is queued.
		return fStopInfoQueue.poll();
	}

	/**
	 * Query if we are running in asynchronous mode
	 * 
	 * @return true if running asynchronous
	 */
	protected boolean isAsync()
	{
		return fAsync;
	}

	/**
	 * Indicates asynchronous processing
	 * 
	 * @param async true to set asynchronous mode
	 */
	protected void setAsync(boolean async)
	{
		fAsync = async;
	}

	/**
	 * Get status of shutdown breakpoint removal flag
	 * 
	 * @return true if breakpoints need to be removed at shutdown
	 */
	public boolean isRemoveBreakpoints()
	{
		return fRemoveBreakpoints;
	}

	/**
	 * Indicate breakpoints need to be removed at shutdown
	 * 
	 * @param setting true to remove breakpoints
	 */
	void setRemoveBreakpoints(boolean setting)
	{
		fRemoveBreakpoints = setting;
	}

	/**
	 * Query whether auto entry breakpoint is active
	 * 
	 * @return true if enabled
	 */
	public boolean isAutoEntryBreakpointEnabled()
	{
		return fAutoEntryBreakpointEnabled;
	}

	/**
	 * Set the coverage view based on old cc.
	 * 
	 * @param coverageView
	 */
	public void setCoverageView(COVERAGE_VIEW coverageView)
	{
		// Every view other than LISTING maps to DEFAULT.
		switch (coverageView)
		{
			case LISTING:
				setDesiredCoverageView(ICCCoreConstants.DESIRED_COVERAGE_VIEW.LISTING_ONLY);
				break;
			case SOURCE:
			default:
				setDesiredCoverageView(ICCCoreConstants.DESIRED_COVERAGE_VIEW.DEFAULT);
		}
	}

	/**
	 * Set the desired coverage view.
	 * 
	 * @param coverageViewDesired
	 */
	public void setDesiredCoverageView(DESIRED_COVERAGE_VIEW coverageViewDesired)
	{
		// if the engine doesn't support view order changing from default, warn the user
		if (getEngineSession() != null && !getEngineSession().isViewOrderSupported()
				&& ((coverageViewDesired == DESIRED_COVERAGE_VIEW.SOURCE_ONLY)
						|| (coverageViewDesired == DESIRED_COVERAGE_VIEW.SOURCE_LISTING)))
		{
			String message = NLS.bind(Messages.CRRDG7131, coverageViewDesired.toString());
			setSessionMessage(message);
			CCUtilities.log(2, message);
			fCoverageView = ICCCoreConstants.DESIRED_COVERAGE_VIEW.DEFAULT;
		}
		else
		{
			fCoverageView = coverageViewDesired;
		}
	}

	/**
	 * Get the coverage view.
	 */
	public COVERAGE_VIEW getCoverageView()
	{
		// Only LISTING_ONLY reports LISTING; SOURCE_LISTING reports SOURCE.
		switch (fCoverageView)
		{
			case LISTING_ONLY:
				return COVERAGE_VIEW.LISTING;
			default:
				return COVERAGE_VIEW.SOURCE;
		}
	}

	/**
	 * Get the requested coverage view.
	 */
	public ICCCoreConstants.DESIRED_COVERAGE_VIEW getDesiredCoverageView()
	{
		return fCoverageView;
	}

	/**
	 * Get the CC view information
	 * 
	 * @return the view information
	 */
	public ViewInformation getViewInfo()
	{
		return fViewInfo;
	}

	/**
	 * Get the program name
	 * 
	 * @return the program name
	 */
	public String getPgmName()
	{
		return fPgmName;
	}

	/**
	 * Get the program parameters
	 * 
	 * @return the program parameters
	 */
	public String getPgmParms()
	{
		return fParams.getPgmParms();
	}

	/**
	 * Set the program name if overriding the program name is allowed
	 * 
	 * @param pgmName
	 */
	public void setPgmName(String pgmName)
	{
		// Without override permission the new name is ignored.
		if (fParams.isPgmNameOverride())
		{
			fPgmName = pgmName;
		}
	}

	/**
	 * Get status of process stop event mode
	 * 
	 * @return true if processing stop events
	 */
	public boolean isProcessStopEvents()
	{
		return fProcessStopEvents;
	}

	/**
	 * Handle processing during the stop due to a process stop event
	 * 
	 * @param processStopEvents
	 */
	public void setProcessStopEvents(boolean processStopEvents)
	{
		fProcessStopEvents = processStopEvents;
	}

	/**
	 * Initialize from the debug engine session
	 */
	public void initialize(DebugEngine debugEngine)
	{
		fSession = debugEngine.getEngineSession();

		// This re-applies the view requested in the constructor now that fSession is set. Before
		// initialize the engine check in setDesiredCoverageView is skipped because the session is
		// null. It must run before initializeView, which switches on the possibly downgraded
		// fCoverageView.
		setDesiredCoverageView(getDesiredCoverageView());

		fSupportsMultipleBreakpointRequests = fSession.supportsMultipleBreakpointRequests();
		fSupportsStatementBreakpoints = fSession.supportsStatementBreakpoints();
		fSupportsEnhancedCC = fSession.supportsEnhancedCC();
		initializeView(debugEngine);

		fEngineVersion = fSession.getEngineVersionString();
		Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core"); //$NON-NLS-1$
		fPluginVersion = bundle.getVersion().toString();

		fAutoEntryBreakpointEnabled = fSession.isDebugTool();

		// Order matters: first the global list is loaded once, then each instance file clears its
		// list, and then the parameters are appended. "moduleexclude" and "Imodulefilter" both add
		// to the same exclude list.
		loadModuleFilterGlobal();

		String moduleExcludeFile = fParams.getProperty("moduleexcludelist", ""); //$NON-NLS-1$ //$NON-NLS-2$
		loadModuleFilterFile(moduleExcludeFile, fModuleExcludeInstance);
		String moduleExclude = fParams.getProperty("moduleexclude", ""); //$NON-NLS-1$ //$NON-NLS-2$
		loadFilterParm(moduleExclude, fModuleExcludeInstance);
		moduleExclude = fParams.getProperty("Imodulefilter", ""); //$NON-NLS-1$ //$NON-NLS-2$
		loadFilterParm(moduleExclude, fModuleExcludeInstance);

		String moduleIncludeFile = fParams.getProperty("moduleincludelist", ""); //$NON-NLS-1$ //$NON-NLS-2$
		loadModuleFilterFile(moduleIncludeFile, fModuleIncludeInstance);
		String moduleInclude = fParams.getProperty("moduleinclude", ""); //$NON-NLS-1$ //$NON-NLS-2$
		loadFilterParm(moduleInclude, fModuleIncludeInstance);

		String partInclude = fParams.getProperty("partinclude", ""); //$NON-NLS-1$ //$NON-NLS-2$
		loadFilterParm(partInclude, fPartIncludeInstance);

		// The per-test module list is read only for module-level coverage.
		if (isModuleLevel())
		{
			initModuleList();
		}
		initializeItemFactory();
	}

	void initializeItemFactory()
	{
		// iSeries engines get their own item factory. Items created before this call come from the
		// default factory.
		if (fSession.isiSeriesEngine())
		{
			setItemFactory(new CCItemFactoryiSeries());
		}
	}

	/**
	 * Establish the view that will be used.
	 */
	private void initializeView(DebugEngine debugEngine)
	{
		// the preview view is what the user would see without intervention (based on debug options)
		fViewInfo = debugEngine.getViewInformation((short) 1);

		// desired view is what we need for the report
		ViewInformation viewInfo = null;
		// fViewInfo starts as the preview view and ends as the view the report is built from.
		// fPreferredViewInfo is the view used for display.
		switch (fCoverageView)
		{
			// In DEFAULT the report uses the view opposite the preview, and the preview stays
			// preferred for display. If the preview is neither source nor listing, viewInfo stays
			// null and the preview is used without a log entry.
			case DEFAULT:
				if (fViewInfo.equals(debugEngine.getSourceViewInformation()))
				{
					fPreferredViewInfo = fViewInfo;
					viewInfo = debugEngine.getListingViewInformation();
					break;
				}

				if (fViewInfo.equals(debugEngine.getListingViewInformation()))
				{
					fPreferredViewInfo = fViewInfo;
					viewInfo = debugEngine.getSourceViewInformation();
					break;
				}
				break;
			// SOURCE_ONLY and LISTING_ONLY leave fPreferredViewInfo null.
			case SOURCE_ONLY:
				// generate source output
				viewInfo = debugEngine.getSourceViewInformation();
				break;
			case LISTING_ONLY:
				// generate listing output
				viewInfo = debugEngine.getListingViewInformation();
				break;
			case SOURCE_LISTING:
				// generate listing output
				viewInfo = debugEngine.getListingViewInformation();
				// the source view is preferred for display
				fPreferredViewInfo = debugEngine.getSourceViewInformation();
				break;
		}

		// A null view from the engine keeps the preview view. Only a non-default request is logged
		// as unavailable.
		if (viewInfo != null)
		{
			fViewInfo = viewInfo;
		}
		else if (fCoverageView != DESIRED_COVERAGE_VIEW.DEFAULT)
		{
			CCUtilities.log("View " + fCoverageView + " is not available, using default"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Load module filter from registed files
	 */
	private static void loadModuleFilterGlobal()
	{
		// The global exclude list is static and is loaded once per JVM for all CCData instances.
		// The flag is set even when some files fail, so they are not retried.
		if (fModuleExcludeLoaded)
			return;

		IExtensionPoint extensionPoint = RegistryFactory.getRegistry().getExtensionPoint(
				"com.ibm.debug.pdt.codecoverage.core.codeCoverageModuleFilter"); //$NON-NLS-1$

		IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
		for (IConfigurationElement element : elements)
		{
			String filterFileName = element.getAttribute("excludefileName"); //$NON-NLS-1$
			// Elements without a file name are skipped. A file that cannot be found in its
			// contributing bundle is skipped without a log entry.
			if (filterFileName == null || filterFileName.isEmpty())
			{
				continue;
			}

			InputStream in = null;

			IContributor contributor = element.getContributor();
			Bundle bundle = Platform.getBundle(contributor.getName());
			URL fileURL = FileLocator.find(bundle, new Path(filterFileName), null);
			if (fileURL != null)
			{
				try
				{
					in = fileURL.openStream();
					loadFilter(new InputStreamReader(in, Charset.defaultCharset()), fModuleExcludeGlobal);
				}
				catch (IOException e)
				{
					CCUtilities.log(e);
				}
			}
		}
		fModuleExcludeLoaded = true;
	}

	/**
	 * Load a filter file
	 * 
	 * @param moduleFilterFile the file name containing the filter
	 * @param filterList the list of filters to append to
	 */
	private static void loadModuleFilterFile(String moduleFilterFile, ArrayList<Pattern> filterList)
	{
		if (moduleFilterFile == null || moduleFilterFile.isEmpty())
			return;

		Path filePath = new Path(moduleFilterFile);
		File file = filePath.toFile();

		try
		{
			// The list is cleared before the file is opened, so an instance file replaces earlier
			// entries. A missing file still leaves the list empty. initialize loads the file
			// before the comma parameters so the parameters are appended, not cleared.
			filterList.clear();
			loadFilter(new FileReader(file), filterList);
		}
		catch (Exception e)
		{
			CCUtilities.log(e);
		}
	}

	/**
	 * Load the filter.
	 * 
	 * @param filter who to load the filter from
	 * @param filterList the list of filters to append to
	 */
	private static void loadFilter(Reader filter, ArrayList<Pattern> filterList) throws IOException
	{
		BufferedReader br = new BufferedReader(filter);
		// Each line becomes one regex. A line that is not a valid pattern is logged and skipped.
		// An empty line compiles to a pattern matching only the empty string. The reader passed in
		// is closed here.
		try
		{
			while (br.ready())
			{
				String line = br.readLine();
				// StringReader reports ready until it is closed, so reading stops only when readLine
				// returns null. This is why an empty filter parameter adds no pattern.
				if (line == null)
				{
					break;
				}
				try
				{
					filterList.add(Pattern.compile(line));
				}
				catch (PatternSyntaxException e)
				{
					CCUtilities.log(e);
				}
			}
		}
		finally
		{
			filter.close();
		}
	}

	/**
	 * Load the filter.
	 * 
	 * @param filterParm who to load the filter from
	 * @param filterList the list of filters to append to
	 */
	private static void loadFilterParm(String filterParm, ArrayList<Pattern> filterList)
	{
		// Filters are split on commas, so a pattern given this way cannot contain a comma.
		// Example: "A.*,B" adds the patterns "A.*" and "B".
		String[] filters = filterParm.split(","); //$NON-NLS-1$

		for (String filter : filters)
		{
			StringReader stringReader = new StringReader(filter);
			try
			{
				loadFilter(stringReader, filterList);
			}
			catch (IOException e)
			{
				CCUtilities.log(e);
			}
		}
	}

	/**
	 * Check if the module name is included in either the global or per instance module filter.
	 * 
	 * @param moduleName to check
	 * @return true if module name is in the list
	 */
	public static boolean isModuleIncluded(String moduleName, CCData data)
	{
		// A non-empty include list decides on its own; the instance and global exclude lists are
		// not consulted. Patterns use matches(), so the whole module name must match, not just a
		// part of it.
		if (!data.fModuleIncludeInstance.isEmpty())
		{
			for (Pattern filter : data.fModuleIncludeInstance)
			{
				Matcher m = filter.matcher(moduleName);
				if (m.matches())
				{
					CCUtilities.log(NLS.bind(Messages.CRRDG7044, moduleName));
					return true;
				}
			}

			CCUtilities.log(NLS.bind(Messages.CRRDG7040, moduleName));
			return false;
		}

		// Instance excludes are checked before the global ones. Either list can reject a module,
		// and a name matching no pattern is included.
		for (Pattern filter : data.fModuleExcludeInstance)
		{
			Matcher m = filter.matcher(moduleName);
			if (m.matches())
			{
				CCUtilities.log(NLS.bind(Messages.CRRDG7040, moduleName));
				return false;
			}
		}

		for (Pattern filter : fModuleExcludeGlobal)
		{
			Matcher m = filter.matcher(moduleName);
			if (m.matches())
			{
				CCUtilities.log(NLS.bind(Messages.CRRDG7040, moduleName));
				return false;
			}
		}

		return true;
	}

	/**
	 * Query if part is included
	 * 
	 * @param partName to query
	 * @return true if part is to be included
	 */
	public static boolean isPartIncluded(String partName, CCData data)
	{
		if (data.fPartIncludeInstance.isEmpty())
		{
			return true;
		}

		for (Pattern filter : data.fPartIncludeInstance)
		{
			Matcher m = filter.matcher(partName);
			if (m.matches())
			{
				CCUtilities.log(NLS.bind(Messages.CRRDG7045, partName));
				return true;
			}
		}

		CCUtilities.log(NLS.bind(Messages.CRRDG7046, partName));
		return false;
	}

	/**
	 * Query whether engine supports multiple breakpoint requests
	 * 
	 * @return true if multiple requests supported
	 */
	public boolean supportsMultipleBreakpointRequests()
	{
		return fSupportsMultipleBreakpointRequests;
	}

	/**
	 * Query whether engine supports statement breakpoints
	 * 
	 * @return true if statement breakpoints supported
	 */
	public boolean supportsStatementBreakpoints()
	{
		return fSupportsStatementBreakpoints;
	}

	/**
	 * Query whether engine supports enhanced Code Coverage
	 * 
	 * @return true if enhanced Code Coverage supported
	 */
	public boolean supportsEnhancedCC()
	{
		// Enhanced coverage needs both engine support and the "IenhancedCC" property, which
		// defaults to true.
		if ((fSupportsEnhancedCC) && (fParams.getProperty("IenhancedCC", true))) //$NON-NLS-1$
		{
			return true;
		}
		return false;
	}

	/**
	 * Get the engine session
	 * 
	 * @return the engine session
	 */
	public EPDC_EngineSession getEngineSession()
	{
		return fSession;
	}

	/**
	 * Load the previous results
	 */
	public void loadPrevResults()
	{
		// Previous results are attempted only once, even if the import fails. The value "NONE" in
		// any letter case turns them off.
		if (fPrevResultsInitialized)
			return;

		fPrevResultsInitialized = true;

		if (!fParams.isPreviousResultsPath()) // check if we are using
		// previous results
		{
			return;
		}

		// we know we have a previous results path, we need to read
		// the previous results if we are appending those results
		if ("NONE".equalsIgnoreCase(fParams.getPrevResultsPath())) //$NON-NLS-1$
		{
			return;
		}

		try
		{
			CCPreviousResults temp = new CCPreviousResults();
			// fPreviousResults is set only when the import reports success. Otherwise
			// isPreviousResults stays false.
			if (temp.importResults(this))
			{
				fPreviousResults = temp;
			}
		}
		catch (Exception e)
		{
			CCUtilities.log(e);
		}
	}

	/**
	 * Get the previous CC results
	 * 
	 * @return CCResults
	 */
	public CCPreviousResults getPreviousResults()
	{
		return fPreviousResults;
	}

	/**
	 * Check if we had previous results
	 * 
	 * @return true if previous results are found
	 */
	public boolean isPreviousResults()
	{
		if (fPreviousResults != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Check if we are supposed to use previous results
	 * 
	 * @return true if we should use the previous results
	 */
	public boolean isUsePreviousResults()
	{
		// Only the value "PREV", in any letter case, selects previous results.
		String value = fParams.getProperty("prevresultpath"); //$NON-NLS-1$
		return ("PREV".equalsIgnoreCase(value)); //$NON-NLS-1$
	}

	/**
	 * Get the previous results path
	 * 
	 * @return the previous results path
	 */
	public String getPrevResultsPath()
	{
		return fParams.getPrevResultsPath();
	}

	/**
	 * Get the base output path
	 * 
	 * @param create true to create the path
	 * @return the base results path
	 */
	public IPath getResultsPath(boolean create)
	{
		synchronized (fPathLock)
		{
			// The path is computed once under fPathLock. A forced output directory holds the
			// results directly; otherwise a subdirectory named by getResultsName is used.
			// Directories are created on every call with create set.
			if (fResultsPath == null)
			{
				if (isForcedOutputDir())
				{
					// results go in this directory
					fResultsPath = getOutputDir();
				}
				else
				{
					// results contained in a directory under this location
					IPath resultsPath = new Path(getResultsName());
					fResultsPath = getOutputDir().append(resultsPath);
				}
			}
			if (create)
			{
				mkPath(fResultsPath);
			}
		}
		return fResultsPath;
	}

	/**
	 * Determine the output directory for the generated output
	 * 
	 * @return The output directory
	 */
	public IPath getOutputDir()
	{
		return fParams.getOutputDir();
	}

	/**
	 * Get the results directory name
	 * 
	 * @return the results directory name
	 */
	public String getResultsName()
	{
		// The name is fixed on first use, so every file of the run shares one timestamp. It is
		// built from the last segment of the program name, plus "_" and a "yyyy_MM_dd_HHmmss_SSSS"
		// stamp when timestamps are on.
		if (fResultsName == null)
		{
			IPath pgmName = new Path(getPgmName());
			StringBuilder resultsDir = new StringBuilder(pgmName.lastSegment());

			if (isTimeStamps())
			{
				resultsDir.append('_');
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss_SSSS"); //$NON-NLS-1$
				String dateString = dateFormat.format(new Date(System.currentTimeMillis()));
				resultsDir.append(dateString);
			}

			fResultsName = resultsDir.toString();
		}

		return fResultsName;
	}

	/**
	 * Get the source folder handle
	 */
	public IFolder getSourceFolder() throws CoreException
	{
		synchronized (fPathLock)
		{
			// this block is synchronized as it may be called
			// from multiple threads and the entire body must be synchronized
			if (fSourceFolder == null)
			{
				// create the source project and the source folder for this
				// program run
				// the source folder is named the same name as the program's
				// result directory
				IWorkspace ws = ResourcesPlugin.getWorkspace();
				IWorkspaceRoot wsRoot = ws.getRoot();
				// A shared "sourceProject" is created and opened when missing. Each run gets a
				// folder in it with the same name as its results directory.
				IProject project = wsRoot.getProject("sourceProject"); //$NON-NLS-1$
				if (!project.exists())
				{
					project.create(null);
					project.open(null);
				}

				fSourceFolder = project.getFolder(getResultsName());

				// When sources are saved, the folder is a link to "src" under the results
				// directory on disk. Otherwise a plain workspace folder is created, and its
				// location serves as the source path.
				if (isSaveSource()) // link to the file system
				{
					fSourcePath = getResultsPath(true).append("src"); //$NON-NLS-1$
					mkPath(fSourcePath);
					fSourceFolder.createLink(fSourcePath, IResource.NONE, null); // linked resource
				}
				else
				{
					// create a real folder in the source path temporarily, we will
					// use the location of this folder instead of a real path
					if (!fSourceFolder.exists())
					{
						fSourceFolder.create(false, true, null);
					}
					fSourcePath = fSourceFolder.getLocation();
				}
			}
		}
		return fSourceFolder;
	}

	/**
	 * Get the real path to the sources
	 */
	public IPath getSourcePath() throws CoreException
	{
		synchronized (fPathLock)
		{
			// Calling getSourceFolder also sets fSourcePath.
			if (fSourceFolder == null)
			{
				getSourceFolder();
			}

			return fSourcePath;
		}
	}

	/**
	 * Get path to html or other report format
	 */
	public IPath getReportPath()
	{
		if (fReportPath == null)
		{
			fReportPath = getResultsPath(true).append("html"); //$NON-NLS-1$
			mkPath(fReportPath);
		}

		return fReportPath;
	}

	/*
	 * Create path if it doesn't exist.
	 */
	protected void mkPath(IPath path)
	{
		File file = path.toFile();
		if (file.exists())
		{
			return;
		}
		file.mkdirs();
	}

	/**
	 * Get the current results
	 * 
	 * @return the current results
	 */
	public CCCurrentResults getCurrentResults()
	{
		return fCurrentResults;
	}

	/**
	 * Set the current CC Results
	 * 
	 * @param currentResults
	 */
	public void setCurrentResults(CCCurrentResults currentResults)
	{
		fCurrentResults = currentResults;
	}

	/**
	 * Query if the coverage is Line based
	 * 
	 * @return true if line based coverage
	 */
	public boolean isLineLevel()
	{
		return fLevel.equals(COVERAGE_LEVEL.LINE);
	}

	/**
	 * Check if in function level coverage mode
	 * 
	 * @return true if function level coverage
	 */
	public boolean isFunctionLevel()
	{
		return fLevel.equals(COVERAGE_LEVEL.FUNCTION);
	}

	/**
	 * Check if in module level coverage mode
	 * 
	 * @return true if module level coverage
	 */
	public boolean isModuleLevel()
	{
		return fLevel.equals(COVERAGE_LEVEL.MODULE);
	}

	/**
	 * Get the time stamps indicator
	 * 
	 * @return true if timestamps
	 */
	public boolean isTimeStamps()
	{
		return fParams.isTimeStamps();
	}

	/**
	 * Get the zip results indicator
	 * 
	 * @return true if results are zipped
	 */
	public boolean isZipResults()
	{
		return fParams.isZipResults();
	}

	/**
	 * Get the zip results extension
	 * 
	 * @return the zip results extension
	 */
	public String getZipResultExtension()
	{
		return fParams.getZipResultExtension();
	}

	/**
	 * Get the ignore errors indicator
	 * 
	 * @return true if errors should be ignored
	 */
	public boolean isIgnoreError()
	{
		return fParams.isIgnoreError();
	}

	/**
	 * Get the save sources indicator
	 * 
	 * @return true if sources are being saved
	 */
	public boolean isSaveSource()
	{
		return fSaveSource;
	}

	/**
	 * Initialize the timer metrics
	 */
	public void initTimer()
	{
		fStartTime = System.currentTimeMillis();
		// Elapsed time starts equal to the start time.
		fElapsedTime = fStartTime;
	}

	/**
	 * Check if terminated
	 * 
	 * @return true if terminated
	 */
	public boolean isTerminated()
	{
		return fTerminated;
	}

	public void setTerminated(boolean terminated)
	{
		fTerminated = terminated;
	}

	/**
	 * Indicate that we're using debug tool
	 * 
	 * @return true if using debug tool
	 */
	public boolean isDT()
	{
		return fSession.isDebugTool();
	}

	/**
	 * Get the coverage level
	 * 
	 * @return the coverage level. right now it can be LINE, FUNCTION, MODULE
	 */
	public COVERAGE_LEVEL getLevel()
	{
		return fLevel;
	}

	/**
	 * Get a unique part name
	 * 
	 * @param name the original name
	 * @return a name usable for this run
	 */
	public String getUniquePartName(String name)
	{
		String rootPartName = CCUtilities.rootName(name);
		// Uniqueness is tracked on the root name, not the full name. The first part with a given
		// root keeps its name unchanged.
		boolean unique = fPartNames.add(rootPartName);
		if (unique)
		{
			return name;
		}

		// A repeated root gets "____" and a counter appended. For example, the second "A" becomes
		// "A____1" if the counter is still 1. The root of the new name is also recorded.
		StringBuilder tempName = new StringBuilder(name);
		tempName.append("____"); //$NON-NLS-1$
		tempName.append(getPartCount());
		fPartNames.add(CCUtilities.rootName(tempName.toString()));

		if (CCUtilities.fLogging)
		{
			CCUtilities.log(String.format("Original part name %s / Unique part name %s", name, tempName)); //$NON-NLS-1$
		}
		return tempName.toString();
	}

	/**
	 * Check if we have a session error
	 * 
	 * @return true if we have a session error
	 */
	public boolean isSessionError()
	{
		return fSessionError;
	}

	/**
	 * Set the session error indicator
	 */
	public void setSessionError()
	{
		fSessionError = true;
	}

	/**
	 * Set the session error message
	 */
	public void setSessionMessage(String message)
	{
		fSessionErrorMsg = message;
	}

	/**
	 * Get the session error message
	 */
	public String getSessionMessage()
	{
		return fSessionErrorMsg;
	}

	/**
	 * Query the attach mode
	 * 
	 * @return true to attach
	 */
	public boolean isAttach()
	{
		// Any value other than "true", in any letter case, means no attach.
		String value = fParams.getProperty("attach", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		return Boolean.parseBoolean(value);
	}

	/**
	 * Get the process path
	 * 
	 * @return the process path
	 */
	public String getProcessPath()
	{
		return fParams.getProperty("processPath"); //$NON-NLS-1$
	}

	/**
	 * Get the process id
	 * 
	 * @return the process id
	 */
	public String getProcessId()
	{
		return fParams.getProperty("processId"); //$NON-NLS-1$
	}

	/**
	 * Get the language
	 * 
	 * @return the language
	 */
	public byte getLanguage()
	{
		String value = fParams.getProperty("language", String.valueOf(1)); //$NON-NLS-1$
		// The language property is read as hexadecimal, so "1A" gives 26. Byte.parseByte accepts
		// at most "7F"; "80" or any non-hex text throws NumberFormatException. The default "1"
		// gives 1.
		return Byte.parseByte(value, 16);
	}

	/**
	 * Get the startup commands
	 * 
	 * @return startup commands
	 */
	public String getStartupCommands()
	{
		return fParams.getStartupCommands();
	}

	/**
	 * Get the testcase name for current run, possibly prefixed with previous testcase name for appended results.
	 * 
	 * @return testcase
	 */
	public String getTestCase()
	{
		String test = fParams.getTestCase();
		// The previous test case comes first, then a comma, then the current one. An empty
		// previous value is not prefixed.
		if (isPreviousResults() && !getPreviousResults().getPrevTestCase().isEmpty())
		{
			return getPreviousResults().getPrevTestCase() + "," + test;
		}
		else
		{
			return test;
		}
	}

	/**
	 * Get the tag name for current run, possibly prefixed with previous tag name for appended results.
	 * 
	 * @return tag
	 */
	public String getTag()
	{
		String tag = fParams.getTag();
		// Tags are combined the same way as test cases.
		if (isPreviousResults() && !getPreviousResults().getPrevTag().isEmpty())
		{
			return getPreviousResults().getPrevTag() + "," + tag;
		}
		else
		{
			return tag;
		}
	}

	/**
	 * Get the current results file
	 */
	public File getCoverageDataFile()
	{
		if (fCoverageDataFile == null)
		{
			fCoverageDataFile = getFile("clcoveragedata"); //$NON-NLS-1$
		}
		return fCoverageDataFile;
	}

	/**
	 * Get the metadata file containing the baseline
	 * 
	 * @return the metadata file
	 */
	public File getBaseLineFile()
	{
		if (fBaseLineFile == null)
		{
			fBaseLineFile = getFile("metadata"); //$NON-NLS-1$
		}
		return fBaseLineFile;
	}

	/**
	 * Get the file containing the component map
	 * 
	 * @return the component map file
	 */
	public File getComponentMapFile()
	{
		if (fComponentMapFile == null)
		{
			fComponentMapFile = getFile("componentMap"); //$NON-NLS-1$
		}
		return fComponentMapFile;
	}

	/**
	 * Create a file in the results path with the given extension
	 */
	private File getFile(String suffix)
	{
		IPath outputPath = getResultsPath(true);
		// The file is named after the results directory inside it. For example, results name "PGM"
		// with suffix "metadata" gives ".../PGM/PGM.metadata" when the output directory is not
		// forced.
		IPath filePath = outputPath.append(getResultsName()).addFileExtension(suffix);
		return filePath.toFile();
	}

	public boolean isDeleteResultsDir()
	{
		// A forced output directory is never deleted; the generated results directory always may
		// be.
		if (isForcedOutputDir())
		{
			return false;
		}
		else
		{
			// delete the resultsName directory
			return true;
		}
	}

	public boolean isForcedOutputDir()
	{
		return fParams.isForcedOutputDir();
	}

	/**
	 * Get the timeout
	 * 
	 * @return engine timeout
	 */
	public int getTimeout()
	{
		return fTimeout;
	}

	/**
	 * Determine if we are processing an iSeries program
	 * 
	 * @return true if iSeries debug target
	 */
	public boolean isISeries()
	{
		return fIsISeries;
	}

	/**
	 * Set the isiSeries flag
	 * @param flag the iSeries flag
	 */
	public void setISeries(boolean flag)
	{
		fIsISeries = flag;
	}

	/**
	 * Get the module event listener
	 * 
	 * @return the module event listener
	 */
	public IModuleEventListener getModuleEventListener()
	{
		return fModuleEventListener;
	}

	/**
	 * Get the item factory
	 * 
	 * @return the item factory
	 */
	public CCItemFactory getItemFactory()
	{
		return fItemFactory;
	}

	/**
	 * Set the item factory - used by iSeries to specialize the creation of source parts
	 * 
	 * @param factory the item factory
	 */
	public void setItemFactory(CCItemFactory factory)
	{
		fItemFactory = factory;
	}

	/**
	 * Load the per test case module list.
	 */
	private void initModuleList()
	{
		File moduleList;
		try
		{
			moduleList = fParams.getModuleListFile();
			if (moduleList == null)
			{
				return;
			}
		}
		catch (CCParams.CCParseException e)
		{
			CCUtilities.log(e);
			return;
		}

		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(moduleList), Charset.defaultCharset()));
		}
		catch (FileNotFoundException e)
		{
			CCUtilities.log(e);
			return;
		}

		while (true)
		{
			try
			{
				String line = reader.readLine();
				if (line == null)
				{
					break;
				}

				// Module names may be spread over several lines and separated by commas.
				// StringTokenizer drops empty tokens.
				StringTokenizer st = new StringTokenizer(line, ","); //$NON-NLS-1$
				while (st.hasMoreElements())
				{
					fCurrentResults.addModuleList(st.nextToken());
				}
			}
			catch (IOException e)
			{
				CCUtilities.log(e);
				break;
			}
		}

		try
		{
			reader.close();
		}
		catch (IOException e)
		{
			CCUtilities.log(e);
		}
	}

	/**
	 * Check if the RC is a session ending RC
	 * 
	 * @return true if RC ends the session
	 */
	public boolean isSessionEndingRC(int rc)
	{
		// Arrays.binarySearch only gives correct answers on a sorted array, so any codes added to
		// fSessionEndingRC must keep it in ascending order, or a listed code can be reported as
		// not session ending.
		if (Arrays.binarySearch(fSessionEndingRC, rc) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Query whether HTML report generation is requested
	 * 
	 * @return true to generate HTML report
	 */
	public boolean isGenerateHTMLReport()
	{
		return fParams.getProperty("ccGenerateHtml", false); //$NON-NLS-1$
	}

	/**
	 * Query whether PDF report generation is requested
	 * 
	 * @return true to generate PDF report
	 */
	public boolean isGeneratePDFReport()
	{
		return fParams.getProperty("ccGeneratePDF", false); //$NON-NLS-1$
	}

	/**
	 * Determine the CC properties file path
	 */
	public String getCCPropertiesFilePath()
	{
		IPath outputPath = getResultsPath(true);
		if (isZipResults())
		{
			// With zipped results the properties file goes in the parent of the results directory.
			outputPath = outputPath.removeLastSegments(1);
		}

		// The name is a dot, the results name, and ".properties"; for example ".PGM.properties".
		IPath filePath = outputPath.append("." + getResultsName()).addFileExtension("properties"); //$NON-NLS-1$ //$NON-NLS-2$
		return filePath.toOSString();
	}

	/**
	 * Get the parser for a particular language
	 * 
	 * @param languageID id of the language
	 * @return the parser, or null if none is registered
	 */
	public ICCLanguageParser getParser(int languageID)
	{
		if (fParsers == null)
		{
			// The map is built once per CCData, even if every element fails. A parser that cannot
			// be created is logged and skipped, and the registry is not read again.
			fParsers = new HashMap<String, ICCLanguageParser>();

			// Read the registered parsers keyed by file extension
			IExtensionPoint extensionPoint = RegistryFactory.getRegistry().getExtensionPoint(
					"com.ibm.debug.pdt.codecoverage.core.codeCoverageLanguageParsers"); //$NON-NLS-1$

			IConfigurationElement[] elements = extensionPoint.getConfigurationElements();
			for (IConfigurationElement element : elements)
			{
				try
				{
					ICCLanguageParser parser = (ICCLanguageParser) element.createExecutableExtension("parserClass"); //$NON-NLS-1$

					IConfigurationElement[] languageElements = element.getChildren();

					for (IConfigurationElement languageElement : languageElements)
					{
						String fileExtension = languageElement.getAttribute("fileExtension"); //$NON-NLS-1$
						// A later registration for the same file extension replaces an earlier
						// one. One parser instance is shared by every extension listed under its
						// element.
						fParsers.put(fileExtension, parser);
					}
				}
				catch (CoreException e)
				{
					CCUtilities.log(e);
				}
			}
		}

		String[] extensions = Language.getExtensions(languageID);

		for (String extension : extensions)
		{
			// The first character of each language extension is dropped before lookup, so registry
			// keys must be written without it. Extensions are tried in the order Language returns
			// them, and the first one with a registered parser wins.
			ICCLanguageParser parser = fParsers.get(extension.substring(1));
			if (parser != null)
			{
				return parser;
			}
		}
		return null;
	}

	/**
	 * Get the timing log
	 * 
	 * @return the timing log
	 */
	public CCTimingLog getTimingLog()
	{
		if (fTimingLog == null)
		{
			fTimingLog = new CCTimingLog();
		}
		return fTimingLog;
	}

	/**
	 * Set the elapsed time property.
	 * 
	 * @param elapsedTime to set
	 */
	public void setElapsedTime(long elapsedTime)
	{
		fParams.setProperty("elapsedTime", Long.toString(elapsedTime)); //$NON-NLS-1$
	}

	/**
	 * Get the elapsed time property.
	 * 
	 * @return the elapsed time
	 */
	public long getElapsedTime()
	{
		// The elapsed time is stored as text in the parameters; 0 is returned when it is absent.
		return fParams.containsKey("elapsedTime") ? Long.parseLong(fParams.getProperty("elapsedTime")) : 0; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Get the EPDC_Engine version
	 * 
	 * @return EPDC version as String
	 */
	public String getEngineVersion()
	{
		return fEngineVersion;
	}

	/**
	 * Get the Code Coverage plugin version
	 * 
	 * @return Plugin version as String
	 */
	public String getPluginVersion()
	{
		return fPluginVersion;
	}

	/**
	 * Query whether the report format is HTML
	 * 
	 * @return true if the report format is HTML
	 */
	public boolean isReportFormatHTML()
	{
		return fParams.isReportFormatHTML();
	}

	/**
	 * @return Returns the fPreferredViewInfo.
	 */
	public ViewInformation getPreferredViewInfo()
	{
		return fPreferredViewInfo;
	}
}
