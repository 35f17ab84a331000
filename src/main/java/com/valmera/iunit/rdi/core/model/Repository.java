package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.model.ArcadEntity;
import com.valmera.iunit.rdi.core.Activator;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;
import com.valmera.iunit.rdi.core.extensions.IApplicationProvider;
import com.valmera.iunit.rdi.core.extensions.model.IIUnitExtApplication;
import com.valmera.iunit.rdi.core.extensions.model.IIUnitExtVersion;

import java.text.MessageFormat;
import java.util.List;

/**
 * A test repository together with its library lists, test content and version links. Loading and
 * saving go through the RepositoryConnector singleton.
 */
public class Repository extends ArcadEntity {

	// Public
	public static final String IUNIT_HOME_DIR = "/home/ArcadiUnit/"; //$NON-NLS-1$
	// --- Private attributes

	private String name = ""; //$NON-NLS-1$
	private String displayName = ""; //$NON-NLS-1$
	private String description = ""; //$NON-NLS-1$
	private String lastName = ""; //$NON-NLS-1$
	private int identifier;
	private String aspName = ""; //$NON-NLS-1$
	private String jobDetails = ""; //$NON-NLS-1$
	private String scmIdentifier = ""; //$NON-NLS-1$

	// --- Version management properties
	private String linkedApplicationName = ""; //$NON-NLS-1$
	/**
	 * *NONE marks a repository that is not a version repository. See isVersionRepository.
	 */
	private String linkedVersion = "*NONE"; //$NON-NLS-1$
	private String linkedEnvironment = ""; //$NON-NLS-1$

	private boolean initialized = false;
	private String initializationDate = ""; //$NON-NLS-1$
	private String additionalData = ""; //$NON-NLS-1$
	private IUnitTestCase testCase;

	// --- Libraries

	private RepositoryLibraries objectLibraries;
	private RepositoryLibraries sourceLibraries;
	private RepositoryLibraries executionLibraries;

	/**
	 * Possibly allocated within source files locations.
	 */
	private IUnitSourceMembers sourceMembers;

	/**
	 * Possibly allocated within source files locations.
	 */
	private IUnitObjects objects;

	private IUnitTestCases testCases;
	private IUnitTestCases localTestCases;
	private IUnitTestSuites testSuites;

	private IUnitObject selectedObject;

	/**
	 * All possible version (or parallel) repositories. May not be initialized.
	 */
	private Repositories versionRepositories;

	/**
	 * parallel repositories possibly allocated.
	 */
	private Repositories repositories;

	/**
	 * Root Repository for the current version repository.
	 */
	private Repository rootRepository = null;

	/**
	 * Selected Parallel repository form this version repository.
	 */
	private Repository selectedVersionRepository = null;

	/**
	 * Execution job log location
	 */
	private boolean locationExist = true;
	private String ifsLocation = null;

	private IApplicationProvider provider = null;
	private IIUnitExtApplication extApplication = null;
	private IIUnitExtVersion extVersion = null;

	// --- Code Coverage
	private boolean codeCovObjectExists;
	private boolean codeCovIFSPathExist;
	private String codeCovIFSPath;

	/**
	 * Both values are read from the plug-in properties once, when the class is initialized.
	 * CODECOV_PATH is used as a MessageFormat pattern.
	 */
	public static final String DELETE_PATH = Activator.getPropertyValue("repository.deleted.file.path"); //$NON-NLS-1$
	public static final String CODECOV_PATH = Activator.getPropertyValue("testcase.code.coverage.report.path"); //$NON-NLS-1$

	// -- Save Repository
	public static final String REPOSITORY_SETTING_FILE = "_Settings.xml"; //$NON-NLS-1$
	public static final String REPOSITORY_TESTCASE_FILE = "__TestCases.xml"; //$NON-NLS-1$

	public Repository() {
		super();
		this.objectLibraries = new RepositoryLibraries(this);
		this.sourceLibraries = new RepositoryLibraries(this);
		this.executionLibraries = new RepositoryLibraries(this);
		this.sourceMembers = new IUnitSourceMembers(this);
		this.versionRepositories = new Repositories(this);
		this.objects = new IUnitObjects(this);
	}

	/**
	 * Constructor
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

	public String getAspName() {
		return aspName;
	}

	/**
	 * Constructor
	 *
	 * @param identifier
	 * @param name
	 * @param displayedName
	 * @param description
	 * @param repoVersion
	 * @param aspName
	 */
	public Repository(int identifier, String name, String displayedName,
			String description, String repoVersion, String aspName) {
		// This constructor chains to this().
		this();
		this.name = name;
		this.displayName = displayedName;
		this.description = description;
		this.linkedVersion = repoVersion;
		this.identifier = identifier;
		this.aspName = aspName;
	}

	/**
	 * @return extApplication
	 */
	public IIUnitExtApplication getExtApplication() {
		// The adapter is created once and reads linkedApplicationName live, so later
		// setLinkedApplicationName calls show through getName. setName has no effect. Returns null
		// while linkedApplicationName is null and no adapter exists yet.
		if (extApplication == null && linkedApplicationName != null)
			extApplication = new IIUnitExtApplication() {

				public void setName(String name) {
				}

				public String getName() {
					return linkedApplicationName;
				}
			};
		return extApplication;
	}

	/**
	 * @return extVersion
	 */
	public IIUnitExtVersion getExtVersion() {
		// Created once and reads linkedVersion live. Both setters have no effect. getApplication
		// delegates to getExtApplication and so may return null.
		if (extVersion == null && linkedVersion != null)
			extVersion = new IIUnitExtVersion() {

				public IIUnitExtApplication getApplication() {
					return getExtApplication();
				}

				public void setApplication(IIUnitExtApplication application) {
				}

				public String getNumber() {
					return linkedVersion;
				}

				public void setNumber(String number) {
				}
			};
		return extVersion;
	}

	/**
	 * @param extApplication
	 *            the extApplication to set
	 */
	public void setExtApplication(IIUnitExtApplication extApplication) {
		this.extApplication = extApplication;
	}

	/**
	 * @param extVersion
	 *            the extVersion to set
	 */
	public void setExtVersion(IIUnitExtVersion extVersion) {
		this.extVersion = extVersion;
	}

	/**
	 * Allows immediate access to source libraries.
	 *
	 * @return
	 */
	public RepositoryLibraries getSourceLibraries() {
		return sourceLibraries;
	}

	// --- Properties

	/**
	 * Allows immediate access to object libraries.
	 *
	 * @return
	 */
	public RepositoryLibraries getObjectLibraries() {
		return objectLibraries;
	}

	/**
	 * Allows immediate access to execution libraries.
	 *
	 * @return
	 */
	public RepositoryLibraries getExecutionLibraries() {
		return executionLibraries;
	}

	/**
	 * Set the linked application
	 *
	 * @param linkedApplicationName
	 */
	public void setLinkedApplicationName(String linkedApplicationName) {
		this.linkedApplicationName = linkedApplicationName;
	}

	/**
	 * Return the linked application name for this repository.
	 *
	 * @return
	 */
	public String getLinkedApplicationName() {
		return linkedApplicationName;
	}

	/**
	 * Return the linked application environment for this repository. *NONE if
	 * no environment is set
	 *
	 * @return
	 */
	public String getLinkedEnvironment() {
		// Only null maps to *NONE. The default empty string is returned as it is.
		if (linkedEnvironment == null)
			return "*NONE"; //$NON-NLS-1$
		return linkedEnvironment;
	}

	/**
	 * Return the repository name
	 *
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return
	 */
	public String getDisplayName() {
		// Falls back to name when displayName is null or empty.
		if (displayName != null && displayName.length() > 0) {
			return displayName;
		}
		return name;
	}

	/**
	 * @param displayName
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Set the ASP group
	 *
	 * @param aspName
	 */
	public void setAspName(String aspName) {
		this.aspName = aspName;
	}

	/**
	 * Return the linked application version for this repository. *NONE if this
	 * repository is isolated
	 *
	 * @return
	 */
	public String getLinkedVersion() {
		return linkedVersion;
	}

	/**
	 * @param linkedVersion
	 */
	public void setLinkedVersion(String linkedVersion) {
		this.linkedVersion = linkedVersion;
	}

	/**
	 * @return
	 */
	public int getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier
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
		// The description is shown in parentheses only when it is non-blank. For example, display
		// name "REPO1 " and description " Tests " give "REPO1 (Tests)".
		return getDisplayName().trim()
				+ (getDescription().trim().equals("") ? "" : " (" + getDescription().trim() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return the scmIdentifier
	 */
	public String getScmIdentifier() {
		return scmIdentifier;
	}

	/**
	 * @param scmIdentifier
	 *            the scmIdentifier to set
	 */
	public void setScmIdentifier(String scmIdentifier) {
		this.scmIdentifier = scmIdentifier;
	}

	/**
	 * Return true if the given repository is linked to an application.
	 *
	 * @return
	 */
	public boolean isLinked() {
		// Null and empty both count as unlinked. isLinkAllowed is the exact negation.
		if (linkedApplicationName == null || linkedApplicationName.length() == 0)
			return false;
		return true;
	}

	/**
	 * Check if the repository is an application version one
	 *
	 * @return
	 */
	public boolean isVersionRepository() {
		String version = this.getLinkedVersion();
		// " *none " and "*NONE" both count as not a version repository, and so does null. The
		// default linkedVersion therefore makes a new repository not a version repository.
		if (version == null || version.trim().equalsIgnoreCase("*none")) //$NON-NLS-1$
			return false;
		else
			return true;
	}

	/**
	 * @return provider
	 */
	public IApplicationProvider getProvider() {
		return provider;
	}

	/**
	 * @param provider
	 *            the provider to set
	 */
	public void setProvider(IApplicationProvider provider) {
		this.provider = provider;
	}

	/**
	 * Tells if the current repository could be linked (for repository which are
	 * not previously linked)
	 *
	 * @return
	 */
	public boolean isLinkAllowed() {
		return !isLinked();
	}

	/**
	 * Return a new collection holding object ("O"), source ("S") and execution
	 * ("L") libraries.
	 *
	 * @return
	 */
	public RepositoryLibraries getAllLibraries() {
		// Builds a new collection with new library entries, so changing it leaves the three source
		// collections untouched. Ranks restart at 1 for each kind. For example, two object
		// libraries and one source library give O1, O2, S1.
		RepositoryLibraries result = new RepositoryLibraries(this);
		for (int i = 0; i < objectLibraries.count(); i++) {
			RepositoryLibrary lib = objectLibraries.get(i);
			result.add(new RepositoryLibrary(i + 1, "O", lib.getLibraryName())); //$NON-NLS-1$
		}
		for (int i = 0; i < sourceLibraries.count(); i++) {
			RepositoryLibrary lib = sourceLibraries.get(i);
			result.add(new RepositoryLibrary(i + 1, "S", lib.getLibraryName())); //$NON-NLS-1$
		}
		for (int i = 0; i < executionLibraries.count(); i++) {
			RepositoryLibrary lib = executionLibraries.get(i);
			result.add(new RepositoryLibrary(i + 1, "L", lib.getLibraryName())); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * @return
	 */
	public IUnitSourceMembers getSourceMembers() {
		return sourceMembers;
	}

	/**
	 * @return
	 */
	public IUnitObjects getObjects() {
		return objects;
	}

	/**
	 * @return the testCases
	 */
	public IUnitTestCases getTestCases() {
		// Created on first access, so this never returns null. Setting null makes the next call
		// create a fresh empty collection.
		if (testCases == null) {
			testCases = new IUnitTestCases(this);
		}
		return testCases;
	}

	public void setTestCases(IUnitTestCases testCases) {
		this.testCases = testCases;
	}

	/**
	 * @return the testSuites
	 */
	public IUnitTestSuites getTestSuites() {
		if (testSuites == null) {
			testSuites = new IUnitTestSuites(this);
		}
		return testSuites;
	}

	/**
	 * Return the (possibly populated) collection of all compatible repositories
	 * (of all versions, in this version). The returned object may not be
	 * populated, then you have to call
	 * {@link #loadVersionRepositories()} before using this list.
	 *
	 * @return
	 */
	public Repositories getVersionRepositories() {
		return versionRepositories;
	}

	/**
	 * Clear and reload the object, source and execution libraries of this
	 * repository.
	 *
	 * @return the result of the load operation.
	 */
	public boolean loadLibraries() {
		// Clearing first makes the result hold only what this load brings back.
		RepositoryConnector connector = RepositoryConnector.getInstance();
		// Clear all libraries
		objectLibraries.clear();
		sourceLibraries.clear();
		executionLibraries.clear();

		// Load all libraries. After this operation, objectLibraries,
		// sourceLibraries and executionLibraries contains all library
		// declarations.
		return connector.repositoryLoadLibaries(this);
	}

	/**
	 * Tell if libraries has been declared inside the current repository.
	 *
	 * @return
	 */
	public boolean haveLibrariesBeenDeclared() {
		// Reloads from the connector on every call and ignores whether the load succeeded.
		// Execution libraries are not counted.
		loadLibraries();
		if ((objectLibraries.count() == 0) && (sourceLibraries.count() == 0))
			return false;
		return true;
	}

	/**
	 * After a call to {@link #loadRootRepository(boolean)}, this return a
	 * non-null object.
	 *
	 * @return
	 */
	public Repository getRootRepository() {
		return rootRepository;
	}

	public void setRootRepository(Repository rootRepository) {
		this.rootRepository = rootRepository;
	}

	/**
	 * @return
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * @return
	 */
	public String getInitializationDate() {
		return initializationDate;
	}

	/**
	 * Use the repository name identifier in order to submit a job
	 * initialization process.
	 *
	 * @return
	 */
	public RepositoryResult initialize() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		// getJobDetails is read after the connector call, so the message shows whatever that call
		// left in jobDetails.
		RepositoryResult result = connector.repositoryInitialize(this);
		if (result.succeeded())
			result.setOperation("Repository Initialization (Job " //$NON-NLS-1$
					+ this.getJobDetails() + " has been submitted)"); //$NON-NLS-1$
		else
			result.setOperation("Repository Initialization"); //$NON-NLS-1$
		return result;
	}

	/**
	 * Delete the current repository.
	 *
	 * @return
	 */
	public RepositoryResult delete() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.repositoryDelete(this);
	}

	/**
	 * Create the repository using the name and the associated identifier of the
	 * current object. Use {@link #initialize()} to fill the objects
	 * libraries.
	 *
	 * @return
	 */
	public boolean create() {
		// The identifier is assigned only when the connector returns a non-negative id. Otherwise
		// the identifier stays unchanged and nothing is created.
		RepositoryConnector connector = RepositoryConnector.getInstance();
		int newRepositoryId = connector.repositoryNewIdentifier();
		if (newRepositoryId > -1) {
			this.setIdentifier(newRepositoryId);
			return connector.repositoryCreate(this);
		}
		return false;
	}

	/**
	 * Read operation. Does not load the related libraries.
	 */
	@Override
	public boolean read() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		// Initialized only when JOBSTATUS, trimmed, equals "completed" in any case. A missing
		// property counts as not initialized.
		String jobStatus = connector.repositoryPropertyRead(this, "JOBSTATUS"); //$NON-NLS-1$
		if (jobStatus != null)
			initialized = jobStatus.trim().equalsIgnoreCase("completed"); //$NON-NLS-1$
		else
			initialized = false;
		String idate = connector.repositoryPropertyRead(this, "LSTINZDATE"); //$NON-NLS-1$
		if (idate == null)
			initializationDate = ""; //$NON-NLS-1$
		else
			initializationDate = idate;

		readIfsLocation(connector);

		// Get Code Coverage properties value
		readCodeCovPath();

		linkedApplicationName = connector.repositoryPropertyRead(this, "LNKAPP"); //$NON-NLS-1$
		scmIdentifier = connector.repositoryPropertyRead(this, "INSTALEDCM"); //$NON-NLS-1$

		boolean result = connector.repositoryRead(this);
		return result;
	}

	/**
	 * Read operation with associated libraries.
	 *
	 * @return
	 */
	public boolean readAll() {
		// Libraries are loaded only if read succeeds. Unlike loadLibraries, the collections are
		// not cleared first.
		RepositoryConnector connector = RepositoryConnector.getInstance();
		if (!read())
			return false;
		return connector.repositoryLoadLibaries(this);
	}

	/**
	 * Update the repository, then replace its stored libraries definitions.
	 */
	public boolean update() {
		// The steps short-circuit. Libraries are deleted only after the repository update
		// succeeds, and saved only after the delete succeeds. A false result can therefore come
		// after the delete has already gone through.
		RepositoryConnector connector = RepositoryConnector.getInstance();
		if (connector.repositoryUpdate(this))
			if (connector.repositoryDeleteLibraries(this))
				return connector.repositorySaveLibraries(this);
		return false;
	}

	/**
	 * The folder is created first, and JOBLOGPATH is saved only if that succeeds. getIfsLocation
	 * may fill in the default path as a side effect.
	 */
	public boolean updateIFSLocation() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		if (connector.repositoryCreateIfsFolder(this) && connector.repositoryPropertySave(this, "JOBLOGPATH", getIfsLocation())) //$NON-NLS-1$
			return true;
		return false;

	}

	/**
	 * Uses the field directly, so the default path and trailing slash from getCodeCovIFSPath apply
	 * only if that getter ran first. The property is saved only after the folder is created.
	 */
	public boolean updateCodeCovIFSPath() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		if (connector.createIfsFolder(codeCovIFSPath) && connector.repositoryPropertySave(this, "CCDIR", codeCovIFSPath)) //$NON-NLS-1$
			return true;
		return false;
	}

	/**
	 * Perform an insertion of all stored libraries definitions. No other
	 * declaration are deleted from the repository.
	 *
	 * @return true if the operation succeeded
	 */
	public boolean saveLibraries() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.repositorySaveLibraries(this);
	}

	/**
	 * This service link the current repository with its linked application.
	 * This service makes use of the current SCM reference of the repository,
	 * and the linked application attribute in order to perform the link
	 * operation. Returns false if one of them is not set.
	 *
	 * @return
	 */
	public boolean link() {
		// Both the SCM reference and the application name must be non-empty. Otherwise the
		// connector is never called.
		if ((scmIdentifier == null) || (scmIdentifier.length() <= 0))
			return false;
		if ((linkedApplicationName == null) || (linkedApplicationName.length() <= 0))
			return false;
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.repositoryLink(this);
	}

	/**
	 * Do not take care of libraries import. fill the sourceMembers collection.
	 *
	 * @param whereClause
	 *            an optional WHERE clause that represent additional filter (if
	 *            set to null it has no effect).
	 */
	public void loadFilteredSourceMembers(String whereClause) {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		this.getSourceMembers().clear();
		connector.repositoryLoadSourceMembers(this, whereClause);
	}

	/**
	 * Do not take care of libraries import. Fill the objects collection.
	 *
	 * @param whereClause
	 *            an optional WHERE clause that represent additional filter (if
	 *            set to null it has no effect).
	 */
	public void loadFilteredObjects(String whereClause) {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		this.getObjects().clear();
		connector.objectsLoad(this, whereClause);
	}

	/**
	 * Do not take care of libraries import. Fill the testCases collection
	 * within this repository (all other entities are not touched by the
	 * service).
	 *
	 * @param whereClause
	 *            an optional WHERE clause that represent additional filter (if
	 *            set to null it has no effect).
	 */
	public void loadFilteredTestCases(String whereClause) {
		loadFilteredTestCases(whereClause, "UTC_ITCID"); //$NON-NLS-1$
	}

	/**
	 * Do not take care of libraries import. Fill the testCases collection
	 * within this repository (all other entities are not touched by the
	 * service).
	 *
	 * @param whereClause
	 *            an optional WHERE clause that represent additional filter (if
	 *            set to null it has no effect).
	 * @param orderClause
	 *            Property for ordering Test Cases
	 */
	public void loadFilteredTestCases(String whereClause, String orderClause) {
		// Creates testCases if needed and clears it. It then refreshes the IFS location and code
		// coverage path before selecting, so those flags match this load.
		RepositoryConnector connector = RepositoryConnector.getInstance();
		if (testCases == null) {
			testCases = new IUnitTestCases(this);
		}
		testCases.clear();
		readIfsLocation(connector);
		readCodeCovPath();
		connector.testCasesSelect(this, whereClause, orderClause);
	}

	/**
	 * Do not take care of libraries import. fill the testSuites collection
	 * within this repository (all other entities are not touched by the
	 * service).
	 *
	 * @param whereClause
	 *            an optional WHERE clause that represent additional filter (if
	 *            set to null it has no effect).
	 */
	public void loadFilteredTestSuites(String whereClause) {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		if (testSuites == null) {
			testSuites = new IUnitTestSuites(this);
		}
		testSuites.clear();
		readIfsLocation(connector);
		readCodeCovPath();
		connector.testSuitesLoad(this, whereClause, "UTS_ITSID"); //$NON-NLS-1$
	}

	/**
	 * locationExist is reset on every read. It is true only when JOBLOGPATH came back non-null.
	 */
	private void readIfsLocation(RepositoryConnector connector) {
		ifsLocation = connector.repositoryPropertyRead(this, "JOBLOGPATH"); //$NON-NLS-1$
		setLocationExist(ifsLocation != null);
	}

	/**
	 * Check the presence of CODECOV object and load code coverage IFS path for the specified reposotory if already exists on file
	 */
	public void readCodeCovPath() {
		final RepositoryConnector connector = RepositoryConnector.getInstance();
		codeCovObjectExists = connector.isCodeCovObjectExists();
		if (codeCovObjectExists) {
			codeCovIFSPath = connector.repositoryPropertyRead(this, "CCDIR"); //$NON-NLS-1$
		}
		codeCovIFSPathExist = codeCovIFSPath != null;
	}

	/**
	 * Do not take care of libraries import. fill the testCases collection
	 * within this repository (all other entities are not touched by the
	 * service).
	 */
	public void loadTestCases() {
		// Orders by UTC_CTCD instead of the UTC_ITCID default of the one-argument form.
		loadFilteredTestCases(null, "UTC_CTCD"); //$NON-NLS-1$
	}

	/**
	 * Do not take care of libraries import. Fill the testSuites collection
	 * within this repository (all other entities are not touched by the
	 * service).
	 */
	public void loadTestSuites() {
		// Unlike loadFilteredTestSuites, this does not refresh the IFS location or the code
		// coverage path.
		RepositoryConnector connector = RepositoryConnector.getInstance();
		if (testSuites == null) {
			testSuites = new IUnitTestSuites(this);
		}
		testSuites.clear();
		connector.testSuitesLoad(this, null, "UTS_CTSD"); //$NON-NLS-1$
	}

	/**
	 * Do not take care of libraries import. fill the objects collection
	 * within this repository (all other entities are not touched by the
	 * service).
	 */
	public void loadAvailableTestCaseObjects() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		this.getObjects().clear();
		connector.repositoryLoadObjects(this);
	}

	/**
	 * Find a given test object (by its name, library and type;) and loads it.
	 *
	 * @param testObject
	 *            The reference object to search.
	 * @return true if the object have been found.
	 */
	public boolean findObject(IUnitObject testObject) {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.repositoryFindObject(this, testObject);
	}

	/**
	 * Fill (or update) the versionRepositories collection with this
	 * repositories.
	 *
	 * @return
	 */
	public boolean loadVersionRepositories() {
		versionRepositories.clear();
		return versionRepositories.populateVersionRepositories();
	}

	/**
	 * If rootRepository is not yet defined, it tries to retrieve the root
	 * repository object of the given repository and, if requested, reads it.
	 *
	 * @param load
	 */
	public boolean loadRootRepository(boolean load) {
		// Once rootRepository is set, this returns true without contacting the connector or
		// re-reading, even when load is true. Without load, the root holds only its identifier. -1
		// from the connector means no root, and the method returns false.
		if (rootRepository == null) {
			RepositoryConnector connector = RepositoryConnector.getInstance();
			int rootRespositoryID = connector.repositoryFindRootRepository(this);
			if (rootRespositoryID != -1) {
				this.rootRepository = new Repository();
				this.rootRepository.setIdentifier(rootRespositoryID);
				if (load)
					this.rootRepository.read();
			} else
				return false;
		}
		return true;
	}

	/**
	 * Tells if a repository with a specific name exists and is set for the
	 * current user.
	 *
	 * @param repositoryName
	 * @return
	 */
	public static boolean existsName(String repositoryName) {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		// Any id other than -1 counts as found.
		int id = connector.repositoryFind(repositoryName);
		if (id != -1)
			return true;
		return false;
	}

	/**
	 * Tells if a repository with the name of this one exists and is set for the
	 * current user.
	 *
	 * @return
	 */
	public boolean findByName() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.repositoryFindByName(this);
	}

	/**
	 * Tells if a repository with a specific name exists and is set for the
	 * current user
	 *
	 * @param repositoryName
	 * @return
	 */
	public static Repository findByName(String repositoryName) {
		// The returned object carries only identifier and name. Call read() to fill the rest.
		RepositoryConnector connector = RepositoryConnector.getInstance();
		int id = connector.repositoryFind(repositoryName);
		if (id != -1) {
			Repository repository = new Repository();
			repository.setIdentifier(id);
			repository.setName(repositoryName);
			return repository;
		}
		return null;
	}

	/**
	 * Tells if a repository version with a specific name exists and is set for the
	 * current user
	 *
	 *
	 * @param repositoryName	application name
	 * @param repositoryVersion	version name
	 * @return
	 */
	public static Repository findByNameAndVersion(String repositoryName, String repositoryVersion) {
		// The lookup uses the name only. The version is stored on the returned object but takes no
		// part in the search.
		RepositoryConnector connector = RepositoryConnector.getInstance();
		int id = connector.repositoryFind(repositoryName);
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
	 * Check if the specifed version repository is a closed or not
	 *
	 * @return	returns true if version is closed otherwise false
	 */
	public boolean isVersionClosed() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.repositoryVersionStatus(this);
	}

	/**
	 * When no location is stored, this builds one from the configured job log pattern, with the
	 * trimmed name filling {0}, and marks the location as not existing. The result is cached in
	 * the field and always ends with a slash.
	 */
	public String getIfsLocation() {
		if (this.ifsLocation == null || "".equalsIgnoreCase(this.ifsLocation)) //$NON-NLS-1$
		{
			this.ifsLocation = MessageFormat.format(Activator.getPropertyValue("testcase.job.log.path"), getName().trim()); //$NON-NLS-1$
			setLocationExist(false);
		}
		if (!this.ifsLocation.trim().endsWith("/")) //$NON-NLS-1$
			this.ifsLocation = this.ifsLocation + "/"; //$NON-NLS-1$
		return this.ifsLocation.trim();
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

	/**
	 * @return the testCase
	 */
	public IUnitTestCase getTestCase() {
		return testCase;
	}

	/**
	 * @param testCase
	 *            the testCase to set
	 */
	public void setTestCase(IUnitTestCase testCase) {
		this.testCase = testCase;
	}

	public List<Integer> getTestCasesList() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.testCaseGetTestCaseIdentifierList(this);
	}

	public boolean isCodeCovObjectExists() {
		return codeCovObjectExists;
	}

	public boolean isCodeCovIFSPathExist() {
		return codeCovIFSPathExist;
	}

	public void setCodeCovIFSPathExist(boolean codeCovLocationExist) {
		this.codeCovIFSPathExist = codeCovLocationExist;
	}

	/**
	 * Same defaulting as getIfsLocation, but using CODECOV_PATH as the pattern. Here the cached
	 * value is returned without trimming.
	 */
	public String getCodeCovIFSPath() {
		if (codeCovIFSPath == null || "".equalsIgnoreCase(codeCovIFSPath)) { //$NON-NLS-1$
			codeCovIFSPath = MessageFormat.format(CODECOV_PATH, getName().trim());
			setCodeCovIFSPathExist(false);
		}
		if (!codeCovIFSPath.trim().endsWith("/")) //$NON-NLS-1$
			codeCovIFSPath = codeCovIFSPath + "/"; //$NON-NLS-1$
		return codeCovIFSPath;
	}

	public void setCodeCovIFSPath(String codeCoveragePath) {
		this.codeCovIFSPath = codeCoveragePath;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName
	 *            the lastName to set
	 */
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
	 * @param additionalData
	 *            the additionalData to set
	 */
	public void setAdditionalData(String additionalData) {
		this.additionalData = additionalData;
	}

	/**
	 * @return the repositories
	 */
	public Repositories getRepositories() {
		if (repositories==null)
			repositories=new Repositories(this);
		return repositories;
	}

	/**
	 * @param repositories the repositories to set
	 */
	public void setRepositories(Repositories repositories) {
		this.repositories = repositories;
	}

	/**
	 * @return the selectedObject
	 */
	public IUnitObject getSelectedObject() {
		return selectedObject;
	}

	/**
	 * @param selectedObject the selectedObject to set
	 */
	public void setSelectedObject(IUnitObject selectedObject) {
		this.selectedObject = selectedObject;
	}

	/**
	 * @return the localTestCases
	 */
	public IUnitTestCases getLocalTestCases() {
		if(localTestCases==null){
			localTestCases= new IUnitTestCases(this);
		}
		return localTestCases;
	}

	/**
	 * @param localTestCases the localTestCases to set
	 */
	public void setLocalTestCases(IUnitTestCases localTestCases) {
		this.localTestCases = localTestCases;
	}

	public void saveExtObjLibraries() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		if (connector.testCaseSetUpLibraryObject())
			connector.testCaseInsertLibraries(this);
	}

	public void updateLibraryList() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		connector.testCaseUpdateLibraryList(this);
	}

	/**
	 * Double the single quotes of a value placed inside an SQL string literal.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Gathers test cases for selectedObject from every repository in getRepositories() into this
	 * repository's testCases. If that collection is empty, the result is an empty list.
	 * selectedObject must be non-null once rseSelectObjects returns.
	 */
	public void loadTestCaseForExternalObject(){

		RepositoryConnector connector = RepositoryConnector.getInstance();
		connector.rseSelectObjects(this);

		if (testCases==null)
			testCases= new IUnitTestCases(this);
		testCases.clear();
		final String objName = selectedObject.getName();
		final String objLibrary = selectedObject.getObjectLibrary();
		final String objType = selectedObject.getObjectType();
		StringBuilder whereClause = new StringBuilder();
		// The clause starts with AND, so it only works when appended after a condition that
		// already exists. Each value goes through escapeSqlLiteral, so a name like O'K becomes
		// O''K inside the quotes.
		whereClause.append(" AND OUTC.UTC_JOBJ = '").append(escapeSqlLiteral(objName)); //$NON-NLS-1$
		whereClause.append("' AND OUTC.UTC_JLIB = '").append(escapeSqlLiteral(objLibrary)); //$NON-NLS-1$
		whereClause.append("' AND OUTC.UTC_CTYPE = '").append(escapeSqlLiteral(objType)).append("'"); //$NON-NLS-1$ //$NON-NLS-2$
		for(int i=0; i<getRepositories().count();i++){
			Repository repository = getRepositories().get(i);
			// This clears the child's own test cases and re-reads its IFS and code coverage
			// properties before selecting. addAll then adds the child's test case objects to this
			// list, not copies built here.
			repository.loadFilteredTestCases(whereClause.toString());
			if(repository.getTestCases().count()>0){
				testCases.getList().addAll(repository.getTestCases().getList());
			}
		}
	}

	/**
	 * Only test cases whose base result has an execution date are run again. Each one first gets
	 * its input parameters restored from the base result's raw input string. All of them go into
	 * one suite, and that suite is added even when it ends up empty.
	 */
	public void loadExecutionResultForExternalObject(){

		loadTestCaseForExternalObject();
		if (testSuites==null)
			testSuites= new IUnitTestSuites(this);
		testSuites.clear();
		IUnitTestSuite testSuite = new IUnitTestSuite(this);
		for (int i = 0; i < testCases.count() ; i++) {
			IUnitTestCase selectedTestCase = testCases.get(i);
			selectedTestCase.readAll();
			if(selectedTestCase.getBaseResult().getExecutionDate()!=null){
				String baseResultInputString = selectedTestCase.getBaseResult().getRawInputString();
				selectedTestCase.getParentProcedure().assignInputParameterValues(baseResultInputString);
				selectedTestCase.execute("E"); //$NON-NLS-1$
				selectedTestCase.loadExtExecutionResults();
				testSuite.getTestCases().add(selectedTestCase);
			}
		}
		testSuites.add(testSuite);
	}

	/**
	 * Loads with the default UTC_ITCID ordering. Then it fully reads each test case and its base
	 * result before setting the level.
	 */
	public void loadTestCasesForExport(){
		loadFilteredTestCases(null);
		for (int i=0; i<this.getTestCases().count(); i++){
			IUnitTestCase tempTestCase = testCases.get(i);
			tempTestCase.readAll();
			tempTestCase.getBaseResult().read();
			tempTestCase.setLevel(2);
		}

	}

}
