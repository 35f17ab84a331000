package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ComponentConnector;
import com.valmera.core.model.xref.link.impl.XRefCallLink;
import com.valmera.core.tools.INodeEntity;

/**
 * A component of an application: a source member, an object or an IFS stream
 * file, as a version of the repository holds it.
 */
public class Component extends CoreEntity implements INodeEntity {

	/** The type of the stream files of the IFS. */
	public static final String IFS_TYPE = "_STMF"; //$NON-NLS-1$

	private String alias;
	private String applicationCode;
	private CheckoutReference checkoutReference;
	private String compilType;
	private String creationObjectLibrary;
	private String creationSourceLibrary;
	private String description;
	private String editFileName;
	private String editLibrary;
	private String externalProcedureName;
	private String fullName;
	private String functionalDescription;
	private ComponentHeader header;
	private String ifsVersionPath;
	private String internalName;
	private VersionIdentifier lastCompileVersionID;
	private VersionIdentifier lastUpdatedVersionID;
	private String name;
	private String objectLibrary;
	private String objectType;
	private String procedureName;
	private String referenceVersion;
	private String sourceFile;
	private String sourceLibrary;
	private SourceLines sourceLines;
	private String sourceType;
	private String sourceVersionLibrary;
	private Version version;
	private XRefLevelInfos xrefLevelInfos;
	private boolean compileFromLibl;
	private boolean componentExists;
	private boolean fromReference;
	private String action;
	private String attribut;
	private String author;
	private boolean canBeEdited;
	private boolean compiled;
	private String compiledAt;
	private String compiledThe;
	private String createdAt;
	private String createdThe;
	private String createInVersion;
	private String currentEnvironmentID;
	private String dataManagementOption;
	private String dataManagementType;
	private String deletedInVersion;
	private String deletedThe;
	private String editVersion;
	private boolean hasILELink;
	private String lastErrorMessage;
	private VersionIdentifier lastVersionID;
	private XRefCallLink link;
	private String lockLibrary;
	private String lockVersion;
	private String modifier;
	private String newObjectName;
	private String newObjectType;
	private boolean objectLocationChanged;
	private boolean readIFSInfos;
	private boolean read;
	private boolean sourceLocalized;
	private boolean renamed;
	private String repository;
	private String scmExportTimestamp;
	private String scmImportTimestamp;
	private String sourceEditorType;
	private boolean sourceFileChanged;
	private boolean sourceLocationChanged;
	private boolean sourceTypeChanged;
	private String[] subtypes;
	private String updateSourceAt;
	private String updateSourceThe;
	private String usageDetail;
	private String versionDataCopyOption;
	private String versionDataManagement;
	private String versionMigrationOldFile;
	private String versionMigrationPgm;
	private String versionMigrationPgmOvr;
	private VersionIdentifier xrefLevelID;

	/**
	 * @param version    the version the component is read at.
	 * @param name       its name.
	 * @param sourceType its source type (_STMF for an IFS file).
	 * @param objectType its object type.
	 */
	public Component(Version version, String name, String sourceType, String objectType) {
		this(version);
		this.name = name;
		this.sourceType = sourceType;
		this.objectType = objectType;
	}

	public Component(Version version) {
		super();
		this.version = version;
		this.applicationCode = version == null ? null : version.getLinkedApplication().getCode();
	}

	/**
	 * A component of no version yet, as a tree of components makes it.
	 */
	public Component() {
		super();
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getApplicationCode() {
		return applicationCode;
	}

	public void setApplicationCode(String applicationCode) {
		this.applicationCode = applicationCode;
	}

	public CheckoutReference getCheckoutReference() {
		return checkoutReference;
	}

	public String getCompilType() {
		return compilType;
	}

	public String getCreationObjectLibrary() {
		return creationObjectLibrary;
	}

	public void setCreationObjectLibrary(String creationObjectLibrary) {
		this.creationObjectLibrary = creationObjectLibrary;
	}

	public String getCreationSourceLibrary() {
		return creationSourceLibrary;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEditFileName() {
		return editFileName;
	}

	public void setEditFileName(String editFileName) {
		this.editFileName = editFileName;
	}

	public String getEditLibrary() {
		return editLibrary;
	}

	public void setEditLibrary(String editLibrary) {
		this.editLibrary = editLibrary;
	}

	public String getExternalProcedureName() {
		return externalProcedureName;
	}

	public void setExternalProcedureName(String externalProcedureName) {
		this.externalProcedureName = externalProcedureName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getFunctionalDescription() {
		return functionalDescription;
	}

	public void setFunctionalDescription(String functionalDescription) {
		this.functionalDescription = functionalDescription;
	}

	/**
	 * @return the live header, empty until it is read.
	 */
	public ComponentHeader getHeader() {
		if (header == null) {
			header = new ComponentHeader();
		}
		return header;
	}

	/**
	 * @return the path of the IFS file in its version; its full name until the
	 *         version path is known.
	 */
	public String getIfsVersionPath() {
		return trim(ifsVersionPath).isEmpty() ? fullName : ifsVersionPath;
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}

	public String getLastCompileVersion() {
		return lastCompileVersionID == null ? "" : lastCompileVersionID.getVersionNumber(); //$NON-NLS-1$
	}

	public VersionIdentifier getLastCompileVersionID() {
		return lastCompileVersionID;
	}

	public void setLastCompileVersionID(VersionIdentifier lastCompileVersionID) {
		this.lastCompileVersionID = lastCompileVersionID;
	}

	public String getLastUpdatedVersion() {
		return lastUpdatedVersionID == null ? "" : lastUpdatedVersionID.getVersionNumber(); //$NON-NLS-1$
	}

	public VersionIdentifier getLastUpdatedVersionID() {
		return lastUpdatedVersionID;
	}

	public void setLastUpdatedVersionID(VersionIdentifier lastUpdatedVersionID) {
		this.lastUpdatedVersionID = lastUpdatedVersionID;
	}

	public String getLastVersion() {
		return lastVersionID == null ? "" : lastVersionID.getVersionNumber(); //$NON-NLS-1$
	}

	public Application getLinkedApplication() {
		return version.getLinkedApplication();
	}

	public Environment getLinkedEnvironment() {
		return version.getEnvironment();
	}

	/**
	 * @return the version, as {@link #getVersion()}.
	 */
	public Version getLinkedVersion() {
		return version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getObjectLibrary() {
		return objectLibrary;
	}

	public void setObjectLibrary(String objectLibrary) {
		this.objectLibrary = objectLibrary;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public String getReferenceVersion() {
		return referenceVersion;
	}

	public void setReferenceVersion(String referenceVersion) {
		this.referenceVersion = referenceVersion;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}

	public String getSourceLibrary() {
		return sourceLibrary;
	}

	public void setSourceLibrary(String sourceLibrary) {
		this.sourceLibrary = sourceLibrary;
	}

	/**
	 * @return the live source lines, empty until the source is retrieved.
	 */
	public SourceLines getSourceLines() {
		if (sourceLines == null) {
			sourceLines = new SourceLines();
		}
		return sourceLines;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceVersionLibrary() {
		return sourceVersionLibrary;
	}

	public void setSourceVersionLibrary(String sourceVersionLibrary) {
		this.sourceVersionLibrary = sourceVersionLibrary;
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	/**
	 * @return the version the xref of the component was last built at.
	 */
	public String getXrefLevel() {
		return xrefLevelID == null ? "" : xrefLevelID.getVersionNumber(); //$NON-NLS-1$
	}

	/**
	 * @return the live xref level information, empty until it is read.
	 */
	public XRefLevelInfos getXrefLevelInfos() {
		if (xrefLevelInfos == null) {
			xrefLevelInfos = new XRefLevelInfos();
		}
		return xrefLevelInfos;
	}

	public boolean isCompileFromLibl() {
		return compileFromLibl;
	}

	public boolean isComponentExists() {
		return componentExists;
	}

	public void setComponentExists(boolean componentExists) {
		this.componentExists = componentExists;
	}

	public boolean isFile() {
		return "*FILE".equals(trim(objectType)); //$NON-NLS-1$
	}

	public boolean isFromReference() {
		return fromReference;
	}

	public void setFromReference(boolean fromReference) {
		this.fromReference = fromReference;
	}

	/**
	 * @return true for a stream file of the IFS (type _STMF).
	 */
	public boolean isIFSFile() {
		return IFS_TYPE.equals(trim(sourceType)) || IFS_TYPE.equals(trim(objectType));
	}

	/**
	 * @return true for the source of an ILE program or service program.
	 */
	public boolean isILESource() {
		return trim(sourceType).startsWith("ILE"); //$NON-NLS-1$
	}

	/**
	 * @return true for an object with no source: its source type is an object
	 *         type (*PGM, *FILE...).
	 */
	public boolean isObject() {
		return trim(sourceType).startsWith("*"); //$NON-NLS-1$
	}

	public boolean isProgram() {
		return "*PGM".equals(trim(objectType)); //$NON-NLS-1$
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAttribut(String attribut) {
		this.attribut = attribut;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCanBeEdited(boolean canBeEdited) {
		this.canBeEdited = canBeEdited;
	}

	public boolean isCompiled() {
		return compiled;
	}

	public void setCompiled(boolean compiled) {
		this.compiled = compiled;
	}

	public void setCompiledAt(String compiledAt) {
		this.compiledAt = compiledAt;
	}

	public void setCompiledThe(String compiledThe) {
		this.compiledThe = compiledThe;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setCreatedThe(String createdThe) {
		this.createdThe = createdThe;
	}

	public void setCreateInVersion(String createInVersion) {
		this.createInVersion = createInVersion;
	}

	public void setCurrentEnvironmentID(String currentEnvironmentID) {
		this.currentEnvironmentID = currentEnvironmentID;
	}

	public void setDataManagementOption(String dataManagementOption) {
		this.dataManagementOption = dataManagementOption;
	}

	public void setDataManagementType(String dataManagementType) {
		this.dataManagementType = dataManagementType;
	}

	public void setDeletedInVersion(String deletedInVersion) {
		this.deletedInVersion = deletedInVersion;
	}

	public void setDeletedThe(String deletedThe) {
		this.deletedThe = deletedThe;
	}

	/**
	 * Sets the library the source is edited in, which locates the source.
	 */
	public void setEditLibraryAndSourceLocalized(String editLibrary) {
		this.editLibrary = editLibrary;
		this.sourceLocalized = !trim(editLibrary).isEmpty();
	}

	public void setEditVersion(String editVersion) {
		this.editVersion = editVersion;
	}

	public void setHasILELink(boolean hasILELink) {
		this.hasILELink = hasILELink;
	}

	public void setLastErrorMessage(String lastErrorMessage) {
		this.lastErrorMessage = lastErrorMessage;
	}

	public void setLastVersionID(VersionIdentifier lastVersionID) {
		this.lastVersionID = lastVersionID;
	}

	public void setLink(XRefCallLink link) {
		this.link = link;
	}

	public void setLockLibrary(String lockLibrary) {
		this.lockLibrary = lockLibrary;
	}

	public void setLockVersion(String lockVersion) {
		this.lockVersion = lockVersion;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public void setNewObjectName(String newObjectName) {
		this.newObjectName = newObjectName;
	}

	public void setNewObjectType(String newObjectType) {
		this.newObjectType = newObjectType;
	}

	public void setObjectLocationChanged(boolean objectLocationChanged) {
		this.objectLocationChanged = objectLocationChanged;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setReadIFSInfos(boolean readIFSInfos) {
		this.readIFSInfos = readIFSInfos;
	}

	public void setRenamed(boolean renamed) {
		this.renamed = renamed;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public void setScmExportTimestamp(String scmExportTimestamp) {
		this.scmExportTimestamp = scmExportTimestamp;
	}

	public void setScmImportTimestamp(String scmImportTimestamp) {
		this.scmImportTimestamp = scmImportTimestamp;
	}

	public void setSourceEditorType(String sourceEditorType) {
		this.sourceEditorType = sourceEditorType;
	}

	public void setSourceFileChanged(boolean sourceFileChanged) {
		this.sourceFileChanged = sourceFileChanged;
	}

	/**
	 * Sets the source library, which locates the source.
	 */
	public void setSourceLibraryAndSourceLocalized(String sourceLibrary) {
		this.sourceLibrary = sourceLibrary;
		this.sourceLocalized = !trim(sourceLibrary).isEmpty();
	}

	public void setSourceLocationChanged(boolean sourceLocationChanged) {
		this.sourceLocationChanged = sourceLocationChanged;
	}

	public void setSourceTypeChanged(boolean sourceTypeChanged) {
		this.sourceTypeChanged = sourceTypeChanged;
	}

	public void setSubtypes(String[] subtypes) {
		this.subtypes = subtypes;
	}

	public void setUpdateSourceAt(String updateSourceAt) {
		this.updateSourceAt = updateSourceAt;
	}

	public void setUpdateSourceThe(String updateSourceThe) {
		this.updateSourceThe = updateSourceThe;
	}

	public void setUsageDetail(String usageDetail) {
		this.usageDetail = usageDetail;
	}

	public void setVersionDataCopyOption(String versionDataCopyOption) {
		this.versionDataCopyOption = versionDataCopyOption;
	}

	public void setVersionDataManagement(String versionDataManagement) {
		this.versionDataManagement = versionDataManagement;
	}

	public void setVersionMigrationOldFile(String versionMigrationOldFile) {
		this.versionMigrationOldFile = versionMigrationOldFile;
	}

	public void setVersionMigrationPgm(String versionMigrationPgm) {
		this.versionMigrationPgm = versionMigrationPgm;
	}

	public void setVersionMigrationPgmOvr(String versionMigrationPgmOvr) {
		this.versionMigrationPgmOvr = versionMigrationPgmOvr;
	}

	public void setXrefLevelID(VersionIdentifier xrefLevelID) {
		this.xrefLevelID = xrefLevelID;
	}

	/**
	 * Copies the values of this component into another one.
	 */
	public void assignTo(Component component) {
		assignFieldsTo(component);
	}

	/**
	 * @return true when the item is a component of the same application, name
	 *         (or IFS path) and types.
	 */
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		if (this == item) {
			return true;
		}
		if (!(item instanceof Component)) {
			return false;
		}
		Component other = (Component) item;
		return trim(applicationCode).equals(trim(other.applicationCode))
				&& (isIFSFile() ? trim(fullName).equals(trim(other.fullName)) : trim(name).equalsIgnoreCase(trim(other.name)))
				&& trim(sourceType).equals(trim(other.sourceType)) && trim(objectType).equals(trim(other.objectType));
	}

	/**
	 * @param filtered whether only the levels selected for the component are
	 *                 kept.
	 * @return the functional tree of the component, read from the repository.
	 */
	public FunctionalItems getFunctionalTree(boolean filtered) {
		FunctionalItems tree = new FunctionalItems();
		ComponentConnector connector = getComponentConnector();
		if (filtered) {
			connector.getFilteredFunctionalTreeFromComponent(this, tree);
		} else {
			connector.getFunctionalTreeFromComponent(this, tree);
		}
		return tree;
	}

	/**
	 * Takes the path of the IFS file in its version again, after its version
	 * information changed.
	 * 
	 * @param connector the connector that read it.
	 */
	public void ifsVersionChanged(ComponentConnector connector) {
		ifsVersionPath = connector.getIFSNameBasic(this);
	}

	/**
	 * Reads the component from the repository at its version.
	 * 
	 * @return true when it was found.
	 */
	@Override
	public boolean read() {
		return getComponentConnector().read(this);
	}

	/**
	 * @param force whether a component already read is read again.
	 * @return true when it is read.
	 */
	public boolean read(boolean force) {
		if (read && !force) {
			return true;
		}
		return read();
	}

	/**
	 * Reads the IFS information of an IFS file once.
	 * 
	 * @return true when it is read; false for a component that is no IFS file.
	 */
	public boolean readIFSInfos() {
		if (isIFSFile() && !readIFSInfos) {
			readIFSInfos = getComponentConnector().readIFSInformations(this);
		}
		return readIFSInfos;
	}

	private ComponentConnector getComponentConnector() {
		ComponentConnector connector = getConnector() instanceof ComponentConnector ? (ComponentConnector) getConnector() : null;
		return connector != null ? connector : ArcadConnectorContainer.getDefault().getConnector(ComponentConnector.class);
	}

	private static String trim(String value) {
		return value == null ? "" : value.trim(); //$NON-NLS-1$
	}

	@Override
	public String getLabel() {
		return isIFSFile() && !trim(fullName).isEmpty() ? fullName : trim(name) + " (" + trim(sourceType) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
