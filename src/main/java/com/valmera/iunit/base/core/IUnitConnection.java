package com.valmera.iunit.base.core;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.ArcadProperty;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.connectors.factories.RepositoryConnectorFactory;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400JDBCDriver;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.SecureAS400;
import com.ibm.as400.access.SocketProperties;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * This allow to connect on the IBM system
 *
 */
public class IUnitConnection extends ArcadConnection {
		
	/**
	 * Default library for IUnit system components
	 */
	public static final String DEFAULT_LIB = "ARCAD_IUN"; //$NON-NLS-1$
	
	/**
	 * IBM Default IASP name
	 */
	public static final String DEFAULT_IASP = "*SYSBAS"; //$NON-NLS-1$

	/**
	 * Connection status
	 */
	private boolean isConnectedToArcad;
	
	/**
	 * server host name or IP
	 */
	private String serverName;
	
	/**
	 * username
	 */
	private String userName;
	
	/**
	 * user pass
	 */
	private String password;
	
	/**
	 * Standalone IASP
	 */
	private String standaloneIAsp;
	
	/**
	 * CCSID code
	 */
	private String ccsid;
	
	/**
	 * SSL option
	 */
	private boolean useSsl;
	
	/**
	 * Gets the system connexion.
	 *
	 * @return the system connexion
	 */
	public static AS400 getAS400() {
		return getDefault().getSystemConnection();
	}
	
	/**
	 * Create the AS400 connexion and try to connect to the system.
	 *
	 * @param serverName the server name or server's IP
	 * @param username the user name
	 * @param password the password
	 * @param iAsp the standalone IASP
	 * @param ccsid the ccsid
	 * @param useSsl If true, AS400 will use SecureAS400 connexion
	 */
	public static void createConnection(String serverName, String username, String password, String iAsp, String ccsid, boolean useSsl) { 
		// Any previous default connection is disconnected before the new instance is built and
		// registered.
		disconnect();
		IUnitConnection instance = new IUnitConnection();
		instance.serverName = serverName;
		instance.userName = username;
		instance.password = password;
		instance.standaloneIAsp = iAsp;
		instance.ccsid = ccsid;
		instance.useSsl = useSsl;
		// The instance becomes the default before connect(), so the static getters return these
		// login values even when connecting fails or stops early.
		setDefault(instance);

		try {
			instance.connect();
		} catch (Exception err) {
			// Failures are reported, not thrown; callers check isConnectedToArcad() to know
			// whether the connection succeeded.
			MessageManager.addAndPrintException(err);
		}
	}

	/**
	 * Try to connect to the system and the JDBC connexion
	 *
	 * @throws SQLException the sQL exception
	 * @throws PropertyVetoException the property veto exception
	 * @throws AS400SecurityException the aS400 security exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void connect() throws SQLException, PropertyVetoException, AS400SecurityException, IOException {
		// Without server, user and password, nothing is created and the connection stays flagged
		// as not connected.
		if (StringTools.isEmpty(serverName) || StringTools.isEmpty(userName) || StringTools.isEmpty(password)) {
			return;
		}
		try {

			// System connexion
			systemConnection = useSsl ? new SecureAS400(serverName, userName,
					password) : new AS400(serverName, userName, password);

			// set timeout
			SocketProperties socketProperties = systemConnection.getSocketProperties();
			// The login timeout must be set before authenticate() to apply to the sign-on.
			socketProperties.setLoginTimeout(ArcadProperty.getConnectionTimeout());
			systemConnection.setSocketProperties(socketProperties);

			// The GUI is disabled so a failed sign-on cannot open a password prompt; it is enabled
			// again after authentication.
			systemConnection.setGuiAvailable(false);

			// set connection CCSID
			if ((ccsid != null) && !("".equals(ccsid))) {
				// The CCSID must be numeric; any other non-blank value throws
				// NumberFormatException out of connect().
				systemConnection.setCcsid(Integer.parseInt(ccsid));
			}
			
			// Try to connect
			systemConnection.authenticate(userName, password);
			systemConnection.setGuiAvailable(true);
			systemConnection.connectService(AS400.COMMAND);
			connectToSystem(systemConnection);

			// Blank, *SYSTEM and *SYSBAS all mean the system ASP; only a named IASP sets an ASP
			// group.
			if (standaloneIAsp != null && !"".equals(standaloneIAsp)
					&& !"*SYSTEM".equals(standaloneIAsp)
					&& !"*SYSBAS".equals(standaloneIAsp)) {
				// set Thread in IASP
				boolean iaspExist = executeCommand(systemConnection, ArcadCommands.setASPGroup(standaloneIAsp));

				if (iaspExist) {
					systemConnection.setIASPGroup(standaloneIAsp);
				} else {
					// Replaces the latest message with a dedicated IASP error; the connection
					// stays flagged as not connected.
					MessageManager.removeMessageAt(MessageManager.getMessagesList().size()-1);
					MessageManager.addErrorMessage(
							ResourceUtils.getPropertyValue("connection.iasp.not.found.error"),//$NON-NLS-1$
							MessageFormat.format(ResourceUtils.getPropertyValue("connection.iasp.not.found"), standaloneIAsp));//$NON-NLS-1$
					return;
				}	
			}

			// The IUnit library must be visible from the system ASP or the IASP group set above,
			// or the connection stops here.
			boolean libraryExistOnIAsp = executeCommand(systemConnection, IBMiCommands.checkObjectCommand(DEFAULT_LIB, "*LIB"));
			if (!libraryExistOnIAsp) {
				MessageManager.removeMessageAt(MessageManager.getMessagesList().size()-1);
				MessageManager.addErrorMessage(
						ResourceUtils.getPropertyValue("connection.library.not.found.error"),//$NON-NLS-1$
						MessageFormat.format(ResourceUtils.getPropertyValue("connection.library.not.found.iasp"), standaloneIAsp));//$NON-NLS-1$
				System.err.println(ResourceUtils.getPropertyValue("connection.library.not.found.error"));//$NON-NLS-1$
				return;
			}
			
			// System Job
			systemCommandJob = systemConnection.getJobs(AS400.COMMAND)[0];
			setJobCCSID(systemCommandJob);

			// set IUnit lib on system
			ArcadConnection.getDefault().executeCommand(
					systemConnection, IBMiCommands.addLibCommand(DEFAULT_LIB));
			// If the library list change fails, no JDBC connection is made and the connection
			// stays flagged as not connected.
			boolean success = ArcadConnection.getDefault().executeCommand(systemConnection, IBMiCommands.chgSysLiblPgm());
			if (!success)
				return;
			
			// Create the JDBC connexion
			createSQLConnection();
			
			// init converter
			UnicodeConverter.initialize(systemConnection);
			
			// connection OK
			isConnectedToArcad = true;
			// The flag is set only after every step has succeeded, and this instance is registered
			// again as the default.
			setDefault(this);

			this.updateSQLLibraryList();

		} catch (ErrorCompletingRequestException | InterruptedException e) {
			MessageManager.addAndPrintException(e);
			Thread.currentThread().interrupt();
		}

	}
	
	/**
	 * Create the JDBC connexion with current System connexion
	 * @throws SQLException 
	 */
	private void createSQLConnection() throws SQLException {
		// With no named IASP, the IASP value itself, possibly blank or *SYSBAS, is passed as the
		// database name; a null IASP passes none.
		String databaseName = standaloneIAsp;
		AS400JDBCDriver driver = new AS400JDBCDriver();

		if (standaloneIAsp != null && !"".equals(standaloneIAsp)
				&& !"*SYSTEM".equals(standaloneIAsp)
				&& !"*SYSBAS".equals(standaloneIAsp)) {
			// Get the Catalogs
			AS400JDBCConnection tempConnection = (AS400JDBCConnection) driver.connect(systemConnection);
			try {
				RepositoryConnector connector =RepositoryConnectorFactory.getConnector();
				String catalogName = connector.fetchCatalogName(tempConnection, standaloneIAsp);
				databaseName = ((catalogName != null && catalogName.length() > 0) ? catalogName : iASP);
			} finally {
				tempConnection.close();
			}
		}
		
		// JDBC connection 
		Properties properties = new Properties();
		// System naming lets unqualified names resolve through the job library list set in
		// updateSQLLibraryList().
		properties.put("naming", "system");//$NON-NLS-1$ //$NON-NLS-2$
		properties.put("prompt", "false");//$NON-NLS-1$ //$NON-NLS-2$
		properties.put("big decimal", "false");//$NON-NLS-1$ //$NON-NLS-2$
		properties.put("keep alive", ArcadProperty.keepConnectionAlive());//$NON-NLS-1$
		properties.put("translate binary", "true");//$NON-NLS-1$ //$NON-NLS-2$
		if (databaseName != null) {
			properties.put("database name", databaseName);//$NON-NLS-1$
		}
		
		// The package CCSID is set only for 1200; other CCSIDs keep the driver default.
		if (ccsid != null && "1200".equals(ccsid)) {//$NON-NLS-1$
			properties.put("package ccsid", ccsid);//$NON-NLS-1$
		}
		if (useSsl) {
			properties.put("secure", true);//$NON-NLS-1$
		}
	    sqlConnection = (AS400JDBCConnection) driver.connect(systemConnection, properties, null);
	    // No commitment control: each statement takes effect as soon as it runs.
	    sqlConnection.setTransactionIsolation(Connection.TRANSACTION_NONE);		 
	    
		/*
		 * Job creation
		 * To get the ID of the JDBC service job.
		 */
	    String sqlJobIdentifier = sqlConnection.getServerJobIdentifier();
	    // The identifier is fixed width: job name in chars 0-9, user in 10-19, number in 20-25,
	    // each trimmed of padding blanks.
	    sqlJob = new Job(systemConnection, sqlJobIdentifier.substring(0, 10).trim(), sqlJobIdentifier.substring(10, 20).trim(), sqlJobIdentifier.substring(20, 26).trim());
		setJobCCSID(sqlJob);
	}

	/**
	 * Sets the coded character set ID on current job.
	 *
	 * @param job the new job CCSID
	 */
	@Override
	protected void setJobCCSID(Job job) {
		// 37 is never applied: with a blank CCSID the job is left unchanged.
		int ccsidCode = 37; // default CCSID
		try {
			if ((ccsid != null) && !("".equals(ccsid))) {
				// A non-numeric CCSID throws NumberFormatException, which the catch below does not
				// handle.
				ccsidCode = Integer.parseInt(ccsid);
				job.setCodedCharacterSetID(ccsidCode);
				job.commitChanges();
			}
		} catch (AS400SecurityException | ErrorCompletingRequestException
				| InterruptedException | IOException | ObjectDoesNotExistException e) {
			MessageManager.addAndPrintException(e);
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Gets the system connexion.
	 *
	 * @return the system connexion
	 */
	@Override
	public AS400 getSystemConnection() {
		return systemConnection;
	}

	/**
	 * Gets the JDBC connexion.
	 *
	 * @return the sQL connexion
	 */
	public AS400JDBCConnection getSQLConnection() {
		return sqlConnection;
	}
	
	/**
	 * Gets the JDBC connexion.
	 *
	 * @return the sQL connexion
	 */
	@Override
	public AS400JDBCConnection getConnection() {
		return sqlConnection;
	}
	
	/**
	 * Checks if is connected to arcad.
	 *
	 * @return true, if is connected to arcad
	 */
	@Override
	public boolean isConnectedToArcad() {
		return isConnectedToArcad;
	}
	
	/**
	 * Gets the loginSystemName.
	 *
	 * @return the loginSystemName
	 */
	public static String getLoginSystemName() {
		// Throws ClassCastException if the default connection is not an IUnitConnection; the same
		// holds for the other static getters.
		IUnitConnection con = ((IUnitConnection) getDefault());
		return con.serverName;
	}
	
	/**
	 * Gets the loginName.
	 *
	 * @return the loginName
	 */
	public static String getLoginName() {
		IUnitConnection con = ((IUnitConnection) getDefault());
		return con.userName;
	}
	
	
	public static String getPwd() {
		IUnitConnection con = ((IUnitConnection) getDefault());
		return con.password;
	}

	/**
	 * Gets the standaloneIASP.
	 *
	 * @return the StandaloneIASP
	 */
	public static String getStandaloneIAsp() {
		IUnitConnection con =((IUnitConnection) getDefault());
		return con.standaloneIAsp;

	}
	
	public static String getCcsid() {
		IUnitConnection con = ((IUnitConnection) getDefault());
		return con.ccsid;
	}
	
	/**
	 * Checks if is use ssl.
	 *
	 * @return true, if is use ssl
	 */
	public static boolean isUseSSL() {
		IUnitConnection con = ((IUnitConnection) getDefault());
		return con.useSsl;
	}

	/**
	 * Sets the connected to arcad.
	 *
	 * @param isConnectedToArcad the new connected to arcad
	 */
	public void setConnectedToArcad(boolean isConnectedToArcad) {
		this.isConnectedToArcad = isConnectedToArcad;
	}
	
	@Override
	protected void disconnectAll() {
		// The flag is cleared before the parent teardown runs.
		isConnectedToArcad = false;
		super.disconnectAll();
	}
	
	/**
	 * Reload SQL library list
	 */
	private void updateSQLLibraryList() {
		try { 
			RepositoryConnector connector = RepositoryConnectorFactory.getConnector();
			
			// Put QGPL, QTEMP and the IUnit library first in the list
			connector.executeCommandInSQL(IBMiCommands.rmvLibCommand("QGPL"));
			connector.executeCommandInSQL(IBMiCommands.addLibCommand("QGPL", "*FIRST"));
			connector.executeCommandInSQL(IBMiCommands.rmvLibCommand("QTEMP"));
			connector.executeCommandInSQL(IBMiCommands.addLibCommand("QTEMP", "*FIRST"));
			connector.executeCommandInSQL(IBMiCommands.rmvLibCommand(DEFAULT_LIB));
			connector.executeCommandInSQL(IBMiCommands.addLibCommand(DEFAULT_LIB, "*FIRST"));					
			boolean success = connector.executeCommandAsAdmin("I", " ", " ");//$NON-NLS-1$ //$NON-NLS-2$
			if (!success) {
				return;
			}	
		} catch (Exception err) {
			// Errors are reported only; the connection stays flagged as connected.
			MessageManager.addAndPrintException(err);
		} 
	}
}
