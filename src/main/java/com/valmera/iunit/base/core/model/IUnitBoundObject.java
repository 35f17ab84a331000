package com.valmera.iunit.base.core.model;

/**
 * A module bound into a program or service program of the repository, with
 * the source member it is created from.
 */
public class IUnitBoundObject extends AbstractIUnitItem {

	private final String name;
	private final String attribute;
	private final String sourceLibrary;
	private final String sourceFile;
	private final String sourceMbrName;

	public IUnitBoundObject(Repository parentRepository, String name, String attribute, String sourceLibrary,
			String sourceFile, String sourceMbrName) {
		super(parentRepository, 0);
		this.name = name;
		this.attribute = attribute;
		this.sourceLibrary = sourceLibrary;
		this.sourceFile = sourceFile;
		this.sourceMbrName = sourceMbrName;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the module's attribute (its source type, e.g. RPGLE).
	 */
	public String getAttribute() {
		return attribute;
	}

	public String getSourceLibrary() {
		return sourceLibrary;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public String getSourceMbrName() {
		return sourceMbrName;
	}
}
