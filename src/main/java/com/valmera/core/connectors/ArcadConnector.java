package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.ConnectionLanguage;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The base of the connectors: they read and write the product database, by
 * SQL on the JDBC connection and by host API programs, through the connection
 * of their container.
 */
public class ArcadConnector {

	/**
	 * Host API programs are called one at a time.
	 */
	private static final ReentrantLock API_LOCK = new ReentrantLock();

	/**
	 * The fields of AARKRETF1, the messages a host API program returns.
	 */
	protected static final String[] ARCRETF1_FIELDLIST = { "RET_NCOD", "RET_CMSGID", "RET_WMSDTA", "RET_JFLD", "RET_JPRCNA", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"RET_CMSLV1", "RET_CMSLV2" }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The same list as {@link #ARCRETF1_FIELDLIST}, under the name of its file.
	 */
	protected static final String[] AARKRETF1_FIELDLIST = ARCRETF1_FIELDLIST;

	private ArcadConnectorContainer parent;
	private IConfirmationListener confirmationListener;

	public ArcadConnector() {
		super();
	}

	/**
	 * @return the container of this connector; the default container for a
	 *         connector made outside a container.
	 */
	public ArcadConnectorContainer getParent() {
		return parent != null ? parent : ArcadConnectorContainer.getDefault();
	}

	public void setParent(ArcadConnectorContainer parent) {
		this.parent = parent;
	}

	/**
	 * @return the listener asked before a long read goes on, or null: the read
	 *         then goes on without asking.
	 */
	public IConfirmationListener getConfirmationListener() {
		return confirmationListener;
	}

	public void setConfirmationListener(IConfirmationListener confirmationListener) {
		this.confirmationListener = confirmationListener;
	}

	/**
	 * @return true when the connection of the container is connected to the
	 *         product.
	 */
	public boolean IsConnected() {
		ArcadConnection connection = getParent().getConnection();
		return connection != null && connection.isConnectedToArcad();
	}

	/**
	 * Waits until no other thread calls a host API; pair with
	 * {@link #endAPIAction()} in a finally block.
	 */
	public void beginAPIAction() {
		API_LOCK.lock();
	}

	/**
	 * Lets the next host API call go; does nothing when this thread began none.
	 */
	public void endAPIAction() {
		if (API_LOCK.isHeldByCurrentThread()) {
			API_LOCK.unlock();
		}
	}

	// ---------------------------------------------------------------- values

	/**
	 * @param value a value, may be null.
	 * @return the trimmed value, "" for null.
	 */
	public static String nullString(String value) {
		return value == null ? "" : value.trim(); //$NON-NLS-1$
	}

	/**
	 * @param value a value, may be null.
	 * @return the value, "" for null.
	 */
	public static String nullStringWithoutTriming(String value) {
		return value == null ? "" : value; //$NON-NLS-1$
	}

	/**
	 * @param value a text.
	 * @return the number its last digits form (e.g. 12 for "ORD012"), 0 when it
	 *         does not end with a digit.
	 */
	public int getEndingInt(String value) {
		String text = nullString(value);
		int start = text.length();
		while (start > 0 && Character.isDigit(text.charAt(start - 1))) {
			start--;
		}
		return start == text.length() ? 0 : Integer.parseInt(text.substring(start));
	}

	/**
	 * @param internalName the internal name of an IFS component (its identity in
	 *                     AARDIFSF1).
	 * @param application  its application.
	 * @param environment  the environment, *NONE for the application's own.
	 * @param version      the version, *LASTPRD for the last production one.
	 * @return the IFS path of the component; "" when it is unknown or cannot be
	 *         read (the failure is recorded). The identity is unique in the
	 *         product database, so the path is the same in every version.
	 */
	public String getIfsNameFromInternalName(String internalName, String application, String environment, String version) {
		Connection connection = getParent().getConnection().getConnection();
		try (PreparedStatement statement = connection.prepareStatement(
				"SELECT IFS_CIOBJX FROM " + qualifiedFile(connection.getMetaData(), "AARDIFSF1") + " WHERE IFS_JIDENT = ?")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			statement.setString(1, nullString(internalName));
			try (ResultSet rs = statement.executeQuery()) {
				return rs.next() ? nullString(rs.getString(1)) : ""; //$NON-NLS-1$
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, application + "/" + environment + "/" + version + " " + internalName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return ""; //$NON-NLS-1$
	}

	// ---------------------------------------------------------------- host APIs

	/**
	 * @param file   a file name.
	 * @param fields the fields wanted.
	 * @return the file, read and written by the host program.
	 */
	public static APIFile initFields(String file, String[] fields) {
		return initFields(file, APIFile.Usage.BOTH, fields);
	}

	/**
	 * @param file   a file name.
	 * @param usage  how the host program uses it.
	 * @param fields the fields wanted.
	 * @return the file.
	 */
	public static APIFile initFields(String file, APIFile.Usage usage, String[] fields) {
		return new APIFile(file, usage, fields);
	}

	public APIParameter[] getParameterFromList(ArrayList<APIParameter> parameters) {
		return parameters.toArray(new APIParameter[parameters.size()]);
	}

	/**
	 * @return the value of "FILE.FIELD" in the current row as a number, 0 when
	 *         blank.
	 */
	public int getAPIIntValue(APIResultSet resultSet, String key) {
		return resultSet.getInteger(key);
	}

	/**
	 * @return the trimmed value of "FILE.FIELD" in the current row, "" for null.
	 */
	public String getAPIStringValue(APIResultSet resultSet, String key) {
		return resultSet.getNullString(key);
	}

	// ---------------------------------------------------------------- SQL

	/**
	 * @param dmd  the metadata of the connection.
	 * @param file a file of the product database, kept as written.
	 * @return the file as SQL names it: as it is with system naming (the library
	 *         list finds it), qualified with the production library with SQL
	 *         naming.
	 * @throws SQLException if the metadata cannot be read.
	 */
	public String qualifiedFile(DatabaseMetaData dmd, String file) throws SQLException {
		String library = ArcadConnection.getProductLibrary();
		if ("/".equals(dmd.getCatalogSeparator()) || library == null) { //$NON-NLS-1$
			return file;
		}
		return library.trim() + dmd.getCatalogSeparator() + file;
	}

	/**
	 * @param dmd  the metadata of the connection.
	 * @param file a file of the localized (language-dependent) data, kept as
	 *             written.
	 * @return the file qualified with the language library of the connection;
	 *         as {@link #qualifiedFile(DatabaseMetaData, String)} gives it when
	 *         the connection has no language library.
	 * @throws SQLException if the metadata cannot be read.
	 */
	public String qualifiedFileWithLocal(DatabaseMetaData dmd, String file) throws SQLException {
		ArcadConnection connection = getParent().getConnection();
		ConnectionLanguage language = connection == null ? null : connection.getInstanceConnectionLanguage();
		if (language == null || language.getLanguageLibrary().isEmpty()) {
			return qualifiedFile(dmd, file);
		}
		return qualifiedFile(dmd, language.getLanguageLibrary(), file);
	}

	/**
	 * @param dmd     the metadata of the connection.
	 * @param library a library.
	 * @param file    a file, kept as written.
	 * @return library/file with system naming, library.file with SQL naming.
	 * @throws SQLException if the metadata cannot be read.
	 */
	public String qualifiedFile(DatabaseMetaData dmd, String library, String file) throws SQLException {
		return library + dmd.getCatalogSeparator() + file;
	}

	/**
	 * @param file a file of the product database.
	 * @return the file as SQL names it on the connection of the container; as it
	 *         is when the metadata cannot be read.
	 */
	public String qualifiedFile(String file) {
		try {
			return qualifiedFile(getParent().getConnection().getConnection().getMetaData(), file);
		} catch (SQLException e) {
			MessageManager.logDiagnostic("qualifiedFile: " + e); //$NON-NLS-1$
			return file;
		}
	}

	/**
	 * @param table a table of the product database whose first column is its
	 *              identifier.
	 * @return the next identifier of the table: one more than the highest;
	 *         -1 when it cannot be read (the failure is recorded).
	 */
	public int getIdentifier(String table) {
		Connection connection = getParent().getConnection().getConnection();
		try {
			DatabaseMetaData dmd = connection.getMetaData();
			String column;
			try (ResultSet columns = dmd.getColumns(null, null, table, null)) {
				column = null;
				while (columns.next()) {
					if (columns.getInt("ORDINAL_POSITION") == 1) { //$NON-NLS-1$
						column = columns.getString("COLUMN_NAME"); //$NON-NLS-1$
					}
				}
			}
			if (column == null) {
				throw new SQLException("No table " + table); //$NON-NLS-1$
			}
			try (Statement statement = connection.createStatement();
					ResultSet rs = statement.executeQuery("SELECT COALESCE(MAX(" + column + "), 0) + 1 FROM " + qualifiedFile(dmd, table))) { //$NON-NLS-1$ //$NON-NLS-2$
				rs.next();
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, table);
		}
		return -1;
	}

	/**
	 * Runs an SQL statement that changes the database; a failure is recorded.
	 * 
	 * @param sql the statement.
	 * @return true if it ran.
	 */
	public boolean executeArcadSql(String sql) {
		try (Statement statement = getParent().getConnection().getConnection().createStatement()) {
			statement.executeUpdate(sql);
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql);
		}
		return false;
	}

	/**
	 * Runs a CL command in the job of the JDBC connection (QSYS2.QCMDEXC); a
	 * failure is recorded.
	 * 
	 * @param command the command.
	 * @return true if it ran.
	 */
	public boolean executeCommandInSQL(String command) {
		Connection connection = getParent().getConnection().getConnection();
		try (PreparedStatement statement = connection.prepareStatement("CALL QSYS2.QCMDEXC(?)")) { //$NON-NLS-1$
			statement.setString(1, command);
			statement.execute();
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, command);
		}
		return false;
	}

	/**
	 * Closes a result set or statement, ignoring null and failures.
	 * 
	 * @param sqlObject the object to close.
	 */
	public void closeSqlObjects(AutoCloseable sqlObject) {
		if (sqlObject != null) {
			try {
				sqlObject.close();
			} catch (Exception e) {
				MessageManager.logDiagnostic("closeSqlObjects: " + e); //$NON-NLS-1$
			}
		}
	}
}
