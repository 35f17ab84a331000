package com.valmera.iunit.base.core.model;

/**
 * A library of a repository: its name, its type ("O" object, "S" source, "L"
 * execution, see IUnitConsts.LIBRARY_TYPE_*) and its order in the list of that
 * type.
 */
public class RepositoryLibrary extends AbstractIUnitArcadEntity {

	private int order;
	private String libraryType;
	private String libraryName;

	public RepositoryLibrary(int order, String libraryType, String libraryName) {
		super();
		this.order = order;
		this.libraryType = libraryType;
		this.libraryName = libraryName;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getLibraryType() {
		return libraryType;
	}

	public String getLibraryName() {
		return libraryName;
	}
}
