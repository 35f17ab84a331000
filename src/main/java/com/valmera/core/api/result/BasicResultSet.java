package com.valmera.core.api.result;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A JDBC result set read by "TABLE.COLUMN" as well as by "COLUMN": JDBC column
 * labels carry no table, so the table part only documents which table the
 * column comes from.
 */
public class BasicResultSet implements BasicResultSetInterface, AutoCloseable {

	private final ResultSet resultSet;

	public BasicResultSet(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	public boolean next() throws SQLException {
		return resultSet.next();
	}

	@Override
	public int getInt(String column) throws SQLException {
		return resultSet.getInt(label(column));
	}

	@Override
	public String getString(String column) throws SQLException {
		return resultSet.getString(label(column));
	}

	/**
	 * Closes the result set (not its statement).
	 */
	@Override
	public void close() throws SQLException {
		resultSet.close();
	}

	private static String label(String column) {
		return column.substring(column.lastIndexOf('.') + 1);
	}
}
