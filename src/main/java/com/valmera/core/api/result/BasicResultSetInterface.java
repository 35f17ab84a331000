package com.valmera.core.api.result;

import java.sql.SQLException;

/**
 * Reads the columns of the current row by name, "COLUMN" or "TABLE.COLUMN".
 */
public interface BasicResultSetInterface {

	int getInt(String column) throws SQLException;

	String getString(String column) throws SQLException;
}
