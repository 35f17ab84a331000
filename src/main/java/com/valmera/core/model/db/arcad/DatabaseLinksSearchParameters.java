package com.valmera.core.model.db.arcad;

import com.valmera.core.model.AbstractSearchParameters;

/**
 * The criteria of a search of database links: table and application patterns
 * (of both tables at once, or of each), relevance.
 */
public class DatabaseLinksSearchParameters extends AbstractSearchParameters {

	private String referencedTableApplicationPattern = ANY;
	private String referencedTablePattern = ANY;
	private String relevancePattern = ANY;
	private String sourceTableApplicationPattern = ANY;
	private String tablePattern = ANY;
	private boolean bothReferencedAndSourceTable;

	public String getReferencedTableApplicationPattern() {
		return referencedTableApplicationPattern;
	}

	public void setReferencedTableApplicationPattern(String referencedTableApplicationPattern) {
		this.referencedTableApplicationPattern = referencedTableApplicationPattern;
	}

	public String getReferencedTablePattern() {
		return referencedTablePattern;
	}

	public void setReferencedTablePattern(String referencedTablePattern) {
		this.referencedTablePattern = referencedTablePattern;
	}

	public String getRelevancePattern() {
		return relevancePattern;
	}

	public String getSourceTableApplicationPattern() {
		return sourceTableApplicationPattern;
	}

	public String getTablePattern() {
		return tablePattern;
	}

	public void setTablePattern(String tablePattern) {
		this.tablePattern = tablePattern;
	}

	public boolean isBothReferencedAndSourceTable() {
		return bothReferencedAndSourceTable;
	}

	public void setBothReferencedAndSourceTable(boolean bothReferencedAndSourceTable) {
		this.bothReferencedAndSourceTable = bothReferencedAndSourceTable;
	}

	/**
	 * Adds to a WHERE clause, with AND, the condition that a column matches a
	 * pattern; adds nothing for the pattern that selects everything.
	 * 
	 * @param where   the clause, may be empty.
	 * @param pattern the pattern.
	 * @param column  the column.
	 */
	public void addLikeCriteria(StringBuilder where, String pattern, String column) {
		if (pattern == null || pattern.trim().isEmpty() || ANY.equals(pattern.trim())) {
			return;
		}
		if (where.length() > 0) {
			where.append(" AND "); //$NON-NLS-1$
		}
		where.append(createLikeCriteria(pattern, column));
	}

}
