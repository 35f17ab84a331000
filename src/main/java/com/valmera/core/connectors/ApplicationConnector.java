package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.Application;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Version;
import com.valmera.core.model.VersionIdentifier;
import com.valmera.core.tools.CoreStringTools;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the applications and their versions: AARMVERF1 (the versions of an
 * application) and AARMVENF1 (the environment of each version).
 */
public class ApplicationConnector extends ArcadConnector {

	public ApplicationConnector() {
		super();
	}

	/**
	 * @return the versions of AARMVENF1 joined with their rows of AARMVERF1.
	 */
	private String versionQuery(DatabaseMetaData dmd, String where, String order) throws SQLException {
		return "SELECT VEN_CENV, VEN_CVER, VER_CTXT, VER_TOPND, VER_TPRDD, VER_TREFD, VER_CNODV, VER_CINCR, VER_JLIB, VER_ISTS FROM " //$NON-NLS-1$
				+ qualifiedFile(dmd, "AARMVENF1") + " LEFT OUTER JOIN " + qualifiedFile(dmd, "AARMVERF1") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ " ON VER_CAPP = VEN_CAPP AND VER_CVER = VEN_CVER WHERE " + where + order + " FOR READ ONLY"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Fills a version from the current row of {@link #versionQuery}.
	 */
	private void fill(ResultSet rs, Version version) throws SQLException {
		if (version.getEnvironment().getId() == null || version.getEnvironment().getId().trim().startsWith("*")) { //$NON-NLS-1$
			version.getEnvironment().setId(nullString(rs.getString("VEN_CENV"))); //$NON-NLS-1$
		}
		version.setDescription(nullString(rs.getString("VER_CTXT"))); //$NON-NLS-1$
		version.setOpenDate(nullString(rs.getString("VER_TOPND"))); //$NON-NLS-1$
		version.setProductionDate(nullString(rs.getString("VER_TPRDD"))); //$NON-NLS-1$
		String referenceDate = nullString(rs.getString("VER_TREFD")); //$NON-NLS-1$
		version.setReferenceVersion(!referenceDate.isEmpty() && !"0".equals(referenceDate)); //$NON-NLS-1$
		version.setIncrementalVersionNode(CoreStringTools.stringToBoolean(rs.getString("VER_CNODV")) && CoreStringTools.stringToBoolean(rs.getString("VER_CINCR"))); //$NON-NLS-1$ //$NON-NLS-2$
		version.setVersionLibrary(nullString(rs.getString("VER_JLIB"))); //$NON-NLS-1$
		version.setStatusCode(nullString(rs.getString("VER_ISTS"))); //$NON-NLS-1$
	}

	/**
	 * Reads a version of AARMVERF1.
	 * 
	 * @param version the version, with its application and number.
	 * @return true when it was found; a failure is recorded and gives false.
	 */
	public boolean read(Version version) {
		if (!IsConnected()) {
			return false;
		}
		Connection connection = getParent().getConnection().getConnection();
		try (PreparedStatement statement = connection.prepareStatement(
				versionQuery(connection.getMetaData(), "VEN_CAPP = ? AND VEN_CVER = ?", ""))) { //$NON-NLS-1$ //$NON-NLS-2$
			statement.setString(1, version.getLinkedApplication().getCode().trim());
			statement.setString(2, version.getVersionNumber().trim());
			try (ResultSet rs = statement.executeQuery()) {
				if (rs.next()) {
					fill(rs, version);
					return true;
				}
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		}
		return false;
	}

	/**
	 * @param application an application.
	 * @return its last version put in production (the latest production date),
	 *         read; null when it has none or on a failure (recorded).
	 */
	public Version getLastProductionVersion(Application application) {
		if (!IsConnected()) {
			return null;
		}
		Connection connection = getParent().getConnection().getConnection();
		try (PreparedStatement statement = connection.prepareStatement(versionQuery(connection.getMetaData(),
				"VEN_CAPP = ? AND VER_TPRDD <> 0", " ORDER BY VER_TPRDD DESC, VEN_CVER DESC FETCH FIRST 1 ROWS ONLY"))) { //$NON-NLS-1$ //$NON-NLS-2$
			statement.setString(1, application.getCode().trim());
			try (ResultSet rs = statement.executeQuery()) {
				if (rs.next()) {
					Version version = new Version(new Environment(application, nullString(rs.getString("VEN_CENV"))), //$NON-NLS-1$
							nullString(rs.getString("VEN_CVER"))); //$NON-NLS-1$
					fill(rs, version);
					return version;
				}
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		}
		return null;
	}

	/**
	 * @param application an application.
	 * @return its first version; an empty identifier when it has none or on a
	 *         failure (recorded).
	 */
	public VersionIdentifier getBasicVersionID(Application application) {
		if (IsConnected()) {
			Connection connection = getParent().getConnection().getConnection();
			try (PreparedStatement statement = connection.prepareStatement(versionQuery(connection.getMetaData(),
					"VEN_CAPP = ?", " ORDER BY VEN_CVER FETCH FIRST 1 ROWS ONLY"))) { //$NON-NLS-1$ //$NON-NLS-2$
				statement.setString(1, application.getCode().trim());
				try (ResultSet rs = statement.executeQuery()) {
					if (rs.next()) {
						return new VersionIdentifier(nullString(rs.getString("VEN_CVER")), "", nullString(rs.getString("VER_CTXT"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
		return new VersionIdentifier();
	}
}
