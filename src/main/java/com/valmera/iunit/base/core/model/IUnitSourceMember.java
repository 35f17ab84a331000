package com.valmera.iunit.base.core.model;

/**
 * A source member of a repository: its name, source file, library and source
 * type, with the code coverage expected of it and the one measured.
 */
public class IUnitSourceMember extends AbstractIUnitItem {

	private String name = ""; //$NON-NLS-1$
	private String description = ""; //$NON-NLS-1$
	private String sourceType = ""; //$NON-NLS-1$
	private String sourceLibrary = ""; //$NON-NLS-1$
	private String sourceFile = ""; //$NON-NLS-1$
	private int expectedCoverage;
	private int actualCoverage;

	public IUnitSourceMember(Repository parentRepository) {
		super(parentRepository, 0);
	}

	public IUnitSourceMember(Repository parentRepository, String name, String description, String sourceType,
			String sourceLibrary, String sourceFile) {
		this(parentRepository);
		this.name = name;
		this.description = description;
		this.sourceType = sourceType;
		this.sourceLibrary = sourceLibrary;
		this.sourceFile = sourceFile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceLibrary() {
		return sourceLibrary;
	}

	public void setSourceLibrary(String sourceLibrary) {
		this.sourceLibrary = sourceLibrary;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}

	/**
	 * @return the expected code coverage, in percent.
	 */
	public int getExpectedCoverage() {
		return expectedCoverage;
	}

	public void setExpectedCoverage(int expectedCoverage) {
		this.expectedCoverage = expectedCoverage;
	}

	/**
	 * @return the measured code coverage, in percent.
	 */
	public int getActualCoverage() {
		return actualCoverage;
	}

	public void setActualCoverage(int actualCoverage) {
		this.actualCoverage = actualCoverage;
	}

	@Override
	public String getLabel() {
		return description.isEmpty() ? name : name + " - " + description; //$NON-NLS-1$
	}
}
