package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connectors.ArcadConnectorContainer;

/**
 * A version of an application, in an environment. Its interrogation level is
 * the version the repository is read at when the version number is *NONE.
 */
public class Version extends CoreEntity {

	private Environment environment;
	private String versionNumber;
	private String interrogationLevel;
	private String description;
	private String openDate;
	private String openTime;
	private String productionDate;
	private String productionTime;
	private String statusCode;
	private String statusText;
	private String versionLibrary;
	private boolean referenceVersion;
	private boolean incrementalVersionNode;

	public Version(Environment environment, String versionNumber) {
		super();
		this.environment = environment;
		this.versionNumber = versionNumber;
	}

	/**
	 * @param application   the application code.
	 * @param environment   the environment identifier.
	 * @param versionNumber the version number.
	 */
	public Version(String application, String environment, String versionNumber) {
		this(new Environment(new Application(application), environment), versionNumber);
	}

	/**
	 * Reads this version from the repository: its description, dates, status
	 * and library.
	 * 
	 * @return true when it was found.
	 */
	@Override
	public boolean read() {
		return ArcadConnectorContainer.getApplicationConnector().read(this);
	}

	public Environment getEnvironment() {
		return environment;
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	/**
	 * @return the application of the environment.
	 */
	public Application getLinkedApplication() {
		return environment.getApplication();
	}

	/**
	 * @return the environment as the ENV parameter of a command takes it: a
	 *         special value (*NONE...) as it is, an identifier in quotes.
	 */
	public String getEnvParameterValue() {
		String id = environment.getId().trim();
		return id.startsWith("*") ? id : "'" + id + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getInterrogationLevel() {
		return interrogationLevel;
	}

	public void setInterrogationLevel(String interrogationLevel) {
		this.interrogationLevel = interrogationLevel;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setProductionDate(String productionDate) {
		this.productionDate = productionDate;
	}

	public void setProductionTime(String productionTime) {
		this.productionTime = productionTime;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	/**
	 * @return the library of the version, null or blank when it has none.
	 */
	public String getVersionLibrary() {
		return versionLibrary;
	}

	public void setVersionLibrary(String versionLibrary) {
		this.versionLibrary = versionLibrary;
	}

	/**
	 * @return *YES when the version is updated in a library of its own, *NO
	 *         when it is updated in its environment.
	 */
	public String getUpdateInVersionLibrary() {
		return StringTools.isBlank(versionLibrary) ? "*NO" : "*YES"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean isReferenceVersion() {
		return referenceVersion;
	}

	public void setReferenceVersion(boolean referenceVersion) {
		this.referenceVersion = referenceVersion;
	}

	public boolean IsIncrementalVersionNode() {
		return incrementalVersionNode;
	}

	public void setIncrementalVersionNode(boolean incrementalVersionNode) {
		this.incrementalVersionNode = incrementalVersionNode;
	}

	/**
	 * @return true once the version was put in production.
	 */
	public boolean IsClosed() {
		return !StringTools.isBlank(productionDate) && !"0".equals(productionDate.trim()); //$NON-NLS-1$
	}

	@Override
	public String getLabel() {
		return versionNumber;
	}
}
