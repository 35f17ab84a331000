/*
 * Describes a selection in an external repository: an ASP name, library, object type and object
 * name, plus a library list and an object list. Each operation hands this object itself to a
 * RepositoryConnector together with a short code, so the connector works from the current field
 * values. loadLibraries and loadObjects return nothing, so anything they produce has to come back
 * through this object's fields. The connector is fetched lazily from RepositoryConnectorFactory
 * and then reused for the life of this instance.
 */
package com.valmera.iunit.base.core.junit.project.model;

import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.connectors.RepositoryResult;
import com.valmera.iunit.base.core.connectors.factories.RepositoryConnectorFactory;

import java.util.List;

public class ExternalRepository {
	
	/**
	 * The four selection fields start as empty strings rather than null, while the two lists stay
	 * null until they are set.
	 */
	private String aspName = "";
	private String libraryName = "";
	private String objectType = "";
	private String objectName = "";
	private List<String> libraryList;
	private List<String> objectList;
	
	private RepositoryConnector connector = null;
	
	public RepositoryConnector getConnector() {
		// The factory is asked only on the first call, and every later call returns that same
		// connector.
		if (connector == null) {
			connector = RepositoryConnectorFactory.getConnector();
		}
		return connector;
	}
	
	public String getAspName() {
		return aspName;
	}
	public void setAspName(String aspName) {
		this.aspName = aspName;
	}
	
	public String getLibraryName() {
		return libraryName;
	}
	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}
	
	public String getObjectType() {
		return objectType;
	}
	public void setObjectType(String extObjectType) {
		this.objectType = extObjectType;
	}
	
	public String getObjectName() {
		return objectName;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public List<String> getLibraryList() {
		return this.libraryList;
	}
	public void setLibraryList(List<String> libraryList) {
		this.libraryList = libraryList;
	}

	public List<String> getObjectList() {
		return this.objectList;
	}
	public void setObjectList(List<String> objectList) {
		this.objectList = objectList;
	}

	/**
	 * Clears every level below the ASP before validating, so a stale library or object does not
	 * get checked along with a changed ASP name.
	 */
	public boolean  validateASPName() {
		setLibraryName("");
		setObjectType("");
		setObjectName("");
		return validateExternalEntry();
	}
	
	/**
	 * Keeps the ASP name and library but blanks the object fields, so only the library level is
	 * validated.
	 */
	public boolean validateLibraryName() {
		setObjectType("");
		setObjectName("");
		return validateExternalEntry();
	}

	public boolean validateExternalEntry() {
		// Sends code "V" and keeps only the success flag, so callers get no error text from this
		// method.
		RepositoryResult result = getConnector().validateExtRepository(this, "V");
		return result.succeeded();
	}

	public void loadLibraries() {
		// Uses code "G" with target "LIB"; loadObjects below differs only in using "OBJ".
		getConnector().readExternalRepository(this, "G", "LIB");
	}

	public void loadObjects() {
		getConnector().readExternalRepository(this, "G", "OBJ");
	}

	/**
	 * Unlike the two list loaders, hands the full connector result back to the caller.
	 */
	public RepositoryResult loadExternalEntry() {
		return getConnector().loadExtRepository(this, "G");
	}

	public void deleteOverride() {
		getConnector().deleteOverride();
	}

}
