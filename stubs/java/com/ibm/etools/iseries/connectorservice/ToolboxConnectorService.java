// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.connectorservice;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCDriver;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;

/**
 * The connection's session with the IBM i, an IBM Toolbox for Java AS400 object for the host name and
 * the user's sign-on; it never prompts.
 */
public class ToolboxConnectorService implements IConnectorService, IToolboxSessionProvider {
	private final IHost host;
	private final AS400 system;

	public ToolboxConnectorService(IHost host, String userId, char[] password) {
		this.host = host;
		this.system = new AS400(host.getHostName(), userId, password);
		try {
			system.setGuiAvailable(false);
		} catch (PropertyVetoException e) {
		}
	}

	public IHost getHost() {
		return host;
	}

	public AS400 getAS400() {
		return system;
	}

	public String getUserId() {
		return system.getUserId();
	}

	public boolean isConnected() {
		return system.isConnected();
	}

	public boolean isUsingSSL() {
		return false;
	}

	public void connect(IProgressMonitor monitor) throws Exception {
		system.connectService(AS400.COMMAND);
	}

	public String getEncodedPassword() {
		return null;
	}

	public IBMiSSHService getSSHService() {
		return null;
	}

	public void handleNetworkError(Exception e) {
	}

	/**
	 * A JDBC connection on this session, with the properties given as "name=value;name=value".
	 */
	public Connection getJDBCConnection(String properties, boolean forceConnect) throws SQLException {
		Properties info = new Properties();
		if (properties != null) {
			for (String property : properties.split(";")) { //$NON-NLS-1$
				int index = property.indexOf('=');
				if (index > 0) {
					info.setProperty(property.substring(0, index).trim(), property.substring(index + 1).trim());
				}
			}
		}
		return new AS400JDBCDriver().connect(system, info, null);
	}
}
