package com.valmera.iunit.rdi.core;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.ArcadProperty;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400JDBCDriver;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.SecureAS400;
import com.ibm.as400.access.SocketProperties;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * This class represents the IUnit connection that this plugin uses to work with
 * IBM i services.
 *
 */
public class IUnitConnection extends ArcadConnection {

	/**
	 * This value is the default iUnit library name on the IBM i server.
	 */
	public static final String DEFAULT_LIB = "ARCAD_IUN";
	/**
	 * This value is the default iASP name to be used for current Database Access
	 * and Creation.
	 */
	public static final String DEFAULT_IASP = "*SYSBAS";

	/**
	 * Returns the connection to IBM i Services.
	 * 
	 * @return The IBM i connection.
	 */
	public static AS400 getAS400() {
		return ArcadConnection.getDefault().getSystemConnection();
	}

	/**
	 * This method set up and assigns the active IUnit connection.
	 * 
	 * @param serverName
	 * @param userName
	 * @param password
	 * @param iAsp
	 * @param ccsid
	 * @param useSsl
	 */
	public static void createConnection(String serverName, String userName, String password, String iAsp, String ccsid,
			boolean useSsl) {
		// The previous default is dropped before anything else. The new instance becomes the
		// default even if connect() fails, and that failure is only logged.
		ArcadConnection.disconnect();
		final IUnitConnection instance = new IUnitConnection();
		instance.serverName = serverName;
		instance.userName = userName;
		instance.password = password;
		instance.standaloneIAsp = iAsp;
		instance.ccsid = ccsid;
		instance.useSsl = useSsl;
		ArcadConnection.setDefault(instance);
		try {
			instance.connect();
		} catch (final Exception err) {
			MessageManager.addAndPrintException(err);
		}

	}

	private String serverName;
	private String userName;
	private String password;
	private String standaloneIAsp;
	private String ccsid;
	private boolean useSsl;
	private boolean isConnectedToArcad;

	public void connect()
			throws SQLException, PropertyVetoException, AS400SecurityException, IOException {
		// With no server, user or password, this returns silently. Nothing is connected and
		// isConnectedToArcad stays false.
		if (StringTools.isEmpty(serverName) || StringTools.isEmpty(userName) || StringTools.isEmpty(password)) {
			return;
		}
		try {
			// Connect to system
			systemConnection = useSsl ? new SecureAS400(serverName, userName, password)
					: new AS400(serverName, userName, password);
			final SocketProperties socketProperties = systemConnection.getSocketProperties();
			socketProperties.setLoginTimeout(ArcadProperty.getConnectionTimeout());
			systemConnection.setSocketProperties(socketProperties);
			// The GUI stays off during authentication so a failed sign-on raises an exception
			// instead of showing a prompt. It is re-enabled afterwards.
			systemConnection.setGuiAvailable(false); // No GUI
			if ((ccsid != null) && (!"".equals(ccsid))) {
				// A non-numeric CCSID throws NumberFormatException here. The outer catch logs it
				// and abandons the connection.
				systemConnection.setCcsid(Integer.parseInt(ccsid));
			}
			systemConnection.authenticate(userName, password);
			systemConnection.setGuiAvailable(true);
			systemConnection.connectService(AS400.COMMAND);

			// Connection to system
			ArcadConnection.connectToSystem(systemConnection);

			// if standalone iASP
			if ((standaloneIAsp != null) && (!"".equals(standaloneIAsp))) {
				// *SYSTEM and *SYSBAS denote the system ASP, so only a named iASP becomes the ASP
				// group. This must happen before the library check so CHKOBJ can see libraries
				// inside that iASP.
				if ((!"*SYSTEM".equals(standaloneIAsp))&&(!"*SYSBAS".equals(standaloneIAsp))) {
					executeCommand(systemConnection, ArcadCommands.setASPGroup(standaloneIAsp));
					systemConnection.setIASPGroup(standaloneIAsp);
				}
			}

			// check if arcad library exists
			boolean libraryExistOnIAsp = executeCommand(systemConnection,
					IBMiCommands.checkObjectCommand(DEFAULT_LIB, "*LIB")); //$NON-NLS-1$
			// executeCommand() has already queued a generic failure message. The last message is
			// replaced with one naming the iASP. Returning here leaves isConnectedToArcad false.
			if (!libraryExistOnIAsp) {
				// The messages has already been created by executeCommand() method!
				MessageManager.removeMessageAt(MessageManager.getMessagesList().size() - 1);
				MessageManager.addErrorMessage(Activator.getPropertyValue("connection.library.not.found.error"), //$NON-NLS-1$
						MessageFormat.format(Activator.getPropertyValue("connection.library.not.found.iasp"), //$NON-NLS-1$
								standaloneIAsp));
				System.err.println(Activator.getPropertyValue("connection.library.not.found.error")); //$NON-NLS-1$
				return;
			}

			// Add Library to library list
			boolean result = ArcadConnection.getDefault().executeCommand(systemConnection,
					IBMiCommands.chgSysLibCommand(DEFAULT_LIB));
			// If adding to the system library list fails, the library goes to the front of the
			// user library list instead.
			if (!result) {
				ArcadConnection.getDefault().executeCommand(systemConnection, IBMiCommands.addLibCommand(DEFAULT_LIB));
			}

			// named system job
			systemCommandJob = systemConnection.getJobs(AS400.COMMAND)[0];

			// SQL Connection
			createSQLConnection();
			UnicodeConverter.initialize(systemConnection);

			// This is reached only when every earlier step succeeded. Any exception leaves the
			// flag false.
			isConnectedToArcad = true;

			setDefault(this);

			// Update SQL Library list
			updateSQLLibraryList();
		} catch (final Exception err) {
			MessageManager.addAndPrintException(err);
		}
	}

	private void createSQLConnection() throws SQLException {
		// By default the database name is the iASP value itself. For a named iASP it is replaced
		// by the relational database name looked up on the server.
		String databaseName = standaloneIAsp;

		final AS400JDBCDriver driver = new AS400JDBCDriver();
		if ((standaloneIAsp != null) && (!"".equals(standaloneIAsp))) {
			if ((!"*SYSTEM".equals(standaloneIAsp))&&(!"*SYSBAS".equals(standaloneIAsp))) {
				// A throwaway JDBC connection is used only for the catalog lookup and is closed
				// right after.
				final AS400JDBCConnection tempConnection = (AS400JDBCConnection) driver.connect(systemConnection);
				try {
				// We must get the correct relational name
				final RepositoryConnector connector = RepositoryConnector.getInstance();
				final String catalogName = connector.fetchCatalogName(tempConnection, standaloneIAsp);
				databaseName = (catalogName != null) && (catalogName.length() > 0) ? catalogName : iASP;
				} finally {
					tempConnection.close();
				}
			}
		}
		// Create the SQL Connection
		final Properties properties = new Properties();
		// System naming makes SQL accept LIB/FILE qualified names, matching the CL strings built
		// in IBMiCommands.
		properties.put("naming", "system"); //$NON-NLS-1$//$NON-NLS-2$
		properties.put("prompt", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("big decimal", "false"); //$NON-NLS-1$//$NON-NLS-2$
		properties.put("keep alive", ArcadProperty.keepConnectionAlive()); //$NON-NLS-1$
		properties.put("translate binary", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		if (databaseName != null) {
			properties.put("database name", databaseName); //$NON-NLS-1$
		}
		// A package CCSID is set only for 1200. Any other CCSID leaves the driver default.
		if ((ccsid != null) && ("1200".equals(ccsid))) {
			properties.put("package ccsid", ccsid); //$NON-NLS-1$
		}
		if (useSsl) {
			properties.put("secure", true);
		}

		sqlConnection = (AS400JDBCConnection) driver.connect(systemConnection, properties, null);
		// Transactions are disabled, so each statement takes effect on its own.
		sqlConnection.setTransactionIsolation(Connection.TRANSACTION_NONE);

		// named sql job
		final String sqlJobIdentifier = sqlConnection.getServerJobIdentifier();
		// The server job identifier is fixed width: characters 0-9 are the job name, 10-19 the
		// user and 20-25 the job number.
		sqlJob = new Job(systemConnection, sqlJobIdentifier.substring(0, 10).trim(),
				sqlJobIdentifier.substring(10, 20).trim(), sqlJobIdentifier.substring(20, 26).trim());
		setJobCCSID(sqlJob);

	}

	@Override
	protected void setJobCCSID(Job job) {
		int ccsidCode = 37;
		try {
			// The job CCSID is changed only when a CCSID was supplied. Failures are logged, not
			// thrown.
			if ((ccsid != null) && (!"".equals(ccsid))) {
				ccsidCode = Integer.parseInt(ccsid);
				job.setCodedCharacterSetID(ccsidCode);
				job.commitChanges();
			}
		} catch (final Exception e) {
			MessageManager.addAndPrintException(e);
		}
	}

	@Override
	public AS400 getSystemConnection() {
		return systemConnection;
	}

	/**
	 * @return The JDBC connection with the server.
	 */
	public AS400JDBCConnection getSQLConnection() {
		return sqlConnection;
	}

	@Override
	public AS400JDBCConnection getConnection() {
		return sqlConnection;
	}

	/**
	 * @return <code>true</code> if this connection is dedicated to ARCAD iUNIT.<br />
	 *         This information is true only if the library
	 *         {@value #DEFAULT_LIB} exists on the target server.
	 */
	@Override
	public boolean isConnectedToArcad() {
		return isConnectedToArcad;
	}

	/**
	 * @return The login system name used to create this connection.
	 */
	public static String getLoginSystemName() {
		// Each static getter assumes the default connection is an IUnitConnection and a cast
		// failure throws ClassCastException.
		IUnitConnection con = (IUnitConnection) IUnitConnection.getDefault();
		return con.serverName;
	}

	/**
	 * @return The login name used to create this connection.
	 */
	public static String getLoginName() {
		IUnitConnection con = (IUnitConnection) IUnitConnection.getDefault();
		return con.userName;
	}

	/**
	 * @return The password used to create this connection.
	 */
	public static String getPwd() {
		IUnitConnection con = (IUnitConnection) IUnitConnection.getDefault();
		return con.password;
	}

	/**
	 * @return The iASP used to create this connection
	 */
	public static String getStandaloneIAsp() {
		IUnitConnection con = (IUnitConnection) IUnitConnection.getDefault();
		return con.standaloneIAsp;
	}

	/**
	 * @return The CCSID used to create this connection
	 */
	public static String getCcsid() {
		IUnitConnection con = (IUnitConnection) IUnitConnection.getDefault();
		return con.ccsid;
	}

	/**
	 * @return <code>true</code> if SSL is used for this connection.
	 */
	public static boolean isUseSSL() {
		IUnitConnection con = (IUnitConnection) IUnitConnection.getDefault();
		return con.useSsl;
	}

	/**
	 * Set the property for the connection. <br />
	 * <strong> Warning:</strong> Connection is not modified with this method.
	 * 
	 * @param isConnectedToArcad <code>true</code> if the connection is an arcad
	 *                           connection.
	 */
	public void setConnectedToArcad(boolean isConnectedToArcad) {
		this.isConnectedToArcad = isConnectedToArcad;
	}

	/**
	 * Disconnect the IUnit Connection to IBM i server.
	 */
	@Override
	protected void disconnectAll() {
		// The flag is cleared before the base class tears the connections down.
		isConnectedToArcad = false;
		super.disconnectAll();
	}

	/**
	 * Update the library list of the SQL Job that has been created for this
	 * connection.
	 */
	private void updateSQLLibraryList() {
		// Each library is removed and then re-added at *FIRST, which repositions it even if
		// already listed. The SQL job list then starts with ARCAD_IUN, QTEMP, QGPL. If ARCAD_IUN
		// goes onto the system list, QTEMP and QGPL lead the user part. Failures are logged, not
		// thrown.
		try {
			String libPosition = "*FIRST"; //$NON-NLS-1$
			RepositoryConnector connector = RepositoryConnector.getInstance();
			// Remove already existing Libraries
			connector.executeCommandInSQL(IBMiCommands.rmvLibCommand("QGPL")); //$NON-NLS-1$
			connector.executeCommandInSQL(IBMiCommands.addLibCommand("QGPL", libPosition)); //$NON-NLS-1$
			connector.executeCommandInSQL(IBMiCommands.rmvLibCommand("QTEMP")); //$NON-NLS-1$
			connector.executeCommandInSQL(IBMiCommands.addLibCommand("QTEMP", libPosition)); //$NON-NLS-1$
			connector.executeCommandInSQL(IBMiCommands.rmvLibCommand(DEFAULT_LIB));
			boolean result = connector.executeCommandInSQL(IBMiCommands.chgSysLibCommand(DEFAULT_LIB));
			if (!result) {
				connector.executeCommandInSQL(IBMiCommands.addLibCommand(DEFAULT_LIB, libPosition));
			}
		} catch (Exception err) {
			MessageManager.addAndPrintException(err);
		}
	}

}
