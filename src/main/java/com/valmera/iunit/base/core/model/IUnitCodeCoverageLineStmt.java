/*
 * Pairs a statement string with a line number as a repository-bound collection item, both filled
 * only through their setters.
 */
package com.valmera.iunit.base.core.model;

public class IUnitCodeCoverageLineStmt extends AbstractIUnitItem {
	
	private String stmt;
	/**
	 * Boxed Integer, so it stays null until setLineNumber is called with a value.
	 */
	private Integer lineNumber;

	public IUnitCodeCoverageLineStmt(final Repository parentRepository) {
		super(parentRepository, -1);
	}
	
	public String getStmt() {
		return stmt;
	}
	public void setStmt(final String stmt) {
		this.stmt = stmt;
	}
	public Integer getLineNumber() {
		return lineNumber;
	}
	public void setLineNumber(final Integer lineNumber) {
		this.lineNumber = lineNumber;
	}

}
