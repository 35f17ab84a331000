package com.valmera.redux.core.connection;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCDriver;
import com.ibm.as400.access.EnvironmentVariable;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.SecureAS400;
import com.quadra.services.logging.LogLevel;
import com.quadra.services.logging.LogProcessor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * Connection to an ARCAD instance of an IBM i server, through the host servers
 * (jt400). The constructors never throw: failures are reported to the
 * {@link LogProcessor} and leave {@link #isConnected()} false.
 */
public class ArcadConnection implements AutoCloseable {

	private final LogProcessor logProcessor;
	private final AS400 system;
	private boolean connected;
	private String arcadProdLibrary;
	private String arcadLangLibrary;
	private String arcadIASP;
	private String arcadHome;

	/**
	 * Remote connection to the instance of the given server.
	 */
	public ArcadConnection(LogProcessor logProcessor, String server, String user, String password, String instance,
			String language, int ccsid, boolean secure) {
		this(logProcessor, secure ? new SecureAS400(server, user, password.toCharArray())
				: new AS400(server, user, password.toCharArray()), instance, language, ccsid);
	}

	/**
	 * Local connection (the program runs on the IBM i server, with the current
	 * user).
	 */
	public ArcadConnection(LogProcessor logProcessor, String instance, String language, int ccsid, boolean secure) {
		this(logProcessor, secure ? new SecureAS400() : new AS400(), instance, language, ccsid);
	}

	private ArcadConnection(LogProcessor logProcessor, AS400 system, String instance, String language, int ccsid) {
		this.logProcessor = logProcessor;
		this.system = system;
		try {
			system.setGuiAvailable(false);
			if (ccsid != 0) {
				system.setCcsid(ccsid);
			}
			system.connectService(AS400.COMMAND);
			connected = loadInstance(instance, language);
		} catch (Exception e) {
			logProcessor.process(LogLevel.ERROR, "Cannot connect to " + system.getSystemName() + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Reads the product library and the iASP of the instance in the instance
	 * file; the language library is named after the instance and the language,
	 * and the home directory is the system environment variable ARCAD_HOME.
	 * 
	 * @return true if the instance exists.
	 */
	private boolean loadInstance(String instance, String language) throws Exception {
		Properties properties = new Properties();
		properties.setProperty("naming", "system"); //$NON-NLS-1$ //$NON-NLS-2$
		try (Connection connection = new AS400JDBCDriver().connect(system, properties, null);
				PreparedStatement statement = connection.prepareStatement(
						"SELECT INS_JPRDL, INS_NASPNB FROM ARCAD_SYS/AARCINSF1 WHERE INS_JCODE = ?")) { //$NON-NLS-1$
			statement.setString(1, instance);
			try (ResultSet resultSet = statement.executeQuery()) {
				if (!resultSet.next()) {
					logProcessor.process(LogLevel.ERROR, "Instance " + instance + " not found on " + system.getSystemName(), null); //$NON-NLS-1$ //$NON-NLS-2$
					return false;
				}
				arcadProdLibrary = resultSet.getString(1).trim();
				String asp = resultSet.getString(2).trim();
				// "1" is the system ASP.
				arcadIASP = "1".equals(asp) ? "*SYSBAS" : asp; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		arcadLangLibrary = String.format("ARC%1$s_%2$s", instance, language); //$NON-NLS-1$
		try {
			arcadHome = new EnvironmentVariable(system, "ARCAD_HOME").getValue(); //$NON-NLS-1$
		} catch (ObjectDoesNotExistException e) {
			logProcessor.process(LogLevel.WARNING, "Environment variable ARCAD_HOME not found", e); //$NON-NLS-1$
		}
		logProcessor.process(LogLevel.INFO, "Connected to instance " + instance + " on " + system.getSystemName(), null); //$NON-NLS-1$ //$NON-NLS-2$
		return true;
	}

	public boolean isConnected() {
		return connected;
	}

	public String getArcadProdLibrary() {
		return arcadProdLibrary;
	}

	public String getArcadLangLibrary() {
		return arcadLangLibrary;
	}

	public String getArcadIASP() {
		return arcadIASP;
	}

	public String getArcadHome() {
		return arcadHome;
	}

	@Override
	public void close() {
		system.disconnectAllServices();
	}
}
