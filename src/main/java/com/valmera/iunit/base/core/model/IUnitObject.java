package com.valmera.iunit.base.core.model;

import com.valmera.iunit.base.core.connectors.RepositoryResult;

import javax.json.bind.annotation.JsonbTransient;

/**
 * This class contains details about the parent object where the object source is present.
 * There are three kind of source members:
 * Source File per type and environment
 * Compiler Source File detail for each environment
 * Single Source file for all environment<br>
 **/
public class IUnitObject extends AbstractIUnitItem {

	// Object information
	private String name;
	/**
	 * Object attribute information
	 */
	private String attribute;

	// Source member information Fields
	/**
	 * Source member information name
	 */
	private String sourceMbrName;
	/**
	 * Source file name of the member
	 */
	private String sourceFile;
	/**
	 * Source library where member is located
	 */
	private String sourceLibrary;

	// Compiler Source File details
	private String sourceCmpFile;
	private String sourceCmpLibrary;

	// Single source module details
	private String sourceModule;

	// Object Library
	/**
	 * Object library name
	 */
	private String objectLibrary;
	/**
	 * Object type
	 */
	private String objectType;

	/**
	 * Dependency of using object
	 */
	private String dependecy;

	/**
	 * Object description
	 */
	private String description;

	/**
	 * Bound objects details
	 */
	private IUnitBoundObjects boundObjects;

	// Objects
	/**
	 * The linked source member
	 */
	@JsonbTransient
	private IUnitSourceMember linkedMember;

	/**
	 * Procedures list class
	 */
	@JsonbTransient
	private IUnitProcedures procedures;

	/**
	 * Is External procedures involved. 
	 */
	private boolean isExtPrcUsed;

	/**
	 * Only objectType, name, description and attribute are set here; library and source details
	 * are filled later through the setters. The linked member and procedure list are created empty
	 * and bound to this object.
	 */
	public IUnitObject(Repository parentRepository, int identifier, String name, String description, String attribute, String objectType) {
		super(parentRepository, identifier);
		this.attribute = attribute;
		this.name = name;
		this.description = description;
		this.objectType = objectType;
		linkedMember = new IUnitSourceMember(parentRepository);
		this.procedures = new IUnitProcedures(parentRepository, this);
	};

	/**
	 * Identifier -1 marks an object with no id yet; duplicate keeps it unless keepId is set.
	 */
	public IUnitObject(Repository parentRepository) {
		super(parentRepository, -1);
		linkedMember = new IUnitSourceMember(parentRepository);
		this.procedures = new IUnitProcedures(parentRepository, this);
	}

	/**
	 * This method returns the linked member for the object.
	 * 
	 * @return IUnitSourceMember
	 */
	public IUnitSourceMember getLinkedMember() {
		return linkedMember;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSourceMbrName() {
		return sourceMbrName;
	}

	public void setSourceMbrName(String sourceMbrName) {
		this.sourceMbrName = sourceMbrName;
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

	// Compiler Source File details
	public String getSourceCmpFile() {
		return sourceCmpFile;
	}

	public void setSourceCmpFile(String sourceCmpFile) {
		this.sourceCmpFile = sourceCmpFile;
	}

	public String getSourceCmpLibrary() {
		return sourceCmpLibrary;
	}

	public void setSourceCmpLibrary(String sourceCmpLibrary) {
		this.sourceCmpLibrary = sourceCmpLibrary;
	}

	// Single source module details
	public String getSourceModule() {
		return sourceModule;
	}

	public void setSourceModule(String sourceModule) {
		this.sourceModule = sourceModule;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getObjectLibrary() {
		return objectLibrary;
	}

	public void setObjectLibrary(String objectLibrary) {
		this.objectLibrary = objectLibrary;
	}

	public boolean isExtPrcUsed() {
		return isExtPrcUsed;
	}

	public void setExtPrcUsed(boolean isExtPrcUsed) {
		this.isExtPrcUsed = isExtPrcUsed;
	}

	/**
	 * Recreated if null, so callers always get a procedure list bound to this object and its
	 * repository.
	 */
	public IUnitProcedures getProcedures() {
		if(this.procedures == null)
			this.procedures = new IUnitProcedures(this.parentRepository, this);
		return procedures;
	}

	/**
	 * This method is used to duplicate source object from one repository to another.
	 * 
	 * @param newParentRepository The destination repository.
	 * @param keepId whether to keep the same object id in the destination repository.
	 * @return The duplicated object.
	 */
	public IUnitObject duplicate(Repository newParentRepository, boolean keepId) {
		Repository repository = this.getParentRepository();
		// A null destination keeps the clone in the current repository.
		if(newParentRepository != null)
			repository = newParentRepository;

		// Only name, attribute, source file and library, object library, type and description are
		// copied. Compiler source, module, member name, dependency, bound objects and the external
		// procedure flag keep the defaults of the one-argument constructor. The clone's procedure
		// list starts empty.
		IUnitObject clone = new IUnitObject(repository);
		if(keepId)
			clone.setIdentifier(this.getIdentifier());
		clone.setName(this.getName());
		clone.setAttribute(this.getAttribute());
		clone.setSourceFile(this.getSourceFile());
		clone.setSourceLibrary(this.getSourceLibrary());
		clone.setObjectLibrary(this.getObjectLibrary());
		clone.setObjectType(this.getObjectType());
		clone.setDescription(this.getDescription());

		return clone;
	}

	/**
	 * This methods loads list of procedures from the repository.
	 * 
	 * @param procedureNames
	 *            The names of the procedures to load.
	 * @return RepositoryResult
	 */
	public RepositoryResult loadProceduresFromRepository(String procedureNames) {
		// The list is cleared before discovery, so the connector fills an empty collection rather
		// than appending.
		getProcedures().clear();
		return getConnector().procedureDiscoverFromRepository(this, procedureNames);
	}

	/**
	 * This method loads procedures list from the actual object, it also creates a procedure '*MAIN' in case of program object is used. 
	 * 
	 * @return RepositoryResult
	 */
	public RepositoryResult loadProceduresFromObject() {

		// getProcedures() runs first so the procedures field below is non-null. Type matching
		// trims and ignores case; objectType must be non-null.
		getProcedures().clear();
		if (objectType.trim().equalsIgnoreCase("*MODULE") || objectType.trim().equalsIgnoreCase("*SRVPGM") || objectType.trim().equalsIgnoreCase("*SQL"))
			return getConnector().procedureDiscoverFromObject(this);
		else {
			// Any other type, such as *PGM, gets a single '*MAIN' procedure with id 0 and reports
			// success without calling the connector.
			IUnitProcedure procedure = new IUnitProcedure(0, this, "*MAIN");
			procedures.add(procedure);
			return new RepositoryResult(true);
		}
	}

	/**
	 * This method loads object details from the repository.
	 * 
	 * @return RepositoryResult
	 */
	public RepositoryResult loadObjectfromObjID() {
		return getConnector().loadObject(this);
	}

	/**
	 * This method returns the object icon ID.
	 * 
	 * @return object icon ID
	 */
	@Override
	@JsonbTransient
	public String getIconID() {
		// Types are compared trimmed and ignoring case. The attribute is read only for *FILE; a
		// *FILE with any other attribute, or an unlisted type, falls through to "OBJECT".
		if (objectType.trim().equalsIgnoreCase("*MODULE"))
			return "COMPONENT_TYPE_MODULE"; //$NON-NLS-1$
		else if (objectType.trim().equalsIgnoreCase("*PGM"))
			return "COMPONENT_TYPE_PGM"; //$NON-NLS-1$
		else if (objectType.trim().equalsIgnoreCase("*SRVPGM"))
			return "COMPONENT_TYPE_SRVPGM"; //$NON-NLS-1$
		else if (objectType.trim().equalsIgnoreCase("*BNDDIR"))
			return "COMPONENT_TYPE_BNDDIR"; //$NON-NLS-1$
		else if (objectType.trim().equalsIgnoreCase("*FILE")) {
			if (attribute.trim().equalsIgnoreCase("DSPF"))
				return "COMPONENT_TYPE_DSPF"; //$NON-NLS-1$
			else if (attribute.trim().equalsIgnoreCase("PRTF"))
				return "COMPONENT_TYPE_PRTF"; //$NON-NLS-1$
			else if (attribute.trim().equalsIgnoreCase("PF"))
				return "COMPONENT_TYPE_PF"; //$NON-NLS-1$
			else if (attribute.trim().equalsIgnoreCase("LF"))
				return "COMPONENT_TYPE_LF"; //$NON-NLS-1$
		}
		return "OBJECT"; //$NON-NLS-1$
	}

	@Override
	public String getLabel() {
		return null;
	}

	/**
	 * This method is used to compare two objects.
	 */
	public boolean checkEquals(Object object) {
		// Two objects match when they are the same class and name, object library and type are
		// equal. The comparison is case-sensitive and untrimmed, and the other fields are ignored.
		if (this == object)
			return true;
		if (object == null || getClass() != object.getClass())
			return false;
		IUnitObject iUnitObject = (IUnitObject) object;
		if (!name.equals(iUnitObject.name) || !objectLibrary.equals(iUnitObject.objectLibrary) || !objectType.equals(iUnitObject.objectType))
			return false;
		return true;
	}

	/**
	 * This method performs module discovery.
	 * 
	 * @param procedureName
	 */
	public void getModuleInfo(String procedureName) {
		getConnector().loadObjectModuleInfo(this, procedureName);
	}

	public String getDependecy() {
		return dependecy;
	}

	public void setDependecy(String dependecy) {
		this.dependecy = dependecy;
	}

	public IUnitBoundObjects getBoundObjects() {
		return boundObjects;
	}

	public void setBoundObjects(IUnitBoundObjects boundObjects) {
		this.boundObjects = boundObjects;
	}

	public boolean loadBoundModules(Repository repository) {
		return getConnector().repositoryObjectBoundModuleSource(repository, this);
	}

}
