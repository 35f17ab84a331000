package com.ibm.etools.iseries.subsystems.qsys.api;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.SecureAS400;
import com.ibm.etools.iseries.comm.filters.ISeriesFieldFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesJobFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesRecordFilterString;
import com.ibm.etools.iseries.comm.interfaces.IISeriesEditDescriptionsInfo;
import com.ibm.etools.iseries.connectorservice.IBMiSSHService;
import com.ibm.etools.iseries.connectorservice.RSECallbackListener;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorService;
import com.ibm.etools.iseries.services.qsys.QSYSServiceMessages;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSaveFile;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.cache.CacheManagerFactory;
import com.ibm.etools.iseries.subsystems.qsys.cache.IQSYSCacheManager;
import com.ibm.etools.iseries.subsystems.qsys.comm.InteractiveJobSystemMessageHelper;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandResources;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.jobs.QSYSJobSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.IInitialLibraryListEntry;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.resources.SaveFileTransfer;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IProperty;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.IRSECallback;
import org.eclipse.rse.core.model.PropertyType;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.subsystems.files.core.SystemFileResources;
import org.eclipse.rse.services.clientserver.messages.CommonMessages;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.widgets.Display;

/**
 * This class is the API for getting connection specific information.
 * <p>
 * Note that in general these methods will block until complete, however
 * they are user cancellable. If cancelled, an InterruptionException
 * will be thrown.
 * 
 * @noextend This class is not intended to be subclassed by clients.
 * @noinstantiate This class is not intended to be instantiated by clients.
 *
 */
public class IBMiConnection {

	public static String copyright = "© Copyright IBM Corp 2008."; //$NON-NLS-1$


	// caches all of the IBMiConnection objects known to this client
	private static Map<IHost, IBMiConnection> connectionsTable = new Hashtable<IHost, IBMiConnection>();

	// system type being used
	private static IRSESystemType systemType;

	// the connection for which this class provides API
	private IHost connection;

	/**
	 * This holds the last job listing made by getInteractiveServerJob. It is a field rather than a
	 * local so that the UI-thread runnable can write to it.
	 */
	private Object[] jobs;

	/**
	 * This is the outcome of comparing old and new property values in the setters. SET writes the
	 * value and commits, CLEAR removes it and commits, and LEAVE touches nothing.
	 */
	private static enum PropertyAction {
		SET,
		CLEAR,
		LEAVE
	}
	
	/*
	 * Prevent construction by privatizing constructor. Access through
	 * getConnection().
	 */
	private IBMiConnection(IHost connection) {
		this.connection = connection;
	}

	/**
	 * Returns an array containing all known IBMiConnection objects.
	 * @return an array of all known IBMiConnection objects.
	 */
	public static IBMiConnection[] getConnections() {
		// Each entry comes from getConnection, so repeated calls return the cached instances
		// rather than new ones.
		IHost[] connections = RSECorePlugin.getTheSystemRegistry().getHostsBySystemType(getSystemType());
		IBMiConnection[] iConnections = new IBMiConnection[connections.length];
		for (int loop = 0; loop < connections.length; loop++) {
			iConnections[loop] = IBMiConnection.getConnection(connections[loop]);
		}
		return iConnections;
	}

	/**
	 * Returns connection API for given host. If cannot be found or associated
	 * host is not an iSeries, then null is returned. Typically used for
	 * converting from IHost to IBMiConnection.
	 * 
	 * @param host
	 *            the IHost to look up
	 * @return the connection API for this host
	 */
	public static synchronized IBMiConnection getConnection(IHost host) {
		// Each host maps to a single cached IBMiConnection, so repeated lookups return the same
		// instance. Hosts of any system type other than iseries get null and are never added to
		// the table.
		IBMiConnection connection = connectionsTable.get(host);
		if (connection == null && host.getSystemType().getId().equals("org.eclipse.rse.systemtype.iseries")) { //$NON-NLS-1$
			connection = new IBMiConnection(host);
			connectionsTable.put(host, connection);
		}
		return connection;
	}

	/**
	 * Finds connection from a given profile name and connection name.
	 * If no profile name is given, the first connection whose name matches
	 * is returned.
	 * Returns null if a connection by the specified name can not be found.
	 * 
	 * @param profileName non-qualified name of profile
	 * @param connectionName non-qualified name of connection
	 * @return the connection for the name passed in, or null if no 
	 * connection of that name exists.
	 */
	public static IBMiConnection getConnection(String profileName, String connectionName) {
		// A null connection name returns null without reading the registry.
		if (connectionName == null) {
			return null;
		}
		IHost[] connections = RSECorePlugin.getTheSystemRegistry().getHostsBySystemType(getSystemType());
		// count on system type being same, so just check one
		if (connections.length > 0 && !connections[0].getSystemType().getId().equals("org.eclipse.rse.systemtype.iseries")) { //$NON-NLS-1$
			// Only the first host's type is checked, which relies on the registry returning hosts
			// of a single system type.
			return null;
		}
		// if no profile name, then just take first alias match
		if (profileName != null) {
			// we have qualified name, so search for match on both
			for (int loop = 0; loop < connections.length; loop++) {
				// Alias and profile are both compared ignoring case, and the first host matching
				// both wins.
				if (connections[loop].getAliasName().equalsIgnoreCase(connectionName)
						&& connections[loop].getSystemProfileName().equalsIgnoreCase(profileName)) {
					return IBMiConnection.getConnection(connections[loop]);
				}
			}
			// no connection of that name was created
			return null;
		} else {
			// just look at alias name
			for (int loop = 0; loop < connections.length; loop++) {
				// With no profile given, equal aliases in two profiles resolve to whichever host
				// the registry lists first.
				if (connections[loop].getAliasName().equalsIgnoreCase(connectionName)) {
					return IBMiConnection.getConnection(connections[loop]);
				}
			}
			// no connection of that name was created
			return null;
		}
	}

	/**
	 * Finds connection from a given name, which is resolved by 
	 * looking for a match in the qualified format profile.connection. 
	 * The profile name is the part before the first period. 
	 * Returns null if a connection by the specified name can not be found.
	 * 
	 * @param connectionName name of connection, optionally qualified
	 * @return the connection for the name passed in, or null if no 
	 * connection of that name exists.
	 */
	public static IBMiConnection getConnection(String connectionName) {
		// Must have a parameter
		if (connectionName == null || connectionName.equals("")) { //$NON-NLS-1$
			return null;
		}
		// Check for . in the qualified name
		int idx = connectionName.indexOf('.');
		// if no ., then not a qualified name
		if (idx > 0) {
			// The split happens at the first period only: "prof.my.conn" gives profile "prof" and
			// connection "my.conn".
			String profileName = connectionName.substring(0, idx);
			String newConnectionName = connectionName.substring(idx + 1);
			IBMiConnection connection = IBMiConnection.getConnection(profileName, newConnectionName);
			// If nothing found, then try the assumption the prefix was the connection name
			// so as not to disrupt existing operations.
			if (connection == null) {
				// The fallback searches for the whole string as an alias in any profile. For
				// example, "my.conn" is tried as a connection named "my.conn".
				connection = IBMiConnection.getConnection(null, connectionName);
			}
			return connection;
		} else if (idx == 0) {
			// just a ., no qualification
			return IBMiConnection.getConnection(null, connectionName.substring(1));
		} else {
			return IBMiConnection.getConnection(null, connectionName);
		}
	}

	/**
	 * Returns associated IHost for this IBMiConnection.
	 * @return associated IHost.
	 */
	public IHost getHost() {
		return this.connection;
	}

	/**
	 * Returns the encrypted password stored with the profile.
	 */
	public String getPasswordEncrypted() {
		// The cast requires the object subsystem's connector service to be a
		// ToolboxConnectorService.
		return ((ToolboxConnectorService)getQSYSObjectSubSystem().getConnectorService()).getEncodedPassword();
	}

	/*
	 * Returns RSE 2.0 iSeries system type
	 */
	private static synchronized IRSESystemType getSystemType() {
		// The system type is resolved once and kept. The lock makes concurrent first calls look it
		// up one at a time.
		if (systemType == null) {
			systemType = RSECorePlugin.getTheCoreRegistry().getSystemTypeById("org.eclipse.rse.systemtype.iseries"); //$NON-NLS-1$
		}
		return systemType;
	}

	/**
	 * Establish an iSeries Toolbox connection to the host.
	 * <p>
	 * This method will not return until after the connection 
	 * attempt has completed.
	 * <p>
	 * If the connection cannot be established, a SystemMessageException 
	 * will be thrown with the reason for the failure.
	 * @return true if the connection was established or was already
	 * connected, false otherwise.
	 * @throws SystemMessageException with failure reason.
	 */
	public boolean connect() throws SystemMessageException {
		
		// An already connected host returns at once. Otherwise this blocks in waitToComplete, and
		// the result reflects the connection state after the attempt.
		if (isConnected())
		{
			return true;
		}
		
		RSECallbackListener callback = new RSECallbackListener();
		connect(callback);
		callback.waitToComplete();
		
		return isConnected();
	}
	
	/**
	 * Establish an iSeries Toolbox connection to the host.
	 * <p>
	 * The callback is notified when the connection attempt completes.
	 * <p>
	 * If the connection cannot be established, a SystemMessageException 
	 * will be thrown with the reason for the failure.
	 * @throws SystemMessageException with failure reason.
	 */
	public void connect(IRSECallback callback) throws SystemMessageException {
		if (isConnected()){
			return;
		}
		// Catch order matters here. A SystemMessageException is rethrown unchanged before the
		// generic Exception branch could wrap it. Both cancellation kinds become RSEG1058 with
		// CANCEL severity, and anything else becomes RSEG1056 with ERROR severity. The original
		// cause is not attached in either case.
		try {
			getQSYSObjectSubSystem().connect(false, callback);
		} catch (SystemMessageException e) {
			throw e;
		} catch (OperationCanceledException e) {			
			// connection cancelled
			String msgText = NLS.bind(CommonMessages.MSG_CONNECT_CANCELLED, getHost().getName());
			SystemMessage msg = new SimpleSystemMessage(
						"com.ibm.etools.iseries.subsystems.qsys", "RSEG1058", IStatus.CANCEL, msgText); //$NON-NLS-1$ //$NON-NLS-2$
			throw new SystemMessageException(msg);
		} catch (InterruptedException e) {
			// connection cancelled
			String msgText = NLS.bind(CommonMessages.MSG_CONNECT_CANCELLED, getHost().getName());
			SystemMessage msg = new SimpleSystemMessage(
						"com.ibm.etools.iseries.subsystems.qsys", "RSEG1058", IStatus.CANCEL, msgText); //$NON-NLS-1$ //$NON-NLS-2$
			throw new SystemMessageException(msg);
		} catch (Exception e) {
			// connection failed
			String msgText = NLS.bind(CommonMessages.MSG_CONNECT_FAILED, getHost().getName());
			SystemMessage msg = new SimpleSystemMessage(
						"com.ibm.etools.iseries.subsystems.qsys", "RSEG1056", IStatus.ERROR, msgText); //$NON-NLS-1$ //$NON-NLS-2$
			throw new SystemMessageException(msg);
		}
	}
	
	/**
	 * This method is used to determine if the iSeries Toolbox 
	 * subsystem is connected.
	 * <p>
	 * @return true if the subsystem is connected, false otherwise 
	 */
	public boolean isConnected() {
		// A host removed from the registry reports not connected, without its subsystem being
		// queried.
		if (isDeleted()) {
			return false;
		}
		
		return getQSYSObjectSubSystem().isConnected();
	}
	
	/**
	 * Returns true if the connection has been deleted. 
	 * @return true if deleted, false otherwise 
	 */
	private boolean isDeleted() {
		// Deletion is detected by looking the host up again in the registry by profile and name.
		if (RSECorePlugin.getTheSystemRegistry().getHost(connection.getSystemProfile(),
				connection.getName()) == null) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the offline state associated with this connection.
	 * If true, then connection is offline. If offline is false,
	 * you must still ensure a connection is established before
	 * using it.
	 */
	public boolean isOffline() {
		return this.connection.isOffline();
	}

	/**
	 * Returns the subsystems for this connection
	 * @return the subsystems configured for this host
	 */
	public ISubSystem[] getSubSystems() {
		return RSECorePlugin.getTheSystemRegistry().getSubSystems(connection);
	}

	/**
	 * Returns associated system name
	 */
	public String getHostName() {
		return this.connection.getHostName();
	}

	/**
	 * Returns the profile name. Encapsulates the 
	 * connection hosts getSystemProfileName method.
	 */
	public String getProfileName() {
		return this.connection.getSystemProfileName();
	}

	/**
	 * Returns connection name as seen by the user. 
	 * Encapsulates the connection hosts getAliasName method.
	 */
	public String getConnectionName() {
		return this.connection.getAliasName();
	}

	/**
	 * Returns the name of the default auxiliary storage
	 * pool for this connection.
	 */
	public String getAuxiliaryStoragePoolName() {
		String result = null;
		IPropertySet ps = this.connection.getPropertySet("com.ibm.etools.iseries.connection.properties"); //$NON-NLS-1$
		if (ps != null) {
			IProperty aspName = ps.getProperty("auxiliaryStoragePoolName"); //$NON-NLS-1$
			if (aspName != null) {
				result = aspName.getValue();
			}
		}
		return result;
	}

	/**
	 * Sets the default auxiliary storage pool name for this connection.
	 */
	public void setAuxiliaryStoragePoolName(String auxiliaryStoragePoolName) {
		// determine action
		String oldName = getAuxiliaryStoragePoolName();
		String newName = auxiliaryStoragePoolName;
		// When old and new values are equal, or both null, nothing is written and nothing is
		// committed. A null new value clears the property, and anything else sets it. For example,
		// changing "ASP1" to "ASP1" writes nothing.
		PropertyAction action = PropertyAction.LEAVE;
		if (oldName != null) {
			if (newName != null) {
				if (!oldName.equals(newName)) {
					action = PropertyAction.SET;
				}
			} else {
				action = PropertyAction.CLEAR;
			}
		} else { // oldName == null
			if (newName != null) {
				action = PropertyAction.SET;
			}
		}

		if (action != PropertyAction.LEAVE) {
			IPropertySet ps = this.connection.getPropertySet("com.ibm.etools.iseries.connection.properties"); //$NON-NLS-1$
			switch (action) {
				case SET: {
					// SET creates the property set on demand, then commits the host so that the
					// value persists.
					if (ps == null) {
						ps = this.connection.createPropertySet("com.ibm.etools.iseries.connection.properties"); //$NON-NLS-1$
					}

					ps.addProperty("auxiliaryStoragePoolName", newName, PropertyType.getStringPropertyType()); //$NON-NLS-1$
					this.connection.commit();
					break;
				}
				case CLEAR: {
					// CLEAR with no property set has nothing to remove, so it does not commit.
					if (ps != null) {
						ps.removeProperty("auxiliaryStoragePoolName"); //$NON-NLS-1$
						this.connection.commit();
					}
					break;
				}
			} // end of switch
		}
	}

	/**
	 * Returns the configured user ID 
	 */
	public String getUserID() {
		// While the connector service is connected its user ID is used; otherwise the subsystem's
		// configured ID is used.
		IConnectorService system = getConnectorService();
		if (system != null && system.isConnected()) {
			return system.getUserId();
		} else {
			return getQSYSObjectSubSystem().getUserId();
		}
	}

	/**
	 * Returns the CCSID associated with this connection.
	 */
	public String getConnectionCCSID() {
		String result = null;

		IPropertySet ps = this.connection.getPropertySet("com.ibm.etools.iseries.connection.properties"); //$NON-NLS-1$
		// A property set that exists but lacks the CCSID property yields null. The preference
		// default is consulted only when the whole property set is missing.
		if (ps != null) {
			IProperty ccsidName = ps.getProperty("connectionCCSID"); //$NON-NLS-1$
			if (ccsidName != null) {
				result = ccsidName.getValue();
			}
		} else {
			// no property set yet, so fall back to the default CCSID
			// from the preferences.
			String dftCCSID = getDefaultCCSID();
			// Check if there was a default set, if so, stick it in the connection
			// object so we won't need to hit the preferences going forward.
			if (dftCCSID != null && dftCCSID.length() > 0) {
				// This getter has a side effect: it creates the property set and seeds it with the
				// preference default. This method does not call commit. An empty or null default
				// leaves the host untouched and returns null.
				result = dftCCSID;
				ps = this.connection.createPropertySet("com.ibm.etools.iseries.connection.properties"); //$NON-NLS-1$
				ps.addProperty("connectionCCSID", result); //$NON-NLS-1$
			}
		}
		return result;
	}
	/**
	 * Returns the default connection CCSID from the
	 * Preferences store.
	 */
	public static String getDefaultCCSID() {
		IPreferenceStore store = QSYSSubSystemPlugin.getDefault().getPreferenceStore();
		return store.getString("com.ibm.etools.iseries.subsystems.qsys.defaultConnectionCCSID"); //$NON-NLS-1$
	}

	/**
	 * Sets the connection CCSID associated with the connection.
	 */
	public void setConnectionCCSID(String connectionCCSID) {
		// determine action
		String oldCCSID= getConnectionCCSID();
		// oldCCSID comes from getConnectionCCSID, which may itself seed the property set with the
		// preference default. If the default is "37", setting "37" therefore counts as unchanged
		// and commits nothing.
		String newCCSID = connectionCCSID;
		PropertyAction action = PropertyAction.LEAVE;
		if (oldCCSID != null) {
			if (newCCSID != null) {
				if (!oldCCSID.equals(newCCSID)) {
					action = PropertyAction.SET;
				}
			} else {
				action = PropertyAction.CLEAR;
			}
		} else { // oldCCSID == null
			if (newCCSID != null) {
				action = PropertyAction.SET;
			}
		}
		if (action != PropertyAction.LEAVE) {
			IPropertySet ps = this.connection.getPropertySet("com.ibm.etools.iseries.connection.properties"); //$NON-NLS-1$
			switch (action) {
				case SET: {
					if (ps == null) {
						ps = this.connection.createPropertySet("com.ibm.etools.iseries.connection.properties"); //$NON-NLS-1$
					}
					ps.addProperty("connectionCCSID", newCCSID, PropertyType.getStringPropertyType()); //$NON-NLS-1$
					this.connection.commit();
					break;
				}
				case CLEAR: {
					if (ps != null) {
						ps.removeProperty("connectionCCSID"); //$NON-NLS-1$
						this.connection.commit();
					}
					break;
				}
			}
		}
	}
	/**
	 * Returns the QSYSObjectSubSystem associated with this host.
	 */
	public QSYSObjectSubSystem getQSYSObjectSubSystem() {
		return (QSYSObjectSubSystem)getSubSystemByClass("com.ibm.etools.iseries.subsystems.qsys.objects"); //$NON-NLS-1$
	}

	/**
	 * Returns the QSYSJobSubSystem associated with this host.
	 */
	public QSYSJobSubSystem getQSYSJobSubSystem() {
		return (QSYSJobSubSystem)getSubSystemByClass("com.ibm.etools.iseries.subsystems.qsys.jobs"); //$NON-NLS-1$
	}

	/**
	 * Returns the command subsystem associated with this host.
	 */
	public QSYSCommandSubSystem getCommandSubSystem() {
		return (QSYSCommandSubSystem)getSubSystemByClass("com.ibm.etools.iseries.subsystems.qsys.commands"); //$NON-NLS-1$
	}

	/**
	 * Runs the given CL command, and returns an array of 
	 * ISeriesMessage objects if the command causes messages
	 * to return.
	 * @param command The Command String to be executed. 
	 * @return An array containing ISeriesMessage objects if
	 * 	the command causes messages to be returned, or null otherwise.
	 * @throws SystemMessageException if the command could not be run.
	 */
	public ISeriesMessage[] runCommand(String command) throws SystemMessageException {
		Object[] results = null;
		try {
			results = getCommandSubSystem().runCommand(command);
		} catch (Exception e) {
			// handleException always throws, so the result checks below run only after a
			// successful call.
			handleException("runCommand", e); //$NON-NLS-1$
		}
		// normal case
		if (results instanceof ISeriesMessage[]) {
			// These checks test the array's runtime type, not its elements. An Object[] that holds
			// messages does not match ISeriesMessage[].
			return (ISeriesMessage[])results;
		}
		// this case happens when no messages were returned
		else if (results instanceof SystemMessageObject[]) {
			return null;
		}
		// this happens if a single error was returned, such as communications error
		else if ((results != null) && (results.length != 0) && (results[0] instanceof SystemMessage)) {
			// A system message in the first slot, such as a communications failure, becomes the
			// thrown exception.
			throw new SystemMessageException((SystemMessage)results[0]);
		}
		// not sure if results are as expected
		else {
			// A null result or any other shape is logged and then treated as no messages.
			QSYSSubSystemPlugin.logError("IBMiConnection.runCommand():  results unknown " + results, null); //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * Returns subsystem matching the given factory ID, or
	 * null if no matching subsystem is found.
	 */
	public ISubSystem getSubSystemByClass(String factoryID) {
		ISubSystem[] allSubSystems = getSubSystems();
		for (int loop = 0; loop < allSubSystems.length; loop++) {
			// The first subsystem whose configuration id equals factoryID wins. If none matches,
			// the result is null, and the typed getters above pass that null on.
			if (factoryID.equals(allSubSystems[loop].getSubSystemConfiguration().getId())) {
				return allSubSystems[loop];
			}
		}
		return null;
	}

	/**
	 * Retrieves the library information for the given
	 * library filter.
	 * @param libraryFilter
	 * @param monitor
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSLibrary[] listLibraries(String libraryFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return listLibraries(libraryFilter, monitor, false);		
	}
	
	/**
	 * Retrieves the library information for the given
	 * library filter.
	 * @param libraryFilter
	 * @param monitor
	 * @param checkCache Whether the cache should be checked first.
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSLibrary[] listLibraries(String libraryFilter, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		Object[] results = internalResolveList(libraryFilter, monitor, checkCache);		
		// The runtime array type decides the outcome. A listing of any other element type is
		// logged and gives null, not an empty array.
		if (results instanceof IQSYSLibrary[]) {
			return (IQSYSLibrary[])results;
		} else {
			QSYSSubSystemPlugin.logError("IBMiConnection.listLibraries: unexpected return type: " + Arrays.toString(results));  //$NON-NLS-1$
		}
		return null;
	}
	
	/*
	 * Resolves the given filter string through the object subsystem.
	 * @param filter The filter string defining the list to be obtained.
	 * @param monitor Optional progress monitor to update while the work is being done.
	 * @param checkCache Whether the listing should be obtained from the cache first.
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	private Object[] internalResolveList(String filter, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		try {
			// A null monitor is replaced, so the subsystem always receives one.
			if (monitor == null) {
				monitor = new NullProgressMonitor();
			}
			Object[] results = getQSYSObjectSubSystem().internalResolveFilterString(filter, false, monitor, checkCache);
			// check if an exception was returned
			if ((results != null) && (results.length > 0) && (results[0] instanceof SystemMessageObject)) {
				// A SystemMessageObject in the first slot means the listing failed, and its
				// carried message becomes the exception.
				throw new SystemMessageException(((SystemMessageObject)results[0]).getSystemMessage());
			}
			return results;
		} catch (InterruptedException e) {
			throw e;
		} catch (InvocationTargetException e) {
			// A wrapped SystemMessageException or InterruptedException is unwrapped and rethrown.
			// Any other cause becomes EVFC1123 carrying the filter string, without the cause
			// attached.
			Throwable inner = e.getCause();
			if (inner instanceof SystemMessageException) {
				throw (SystemMessageException) inner;
			} else if (inner instanceof InterruptedException) {
				throw (InterruptedException) inner; 
			}
			String msgText = NLS.bind(QSYSServiceMessages.MSG_LISTRETRIEVAL_FAILED, getConnectionName());
			throw new SystemMessageException(new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", //$NON-NLS-1$
					"EVFC1123", IStatus.ERROR, msgText , filter)); //$NON-NLS-1$
		}				
	}

	/**
	 * Gets the library information for the given
	 * library name.
	 * @param libraryName
	 * @param monitor
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSLibrary getLibrary(String libraryName, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getLibrary(libraryName, monitor, false);		
	}
	
	/**
	 * Gets the library information for the given
	 * library name.
	 * @param libraryName
	 * @param monitor
	 * @param checkCache Whether the cache should be checked first.
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSLibrary getLibrary(String libraryName, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		IQSYSLibrary[] libs = listLibraries(libraryName, monitor, checkCache);
		if ((libs != null) && (libs.length >=1)) {
			return libs[0];
		} else {
			return null;
		}	
	}

	/**
	 * Returns a list of IQSYSLibrary elements for the current library list including
	 * the current library.
	 * @param monitor
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSLibrary[] getLibraryList(IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getLibraryList(monitor, false, false);
	}

	/**
	 * Returns a list of IQSYSLibrary elements for the current library list.
	 * @param monitor
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSLibrary[] getLibraryList(IProgressMonitor monitor, boolean excludeCurLib) throws SystemMessageException, InterruptedException {
		return getLibraryList(monitor, excludeCurLib, false);
	}

	/**
	 * Returns a list of IQSYSLibrary elements for the current library list.
	 * @param monitor
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSLibrary[] getLibraryList(IProgressMonitor monitor, boolean excludeCurLib, boolean checkCache) throws SystemMessageException, InterruptedException {
		// The *LIBL special value asks for the job's library list. The current library is included
		// unless excludeCurLib removes it.
		IQSYSLibrary[] libraries = listLibraries("*LIBL", monitor, checkCache); //$NON-NLS-1$
		if (excludeCurLib) {
			IQSYSLibrary[] temp = null;
			// Only the first library whose subtype ends in -CUR is removed. For example, four
			// entries with the current library at index 1 give a three-entry array holding old
			// entries 0, 2 and 3. Without a -CUR entry the list comes back unchanged.
			for (int index = 0; index < libraries.length; index++) {
				// the current library has a subtype ending in -CUR
				if (libraries[index].getSubType().endsWith("-CUR")) { //$NON-NLS-1$					
					// Save reference to old array
					temp = libraries;					
					// Create new array
					libraries = new IQSYSLibrary[libraries.length - 1];
					// Copy libraries up to index
					int i;
					for (i = 0; i < index; i++) {
						libraries[i] = temp[i];
					}
					// skip the entry at index
					i++;
					// NOW contains entry AFTER the index
					for (; i < temp.length; i++) {
						// The i-1 index shifts each later entry down one place, over the removed
						// slot.
						libraries[i-1] = temp[i];
					}
					// Found it so we can safely break out of the search
					return libraries;
				}
			}			
			return libraries;
		} 
		return libraries;
	}
	
	/**
	 *  @see com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection#getLibraryList(IProgressMonitor)
	 */
	public IQSYSLibrary[] getLibraryList(String libFilterString, IProgressMonitor monitor, boolean excludeCurLib) throws SystemMessageException, InterruptedException {
		// This variant never reads from the cache, whatever the other overloads do.
		IQSYSLibrary[] libraries = listLibraries(libFilterString, monitor);
		if (excludeCurLib) {
			IQSYSLibrary[] temp = null;
			for (int index = 0; index < libraries.length; index++) {
				// the current library has a subtype ending in -CUR
				if (libraries[index].getSubType().endsWith("-CUR")) { //$NON-NLS-1$					
					// Save reference to old array
					temp = libraries;					
					// Create new array
					libraries = new IQSYSLibrary[libraries.length - 1];
					// Copy libraries up to index
					int i;
					for (i = 0; i < index; i++) {
						libraries[i] = temp[i];
					}
					// skip the entry at index
					i++;
					// NOW contains entry AFTER the index
					for (; i < temp.length; i++) {
						libraries[i-1] = temp[i];
					}
					// Found it so we can safely break out of the search
					return libraries;
				}
			}			
			return libraries;
		} 
		return libraries;
	}
	
	/**
	 * Returns the current library, if connection is connected to an iSeries system that
	 * supports current library functionality. Null if not found.
	 */
	public IQSYSLibrary getCurrentLibrary(IProgressMonitor monitor)
			throws SystemMessageException, InterruptedException {
		
		IQSYSLibrary[] libs = listLibraries("*CURLIB", monitor); //$NON-NLS-1$
		
		// A null or empty *CURLIB listing gives null.
		if (libs != null && libs.length >= 1) {
			return libs[0];
		} else {
			return null;
		}
	}

	/**
	 * Lists the objects in the given library.
	 * @param libraryNameFilter Name of library which you want a list of objects.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return An array of IQSYSObject objects.
	 */
	public IQSYSObject[] listObjects(String libraryNameFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return listObjects(libraryNameFilter, "*", monitor); //$NON-NLS-1$
	}
	
	/**
	 * Lists the objects in the given library with the given
	 * object name filter.
	 * @param libraryNameFilter Name of library which you want a list of objects.
	 * @param objectNameFilter The object name filter used.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return An array of IQSYSObject objects.
	 */
	public IQSYSObject[] listObjects(String libraryNameFilter, String objectNameFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {		
		return listObjects(libraryNameFilter, objectNameFilter, null, monitor, false);
	}
	
	/**
	 * Lists the objects in the given library with the given
	 * object name filter.
	 * @param libraryNameFilter Name of library which you want a list of objects.
	 * @param objectNameFilter The object name filter used.
	 * @param objectTypes The array of object types.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return An array of IQSYSObject objects.
	 */
	public IQSYSObject[] listObjects(String libraryNameFilter, String objectNameFilter, String[] objectTypes, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {		
		return listObjects(libraryNameFilter, objectNameFilter, objectTypes, monitor, false);
	}
	
	/**
	 * Lists the objects in the given library with the given
	 * object name filter.
	 * @param libraryNameFilter Name of library which you want a list of objects.
	 * @param objectNameFilter The object name filter used.
	 * @param objectTypes The array of object types.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @param checkCache Whether the cache should be checked first.
	 * @return An array of IQSYSObject objects.
	 */
	public IQSYSObject[] listObjects(String libraryNameFilter, String objectNameFilter, String[] objectTypes, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		ISeriesObjectFilterString objectFilter = new ISeriesObjectFilterString();
		objectFilter.setLibrary(libraryNameFilter);

		if (objectNameFilter != null) {
			objectFilter.setObject(objectNameFilter);
		}

		// Add types
		if (objectTypes != null) {
			// A single type goes through setObjectType, and several types through setObjectTypes.
			// An empty array also takes the setObjectTypes path.
			if (objectTypes.length == 1) {
				objectFilter.setObjectType(objectTypes[0]);
			} else {
				objectFilter.setObjectTypes(objectTypes);
			}
		}

		Object[] results = internalResolveList(objectFilter.toString(), monitor, checkCache);
		if (results instanceof IQSYSObject[]) {
			return (IQSYSObject[])results;
		} else {
			QSYSSubSystemPlugin.logError("IBMiConnection.listObjects: unexpected return type: " + Arrays.toString(results));  //$NON-NLS-1$
		}
		return null;		
	}

	/**
	 * Get the specified iSeries object.
	 * @param libraryName Name of library containing the object.
	 * @param objectName Name of the object you want the object for.
	 * @param type Iseries object type of the object you want. For example, "*FILE".
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return Specified object as an IQSYSObject, or
	 * 			null if not found.
	 */
	public IQSYSObject getObject(String libraryName, String objectName, String type, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getObject(libraryName, objectName, type, monitor, false);
	}
	
	/**
	 * Get the specified iSeries object.
	 * @param libraryName Name of library containing the object.
	 * @param objectName Name of the object you want the object for.
	 * @param type Iseries object type of the object you want. For example, "*FILE".
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @param checkCache Whether the cache should be checked first.
	 * @return Specified object as an IQSYSObject, or
	 * 			null if not found.
	 */
	public IQSYSObject getObject(String libraryName, String objectName, String type, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {		

		// The type is always wrapped in a one-element array, so this lookup uses the single-type
		// filter. With a generic name, only the first match is returned.
		IQSYSObject[] objects = listObjects(libraryName, objectName, new String[] {type}, monitor, checkCache);
		if ((objects != null) && (objects.length >= 1)) {
			return objects[0];
		} else {
			return null;
		}
	}

	/**
	 * Get the specified iSeries file.
	 * @param libraryName Name of library containing the file.
	 * @param objectName Name of the file you want the object for. May be generic. Eg, "QS*"
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return Specified file as an IQSYSFile, or
	 * 			null if not found.
	 */
	public IQSYSFile getFile(String libraryName, String objectName, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {		
		// The cast relies on a *FILE listing yielding IQSYSFile elements.
		return (IQSYSFile)getObject(libraryName, objectName, "*FILE", monitor); //$NON-NLS-1$		
	}


	/**
	 * Lists the IQSYSMember objects for the given library and file.
	 * Note that only physical files will have members.
	 * @param libraryName Name of library which you want a list of objects.
	 * @param fileName Name of the file the fetch the member list for.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return An array of IQSYSMember objects, or null if 
	 * 			the result was not a member list.
	 * @see ISeriesMemberFilterString
	 */
	public IQSYSMember[] listMembers(String libraryName, String fileName, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return listMembers(libraryName, fileName, null, null, monitor, false);		
	}

	/**
	 * Lists the IQSYSMember objects for the given library and file.
	 * Note that only physical files will have members.
	 * @param libraryName Name of library which you want a list of objects.
	 * @param fileName Name of the file the fetch the member list for.
	 * @param memberName filter string for naming the Member list
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return An array of IQSYSMember objects, or null if 
	 * 			the result was not a member list.
	 * @see ISeriesMemberFilterString
	 */
	public IQSYSMember[] listMembers(String libraryName, String fileName, String memberName, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return listMembers(libraryName, fileName, memberName, null, monitor, false);		
	}

	/**
	 * Lists the IQSYSMember objects for the given library and file.
	 * Note that only physical files will have members.
	 * @param libraryName Name of library which you want a list of objects.
	 * @param fileName Name of the file the fetch the member list for.
	 * @param memberName String filter for naming the Member list
	 * @param types Filters for member type(s)
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return An array of IQSYSMember objects, or null if 
	 * 			the result was not a member list.
	 * @see ISeriesMemberFilterString
	 */
	public IQSYSMember[] listMembers(String libraryName, String fileName, String memberName, String[] types, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return listMembers(libraryName, fileName, memberName, types, monitor, false);		
	}

	/**
	 * Lists the IQSYSMember objects for the given library and file.
	 * Note that only physical files will have members.
	 * @param libraryName Name of library which you want a list of objects.
	 * @param fileName Name of the file the fetch the member list for.
	 * @param memberName String filter for naming the Member list
	 * @param types Filters for member type(s)
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @param checkCache Whether the cache should be checked first.
	 * @return An array of IQSYSMember objects, or null if 
	 * 			the result was not a member list.
	 * @see ISeriesMemberFilterString
	 */
	public IQSYSMember[] listMembers(String libraryName, String fileName, String memberName, String[] types, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		ISeriesMemberFilterString filter = new ISeriesMemberFilterString();
		filter.setLibrary(libraryName);
		filter.setFile(fileName);
		filter.setMember(memberName);
		filter.setMemberTypes(types);
		
		Object[] results = internalResolveList(filter.toString(), monitor, checkCache);
		if (results instanceof IQSYSMember[]) {
			return (IQSYSMember[])results;
		} else {
			QSYSSubSystemPlugin.logError("IBMiConnection.listMembers: unexpected return type: " + Arrays.toString(results));  //$NON-NLS-1$
		}

		return null;
	}

	/**
	 * Lists the record formats for the given library and file.
	 * Note that only a Logical or Physical file will have record formats.
	 * @param library Name of library which you want a list of record formats
	 * @param file Name of the file whose record formats should be retrieved
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSFileRecordFormat[] listRecords(String library, String file, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return listRecords(library, file, null, monitor, false);
	}

	/**
	 * Lists the record formats for the given library and file.
	 * Note that only a Logical or Physical file will have record formats.
	 * @param library Name of library which you want a list of record formats
	 * @param file Name of the file whose record formats should be retrieved
	 * @param record Filterstring for record format names.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSFileRecordFormat[] listRecords(String library, String file, String record, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return listRecords(library, file, record, monitor, false);
	}
	
	/**
	 * Lists the record formats for the given library and file.
	 * Note that only a Logical or Physical file will have record formats.
	 * @param library Name of library which you want a list of record formats
	 * @param file Name of the file whose record formats should be retrieved
	 * @param record Filterstring for record format names.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @param checkCache Whether the cache should be checked first.
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSFileRecordFormat[] listRecords(String library, String file, String record, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		// A null library or file returns null without any remote call.
		if (library == null) {
			return null;
		}

		if (file == null) {
			return null;
		}

		ISeriesRecordFilterString filter = new ISeriesRecordFilterString();
		filter.setLibrary(library);
		filter.setFile(file);
		
		if (record != null) {
			filter.setRecord(record);
		}
		
		Object[] results = internalResolveList(filter.toString(), monitor, checkCache);
		if (results instanceof IQSYSFileRecordFormat[]) {
			return (IQSYSFileRecordFormat[])results;
		} else {
			QSYSSubSystemPlugin.logError("IBMiConnection.listRecords: unexpected return type: " + Arrays.toString(results));  //$NON-NLS-1$
		}

		return null;
	}

	
	/**
	 * Get the specified iSeries file record.
	 * Note that only a Logical or Physical file will have record formats.
	 * @param libraryName Name of library containing the file record.
	 * @param fileName Name of the file containing the file record you want the object for. May be generic. Eg, "QS*"
	 * @param recordName Name of the file record you want the object for.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return Specified record format, or
	 * 			null if not found.
	 */
	public IQSYSFileRecordFormat getFileRecord(String libraryName, String fileName, String recordName, IProgressMonitor monitor)
			throws SystemMessageException, InterruptedException {
		// This lookup always bypasses the cache.
		IQSYSFileRecordFormat[] record = listRecords(libraryName, fileName, recordName, monitor);
		
		if ((record != null) && (record.length >= 1)) {
			return record[0];
		} else {
			return null;
		}
	}

	/**
	 * Lists the fields for all record formats for the given library and file.
	 * Note that only a Logical or Physical file will have fields
	 * @param library Name of library which you want a list of fields
	 * @param file Name of the file whose fields should be retrieved
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSFileField[] listFields(String library, String file, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		// The "*" record filter lists the fields of all record formats.
		return listFields(library, file, "*", null, monitor); //$NON-NLS-1$
	}

	/**
	 * Lists the fields for a specified record format for the given library and file.
	 * Note that only a Logical or Physical file will have fields
	 * @param library Name of library which you want a list of fields
	 * @param file Name of the file whose fields should be retrieved
	 * @param record The name of the record format you want the fields for
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSFileField[] listFields(String library, String file, String record, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return listFields(library, file, record, null, monitor);
	}

	/**
	 * Lists the fields for a specified record format for the given library and file.
	 * Note that only a Logical or Physical file will have fields
	 * @param library Name of library which you want a list of fields
	 * @param file Name of the file whose fields should be retrieved
	 * @param record The name of the record format you want the fields for
	 * @param field filterString for field names.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSFileField[] listFields(String library, String file, String record, String field, IProgressMonitor monitor)
			throws SystemMessageException, InterruptedException {
		return listFields(library, file, record, field, monitor, false);		
	}
	
	/**
	 * Lists the fields for a specified record format for the given library and file.
	 * Note that only a Logical or Physical file will have fields
	 * @param library Name of library which you want a list of fields
	 * @param file Name of the file whose fields should be retrieved
	 * @param record The name of the record format you want the fields for
	 * @param field filterString for field names.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @param checkCache Whether the cache should be checked first.
	 * @return
	 * @throws SystemMessageException
	 * @throws InterruptedException
	 */
	public IQSYSFileField[] listFields(String library, String file, String record, String field, IProgressMonitor monitor, boolean checkCache)
			throws SystemMessageException, InterruptedException {
		
		// A null library or file returns null without any remote call.
		if (library == null) {
			return null;
		}

		if (file == null) {
			return null;
		}
		ISeriesFieldFilterString filter = new ISeriesFieldFilterString();
		filter.setLibrary(library);
		filter.setFile(file);
		
		if (record != null) {
			filter.setRecord(record);
		}
		
		if (field != null) {
			filter.setField(field);
		}
		
		Object[] results = internalResolveList(filter.toString(), monitor, checkCache);
		if (results instanceof IQSYSFileField[]) {
			return (IQSYSFileField[])results;
		} else {
			QSYSSubSystemPlugin.logError("IBMiConnection.listFields: unexpected return type: " + Arrays.toString(results));  //$NON-NLS-1$
		}

		return null;
	}

	/**
	 * Convenience method to return an array of object name Strings in the given library, and matching
	 * the given name and string filters. Provides a more lightweight access than calling the 
	 * listObjects() method.
	 * @param library Specific name of library to list within
	 * @param nameFilter Generic filter for object names
	 * @param typeFilters Generic filter(s) for object types
	 * @param monitor Monitor for handling progress and/or cancel.
	 */
	public String[] listObjectNames(String library, String nameFilter, String[] typeFilters, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getQSYSObjectSubSystem().listObjectNames(library, nameFilter, typeFilters, monitor);		
	}

	/**
	 * Convenience method to return an array of library name Strings matching
	 * the given name string filter. Provides a more lightweight access than calling the 
	 * listLibraries() method.
	 * @param nameFilter
	 * @param monitor Monitor for handling progress and/or cancel.
	 */
	public String[] listLibraryNames(String nameFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getQSYSObjectSubSystem().listLibraryNames(nameFilter, monitor);
	}

	/**
	 * Convenience method to return an array of member name Strings in the given file, and matching
	 * the given name and string filters. Provides a more lightweight access than calling the 
	 * listMembers() method.
	 * @param library Specific name of library to list within
	 * @param file Specific name of file to list within
	 * @param nameFilter Generic filter for member names
	 * @param typeFilters Generic filter(s) for member types
	 * @param monitor Monitor for handling progress and/or cancel.
	 */
	public String[] listMemberNames(String library, String file, String nameFilter, String[] typeFilters, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getQSYSObjectSubSystem().listMemberNames(library, file, nameFilter, typeFilters, monitor);
	}

	/**
	 * Get the specified iSeries member, based on the member's library, file
	 * and member name.
	 * @param libraryName Name of library containing the member.
	 * @param fileName Name of the file containing the member you want to lookup
	 * @param memberName Name of the member.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @return IQSYSMember with the given name, or null if 
	 * 			not found.
	 */
	public IQSYSMember getMember(String libraryName, String fileName, String memberName, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		return getMember(libraryName, fileName, memberName, monitor, false);
	}
	
	/**
	 * Get the specified iSeries member, based on the member's library, file
	 * and member name.
	 * @param libraryName Name of library containing the member.
	 * @param fileName Name of the file containing the member you want to lookup
	 * @param memberName Name of the member.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @param checkCache Whether the cache should be checked first.
	 * @return IQSYSMember with the given name, or null if 
	 * 			not found.
	 */
	public IQSYSMember getMember(String libraryName, String fileName, String memberName, IProgressMonitor monitor, boolean checkCache) throws SystemMessageException, InterruptedException {
		IQSYSMember[] members = listMembers(libraryName, fileName, memberName, null, monitor, checkCache);

		if ((members != null) && (members.length >= 1)) {
			return members[0];
		} else {
			return null;
		}
	}


	/**
	 * Get an AS400 iSeries Toolbox API object that can be used to interface with
	 * IBM Toolbox for Java APIs directly. 
	 * This method will force a connection to the 
	 * remote system if the connection is not already established.
	 * @return AS400 object.
	 */
	public AS400 getAS400ToolboxObject() throws SystemMessageException {
		return getAS400ToolboxObject(false);
	}

	/**
	 * Get an AS400 iSeries Toolbox API object that can be used to interface with
	 * IBM Toolbox for Java APIs directly.
	 * This method will force a connection to the 
	 * remote system if the connection is not already established.
	 * <p>
	 * If "createNew" is true, a new AS400 object is instantiated and set up with the
	 * initial library list, current library, initial command and CCSID mappings
	 * of this connection.
	 * <p>
	 * @param createNew If true, create a new AS400 object.
	 * @return AS400 object, or possible throw a SystemMessageException.
	 */
	public AS400 getAS400ToolboxObject(boolean createNew) throws SystemMessageException {
		if (!isConnected()) {
			connect();
		}

		// the connector service provides the Toolbox session
		IConnectorService service = getQSYSObjectSubSystem().getConnectorService();
		// Without createNew, the connector service's session object is returned as it is, and none
		// of the setup below runs.
		AS400 as400 = ((IToolboxSessionProvider)service).getAS400();
		if (createNew) {
			// The copy keeps the connection's transport: SSL connections get a SecureAS400 copy,
			// and all others get a plain AS400 copy.
			if (service != null && service.isUsingSSL()) {
				as400 = new SecureAS400(as400);
			} else {
				as400 = new AS400(as400);
			}

			try {

				// The new session must run its setup unattended, so it may not prompt.
				as400.setGuiAvailable(false);

				// Force to not ask for help on message prompts
				ProgramCall pgm = new ProgramCall(as400);
				Job job = pgm.getServerJob();
				// The server job's inquiry reply setting is saved, switched to *DFT and committed
				// before the setup commands below run. This way, inquiry messages those commands
				// raise are given their default reply.
				String prvInqMsgRplyValue = (String)job.getValue(Job.INQUIRY_MESSAGE_REPLY);
				job.setValue(Job.INQUIRY_MESSAGE_REPLY, "*DFT"); //$NON-NLS-1$
				job.commitChanges();


				CommandCall cmd = new CommandCall(as400);
				QSYSCommandSubSystem cmdSS = getCommandSubSystem();
			    IInitialLibraryListEntry[] libl = cmdSS.getInitialSystemLibraryList();
				if (libl != null)
				{
					for (int loop = 0; loop < libl.length; loop++)
					{
						// Each entry becomes "ADDLIBLE <library> <position>". A failing command
						// has its messages logged, and the remaining entries still run.
						String cmdString = "ADDLIBLE " + libl[loop].getLibrary() + " " + libl[loop].getPosition(); //$NON-NLS-1$ //$NON-NLS-2$
						if (!cmd.run(cmdString)){
							writeMessagesToLog(cmd.getMessageList());
						}
					}
				}

			    String curlib = cmdSS.getInitialCurlib();
				// The current library is changed only when one is set, is not blank, and differs
				// from QSYSCommandResources.RESID_COMMUNICATIONS_USRPRF.
				if (curlib != null && !curlib.trim().equals("") && !curlib.equals(QSYSCommandResources.RESID_COMMUNICATIONS_USRPRF)){ //$NON-NLS-1$
					String cmdString = "CHGCURLIB " + curlib; //$NON-NLS-1$
					if (!cmd.run(cmdString)){
						writeMessagesToLog(cmd.getMessageList());
					}
				}

				// run the initial command, if any
				String cmdString = cmdSS.getInitialCommand();
				// A failing initial command is logged only; it does not stop the setup.
				if (cmdString != null && !cmdString.trim().equals("")){ //$NON-NLS-1$
					if (!cmd.run(cmdString)){
						writeMessagesToLog(cmd.getMessageList());
					}
				}

				// set CCSID from the object subsystem
				QSYSObjectSubSystem objectSS = getQSYSObjectSubSystem();
				// The object subsystem's CCSID mappings are pushed to its service, so the new
				// session uses the same mappings as the connection.
				String ccsidMappings = objectSS.getCCSIDMappings();
				objectSS.setCCSIDMappingsForService(ccsidMappings);

				// set MSGRPLY job attribute back
				job.setValue(Job.INQUIRY_MESSAGE_REPLY, prvInqMsgRplyValue);
				job.commitChanges();
			}
			catch (Exception e)
			{
				// A failure at any step is logged and handed to the connector service's
				// network-error handling. The partly set up object is still returned, and the
				// saved reply value is not set back when setup stops early.
				QSYSSubSystemPlugin.logError("ISeriesConnection.getAS400ToolboxObject()", e); //$NON-NLS-1$
				((ToolboxConnectorService)getConnectorService()).handleNetworkError(e);
			}
		}
		return as400;
	}

	private void writeMessagesToLog(AS400Message[] msgs) {
		// Each message from a failed command becomes its own log entry.
		for (int i=0; i<msgs.length; i++) {
			QSYSSubSystemPlugin.logError("ISeriesConnection.getAS400ToolboxObject() error running command: "+msgs[i].toString(), null); //$NON-NLS-1$
		}
	}

	
	/**
	 * Returns the message description for the given message id.
	 * @param msgFileLibrary Library name containing the message file
	 * @param msgFileName Name of the message file to query on.
	 * @param msgID Id of the message to return the description for.
	 */
	public IQSYSMessageDescription getMessageDescription(String msgFileLibrary, String msgFileName, String msgID) throws SystemMessageException, InterruptedException {
		return getMessageDescription(msgFileLibrary, msgFileName, msgID, false);
		
	}

	/**
	 * Returns the message description for the given message id.
	 * @param msgFileLibrary Library name containing the message file
	 * @param msgFileName Name of the message file to query on.
	 * @param msgID Id of the message to return the description for.
	 * @param checkCache Whether the cache should be checked first.
	 */
	public IQSYSMessageDescription getMessageDescription(String msgFileLibrary, String msgFileName, String msgID, boolean checkCache) throws SystemMessageException, InterruptedException {
		// The message file is looked up without a progress monitor; internalResolveList supplies a
		// replacement.
		IQSYSMessageFile msgFile = (IQSYSMessageFile)getObject(msgFileLibrary, msgFileName, "*MSGF", null, checkCache); //$NON-NLS-1$
		
		if (msgFile == null) {
			
			// The text names the file as library/file, for example "MYLIB/MYMSGF". String.valueOf
			// renders a null library as "null".
			String msgTxt = NLS.bind(SystemFileResources.FILEMSG_FILE_NOTFOUND, 
					new StringBuilder(String.valueOf(msgFileLibrary)).append("/").append(msgFileName).toString()); //$NON-NLS-1$
			SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "RSEF1006", //$NON-NLS-1$ //$NON-NLS-2$
					IStatus.ERROR, msgTxt);
			throw new SystemMessageException(msg);
		
		}
		
		return msgFile.getMessageDescription(msgID, null, checkCache);
	}
	
	/*
	 * Simple helper method to throw an appropriate SystemMessageException.
	 */
	private void handleException(String context, Exception e) throws SystemMessageException {
		// This helper always throws, and every branch logs the exception first.
		QSYSSubSystemPlugin.logError("ISeriesConnection." + context, e); //$NON-NLS-1$

		if (e instanceof SystemMessageException) {
			throw (SystemMessageException) e;
		} else if (e instanceof InterruptedException) {
			// An interrupt is reported as a cancelled operation, RSEG1067, with ERROR severity.
			String msgTxt = CommonMessages.MSG_OPERATION_CANCELLED;
			SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "RSEG1067", //$NON-NLS-1$ //$NON-NLS-2$
					IStatus.ERROR, msgTxt);
			throw new SystemMessageException(msg);
		} else {
			// Not sure what happened, just throw a generic exception.
			SystemMessage msg = RSEUIPlugin.getPluginMessage("RSEO1012"); //$NON-NLS-1$
			// Other exceptions reuse RSEO1012 with the exception's own message substituted in.
			msg.makeSubstitution(e.getMessage());
			throw new SystemMessageException(msg);
		}
	}

	/**
	 * Returns the cache manager for this connection.
	 * 
	 * @return The cache manager for this connection.
	 */
	public IQSYSCacheManager getCacheManager() {
		// The cache manager is obtained from the factory per host, not held by this object.
		return CacheManagerFactory.getCacheManager(this.getHost());
	}
	
	/**
	 * Returns the connector service for this connection.
	 * 
	 * @return The connector service for this connection.
	 */
	public IConnectorService getConnectorService() {
		return getQSYSObjectSubSystem().getConnectorService();
	}
	
	/**
	 * Returns the SSH service for this connection.
	 * 
	 * @return The SSH service for this connection.
	 */
	public IBMiSSHService getSSHService() {
		IConnectorService connectorService = getConnectorService();
		// Connector services other than ToolboxConnectorService have no SSH service here, so null
		// is returned.
		if (connectorService instanceof ToolboxConnectorService) {
			return ((ToolboxConnectorService)connectorService).getSSHService();
		}
		return null;		
	}
	
	/**
	 * Lists the jobs on the IBM i system as specified by the given filter.
	 * @param jobFilter The filter for the jobs.
	 * @param monitor The progress monitor.
	 * @return An array of IQSYSJob objects.
	 */
	public IQSYSJob[] listJobs(ISeriesJobFilterString jobFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		try {
			if (monitor == null) {
				monitor = new NullProgressMonitor();
			}
			Object[] results = getQSYSJobSubSystem().listJobs(jobFilter.toString(), monitor);
			// check if an exception was returned
			if ((results != null) && (results.length > 0) && (results[0] instanceof SystemMessageObject)) {
				// A SystemMessageObject in the first slot means the listing failed, and its
				// message becomes the exception.
				throw new SystemMessageException(((SystemMessageObject)results[0]).getSystemMessage());
			}
			if (results instanceof IQSYSJob[]) {
				return (IQSYSJob[])results;
			} else {
				QSYSSubSystemPlugin.logError("IBMiConnection.listJobs: unexpected return type: " + Arrays.toString(results));  //$NON-NLS-1$
			}
		} catch (InterruptedException e) {
			throw e;
		} catch (InvocationTargetException e) {
			// A wrapped SystemMessageException or InterruptedException is unwrapped and rethrown.
			// Other causes become EVFC1123 carrying the job filter string.
			Throwable inner = e.getCause();
			if (inner instanceof SystemMessageException) {
				throw (SystemMessageException) inner;
			} else if (inner instanceof InterruptedException) {
				throw (InterruptedException) inner; 
			}
			String msgText = NLS.bind(QSYSServiceMessages.MSG_LISTRETRIEVAL_FAILED, getConnectionName());
			throw new SystemMessageException(new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", //$NON-NLS-1$
					"EVFC1123", IStatus.ERROR, msgText , jobFilter.toString())); //$NON-NLS-1$
		}	
		// This is reached only after an unexpected result type was logged.
		return null;
	}	
	
	/**
	 * Get the specified iSeries job based on its job number, user name,
	 * and job name.
	 * @param jobNumber The job number.
	 * @param userName The user name.
	 * @param jobName The job name.
	 * @param monitor The progress monitor.
	 * @return IQSYSJob with the given name, or null if 
	 * 			not found.
	 */	
	public IQSYSJob getQSYSJob(String jobNumber, String userName, String jobName, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		ISeriesJobFilterString fs = new ISeriesJobFilterString();
		fs.setNumber(jobNumber);
		fs.setUser(userName);
		fs.setName(jobName);
		IQSYSJob[] jobs = listJobs(fs, monitor);
		if (jobs != null && jobs.length >= 1){
			return jobs[0];
		} { 
			// This block is not an else. It runs whenever the if above did not return, so no match
			// gives null.
			return null;
		}
	}
	
	/**
	 * Get the first iSeries job matching the given job filter.
	 * @param jobNameFilter The job name filter.
	 * @param monitor The progress monitor.
	 * @return IQSYSJob matching the filter, or null if
	 * 			not found.
	 */	
	public IQSYSJob getQSYSJob(ISeriesJobFilterString jobNameFilter, IProgressMonitor monitor) throws SystemMessageException, InterruptedException {
		IQSYSJob[] jobs = listJobs(jobNameFilter, monitor);
		if (jobs != null && jobs.length >= 1){
			return jobs[0];
		} { 
			// This block is not an else. It runs whenever the if above did not return, so no match
			// gives null.
			return null;
		}
	}
	/**
	 * Returns the server job of the job subsystem.
	 * @param monitor
	 * @return
	 * @throws SystemMessageException
	 */
	public IQSYSJob getServerJob(IProgressMonitor monitor) throws SystemMessageException{
		return getQSYSJobSubSystem().getServerJob(monitor);			
	}
	
	/**
	 * Returns whether this connection is enabled for DBCS, meaning that the QIGC
	 * system value is 1.
	 * @return true if this connection is enabled for DBCS.
	 * @throws SystemMessageException If any communications or system errors occur.
	 */
	public boolean isDBCSEnabled() throws SystemMessageException {
		// parse the QIGC system value
		String qigc = getQSYSJobSubSystem().getSystemInfoProperty("QIGC"); //$NON-NLS-1$
		// Only the exact value "1" counts as DBCS enabled.
		if (qigc.equals("1")) { //$NON-NLS-1$
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the edit descriptions for this connection. This method should
	 * not be called without first determining if the connection is DBCS enabled,
	 * otherwise it may issue unnecessary network traffic.
	 * @return the edit descriptions for this connection.
	 * @throws SystemMessageException If any communications or system errors occur.
	 * @see {@link #isDBCSEnabled()}
	 */
	public IISeriesEditDescriptionsInfo getEditDescriptions() throws SystemMessageException {
		// Get the edit descriptions
		return getQSYSJobSubSystem().getEditDescriptions();
	}
	
	/**
	 * Checks the specified object for the specified authorities for the
	 * current user, such as "*USE", "*EXECUTE", etc.  Note that since
	 * the current object authorities API uppercases the object and library
	 * names, both will resolve to uppercase.
	 * @param library The library in which the target object resides
	 * @param object The name of the target object
	 * @param objType The type of the target object
	 * @param authList The authorities to check for
	 * @return true if the current user has all of the authorities specified
	 * indicated by authList.
	 */
	public boolean checkAuthority(String library, String object, String objType, String[] authList) throws SystemMessageException
	{
		// A null or empty authority list counts as granted, with no call to the system.
		if ((authList != null) && (authList.length > 0))
		{
			// The initial capacity assumes 10 characters per authority.
			StringBuffer buffer = new StringBuffer(10 * authList.length);
			for (int i = 0; i < authList.length; i++)
			{
				// Entries are joined without padding, so each one must already be a 10-character
				// field. For example, {"*USE      ", "*CHANGE   "} gives "*USE      *CHANGE   ".
				buffer.append(authList[i]);
			}
			return checkAuthority(library, object, objType, buffer.toString());
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Checks the specified object for the specified authorities for the
	 * current user, such as "*USE", "*EXECUTE", etc.  Note that since
	 * the current object authorities API uppercases the object and library
	 * names, both will resolve to uppercase.
	 * @param library The library in which the target object resides
	 * @param object The name of the target object
	 * @param objType The type of the target object
	 * @param authList A string containing all of the authorities to check for 
	 * represented as 10 character fields.  For example, the value may be
	 * "*USE      *CHANGE   *DELETE   ".
	 * @return true if the current user has all of the authorities specified
	 * indicated by authList.
	 */
	public boolean checkAuthority(String library, String object, String objType, String authList) throws SystemMessageException
	{
		return getQSYSObjectSubSystem().checkAuthority(library, object, objType, authList);
	}
	
	/**
	 * Checks the specified object for the specified authorities for the
	 * current user, such as "*USE", "*EXECUTE", etc.  Note that since
	 * the current object authorities API uppercases the object and library
	 * names, both will resolve to uppercase.
	 * @param library The library in which the target object resides
	 * @param object The name of the target object
	 * @param objType The type of the target object
	 * @param authList A string containing all of the authorities to check for 
	 * represented as 10 character fields.  For example, the value may be
	 * "*USE      *CHANGE   *DELETE   ".
	 * @param checkCache Whether the cache should be checked.
	 * @return true if the current user has all of the authorities specified
	 * indicated by authList.
	 */
	public boolean checkAuthority(String library, String object, String objType, String authList, boolean checkCache) throws SystemMessageException
	{
		return getQSYSObjectSubSystem().checkAuthority(library, object, objType, authList, true, checkCache);
	}	
	
	/**
	 * Returns the local address on which this connection has been established. Attempts
	 * to open a socket to port 449 on the hostname and retrieve the local address this
	 * connection used from that socket setup.
	 */
	public InetAddress getLocalAddress() {
		InetAddress localAddress = null;
		try {
			// A socket to port 449 on the host is opened only to learn which local interface
			// reaches it, and is closed right away. Any failure is logged, and null is returned.
			Socket socket = new Socket(getHostName(), 449);
			localAddress = socket.getLocalAddress();
			socket.close();
		} catch (Exception e) {
			QSYSSubSystemPlugin.logError("ISeriesConnection.getLocalAddress():  Unable to retrieve local address from remote system", e); //$NON-NLS-1$
		}
		return localAddress;
	}
	/**
	 * Returns the current interactive job associated with the toolbox connection.
	 * If no interactive job is found, the communications daemon is started
	 * and the user is informed.
	 * 
	 * @return the interactive job associated with this connection
	 * @throws SystemMessageException If the job could not be retrieved
	 */
	public QSYSRSEInteractiveJob getInteractiveServerJob() throws SystemMessageException {				
		String jobName = getCommandSubSystem().getInteractiveJobName();
		// There is no job name yet, so this starts the daemon if needed, tells the user on the UI
		// thread, and then asks once more for the name.
		if (jobName == null) {
			// start the daemon if it is not running and display message to user
			SystemCommunicationsDaemon daemon = SystemCommunicationsDaemon.getInstance();
			if (!daemon.isRunning()) {				
				daemon.startDaemon();
			}
			// if no job name, just have them push button again as some time should have passed
			// by the time they've read the message
			final InteractiveJobSystemMessageHelper msgHelper = InteractiveJobSystemMessageHelper.getInteractiveJobNotAvailableHelper(getHost());
			Display.getDefault().syncExec(msgHelper);
			// Any button id other than -1 ends the call with an INFO-severity message. Only -1
			// falls through to the second lookup of the job name.
			if (msgHelper.getButtonPressedId() != -1) {
				// get our message to throw
				String msgText = NLS.bind(QSYSCommandResources.MSG_CMD_NO_INTJOB, getConnectionName());
				String msgDetails = QSYSCommandResources.MSG_CMD_NO_INTJOB_DETAILS;
				SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", //$NON-NLS-1$
					"EVFM1010", IStatus.INFO, msgText, msgDetails); //$NON-NLS-1$
				throw new SystemMessageException(msg);
			}
			// try again, should be fixed/running now
			jobName = getCommandSubSystem().getInteractiveJobName();		
		}		
		
		// Scan within current thread context if necessary
		try {
			if (Display.getCurrent() != null) {
				// The job listing always runs on the UI thread. It is called directly when already
				// on that thread; otherwise syncExec runs it there and blocks this thread until it
				// ends.
				jobs = getQSYSJobSubSystem().listJobs(jobName, null);
			} else {
				final String _jobName = jobName;
				Display.getDefault().syncExec(new Runnable() {
					public Object[] _jobs;
				    public void run() {
						try {
							// The result is written to the jobs field because an anonymous class
							// cannot assign the enclosing method's locals. Exceptions here are
							// logged and the field is cleared, so the size check below reports
							// no interactive job.
							jobs = getQSYSJobSubSystem().listJobs(_jobName, null);
						} catch (Exception e) {
							jobs = null;
							QSYSSubSystemPlugin.logError("IBMiConnection#getInteractiveServerJob (anonymous class)", e); //$NON-NLS-1$
						}
				    }
				});
			}
		} catch (Exception e) {
			QSYSSubSystemPlugin.logError("IBMiConnection#getInteractiveJob", e); //$NON-NLS-1$
			// get our message to throw
			String msgText = NLS.bind(QSYSCommandResources.MSG_CMD_NO_INTJOB, getConnectionName());
			String msgDetails = QSYSCommandResources.MSG_CMD_NO_INTJOB_DETAILS;
			SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", //$NON-NLS-1$
					"EVFM1010", IStatus.ERROR, msgText, msgDetails); //$NON-NLS-1$
			throw new SystemMessageException(msg);
		}
		
		// Exactly one match is required. Zero jobs and several jobs are both reported as no
		// interactive job.
		if (jobs != null && jobs.length == 1) {
			return new QSYSRSEInteractiveJob((IQSYSJob)jobs[0], this);
		} else {
			QSYSSubSystemPlugin.logError("IBMiConnection#getInteractiveServerJob: job associated but not found", null); //$NON-NLS-1$
			// get our message to throw
			String msgText = NLS.bind(QSYSCommandResources.MSG_CMD_NO_INTJOB, getConnectionName());
			String msgDetails = QSYSCommandResources.MSG_CMD_NO_INTJOB_DETAILS;
			SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", //$NON-NLS-1$
					"EVFM1010", IStatus.ERROR, msgText, msgDetails); //$NON-NLS-1$
			throw new SystemMessageException(msg);

		}		
	}
	
	/**
	 * Uploads the file specified into the savefile specified, creating it if it does
	 * not exist.
	 * @param fullyQualifiedLocalFileName Fully qualified, local filename (i.e., c:\temp\savf.savf)
	 * @param saveFileLibrary Library of the save file in the iSeries system to which
	 * you wish to upload the save file.
	 * @param saveFileName Name of the save file in the iSeries system to which you
	 * wish to upload the save file.
	 * @throws SystemMessageException
	 */
	public void uploadSavf(String fullyQualifiedLocalFileName, String saveFileLibrary, String saveFileName) throws SystemMessageException {
		// Each transfer call uses a new SaveFileTransfer bound to this connection.
		SaveFileTransfer transfer = new SaveFileTransfer(this);
		transfer.uploadSavf(fullyQualifiedLocalFileName, saveFileLibrary, saveFileName);
	}
	
	/**
	 * Uploads the file specified into the savefile specified, creating it if it does
	 * not exist.
	 * @param fullyQualifiedLocalFileName Fully qualified, local filename (i.e., c:\temp\savf.savf)
	 * @param saveFileAsp Auxillary Storage Pool of the save file in the iSeries system to which
	 * you wish to upload the save file. If the save file already exists, the
	 * ASP entry will be ignored. If null, the connection's default ASP will used.
	 * @param saveFileLibrary Library of the save file in the iSeries system to which
	 * you wish to upload the save file.
	 * @param saveFileName Name of the save file in the iSeries system to which you
	 * wish to upload the save file.
	 * @throws SystemMessageException
	 */
	public void uploadSavf(String fullyQualifiedLocalFileName, String saveFileAsp, String saveFileLibrary, String saveFileName) throws SystemMessageException {
		SaveFileTransfer transfer = new SaveFileTransfer(this);
		transfer.uploadSavf(fullyQualifiedLocalFileName, saveFileAsp, saveFileLibrary, saveFileName);
	}	

	/**
	 * Downloads the specified save file object to the local system, and places
	 * it in the target file location specified.
	 * @param targetFile Local file in which to save the downloaded save file.
	 * @param saveFileObject Iseries save file object to download.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @throws SystemMessageException
	 */
	public void downloadSavf(IFile targetFile, IQSYSSaveFile saveFileObject, IProgressMonitor monitor) throws SystemMessageException {
		SaveFileTransfer transfer = new SaveFileTransfer(this);
		
		// The transfer receives the local file-system path of the IFile, not the workspace path.
		transfer.downloadSavf(targetFile.getLocation().toOSString(), saveFileObject, false, monitor);
	}
	
	/**
	 * Downloads the specified save file object using an iSeries Auxiliary Storage Pool, and places
	 * it in the target file location specified.
	 * @param targetFile Local file in which to save the downloaded save file.
	 * @param targetAsp ASP on iSeries used for the transfer of this save file.
	 * @param saveFileObject Iseries save file object to download.
	 * @param monitor Monitor for handling progress and/or cancel.
	 * @throws SystemMessageException
	 */
	public void downloadSavf(IFile targetFile, String targetAsp, IQSYSSaveFile saveFileObject, IProgressMonitor monitor) throws SystemMessageException {
		SaveFileTransfer transfer = new SaveFileTransfer(this);
		transfer.downloadSavf(targetFile.getLocation().toOSString(), targetAsp, saveFileObject, false, monitor);
	}
	
	/**
	 * Returns a JDBC Connection on which SQL can be run. The Connection is created using the user's default JDBC properties
	 * plus those provided in the argument 'properties'. This mechanism allows  a caller to specify properties which override 
	 * the defaults in cases where necessary, without affecting the users preferences. If an existing Connection has already been 
	 * established the flag forceConnect may be used to determine if the method should always re-connect, or return the existing 
	 * Connection if it is available.
	 * 
	 * @param properties A semicolon separated list of JDBC properties that should be used to create the Connection
	 * @param forceConnect a boolean that is used to determine if the method should always establish a new Connection or return
	 * an existing Connection if one is already available
	 * 
	 * @return returns a Connection that is configured using the provided properties
	 * 
	 */
	public Connection getJDBCConnection(String properties, boolean forceConnect) throws SQLException {
		QSYSCommandSubSystem cmdSubSystem = getCommandSubSystem();
		IConnectorService connectorService = cmdSubSystem.getConnectorService();
		// Only a ToolboxConnectorService supplies JDBC connections; any other connector service
		// gives null.
		if (connectorService instanceof ToolboxConnectorService) {
			return ((ToolboxConnectorService)connectorService).getJDBCConnection(properties, forceConnect);
		}
		
		return null;
	}
}
