package com.valmera.core.model;

import java.sql.ResultSet;

/**
 * The criteria of a search in the repository and the state of its paging: a
 * search that reads a page leaves its result set open, pending, for the next
 * page. A pattern of "*" selects everything; a "*" inside a pattern stands for
 * any characters.
 */
public abstract class AbstractSearchParameters extends CoreEntity {

	/** The pattern that selects everything. */
	public static final String ANY = "*"; //$NON-NLS-1$

	private boolean caseSensitive;
	private boolean resultPending;
	private ResultSet resultSet;

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public boolean isResultPending() {
		return resultPending;
	}

	public void setResultPending(boolean resultPending) {
		this.resultPending = resultPending;
	}

	/**
	 * @return the result set left open for the next page, or null.
	 */
	public ResultSet getResultSet() {
		return resultSet;
	}

	public void setResultSet(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	/**
	 * @param pattern a pattern.
	 * @param column  a column.
	 * @return the SQL condition that the column matches the pattern, ignoring
	 *         case unless the search is case sensitive.
	 */
	public String createLikeCriteria(String pattern, String column) {
		String like = (pattern == null ? "" : pattern.trim()).replace("'", "''").replace('*', '%'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (caseSensitive) {
			return column + " LIKE '" + like + "'"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return "UPPER(" + column + ") LIKE '" + like.toUpperCase() + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
