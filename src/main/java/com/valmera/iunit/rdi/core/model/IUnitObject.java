/*
 * Models a compiled object in a repository with its source location, a linked source member and
 * its list of procedures. Procedures are filled either from the repository or by discovering them
 * in the object itself, both through the RepositoryConnector singleton. Both load paths clear the
 * list first, so results never pile up across loads. duplicate makes a partial copy under the same
 * or another repository, and checkEquals identifies objects by name, object library and type.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;

public class IUnitObject extends AbstractIUnitItem {

	private String name;
	private String attribute;
	private String sourceMbrName;
	private String sourceFile;
	private String sourceLibrary;
	private String sourceCmpFile;
	private String sourceCmpLibrary;
	private String sourceModule;
	private String objectLibrary;
	private String objectType;
	private String description;
	private IUnitSourceMember linkedMember;
	private IUnitProcedures procedures;
	private boolean isExtPrcUsed;
	
	/**
	 * Both constructors create the linked member and procedure list eagerly; this one takes the
	 * caller's identifier, the short one uses -1.
	 */
	public IUnitObject(Repository parentRepository, int identifier, String name, String description, String attribute, String objectType) {
		super(parentRepository, identifier);
		this.attribute = attribute;
		this.name = name;
		this.description = description;
		this.objectType = objectType;
		linkedMember = new IUnitSourceMember(parentRepository);
		procedures = new IUnitProcedures(parentRepository, this);
	}

	public IUnitObject(Repository parentRepository) {
		super(parentRepository, -1);
		linkedMember = new IUnitSourceMember(parentRepository);
		procedures = new IUnitProcedures(parentRepository, this);
	}
	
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
	
	public IUnitProcedures getProcedures() {
		
		// Guard for a null procedure list; both constructors set one, so this normally just
		// returns the field.
		if (procedures == null) {
			procedures = new IUnitProcedures(parentRepository, this);
		}
		
		return procedures;
	}
	
	public IUnitObject duplicate(Repository newParentRepository, boolean keepId) {
		
		Repository repository = getParentRepository();
		if(newParentRepository != null) {
			repository = newParentRepository;
		}
		
		// The short constructor gives the clone identifier -1 and a fresh, empty linked member and
		// procedure list.
		IUnitObject clone = new IUnitObject(repository);
				
		// Without keepId the clone stays at identifier -1.
		if(keepId) {
			clone.setIdentifier(getIdentifier());
		}
		// Only these fields are copied; source member name, compile file and library, module, the
		// external-procedure flag and any loaded procedures are not.
		clone.setName(getName());
		clone.setAttribute(getAttribute());
		clone.setSourceFile(getSourceFile());
		clone.setSourceLibrary(getSourceLibrary());
		clone.setObjectLibrary(getObjectLibrary());
		clone.setObjectType(getObjectType());
		clone.setDescription(getDescription());
		
		return clone;
	}	
	
	public RepositoryResult loadProceduresFromRepository() {
		
		getProcedures().clear();
		
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.procedureDiscoverFromRepository(this);
	}
	
	
	public RepositoryResult loadProceduresFromObject() {
		getProcedures().clear();
		
		
		// objectType must be non-null, since trim() on null throws NullPointerException; the match
		// ignores case and surrounding blanks, so " *srvpgm " counts.
		if (objectType.trim().equalsIgnoreCase("*MODULE") || objectType.trim().equalsIgnoreCase("*SRVPGM")) {
			RepositoryConnector connector = RepositoryConnector.getInstance();
			return connector.procedureDiscoverFromObject(this);
		} else {
			// Adding the *MAIN PRC
			IUnitProcedure procedure = new IUnitProcedure(0, this, "*MAIN");
			// The field is non-null here because getProcedures() above created it if needed.
			procedures.add(procedure);
			return new RepositoryResult(true);
		}
	}

	
	//-------------------------------------
	// Overrides
	//-------------------------------------

	@Override
	public String getIconID() {
		return "OBJECT";
	}

	@Override
	public String getLabel() {
		return null;
	}
	
	public boolean checkEquals(Object object) {
		if (this == object) {
			return true;
		}
		// getClass() must match exactly, so a subclass instance never equals an IUnitObject.
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		IUnitObject iUnitObject = (IUnitObject) object;
		// Identifier, description and source fields are ignored; e.g. the same name and library
		// with *PGM versus *SRVPGM gives false. A null name, library or type on this object throws
		// NullPointerException.
		if (!name.equals(iUnitObject.name)) { return false; }
		if (!objectLibrary.equals(iUnitObject.objectLibrary)) { return false; }
		if (!objectType.equals(iUnitObject.objectType)) { return false; }		
		
		return true;
	}
}
