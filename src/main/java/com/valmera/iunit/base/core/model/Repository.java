package com.valmera.iunit.base.core.model;

import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.connectors.RepositoryResult;
import com.valmera.iunit.base.core.connectors.factories.RepositoryConnectorFactory;
import com.valmera.iunit.base.core.extensions.IApplicationProvider;
import com.valmera.iunit.base.core.extensions.model.IIUnitExtApplication;
import com.valmera.iunit.base.core.extensions.model.IIUnitExtVersion;

import java.text.MessageFormat;
import java.util.List;

import javax.json.bind.annotation.JsonbTransient;

/**
 * 
 * The object class which use to interact with the Data source
 *
 */
public class Repository extends AbstractIUnitArcadEntity {

	public static final String IUNIT_HOME_DIR = "/home/ArcadiUnit/";

	private String name = "";
	private String displayName = "";
	private String description = "";
	private String lastName = "";
	private int identifier;

	private String aspName = "";

	private String jobDetails = "";
	private String scmIdentifier = "";
	private String linkedApplicationName = "";
	private String linkedVersion = "*NONE";
	private String linkedEnvironment = "";
	private boolean incrementalNode;

	private boolean isVersionClosed;

	private boolean initialized = false;
	private String initializationDate = "";
	private String additionalData = "";
	private String lastSyncDate;

	// properties
	private String lnkAppSet = "";
	private String createVerRepo = "";
	private String CheckOut = "";
	private String promote = "";
	private String promoteAction = "";
	private String deleteAction = "";

	// server related properties
	private String serverURL = "";
	private String serverUsrName = "";
	private String serverUsrPassword = "";

	@JsonbTransient
	private IUnitTestCase testCase;

	@JsonbTransient
	private RepositoryConnector connector = null;

	@JsonbTransient
	private RepositoryLibraries objectLibraries;
	@JsonbTransient
	private RepositoryLibraries sourceLibraries;
	@JsonbTransient
	private RepositoryLibraries executionLibraries;

	@JsonbTransient
	private IUnitSourceMembers sourceMembers;
	@JsonbTransient
	private IUnitObjects objects;
	@JsonbTransient
	private IUnitTestCases testCases;

	@JsonbTransient
	private IUnitTestCases localTestCases;

	@JsonbTransient
	private IUnitTestSuites testSuites;
	@JsonbTransient
	private IUnitObject selectedObject;

	@JsonbTransient
	private Repositories versionRepositories;

	@JsonbTransient
	private Repositories repositories;

	@JsonbTransient
	private Repository rootRepository = null;
	@JsonbTransient
	private Repository selectedVersionRepository = null;

	private boolean locationExist = true;

	private String ifsLocation = null;

	private String refVersion = null;

	@JsonbTransient
	private IApplicationProvider provider = null;

	@JsonbTransient
	private IIUnitExtApplication extApplication = null;

	@JsonbTransient
	private IIUnitExtVersion extVersion = null;

	private boolean codeCovObjectExists;
	private boolean codeCovIFSPathExist;
	private String codeCovIFSPath;

	public final static String DELETE_PATH = ResourceUtils.getPropertyValue("repository.deleted.file.path");
	/**
	 * Read once at class initialisation and used as a MessageFormat pattern, so single quotes in
	 * the property value act as MessageFormat quoting.
	 */
	public final static String CODECOV_PATH = ResourceUtils.getPropertyValue("testcase.code.coverage.report.path");
	public final static String REPOSITORY_SETTING_FILE = "_Settings.xml";
	public final static String REPOSITORY_TESTCASE_FILE = "__TestCases.xml";

	/**
	 * Set the connector for this repository
	 * 
	 */
	public void setConnector(RepositoryConnector connector) {
		this.connector = connector;
	}

	/**
	 * Get the connector for this repository
	 * 
	 * @return
	 */
	public RepositoryConnector getConnector() {

		// Fetched lazily from the factory. Setting the connector to null makes the next call fetch
		// one again.
		if (null == connector) {
			connector = RepositoryConnectorFactory.getConnector();
		}

		return connector;
	}

	public Repository() {
		objectLibraries = new RepositoryLibraries(this);
		sourceLibraries = new RepositoryLibraries(this);
		executionLibraries = new RepositoryLibraries(this);
		sourceMembers = new IUnitSourceMembers(this);
		versionRepositories = new Repositories(this);
		objects = new IUnitObjects(this);
	}

	/**
	 * Constructor with minimal parameters
	 * 
	 * @param name
	 * @param description
	 * @param aspGroupName
	 */
	public Repository(String name, String description, String aspGroupName) {
		this();
		this.name = name;
		this.description = description;
		this.aspName = aspGroupName;
	}

	/**
	 * Get the ASP name of the repository
	 * 
	 * @return
	 */
	public String getAspName() {
		return aspName;
	}

	/**
	 * Constructor with full parameters
	 * 
	 * @param identifier
	 * @param name
	 * @param displayedName
	 * @param description
	 * @param repoVersion
	 * @param aspName
	 */
	public Repository(int identifier, String name, String displayedName, String description, String repoVersion,
			String aspName) {
		this();
		this.name = name;
		this.displayName = displayedName;
		this.description = description;
		this.linkedVersion = repoVersion;
		this.identifier = identifier;
		this.aspName = aspName;
	}

	/**
	 * Get the Linked target application
	 */
	public IIUnitExtApplication getExtApplication() {

		if (extApplication == null && linkedApplicationName != null) {
			// The adapter reads linkedApplicationName live, and its setters have no effect. It is
			// cached after the first call, so later name changes show through it. No adapter is
			// built while the name is null, and in that case null is returned unless one was set.
			extApplication = new IIUnitExtApplication() {

				@Override
				public void setName(String name) {

				}

				@Override
				public String getName() {
					return Repository.this.linkedApplicationName;
				}

				@Override
				public String getDescription() {
					return null;
				}

				@Override
				public void setDescription(String name) {

				}
			};
		}

		return extApplication;

	}

	/**
	 * Get the target application version
	 */
	public IIUnitExtVersion getExtVersion() {

		if (extVersion == null && linkedVersion != null) {
			// linkedVersion defaults to "*NONE", so an adapter is built unless the version was set
			// to null. The adapter reads the number, ref version and incremental flag live from
			// this repository. Its setters have no effect and its environment is always null.
			extVersion = new IIUnitExtVersion() {

				@Override
				public IIUnitExtApplication getApplication() {
					return Repository.this.getExtApplication();
				}

				@Override
				public void setApplication(IIUnitExtApplication application) {

				}

				@Override
				public String getNumber() {
					return Repository.this.linkedVersion;
				}

				@Override
				public void setNumber(String number) {

				}

				@Override
				public void setRefVersion(String refVersion) {

				}

				@Override
				public String getRefVersion() {
					return Repository.this.getRefVersion();
				}

				@Override
				public void setIncrementalNode(boolean increment) {

				}

				@Override
				public boolean isIncrementalNode() {
					return Repository.this.isIncrementalNode();
				}

				
				
				@Override
				public void setEnvironment(String environment) {
					
				}

				@Override
				public String getEnvironment() {
					return null;
				}
			};
		}

		return extVersion;

	}

	/**
	 * Set the Target application for linking skipper
	 * 
	 * @param extApplication
	 */
	public void setExtApplication(IIUnitExtApplication extApplication) {
		this.extApplication = extApplication;
	}

	/**
	 * Set the target version for linking repo with skipper
	 * 
	 * @param extVersion
	 */
	public void setExtVersion(IIUnitExtVersion extVersion) {
		this.extVersion = extVersion;
	}

	/**
	 * 
	 * Get the Libraries defined for source code/members
	 * 
	 * @return the sourceLibraries
	 */
	public RepositoryLibraries getSourceLibraries() {
		return sourceLibraries;
	}

	/**
	 * 
	 * Get the libraries defined for the objects for the repository
	 * 
	 * @return the objectLibraries
	 */
	public RepositoryLibraries getObjectLibraries() {
		return objectLibraries;
	}

	public RepositoryLibraries getExecutionLibraries() {
		return executionLibraries;
	}

	/**
	 * Set the linked application.
	 * 
	 * @param linkedApplicationName the linkedApplicationName to set
	 */
	public void setLinkedApplicationName(String linkedApplicationName) {
		this.linkedApplicationName = linkedApplicationName;
	}

	/**
	 * Returns the name of the application where thus repository has been linked (if
	 * <code>null</code> this repository is a structural repositories)
	 * 
	 * @return the linkedApplicationName
	 */
	public String getLinkedApplicationName() {
		return linkedApplicationName;
	}

	public void setLinkedEnvironment(String linkedEnvironment) {
		this.linkedEnvironment = linkedEnvironment;
	}

	public String getLinkedEnvironment() {
		// A null environment is reported as "*NONE". An empty string is returned unchanged.
		if (linkedEnvironment == null) {
			return "*NONE";
		} else {
			return linkedEnvironment;
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the name of the repository
	 * 
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplayName() {
		if (displayName != null && displayName.length() > 0) {
			return displayName;
		}
		return name;
	}

	/**
	 * Set the display name of repository
	 * 
	 * @param displayName
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setAspName(String aspName) {

		this.aspName = aspName;
	}

	/**
	 * @return the linkedVersion
	 */
	public String getLinkedVersion() {
		return linkedVersion;
	}

	/**
	 * @param linkedVersion the linkedVersion to set
	 */
	public void setLinkedVersion(String linkedVersion) {
		this.linkedVersion = linkedVersion;
	}

	/**
	 * @return the identifier
	 */
	public int getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier the identifier to set
	 */
	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	public String getJobDetails() {
		return jobDetails;
	}

	public void setJobDetails(String jobDetails) {
		this.jobDetails = jobDetails;
	}

	@Override
	public String getLabel() {
		// Requires a non-null description. For example, name "REPO1" with description "Main" gives
		// "REPO1 (Main)". A blank description gives just "REPO1".
		return getDisplayName().trim() + (getDescription().trim().equals("") ? "" : " (" + getDescription().trim() + ")");
	}

	/**
	 * @return the scmIdentifier
	 */
	public String getScmIdentifier() {
		return scmIdentifier;
	}

	/**
	 * @param scmIdentifier the scmIdentifier to set
	 */
	public void setScmIdentifier(String scmIdentifier) {
		this.scmIdentifier = scmIdentifier;
	}

	/**
	 * Returns wether this repository is linked to an application or not
	 * 
	 * @return
	 */
	public boolean isLinked() {
		// Null and empty names both count as not linked. isLinkAllowed() is the exact negation.
		if (this.linkedApplicationName != null && this.linkedApplicationName.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * @return the isVersionRepository
	 */
	public boolean isVersionRepository() {
		String version = getLinkedVersion();
		// A null version, or "*NONE" in any case with surrounding spaces, means not a version
		// repository.
		if ((version != null) && (!version.trim().equalsIgnoreCase("*none"))) {
			return true;
		}
		return false;
	}

	public IApplicationProvider getProvider() {
		return provider;
	}

	public void setProvider(IApplicationProvider provider) {
		this.provider = provider;
	}

	/**
	 * @return the isLinkAllowed
	 */
	public boolean isLinkAllowed() {
		return !this.isLinked();
	}

	/**
	 * Get all libraries:
	 * 
	 * @return
	 */
	@JsonbTransient
	public RepositoryLibraries getAllLibraries() {
		// Positions restart at 1 for each kind. For example, two object libraries and one source
		// library give (1,"O"), (2,"O"), (1,"S").
		RepositoryLibraries result = new RepositoryLibraries(this);
		for (int i = 0; i < objectLibraries.count(); i++) {
			RepositoryLibrary lib = objectLibraries.get(i);
			result.add(new RepositoryLibrary(i + 1, "O", lib.getLibraryName()));
		}
		for (int i = 0; i < sourceLibraries.count(); i++) {
			RepositoryLibrary lib = sourceLibraries.get(i);
			result.add(new RepositoryLibrary(i + 1, "S", lib.getLibraryName()));
		}
		for (int i = 0; i < executionLibraries.count(); i++) {
			RepositoryLibrary lib = executionLibraries.get(i);
			result.add(new RepositoryLibrary(i + 1, "L", lib.getLibraryName()));
		}
		return result;
	}

	/**
	 * Get the just reloaded list of source members available in the repository
	 * 
	 * @return
	 */
	public IUnitSourceMembers getSourceMembers() {
		return sourceMembers;
	}

	/**
	 * Get the just reloaded list of objects available in the repository
	 * 
	 * @return
	 */
	public IUnitObjects getObjects() {
		return objects;
	}

	/**
	 * Get the list of test cases currently available in the repository
	 * 
	 * @return
	 */
	public IUnitTestCases getTestCases() {
		if (testCases == null)
			testCases = new IUnitTestCases(this);
		return testCases;
	}

	/**
	 * Set the list of test cases corresponding to this repository
	 * 
	 * @param testCases
	 */
	public void setTestCases(IUnitTestCases testCases) {
		this.testCases = testCases;
	}

	/**
	 * Get the list of test suites currently available in the repository
	 * 
	 * @return
	 */
	public IUnitTestSuites getTestSuites() {
		if (testSuites == null)
			testSuites = new IUnitTestSuites(this);
		return testSuites;
	}

	/**
	 * Get the set of version repositories within this version repository
	 * 
	 * @return
	 */
	public Repositories getVersionRepositories() {
		return versionRepositories;
	}

	/**
	 * Reload the local version of the list of libraries
	 */
	public boolean loadLibraries() {
		// All three lists are cleared before the reload. readAll() loads libraries without
		// clearing them.
		objectLibraries.clear();
		sourceLibraries.clear();
		executionLibraries.clear();
		return getConnector().repositoryLoadLibaries(this, true);
	}

	/**
	 * Checks if any libraries have been declared for this repository
	 * 
	 * @return
	 */
	public boolean haveLibrariesBeenDeclared() {
		// Reloads from the connector on every call, clearing the local lists first. Execution
		// libraries are not counted.
		loadLibraries();
		if (objectLibraries.count() == 0 && sourceLibraries.count() == 0)
			return false;
		return true;
	}

	/**
	 * Returns the root repository, if known
	 */
	public Repository getRootRepository() {
		return rootRepository;
	}

	/**
	 * Sets the root repository after the root repository has been looked up.
	 * 
	 * @param rootRepository
	 */
	public void setRootRepository(Repository rootRepository) {
		this.rootRepository = rootRepository;
	}

	/**
	 * Initializes the repository through the connector and records the operation
	 * 
	 */
	public RepositoryResult initialize() {
		RepositoryResult result = getConnector().repositoryInitialize(this);
		if (result.succeeded()) {
			// Job details are read after repositoryInitialize returns, so any value set during
			// that call appears in the text.
			result.setOperation("Repository Initialization (Job " + this.getJobDetails() + " has been submitted)");
		} else {
			result.setOperation("Repository Initialization");
		}
		return result;
	}

	/**
	 * Deletes the repository
	 * 
	 * @return
	 */
	public RepositoryResult delete() {
		return getConnector().repositoryDelete(this);
	}

	public boolean create() {
		int newRepositoryId = getConnector().repositoryNewIdentifier();

		// Any identifier of zero or more is accepted, and it is assigned before repositoryCreate.
		// When no identifier is available, nothing is created and the identifier is left
		// unchanged.
		if (newRepositoryId > -1) {
			this.setIdentifier(newRepositoryId);
			return getConnector().repositoryCreate(this);
		}
		return false;
	}

	/**
	 * Reads both the repository level (precise identifier) and repository's
	 * infrastructure level data into the available resources of the repository
	 */
	@Override
	public boolean read() {

		String jobStatus = getConnector().repositoryPropertyRead(this, "JOBSTATUS");
		if (jobStatus != null) {
			// The status compare is trimmed and case-insensitive, so " COMPLETED " counts as
			// initialized. A missing property means not initialized.
			setInitialized(jobStatus.trim().equalsIgnoreCase("completed"));
		} else {
			setInitialized(false);
		}

		String idate = getConnector().repositoryPropertyRead(this, "LSTINZDATE");
		if (idate == null) {
			this.setInitializationDate("");
		} else {
			this.setInitializationDate(idate);
		}

		String iTimeStamp = getConnector().repositoryPropertyRead(this,
				"LSTINITMS");
		if (iTimeStamp == null) {
			this.setLastSyncDate("");
		} else {
			this.setLastSyncDate(iTimeStamp);
		}

		String lnkApp = getConnector().repositoryPropertyRead(this,
				"LNKAPPSET");
		if (lnkApp == null) {
			this.setLnkAppSet("");
		} else {
			this.setLnkAppSet(lnkApp);
		}

		String crtVerRep = getConnector().repositoryPropertyRead(this,
				"CRTVERREP");
		if (crtVerRep == null) {
			this.setCreateVerRepo("");
		} else {
			this.setCreateVerRepo(crtVerRep);
		}

		String checkOut = getConnector().repositoryPropertyRead(this,
				"CHKOUT");
		if (checkOut == null) {
			this.setCheckOut("");
		} else {
			this.setCheckOut(checkOut);
		}

		String promote = getConnector().repositoryPropertyRead(this,
				"PROMOTE");
		if (promote == null) {
			this.setPromote("");
		} else {
			this.setPromote(promote);
		}

		String prmoteAction = getConnector().repositoryPropertyRead(this,
				"PRMACTION");
		if (prmoteAction == null) {
			this.setPromoteAction("");
		} else {
			this.setPromoteAction(prmoteAction);
		}

		String deleteAction = getConnector().repositoryPropertyRead(this,
				"DELACTION");
		if (deleteAction == null) {
			this.setDeleteAction("");
		} else {
			this.setDeleteAction(deleteAction);
		}
		
		this.readIfsLocation();
		this.readCodeCovPath();
		
		// Unlike the properties above, these two are assigned without null-to-empty mapping. A
		// null here makes isLinked() false, link() return false and getExtApplication() build no
		// adapter.
		this.linkedApplicationName = getConnector().repositoryPropertyRead(this,
				"LNKAPP");

		this.scmIdentifier = getConnector().repositoryPropertyRead(this,
				"INSTALEDCM");
		// The property reads above do not affect the result. Only repositoryRead decides the
		// return value.
		return this.getConnector().repositoryRead(this);
	}

	/**
	 * Loads the repositories both at property level and at list of libraries level
	 * 
	 * @return
	 */
	public boolean readAll() {
		// Libraries are loaded only when the property read succeeds.
		if (read()) {
			return this.getConnector().repositoryLoadLibaries(this, false);
		} else {
			return false;
		}
	}

	/**
	 * Updates the repository properties + associated list of libraries
	 * 
	 * @return
	 */
	public boolean update() {
		// The three steps run in order and stop at the first failure. If the library delete fails,
		// the properties are already updated. If the save fails, the libraries have already been
		// deleted.
		if (getConnector().repositoryUpdate(this)) {
			if (getConnector().repositoryDeleteLibraries(this)) {
				return getConnector().repositorySaveLibraries(this);
			}
		}
		return false;
	}

	public boolean updateAutoProcess() {

		return getConnector().updateSkipperAuotmation(this);
	}

	public boolean isAlreadyLinkedRepo(String appName) {

		return getConnector().isRepoSkipperLinkageWithAnotherRepo(appName);

	}

	public boolean updateIFSLocation() {

		// The property is saved only after the folder is created. The raw field is used as is,
		// without the default or trailing slash that getIfsLocation() adds.
		boolean folderCreated = getConnector().createIfsFolder(ifsLocation);
		if (folderCreated) {

			boolean success = getConnector().repositoryPropertySave(this,

					"JOBLOGPATH",

					ifsLocation);

			if (success) {

				return true;

			} else {

				return false;

			}

		} else {

			return false;

		}

	}

	/**
	 * Code coverage path creation and property value updation
	 * 
	 * @return
	 */
	public boolean updateCodeCovIFSPath() {

		// Same order as updateIFSLocation: the folder is created first, then CCDIR is saved. The
		// raw field is used without getCodeCovIFSPath()'s default or slash.
		boolean folderCreated = getConnector().createIfsFolder(codeCovIFSPath);
		if (folderCreated) {

			boolean success = getConnector().repositoryPropertySave(this, "CCDIR", codeCovIFSPath);

			return success;

		} else {

			return false;

		}

	}

	/**
	 * Update the lists of code libraries (source and objects) associated to the
	 * repository
	 */
	public boolean saveLibraries() {
		return getConnector().repositorySaveLibraries(this);
	}

	/**
	 * Deletes the current (empty) list of libraries
	 */
	public boolean deleteLibraries() {
		return getConnector().repositoryDeleteLibraries(this);
	}

	/**
	 * Links the repository through the connector, provided both the SCM identifier
	 * and the linked application name are set.
	 * 
	 * @return <code>true</code> if the link succeeded.
	 */
	public boolean link() {
		// Both values must be non-empty. Otherwise the connector is never called.
		if (this.scmIdentifier == null || this.scmIdentifier.length() <= 0) {
			return false;
		}
		if (this.linkedApplicationName == null || this.linkedApplicationName.length() <= 0) {
			return false;
		}
		return getConnector().repositoryLink(this);
	}

	/**
	 * reloads the list of source members
	 */
	public void loadFilteredSourceMembers(String whereClause) {
		getSourceMembers().clear();
		getConnector().repositoryLoadSourceMembers(this, whereClause);
	}

	/**
	 * reloads the list of objects
	 */
	public void loadFilteredObjects(String whereClause) {
		getObjects().clear();
		getConnector().objectsLoad(this, whereClause);
	}

	/**
	 * reloads the list of test cases (using filters)
	 * 
	 * @param whereClause
	 */
	public void loadFilteredTestCases(String whereClause) {
		loadFilteredTestCases(whereClause, "UTC_ITCID");
	}

	/**
	 * reloads the list of test cases (using filters)
	 * 
	 * @param whereClause
	 * @param orderClause
	 */
	public void loadFilteredTestCases(String whereClause, String orderClause) {

		// The location and coverage fields are refreshed on every filtered reload, before the
		// select.
		if (this.testCases == null) {
			testCases = new IUnitTestCases(this);
		}
		testCases.clear();

		readIfsLocation();
		readCodeCovPath();
		getConnector().testCasesSelect(this, whereClause, orderClause);
	}

	/**
	 * reloads the list of test suites (using filters)
	 * 
	 * @param whereClause
	 */
	public void loadFilteredTestSuites(String whereClause) {
		if (testSuites == null) {
			testSuites = new IUnitTestSuites(this);
		}
		testSuites.clear();

		readIfsLocation();
		readCodeCovPath();
		getConnector().testSuitesLoad(this, whereClause, "UTS_ITSID");
	}

	/**
	 * Reads the job log IFS location property of the repository
	 */
	private void readIfsLocation() {
		String ifsLocationPath = getConnector().repositoryPropertyRead(this,
				"JOBLOGPATH");
		ifsLocation = ifsLocationPath;
		// Only a missing property counts as "no location". An empty string read here still sets
		// locationExist to true.
		this.setLocationExist(ifsLocation != null);

	}

	/**
	 * Reads the CCDIR property holding the Code Coverage IFS path
	 */
	public void readCodeCovPath() {
      // check *OBJ exist? if exist means, has code coverage package
		this.codeCovObjectExists = getConnector().isCodeCovObjectExists();
		// When the coverage object is absent, codeCovIFSPath keeps whatever it held before.
		// codeCovIFSPathExist can therefore stay true from an earlier read or setter.
		if (this.codeCovObjectExists) {
			String codeCovIFSPath = getConnector().repositoryPropertyRead(this, "CCDIR");
			this.codeCovIFSPath = codeCovIFSPath;
		}
		this.codeCovIFSPathExist = this.codeCovIFSPath != null;
	}

	/**
	 * loads the list of test cases sorted by test case description
	 */
	public void loadTestCases() {
		loadFilteredTestCases(null, "UTC_CTCD");
	}

	/**
	 * reloads the list of test suites sorted by test suite description
	 */
	public void loadTestSuites() {
		// Unlike loadFilteredTestSuites, this reload does not refresh the location or coverage
		// fields.
		if (testSuites == null) {
			testSuites = new IUnitTestSuites(this);
		}
		testSuites.clear();
		getConnector().testSuitesLoad(this, null, "UTS_CTSD");
	}

	/**
	 * Loads the list of test case available objects
	 */
	public void loadAvailableTestCaseObjects() {
		getObjects().clear();
		getConnector().repositoryLoadObjects(this);
	}

	/**
	 * Looks for the existence of the given object within the repository
	 * 
	 * @param object
	 * @return
	 */
	public boolean findObject(IUnitObject object) {
		return this.getConnector().repositoryFindObject(this, object);
	}

	/**
	 * Load the repositories within this version repository (only possible if the
	 * circurrent repository is a version repository)
	 * 
	 * @return
	 */
	public boolean loadVersionRepositories() {
		versionRepositories.clear();
		return versionRepositories.populateVersionRepositories();
	}

	/**
	 * Load the repositories within this version repository (only possible if the
	 * current repository is a version repository)
	 * 
	 * @param versionNumber
	 * 
	 * @return
	 */
	public boolean loadLinkedVersionRepositories(String versionNumber) {
		versionRepositories.clear();
		// This passes the connector field rather than getConnector(), so the value is null unless
		// a connector was set or fetched earlier.
		versionRepositories.setConnector(connector);
		return versionRepositories.populateLinkedVersionRepositories(versionNumber);
	}

	/**
	 * Retrieve the root repository in alight way
	 */
	public boolean loadRootRepository(boolean load) {
		// Once found, the root repository is cached and later calls return true without asking the
		// connector. With load false, only the identifier is filled. The read result is ignored,
		// so true means an identifier was found, not that the read succeeded.
		if (rootRepository == null) {
			int rootRespositoryID = getConnector().repositoryFindRootRepository(this);

			if (rootRespositoryID != -1) {
				rootRepository = new Repository();
				rootRepository.setIdentifier(rootRespositoryID);
				if (load) {
					rootRepository.setConnector(this.getConnector());
					rootRepository.read();
				}
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Returns wether or not a given repository with the given name exist
	 * 
	 * @param repositoryName
	 * @return
	 */
	public static boolean existsName(String repositoryName) {
		// -1 means not found. This uses RepositoryConnector.getInstance(), while findIdByName goes
		// through the factory.
		int id = RepositoryConnector.getInstance().repositoryFind(repositoryName);
		if (id != -1) {
			return true;
		}
		return false;
	}

	/**
	 * get repository identifier via input name
	 * 
	 * @param repositoryName
	 * @return
	 */
	public static int findIdByName(String repositoryName) {

		return RepositoryConnectorFactory.getConnector().repositoryFind(repositoryName);
	}

	public boolean findByName() {
		return this.getConnector().repositoryFindByName(this);
	}

	/**
	 * Returns a instance of Repository with a given name
	 * 
	 * @param repositoryName
	 * @return
	 */
	public Repository findByName(String repositoryName) {
		// Returns a repository holding only the identifier and name, with every other field at its
		// default. Returns null when the name is not found.
		int id = getConnector().repositoryFind(repositoryName);
		if (id != -1) {
			Repository repository = new Repository();
			repository.setIdentifier(id);
			repository.setName(repositoryName);
			return repository;
		}
		return null;
	}

	/**
	 * Returns a instance of Repository with a given name and version
	 * 
	 * @param repositoryName
	 * @param repositoryVersion
	 * @return
	 */
	public Repository findByNameAndVersion(String repositoryName, String repositoryVersion) {
		int id = getConnector().repositoryFind(repositoryName);
		if (id != -1) {
			Repository repository = new Repository();
			repository.setIdentifier(id);
			repository.setName(repositoryName);
			repository.setLinkedVersion(repositoryVersion);
			return repository;
		}
		return null;
	}

	/**
	 * Set closed status for the reference version
	 */
	public void setVersionClosed() {
		isVersionClosed = getConnector().repositoryVersionStatus(this);
	}

	/**
	 * get the closed status for the reference version
	 * 
	 * @return
	 */
	public boolean isVersionClosed() {
		return isVersionClosed;
	}

	public String getIfsLocation() {
		if (this.ifsLocation == null || "".equalsIgnoreCase(this.ifsLocation)) {
			// When the location is missing or empty, the getter derives a default from the
			// property pattern with {0} as the trimmed name and marks the location as not
			// existing. For example, name "REPO1 " with pattern "/logs/{0}" gives "/logs/REPO1/".
			// The slash is stored back into the field, so repeated calls do not add more. The
			// returned value is trimmed, but the stored one is not.
			this.ifsLocation = MessageFormat
					.format(ResourceUtils.getPropertyValue("testcase.job.log.path"), this.getName().trim());
			this.setLocationExist(false);
		}
		if (!this.ifsLocation.trim().endsWith("/")) {
			this.ifsLocation += "/";
		}
		return ifsLocation.trim();
	}

	public void setIfsLocation(String ifsLocation) {
		this.ifsLocation = ifsLocation;

	}

	public boolean isLocationExist() {
		return locationExist;
	}

	public void setLocationExist(boolean locationExist) {
		this.locationExist = locationExist;
	}

	public Repository getSelectedVersionRepository() {
		return selectedVersionRepository;
	}

	public void setSelectedVersionRepository(Repository selectedVersionRepository) {
		this.selectedVersionRepository = selectedVersionRepository;
	}

	public IUnitTestCase getTestCase() {
		return testCase;
	}

	public void setTestCase(IUnitTestCase testCase) {
		this.testCase = testCase;
	}

	/**
	 * get Test cases list from repository
	 */
	public List<Integer> getTestCasesList() {
		return getConnector().testCaseGetTestCaseIdentifierList(this);
	}

	/**
	 * @return the codeCovObjectExists
	 */
	public boolean isCodeCovObjectExists() {
		return codeCovObjectExists;
	}

	/**
	 * @return the codeCovIFSPathExist
	 */
	public boolean isCodeCovIFSPathExist() {
		return codeCovIFSPathExist;
	}

	/**
	 * @param codeCovLocationExist the codeCovLocationExist to set
	 */
	public void setCodeCovIFSPathExist(boolean codeCovLocationExist) {
		this.codeCovIFSPathExist = codeCovLocationExist;
	}

	/**
	 * @return the codeCovIFSPath
	 */
	public String getCodeCovIFSPath() {
		// Same defaulting as getIfsLocation, using CODECOV_PATH with {0} as the trimmed name.
		// Unlike getIfsLocation, the result here is returned untrimmed.
		if (this.codeCovIFSPath == null || "".equalsIgnoreCase(this.codeCovIFSPath)) {
			this.codeCovIFSPath = MessageFormat.format(CODECOV_PATH, this.getName().trim());
			this.setCodeCovIFSPathExist(false);
		}
		if (!this.codeCovIFSPath.trim().endsWith("/")) {
			this.codeCovIFSPath += "/";
		}
		return codeCovIFSPath;
	}

	/**
	 * @param codeCoveragePath the codeCoveragePath to set
	 */
	public void setCodeCovIFSPath(String codeCoveragePath) {
		this.codeCovIFSPath = codeCoveragePath;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @return the additionalData
	 */
	public String getAdditionalData() {
		return additionalData;
	}

	/**
	 * @param additionalData the additionalData to set
	 */
	public void setAdditionalData(String additionalData) {
		this.additionalData = additionalData;
	}

	/**
	 * Get the set of repositories, created on first access
	 * 
	 * @return
	 */
	public Repositories getRepositories() {
		if (repositories == null) {
			repositories = new Repositories(this);
		}
		return repositories;
	}

	/**
	 * set the set of repositories
	 * 
	 * @param repositories
	 */
	public void setRepositories(Repositories repositories) {
		this.repositories = repositories;
	}

	public IUnitObject getSelectedObject() {
		return selectedObject;
	}

	public void setSelectedObject(IUnitObject selectedObject) {
		this.selectedObject = selectedObject;
	}

	/**
	 * @return the localTestCases
	 */
	public IUnitTestCases getLocalTestCases() {
		if (null == localTestCases) {
			localTestCases = new IUnitTestCases(this);
		}
		return localTestCases;
	}

	/**
	 * @param localTestCases the localTestCases to set
	 */
	public void setLocalTestCases(IUnitTestCases localTestCases) {
		this.localTestCases = localTestCases;
	}

	/**
	 * save the external library for the given object
	 */
	public void saveExtObjLibraries() {
		// The libraries are inserted only when the setup step succeeds.
		if (getConnector().testCaseSetUpLibraryObject()) {
			getConnector().testCaseInsertLibraries(this);
		}
	}

	/**
	 * update the external library for the given object
	 */
	public void updateLibraryList() {
		getConnector().testCaseUpdateLibraryList(this);
	}

	/**
	 * Escapes single quotes so a value can be embedded in a quoted SQL literal
	 */
	private static String sqlLiteral(String value) {
		// Doubles each single quote, so O'NEIL becomes O''NEIL and stays inside the quoted
		// literal. A null value is returned as null, not escaped.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Test case load for the external object
	 */
	public void loadTestCaseForExternalObject() {

		// Runs before any local state is touched. The test case list is cleared only after it.
		getConnector().rseSelectObjects(this);
		if (testCases == null) {
			testCases = new IUnitTestCases(this);
		}
		testCases.clear();

		// Object details

		String objName = selectedObject.getName();
		String objLibrary = selectedObject.getObjectLibrary();
		String objType = selectedObject.getObjectType();

		StringBuilder whereClause=new StringBuilder();
		
		// Each append closes the previous value's quote and opens the next, so all three values
		// end up quoted. With name A, library B and type C the clause is " AND OUTC.UTC_JOBJ = 'A'
		// AND OUTC.UTC_JLIB = 'B' AND OUTC.UTC_CTYPE = 'C'". The clause starts with AND, so it can
		// only follow an existing condition.
		whereClause.append(" AND OUTC.UTC_JOBJ = '" + sqlLiteral(objName));
		whereClause.append("' AND OUTC.UTC_JLIB = '" + sqlLiteral(objLibrary));
		whereClause.append("' AND OUTC.UTC_CTYPE = '" + sqlLiteral(objType) + "'");

		// Each child repository's own test case list is cleared and reloaded with the same filter.
		// Its entries are then appended to this repository's list, so the result is the union
		// across all children. If no repositories were set, getRepositories() creates an empty set
		// and the list stays empty.
		for (int i = 0; i < this.getRepositories().count(); i++) {
			Repository repository = this.getRepositories().get(i);
			repository.loadFilteredTestCases(whereClause.toString());
			if (repository.getTestCases().count() > 0) {
				this.testCases.getList().addAll(repository.getTestCases().getList());
			}
		}

	}

	/**
	 * Execute and load the execution result of external object
	 */
	public void loadExecutionResultForExternalObject() {

		loadTestCaseForExternalObject();

		if (null == testSuites) {
			testSuites = new IUnitTestSuites(this);
		}
		testSuites.clear();

		IUnitTestSuite testSuite = new IUnitTestSuite(this);
		IUnitTestCase selectedTestCase;

		// Only test cases whose base result has an execution date are re-run. The base result's
		// raw input string is assigned to the procedure before execute, so the run reuses the
		// recorded inputs. All re-run cases go into one new suite, which is added even when it is
		// empty.
		for (int i = 0; i < testCases.count(); i++) {
			selectedTestCase = testCases.get(i);
			selectedTestCase.readAll();
			if (selectedTestCase.getBaseResult().getExecutionDate() != null) {
				String baseResultInputString = selectedTestCase.getBaseResult().getRawInputString();
				selectedTestCase.getParentProcedure().assignInputParameterValues(baseResultInputString);
				selectedTestCase.execute("E");
				selectedTestCase.loadExtExecutionResults();
				testSuite.getTestCases().add(selectedTestCase);
			}
		}

		testSuites.add(testSuite);
	}

	public void loadTestCasesForExport() {

		loadFilteredTestCases(null);

		for (int i = 0; i < this.getTestCases().count(); i++) {

			// The reload above goes through getConnector(), which has filled the connector field
			// by this point. Each test case and its base result therefore get a non-null
			// connector.
			IUnitTestCase tempTestCase = this.testCases.get(i);
			tempTestCase.setConnector(this.connector);
			tempTestCase.readAll();
			tempTestCase.getBaseResult().setConnector(connector);
			tempTestCase.getBaseResult().read();
			tempTestCase.setLevel(2);
		}

	}

	/**
	 * Return the status of initialization. <code>true</code> - the repository has
	 * been initialized.
	 * 
	 * @return
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Tell the class whether the repository is initialized.
	 * 
	 * @param initialized
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public String getInitializationDate() {
		return initializationDate;
	}

	/**
	 * Define the date at which the repository has been initialized.
	 * 
	 * @param initializationDate
	 */
	public void setInitializationDate(String initializationDate) {
		this.initializationDate = initializationDate;
	}

	public void setIncrementalNode(boolean incrementalNode) {
		this.incrementalNode = incrementalNode;
	}

	public boolean isIncrementalNode() {
		return incrementalNode;
	}

	public String getRefVersion() {
		return refVersion;
	}

	public void setRefVersion(String refVersion) {
		this.refVersion = refVersion;
	}

	/**
	 * @return the lastSyncDate
	 */
	public String getLastSyncDate() {
		return lastSyncDate;
	}

	/**
	 * @param lastSyncDate the lastSyncDate to set
	 */
	public void setLastSyncDate(String lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	public String getLnkAppSet() {
		return lnkAppSet;
	}

	public void setLnkAppSet(String lnkAppSet) {
		this.lnkAppSet = lnkAppSet;
	}

	public String getCreateVerRepo() {
		return createVerRepo;
	}

	public void setCreateVerRepo(String createVerRepo) {
		this.createVerRepo = createVerRepo;
	}

	public String getCheckOut() {
		return CheckOut;
	}

	public void setCheckOut(String checkOut) {
		CheckOut = checkOut;
	}

	public String getPromote() {
		return promote;
	}

	public void setPromote(String promote) {
		this.promote = promote;
	}

	public String getPromoteAction() {
		return promoteAction;
	}

	public void setPromoteAction(String promoteAction) {
		this.promoteAction = promoteAction;
	}

	public String getDeleteAction() {
		return deleteAction;
	}

	public void setDeleteAction(String deleteAction) {
		this.deleteAction = deleteAction;
	}

	/**
	 * @return the serverURL
	 */
	public String getServerURL() {
		return serverURL;
	}

	/**
	 * @param serverURL the serverURL to set
	 */
	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	/**
	 * @return the serverUsrName
	 */
	public String getServerUsrName() {
		return serverUsrName;
	}

	/**
	 * @param serverUsrName the serverUsrName to set
	 */
	public void setServerUsrName(String serverUsrName) {
		this.serverUsrName = serverUsrName;
	}

	/**
	 * @return the serverUsrPassword
	 */
	public String getServerUsrPassword() {
		return serverUsrPassword;
	}

	/**
	 * @param serverUsrPassword the serverUsrPassword to set
	 */
	public void setServerUsrPassword(String serverUsrPassword) {
		this.serverUsrPassword = serverUsrPassword;
	}
}
