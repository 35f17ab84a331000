/*
 * Lazily builds one shared connector that reads IBM i connection details from the database
 * configuration XML, opens a connection through ArcadConnection and then keeps its AS400 object,
 * its JDBC connection and the code coverage IFS path. Setup failures are only printed, so the
 * getters can return null afterwards, and callers such as the test case helper check getConnection
 * for that.
 */
package iunit.utilities.connection;

import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.ConnectionCcsid;
import com.valmera.core.connection.ConnectionInstance;
import com.valmera.core.connection.ConnectionLanguage;
import com.valmera.core.connection.Instance;
import com.valmera.iunit.base.core.IUnitConnection;
import com.valmera.iunit.base.core.junit.project.model.DatabaseConfigModel;
import com.ibm.as400.access.AS400;

import iunit.utilities.xml.managers.DatabaseConfigContentXMLParser;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class IUnitConnector {

	// static variable single_instance of type IunitConnector
	private static IUnitConnector single_instance = null;

	/**
	 * These three fields are filled together by initializeConnection and stay null if it fails
	 * before assigning them.
	 */
	private AS400 iSeries;
	private Connection connection;
	private String codeCoveragePath;
	/**
	 * A relative path, so it is resolved against the process working directory.
	 */
	private static String configXMLFilePath = "config/database_config.xml";

	/**
	 * The instance path and the plain path both end by reading the AS400 object and the connection
	 * back from ArcadConnection's static state rather than from a return value.
	 */
	private void initializeConnection(String configXMLFilePath) {
		try {
			
			DatabaseConfigModel databaseConfigModel = DatabaseConfigContentXMLParser.getIBMiDetails(configXMLFilePath);
			
			// A connector that already holds both objects keeps them and does not reconnect.
			if (iSeries != null && connection != null) {
				return;
			}
			String serverName = databaseConfigModel.getServerName();
			String userName = databaseConfigModel.getUserName();
			String password = databaseConfigModel.getPassword();
			String ccsid = databaseConfigModel.getCcsid();
			
			boolean useSSL = databaseConfigModel.isUseSSL();
			
			// A language library selects the instance-based connection
			String language_library = databaseConfigModel.getLanguageLibrary();
			// Only a non-null, non-empty language library selects the instance-based connection;
			// otherwise the configured iASP is passed to the plain connection.
			if (language_library != null && !"".equals(language_library)) {
				Instance instance = databaseConfigModel.getInstance();
				ArcadConnection.remoteArcadConnection(serverName, userName, password, new ConnectionInstance(instance),
						new ConnectionCcsid(ccsid), new ConnectionLanguage(language_library), true, "M", useSSL);
				iSeries = ArcadConnection.getAS400();
				connection = ArcadConnection.getDefault().getConnection();
				codeCoveragePath = databaseConfigModel.getCodeCovPath();
				
				return;
			}
			String iasp = databaseConfigModel.getIAsp();
			IUnitConnection.createConnection(serverName, userName, password, iasp, ccsid, useSSL);
			iSeries = ArcadConnection.getAS400();
			connection = ArcadConnection.getDefault().getConnection();
			codeCoveragePath = databaseConfigModel.getCodeCovPath();
		} catch (Exception err) {			
			// Only the message is printed, and the fields keep whatever they held when the
			// exception was thrown.
			System.out.println(err.getMessage());
		}
	}

	/**
	 * The instance is stored before initializeConnection runs, so a failed setup is not retried by
	 * later calls.
	 */
	public static IUnitConnector getInstance() {
		if (single_instance == null) {
			single_instance = new IUnitConnector();
			single_instance.initializeConnection(configXMLFilePath);
		}
		return single_instance;
	}

	public AS400 getAS400() {
		return iSeries;
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * @return the code coverage path
	 */
	public String getCodeCoveragePath() {
		return codeCoveragePath;
	}

	/**
	 * Only Statement and ResultSet are closed; null and any other type are ignored, as is an
	 * SQLException thrown while closing.
	 */
	public static void close(Object object) {

		try {
			if (object != null) {
				if (object instanceof Statement) {
					((Statement) object).close();
				} else if (object instanceof ResultSet) {
					((ResultSet) object).close();
				}
			}
		} catch (SQLException e) {
			// ignore
		}
	}

}
