package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.Application;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Version;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the environments of the versions (AARMVENF1).
 */
public class EnvironmentConnector extends ArcadConnector {

	public EnvironmentConnector() {
		super();
	}

	/**
	 * Fills the environment a version of an application is in.
	 * 
	 * @param application the application.
	 * @param version     the version.
	 * @param environment the environment to fill: its application and
	 *                    identifier.
	 * @return true when the version was found; a failure is recorded and gives
	 *         false.
	 */
	public boolean read(Application application, Version version, Environment environment) {
		if (!IsConnected()) {
			return false;
		}
		Connection connection = getParent().getConnection().getConnection();
		try (PreparedStatement statement = connection.prepareStatement("SELECT VEN_CENV FROM " //$NON-NLS-1$
				+ qualifiedFile(connection.getMetaData(), "AARMVENF1") + " WHERE VEN_CAPP = ? AND VEN_CVER = ? FOR READ ONLY")) { //$NON-NLS-1$ //$NON-NLS-2$
			statement.setString(1, application.getCode().trim());
			statement.setString(2, nullString(version.getVersionNumber()));
			try (ResultSet rs = statement.executeQuery()) {
				if (rs.next()) {
					environment.setApplication(application);
					environment.setId(nullString(rs.getString("VEN_CENV"))); //$NON-NLS-1$
					return true;
				}
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		}
		return false;
	}
}
