package com.valmera.core.connection;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.ArcadProperty;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400JDBCDriver;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.EnvironmentVariable;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.NetServer;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.SecureAS400;
import com.ibm.as400.access.SocketProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A connection to an IBM i: the system (sign-on, commands and programs), the
 * JDBC connection to the product database, and the system-level JDBC
 * connection. One connection is the default that the static methods use; the
 * sign-on makes the new connection the default.
 * <p>
 * Failures of commands and programs are recorded through
 * {@link MessageManager}, one message per failure, and reported as false.
 */
public class ArcadConnection {

	private static volatile ArcadConnection defaultConnection;

	/** The signed-on system. */
	protected AS400 systemConnection;
	/** The JDBC connection to the product database. */
	protected AS400JDBCConnection sqlConnection;
	/** The server job of {@link #sqlConnection}. */
	protected Job sqlJob;
	/** The job that runs the commands of {@link #systemConnection}. */
	protected Job systemCommandJob;
	/** The ASP the connection works in, *SYSBAS or the name of an independent ASP. */
	protected String iASP;

	private AS400 userConnection;
	private Connection systemSQLConnection;
	private boolean connectedToSystem;
	private boolean connectedToArcad;
	private ConnectionInstance connectionInstance;
	private ConnectionCcsid connectionCcsid;
	private ConnectionLanguage connectionLanguage;
	private String mode;
	private final Map<String, PreparedStatement> statements = new HashMap<String, PreparedStatement>();

	public ArcadConnection() {
		super();
	}

	// ---------------------------------------------------------------- default connection

	/**
	 * @return the default connection, or null.
	 */
	public static ArcadConnection getDefault() {
		return defaultConnection;
	}

	/**
	 * @param connection the new default connection, may be null.
	 */
	public static void setDefault(ArcadConnection connection) {
		defaultConnection = connection;
	}

	/**
	 * Disconnects the default connection and drops it.
	 */
	public static void disconnect() {
		ArcadConnection connection = defaultConnection;
		if (connection != null) {
			connection.disconnectAll();
			defaultConnection = null;
		}
	}

	/**
	 * @return true when a default connection exists and is connected to the
	 *         product.
	 */
	public static boolean isValid() {
		ArcadConnection connection = defaultConnection;
		return connection != null && connection.isConnectedToArcad();
	}

	// ---------------------------------------------------------------- sign-on

	/**
	 * Signs on to a system with a product instance and makes the connection the
	 * default: system sign-on, the ASP of the instance, the production library,
	 * the library list (language library then production library), the JDBC
	 * connection and the name converter. A failure is recorded through
	 * {@link MessageManager} and leaves the connection not connected to the
	 * product.
	 * 
	 * @param host            the system name or address.
	 * @param user            the user profile.
	 * @param password        its password.
	 * @param instance        the product instance.
	 * @param ccsid           the CCSID of the jobs, its code may be blank.
	 * @param language        the language library.
	 * @param connectToSystem whether the system-level JDBC connection is made too.
	 * @param mode            the connection mode code, kept as given ("W" is the
	 *                        work-item mode).
	 * @param useSsl          whether the sign-on and JDBC use SSL.
	 */
	public static void remoteArcadConnection(String host, String user, String password, ConnectionInstance instance,
			ConnectionCcsid ccsid, ConnectionLanguage language, boolean connectToSystem, String mode, boolean useSsl) {
		disconnect();
		ArcadConnection connection = new ArcadConnection();
		connection.connectionInstance = instance;
		connection.connectionCcsid = ccsid;
		connection.connectionLanguage = language;
		connection.mode = mode;
		setDefault(connection);
		try {
			connection.connect(host, user, password, connectToSystem, useSsl);
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
	}

	private void connect(String host, String user, String password, boolean connectToSystem, boolean useSsl)
			throws Exception {
		iASP = connectionInstance.getiASP();
		systemConnection = useSsl ? new SecureAS400(host, user, password) : new AS400(host, user, password);
		SocketProperties socketProperties = systemConnection.getSocketProperties();
		socketProperties.setLoginTimeout(ArcadProperty.getConnectionTimeout());
		systemConnection.setSocketProperties(socketProperties);
		systemConnection.setGuiAvailable(false);
		String ccsid = getCcsidCode();
		if (!ccsid.isEmpty()) {
			systemConnection.setCcsid(Integer.parseInt(ccsid));
		}
		systemConnection.authenticate(user, password);
		systemConnection.connectService(AS400.COMMAND);
		if (connectToSystem) {
			connectToSystem(systemConnection);
		}
		if (!"*SYSBAS".equals(iASP)) { //$NON-NLS-1$
			if (!executeCommand(systemConnection, "SETASPGRP ASPGRP(" + iASP + ")")) { //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			systemConnection.setIASPGroup(iASP);
		}
		String prodLibrary = connectionInstance.getProdLibrary().trim();
		if (!executeCommand(systemConnection, "CHKOBJ OBJ(QSYS/" + prodLibrary + ") OBJTYPE(*LIB)")) { //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		systemCommandJob = systemConnection.getJobs(AS400.COMMAND)[0];
		setJobCCSID(systemCommandJob);
		String languageLibrary = connectionLanguage == null ? "" : connectionLanguage.getLanguageLibrary(); //$NON-NLS-1$
		// ADDLIBLE fails for a library already in the list: that failure is recorded and the sign-on goes on.
		executeCommand(systemConnection, "ADDLIBLE LIB(" + prodLibrary + ") POSITION(*FIRST)"); //$NON-NLS-1$ //$NON-NLS-2$
		if (!languageLibrary.isEmpty()) {
			executeCommand(systemConnection, "ADDLIBLE LIB(" + languageLibrary + ") POSITION(*FIRST)"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Properties properties = new Properties();
		properties.put("naming", "system"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("prompt", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("big decimal", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("keep alive", ArcadProperty.keepConnectionAlive()); //$NON-NLS-1$
		properties.put("translate binary", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("libraries", //$NON-NLS-1$
				languageLibrary.isEmpty() ? prodLibrary : languageLibrary + "," + prodLibrary); //$NON-NLS-1$
		if (!"*SYSBAS".equals(iASP)) { //$NON-NLS-1$
			String database = connectionInstance.getiASPDatabase();
			properties.put("database name", StringTools.isBlank(database) ? iASP : database.trim()); //$NON-NLS-1$
		}
		if ("1200".equals(ccsid)) { //$NON-NLS-1$
			properties.put("package ccsid", ccsid); //$NON-NLS-1$
		}
		if (useSsl) {
			properties.put("secure", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		sqlConnection = (AS400JDBCConnection) new AS400JDBCDriver().connect(systemConnection, properties, null);
		sqlConnection.setTransactionIsolation(Connection.TRANSACTION_NONE);
		String id = sqlConnection.getServerJobIdentifier();
		sqlJob = new Job(systemConnection, id.substring(0, 10).trim(), id.substring(10, 20).trim(),
				id.substring(20, 26).trim());
		setJobCCSID(sqlJob);
		UnicodeConverter.initialize(systemConnection);
		connectedToArcad = true;
	}

	/**
	 * Makes the system-level JDBC connection (system naming, system ASP) of the
	 * default connection on a signed-on system; creates the default connection
	 * when there is none.
	 * 
	 * @param system the signed-on system.
	 * @throws SQLException if the JDBC connection fails.
	 */
	public static void connectToSystem(AS400 system) throws SQLException {
		ArcadConnection connection = defaultConnection;
		if (connection == null) {
			connection = new ArcadConnection();
			setDefault(connection);
		}
		connection.systemConnection = system;
		Properties properties = new Properties();
		properties.put("naming", "system"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("prompt", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("translate binary", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("keep alive", ArcadProperty.keepConnectionAlive()); //$NON-NLS-1$
		connection.systemSQLConnection = new AS400JDBCDriver().connect(system, properties, null);
		connection.systemSQLConnection.setTransactionIsolation(Connection.TRANSACTION_NONE);
		connection.connectedToSystem = true;
	}

	/**
	 * Sets the CCSID of a job to the CCSID of the connection, when one was given.
	 * 
	 * @param job the job.
	 */
	protected void setJobCCSID(Job job) {
		String ccsid = getCcsidCode();
		if (!ccsid.isEmpty()) {
			try {
				job.setCodedCharacterSetID(Integer.parseInt(ccsid));
				job.commitChanges();
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
	}

	/**
	 * Closes the JDBC connections and the statements kept, and disconnects the
	 * systems.
	 */
	protected void disconnectAll() {
		connectedToArcad = false;
		connectedToSystem = false;
		synchronized (statements) {
			for (PreparedStatement statement : statements.values()) {
				close(statement);
			}
			statements.clear();
		}
		close(sqlConnection);
		close(systemSQLConnection);
		sqlConnection = null;
		systemSQLConnection = null;
		if (userConnection != null) {
			userConnection.disconnectAllServices();
			userConnection = null;
		}
		if (systemConnection != null) {
			systemConnection.disconnectAllServices();
		}
	}

	private static void close(AutoCloseable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				MessageManager.logDiagnostic("Close failed: " + e); //$NON-NLS-1$
			}
		}
	}

	private String getCcsidCode() {
		return connectionCcsid == null ? "" : connectionCcsid.getCcsid().getCode(); //$NON-NLS-1$
	}

	// ---------------------------------------------------------------- commands and programs

	/**
	 * Runs a CL command on the default connection.
	 * 
	 * @param command           the command.
	 * @param useUserConnection whether it runs on the user connection.
	 * @return true if it ran without error.
	 */
	public static boolean executeCommand(String command, boolean useUserConnection) {
		ArcadConnection connection = defaultConnection;
		if (connection == null) {
			MessageManager.addMessage(command, 8, "No connection"); //$NON-NLS-1$
			return false;
		}
		return connection.executeCommand(useUserConnection ? getUserConnection() : connection.getSystemConnection(),
				command);
	}

	/**
	 * Runs a CL command; a failure adds one message, with the messages of the
	 * system as details.
	 * 
	 * @param system  the system.
	 * @param command the command.
	 * @return true if it ran without error.
	 */
	public boolean executeCommand(AS400 system, String command) {
		try {
			CommandCall call = new CommandCall(system, command);
			if (call.run()) {
				return true;
			}
			addFailure(command, call.getMessageList());
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, command);
		}
		return false;
	}

	/**
	 * Calls a program on the default connection.
	 * 
	 * @param useUserConnection whether it runs on the user connection.
	 * @param library           the program library, *LIBL allowed.
	 * @param program           the program.
	 * @param parameters        its parameters.
	 * @return true if it ran without error.
	 */
	public static boolean executeProgram(boolean useUserConnection, String library, String program,
			ProgramParameter[] parameters) {
		ArcadConnection connection = defaultConnection;
		if (connection == null) {
			MessageManager.addMessage("CALL " + library + "/" + program, 8, "No connection"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return false;
		}
		return connection.executeProgram(useUserConnection ? getUserConnection() : connection.getSystemConnection(),
				library, program, parameters, null);
	}

	/**
	 * Calls a program; a failure adds one message, with the messages of the
	 * system as details.
	 * 
	 * @param system              the system.
	 * @param library             the program library, *LIBL allowed.
	 * @param program             the program.
	 * @param parameters          its parameters.
	 * @param monitoredMessageIDs the IDs of the escape messages that still count
	 *                            as success, may be null.
	 * @return true if it ran without error or with monitored errors only.
	 */
	public boolean executeProgram(AS400 system, String library, String program, ProgramParameter[] parameters,
			String[] monitoredMessageIDs) {
		String path = QSYSObjectPathName.toPath(library, program, "PGM"); //$NON-NLS-1$
		try {
			ProgramCall call = new ProgramCall(system, path, parameters);
			if (call.run() || (monitoredMessageIDs != null
					&& IBMiTools.checkMonitoredMessages(call.getMessageList(), monitoredMessageIDs))) {
				return true;
			}
			addFailure("CALL " + library + "/" + program, call.getMessageList()); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			MessageManager.addException(e, 4).addDetail(8, path);
		}
		return false;
	}

	private static void addFailure(String action, AS400Message[] messages) {
		String text = messages.length > 0 ? messages[messages.length - 1].getText() : ""; //$NON-NLS-1$
		Message message = MessageManager.addMessage(action, 8, text);
		for (AS400Message as400Message : messages) {
			message.addDetail(IBMiTools.getMessageDetailType(as400Message),
					as400Message.getID() + ": " + as400Message.getText()); //$NON-NLS-1$
		}
	}

	/**
	 * Runs an SQL statement, typically a CALL, on the system-level JDBC
	 * connection of the default connection; a failure is recorded.
	 * 
	 * @param sql the statement.
	 * @return true if it ran.
	 */
	public static boolean executeSystemSQLCall(String sql) {
		try (Statement statement = defaultConnection().getSystemSQLConnection().createStatement()) {
			statement.execute(sql);
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
		}
		return false;
	}

	/**
	 * @return a new statement on the JDBC connection of the default connection.
	 * @throws SQLException if there is no JDBC connection.
	 */
	public static Statement createStatement() throws SQLException {
		Connection connection = defaultConnection().getConnection();
		if (connection == null) {
			throw new SQLException("Not connected to the product database"); //$NON-NLS-1$
		}
		return connection.createStatement();
	}

	private static ArcadConnection defaultConnection() throws SQLException {
		ArcadConnection connection = defaultConnection;
		if (connection == null) {
			throw new SQLException("No connection"); //$NON-NLS-1$
		}
		return connection;
	}

	/**
	 * Prepares a statement once per key and keeps it open for later calls.
	 * 
	 * @param key the name the statement is kept under.
	 * @param sql its SQL, used when it is prepared.
	 * @return the prepared statement.
	 * @throws SQLException if it cannot be prepared.
	 */
	public PreparedStatement prepareStatement(String key, String sql) throws SQLException {
		synchronized (statements) {
			PreparedStatement statement = statements.get(key);
			if (statement == null || statement.isClosed()) {
				Connection connection = getConnection();
				if (connection == null) {
					throw new SQLException("Not connected to the product database"); //$NON-NLS-1$
				}
				statement = connection.prepareStatement(sql);
				statements.put(key, statement);
			}
			return statement;
		}
	}

	// ---------------------------------------------------------------- the default connection's state

	/**
	 * @return the system of the default connection, or null.
	 */
	public static AS400 getAS400() {
		ArcadConnection connection = defaultConnection;
		return connection == null ? null : connection.getSystemConnection();
	}

	/**
	 * @return the user connection of the default connection: a second sign-on of
	 *         the same user with its own jobs, made at the first call; null when
	 *         there is no default connection.
	 */
	public static AS400 getUserConnection() {
		ArcadConnection connection = defaultConnection;
		if (connection == null || connection.getSystemConnection() == null) {
			return null;
		}
		synchronized (connection) {
			if (connection.userConnection == null) {
				connection.userConnection = new AS400(connection.getSystemConnection());
			}
			return connection.userConnection;
		}
	}

	/**
	 * @return the system name of the default connection, or null.
	 */
	public static String getServerName() {
		AS400 system = getAS400();
		return system == null ? null : system.getSystemName();
	}

	/**
	 * @return the user of the default connection, or null.
	 */
	public static String getLogin() {
		AS400 system = getAS400();
		return system == null ? null : system.getUserId();
	}

	/**
	 * @return the production library of the instance of the default connection,
	 *         or null.
	 */
	public static String getProductLibrary() {
		ConnectionInstance instance = getConnectionInstance();
		return instance == null ? null : instance.getProdLibrary();
	}

	/**
	 * @return the ASP of the default connection, *SYSBAS when it has none.
	 */
	public static String getiASP() {
		ArcadConnection connection = defaultConnection;
		return connection == null ? "*SYSBAS" : connection.getInstanceIASP(); //$NON-NLS-1$
	}

	/**
	 * @return the CCSID of the default connection, or null.
	 */
	public static ConnectionCcsid getConnectionCssid() {
		ArcadConnection connection = defaultConnection;
		return connection == null ? null : connection.getInstanceConnectionCcsid();
	}

	/**
	 * @return the instance of the default connection, or null.
	 */
	public static ConnectionInstance getConnectionInstance() {
		ArcadConnection connection = defaultConnection;
		return connection == null ? null : connection.getInstanceConnectionInstance();
	}

	// ---------------------------------------------------------------- this connection's state

	public AS400 getSystemConnection() {
		return systemConnection;
	}

	/**
	 * @return the JDBC connection to the product database, or null.
	 */
	public Connection getConnection() {
		return sqlConnection;
	}

	/**
	 * @return the system-level JDBC connection.
	 * @throws SQLException when {@link #connectToSystem(AS400)} was not done.
	 */
	public Connection getSystemSQLConnection() throws SQLException {
		if (systemSQLConnection == null) {
			throw new SQLException("Not connected to the system"); //$NON-NLS-1$
		}
		return systemSQLConnection;
	}

	public boolean isConnectedToSystem() {
		return connectedToSystem;
	}

	public boolean isConnectedToArcad() {
		return connectedToArcad;
	}

	public ConnectionInstance getInstanceConnectionInstance() {
		return connectionInstance;
	}

	public ConnectionLanguage getInstanceConnectionLanguage() {
		return connectionLanguage;
	}

	public ConnectionCcsid getInstanceConnectionCcsid() {
		return connectionCcsid;
	}

	/**
	 * @return the ASP of this connection, *SYSBAS when it has none.
	 */
	public String getInstanceIASP() {
		if (connectionInstance != null) {
			return connectionInstance.getiASP();
		}
		return StringTools.isBlank(iASP) ? "*SYSBAS" : iASP; //$NON-NLS-1$
	}

	/**
	 * @return true when the connection was made in work-item mode ("W").
	 */
	public boolean isRTCWorkItemMode() {
		return "W".equals(mode); //$NON-NLS-1$
	}

	/**
	 * @return the IFS home folder of the product: the ARCAD_HOME environment
	 *         variable of the system.
	 * @throws Exception if the variable cannot be read.
	 */
	public String getArcadHome() throws Exception {
		return new EnvironmentVariable(systemConnection, "ARCAD_HOME").getValue().trim(); //$NON-NLS-1$
	}

	/**
	 * @return the NetServer name of the system, used in \\NAME\ paths; the
	 *         system name when it cannot be read.
	 */
	public String getNetServerName() {
		if (systemConnection == null) {
			return null;
		}
		try {
			return String.valueOf(new NetServer(systemConnection).getAttributeValue(NetServer.NAME)).trim();
		} catch (Exception e) {
			MessageManager.logDiagnostic("NetServer name not read: " + e); //$NON-NLS-1$
			return systemConnection.getSystemName();
		}
	}

	/**
	 * @return the user of this connection, or "".
	 */
	public String getUserId() {
		return systemConnection == null ? "" : systemConnection.getUserId(); //$NON-NLS-1$
	}

	/**
	 * @return the name of the JDBC server job, or "".
	 */
	public String getJobName() {
		return sqlJob == null ? "" : sqlJob.getName(); //$NON-NLS-1$
	}

	/**
	 * @return the user of the JDBC server job, or "".
	 */
	public String getJobUser() {
		return sqlJob == null ? "" : sqlJob.getUser(); //$NON-NLS-1$
	}

	/**
	 * @return the number of the JDBC server job, or "".
	 */
	public String getJobNumber() {
		return sqlJob == null ? "" : sqlJob.getNumber(); //$NON-NLS-1$
	}
}
