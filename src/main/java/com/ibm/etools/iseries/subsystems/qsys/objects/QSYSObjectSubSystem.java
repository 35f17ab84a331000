package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.comm.ISeriesPDMPatternMatch;
import com.ibm.etools.iseries.comm.ISeriesSQLSyntaxCheckStatement;
import com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesFieldFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesLibraryFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectTypeAttr;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectTypeAttrList;
import com.ibm.etools.iseries.comm.filters.ISeriesRecordFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesSplfFilterString;
import com.ibm.etools.iseries.comm.interfaces.IISeriesHostKeyField;
import com.ibm.etools.iseries.comm.interfaces.IISeriesHostRecordDevice;
import com.ibm.etools.iseries.comm.interfaces.IISeriesSQLStatementHeader;
import com.ibm.etools.iseries.comm.interfaces.ISeriesFileOverrideInformation;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostListSpoolFileFactory;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostObjectLock;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostProcedure;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostProcedureBasic;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServicePlugin;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFactory;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileFieldFactory;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormatFactory;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSModule;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSProgramBase;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.services.qsys.internal.QSYSProgramInformation;
import com.ibm.etools.iseries.services.qsys.objects.QSYSObjectService;
import com.ibm.etools.iseries.subsystems.qsys.QSYSAbstractSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiAbsoluteName;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.api.ISeriesMessage;
import com.ibm.etools.iseries.subsystems.qsys.cache.CacheManager;
import com.ibm.etools.iseries.subsystems.qsys.cache.CacheManagerFactory;
import com.ibm.etools.iseries.subsystems.qsys.cache.IBMiCacheUtil;
import com.ibm.etools.iseries.subsystems.qsys.cache.IQSYSCacheManager;
import com.ibm.etools.iseries.subsystems.qsys.cache.QSYSObjectCacheHandler;
import com.ibm.etools.iseries.subsystems.qsys.comm.WaitForTimeout;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilterString;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IProperty;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.core.subsystems.ICacheManager;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.view.ISystemTree;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is responsible for logical operations on remote objects.
 */
public class QSYSObjectSubSystem extends QSYSAbstractSubSystem implements IQSYSObjectSubSystem 
{
	public static String copyright = "\u00a9 Copyright IBM Corp 2008.";

	/**
	 * The one service instance, created in the constructor; every live host call in this class
	 * goes through it, and it also holds the CCSID mapping string set by
	 * setCCSIDMappingsForService.
	 */
	private QSYSObjectService service;
	/**
	 * Element factory handed to the service for libraries, objects, members and message
	 * descriptions, so the listed elements are built as this plugin's remote model objects.
	 */
	private IQSYSFactory factory = null;
	/**
	 * Handed to the service for record formats and also for database fields in listDatabaseFields,
	 * which passes this factory rather than fieldFactory.
	 */
	private IQSYSFileRecordFormatFactory recordFactory = null;
	/**
	 * Used only when a field filter string is resolved in internalResolveFilterString.
	 */
	private IQSYSFileFieldFactory fieldFactory = null;
	/**
	 * Used only when a spool file filter string is resolved in internalResolveFilterString.
	 */
	private ISeriesHostListSpoolFileFactory spoolFactory = null;
	
	/**
	 * Name of the property set on this subsystem that stores the CCSID mapping string;
	 * INITIAL_LIB_CCSID_MAPPING below is the key inside that set.
	 */
	private static String OBJECT_SUBSYSTEM_VARS = "ObjectSubSystemVars"; //$NON-NLS-1$
	private static String INITIAL_LIB_CCSID_MAPPING = "CCSIDMappings"; //$NON-NLS-1$

	/**
	 * Filled lazily by getCacheHandler; the methods below read it through that accessor so it is
	 * never used before it is created.
	 */
	private QSYSObjectCacheHandler cacheHandler;
	/**
	 * Filled lazily by the synchronized getCacheManager; the other methods fetch the per-host
	 * manager from CacheManagerFactory directly instead of reading this field.
	 */
	private ICacheManager cacheManager;

	/**
	 * Shared marker stored in the cache to record that a file has no override; getFileOverride
	 * recognises it on reload by its empty file-used value and returns null for it.
	 */
	private static final ISeriesFileOverrideInformation EMPTY_OVERRIDE = new ISeriesFileOverrideInformation();
	/**
	 * One context shared by every element this subsystem hands out; elements reach back to this
	 * subsystem through it, for example copyMember reads each member's host name via
	 * getRemoteObjectContext().getObjectSubsystem().
	 */
	private IRemoteObjectContext context;
	
	/**
	 * Constructor.
	 */
	protected QSYSObjectSubSystem(IHost host, IConnectorService connectorService)
	{
		super(host, connectorService);
		// These empty values must be in place before getFileOverride saves EMPTY_OVERRIDE, because
		// a reloaded override whose file-used value is the empty string is read back as no
		// override at all.
		EMPTY_OVERRIDE.setFileUsed(""); //$NON-NLS-1$
		EMPTY_OVERRIDE.setLibraryUsed(""); //$NON-NLS-1$
		EMPTY_OVERRIDE.setMemberUsed(""); //$NON-NLS-1$
		EMPTY_OVERRIDE.setOverrideType(""); //$NON-NLS-1$
		// The connector service must implement IToolboxSessionProvider; any other type fails here
		// with a ClassCastException when the subsystem is built.
		service = new QSYSObjectService((IToolboxSessionProvider)connectorService);
		// The context wraps this subsystem, so it is built once here and the same instance is
		// handed to every returned element.
		context = new RemoteObjectContext(this);
		factory = new QSYSRemoteFactory();
		recordFactory = new QSYSRemoteFileRecordFormatFactory();
		fieldFactory = new QSYSRemoteFileFieldFactory();
		spoolFactory = new ISeriesHostListSpoolFileFactory();
	}
	
	/**
	 * Runs the base initialization first, then loads the view adapter and pushes the stored or
	 * default CCSID mapping into the service so that mapCCSID works before setCCSIDMappings is
	 * ever called.
	 */
	public void initializeSubSystem(IProgressMonitor monitor) throws SystemMessageException
	{
		super.initializeSubSystem(monitor);
		// Make sure the view element adapter for remote libraries is loaded.
		Platform.getAdapterManager().loadAdapter(new QSYSRemoteLibrary(), "org.eclipse.rse.ui.view.ISystemViewElementAdapter");

		// getCCSIDMappings may create the property set from the preference default on this first
		// call, so the mapping is persisted from then on.
		setCCSIDMappingsForService(getCCSIDMappings());
	}
	

	/**
	 * Shorthand for the full variant with additionalDetails false and checkCache false; a
	 * DETAILS(*ALL) suffix in the string still turns details on.
	 */
	public Object[] internalResolveFilterString(String filterString, IProgressMonitor monitor) 
	throws InvocationTargetException, InterruptedException
	{
		return internalResolveFilterString(filterString, false, monitor, false);
	}
	public Object[] internalResolveFilterString(String filterString, boolean additionalDetails, IProgressMonitor monitor) 
	throws InvocationTargetException, InterruptedException
	{
		return internalResolveFilterString(filterString, additionalDetails, monitor, false);
	}
	/**
	 * Resolves one filter string to remote elements: a cache lookup (forced when offline), then a
	 * live listing chosen by the filter-string class, with errors folded into the result array,
	 * cancellation rethrown, context attached and the results cached. Returns null when the filter
	 * kind is not one of the six handled classes.
	 */
	public Object[] internalResolveFilterString(String filterString, boolean additionalDetails, IProgressMonitor monitor, boolean checkCache) 
	throws InvocationTargetException, InterruptedException
	{
		// Lookup and listing use the stripped string, but the results are cached at the end under
		// the original filterString, flag included.
		String realFilterString = filterString;
		// A missing monitor is replaced so the service calls and the cancel check below can use it
		// directly.
		if (monitor == null)
		{
			monitor = new NullProgressMonitor();
		}
		// A trailing DETAILS(*ALL) flag turns on additional details and is stripped from the filter string.
		if (!isBriefFilterString(filterString))
		{
			additionalDetails = true;
			realFilterString = stripFilterStringAdditionalFlag(filterString);
		}

		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		
		// Offline or default is to check the cache first.
		if (checkCache || cacheManager.isCheckCacheFirst() || isOffline() || cacheManager.isRestoreFromMemento())
		{
			Object[] results = resolveFilterStringFromCache(realFilterString, additionalDetails, isOffline());
			if (results != null) {
				return results;
			}
			else if (isOffline()) {
				return new Object[]{new SystemMessageObject(new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFC3020", IStatus.ERROR, QSYSResources.MSG_COMM_CACHE_NOT_AVAILABLE, QSYSResources.MSG_COMM_CACHE_NOT_AVAILABLE_DETAILS), 2, null)};
			}
		}

		// Declared outside the try so the finally block can stop the timer however the method
		// exits.
		WaitForTimeout timeout = null; 
			
		try
		{
			// Connection failures surface as SystemMessageException and are wrapped into
			// InvocationTargetException by the catch at the end.
			verifyConnected(monitor, true);
			IPreferenceStore prefStore = ToolboxConnectorServicePlugin.getDefault().getPreferenceStore();
			// The preference is stored as a string; a missing or empty value parses as false,
			// which sends the first call into the reset branch below.
			boolean waitTimeReset = Boolean.parseBoolean(prefStore.getString("com.ibm.etools.iseries.connectorservice.waitTimeoutWarningReset"));
			int waitTime = 0;
		
			// Make sure the timeout warning value is reset.
			if (waitTimeReset == false) {
				prefStore.setValue("com.ibm.etools.iseries.connectorservice.waitTimeoutWarningReset", true);
				prefStore.setValue("com.ibm.etools.iseries.connectorservice.waitTimeoutWarning", 0);
			}
			else {
				waitTime = Integer.parseInt(prefStore.getString("com.ibm.etools.iseries.connectorservice.waitTimeoutWarning"));
			}
			// Only a positive time starts the warning timer; for example a stored value of 30
			// creates and starts a WaitForTimeout with 30.
			if (waitTime > 0) {
				timeout = new WaitForTimeout(false, this, waitTime);
				timeout.start();
			}
			Object[] results = null;
			try
			{
				// The parsed object's class picks exactly one listing call; if none of the
				// instanceof tests match, results stays null and the method returns null after the
				// cancel check.
				ISeriesAbstractFilterString fsObj = ISeriesAbstractFilterString.createFilterStringObject(realFilterString);
				if (fsObj instanceof ISeriesLibraryFilterString)
				{
					// Libraries, objects and members are built with the general factory and honour
					// additionalDetails; records, fields and spool files below ignore it.
					results = service.listLibraries((ISeriesLibraryFilterString)fsObj, getQSYSFactory(), additionalDetails, monitor);
					
				} else if (fsObj instanceof ISeriesObjectFilterString) {		 
	
					results = service.listObjects((ISeriesObjectFilterString)fsObj, getQSYSFactory(), additionalDetails, monitor);
				}
				else if(fsObj instanceof ISeriesMemberFilterString)
				{
					results = service.listMembers((ISeriesMemberFilterString)fsObj, getQSYSFactory(), additionalDetails, monitor);
				}
				else if (fsObj instanceof ISeriesRecordFilterString) {				
					results = service.listRecords( (ISeriesRecordFilterString)fsObj, getQSYSRecordFactory(), monitor );
				} 
				else if (fsObj instanceof ISeriesFieldFilterString) {				
					results = service.listFields( (ISeriesFieldFilterString)fsObj, getQSYSFieldFactory(), monitor );
				}
				else if (fsObj instanceof ISeriesSplfFilterString) {				
					results = service.listSpoolFiles( (ISeriesSplfFilterString)fsObj, spoolFactory, monitor );
				} 
			}			
			catch(SystemMessageException e)
			{
				// When the listing call itself throws, results was never assigned, so the array
				// built here holds just the converted message, for example one element; the copy
				// loop only runs if results was already set.
				SystemMessageObject systemMessageObject = processListRetrieveError(e, realFilterString);
				int resultSize = results == null ? 1 : results.length+1;
				Object[] results2 = new Object[resultSize];
				if (results != null)
				{
					for (int i = 0;i < results.length;i++)
					{
						results2[i] = results[i]; 
					}
					results2[results.length] = systemMessageObject;
				}
				else
				{
					results2[0] = systemMessageObject;
				}
				results = results2;
			}
			// Stops the timer as soon as listing ends so no warning fires during the
			// post-processing; the finally block repeats this for exits by exception.
			if (timeout != null) {
				timeout.setDone(true);
			}

			// Cancellation is checked after listing, so a cancelled run discards whatever was
			// listed and reaches the caller as the InterruptedException rethrown below.
			if (monitor != null && monitor.isCanceled())
			{
				throw new InterruptedException();
			}
			if (results == null) return null;
			for (int i = 0; i < results.length; i++)
			{
				// Elements that are not context providers, such as an appended
				// SystemMessageObject, pass through unchanged.
				if (results[i] instanceof IRemoteObjectContextProvider)
				{
					((IRemoteObjectContextProvider)results[i]).setRemoteObjectContext(context);
				}
			}
			// The whole array is cached, including any error message object appended above.
			getCacheHandler().cacheFilterStringResults(filterString, results, additionalDetails);
			return results;
		}
		catch (SystemMessageException e)
		{
			throw new InvocationTargetException(e);
		}
		catch (InterruptedException e)
		{
			// Rethrown unwrapped so callers see cancellation as cancellation; this catch must come
			// before the generic Exception catch, which would otherwise wrap it.
			throw e;
		}
		catch (Exception exc)
		{
			throw new InvocationTargetException(exc);
		}
		finally {
			if (timeout != null) {
				timeout.setDone(true);
			}
		}
	}
	/**
	 * Variant that also supplies the parent object being expanded.
	 * Verifies the connection and parses the filter string, but lists nothing.
	 */
	public Object[] internalResolveFilterString(Object parent, String filterString, IProgressMonitor monitor) 
		throws InvocationTargetException, InterruptedException 
	{        
		// Only verifies the connection and parses the stripped filter string; the parsed object is
		// discarded and null is returned whatever the filter string holds.
		try {
			verifyConnected(monitor, true);
			String realFilterString;
			if (!isBriefFilterString(filterString))
			{
				realFilterString = stripFilterStringAdditionalFlag(filterString);
			}
			else
			{
				realFilterString = filterString;
			}
			ISeriesAbstractFilterString.createFilterStringObject(realFilterString);
			return null;
		} catch (SystemMessageException e) {
			// Unlike the three-argument variants, a SystemMessageException here becomes an
			// InterruptedException carrying its localized message.
			throw new InterruptedException(e.getLocalizedMessage());
		} catch (Exception exc) {
			throw new InvocationTargetException(exc);
		}
	}
	
	protected IQSYSFactory getQSYSFactory()
	{
		return factory;
	}
	
	private IQSYSFileRecordFormatFactory getQSYSRecordFactory()
	{
		return recordFactory;
	}

	private IQSYSFileFieldFactory getQSYSFieldFactory()
	{
		return fieldFactory;
	}

	protected boolean isBriefFilterString(String filterString)
	{
		String[] tokens = filterString.split(" "); //$NON-NLS-1$
		int tokenNumber = tokens.length;
		if (tokenNumber > 0)
		{
			if (tokens[tokenNumber - 1].equals("DETAILS(*ALL)")) //$NON-NLS-1$
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Strip off the details flag.
	 */
	protected String stripFilterStringAdditionalFlag(String filterString)
	{
		int index = filterString.lastIndexOf("DETAILS(*ALL)"); //$NON-NLS-1$
		if (index > 0)
		{
			return filterString.substring(0, index).trim();
		}
		else
		{
			return filterString;
		}
	}

	/**
	 * The three name-list methods go straight to the host after verifying the connection; they
	 * never read or write the cache.
	 */
	public String[] listObjectNames(String library, String nameFilter, String[] typeFilters, IProgressMonitor monitor) throws SystemMessageException, InterruptedException
	{
		verifyConnected(monitor, true);
		return service.listObjectNames(library, nameFilter, typeFilters, monitor);
	}
	
	public String[] listLibraryNames(String nameFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException
	{
		verifyConnected(monitor, true);
		return service.listLibraryNames(nameFilter, monitor);		
	}

	public String[] listMemberNames(String library, String file, String nameFilter, String[] typeFilters, IProgressMonitor monitor) throws SystemMessageException, InterruptedException
	{
		verifyConnected(monitor, true);
		return service.listMemberNames(library, file, nameFilter, typeFilters, monitor);		
	}

	public IQSYSDatabaseFileRecordFormat getDatabaseFileRecord(IQSYSDatabaseFile file, IProgressMonitor monitor) throws SystemMessageException, InterruptedException
	{
		// "*FIRST" is passed as the record format name when the caller does not name one.
		return getDatabaseFileRecord(file, "*FIRST", monitor); //$NON-NLS-1$
	}
	public IQSYSDatabaseFileRecordFormat getDatabaseFileRecord(IQSYSDatabaseFile file, String record, IProgressMonitor monitor) throws SystemMessageException, InterruptedException
	{
		return getDatabaseFileRecord(file, record, monitor, false);
	}
	/**
	 * Offline, a cached record format is returned if present; then a fresh cached copy is used
	 * when the caller or manager asks; otherwise the host is queried. In every path the returned
	 * format gets its parent file and the shared context before it leaves.
	 */
	public IQSYSDatabaseFileRecordFormat getDatabaseFileRecord(IQSYSDatabaseFile file, String record, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException
	{
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		IQSYSDatabaseFileRecordFormat fileRecord;

		if (isOffline())
		{
			fileRecord = getCacheHandler().loadDatabaseFileRecord(file, record);
			if (fileRecord != null)
			{
				fileRecord.setParent(file);
				((IRemoteObjectContextProvider)fileRecord).setRemoteObjectContext(context);
				return fileRecord;
			}
			// Reached only offline with nothing cached; if cacheNotAvailable returns, the method
			// carries on to the cache-first check and the live call.
			CacheManager.cacheNotAvailable();
		}
	
		if (checkCache || cacheManager.isCheckCacheFirst())
		{
			// A cached entry is used only if its file is not older than the handler's invalid
			// interval; an out-of-date entry is skipped even though it exists.
			String location = getCacheHandler().getDatabaseFileRecordLocation(file);
			if (!IBMiCacheUtil.cacheFileOutOfDate(location, getCacheHandler().getInvalidInterval())) 
			{
				fileRecord = getCacheHandler().loadDatabaseFileRecord(file, record);
				if (fileRecord != null) 
				{
					fileRecord.setParent(file);
					((IRemoteObjectContextProvider)fileRecord).setRemoteObjectContext(context);
					return fileRecord;
				}
			}
		}

		verifyConnected(monitor, true);
		fileRecord = service.getDatabaseFileRecord(file, record, getQSYSRecordFactory(), monitor);
		if (fileRecord != null)
		{
			// Links the format to the file passed in, so the caller's file object becomes its
			// parent.
			fileRecord.setParent(file);
			((IRemoteObjectContextProvider)fileRecord).setRemoteObjectContext(context);
		}
		// Saved whatever the service returned, including null.
		getCacheHandler().saveDatabaseFileRecord(file, record, fileRecord);		
		return fileRecord;		
	}

	public IQSYSDatabaseField[] listDatabaseFields(IQSYSFileRecordFormat record, IProgressMonitor monitor) throws SystemMessageException, InterruptedException
	{
		// "*" is passed as the field filter when none is given.
		return listDatabaseFields(record, "*", monitor); //$NON-NLS-1$
	}
	public IQSYSDatabaseField[] listDatabaseFields(IQSYSFileRecordFormat record, String fieldFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException
	{
		return listDatabaseFields(record, fieldFilter, monitor, false);
	}
	/**
	 * Same three-stage order as getDatabaseFileRecord, but an empty field array counts as a miss
	 * both on load and on save, so an empty list is never cached and is fetched from the host
	 * every time.
	 */
	public IQSYSDatabaseField[] listDatabaseFields(IQSYSFileRecordFormat record, String fieldFilter, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException
	{
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		IQSYSDatabaseField[] fields;
		if (isOffline()) 
		{
			fields = getCacheHandler().loadDatabaseFields(record, fieldFilter);
			if (fields != null)
			{
				if (fields.length > 0)
				{
					for (int i = 0; i < fields.length; i++)
					{
						((IRemoteObjectContextProvider)fields[i]).setRemoteObjectContext(context);
					}
					return fields;
				}
			}
			CacheManager.cacheNotAvailable();
		}

		if (checkCache || cacheManager.isCheckCacheFirst())
		{
			String location = getCacheHandler().getDatabaseFieldLocation(record);
			if (!IBMiCacheUtil.cacheFileOutOfDate(location, getCacheHandler().getInvalidInterval())) 
			{
				fields = getCacheHandler().loadDatabaseFields(record, fieldFilter);
				if (fields != null) 
				{
					if (fields.length > 0)
					{
						for (int i = 0; i < fields.length; i++)
						{
							((IRemoteObjectContextProvider)fields[i]).setRemoteObjectContext(context);
						}
						return fields;
					}
				}
			}
		}
		
		verifyConnected(monitor, true);
		// The record format factory builds the field elements here; fieldFactory is not used on
		// this path.
		fields = service.listDatabaseFields(record, fieldFilter, getQSYSRecordFactory(), monitor);

		if (fields != null)
		{
			for (int i = 0; i < fields.length; i++)
			{
				((IRemoteObjectContextProvider)fields[i]).setRemoteObjectContext(context);
			}
		}
		if (fields != null && fields.length > 0) {
			getCacheHandler().saveDatabaseFields(record, fieldFilter, fields);
		}
		
		return fields;
	}
	
	public IQSYSMessageDescription[] listMessageDescriptions(IQSYSMessageFile file, IProgressMonitor monitor) throws SystemMessageException, InterruptedException
	{
		// "*" is passed as the message id filter when none is given.
		return listMessageDescriptions(file, "*", monitor); //$NON-NLS-1$
	}
	public IQSYSMessageDescription[] listMessageDescriptions(IQSYSMessageFile file, String msgID, IProgressMonitor monitor) throws SystemMessageException, InterruptedException
	{
		return listMessageDescriptions(file, msgID, monitor, false);
	}
	/**
	 * Offline cache, fresh cache and then a third cache stage that also covers memento restore
	 * without any age check, before the live call. Unlike fields, a cached empty array is a hit; a
	 * null service result is returned without caching.
	 */
	public IQSYSMessageDescription[] listMessageDescriptions(IQSYSMessageFile file, String msgID, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException
	{
		// Captured once and used by the third cache stage and its offline notice.
		boolean offline = isOffline();
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		IQSYSMessageDescription[] msgs;

		if (isOffline())
		{
			msgs = getCacheHandler().loadMessageDescriptions(file, msgID, isOffline());
			if (msgs != null)
			{
				for (int i = 0; i < msgs.length; i++)
				{
					((IRemoteObjectContextProvider)msgs[i]).setRemoteObjectContext(context);
				}
				return msgs;
			}
			CacheManager.cacheNotAvailable();
		}
		
		if (checkCache || cacheManager.isCheckCacheFirst())
		{
			String location = getCacheHandler().getMessageFileLocation(file);
			if (!IBMiCacheUtil.cacheFileOutOfDate(location, getCacheHandler().getInvalidInterval())) 
			{
				msgs = getCacheHandler().loadMessageDescriptions(file, msgID, isOffline());
				if (msgs != null) 
				{
					for (int i = 0; i < msgs.length; i++)
					{
						((IRemoteObjectContextProvider)msgs[i]).setRemoteObjectContext(context);
					}
					return msgs;
				}
			}
		}
		
		// Runs even when the age-checked stage above skipped an out-of-date entry, so with
		// check-cache-first an old cached list is still returned here before the host is asked.
		if (offline || checkCache || cacheManager.isCheckCacheFirst() || cacheManager.isRestoreFromMemento())
		{
			msgs = getCacheHandler().loadMessageDescriptions(file, msgID, isOffline());
			if (msgs != null) 
			{
				for (int i = 0; i < msgs.length; i++)
				{
					((IRemoteObjectContextProvider)msgs[i]).setRemoteObjectContext(context);
				}
				return msgs;
			}
			if (offline) 
			{
				CacheManager.cacheNotAvailable();
			}
		}
		
		verifyConnected(monitor, true);
		msgs =  service.listMessageDescriptions(file, msgID, getQSYSFactory(), monitor);
		if (msgs != null) 
		{
			for (int i = 0; i < msgs.length; i++)
			{
				((IRemoteObjectContextProvider)msgs[i]).setRemoteObjectContext(context);
			}
		}
		else 
		{
			return msgs; // Not saved in cache.
		}
		
		getCacheHandler().saveMessageDescriptions(file, msgID, msgs);
		return msgs;
	}

	/**
	 * Returns the first QSYSCommandSubSystem registered for this host, or null when there is none;
	 * the copy and move methods hand that result straight to the command handler.
	 */
	public QSYSCommandSubSystem getQSYSCommandSubSystem() {
		IHost host = getHost();
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
		ISubSystem[] sses = sr.getSubSystems(host);
		for (int i = 0; i < sses.length; i++) {
			if (sses[i] instanceof QSYSCommandSubSystem) {
				QSYSCommandSubSystem subSystem = (QSYSCommandSubSystem)sses[i];
				return subSystem;
			}
		}
		return null;
	}
	
	/**
	 * Copies a library through the command handler. Return codes 0 and -99 both leave ok true; any
	 * other code, for example 1, shows the handler's return message if it has one and makes the
	 * method return false.
	 */
	public boolean copyLibrary(Shell shell, IQSYSLibrary srcLibrary, String newName,
			  boolean processCmdLineParm, IProgressMonitor monitor) throws Exception {
		boolean ok = true;
		QSYSNfsCommandHandler as400NfsCommandHandler = new QSYSNfsCommandHandler(shell, getQSYSCommandSubSystem());
		
		int iReturnCode = as400NfsCommandHandler.copyLib (srcLibrary.getName(), newName, processCmdLineParm, monitor);
		if (iReturnCode != -99 && iReturnCode != 0 ) {
			ISeriesMessage msg = as400NfsCommandHandler.getReturnMsg();
			if( msg != null) {
				msg.displaySystemMessage(shell);
			}
			ok = false;
		}
		
		return ok;
	}
	
	/**
	 * Same return-code rule as copyLibrary; this call passes null instead of a progress monitor.
	 */
	public boolean copyObject(Shell shell, IQSYSObject srcObject, IQSYSLibrary tgtLibrary, String newName,
			boolean processCmdLineParm) throws Exception {
		boolean ok = true;
		QSYSNfsCommandHandler as400NfsCommandHandler = new QSYSNfsCommandHandler(shell, getQSYSCommandSubSystem());
		
		int iReturnCode = as400NfsCommandHandler.copyObj(srcObject.getLibrary(), srcObject.getName(), srcObject.getType(), tgtLibrary.getName(), newName, processCmdLineParm, null);
		if (iReturnCode != -99 && iReturnCode != 0 ) {
			ISeriesMessage msg = as400NfsCommandHandler.getReturnMsg();
			if( msg != null) {
				msg.displaySystemMessage(shell);
			}
			ok = false;
		}
		
		return ok;
	}
	
	public boolean moveObject(Shell shell, IQSYSObject srcObject, IQSYSLibrary tgtLibrary, String newName,
			boolean processCmdLineParm) throws Exception {
		boolean ok = true;
		QSYSNfsCommandHandler as400NfsCommandHandler = new QSYSNfsCommandHandler(shell, getQSYSCommandSubSystem());
		
		int iReturnCode = as400NfsCommandHandler.moveObj(srcObject.getLibrary(), srcObject.getName(), srcObject.getType(), tgtLibrary.getName(), newName, processCmdLineParm, null);
		if (iReturnCode != -99 && iReturnCode != 0 ) {
			ISeriesMessage msg = as400NfsCommandHandler.getReturnMsg();
			if( msg != null) {
				msg.displaySystemMessage(shell);
			}
			ok = false;
		}
		
		return ok;
	}
	
	/**
	 * A source-file target passes true for the first boolean flag and any other target passes
	 * false; each side's host name is read through that element's own context, so both elements
	 * must implement IRemoteObjectContextProvider or the casts fail.
	 */
	public boolean copyMember(Shell shell, IQSYSMember srcMember, IQSYSObject tgtFile, String newName,
			boolean processCmdLineParm) throws Exception {
		boolean ok = true;
		QSYSNfsCommandHandler as400NfsCommandHandler = new QSYSNfsCommandHandler(shell, getQSYSCommandSubSystem());
		int iReturnCode;
		if (tgtFile instanceof IQSYSSourceFile) {
			iReturnCode = as400NfsCommandHandler.copyMbr(srcMember.getLibrary(), srcMember.getFile(), srcMember.getName(), 
					((IRemoteObjectContextProvider)srcMember).getRemoteObjectContext().getObjectSubsystem().getHostName(), 
					tgtFile.getLibrary(), tgtFile.getName(), newName, 
					((IRemoteObjectContextProvider)tgtFile).getRemoteObjectContext().getObjectSubsystem().getHostName(),
					true, processCmdLineParm, true);
		}
		else {
			iReturnCode = as400NfsCommandHandler.copyMbr(srcMember.getLibrary(), srcMember.getFile(), srcMember.getName(), 
					((IRemoteObjectContextProvider)srcMember).getRemoteObjectContext().getObjectSubsystem().getHostName(), 
					tgtFile.getLibrary(), tgtFile.getName(), newName, 
					((IRemoteObjectContextProvider)tgtFile).getRemoteObjectContext().getObjectSubsystem().getHostName(),
					false, processCmdLineParm, true);		
		}
		if (iReturnCode != -99 && iReturnCode != 0 ) {
			ISeriesMessage msg = as400NfsCommandHandler.getReturnMsg();
			if( msg != null) {
				msg.displaySystemMessage(shell);
			}
			ok = false;
		}
		
		return ok;
		
	}
	
	/**
	 * Same structure as copyMember with the source-file flag chosen the same way, but moveMbr
	 * takes no trailing boolean; the return code rule matches the copy methods.
	 */
	public boolean moveMember(Shell shell, IQSYSMember srcMember, IQSYSObject tgtFile, String newName,
			boolean processCmdLineParm) throws Exception {
		
		boolean ok = true;
		QSYSNfsCommandHandler qsysNfsCommandHandler = new QSYSNfsCommandHandler(shell, getQSYSCommandSubSystem());
		int iReturnCode;
		if (tgtFile instanceof IQSYSSourceFile) {
			iReturnCode = qsysNfsCommandHandler.moveMbr(srcMember.getLibrary(), srcMember.getFile(), srcMember.getName(), 
					((IRemoteObjectContextProvider)srcMember).getRemoteObjectContext().getObjectSubsystem().getHostName(), 
					tgtFile.getLibrary(), tgtFile.getName(), newName, 
					((IRemoteObjectContextProvider)tgtFile).getRemoteObjectContext().getObjectSubsystem().getHostName(),
					true, processCmdLineParm);
		}
		else {
			iReturnCode = qsysNfsCommandHandler.moveMbr(srcMember.getLibrary(), srcMember.getFile(), srcMember.getName(), 
					((IRemoteObjectContextProvider)srcMember).getRemoteObjectContext().getObjectSubsystem().getHostName(), 
					tgtFile.getLibrary(), tgtFile.getName(), newName, 
					((IRemoteObjectContextProvider)tgtFile).getRemoteObjectContext().getObjectSubsystem().getHostName(),
					false, processCmdLineParm);
					
		}
		if (iReturnCode != -99 && iReturnCode != 0 ) {
			ISeriesMessage msg = qsysNfsCommandHandler.getReturnMsg();
			if( msg != null) {
				msg.displaySystemMessage(shell);
			}
			ok = false;
		}
		
		return ok;

	}

	public Object getObjectWithAbsoluteName(String key) throws Exception
	{
		// Uses a NullProgressMonitor so the host lookups below always get a monitor.
		return getObjectWithAbsoluteName(key, new NullProgressMonitor());
	}
	/**
	 * Turns an absolute name into an element: a filter reference if one matches, else a library,
	 * file, member, object of a given type, program module or record format. "MYLIB/MYFILE(MBR1)"
	 * gives member MBR1 of MYFILE in MYLIB, and "MYLIB/MYPGM OBJTYPE(*PGM) MODNAME(MOD1)" gives
	 * module MOD1 of that program.
	 */
	public Object getObjectWithAbsoluteName(String key, IProgressMonitor monitor) throws Exception
	{
		key = IBMiAbsoluteName.unescapeDelimiters(key);

		Object filterRef = getFilterReferenceWithAbsoluteName(key);
		if (filterRef != null)
		{
			return filterRef;
		}

		// Everything up to the first unquoted colon is dropped before the library and object are
		// parsed, so only the part after it is used.
		int idx = IBMiAbsoluteName.indexOfCharNotInQuotes(key, ':');
		if (idx >= 0)
		{			
			key = key.substring(idx + 1);
		}

		IBMiConnection iseriesConnection = IBMiConnection.getConnection(getHost());
		int indexOfSeparator = IBMiAbsoluteName.indexOfCharNotInQuotes(key, '/');
		String libraryName, theRest;
		
		// A slash at position 0 or no slash at all sends the name to the library branch at the
		// end.
		if (indexOfSeparator > 0)
		{
			libraryName = key.substring(0, indexOfSeparator);
			theRest = key.substring(indexOfSeparator + 1, key.length());
			int indexOfSpace = IBMiAbsoluteName.indexOfCharNotInQuotes(theRest, ' ');
			String fileName;
			if (indexOfSpace > 0)
			{
				fileName = theRest.substring(0, indexOfSpace);
				// Program module or rcdformat
				int pos = theRest.indexOf("OBJTYPE", indexOfSpace + 1);
				if (pos != -1) {
					// pos + 8 skips the eight characters "OBJTYPE(" and the type runs to the next
					// ')'; for "OBJTYPE(*FILE:PF-SRC)" the type passed on is "*FILE:PF-SRC",
					// attribute included.
					String type = theRest.substring(pos + 8, theRest.indexOf(')', pos + 8));
					// Check program module first
					int modNamePos = theRest.indexOf("MODNAME");
					if (modNamePos != -1)
					{
						String theRest2 = theRest.substring(modNamePos);
						int indexOfRightBracket = IBMiAbsoluteName.indexOfCharNotInQuotes(theRest2, ')');
						if (indexOfRightBracket != -1) {
							String modName = theRest2.substring(8, indexOfRightBracket);
							// Okay we have program module name mentioned
							IQSYSObject programObject = iseriesConnection.getObject(libraryName, fileName, type, monitor);
							// Only a program object can yield a module; a module is matched by
							// exact, case-sensitive name, and any miss returns null rather than
							// the program itself.
							if (programObject != null && programObject instanceof IQSYSProgramBase)
							{
								IQSYSProgramBase thisProgramObject = (IQSYSProgramBase)programObject;
								Object[] moduleList = thisProgramObject.getModuleList();
								if (moduleList != null && moduleList.length != 0)
								{
									for (int i=0; i < moduleList.length; i++)
									{
										if (moduleList[i] instanceof IQSYSModule &&
												((IQSYSModule)moduleList[i]).getName().equals(modName) )
										{
											return moduleList[i];
										}
									}
								}
								return null;
							}
						}
						return null;
					}
					else
					{
						// No program module specified. Just return the object of that type
						return iseriesConnection.getObject(libraryName, fileName, type, monitor);
					}
				}
				else
				{
					// There was no OBJTYPE mentioned, so look for a record format name.
					pos = theRest.indexOf("RCDNAME", indexOfSpace + 1); //$NON-NLS-1$
					if (pos != -1) {
						// Same pos + 8 slicing, here skipping "RCDNAME("; when several formats are
						// returned only the first is used.
						String recordName = theRest.substring(pos + 8, theRest.indexOf(')', pos + 8));
						IQSYSFileRecordFormat[] listRecords = iseriesConnection.listRecords(libraryName, fileName, recordName, monitor);
						if (listRecords != null && listRecords.length > 0)
						{
							return listRecords[0];
						}
					}
					return null;
				}
			}
			else
			{
				int indexOfBrace = IBMiAbsoluteName.indexOfCharNotInQuotes(theRest, '(');
				if (indexOfBrace > 0)
				{
					fileName = theRest.substring(0, indexOfBrace);
					// The member name is taken up to the last character, so the name is expected
					// to end with the closing parenthesis; "MYFILE(MBR1)" yields MBR1.
					String memberName = 
						theRest.substring(indexOfBrace + 1, theRest.length() - 1);
					return iseriesConnection.getMember(libraryName, fileName, memberName, monitor);
				}
				else
				{
					// No member given, treat the name as a file
					fileName = theRest;
					return iseriesConnection.getObject(libraryName, fileName, "*FILE", monitor);
				}
			}
		}
		else
		{
			// With no slash, the library name is the text before the first unquoted space, or the
			// whole key when there is none.
			int indexOfSpace = IBMiAbsoluteName.indexOfCharNotInQuotes(key, ' ');		
			if (indexOfSpace > 0)
			{					
				libraryName = key.substring(0, indexOfSpace);
			}
			else
			{
				libraryName = key;
			}
			// When a -USR, -CUR or -SYS marker follows the last colon, the library is looked up in
			// the connection's library list by exact name and null is returned if it is not
			// listed; otherwise a direct library lookup is done.
			int startPos = key.lastIndexOf(':');
			if (startPos != -1)
			{
				startPos++;
				if ((key.indexOf("-USR", startPos) != -1) ||
					(key.indexOf("-CUR", startPos)!= -1) ||
					(key.indexOf("-SYS", startPos)!= -1))
				{
					IQSYSLibrary[] libl =  iseriesConnection.getLibraryList(monitor);
					if (libl != null) 
					{
						for (int i = 0; i < libl.length; i++)
						{
							if (libl[i].getName().equals(libraryName)) 
							{
								return libl[i];
							}
						}
						return null;
					}
					return null;
				}
			}
			return iseriesConnection.getLibrary(libraryName, monitor);
		}
	}

	/**
	 * Fills in the given member's details from the cache when offline or cache-first, with no age
	 * check, and returns that same member on a hit. Otherwise the service result is cached and
	 * returned.
	 */
	public IQSYSMember getMemberDetails(IQSYSMember member, IProgressMonitor monitor) throws SystemMessageException, InterruptedException
	{
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());	
		if (isOffline() || cacheManager.isCheckCacheFirst()) 
		{
			if (getCacheHandler().getMemberDetails(member, true)) 
			{
				return member;
			}
			else if (isOffline()) 
			{
				CacheManager.cacheNotAvailable();
			}
		}
		
		verifyConnected(monitor, true);
		member = service.getMemberDetails(member, monitor);
		getCacheHandler().cacheMemberDetails(member, true);

		return member;		
	}

	  /**
	   * Offline uses any cached details; with check-cache-first only details newer than the
	   * invalid interval are used. On a hit the file passed in is returned, filled in by the cache
	   * handler.
	   */
	  public IQSYSDatabaseFile getDatabaseFileDetails(IQSYSDatabaseFile file, IProgressMonitor monitor) throws SystemMessageException, InterruptedException{      		  
		
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());

		if (isOffline()) 
		{
			if (getCacheHandler().getDatabaseFileDetails(file)) 
			{
				return file;
			}
			CacheManager.cacheNotAvailable();
		}
		
		if (cacheManager.isCheckCacheFirst()) 
		{
			String location = getCacheHandler().getDatabaseFileDetailsLocation(file);
			if (!IBMiCacheUtil.cacheFileOutOfDate(location, getCacheHandler().getInvalidInterval())) 
			{
				if (getCacheHandler().getDatabaseFileDetails(file)) 
				{
					return file;
				}
			}
		}
		
		verifyConnected(monitor, true);
		file = service.getDatabaseFileDetails(file, monitor);
		getCacheHandler().cacheDatabaseFileDetails(file);		
		return file;
	}

	/**
	 * Caches the result by default; the next overload also leaves checkCache off.
	 */
	public boolean checkAuthority(String library, String object, String objectType, String authorityList) throws SystemMessageException
	{
		return checkAuthority(library, object, objectType, authorityList, true);
	}

	public boolean checkAuthority(String library, String object, String objectType, String authorityList, boolean cacheResults) throws SystemMessageException
	{
		return checkAuthority(library, object, objectType, authorityList, cacheResults, false);
	}
	
	/**
	 * Offline, a cached answer is used and a miss returns true. Connected, a fresh cached answer
	 * for the same library, object, type, authority list and user id is used when asked; otherwise
	 * the host is asked and the result is saved only when cacheResults is true.
	 */
	public boolean checkAuthority(String library, String object, String objectType, String authorityList, boolean cacheResults, boolean checkCache) throws SystemMessageException
	{
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());

		if (isOffline()) 
		{
			Boolean result = getCacheHandler().loadAuthorityCheck(library, object, objectType, authorityList, getUserId(), isOffline());
			if (result != null) 
			{
				return result.booleanValue();
			}
			// Not in cache - assume authority.
			return true;
		}

		if (checkCache || cacheManager.isCheckCacheFirst())
		{
			String location = getCacheHandler().getAuthorityFilePath(library, object, objectType);
			if (!IBMiCacheUtil.cacheFileOutOfDate(location, getCacheHandler().getInvalidInterval())) 
			{
				Boolean result = getCacheHandler().loadAuthorityCheck(library, object, objectType, authorityList, getUserId(), isOffline());
				if (result != null) 
				{
					return result.booleanValue();
				}
			}
		}

		// Runs with no progress monitor, so this check cannot be cancelled through one.
		verifyConnected(null, true);
		boolean result = service.checkAuthority(library, object, objectType, authorityList);
		if (cacheResults)
		{
			getCacheHandler().saveAuthorityCheck(library, object,objectType,authorityList,getUserId(),result);	
		}
		return result;
	}
	
	/**
	 * Creates a source physical file from a path such as "MYLIB/MYFILE(MBR)": library MYLIB, file
	 * MYFILE, member part ignored. The library is created first if missing. Returns null if the
	 * file already exists, creation reports a positive code or a host error occurs; a path without
	 * '/' throws StringIndexOutOfBoundsException from substring(0, -1).
	 */
	public IQSYSFile createFileWithAbsoluteName(String path, int recordLength) 
	{		
		// Determine library and file (so that we can perform the various checks)
		int indexOfSeparator = path.indexOf('/');
		String libraryName = path.substring(0, indexOfSeparator);		
		int indexOfBrace = path.indexOf('(');
		String fileName = path.substring(indexOfSeparator + 1, path.length());
		
		if( indexOfBrace > 0 ) {
			fileName = path.substring(indexOfSeparator + 1, indexOfBrace);
		}
		
		IBMiConnection connection = IBMiConnection.getConnection(getConnectorService().getHost());
		try {
			
			IQSYSLibrary library = null;
			
			try {
				library = connection.getLibrary(libraryName, null);
			}
			// If the library wasn't found, get exception. ignore it so we can handle
			// below in one place (didn't want to throw exception at user)
			catch (SystemMessageException e) {}
			catch (InterruptedException e) {
					e.printStackTrace();
			}
			
			// Check if the library exists
			if (library == null)
			{
				// The result, possibly null, becomes the parent object passed to crtRemoteObject
				// below.
				library = createLibraryWithAbsoluteName(libraryName);	
			}	
			
			// Check if File already exists
			IQSYSFile file = null;
			
			try {
				file = connection.getFile(libraryName, fileName, null);
			}
			// If the file wasn't found, get exception. ignore it so we can handle
			// below in one place (didn't want to throw exception at user)
			catch (SystemMessageException e) {}
			catch (InterruptedException e) {
					e.printStackTrace();
			}
			if (file != null)
			{
				// File already exists
				return null;
			}

			// For recordLength 112 this builds "CRTSRCPF FILE(MYLIB/MYFILE) RCDLEN(112)".
			String cmd = "CRTSRCPF FILE(" +
						 libraryName + "/" +
						 fileName + ") RCDLEN(" +
						 recordLength + ")";

			String newFile = libraryName + "/" + fileName;
			
			// Need to create file
			QSYSNfsCommandHandler cmdHandler =
				new QSYSNfsCommandHandler(getShell(), true, true);

			cmdHandler.setCommandSubSystem(connection.getCommandSubSystem());
			String libAbsName = libraryName;
			ISystemTree tree = null;
			// A positive return code means failure here; zero or a negative code is followed by a
			// fresh lookup whose result, possibly null, is returned.
			int retCode = cmdHandler.crtRemoteObject(library, libAbsName, tree, newFile, cmd);	

			if (retCode > 0)
			{
				return null;
			}
			else
			{
				try {
					file = connection.getFile(libraryName, fileName, null);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return file;
			}
		} catch (SystemMessageException e) {
			showOperationErrorMessage(null, e);
			return null;
		}
	}
	
	/**
	 * Returns the library if it already exists; otherwise runs "CRTLIB LIB(name) TYPE(*PROD)" with
	 * QSYS as the parent name and then looks the library up again. A positive return code shows
	 * the handler's message, but the second lookup still runs.
	 */
	public IQSYSLibrary createLibraryWithAbsoluteName(String libraryName)
	{
		IBMiConnection connection = IBMiConnection.getConnection(getConnectorService().getHost());
		try {
			IQSYSLibrary library = null;
			
			try {
				library = connection.getLibrary(libraryName, null);
			}
			// If the library wasn't found, get exception. ignore it so we can handle
			// below in one place (didn't want to throw exception at user)
			catch (SystemMessageException e) {}
			catch (InterruptedException e) {
					e.printStackTrace();
			}
			
			// Check if the library exists
			if (library == null)
			{
				// create the library
				String cmd = "CRTLIB LIB(" +
						 libraryName + ") " +
						 "TYPE(*PROD)";	

				QSYSNfsCommandHandler cmdHandler = new QSYSNfsCommandHandler(getShell(), true, true);

				cmdHandler.setCommandSubSystem(connection.getCommandSubSystem());
				int retCode = cmdHandler.crtRemoteObject(this, "QSYS", null, libraryName, cmd);
				if (retCode != 0)
				{
					if (retCode > 0)
					{
						cmdHandler.getReturnMsg().displaySystemMessage(getShell());
					}
				}				
				// If this lookup throws SystemMessageException the outer catch shows the error and
				// the method returns null.
				library = connection.getLibrary(libraryName, null);
			}	
			return library;
		} catch (SystemMessageException e) {
			showOperationErrorMessage(null, e);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Creates a source member from a path such as "MYLIB/QSRC(PROG1)", creating the file and
	 * library first when missing. With member type RPGLE the command is "ADDPFM FILE(MYLIB/QSRC)
	 * MBR(PROG1) SRCTYPE(RPGLE)". Returns null when the member exists, creation reports a positive
	 * code or a host error occurs.
	 */
	public IQSYSMember createMemberWithAbsoluteName(String path, String memberType, int recordLength) 
	{		
		if (memberType.equals("MBR"))
		{
			// Translate generic type of MBR to nothing
			memberType = "";
		}
		
		// Determine library, file, and member
		int indexOfSeparator = path.indexOf('/');
		// The path must contain both '/' and '(', and the member name is taken up to the last
		// character, so it must end with ')'.
		String libraryName = path.substring(0, indexOfSeparator);
		int indexOfBrace = path.indexOf('(');
		String fileName = path.substring(indexOfSeparator + 1, indexOfBrace);
		String memberName = path.substring(indexOfBrace + 1, path.length()-1);
		
		String cmd = "ADDPFM FILE(" + 
					 libraryName + "/" + 
					 fileName + ") " +
					 "MBR(" +
					 memberName + ") " +
					 "SRCTYPE(" + memberType + ")"; 

		String newMbr = libraryName + "/" + fileName + "(" + memberName + ")";
		
		try {
			IBMiConnection connection = IBMiConnection.getConnection(getConnectorService().getHost());
			IQSYSMember member = null;
			
			try {
				member = connection.getMember(libraryName, fileName, memberName, null);
			}
			// If the member wasn't found, get exception. ignore it so we can handle
			// below in one place (didn't want to throw exception at user)
			catch (SystemMessageException e) {}
			catch (InterruptedException e) {
					e.printStackTrace();
			}

			// Check if the member already exists
			if (member != null)
			{
				// Member already exists
				return null;
			}
			
			// Check if the file exists
			IQSYSFile file = null;
			try {
				file = connection.getFile(libraryName, fileName, null);
			}
			// If the file wasn't found, get exception. ignore it so we can handle
			// below in one place (didn't want to throw exception at user)
			catch (SystemMessageException e) {}
			catch (InterruptedException e) {
					e.printStackTrace();
			}
			
			// The full path is passed on; createFileWithAbsoluteName ignores the member part and
			// uses the record length for the new file.
			if (file == null)
			{
				// Create the file
				file = createFileWithAbsoluteName(path, recordLength);
			}
		
			QSYSNfsCommandHandler cmdHandler = new QSYSNfsCommandHandler(getShell(), true, true);
			cmdHandler.setCommandSubSystem(connection.getCommandSubSystem());

			// The parent's absolute name carries the source physical file type and attribute so
			// the command handler can identify the parent object.
			String fileAbsName = libraryName + "/" + fileName + " OBJTYPE(*FILE:PF-SRC)";
			
			int retCode = cmdHandler.crtRemoteObject(file, fileAbsName, null, newMbr, cmd);
	
			if (retCode > 0)
			{
				return null;
			}
			else
			{
				try {
					// The member is read back so the change event and the return value carry the
					// created element, and the event also carries the parent file.
					member = connection.getMember(libraryName, fileName, memberName, null);
				} catch (InterruptedException e) {	
					e.printStackTrace();
				}
	
				// update the UI and return the new member
				RSECorePlugin.getTheSystemRegistry().fireEvent(
				  new SystemResourceChangeEvent(member, 95, file));
			
				return member;
			}
		} catch (SystemMessageException e) {
			showOperationErrorMessage(null, e);
		}
		return null;
	}

	public ISubSystem getObjectSubSystem() {
		// This subsystem is itself the object subsystem, so it returns itself.
		return this;
	}

	/**
	 * Decides whether an absolute name falls under a filter string. Only three pairings can match:
	 * an object name (type code 4) with an object filter, a member name (code 3) with a member
	 * filter, and a library name (code 5) with a library filter; any other pairing returns false.
	 * Names are compared stepwise with ISeriesPDMPatternMatch and the first failed step ends the
	 * check.
	 */
	public boolean doesFilterStringMatch(String filterString, String remoteObjectAbsoluteName, boolean caseSensitive)
	{
		boolean affected = false;
		
		ISeriesAbstractFilterString fsObj = ISeriesAbstractFilterString.createFilterStringObject(filterString);

		int remoteObjType = IBMiAbsoluteName.getObjectNameType(remoteObjectAbsoluteName);
		ISeriesPDMPatternMatch matcher = null;
		IBMiAbsoluteName absName = new IBMiAbsoluteName(remoteObjectAbsoluteName);

		// if filterString is object and so are the remote object absolute
		// name, then match library, file name, and object type
		if (remoteObjType == 4 && fsObj instanceof ISeriesObjectFilterString )
		{
			ISeriesObjectFilterString objFilterString = (ISeriesObjectFilterString)fsObj;
			
			// match library for object
			matcher = new ISeriesPDMPatternMatch(objFilterString.getLibrary(), true);
			affected = matcher.matches(absName.getLibraryName());
			
			if(affected)
			{
				// match file name for object
				matcher = new ISeriesPDMPatternMatch(objFilterString.getObject(), true);
				affected = matcher.matches(absName.getObjectName());
				if(affected)
				{
					// A "*" on either side, the remote type or the filter's "*:*" type, accepts
					// the object without looking at the type list.
					String rmtObjType = absName.getObjectType();

					// if remote object type is "*", do not check
					// for object type match.
					if(rmtObjType.equals("*"))
					{
						return true;
					}

					// if file type string is "*:*", do not check for
					// object type match.
					if(objFilterString.getObjectType().equals("*:*"))
					{
						return true;
					}

					// match file type T(*type[:attribute]) object
					ISeriesObjectTypeAttrList otList = objFilterString.getObjectTypeAttrList();
					if(otList != null)
					{
						// The remote type must appear in the filter's type list; only then is the
						// attribute compared, with "*" on either side accepting any attribute.
						ISeriesObjectTypeAttr typeMatch = otList.getObjectTypeAttr(rmtObjType);
						affected = (typeMatch != null);
						if (affected)
						{
							String rmtObjAttr = absName.getObjectAttr();
		
							// if remote object attr is "*", do not check
							// for object attr match.
							if(rmtObjAttr.equals("*"))
							{
								return true;
							}
		
							// if object attr string is "*", do not check for
							// object attr match.
							if(typeMatch.getObjectAttr().equals("*"))
							{
								return true;
							}
		
							// match file type T(type[*:attribute]) object
							matcher = new ISeriesPDMPatternMatch(typeMatch.getObjectAttr(), true);
							affected = matcher.matches(rmtObjAttr);
						}
					}
				}
			}
		}
		// check if member type
		else if (remoteObjType == 3 && fsObj instanceof ISeriesMemberFilterString )
		{
			ISeriesMemberFilterString mbrFilterString = (ISeriesMemberFilterString)fsObj;
			
			// match library for member
			matcher = new ISeriesPDMPatternMatch(mbrFilterString.getLibrary(), true);
			affected = matcher.matches(absName.getLibraryName());

			if(affected)
			{
				// match file name for member
				matcher = new ISeriesPDMPatternMatch(mbrFilterString.getFile(), true);
				affected = matcher.matches(absName.getObjectName());
				if(affected)
				{
					// match member name for member
					matcher = new ISeriesPDMPatternMatch(mbrFilterString.getMember(), true);
					affected = matcher.matches(absName.getMemberName());
					if(affected)
					{
						// A missing or "*" member type on the remote name accepts any filter
						// types, as does a filter type list that is null, empty or just "*".
						String mbrTypeFromAbsName = absName.getMemberType();
						
						// null mbrType means that it could be anything
						if(mbrTypeFromAbsName == null || mbrTypeFromAbsName.equals("*"))
						{
							return true;
						}

						String[] mbrTypesFromFilterString = mbrFilterString.getMemberTypeArray();
						
						// null mbrTypeFromFilterString means that all types
						if(mbrTypesFromFilterString == null || mbrTypesFromFilterString.length == 0 ||
								(mbrTypesFromFilterString.length == 1 && mbrTypesFromFilterString[0].equals("*")) )
						{
							return true;
						}
						
						affected = false;
						// Stops at the first filter member type whose pattern matches the remote
						// member type.
						for (int typeIdx = 0; !affected && typeIdx < mbrTypesFromFilterString.length; typeIdx++)
						{
							matcher = new ISeriesPDMPatternMatch(mbrTypesFromFilterString[typeIdx], true);
							affected = matcher.matches(mbrTypeFromAbsName);
						}
					}
				}
			}
		}
		// check if library type
		else if (remoteObjType == 5 && fsObj instanceof ISeriesLibraryFilterString)
		{
			ISeriesLibraryFilterString libFilterString = (ISeriesLibraryFilterString)fsObj;
			
			// match against library object name
			if (filterString.equals("*ALL") || filterString.equals("*ALLUSR"))
				affected = true;
			else if (libFilterString.isSpecialLibFilter())
				affected = false;
			else
			{
				matcher = new ISeriesPDMPatternMatch(libFilterString.getObject(), true);
				affected = matcher.matches(remoteObjectAbsoluteName);
			}
		}
		return affected;
	}

	/**
	 * Decides whether resolving the filter string would list children of the named object: member
	 * and record filters against a *FILE object (type code 4) compare library and file, an object
	 * filter against a library (code 5) compares the library, and a field filter against a name of
	 * type code 2 compares library and file. Library filters and all other pairings return false.
	 */
	public boolean doesFilterStringListContentsOf(ISystemFilterString filterString, String remoteObjectAbsoluteName)
	{
		boolean affected = false;
		
		ISeriesAbstractFilterString fsObj = ISeriesAbstractFilterString.createFilterStringObject(filterString.getString());
	
		// A library filter string never lists the contents of the remote object.
		if(fsObj instanceof ISeriesLibraryFilterString)
		{
			return false;
		}

		int remoteObjType = IBMiAbsoluteName.getObjectNameType(remoteObjectAbsoluteName);
		ISeriesPDMPatternMatch matcher = null;

		// if filterString is member and the remoteObjectAbsoluteName is a file then
		// compare library and file names in the filterString with library and
		// file names in the absolute name of the remoteObject
		if (fsObj instanceof ISeriesMemberFilterString)
		{
			ISeriesMemberFilterString mfs = (ISeriesMemberFilterString)fsObj;

			// if the remote object type is an object type
			if(remoteObjType == 4)
			{
				IBMiAbsoluteName absName = new IBMiAbsoluteName(remoteObjectAbsoluteName);
				
				// if the object is a real file
				if (absName.getObjectType().equals("*FILE"))
				{
					String libName = absName.getLibraryName();
					String objName = absName.getObjectName();
					
					if ((libName == null) || (objName == null))
					{
						return false;
					}
					
					// get library names and file names to compare		
					String fsLibName = mfs.getLibrary(); 
					String fsObjName = mfs.getFile(); 
					// A library name ending in *LIBL is compared exactly even if it counts as
					// generic; for example filter library "*LIBL" against "MYLIB" gives false.
					boolean fsLibGeneric = ISeriesAbstractFilterString.isGenericLibraryName(fsLibName) && !fsLibName.endsWith("*LIBL");
					boolean fsObjGeneric = ISeriesAbstractFilterString.isGenericName(fsObjName);
				
					// Library first, then file; an exact compare is used for non-generic names and
					// a pattern match for generic ones, and a failure at either step returns
					// false.
					boolean matchSoFar = true; // reset to false at any time comparison fails
					if (!fsLibGeneric)
					{
						// exact match, no generic matcher required
						matchSoFar = fsLibName.equals(libName);
					}
					else
					{
						matcher = new ISeriesPDMPatternMatch(fsLibName, true);
						matchSoFar = matcher.matches(libName);
					}
					if (!matchSoFar)
						return false;
						  
					if (!fsObjGeneric)
					{
						// exact match,  no generic matcher required
						matchSoFar = fsObjName.equals(objName);
					}
					else
					{
						matcher = new ISeriesPDMPatternMatch(fsObjName, true);
						matchSoFar = matcher.matches(objName);
					}
					if (!matchSoFar)
						return false;
					else
						return true;
				}
			}
		}
		// if filterString is object and the remoteObject is library name, compare the filterString
		// library name with the remoteObject library name
		else if (fsObj instanceof ISeriesObjectFilterString)
		{
			ISeriesObjectFilterString ofs = (ISeriesObjectFilterString)fsObj;
			
			// the absolute name of a library is the library name itself
			if(remoteObjType == 5)
			{
				// A library's absolute name is the library name itself, so it is compared directly
				// with the filter's library.
				String libName = remoteObjectAbsoluteName;
				String fsLibName = ofs.getLibrary(); 
				boolean fsLibGeneric = ISeriesAbstractFilterString.isGenericLibraryName(fsLibName) && !fsLibName.endsWith("*LIBL");
				
				boolean matchSoFar = true;
				if (!fsLibGeneric)
				{
					// exact match, no generic matcher required
					matchSoFar = fsLibName.equals(libName);
				}
				else
				{
					matcher = new ISeriesPDMPatternMatch(fsLibName, true);
					matchSoFar = matcher.matches(libName);
				}
				return matchSoFar;
			}
		}
		// if filterString is record and the remoteObjectAbsoluteName is a file then
		// compare library and file names in the filterString with library and
		// file names in the absolute name of the remoteObject
		else if (fsObj instanceof ISeriesRecordFilterString)
		{
			ISeriesRecordFilterString rfs = (ISeriesRecordFilterString)fsObj;

			// if the remote object type is an object type
			if(remoteObjType == 4)
			{
				IBMiAbsoluteName absName = new IBMiAbsoluteName(remoteObjectAbsoluteName);
				
				// if the object is a real file
				if (absName.getObjectType().equals("*FILE"))
				{
					String libName = absName.getLibraryName();
					String objName = absName.getObjectName();
					
					if ((libName == null) || (objName == null))
					{
						return false;
					}
					
					// get library names and file names to compare		
					String fsLibName = rfs.getLibrary(); 
					String fsObjName = rfs.getFile(); 
					// Same library-then-file comparison as the member branch, applied to a record
					// filter.
					boolean fsLibGeneric = ISeriesAbstractFilterString.isGenericLibraryName(fsLibName) && !fsLibName.endsWith("*LIBL");
					boolean fsObjGeneric = ISeriesAbstractFilterString.isGenericName(fsObjName);
				
					boolean matchSoFar = true; // reset to false at any time comparison fails
					if (!fsLibGeneric)
					{
						// exact match, no generic matcher required
						matchSoFar = fsLibName.equals(libName);
					}
					else
					{
						matcher = new ISeriesPDMPatternMatch(fsLibName, true);
						matchSoFar = matcher.matches(libName);
					}
					if (!matchSoFar)
						return false;
						  
					if (!fsObjGeneric)
					{
						// exact match,  no generic matcher required
						matchSoFar = fsObjName.equals(objName);
					}
					else
					{
						matcher = new ISeriesPDMPatternMatch(fsObjName, true);
						matchSoFar = matcher.matches(objName);
					}
					if (!matchSoFar)
						return false;
					else
						return true;
				}
			}
		}
		// if filterString is field, compare library and file names in the filterString
		// with library and file names in the absolute name of the remoteObject
		else if (fsObj instanceof ISeriesFieldFilterString)
		{
			ISeriesFieldFilterString ffs = (ISeriesFieldFilterString)fsObj;

			if(remoteObjType == 2)
			{
				IBMiAbsoluteName absName = new IBMiAbsoluteName(remoteObjectAbsoluteName);
				
					String libName = absName.getLibraryName();
					String objName = absName.getObjectName();
					
					if ((libName == null) || (objName == null))
					{
						return false;
					}
					
					// get library names and file names to compare		
					String fsLibName = ffs.getLibrary(); 
					String fsObjName = ffs.getFile(); 
					// Same comparison again for a field filter; the remote name needs no *FILE
					// type check in this branch.
					boolean fsLibGeneric = ISeriesAbstractFilterString.isGenericLibraryName(fsLibName) && !fsLibName.endsWith("*LIBL");
					boolean fsObjGeneric = ISeriesAbstractFilterString.isGenericName(fsObjName);
				
					boolean matchSoFar = true; // reset to false at any time comparison fails
					if (!fsLibGeneric)
					{
						// exact match, no generic matcher required
						matchSoFar = fsLibName.equals(libName);
					}
					else
					{
						matcher = new ISeriesPDMPatternMatch(fsLibName, true);
						matchSoFar = matcher.matches(libName);
					}
					if (!matchSoFar)
						return false;
						  
					if (!fsObjGeneric)
					{
						// exact match,  no generic matcher required
						matchSoFar = fsObjName.equals(objName);
					}
					else
					{
						matcher = new ISeriesPDMPatternMatch(fsObjName, true);
						matchSoFar = matcher.matches(objName);
					}
					if (!matchSoFar)
						return false;
					else
						return true;
			}
		}
		return affected;
	}
	
	public int getEditingCCSID(IQSYSMember member) throws SystemMessageException
	{
		// Passes checkCache false; the flag is forwarded to the service and never reaches the
		// cache handler.
		return getEditingCCSID(member, false);
	}
	public int getEditingCCSID(IQSYSMember member, boolean checkCache) throws SystemMessageException
	{
		verifyConnected(null, true);
		return service.getEditingCCSID(member, checkCache);
	}
	
	public ISeriesFileOverrideInformation getFileOverride(String filename) throws SystemMessageException
	{
		return getFileOverride(filename, false);
	}

	/**
	 * Overrides are looked up in the cache with no age check when asked, offline or cache-first. A
	 * cached empty marker and an offline miss both return null; a live null result is cached as
	 * EMPTY_OVERRIDE so the next cache lookup also answers null without asking the host.
	 */
	public ISeriesFileOverrideInformation getFileOverride(String filename, boolean checkCache) throws SystemMessageException
	{
		ISeriesFileOverrideInformation override;
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());

		if (checkCache || isOffline() || cacheManager.isCheckCacheFirst()) 
		{
			override = getCacheHandler().loadFileOverride(filename, isOffline());
			if (override != null) 
			{
				if ("".equals(override.getFileUsed()))
				{
					// Cache override found but indicates no override.
					return null;
				}
				return override;
			}
			else if (isOffline()) 
			{
				// Overrides can be null. Offline has no way of knowing if override was actually saved.
				return null; 
			}
		}
		
		verifyConnected(null, true);
		override = service.getFileOverride(filename);
		
		if (override == null) 
		{
			// Save off that there's no override.
			getCacheHandler().saveFileOverride(filename, EMPTY_OVERRIDE);
		}
		else 
		{
			getCacheHandler().saveFileOverride(filename, override);			
		}
		
		return override;	
	}

	/**
	 * Locks are never cached: offline, or cache-first while disconnected, gives an empty list
	 * rather than an error; otherwise the host is asked every time.
	 */
	public List<ISeriesHostObjectLock> listMemberLocks(IQSYSMember member) throws SystemMessageException {
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		if (isOffline() || (cacheManager.isCheckCacheFirst() && !isConnected())) {
			return new ArrayList<ISeriesHostObjectLock>();
		}
		verifyConnected(null, true);
		return service.listMemberLocks(member);
	}

	public IISeriesHostKeyField[] listKeyFields(IQSYSDatabaseFile file, String recordName) throws SystemMessageException
	{
		return listKeyFields(file, recordName, false);
	}
	/**
	 * Offline cache, then a fresh cache entry when asked or cache-first, then the host; the
	 * service result is saved whether or not it is null.
	 */
	public IISeriesHostKeyField[] listKeyFields(IQSYSDatabaseFile file, String recordName, boolean checkCache) throws SystemMessageException
	{
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		IISeriesHostKeyField[] fields;
		
		if (isOffline()) 
		{
			fields = getCacheHandler().loadKeyFields(file, recordName);
			if (fields != null) 
			{
				return fields;
			}
			CacheManager.cacheNotAvailable();
		}
		
		if (checkCache || cacheManager.isCheckCacheFirst())
		{
			String location = getCacheHandler().getDatabaseKeyFieldLocation(file, recordName);
			if (!IBMiCacheUtil.cacheFileOutOfDate(location, getCacheHandler().getInvalidInterval())) 
			{
				fields = getCacheHandler().loadKeyFields(file, recordName);
				if (fields != null) 
				{
					return fields;
				}
			}
		}
		
		verifyConnected(null, true);
		fields =  service.listKeyFields(file, recordName);
		getCacheHandler().saveKeyFields(file, recordName, fields);
		return fields; 
	}
	
	/**
	 * Same order as listKeyFields but only the manager's cache-first setting can trigger the
	 * age-checked lookup, since there is no checkCache argument.
	 */
	public IISeriesHostRecordDevice[] getDeviceRecords(IQSYSFile file) throws SystemMessageException
	{
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());

		if (isOffline()) 
		{
			IISeriesHostRecordDevice[] records = getCacheHandler().loadDeviceRecords(file);
			if (records != null)
			{
				return records;
			}
			CacheManager.cacheNotAvailable();
		}
		
		if (cacheManager.isCheckCacheFirst())
		{
			String location = getCacheHandler().getDeviceRecordLocation(file);
			if (!IBMiCacheUtil.cacheFileOutOfDate(location, getCacheHandler().getInvalidInterval())) 
			{
				IISeriesHostRecordDevice[] records = getCacheHandler().loadDeviceRecords(file);
				if (records != null) 
				{
					return records;
				}
			}
		}
		
		verifyConnected(null, true);
		IISeriesHostRecordDevice[] records = service.getDeviceRecords(file);
		getCacheHandler().saveDeviceRecords(file, records);
		return records;
	}

	public IISeriesSQLStatementHeader syntaxCheckSQL(String sqlStmt, int stmtLen, int numRec,String language, int numKeys,String options) throws SystemMessageException
	{
		// Syntax checks always go to the host; neither overload reads or writes the cache.
		verifyConnected(null, true);
		return service.syntaxCheckSQL(sqlStmt, stmtLen, numRec, language, numKeys, options);
	}

	public IISeriesSQLStatementHeader syntaxCheckSQL(ISeriesSQLSyntaxCheckStatement sqlStmt,String language, int numKeys,String options) throws SystemMessageException
	{
		verifyConnected(null, true);
		return service.syntaxCheckSQL(sqlStmt, language, numKeys, options);
	}

	public QSYSProgramInformation getProgramInformation(IQSYSObject program) throws SystemMessageException
	{
		//Check the subsystem preferences for the export information flag.
		boolean exportedProcsOnly = QSYSSubSystemPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.etools.iseries.subsystems.qsys.fileshowexpprocsonly");
		
		QSYSProgramInformation info;
		boolean offline = isOffline();
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());

		// The cache is used with no age check whenever offline, cache-first or restoring from a
		// memento.
		if (offline || cacheManager.isCheckCacheFirst() || cacheManager.isRestoreFromMemento())
		{
			info = getCacheHandler().loadProgramInformation(program, exportedProcsOnly);
			if (info != null)
			{
				return info;
			} 
			else if (offline) 
			{
				CacheManager.cacheNotAvailable();
			}
		}
		
		verifyConnected(null, true);
		info = service.getProgramInformation(program, exportedProcsOnly);
		getCacheHandler().saveProgramInformation(program, info, exportedProcsOnly);
		return info;
	}
	
	/**
	 * Lists procedures within a given module.
	 *
	 * @param libraryName the name of the library containing the module
	 * @param moduleName the name of the module
	 * @return a list of procedures within the given module
	 *
	 */
	public List<ISeriesHostProcedure> listProceduresInModule(String libraryName, String moduleName) throws SystemMessageException
	{
		boolean offline = isOffline();
		IQSYSCacheManager cacheManager = CacheManagerFactory.getCacheManager(getHost());
		
		// A null or empty cached list counts as a miss; on a hit each cached basic procedure is
		// cast to ISeriesHostProcedure, so the cache must hold full procedures.
		if (offline || cacheManager.isCheckCacheFirst() || cacheManager.isRestoreFromMemento())
		{
			List<ISeriesHostProcedureBasic> basicProcs = getCacheHandler().loadProcedures(libraryName, null, moduleName, false);
			if (basicProcs == null || basicProcs.size() == 0)
			{
				if (offline) 
				{
					CacheManager.cacheNotAvailable();
				}
			}
			else
			{
				List<ISeriesHostProcedure> procs = new ArrayList<ISeriesHostProcedure>();
				for (int i = 0; i < basicProcs.size(); i++) {
					procs.add((ISeriesHostProcedure)basicProcs.get(i));
				}
				return procs;
			}
		}

		verifyConnected(null, true);
		// The service list is saved and returned as is, without the cast applied on the cache
		// path.
		List procs = service.listProceduresInModule(libraryName, moduleName);
		getCacheHandler().saveProcedures(libraryName, null, moduleName, procs, false);
		return procs;		
	}

	/**
	 * Attaches the shared context to each cached element that accepts one; null means nothing was
	 * cached for this filter string.
	 */
	private Object[] resolveFilterStringFromCache(String filterString, boolean additionalDetails, boolean isOffline) throws InvocationTargetException {
		Object[] results = getCacheHandler().resolveFilterString(filterString, additionalDetails, isOffline);
		
		if (results != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				if (results[i] instanceof IRemoteObjectContextProvider)
				{
					((IRemoteObjectContextProvider)results[i]).setRemoteObjectContext(context);
				}
			}
			return results;
		}
		return results;				
	}

	
	/**
	 * Created on first use from the handler for this subsystem; unlike getCacheManager this
	 * accessor is not synchronized.
	 */
	public QSYSObjectCacheHandler getCacheHandler()
	{
		if (cacheHandler == null) 
		{
			cacheHandler = QSYSObjectCacheHandler.getInstance(this);
		}
		
		return cacheHandler;
	}
	
	public boolean supportsCaching()
	{
		return true;
	}
	
	/**
	 * Synchronized so concurrent first calls fill the field with the per-host manager only once.
	 */
	public synchronized ICacheManager getCacheManager()
	{
		if (cacheManager == null)
		{
			cacheManager = CacheManagerFactory.getCacheManager(getHost());
		}
		
		return cacheManager;
	}
	
	/**
	 * Merges the results of several filter strings into one list: the first filter string adds all
	 * its elements, later ones add only elements not already present by equals. For example [A, B]
	 * then [B, C] gives [A, B, C], while a duplicate within the first string's results stays.
	 */
	protected void addResolvedFilterStringObjects(Vector allChildrenSoFar, Object[] childrenForThisFilterString, String[] allFilterStrings,
			int currFilterStringIndex)
	{
		if (currFilterStringIndex == 0)
		{
			for (int jdx=0;jdx<childrenForThisFilterString.length;jdx++)		
				allChildrenSoFar.addElement(childrenForThisFilterString[jdx]);
			return;
		}
		for (int idx=0;idx<childrenForThisFilterString.length;idx++)		
			if (!allChildrenSoFar.contains(childrenForThisFilterString[idx]))
				allChildrenSoFar.addElement(childrenForThisFilterString[idx]);
	}
	
	/**
	 * Reads the stored mapping string. When the property set does not exist yet, it is created
	 * from the default mapping preference and stored; when the set exists without the key, null is
	 * returned.
	 */
	public String getCCSIDMappings() {
		// Get mapping information if any
		IPropertySet objectSubsystemPropertySet = getPropertySet(OBJECT_SUBSYSTEM_VARS);
		IProperty property = null;
		if (objectSubsystemPropertySet != null) {
			property = objectSubsystemPropertySet.getProperty(INITIAL_LIB_CCSID_MAPPING);
		}
		else {
			IPreferenceStore store = QSYSSubSystemPlugin.getDefault().getPreferenceStore();
			String dftMapping = store.getString("com.ibm.etools.iseries.subsystems.qsys.defaultCCSIDMapping");
			
			if (dftMapping != null) {
				objectSubsystemPropertySet = createPropertySet(OBJECT_SUBSYSTEM_VARS);
				property = objectSubsystemPropertySet.addProperty(INITIAL_LIB_CCSID_MAPPING, dftMapping);
			}
		}
		if (property != null) {
			return property.getValue();
		}
		return null;
	}
	
	/**
	 * Stores the mapping in the property set, creating the set if needed, then pushes it into the
	 * service so it applies at once.
	 */
	public void setCCSIDMappings(String ccsidMappings) {
		IPropertySet objectSubsystemPropertySet = getPropertySet(OBJECT_SUBSYSTEM_VARS);
		if (objectSubsystemPropertySet == null) {
			objectSubsystemPropertySet = createPropertySet(OBJECT_SUBSYSTEM_VARS);
		}
		
		// Store the new mapping
		objectSubsystemPropertySet.addProperty(INITIAL_LIB_CCSID_MAPPING, ccsidMappings);
		
		setCCSIDMappingsForService(ccsidMappings);
	}
	
	public void setCCSIDMappingsForService(String ccsidMappings) {
		service.setCCSIDMappingsString(ccsidMappings);
	}
	

	/**
	 * Maps a CCSID using the mapping string last given to the service; before any mapping is set
	 * the result depends on the service alone.
	 */
	public int mapCCSID(int originalCCSID) {
		return service.mapCCSID(originalCCSID);
	}
	
	/**
	 * Updates the subsystem id stored on temporary edit files when the connection is renamed.
	 */
	public void renamingConnection(String newName) {
		super.renamingConnection(newName);

		// build the new subsystem id from the old one
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		String oldSubSystemID = registry.getAbsoluteNameForSubSystem(this);
		// The old id must contain a colon, or oldStrs[1] throws ArrayIndexOutOfBoundsException.
		String oldStrs[] = oldSubSystemID.split(":");

		String profileStr = getSystemProfileName();
		String suffix = oldStrs[1];
		
		StringBuffer newSubSystemIDBuf = new StringBuffer(profileStr);
		newSubSystemIDBuf.append('.');
		newSubSystemIDBuf.append(newName);
		newSubSystemIDBuf.append(':');
		newSubSystemIDBuf.append(suffix);
		String newSubSystemID = newSubSystemIDBuf.toString();
		
		IWorkspaceRoot root = SystemBasePlugin.getWorkspaceRoot();

		String hostName = getHostName().toUpperCase();
		
		IProject editProject = root.getProject("RemoteSystemsTempFiles"); //$NON-NLS-1$
		if (editProject != null && editProject.exists()) 
		{
			IFolder folder = editProject.getFolder(hostName);
			if (folder != null && folder.exists()) 
			{
				updateFileSubSystemProperties(folder, oldSubSystemID, newSubSystemID);
			}
		}

	}
	
	/**
	 * Walks the folder recursively and rewrites the stored subsystem id only on files whose id
	 * equals the old id exactly; a CoreException ends the walk for that folder with no error
	 * reported.
	 */
	private void updateFileSubSystemProperties(IFolder folder, String oldSubSystemID, String newSubSystemID) {
		try {
			IResource[] members = folder.members();
			for (int i = 0; i < members.length; i++) {
				IResource member = members[i];
				if (member instanceof IFolder) {
					updateFileSubSystemProperties((IFolder)member, oldSubSystemID, newSubSystemID);
				}
				else {
					SystemIFileProperties properties = new SystemIFileProperties(member);
					String oldSSID = properties.getRemoteFileSubSystem();
					if (oldSSID != null && oldSSID.equals(oldSubSystemID)) {
						properties.setRemoteFileSubSystem(newSubSystemID);
					}
				}
			}			
		} catch (CoreException exc) {
		}
	}
}
