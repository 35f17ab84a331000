package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * An application of the repository, known by its code.
 */
public class Application extends CoreEntity {

	private final String code;

	public Application(String code) {
		super();
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String getLabel() {
		return code;
	}

	/**
	 * Applications are equal when their codes are (blanks aside).
	 */
	@Override
	public boolean equals(Object obj) {
		return this == obj || (obj instanceof Application && code != null && ((Application) obj).code != null
				&& code.trim().equals(((Application) obj).code.trim()));
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.trim().hashCode();
	}

	/**
	 * @return the last version of this application put in production, or null.
	 */
	public Version getLastProductionVersion() {
		return ArcadConnectorContainer.getApplicationConnector().getLastProductionVersion(this);
	}

	/**
	 * @return the basic version of this application (its first version), the
	 *         version of a component that no version changed.
	 */
	public VersionIdentifier getBasicVersionID() {
		return ArcadConnectorContainer.getApplicationConnector().getBasicVersionID(this);
	}

	/**
	 * @param versionNumber a version of this application.
	 * @param application   another application (or this one).
	 * @return the version of the application that this version works with: the
	 *         version itself for this application, the last production version
	 *         of another one (null when it has none).
	 */
	public Version getLinkedVersion(String versionNumber, Application application) {
		if (equals(application)) {
			return new Version(code, "*NONE", versionNumber); //$NON-NLS-1$
		}
		return application.getLastProductionVersion();
	}

	/**
	 * @param library a library of this application.
	 * @return its type on the IBM i, *PROD or *TEST; *PROD when it cannot be
	 *         read (the failure is recorded).
	 */
	public String getLibraryType(String library) {
		try {
			com.ibm.as400.access.ObjectDescription description = new com.ibm.as400.access.ObjectDescription(
					ArcadConnection.getAS400(), "QSYS", library.trim(), "LIB"); //$NON-NLS-1$ //$NON-NLS-2$
			String type = description.getValueAsString(com.ibm.as400.access.ObjectDescription.EXTENDED_ATTRIBUTE).trim();
			return "TEST".equalsIgnoreCase(type) ? "*TEST" : "*PROD"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (Exception e) {
			MessageManager.addException(e, 4);
			return "*PROD"; //$NON-NLS-1$
		}
	}
}
