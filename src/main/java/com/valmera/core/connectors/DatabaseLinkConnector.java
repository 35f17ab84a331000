/*
 * Reads and writes database link rows in AARDDBRF1 and their per-field rows in AARDDBFF1 by
 * building SQL text and running it on the parent connector's connection. Rows are turned into
 * DatabaseLink objects by fillDatabaseLinkFromResultSet, which maps the columns ending in 1 to the
 * referenced table side and those ending in 2 to the source table side, resolving versions against
 * a query-level Version. Searches can be paged: the open ResultSet is kept in the DatabaseLinks
 * search parameters between calls and closed once it is exhausted or fails. When insert, update or
 * delete run at a query level newer than the rows found, the older rows are copied as new rows at
 * that level instead of being changed; at the same level, rows are updated or deleted in place.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Version;
import com.valmera.core.model.db.arcad.ArcadField;
import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.db.arcad.DatabaseLink;
import com.valmera.core.model.db.arcad.DatabaseLinkField;
import com.valmera.core.model.db.arcad.DatabaseLinkFields;
import com.valmera.core.model.db.arcad.DatabaseLinks;
import com.valmera.core.model.db.arcad.DatabaseLinksSearchParameters;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Date;

/**
 * This class provides all access to the 'AARDDBRF1' and 'AARDDBFF1' AS400 physical files
 * through SQL requests.
 */
public class DatabaseLinkConnector extends ArcadConnector {

	/**
	 * Value written into the *PG program columns of the audit block when this class inserts rows,
	 * and into the update program column when it stamps an update.
	 */
	private static String PROGRAM = "JVADBLCON"; //$NON-NLS-1$

	/**
	 * Read the specified database link.
	 * If queryLevel is specified, then consider updates which are set to a lower or equal (<=) version number corresponding to queryLevel.
	 * 
	 * @param queryLevel
	 *            the version to check or null to check every update.
	 * @return false if not connected, if queryLevel matches neither application of the link,
	 *         or on SQL error; true otherwise.
	 */
	public boolean read(DatabaseLink databaseLink, Version queryLevel) {
		// Returning false here leaves databaseLink untouched. The same happens when a query level
		// names an application that is on neither side of the link.
		if (!IsConnected())
			return false;
		// Stays null when no query level is given, and then no version filter is added below.
		String queryLevelVersionNumber = null;
		if (queryLevel != null)
			queryLevelVersionNumber = getQueryLevelVersionNumber(queryLevel);
		Statement select = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		try {
			// A new Statement is created on each call and closed in the finally block, so no
			// cursor outlives this method.
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT * "); //$NON-NLS-1$
			// qualifiedFile builds the file name from the connection metadata. The trailing space
			// inside the name keeps the following WHERE keyword separate.
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDDBRF1 ")); //$NON-NLS-1$
			// DBR_IDBR is numeric, so the id is appended without quotes.
			sql.append("WHERE DBR_IDBR = ").append(String.valueOf(databaseLink.getId()));
			// The filter uses the version column of the side owned by the query level's
			// application. For example, if the query level belongs to application A and A is the
			// referenced application, the filter becomes "AND DBR_CVER1 <= 'level'". If A is on
			// neither side, the method returns false before any SQL runs, and the finally block
			// still closes the statement. No filter is added when the link has no referenced
			// application.
			if (queryLevel != null && databaseLink.getReferencedTableApplication() != null) {
				if (queryLevel.getLinkedApplication().equals(databaseLink.getReferencedTableApplication()))
					sql.append(" AND DBR_CVER1 <= '").append(nullStringWithoutTriming(queryLevelVersionNumber)).append("' "); //$NON-NLS-1$ //$NON-NLS-3$
				else if (queryLevel.getLinkedApplication().equals(databaseLink.getSourceTableApplication()))
					sql.append(" AND DBR_CVER2 <= '").append(nullStringWithoutTriming(queryLevelVersionNumber)).append("' "); //$NON-NLS-1$ //$NON-NLS-3$
				else
					return false;
			}
			// Every query in this class ends with this read-only, all-rows clause so the cursor is
			// fetched for reading only.
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
			rs = select.executeQuery(sql.toString());
			// Each row overwrites the same object, so the last row returned wins.
			// setLinkExists(true) is called only if at least one row exists. When no row matches,
			// the method still returns true, and the link keeps whatever state it had.
			while (rs.next()) {
				fillDatabaseLinkFromResultSet(rs, databaseLink, queryLevel);
				databaseLink.setLinkExists(true);
			}
		} catch (SQLException e) {
			// The failing SQL text is attached to the message so the rejected statement can be
			// inspected.
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			// Errors while closing are logged but do not change the true result.
			try {
				if (rs != null)
					rs.close();
				if (select != null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, e.getMessage());
			}
		}
		return true;
	}

	/**
	 * Only the exact pattern "*" counts as generic, so "A*" still produces a LIKE criterion. A
	 * null pattern throws NullPointerException.
	 */
	private boolean isGeneric(String s) {
		return s.equalsIgnoreCase("*"); //$NON-NLS-1$
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, for example it's
	 * becomes it''s. Null passes through so that nullString can handle it.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Builds a query that returns, for each link number and table pair, the newest row at or below
	 * queryLevelVersion, whichever side of the link the application is on. Returns null when not
	 * connected. Version columns are compared as strings, so the ordering follows the character
	 * values of the version numbers.
	 */
	private String getDatabaseLinkQuery(String queryLevelApplication, String queryLevelVersion, DatabaseLinks links,
			boolean withExcluded, boolean both) {
		if (!IsConnected())
			return null;
		StringBuilder sql = new StringBuilder();
		DatabaseLinksSearchParameters param = links.getSearchParameters();
		// This is set on the links' own parameters before any criteria are generated, so every
		// addLikeCriteria and createLikeCriteria call below sees it. It stays set after the method
		// returns.
		param.setCaseSensitive(true);
		// subselect1 covers rows where the application is on the referenced side (DBR_CAPP1). It
		// keeps the highest DBR_CVER1 not above the level for each number and table pair. Example:
		// rows at '010', '020' and '030' with level '025' keep '020'.
		sql.append("With subselect1 (num_lien, app1, table1, app2, table2, version ) AS ( "); //$NON-NLS-1$
		sql.append("SELECT dbr_nnum, DBR_CAPP1, DBR_JTAB1, DBR_CAPP2, DBR_JTAB2, max(DBR_CVER1) "); //$NON-NLS-1$
		sql.append("FROM AARDDBRF1 "); //$NON-NLS-1$
		sql.append("WHERE DBR_CVER1 <= '").append(StringTools.quotedString(queryLevelVersion)).append("' AND"); //$NON-NLS-1$ //$NON-NLS-2$
		sql.append("      DBR_CAPP1 = '").append(StringTools.quotedString(queryLevelApplication)).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
		// The relevance criterion goes inside the subselect, so it limits which versions compete
		// for the maximum, not just which rows are shown.
		param.addLikeCriteria(sql, param.getRelevancePattern(), "DBR_NDSPLV"); //$NON-NLS-1$
		// Rows with status 'H' are left out of the maximum and, further down, out of the joined
		// rows, unless withExcluded is true.
		if (!withExcluded)
			sql.append(" AND DBR_CSTS != 'H' "); //$NON-NLS-1$ 
		sql.append("GROUP BY dbr_nnum, DBR_CAPP1, DBR_JTAB1, DBR_CAPP2, DBR_JTAB2) , "); //$NON-NLS-1$
		// subselect2 mirrors subselect1 for rows where the application is on the source side,
		// using DBR_CAPP2 and DBR_CVER2.
		sql.append("subselect2 (num_lien, app1, table1, app2, table2, version) AS ( "); //$NON-NLS-1$
		sql.append("SELECT dbr_nnum, DBR_CAPP1, DBR_JTAB1, DBR_CAPP2, DBR_JTAB2, max(DBR_CVER2) "); //$NON-NLS-1$
		sql.append("FROM AARDDBRF1 "); //$NON-NLS-1$
		sql.append("WHERE DBR_CVER2 <= '").append(StringTools.quotedString(queryLevelVersion)).append("' AND "); //$NON-NLS-1$ //$NON-NLS-2$
		sql.append("      DBR_CAPP2 = '").append(StringTools.quotedString(queryLevelApplication)).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
		param.addLikeCriteria(sql, param.getRelevancePattern(), "DBR_NDSPLV"); //$NON-NLS-1$
		if (!withExcluded)
			sql.append(" AND DBR_CSTS != 'H' "); //$NON-NLS-1$ 
		sql.append("GROUP BY dbr_nnum, DBR_CAPP1, DBR_JTAB1, DBR_CAPP2, DBR_JTAB2) , "); //$NON-NLS-1$
		// The VALUES expression joins the base table back to each subselect, using the maximum
		// version found, to recover the full row. A UNION then merges the referenced-side and
		// source-side results.
		sql.append("VALUES AS("); //$NON-NLS-1$
		sql.append("SELECT * FROM AARDDBRF1 "); //$NON-NLS-1$
		sql
				.append(
						"inner join subselect1 on num_lien = dbr_nnum and version = dbr_cver1 and "); //$NON-NLS-1$
		sql
				.append(
						"                         app1 = dbr_capp1 and table1 = dbr_jtab1 and "); //$NON-NLS-1$
		sql.append("                         app2 = dbr_capp2 and table2 = dbr_jtab2 "); //$NON-NLS-1$
		sql.append("WHERE DBR_CAPP1 = '").append(StringTools.quotedString(queryLevelApplication)).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
		if (!withExcluded)
			sql.append(" AND DBR_CSTS != 'H' "); //$NON-NLS-1$ 
		// The second branch applies the same join to subselect2, matching on DBR_CVER2 and
		// DBR_CAPP2.
		sql.append("UNION "); //$NON-NLS-1$
		sql.append("SELECT * FROM AARDDBRF1 "); //$NON-NLS-1$
		sql
				.append(
						"inner join subselect2 on num_lien = dbr_nnum and version = dbr_cver2 and "); //$NON-NLS-1$
		sql
				.append(
						"                         app1 = dbr_capp1 and table1 = dbr_jtab1 and "); //$NON-NLS-1$
		sql.append("                         app2 = dbr_capp2 and table2 = dbr_jtab2 "); //$NON-NLS-1$
		sql.append("WHERE DBR_CAPP2 = '").append(StringTools.quotedString(queryLevelApplication)).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
		if (!withExcluded)
			sql.append(" AND DBR_CSTS != 'H' "); //$NON-NLS-1$ 
		sql.append(')'); 
		// The table and application filters are applied to the merged rows, not inside the
		// subselects, so they do not change which version counts as the latest.
		sql.append(" SELECT * FROM VALUES "); //$NON-NLS-1$
		StringBuilder where = new StringBuilder();
		// In both mode the one table pattern is matched against either side, and the parentheses
		// keep the OR from binding with the application criteria appended next. A "*" pattern adds
		// no table criterion at all.
		if (both) {
			if(!isGeneric(param.getTablePattern())) {
				String table2Criteria = param.createLikeCriteria(param.getTablePattern(), "DBR_JTAB2"); //$NON-NLS-1$
				String table1Criteria = param.createLikeCriteria(param.getTablePattern(), "DBR_JTAB1"); //$NON-NLS-1$
				where.append('(').append(table2Criteria).append(" OR ").append(table1Criteria).append(')'); //$NON-NLS-1$
			}
		} else {
			// Outside both mode, the table pattern filters only the source table (DBR_JTAB2) and
			// the referenced table pattern filters DBR_JTAB1.
			param.addLikeCriteria(where, param.getTablePattern(), "DBR_JTAB2"); //$NON-NLS-1$
			param.addLikeCriteria(where, param.getReferencedTablePattern(), "DBR_JTAB1"); //$NON-NLS-1$
		}
		// The application criteria are appended to the same builder, after any table criterion
		// already in it.
		param.addLikeCriteria(where, param.getSourceTableApplicationPattern(), "DBR_CAPP2"); //$NON-NLS-1$
		param.addLikeCriteria(where, param.getReferencedTableApplicationPattern(), "DBR_CAPP1"); //$NON-NLS-1$
		// WHERE is emitted only when at least one criterion produced text.
		if (where.toString().length() > 0)
			sql.append(" WHERE ").append(where.toString()); //$NON-NLS-1$
		// Rows come out grouped by referenced side, then source side, then link number.
		sql.append(" ORDER BY DBR_CAPP1, DBR_JTAB1,DBR_CVER1, DBR_CAPP2, DBR_JTAB2, DBR_CVER2, DBR_NNUM "); //$NON-NLS-1$ 
		sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
		return sql.toString();
	}

	/**
	 * Retrieves all databaseLinks in a table.
	 * Considers updates which are set to a lower or equal (<=) version number corresponding to queryLevel.
	 * 
	 * @param maxRecord
	 *            the maximum number of selected records, use -1 for infinite.
	 * @param queryLevel
	 *            the version to check.
	 * @param clear
	 *            if true the links table is cleaned before filling it.
	 */
	public boolean getDatabaseLinks(DatabaseLinks links, int maxRecord, Version queryLevel, boolean withExcluded,
			boolean clear) {
		if (!IsConnected())
			return false;
		// queryLevel must be non-null here. "*NONE" and "*LASTPRD" are resolved to a concrete
		// version number by getQueryLevelVersionNumber.
		String queryLevelVersionNumber = getQueryLevelVersionNumber(queryLevel);
		Application application = queryLevel.getLinkedApplication();
		DatabaseLinksSearchParameters param = links.getSearchParameters();
		// A cursor left open by an earlier call on the same links is reused, and no new query is
		// run. A second call therefore continues where the first stopped, and any parameter
		// changes made in between are ignored.
		ResultSet rs = param.getResultSet();
		Statement select = null;
		try {
			// The query is built and run only when no cursor is pending.
			if (rs == null) {
				Connection ctn = getParent().getConnection().getConnection();
				select = ctn.createStatement(); 
				String query = getDatabaseLinkQuery(application.getCode().trim(), queryLevelVersionNumber, links,
						withExcluded, param.isBothReferencedAndSourceTable());
				rs = select.executeQuery(query);
				// The cursor is stored right away, so the finally block sees it as retained and
				// leaves it open.
				links.getSearchParameters().setResultSet(rs);
			}
			int j = 0;
			// -1 means no limit. It is replaced with Integer.MAX_VALUE so the loop's count test
			// still works.
			if (maxRecord == -1)
				maxRecord = Integer.MAX_VALUE;
			// The first row is fetched before the loop, and inside the loop next() is called only
			// while j < maxRecord. With maxRecord 2, the loop loads row 1, moves on, loads row 2
			// and stops with the cursor on row 2. The next call's first next() then lands on row
			// 3.
			boolean follow = (rs != null) && rs.next();
			// The list is cleared after the first fetch, so it is cleared even when no row comes
			// back.
			if (clear)
				links.clear();
			while (follow && (j < maxRecord)) {
				j++;
				DatabaseLink link = new DatabaseLink();
				fillDatabaseLinkFromResultSet(rs, link, queryLevel);
				// Without clear, links already in the list (as judged by contains) are skipped.
				// With clear, every row is added.
				if (!clear && !links.contains(link))
					links.add(link);
				else if (clear)
					links.add(link);
				// The cursor is not advanced after the last row of a page, so no row is consumed
				// without being loaded.
				if (j < maxRecord)
					follow = rs.next();
			}
			// follow being false means the cursor is exhausted, so it is dropped and pending is
			// reset. Otherwise pending is set to true. When exactly maxRecord rows remain, pending
			// is still true, and the next call finds no row (clearing links if clear is set) and
			// then resets.
			if (!follow) {
				links.getSearchParameters().setResultSet(null);
				links.getSearchParameters().setResultPending(false);
			} else
				links.getSearchParameters().setResultPending(true);
		} catch (SQLException e) {
			// Clearing the stored cursor on error lets the finally block close it, and a later
			// call starts a fresh query.
			MessageManager.addException(e, 4).addDetail(8, e.getMessage());
			param.setResultSet(null);
			return false;
		} finally {
			// Statement and cursor are closed only when nothing is retained. While results are
			// pending, both stay open for the next call.
			if (param.getResultSet() == null) {
				if (select != null)
					closeSqlObjects(select);
				closeSqlObjects(rs);
			}
		}
		return true;
	}

	/**
	 * Gets all the DatabaseLinks related to the given table.<p>
	 * <b>Note 1</b> : the {@link DatabaseLinks} will contain all the 'next' DatabaseLinks (<code>sourceTable = table</code>)
	 * and all the 'previous' DatabaseLinks (<code>referencedTable = table</code>).<p> 
	 * <b>Note 2</b> : updates that are set to a lower or equal (<=) version number
	 * corresponding to <code>queryLevel</code> are considered.
	 * 
	 * @param table a {@link ArcadTable} object
	 * @param databaseLinks contains all DatabaseLinks associated to the given <code>table</code>. 
	 * It could be previous DBLinks (where the given {@link ArcadTable} is the referenced table) 
	 * and next DBLinks (where the given {@link ArcadTable} is the source table).
	 * If empty, no DBLink was found in AARDDBRF1 table.
	 * @return <code>true</code> if no error was encountered 
	 */
	public boolean getDatabaseLinks(ArcadTable table, DatabaseLinks databaseLinks, Version queryLevel, boolean withExcluded) {
		// Fresh parameters replace any previously attached to databaseLinks, including the
		// reference to a pending cursor.
		DatabaseLinksSearchParameters param = new DatabaseLinksSearchParameters();
		databaseLinks.setSearchParameters(param);
		// With the both flag set, this single name is matched against both the referenced and the
		// source table columns.
		param.setTablePattern(table.getName());
		param.setBothReferencedAndSourceTable(true);
		boolean result = getDatabaseLinks(databaseLinks, -1, queryLevel, withExcluded, true);
		return result;
	}

	/**
	 * Gets the next DBR_IDBR value from getIdentifier for AARDDBRF1.
	 */
	public int databaseLinkGenerateId() {
		return getIdentifier("AARDDBRF1"); //$NON-NLS-1$
	}

	/**
	 * Builds an INSERT that copies link's attributes into a new row, writing version values
	 * resolved for application at version. It replaces link's id with a newly generated one as a
	 * side effect, so the statement always creates a new row and never targets the link's earlier
	 * row.
	 */
	private String createInsertLinkQuery(DatabaseLink link, Application application, String version) {
		link.setId(databaseLinkGenerateId());
		StringBuilder qry = new StringBuilder(""); //$NON-NLS-1$
		qry.append("INSERT INTO AARDDBRF1 "); //$NON-NLS-1$
		qry.append("(DBR_IDBR, DBR_NNUM, DBR_CRELTY, DBR_NDSPLV, "); //$NON-NLS-1$
		qry.append(" DBR_CSTS, DBR_CORIG, DBR_CNAME, DBR_CTXT, DBR_CSQLRL, "); //$NON-NLS-1$
		qry.append(" DBR_CAPP1, DBR_JTAB1, DBR_CVER1, DBR_CAPP2, DBR_JTAB2, DBR_CVER2, "); //$NON-NLS-1$
		qry.append("DBR_TCRTT,DBR_JCRTUS,DBR_JCRTPG,DBR_JCJNAM,DBR_JCJUSR,DBR_JCJNBR,") //$NON-NLS-1$
				.append("DBR_TUPDT,DBR_JUPDUS,DBR_JUPDPG,DBR_JUJNAM,DBR_JUJUSR,DBR_JUJNBR"); //$NON-NLS-1$
		qry.append(" ) VALUES ("); //$NON-NLS-1$
		// The existing DBR_NNUM of the link is kept. Cardinality, status and origin go in as their
		// string forms, and link.getCondition() must be non-null.
		qry.append(String.valueOf(link.getId())).append(", ") //$NON-NLS-1$
				.append(String.valueOf(link.getNumber())).append(", ") //$NON-NLS-1$
				.append('\'').append(nullString(link.getStringCardinality())).append("', ") //$NON-NLS-1$
				.append(String.valueOf(link.getRelevance())).append(", ") //$NON-NLS-1$
				.append('\'').append(nullString(link.getStringStatus())).append("', ") //$NON-NLS-1$
				.append('\'').append(nullString(link.getStringOrigin())).append("', ") //$NON-NLS-1$
				.append('\'').append(nullString(escapeQuotes(link.getName()))).append("', ") //$NON-NLS-1$
				.append('\'').append(nullString(escapeQuotes(link.getText()))).append("', ") //$NON-NLS-1$
				.append('\'').append(nullString(link.getCondition().replaceAll("'", "''"))).append("', ") //$NON-NLS-1$ //$NON-NLS-2$
				.append('\'').append(nullString(link.getReferencedTableApplication().getCode())).append("', ") //$NON-NLS-1$
				.append('\'').append(nullString(UnicodeConverter.convertToCCSID37(link.getReferencedTable().getName().trim()))).append("', "); //$NON-NLS-1$
		// If the referenced side belongs to application (codes compared ignoring case), it gets
		// the given version directly. Otherwise it gets the application's linked version for the
		// referenced application.
		if (application.getCode().equalsIgnoreCase(link.getReferencedTableApplication().getCode()))
			qry.append('\'').append(nullString(version)).append("', "); //$NON-NLS-1$
		else {
			String linkedVersionNumber = null;
			Version linkedVersion = application.getLinkedVersion(version, link.getReferencedTableApplication());
			if (linkedVersion != null) {
				linkedVersionNumber = linkedVersion.getVersionNumber();
				qry.append('\'').append(nullString(linkedVersionNumber)).append("', "); //$NON-NLS-1$
			}
		}
		qry.append('\'').append(nullString(link.getSourceTableApplication().getCode())).append("', ") //$NON-NLS-1$
				.append('\'').append(nullString(UnicodeConverter.convertToCCSID37(link.getSourceTable().getName().trim()))).append("', "); //$NON-NLS-1$
		// The source side follows the same rule but compares Application objects with equals
		// instead of comparing codes.
		if (application.equals(link.getSourceTableApplication())) {
			qry.append('\'').append(nullString(version)).append("' "); //$NON-NLS-1$
		} else {
			String linkedVersionNumber = null;
			Version linkedVersion = application.getLinkedVersion(version, link.getSourceTableApplication());
			if (linkedVersion != null) {
				linkedVersionNumber = linkedVersion.getVersionNumber();
				qry.append('\'').append(nullString(linkedVersionNumber)).append("' "); //$NON-NLS-1$
			}
		}
		// The creation and update audit blocks both get the current timestamp, connection user,
		// PROGRAM and job identity, because a new row is being created.
		qry.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ") //$NON-NLS-1$ //$NON-NLS-2$
				.append('\'').append(getParent().getConnection().getUserId()).append("', ") //$NON-NLS-1$
				.append('\'').append(PROGRAM).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobName()).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobUser()).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobNumber()).append("', ") //$NON-NLS-1$
				.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ") //$NON-NLS-1$ //$NON-NLS-2$
				.append('\'').append(getParent().getConnection().getUserId()).append("', ") //$NON-NLS-1$
				.append('\'').append(PROGRAM).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobName()).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobUser()).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobNumber()).append('\''); //$NON-NLS-1$
		qry.append(" ) "); //$NON-NLS-1$
		return qry.toString();
	}

	/**
	 * Returns the rows for this link's table pair only when they sit at a different version than
	 * the query level, meaning the change is made at a newer level and the rows must be copied.
	 * Returns null when no rows exist or they are already at the query level. For example, rows at
	 * '020' with level '030' are returned, while rows at '030' give null.
	 */
	private DatabaseLinks getExistingLink(DatabaseLink link, Version queryLevel, String queryLevelVersionNumber) {
		Application application = queryLevel.getLinkedApplication();
		DatabaseLinks existingLinks = getOldLinks(link, queryLevel);
		// Only the first row is inspected, and its version stands for the whole list.
		if (existingLinks.count() > 0) {
			DatabaseLink oldLink = (DatabaseLink) existingLinks.items(0);
			// The version compared is the one on the side owned by the query-level application.
			// The referenced version is trimmed before the comparison and the source version is
			// not.
			if (oldLink.getReferencedTableApplication().equals(application)) {
				if (!oldLink.getReferencedTableVersion().getVersionNumber().trim().equalsIgnoreCase(queryLevelVersionNumber))
					return existingLinks;
			} else if (!oldLink.getSourceTableVersion().getVersionNumber().equalsIgnoreCase(queryLevelVersionNumber))
				return existingLinks;
		}
		return null;
	}

	/*
	 * Manage older links related to the newest one we create
	 */
	private boolean manageExistingLink(DatabaseLink link, Version queryLevel) {
		// For each older row, writes a copy at the query level together with its field rows, and
		// stops at the first failed insert. Returns true when nothing needs copying.
		String queryLevelVersionNumber = getQueryLevelVersionNumber(queryLevel);
		Application application = queryLevel.getLinkedApplication();
		DatabaseLinks existingLinks = getExistingLink(link, queryLevel, queryLevelVersionNumber);
		boolean result = true;
		if (existingLinks != null) {
			// The loop condition includes result, so a failure stops any further copies.
			for (int i = 0; i < existingLinks.count() && result; i++) {
				DatabaseLink oldLink = (DatabaseLink) existingLinks.items(i);
				oldLink.getDatabaseLinkFields();
				// Insertion of new link
				oldLink.setId(databaseLinkGenerateId());
				String query = createInsertLinkQuery(oldLink, application, queryLevelVersionNumber);
				result = executeArcadSql(query.toString());
				// Fields are inserted only when the copy carries a non-null field list. Each field
				// row takes its DBF_IDBR from its DatabaseLink at insert time.
				if (result && oldLink.getDatabaseLinkFields() != null)
					result = insertDatabaseLinkFields(oldLink);
			}
		}
		return result;
	}

	/**
	 * Inserts link as a new row at the query level after first carrying older rows forward to that
	 * level. If that step fails, nothing is inserted and false is returned.
	 */
	public boolean insert(DatabaseLink link, Version queryLevel) {
		if (!IsConnected())
			return false;
		String queryLevelVersionNumber = getQueryLevelVersionNumber(queryLevel);
		Application application = queryLevel.getLinkedApplication();
		// Copying older rows first means the new row joins a set already at the query level, so
		// later reads see the full set at one version.
		boolean result = manageExistingLink(link, queryLevel);
		if (result) {
			// An id of 0 is treated as unassigned and replaced with a generated one.
			if (link.getId() == 0)
				link.setId(databaseLinkGenerateId());
			StringBuilder query = new StringBuilder(""); //$NON-NLS-1$
			query.append("INSERT INTO AARDDBRF1 "); //$NON-NLS-1$
			query.append("(DBR_IDBR, DBR_CRELTY, DBR_NDSPLV, "); //$NON-NLS-1$
			query.append(" DBR_CSTS, DBR_CORIG, DBR_CNAME, DBR_CTXT, DBR_CSQLRL, "); //$NON-NLS-1$
			query.append(" DBR_CAPP1, DBR_JTAB1, DBR_CVER1, DBR_CAPP2, DBR_JTAB2, DBR_CVER2, DBR_NNUM, "); //$NON-NLS-1$
			query.append("DBR_TCRTT,DBR_JCRTUS,DBR_JCRTPG,DBR_JCJNAM,DBR_JCJUSR,DBR_JCJNBR,")  //$NON-NLS-1$
					.append("DBR_TUPDT,DBR_JUPDUS,DBR_JUPDPG,DBR_JUJNAM,DBR_JUJUSR,DBR_JUJNBR"); //$NON-NLS-1$
			// The table id columns are listed only when both ids are known. The same check decides
			// whether their values are appended further down, so the two conditions must stay
			// identical.
			if (link.getReferencedTableId()!= null && link.getSourceTableId()!=null)
				query.append(", DBR_IDBT1, DBR_IDBT2"); //$NON-NLS-1$
			query.append("  ) VALUES ("); //$NON-NLS-1$
			query.append(String.valueOf(link.getId())).append(", ") //$NON-NLS-1$
					.append('\'').append(nullString(link.getStringCardinality())).append("', ") //$NON-NLS-1$
					.append(String.valueOf(link.getRelevance())).append(", ") //$NON-NLS-1$
					.append('\'').append(nullString(link.getStringStatus())).append("', ") //$NON-NLS-1$
					.append('\'').append(nullString(link.getStringOrigin())).append("', ") //$NON-NLS-1$
					.append('\'').append(nullString(escapeQuotes(link.getName()))).append("', ") //$NON-NLS-1$
					.append('\'').append(nullString(escapeQuotes(link.getText()))).append("', ") //$NON-NLS-1$
					.append('\'').append(nullString(link.getCondition().replaceAll("'", "''"))).append("', "); //$NON-NLS-1$ //$NON-NLS-2$

			String linkedVersionNumber = null;
			String[] ver1ver2 = null;

			// When the two sides belong to different applications, the side owned by the
			// query-level application gets the query version, and the other side gets the
			// application's linked version for that other application.
			if (!link.getReferencedTableApplication().equals(link.getSourceTableApplication())) {
				// The other application's table uses the version linked to the query level
				if (application.equals(link.getReferencedTableApplication())) {
					Version linkedVersion = application.getLinkedVersion(queryLevelVersionNumber,
							link.getSourceTableApplication());
					if (linkedVersion != null) {
						linkedVersionNumber = linkedVersion.getVersionNumber();
						ver1ver2 = addInQuery(query, link.getCardinality(), link.getReferencedTableApplication(), link
								.getReferencedTable(), queryLevelVersionNumber, link.getSourceTableApplication(), link
								.getSourceTable(), linkedVersionNumber);
					}
				} else {
					Version linkedVersion = application.getLinkedVersion(queryLevelVersionNumber, link
							.getReferencedTableApplication());
					if (linkedVersion != null) {
						linkedVersionNumber = linkedVersion.getVersionNumber();
						ver1ver2 = addInQuery(query, link.getCardinality(), link.getReferencedTableApplication(), link
								.getReferencedTable(), linkedVersionNumber, link.getSourceTableApplication(), link
								.getSourceTable(), queryLevelVersionNumber);
					}
				}
			} else {
				// When both sides share one application, both are written at the query version.
				ver1ver2 = addInQuery(query, link.getCardinality(), link.getReferencedTableApplication(), link
						.getReferencedTable(), queryLevelVersionNumber, link.getSourceTableApplication(), link
						.getSourceTable(), queryLevelVersionNumber);
			}
			// addInQuery returns the versions in the order they were written. These pick the rows
			// that share this link's applications, tables and versions, and the new number is
			// their highest DBR_NNUM plus one.
			if (ver1ver2 != null && ver1ver2.length >= 2) {
				// With no matching rows, MAX is SQL NULL and getInt returns 0, so the number
				// becomes 1. Existing numbers 1 to 3 give 4. A result of -1 (error or null
				// version) keeps the link's own number.
				int num = getMaxLinkSequence(link, ver1ver2[0], ver1ver2[1]);
				if (num != -1)
					link.setNumber(num + 1);
				// DBR_NNUM is the last of the table columns listed above, so its value must follow
				// the two version values written by addInQuery.
				query.append(", ").append(String.valueOf(link.getNumber())).append(' '); //$NON-NLS-1$
			}
			query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ") //$NON-NLS-1$ //$NON-NLS-2$
					.append('\'').append(getParent().getConnection().getUserId()).append("', ") //$NON-NLS-1$
					.append('\'').append(PROGRAM).append("', ") //$NON-NLS-1$
					.append('\'').append(getParent().getConnection().getJobName()).append("', ") //$NON-NLS-1$
					.append('\'').append(getParent().getConnection().getJobUser()).append("', ") //$NON-NLS-1$
					.append('\'').append(getParent().getConnection().getJobNumber()).append("', ") //$NON-NLS-1$
					.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ") //$NON-NLS-1$
					.append('\'').append(getParent().getConnection().getUserId()).append("', ") //$NON-NLS-1$
					.append('\'').append(PROGRAM).append("', ") //$NON-NLS-1$
					.append('\'').append(getParent().getConnection().getJobName()).append("', ") //$NON-NLS-1$
					.append('\'').append(getParent().getConnection().getJobUser()).append("', ") //$NON-NLS-1$
					.append('\'').append(getParent().getConnection().getJobNumber()).append('\''); //$NON-NLS-1$
			// Appended after the audit values to match the column list, where DBR_IDBT1 and
			// DBR_IDBT2 come last.
			if (link.getReferencedTableId() != null && link.getSourceTableId() != null)
				query.append(", ").append(String.valueOf(link.getReferencedTableId())).append(", ").append(String.valueOf(link.getSourceTableId())); //$NON-NLS-1$
			query.append(')');
			// The parent row is inserted before the field rows, which carry its id.
			result = executeArcadSql(query.toString());
			// Field rows are inserted only if the parent insert succeeded and the link holds a
			// field list.
			if (result && link.getDatabaseLinkFields() != null)
				result = result && insertDatabaseLinkFields(link);
		}
		return result;
	}

	/**
	 * Updates link in place when its rows are already at the query level. When older rows exist,
	 * it instead writes copies of all of them at the query level, with link standing in for its
	 * own row.
	 */
	public boolean update(DatabaseLink link, Version queryLevel) {
		if (!IsConnected())
			return false;
		String queryLevelVersionNumber = getQueryLevelVersionNumber(queryLevel);
		Application application = queryLevel.getLinkedApplication();
		// A non-null result means the rows are at an older level, so they are copied rather than
		// updated.
		DatabaseLinks oldLinks = getExistingLink(link, queryLevel, queryLevelVersionNumber);
		boolean newVersionLevel = oldLinks != null; 
		boolean result = true;
		if (newVersionLevel) {
			// The loop stops at the first failed insert.
			for (int i = 0; i < oldLinks.count() && result; i++) {
				DatabaseLink oldLink = (DatabaseLink) oldLinks.items(i);
				// The matching row is replaced by link so that the new values are what get copied.
				if (oldLink.getId() == link.getId())
					oldLink = link; // It's the same link we want to update.
				// createInsertLinkQuery gives the object a new id. When it is link itself, link's
				// id changes too.
				String query = createInsertLinkQuery(oldLink, application, queryLevelVersionNumber);
				result = executeArcadSql(query);
				// When the names differ, link takes the id of the copy just written and its name
				// is written onto that row. Each copy therefore ends up with link's name.
				if (!oldLink.getName().trim().equalsIgnoreCase(link.getName().trim())) {
					link.setId(oldLink.getId());
					updateDatabaseLinkName(link);
				}
				// link's field list is re-pointed to the copy and inserted under the copy's new
				// id.
				insertDatabaseLinkFields(link, oldLink);
			}
			return result;
		}
		// In-place path: the rows are already at the query level.
		ArcadConnection cnx = getParent().getConnection();
		DatabaseLinkFields oldFields = new DatabaseLinkFields();
		// The current field rows are read before the update so they can be compared with link's
		// new list.
		getDatabaseLinkFields(link, oldFields);
		StringBuilder query = new StringBuilder(""); //$NON-NLS-1$
		query.append("UPDATE AARDDBRF1 SET "); //$NON-NLS-1$
		// Only cardinality 2 rewrites the referenced application, table and version, the source
		// table and the update audit columns. Other cardinalities leave those columns unchanged.
		switch (link.getCardinality()) {
		case 2:
			query.append("DBR_CAPP1 = '").append(link.getReferencedTableApplication().getCode()).append("', "); //$NON-NLS-2$
			query.append("DBR_JTAB1 = '").append(nullString(UnicodeConverter.convertToCCSID37(link.getReferencedTable().getName().trim()))).append("', "); //$NON-NLS-2$
			query.append("DBR_CVER1 = '").append(nullString(link.getReferencedTableVersion().getVersionNumber())).append("', "); //$NON-NLS-2$
			query.append("DBR_JTAB2 = '").append(nullString(UnicodeConverter.convertToCCSID37(link.getSourceTable().getName().trim()))).append("', "); //$NON-NLS-2$
			query.append("DBR_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', "); //$NON-NLS-2$
			query.append("DBR_JUPDUS = '").append(cnx.getUserId()).append("', "); //$NON-NLS-2$
			query.append("DBR_JUPDPG = '").append(PROGRAM).append("', "); //$NON-NLS-2$
			query.append("DBR_JUJNAM = '").append(cnx.getJobName()).append("', "); //$NON-NLS-2$
			query.append("DBR_JUJUSR = '").append(cnx.getJobUser()).append("', "); //$NON-NLS-2$
			query.append("DBR_JUJNBR = '").append(cnx.getJobNumber()).append("', "); //$NON-NLS-2$
			break;
		default:
			break;
		}
		// These columns are rewritten whatever the cardinality.
		query.append("DBR_NNUM = ").append(String.valueOf(link.getNumber())).append(", "); //$NON-NLS-2$
		query.append("DBR_CRELTY = '").append(nullString(link.getStringCardinality())).append("', "); //$NON-NLS-2$
		query.append("DBR_NDSPLV = ").append(String.valueOf(link.getRelevance())).append(", "); //$NON-NLS-2$
		query.append("DBR_CSTS = '").append(nullString(link.getStringStatus())).append("', "); //$NON-NLS-2$
		query.append("DBR_CORIG = '").append(nullString(link.getStringOrigin())).append("', "); //$NON-NLS-2$
		query.append("DBR_CNAME = '").append(nullString(escapeQuotes(link.getName()))).append("', "); //$NON-NLS-2$
		query.append("DBR_CTXT = '").append(nullString(escapeQuotes(link.getText()))).append("', "); //$NON-NLS-2$
		query.append("DBR_CSQLRL = '").append(nullString(link.getCondition().replaceAll("'", "''"))).append("' "); //$NON-NLS-2$ //$NON-NLS-3$

		// The row is matched by DBR_IDBR only.
		query.append(" WHERE DBR_IDBR =").append(String.valueOf(link.getId())); //$NON-NLS-1$
		result = executeArcadSql(query.toString());
		// No old fields but some new ones means every new field is inserted. A null new list is
		// handed to deleteDatabaseLinkFields. Otherwise the two lists are compared with isSameAs.
		if ((oldFields == null || oldFields.count() == 0) && link.getDatabaseLinkFields() != null
				&& link.getDatabaseLinkFields().count() > 0) {
			result = result && insertDatabaseLinkFields(link);
		} else if (oldFields != null && link.getDatabaseLinkFields() == null) {
			result = result && deleteDatabaseLinkFields(link);
		} else {
			// A new field matching an old one is updated. One still unmatched when the last old
			// index is reached is inserted. Example: old {A, B} and new {B, C} update B and insert
			// C.
			for (int i = 0; i < link.getDatabaseLinkFields().count(); i++) {
				DatabaseLinkField testedField = (DatabaseLinkField) link.getDatabaseLinkFields().getList().get(i);
				for (int j = 0; j < oldFields.count(); j++) {
					DatabaseLinkField testedOldField = (DatabaseLinkField) oldFields.getList().get(j);
					if (testedField.isSameAs(testedOldField)) {
						result = result && updateDatabaseLinkField(testedField);
						break;
					} else if (j == oldFields.count() - 1)
						result = result && insertDatabaseLinkField(testedField);
				}
			}
			// An old field with no match by the last new index is deleted. In the same example, A
			// is deleted and B is kept.
			for (int j = 0; j < oldFields.count(); j++) {
				DatabaseLinkField testedOldField = (DatabaseLinkField) oldFields.getList().get(j);
				for (int i = 0; i < link.getDatabaseLinkFields().count(); i++) {
					DatabaseLinkField testedField = (DatabaseLinkField) link.getDatabaseLinkFields().getList().get(i);
					if (testedField.isSameAs(testedOldField))
						break;
					else if (i == link.getDatabaseLinkFields().count() - 1)
						result = result && deleteDatabaseLinkField(testedOldField);
				}
			}
		}
		return result;
	}

	/**
	 * Deletes link in place when its rows are at the query level. At a newer level it instead
	 * copies every other row of the set to that level, so the link is simply absent from the new
	 * level.
	 */
	public boolean delete(DatabaseLink link, Version queryLevel) {
		if (!IsConnected())
			return false;
		String queryLevelVersionNumber = getQueryLevelVersionNumber(queryLevel);
		Application application = queryLevel.getLinkedApplication();
		// The lookup includes excluded rows, so rows with status 'H' are carried forward as well.
		DatabaseLinks oldLinks = getOldLinks(link, queryLevel);
		boolean newVersionLevel = false;
		// This is the same version test as in getExistingLink: the first row's version on the
		// query application's side is compared with the query level.
		if (oldLinks.count() > 0) {
			if (((DatabaseLink) oldLinks.items(0)).getReferencedTableApplication().equals(application)) {
				if (!((DatabaseLink) oldLinks.items(0)).getReferencedTableVersion().getVersionNumber().trim()
						.equalsIgnoreCase(queryLevelVersionNumber))
					newVersionLevel = true;
			} else if (!((DatabaseLink) oldLinks.items(0)).getSourceTableVersion().getVersionNumber()
					.equalsIgnoreCase(queryLevelVersionNumber))
				newVersionLevel = true;
		}
		boolean result = true;
		// Nothing is removed from the older level. The rows kept are written as copies with fresh
		// ids.
		if (newVersionLevel) {
			// The copies are renumbered 1, 2, 3 in list order. Example: deleting id 11 out of 10,
			// 11 and 12 writes copies of 10 and 12 with numbers 1 and 2.
			int number = 1;
			for (int i = 0; i < oldLinks.count() && result; i++) {
				DatabaseLink oldLink = (DatabaseLink) oldLinks.items(i);
				// The row being deleted is the one left out of the copies.
				if (oldLink.getId() != link.getId()) {
					oldLink.setId(databaseLinkGenerateId());
					StringBuilder qry = new StringBuilder(""); //$NON-NLS-1$
					qry.append("INSERT INTO AARDDBRF1 "); //$NON-NLS-1$
					qry.append("(DBR_IDBR, DBR_NNUM, DBR_CRELTY, DBR_NDSPLV, "); //$NON-NLS-1$
					qry.append(" DBR_CSTS, DBR_CORIG, DBR_CNAME, DBR_CTXT, DBR_CSQLRL, "); //$NON-NLS-1$
					qry.append(" DBR_CAPP1, DBR_JTAB1, DBR_CVER1, DBR_CAPP2, DBR_JTAB2, DBR_CVER2, "); //$NON-NLS-1$
					qry.append("DBR_TCRTT,DBR_JCRTUS,DBR_JCRTPG,DBR_JCJNAM,DBR_JCJUSR,DBR_JCJNBR,") //$NON-NLS-1$
							.append("DBR_TUPDT,DBR_JUPDUS,DBR_JUPDPG,DBR_JUJNAM,DBR_JUJUSR,DBR_JUJNBR"); //$NON-NLS-1$
					qry.append(" ) VALUES ("); //$NON-NLS-1$
					qry.append(String.valueOf(oldLink.getId())).append(", ") //$NON-NLS-1$
							.append(String.valueOf(number)).append(", ") //$NON-NLS-1$
							.append('\'').append(nullString(oldLink.getStringCardinality())).append("', ") //$NON-NLS-1$
							.append(String.valueOf(oldLink.getRelevance())).append(", ") //$NON-NLS-1$
							.append('\'').append(nullString(oldLink.getStringStatus())).append("', ") //$NON-NLS-1$
							.append('\'').append(nullString(oldLink.getStringOrigin())).append("', ") //$NON-NLS-1$
							.append('\'').append(nullString(escapeQuotes(oldLink.getName()))).append("', ") //$NON-NLS-1$
							.append('\'').append(nullString(escapeQuotes(oldLink.getText()))).append("', ") //$NON-NLS-1$
							.append('\'').append(nullString(oldLink.getCondition().replaceAll("'", "''"))).append("', ") //$NON-NLS-1$ //$NON-NLS-2$
							.append('\'').append(nullString(oldLink.getReferencedTableApplication().getCode())).append("', ") //$NON-NLS-1$
							.append('\'').append(nullString(UnicodeConverter.convertToCCSID37(oldLink.getReferencedTable().getName().trim()))).append("', "); //$NON-NLS-1$
					// The side owned by the query application takes the query level, and the other
					// side takes the linked version for the deleted link's application on that
					// side.
					if (application.equals(oldLink.getReferencedTableApplication()))
						qry.append('\'').append(nullString(queryLevelVersionNumber)).append("', "); //$NON-NLS-1$
					else {
						String linkedVersionNumber = null;
						Version linkedVersion = application.getLinkedVersion(queryLevelVersionNumber, link
								.getReferencedTableApplication());
						if (linkedVersion != null) {
							linkedVersionNumber = linkedVersion.getVersionNumber();
							qry.append('\'').append(nullString(linkedVersionNumber)).append("', "); //$NON-NLS-1$
						}
					}
					qry.append('\'').append(nullString(oldLink.getSourceTableApplication().getCode())).append("', ") //$NON-NLS-1$
							.append('\'').append(nullString(UnicodeConverter.convertToCCSID37(oldLink.getSourceTable().getName().trim()))).append("', "); //$NON-NLS-1$
					if (application.equals(oldLink.getSourceTableApplication()))
						qry.append('\'').append(nullString(queryLevelVersionNumber)).append("' "); //$NON-NLS-1$
					else {
						String linkedVersionNumber = null;
						Version linkedVersion = application.getLinkedVersion(queryLevelVersionNumber, link
								.getSourceTableApplication());
						if (linkedVersion != null) {
							linkedVersionNumber = linkedVersion.getVersionNumber();
							qry.append('\'').append(nullString(linkedVersionNumber)).append("' "); //$NON-NLS-1$
						}
					}
					qry.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ") //$NON-NLS-1$ //$NON-NLS-2$
							.append('\'').append(getParent().getConnection().getUserId()).append("', ") //$NON-NLS-1$
							.append('\'').append(PROGRAM).append("', ") //$NON-NLS-1$
							.append('\'').append(getParent().getConnection().getJobName()).append("', ") //$NON-NLS-1$
							.append('\'').append(getParent().getConnection().getJobUser()).append("', ") //$NON-NLS-1$
							.append('\'').append(getParent().getConnection().getJobNumber()).append("', ") //$NON-NLS-1$
							.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ") //$NON-NLS-1$
							.append('\'').append(getParent().getConnection().getUserId()).append("', ") //$NON-NLS-1$
							.append('\'').append(PROGRAM).append("', ") //$NON-NLS-1$
							.append('\'').append(getParent().getConnection().getJobName()).append("', ") //$NON-NLS-1$
							.append('\'').append(getParent().getConnection().getJobUser()).append("', ") //$NON-NLS-1$
							.append('\'').append(getParent().getConnection().getJobNumber()).append('\''); //$NON-NLS-1$
					qry.append(" ) "); //$NON-NLS-1$
					result = executeArcadSql(qry.toString());
					number++;
				}
			}
			return result;
		}
		// Field rows are loaded when not already held so they can be deleted before their parent
		// row.
		if (link.getDatabaseLinkFields() == null) {
			DatabaseLinkFields fields = new DatabaseLinkFields();
			getDatabaseLinkFields(link, fields);
			link.setDatabaseLinkFields(fields);
		}
		// The parent row is deleted only if every field deletion succeeded. Otherwise nothing more
		// happens and false is returned.
		if (deleteDatabaseLinkFields(link)) {
			StringBuilder query = new StringBuilder(""); //$NON-NLS-1$
			query.append("DELETE FROM AARDDBRF1 "); //$NON-NLS-1$
			query.append(" WHERE DBR_IDBR =").append(String.valueOf(link.getId())); //$NON-NLS-1$
			result = executeArcadSql(query.toString());
		} else
			result = false;
		return result;
	}

	/**
	 * Read the specified databaseLink fields and put them into linkFields.
	 * 
	 * @return false if not connected or on SQL error, true otherwise.
	 */
	public boolean getDatabaseLinkFields(DatabaseLink link, DatabaseLinkFields linkFields) {
		// The field rows are returned in DBF_NSEQ order.
		if (!IsConnected())
			return false;
		ResultSet rs = null;
		StringBuilder sql = null;
		try {
			sql = new StringBuilder();
			sql.append("SELECT * "); //$NON-NLS-1$
			sql.append(" FROM AARDDBFF1 "); //$NON-NLS-1$
			sql.append(" WHERE DBF_IDBR = ? "); //$NON-NLS-1$
			sql.append(" order by DBF_NSEQ "); //$NON-NLS-1$
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
			// This runs on ArcadConnection.getDefault() rather than the parent connector's
			// connection, as a prepared statement registered under the given name. The id is bound
			// as a string.
			PreparedStatement fieldsStatement = ArcadConnection.getDefault().prepareStatement("getDatabaseLinkFields", sql.toString()); //$NON-NLS-1$
			fieldsStatement.setString(1, String.valueOf(link.getId()));
			rs = fieldsStatement.executeQuery();
			// When linkFields is null, the query still runs but no row is collected.
			if (linkFields != null) {
				// The target list is emptied first, so it ends up holding exactly the stored rows.
				linkFields.clear();
				while (rs.next()) {
					DatabaseLinkField linkField = new DatabaseLinkField(link);
					linkField.setSequence(rs.getInt("DBF_NSEQ")); //$NON-NLS-1$

					linkField.setPkBeginPosition(rs.getInt("DBF_NPOS1")); //$NON-NLS-1$
					linkField.setPkLenght(rs.getInt("DBF_NLEN1")); //$NON-NLS-1$
					// Field 1 belongs to the referenced table and field 2 to the source table.
					// Names are converted back with convertFromCCSID37, the reverse of what the
					// writers apply.
					ArcadField pkField = new ArcadField(link.getReferencedTable(), UnicodeConverter.convertFromCCSID37(rs.getString("DBF_JFLD1").trim())); //$NON-NLS-1$
					linkField.setPkField(pkField);

					linkField.setFkBeginPosition(rs.getInt("DBF_NPOS2")); //$NON-NLS-1$
					linkField.setFkLenght(rs.getInt("DBF_NLEN2")); //$NON-NLS-1$
					// The fk field is attached to the source table.
					ArcadField fkField = new ArcadField(link.getSourceTable(), UnicodeConverter.convertFromCCSID37(rs.getString("DBF_JFLD2").trim())); //$NON-NLS-1$
					linkField.setFkField(fkField);

					linkFields.add(linkField);
				}
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8,
					sql != null ? sql.toString() : e.getMessage());
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4).addDetail(8, e.getMessage());
			}
		}
		return true;
	}

	/**
	 * Maps one row onto databaseLink. Any of these character columns holding NULL throws
	 * NullPointerException on trim.
	 */
	private void fillDatabaseLinkFromResultSet(ResultSet rs, DatabaseLink databaseLink, Version queryLevel)
			throws SQLException {
		databaseLink.setId(rs.getInt("DBR_IDBR")); //$NON-NLS-1$
		databaseLink.setNumber(rs.getInt("DBR_NNUM")); //$NON-NLS-1$
		databaseLink.setCardinality(rs.getString("DBR_CRELTY").trim()); //$NON-NLS-1$
		databaseLink.setRelevance(rs.getInt("DBR_NDSPLV")); //$NON-NLS-1$
		databaseLink.setStatus(rs.getString("DBR_CSTS").trim()); //$NON-NLS-1$
		databaseLink.setOrigin(rs.getString("DBR_CORIG").trim()); //$NON-NLS-1$
		databaseLink.setName(rs.getString("DBR_CNAME").trim()); //$NON-NLS-1$
		databaseLink.setText(rs.getString("DBR_CTXT").trim()); //$NON-NLS-1$
		databaseLink.setCondition(rs.getString("DBR_CSQLRL").trim()); //$NON-NLS-1$
		// Only the first 23 characters are parsed, so a shorter value throws
		// StringIndexOutOfBoundsException, which is not caught here. If the automatic date fails
		// to parse, the manual date is not attempted.
		try {
			databaseLink.setAutoUpdateDate(DatabaseLink.dateFormatter.parse(rs.getString("DBR_TAUCAL").substring(0, //$NON-NLS-1$
					23)));
			databaseLink.setManualUpdateDate(DatabaseLink.dateFormatter.parse(rs.getString("DBR_TMAENT").substring(0, //$NON-NLS-1$
					23)));
		} catch (ParseException ex) {
			MessageManager.addException(ex, 4).addException(ex);
		}
		// Reference table & version
		String envCode = queryLevel.getEnvironment().getId();
		Application refApp = new Application(rs.getString("DBR_CAPP1").trim()); //$NON-NLS-1$
		databaseLink.setReferencedTableApplication(refApp);
		EnvironmentConnector envConn = new EnvironmentConnector();
		Environment refEnv = new Environment(refApp, envCode);
		// appVersion1 is the version the table object hangs on. For the query application, it is a
		// "*NONE" version whose interrogation level is the query version number.
		Version appVersion1 = new Version(refEnv, "*NONE");  //$NON-NLS-1$
		if (refApp.getCode().equals(queryLevel.getLinkedApplication().getCode()))
			appVersion1.setInterrogationLevel(queryLevel.getVersionNumber());
		else {
			// For another application, it is the query application's linked version for it, taken
			// at the interrogation level when the query version number is "*NONE".
			appVersion1 = queryLevel.getLinkedApplication().getLinkedVersion(
					queryLevel.getVersionNumber().equalsIgnoreCase("*NONE") ? queryLevel.getInterrogationLevel() : queryLevel.getVersionNumber(), refApp); //$NON-NLS-1$
			// A "*NONE" version in the same environment is the fallback when no linked version
			// exists.
			if (appVersion1 == null)
				appVersion1 = new Version(refApp.getCode(), envCode, "*NONE"); //$NON-NLS-1$
		}
		// version1 carries the DBR_CVER1 value exactly as stored, untrimmed.
		Version version1 = new Version(refApp.getCode(), "*NONE", rs.getString("DBR_CVER1")); //$NON-NLS-1$ //$NON-NLS-2$
		// The environment is attached whether or not envConn.read succeeds. On failure, its id and
		// application are first reset to the query environment values.
		if (envConn.read(refApp, version1, refEnv))
			version1.setEnvironment(refEnv);
		else {
			refEnv.setId(envCode);
			version1.setEnvironment(refEnv);
			refEnv.setApplication(refApp);
		}
		ArcadTable table1 = new ArcadTable(appVersion1, UnicodeConverter.convertFromCCSID37(rs.getString("DBR_JTAB1").trim()), "*", "*FILE"); //$NON-NLS-1$ //$NON-NLS-2$
		databaseLink.setReferencedTableVersion(version1);
		databaseLink.setReferencedTable(table1);
		// Source table & version
		Application srcApp = new Application(rs.getString("DBR_CAPP2").trim()); //$NON-NLS-1$
		databaseLink.setSourceTableApplication(srcApp);
		Environment srcEnv = new Environment(srcApp, envCode);
		Version appVersion2 = new Version(srcEnv, "*NONE");  //$NON-NLS-1$
		// The source side compares Application objects with equals, while the referenced side
		// compares codes.
		if (srcApp.equals(queryLevel.getLinkedApplication()))
			appVersion2.setInterrogationLevel(queryLevel.getVersionNumber()); 
		else {
			appVersion2 = queryLevel.getLinkedApplication().getLinkedVersion(
					queryLevel.getVersionNumber().equalsIgnoreCase("*NONE") ? queryLevel.getInterrogationLevel() : queryLevel.getVersionNumber(), srcApp); //$NON-NLS-1$
			// The source side has an extra fallback: the source application's own linked version
			// for itself, tried before the "*NONE" version.
			if (appVersion2 == null)
				appVersion2 = srcApp.getLinkedVersion(queryLevel.getVersionNumber().equalsIgnoreCase("*NONE") ? queryLevel.getInterrogationLevel() : queryLevel.getVersionNumber(), srcApp); //$NON-NLS-1$
			if (appVersion2 == null)
				appVersion2 = new Version(srcApp.getCode(), envCode, "*NONE"); //$NON-NLS-1$
		}

		Version version2 = new Version(srcApp.getCode(), "*NONE", rs.getString("DBR_CVER2")); //$NON-NLS-1$ //$NON-NLS-2$
		if (envConn.read(srcApp, version2, srcEnv))
			version2.setEnvironment(srcEnv);
		else {
			srcEnv.setId(envCode);
			version2.setEnvironment(srcEnv);
			srcEnv.setApplication(srcApp);
		}
		ArcadTable table2 = new ArcadTable(appVersion2, UnicodeConverter.convertFromCCSID37(rs.getString("DBR_JTAB2").trim()), "*", "*FILE"); //$NON-NLS-1$ //$NON-NLS-2$
		databaseLink.setSourceTableVersion(version2);
		databaseLink.setSourceTable(table2);
		// Marks the object as filled from the database.
		databaseLink.setRead(true);
	}

	/**
	 * Insert the fieldLinks related to the databaseLink.
	 * 
	 * @param link
	 */
	public boolean insertDatabaseLinkFields(DatabaseLink link) {
		// Inserts in list order and stops at the first failure. A null list returns true without
		// inserting anything.
		if (!IsConnected())
			return false;
		DatabaseLinkFields linkFields = link.getDatabaseLinkFields();
		boolean result = true;
		if (linkFields != null) {
			// Each insert assigns a sequence when the field's sequence is -1.
			for (int i = 0; i < linkFields.count(); i++)
				result = result && insertDatabaseLinkField((DatabaseLinkField) linkFields.getList().get(i));
		}
		return result;
	}

	/**
	 * Inserts origLink's field list under link's id by re-pointing each field before it is
	 * inserted. Those field objects stay attached to link afterwards.
	 */
	public boolean insertDatabaseLinkFields(DatabaseLink origLink, DatabaseLink link) {
		if (!IsConnected())
			return false;
		DatabaseLinkFields linkFields = origLink.getDatabaseLinkFields();
		boolean result = true;
		if (linkFields != null) {
			// After a failure, the remaining fields are still re-pointed but no longer inserted.
			for (int i = 0; i < linkFields.count(); i++) {
				((DatabaseLinkField) linkFields.getList().get(i)).setDatabaseLink(link);
				result = result && insertDatabaseLinkField((DatabaseLinkField) linkFields.getList().get(i));
			}
		}
		return result;
	}

	/**
	 * Update the name of a DatabaseLink
	 * 
	 * @param link
	 * @return the result of the SQL update
	 */
	public boolean updateDatabaseLinkName(DatabaseLink link) {
		// Only the name column changes, and the audit columns are left as they were.
		if (!IsConnected())
			return false;
		boolean result = true;
		StringBuilder query = new StringBuilder(""); //$NON-NLS-1$
		query.append("UPDATE AARDDBRF1 SET "); //$NON-NLS-1$
		// The row is matched by DBR_IDBR only, so a renamed copy must already have its id set on
		// link.
		query.append("DBR_CNAME = '").append(nullString(escapeQuotes(link.getName()))).append('\''); //$NON-NLS-1$
		query.append(" WHERE DBR_IDBR =").append(String.valueOf(link.getId())); //$NON-NLS-1$
		result = executeArcadSql(query.toString());
		return result;
	}

	/**
	 * Insert the specified fieldLink.
	 * 
	 * @param linkField
	 */
	public boolean insertDatabaseLinkField(DatabaseLinkField linkField) {
		// Returns the result of the single INSERT. Fields with a preset sequence keep it.
		if (!IsConnected())
			return false;
		StringBuilder query = new StringBuilder();
		// -1 marks an unassigned sequence, which becomes the highest stored sequence plus one.
		// Existing sequences 1 to 3 give 4, and none stored gives 1 because MAX is NULL and getInt
		// returns 0. The value is written back to linkField so later updates and deletes target
		// the same row.
		if (linkField.getSequence() == -1) {
			int seq = getMaxLinkFieldSequence(linkField);
			linkField.setSequence(seq + 1);
		}
		query.append("INSERT INTO AARDDBFF1 "); //$NON-NLS-1$
		query.append("(DBF_IDBR, DBF_NSEQ, DBF_JFLD1, DBF_JFLD2, "); //$NON-NLS-1$
		query.append(" DBF_NPOS1, DBF_NLEN1, "); //$NON-NLS-1$
		query.append(" DBF_NPOS2, DBF_NLEN2, "); //$NON-NLS-1$
		query.append("DBF_TCRTT,DBF_JCRTUS,DBF_JCRTPG,DBF_JCJNAM,DBF_JCJUSR,DBF_JCJNBR,") //$NON-NLS-1$
				.append("DBF_TUPDT,DBF_JUPDUS,DBF_JUPDPG,DBF_JUJNAM,DBF_JUJUSR,DBF_JUJNBR"); //$NON-NLS-1$
		query.append(" ) VALUES ("); //$NON-NLS-1$
		query.append(String.valueOf(linkField.getDatabaseLink().getId())).append(", ") //$NON-NLS-1$
				.append(String.valueOf(linkField.getSequence())).append(", ") //$NON-NLS-1$
				.append('\'').append(nullString(UnicodeConverter.convertToCCSID37(linkField.getPkField().getName().trim()))).append("', ") //$NON-NLS-1$
				.append('\'').append(nullString(UnicodeConverter.convertToCCSID37(linkField.getFkField().getName().trim()))).append("', ") //$NON-NLS-1$
				.append(String.valueOf(linkField.getPkBeginPosition())).append(", ") //$NON-NLS-1$
				.append(String.valueOf(linkField.getPkLenght())).append(", ") //$NON-NLS-1$
				.append(String.valueOf(linkField.getFkBeginPosition())).append(", ") //$NON-NLS-1$
				.append(String.valueOf(linkField.getFkLenght())).append(' '); 
		query.append(", '").append(DateFormats.timestampFormat(new Date())).append("', ") //$NON-NLS-1$ //$NON-NLS-2$
				.append('\'').append(getParent().getConnection().getUserId()).append("', ") //$NON-NLS-1$
				.append('\'').append(PROGRAM).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobName()).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobUser()).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobNumber()).append("', ") //$NON-NLS-1$
				.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ") //$NON-NLS-1$ //$NON-NLS-2$
				.append('\'').append(getParent().getConnection().getUserId()).append("', ") //$NON-NLS-1$
				.append('\'').append(PROGRAM).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobName()).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobUser()).append("', ") //$NON-NLS-1$
				.append('\'').append(getParent().getConnection().getJobNumber()).append('\''); //$NON-NLS-1$
		query.append(')');
		return executeArcadSql(query.toString());
	}

	/**
	 * Update the fieldLinks related to the databaseLink.
	 * 
	 * @param link
	 */
	public boolean updateDatabaseLinkFields(DatabaseLink link) {
		// Updates each field in list order and stops at the first failure. A null list returns
		// true.
		if (!IsConnected())
			return false;
		DatabaseLinkFields linkFields = link.getDatabaseLinkFields();
		boolean result = true;
		if (linkFields != null) {
			for (int i = 0; i < linkFields.count(); i++)
				result = result && updateDatabaseLinkField((DatabaseLinkField) linkFields.getList().get(i));
		}
		return result;
	}

	/**
	 * Update the specified fieldLink.
	 * 
	 * @param linkField
	 */
	public boolean updateDatabaseLinkField(DatabaseLinkField linkField) {
		// The row key is DBF_IDBR plus DBF_NSEQ. Names, positions, lengths and the update audit
		// columns change, and the creation audit columns do not.
		if (!IsConnected())
			return false;
		StringBuilder query = new StringBuilder();
		query.append("UPDATE AARDDBFF1 SET "); //$NON-NLS-1$
		query.append(" DBF_JFLD1 = "); //$NON-NLS-1$
		query.append('\'').append(nullString(UnicodeConverter.convertToCCSID37(linkField.getPkField().getName().trim()))).append("' "); //$NON-NLS-1$
		query.append(", DBF_JFLD2 = "); //$NON-NLS-1$
		query.append('\'').append(nullString(UnicodeConverter.convertToCCSID37(linkField.getFkField().getName().trim()))).append("' "); //$NON-NLS-1$
		query.append(", DBF_NPOS1 = ").append(String.valueOf(linkField.getPkBeginPosition())); //$NON-NLS-1$
		query.append(", DBF_NLEN1 = ").append(String.valueOf(linkField.getPkLenght())); //$NON-NLS-1$
		query.append(", DBF_NPOS2 = ").append(String.valueOf(linkField.getFkBeginPosition())); //$NON-NLS-1$
		query.append(", DBF_NLEN2 = ").append(String.valueOf(linkField.getFkLenght())); //$NON-NLS-1$

		query.append(", ").append("DBF_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', "); //$NON-NLS-2$
		query.append("DBF_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', "); //$NON-NLS-2$
		query.append("DBF_JUPDPG = '").append(PROGRAM).append("', "); //$NON-NLS-2$
		query.append("DBF_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', "); //$NON-NLS-2$
		query.append("DBF_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', "); //$NON-NLS-2$
		query.append("DBF_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' "); //$NON-NLS-2$

		// The sequence must already be assigned. A field still at -1 matches no row.
		query.append(" WHERE DBF_IDBR = "); //$NON-NLS-1$
		query.append(String.valueOf(linkField.getDatabaseLink().getId()));
		query.append(" AND DBF_NSEQ = "); //$NON-NLS-1$
		query.append(String.valueOf(linkField.getSequence()));
		return executeArcadSql(query.toString());
	}

	/**
	 * Remove all fieldLinks related to the databaseLink.
	 * 
	 * @return true if every deletion succeeded
	 */
	public boolean deleteDatabaseLinkFields(DatabaseLink link) {
		// Deletes field rows one at a time from link's held list and stops at the first failure. A
		// null list deletes nothing and returns true.
		if (!IsConnected())
			return false;
		DatabaseLinkFields linkFields = link.getDatabaseLinkFields();
		boolean result = true;
		if (linkFields != null) {
			for (int i = 0; i < linkFields.count(); i++)
				result = result && deleteDatabaseLinkField((DatabaseLinkField) linkFields.getList().get(i));
		}
		return result;
	}

	/**
	 * Remove the specified fieldLink
	 * 
	 * @return the result of the SQL deletion
	 */
	public boolean deleteDatabaseLinkField(DatabaseLinkField linkField) {
		// Deletes the single row keyed by the parent id and the field's sequence.
		if (!IsConnected())
			return false;
		StringBuilder query = new StringBuilder();
		query.append("DELETE FROM AARDDBFF1 "); //$NON-NLS-1$
		query.append(" WHERE DBF_IDBR = "); //$NON-NLS-1$
		query.append(String.valueOf(linkField.getDatabaseLink().getId()));
		query.append(" AND DBF_NSEQ = "); //$NON-NLS-1$
		query.append(String.valueOf(linkField.getSequence()));
		return executeArcadSql(query.toString());
	}

	/**
	 * Returns the highest DBF_NSEQ for the field's parent link, or 0 when it has none (MAX is
	 * NULL). Returns -1 when not connected or on SQL error, which makes the caller assign sequence
	 * 0.
	 */
	private int getMaxLinkFieldSequence(DatabaseLinkField linkField) {
		if (!IsConnected())
			return -1;
		StringBuilder sql = new StringBuilder();
		try (Statement select = ArcadConnection.createStatement();) {
			sql.append("SELECT MAX(DBF_NSEQ) MAX "); //$NON-NLS-1$
			sql.append(" FROM AARDDBFF1 "); //$NON-NLS-1$
			sql.append(" WHERE DBF_IDBR = ").append(String.valueOf(linkField.getDatabaseLink().getId()));
			try (ResultSet rs = select.executeQuery(sql.toString());) {
				// An aggregate query always yields one row, so the else branch is only a guard.
				if (rs.next()) {
					return rs.getInt("MAX"); //$NON-NLS-1$
				} else {
					return -1;
				}
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return -1;
		}
	}

	/**
	 * Returns the highest DBR_NNUM among rows with the link's two applications, two tables and the
	 * two given versions. Returns 0 when no row matches, and -1 when not connected, on SQL error,
	 * or when a version is null.
	 */
	private int getMaxLinkSequence(DatabaseLink link, String ver1, String ver2) {
		if (!IsConnected())
			return -1;
		// A null version comes from addInQuery handling an unlisted cardinality, and no query runs
		// in that case.
		if (ver1 == null || ver2 == null)
			return -1;
		try (Statement select = ArcadConnection.createStatement();) {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT MAX(DBR_NNUM) MAX "); //$NON-NLS-1$
			sql.append(" FROM AARDDBRF1 "); //$NON-NLS-1$
			// The referenced side of the link is always matched against the columns ending in 1
			// here.
			sql.append(" WHERE DBR_CAPP1 = '").append(String.valueOf(link.getReferencedTableApplication().getCode())).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append(" AND DBR_JTAB1 = '").append(String.valueOf(UnicodeConverter.convertToCCSID37(link.getReferencedTable().getName().trim()))).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append(" AND DBR_CVER1 = '").append(String.valueOf(ver1)).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append(" AND DBR_CAPP2 = '").append(String.valueOf(link.getSourceTableApplication().getCode())).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append(" AND DBR_JTAB2 = '").append(String.valueOf(UnicodeConverter.convertToCCSID37(link.getSourceTable().getName().trim()))).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append(" AND DBR_CVER2 = '").append(String.valueOf(ver2)).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			try (ResultSet rs = select.executeQuery(sql.toString());) {
				if (rs.next()) {
					return rs.getInt("MAX"); //$NON-NLS-1$
				}
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, e.getMessage());
		}
		return -1;
	}

	/**
	 * Appends the application, table and version values of one side. There is no trailing comma,
	 * so callers add the separator.
	 */
	private void addInQuery(StringBuilder query, Application application, ArcadTable table, String versionNumber) {
		query.append('\'').append(nullString(application.getCode())).append("', "); //$NON-NLS-1$
		query.append('\'').append(nullString(UnicodeConverter.convertToCCSID37(table.getName().trim()))).append("', "); //$NON-NLS-1$
		query.append('\'').append(nullString(versionNumber)).append("' "); //$NON-NLS-1$
	}

	/**
	 * Writes the values for both sides and returns their versions in the order written, at index 0
	 * and 1.
	 */
	private String[] addInQuery(StringBuilder query, int cardinality, Application refApp, ArcadTable refTable,
			String refVersionNumber, Application srcApp, ArcadTable srcTable, String srcVersionNumber) {
		String[] ver1ver2 = new String[2];
		switch (cardinality) {
		// For cardinality 0 and 1, the side whose table name sorts first (case-sensitive
		// compareTo) fills the columns ending in 1. Example: referenced ORDERS and source CUSTOMER
		// put CUSTOMER first.
		case 0:
			if (srcTable.getName().compareTo(refTable.getName()) < 0) {
				addInQuery(query, srcApp, srcTable, srcVersionNumber);
				ver1ver2[0] = srcVersionNumber;
				query.append(", "); //$NON-NLS-1$
				addInQuery(query, refApp, refTable, refVersionNumber);
				ver1ver2[1] = refVersionNumber;
			} else {
				addInQuery(query, refApp, refTable, refVersionNumber);
				ver1ver2[0] = refVersionNumber;
				query.append(", "); //$NON-NLS-1$
				addInQuery(query, srcApp, srcTable, srcVersionNumber);
				ver1ver2[1] = srcVersionNumber;
			}
			break;
		case 1:
			if (srcTable.getName().compareTo(refTable.getName()) < 0) {
				addInQuery(query, srcApp, srcTable, srcVersionNumber);
				ver1ver2[0] = srcVersionNumber;
				query.append(", "); //$NON-NLS-1$
				addInQuery(query, refApp, refTable, refVersionNumber);
				ver1ver2[1] = refVersionNumber;
			} else {
				addInQuery(query, refApp, refTable, refVersionNumber);
				ver1ver2[0] = refVersionNumber;
				query.append(", "); //$NON-NLS-1$
				addInQuery(query, srcApp, srcTable, srcVersionNumber);
				ver1ver2[1] = srcVersionNumber;
			}
			break;
		// Cardinality 2 always writes the referenced side first.
		case 2:
			addInQuery(query, refApp, refTable, refVersionNumber);
			ver1ver2[0] = refVersionNumber;
			query.append(", "); //$NON-NLS-1$
			addInQuery(query, srcApp, srcTable, srcVersionNumber);
			ver1ver2[1] = srcVersionNumber;
			break;
		// Other cardinalities write nothing and return two nulls, which makes getMaxLinkSequence
		// return -1.
		default:
			break;
		}
		return ver1ver2;
	}

	/**
	 * Returns every row for this link's tables up to the query level, excluded ones included. If
	 * the lookup fails, the returned list may be empty.
	 */
	public DatabaseLinks getOldLinks(DatabaseLink link, Version queryLevel) {
		DatabaseLinks oldLinks = new DatabaseLinks();
		getDatabaseLinks(link, oldLinks, queryLevel, true);
		return oldLinks;
	}

	/**
	 * Parameters already attached to databaseLinks are kept and only the patterns below are
	 * overwritten. The both flag is left as it is.
	 */
	private boolean getDatabaseLinks(DatabaseLink link, DatabaseLinks databaseLinks, Version queryLevel, boolean withExcluded) {
		DatabaseLinksSearchParameters param = databaseLinks.getSearchParameters();
		if (param == null) {
			param = new DatabaseLinksSearchParameters();
			databaseLinks.setSearchParameters(param);
		}
		// The source table name goes into the table pattern, and the referenced table and
		// application go into their own patterns. Each call loads every match into a cleared list.
		param.setTablePattern(link.getSourceTable().getName());
		param.setReferencedTablePattern(link.getReferencedTable().getName());
		param.setReferencedTableApplicationPattern(link.getReferencedTableApplication().getCode());
		return getDatabaseLinks(databaseLinks, -1, queryLevel, withExcluded, true);
	}

	/**
	 * A version number of "*NONE" (any case) is replaced by the interrogation level, and
	 * "*LASTPRD" (exact case) by the application's last production version number. Example:
	 * "*NONE" with interrogation level "*LASTPRD" gives the last production number.
	 */
	private String getQueryLevelVersionNumber(Version queryLevel) {
		String queryLevelVersionNumber = null;
		if (queryLevel.getVersionNumber().equalsIgnoreCase("*NONE")) //$NON-NLS-1$
			queryLevelVersionNumber = queryLevel.getInterrogationLevel();
		else
			queryLevelVersionNumber = queryLevel.getVersionNumber();
		// A null interrogation level throws NullPointerException here.
		if (queryLevelVersionNumber.equals("*LASTPRD")) //$NON-NLS-1$
			queryLevelVersionNumber = queryLevel.getLinkedApplication().getLastProductionVersion().getVersionNumber();
		return queryLevelVersionNumber;
	}

}
