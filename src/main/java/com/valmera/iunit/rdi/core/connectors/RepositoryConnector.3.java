package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.iunit.rdi.core.IUnitConnection;
import com.valmera.iunit.rdi.core.model.IUnitObject;
import com.valmera.iunit.rdi.core.model.Repositories;
import com.valmera.iunit.rdi.core.model.Repository;
import com.valmera.iunit.rdi.core.model.RepositoryLibraries;
import com.valmera.iunit.rdi.core.model.RepositoryLibrary;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RepositoryConnector extends ArcadConnector {
	/**
	 * Calls IUN_PRO_PARAMN with seven fixed-width binary INOUT parameters. Only parameters 5 and 6
	 * are read back. Any exception is reported as error type 2 with its message.
	 */
	private RepositoryResult executeProcedureDiscoverEngine(Repository repository, IUnitObject parentObject) {
		Statement statement = null;
		CallableStatement storedProcStmt = null;
		RepositoryResult result = new RepositoryResult(false);
		try {
			Connection connection = getParent().getConnection().getConnection();
			String callString = " CALL IUN_PRO_PARAMN(?,?,?,?,?,?,?)";
			storedProcStmt = connection.prepareCall(callString);

			// Name, type and library are each padded to 10 characters. For example, "PGM1",
			// "*PGM", "LIB" gives "PGM1      *PGM      LIB       ", and the trim below drops the
			// trailing blanks.
			String additionalObjectInformation = new StringBuilder(String.valueOf(StringTools.pad(parentObject.getName(), 10))).append(StringTools.pad(parentObject.getObjectType(), 10)).append(StringTools.pad(parentObject.getObjectLibrary(), 10)).toString();

			// Repository NAme
			storedProcStmt.setBytes(1, UnicodeConverter.stringToUnicodeByteArray(repository.getName().trim(), 10));
			// Every parameter is registered as an output too, so each byte width set here is the
			// buffer size the procedure can write back into.
			storedProcStmt.registerOutParameter(1, java.sql.Types.BINARY);

			// Repository Version
			storedProcStmt.setBytes(2, UnicodeConverter.stringToUnicodeByteArray(repository.getLinkedVersion(), 10));
			storedProcStmt.registerOutParameter(2, java.sql.Types.BINARY);

			// Asp name
			storedProcStmt.setBytes(3, UnicodeConverter.stringToUnicodeByteArray(repository.getAspName(), 10));
			storedProcStmt.registerOutParameter(3, java.sql.Types.BINARY);

			// Additionnal information
			storedProcStmt.setBytes(4, UnicodeConverter.stringToUnicodeByteArray(additionalObjectInformation.trim(), 50));
			storedProcStmt.registerOutParameter(4, java.sql.Types.BINARY);

			// Root repository
			storedProcStmt.setBytes(5, UnicodeConverter.stringToUnicodeByteArray("".equals(parentObject.getName()) ? "S" : "", 8));
			storedProcStmt.registerOutParameter(5, java.sql.Types.BINARY);

			// parameter 6 --> return value
			storedProcStmt.setBytes(6, UnicodeConverter.stringToUnicodeByteArray("", 400));
			storedProcStmt.registerOutParameter(6, java.sql.Types.BINARY);

			// Api error message
			storedProcStmt.setBytes(7, UnicodeConverter.stringToUnicodeByteArray("", 80));
			storedProcStmt.registerOutParameter(7, java.sql.Types.BINARY);

			// Ececute the Store Procedure
			storedProcStmt.execute();

			// retrieve the returned value of the store procedure
			String returnedResponse = UnicodeConverter.unicodeByteArrayToString(storedProcStmt.getBytes(5));
			String returnedMessage = UnicodeConverter.unicodeByteArrayToString(storedProcStmt.getBytes(6));
			// A blank response counts as success, like "Y". Any other value leaves the result
			// unsuccessful without an error message.
			if ((returnedResponse.trim().equalsIgnoreCase("Y")) || (returnedResponse.trim().equalsIgnoreCase(""))) {
				result.setExecutionStatus(true);
				result.setReturnedMessage(returnedMessage);
			}
		} catch (Exception e) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
		} finally {
			// Closing happens on every path, including when prepareCall itself failed.
			closeSqlObjects(statement);
			closeSqlObjects(storedProcStmt);
		}
		return result;
	}

	/**
	 * Removes every library row of the repository, whatever its type. Returns false when not
	 * connected.
	 */
	public boolean repositoryDeleteLibraries(Repository repository) {
		boolean result = true;
		if (!IsConnected())
			return false;

		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			deleteStatement = ctn.createStatement();
			String sql = String.format("DELETE FROM AARILIBF1 WHERE LIB_IREPID = %1$d", repository.getIdentifier());
			// The outcome of the delete itself is what gets returned.
			return executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}

		return result;
	}

	/**
	 * Writes object ("O"), source ("S") and execution ("L") libraries. LIB_ISEQ5 restarts at 1 for
	 * each type, so a row is identified by repository, type and sequence together. Rows already
	 * present are not removed here.
	 */
	public boolean repositorySaveLibraries(Repository repository) {
		boolean result = true;
		if (!IsConnected())
			return false;

		Statement insert = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			insert = ctn.createStatement();
			// Libraries
			for (int i = 0; i < repository.getObjectLibraries().count(); i++) {
				RepositoryLibrary library = repository.getObjectLibraries().get(i);
				// Single quotes are doubled because the name is embedded in the SQL text.
				String sql = String.format("INSERT INTO AARILIBF1 (LIB_IREPID, LIB_ISEQ5, LIB_CLOCT,LIB_JLIBNM, LIB_CLIBTP) VALUES(%1$d, %2$d, '%3$s', '%4$s', '%5$s')", repository.getIdentifier(), i + 1, "L", String.valueOf(library.getLibraryName()).replace("'", "''"), "O");
				executeArcadSql(sql);
			}
			// Source Libraries
			for (int i = 0; i < repository.getSourceLibraries().count(); i++) {
				RepositoryLibrary library = repository.getSourceLibraries().get(i);
				String sql = String.format("INSERT INTO AARILIBF1 (LIB_IREPID, LIB_ISEQ5, LIB_CLOCT,LIB_JLIBNM, LIB_CLIBTP) VALUES(%1$d, %2$d, '%3$s', '%4$s', '%5$s')", repository.getIdentifier(), i + 1, "L", String.valueOf(library.getLibraryName()).replace("'", "''"), "S");
				executeArcadSql(sql);
			}
			// Execution Libraries
			for (int i = 0; i < repository.getExecutionLibraries().count(); i++) {
				RepositoryLibrary library = repository.getExecutionLibraries().get(i);
				String sql = String.format("INSERT INTO AARILIBF1 (LIB_IREPID, LIB_ISEQ5, LIB_CLOCT,LIB_JLIBNM, LIB_CLIBTP) VALUES(%1$d, %2$d, '%3$s', '%4$s', '%5$s')", repository.getIdentifier(), i + 1, "L", String.valueOf(library.getLibraryName()).replace("'", "''"), "L");
				executeArcadSql(sql);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(insert);
		}

		return result;
	}


	/**
	 * Reloads the libraries of one type. The target is cleared before the connection check, so it
	 * is left empty even when false is returned.
	 */
	public boolean loadLibraries(int repositoryID, RepositoryLibraries target, String type) {
		target.clear();
		boolean result = true;
		if (!IsConnected())
			return false;

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT LIB_IREPID, LIB_ISEQ5, LIB_CLOCT, LIB_JLIBNM, LIB_CLIBTP FROM AARILIBF1 WHERE LIB_IREPID = %1$d AND LIB_CLIBTP='%2$s'", repositoryID, String.valueOf(type).replace("'", "''"));
			rs = select.executeQuery(sql);
			while (rs.next()) {
				int order = rs.getInt("LIB_ISEQ5");
				String libraryName = nullString(UnicodeConverter.convertFromCCSID37IfName("LIB_JLIBNM", rs.getString("LIB_JLIBNM")));
				String libraryType = rs.getString("LIB_CLIBTP");
				RepositoryLibrary libary = new RepositoryLibrary(order, libraryType, libraryName);
				target.add(libary);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

		return result;
	}

	/**
	 * Next identifier is the highest stored one plus one, so 41 gives 42. On an empty table MAX
	 * yields NULL, getInt reads 0, and the first identifier is 1. Returns -1 when not connected or
	 * on error.
	 */
	public int repositoryNewIdentifier() {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return -1;

		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();

			sql.append("SELECT MAX(RPO_IREPID) AS MAXREPID FROM AARIRPOF1");
			rs = select.executeQuery(sql.toString());
			if (rs.next()) {
				int max = rs.getInt("MAXREPID");
				return (max + 1);
			}
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return -1;
	}

	/**
	 * Adds only root repositories (RPO_CVER '*NONE'), sorted by name regardless of case. The list
	 * always holds *SYSBAS and *SYSTEM. The connection's own ASP is added when it is neither of
	 * those, e.g. "'*SYSBAS', '*SYSTEM', 'X'".
	 */
	public boolean repositoriesLoad(Repositories repositories) {
		if (!IsConnected())
			return false;

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			StringBuilder whereClause = new StringBuilder("'*SYSBAS', '*SYSTEM'");
			// Filter on the ASP defined in the connection linked definiton
			String connectionAsp = "";
			if (ArcadConnection.getDefault() instanceof IUnitConnection)
				connectionAsp = IUnitConnection.getStandaloneIAsp();
			else
				connectionAsp = ArcadConnection.getiASP();
			if (!(connectionAsp.equalsIgnoreCase("*SYSBAS") || connectionAsp.equalsIgnoreCase("*SYSTEM")))
				whereClause.append(", '").append(connectionAsp.replace("'", "''")).append("'");
			select = ctn.createStatement();
			String sql = String.format("SELECT * FROM AARIRPOF1 WHERE RPO_CVER ='*NONE' AND RPO_JASPNM IN (%1$s) Order by UPPER(RPO_CREPNM)  FOR READ ONLY OPTIMIZE FOR ALL ROWS ", whereClause);
			rs = select.executeQuery(sql);
			while (rs.next()) {
				Repository repository = new Repository();
				repository.setIdentifier(rs.getInt("RPO_IREPID"));
				repository.setName(rs.getString("RPO_CREPNM"));
				repository.setDescription(rs.getString("RPO_CRTXT"));
				String aspName = nullString(UnicodeConverter.convertFromCCSID37IfName("RPO_JASPNM", rs.getString("RPO_JASPNM")));
				repository.setAspName(aspName);
				repository.setLinkedVersion(rs.getString("RPO_CVER"));
				// This runs a second query on the same connection while this result set is still
				// open. Its boolean result is not checked.
				repositoryLoadLinkedInfomation(repository);
				repositories.add(repository);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Only the LNKAPP and INSTALEDCM keys are used, compared without case after trimming. Other
	 * keys are ignored. When no rows exist, the repository's fields stay unchanged.
	 */
	public boolean repositoryLoadLinkedInfomation(Repository repository) {
		if (!IsConnected())
			return false;

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT SYV_CVARNM, SYV_CVALUE FROM AARISYVF1 WHERE SYV_IREPID =%1$d  FOR READ ONLY OPTIMIZE FOR ALL ROWS ", repository.getIdentifier());
			rs = select.executeQuery(sql);
			while (rs.next()) {
				String key = nullString(rs.getString("SYV_CVARNM")).trim();
				String value = nullString(rs.getString("SYV_CVALUE")).trim();
				if (key.equalsIgnoreCase("LNKAPP")) {
					repository.setLinkedApplicationName(value);
				} else if (key.equalsIgnoreCase("INSTALEDCM")) {
					repository.setScmIdentifier(value);
				}
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Loads every versioned entry whose name exactly matches the root repository's name, and links
	 * each one back to that root.
	 */
	public boolean repositoriesLoadVersionRepositories(Repositories repositories) {
		if (!IsConnected())
			return false;

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT * FROM AARIRPOF1 WHERE RPO_CREPNM ='%1$s' AND         RPO_CVER<>'*NONE'Order by RPO_CREPNM  FOR READ ONLY OPTIMIZE FOR ALL ROWS ", String.valueOf(repositories.getRootRepository().getName()).replace("'", "''"));
			rs = select.executeQuery(sql);
			while (rs.next()) {
				Repository repository = new Repository();
				repository.setIdentifier(rs.getInt("RPO_IREPID"));
				repository.setName(rs.getString("RPO_CREPNM"));
				repository.setDescription(rs.getString("RPO_CRTXT"));
				repository.setLinkedVersion(rs.getString("RPO_CVER"));
				String aspName = nullString(UnicodeConverter.convertFromCCSID37IfName("RPO_JASPNM", rs.getString("RPO_JASPNM")));
				repository.setAspName(aspName);
				repository.setRootRepository(repositories.getRootRepository());
				repositories.add(repository);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * The description must not be null, because the replace on it would throw outside the
	 * SQLException handler. The technical fields fill the last twelve of the seventeen listed
	 * columns.
	 */
	public boolean repositoryCreate(Repository repository) {
		if (!IsConnected())
			return false;

		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			StringBuilder technicalFields = new StringBuilder();
			this.addTechnicalFieldToQuery(technicalFields);
			String description = repository.getDescription();
			description = description.replace("'", "''");
			String sql = String.format(
					"INSERT INTO AARIRPOF1 "
							+ "(RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER, RPO_TCRTT, RPO_JCRTUS, RPO_JCRTPG, RPO_JCJNAM, RPO_JCJUSR, RPO_JCJNBR, RPO_TUPDT, RPO_JUPDUS, RPO_JUPDPG, RPO_JUJNAM, RPO_JUJUSR, RPO_JUJNBR) VALUES"
							+ "(%1$d, '%2$s', '%3$s', '%4$s', '%5$s', %6$s)",
					repository.getIdentifier(), String.valueOf(repository.getName()).replace("'", "''"), description, String.valueOf(repository.getAspName()).replace("'", "''"), String.valueOf(repository.getLinkedVersion()).replace("'", "''"), technicalFields.toString());

			return executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(stmt);
		}
	}


	/**
	 * Sets the object's identifier and returns true on a match. Name and library are converted to
	 * CCSID 37 before comparing.
	 */
	public boolean repositoryFindObject(Repository repository, IUnitObject objectToFind) {
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected())
			return false;

		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT OBJ_IOBJID FROM  AARIOBJF1 where OBJ_IREPID =%1$d AND OBJ_JOBJ='%2$s' AND OBJ_COBTP='%3$s'  AND OBJ_JOLIB='%4$s' ORDER BY OBJ_JOBJ  FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					String.valueOf(UnicodeConverter.convertToCCSID37(objectToFind.getName())).replace("'", "''"),
					String.valueOf(objectToFind.getObjectType()).replace("'", "''"),
					String.valueOf(UnicodeConverter.convertToCCSID37(objectToFind.getObjectLibrary())).replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				objectToFind.setIdentifier(rs.getInt("OBJ_IOBJID"));
				return true;
			}
			// Fist request return no result, try with any library.
			sql = String.format("SELECT OBJ_IOBJID, OBJ_JOLIB FROM  AARIOBJF1 where OBJ_IREPID =%1$d AND OBJ_JOBJ='%2$s' AND OBJ_COBTP='%3$s'  FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					String.valueOf(UnicodeConverter.convertToCCSID37(objectToFind.getName())).replace("'", "''"),
					String.valueOf(objectToFind.getObjectType()).replace("'", "''"));
			// The first result set is closed before the variable is reused, so only the second is
			// left for the finally block.
			rs.close();
			rs = select.executeQuery(sql);
			if (!rs.next())
				return false;
			objectToFind.setIdentifier(rs.getInt("OBJ_IOBJID"));
			objectToFind.setObjectLibrary(UnicodeConverter.convertFromCCSID37IfName("OBJ_JOLIB", rs.getString("OBJ_JOLIB")));
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * Case-insensitive lookup restricted to root entries. Returns -1 when nothing matches, on
	 * error or when not connected.
	 */
	public int repositoryFindRootRepository(Repository repository) {
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected())
			return -1;

		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format(
					"SELECT RPO_IREPID FROM  AARIRPOF1 where UPPER(RPO_CREPNM) =UPPER('%1$s') AND RPO_CVER='*NONE'  FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					String.valueOf(repository.getName()).replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				return rs.getInt("RPO_IREPID");
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return -1;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return -1;
	}

	public int repositoryFind(String repositoryName) {
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected())
			return -1;

		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format(
					"SELECT RPO_IREPID FROM  AARIRPOF1 where UPPER(RPO_CREPNM) =UPPER('%1$s') AND RPO_CVER='*NONE'  FOR READ ONLY OPTIMIZE FOR ALL ROWS ", String.valueOf(repositoryName).replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				return rs.getInt("RPO_IREPID");
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return -1;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return -1;
	}

	/**
	 * Exact-case match on any version, first row only. True is returned even when no row matches,
	 * and then the repository keeps its values.
	 */
	public boolean repositoryFindByName(Repository repository) {
		if (!IsConnected())
			return false;

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER FROM AARIRPOF1 WHERE RPO_CREPNM='%1$s'", String.valueOf(repository.getName()).replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				repository.setIdentifier(rs.getInt("RPO_IREPID"));
				repository.setName(rs.getString("RPO_CREPNM"));
				repository.setDescription(rs.getString("RPO_CRTXT"));
				repository.setLinkedVersion(rs.getString("RPO_CVER"));
				String aspName = nullString(UnicodeConverter.convertFromCCSID37IfName("RPO_JASPNM", rs.getString("RPO_JASPNM")));
				repository.setAspName(aspName);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * Both name and version must match exactly. Returns -1 when not found.
	 */
	public int repositoryFindByNameAndVersion(String repositoryName, String repositoryVersion) {
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected())
			return -1;

		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT RPO_IREPID FROM  AARIRPOF1 where RPO_CREPNM ='%1$s' AND RPO_CVER='%2$s'  FOR READ ONLY OPTIMIZE FOR ALL ROWS ", String.valueOf(repositoryName).replace("'", "''"), String.valueOf(repositoryVersion).replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				return rs.getInt("RPO_IREPID");
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return -1;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return -1;
	}

	/**
	 * Rows are chosen by the previous name ignoring case, with no version filter, so every version
	 * sharing that name is renamed as well. The linked version argument is not referenced by the
	 * pattern. %1$S upper-cases the value, and UPPER on both sides makes that harmless. The
	 * description must not be null.
	 */
	public boolean repositoryUpdate(Repository repository) {
		if (!IsConnected())
			return false;

		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			String description = repository.getDescription();
			description = description.replace("'", "''");
			String sql = String.format("UPDATE AARIRPOF1 SET "
					+ "RPO_CREPNM='%3$s', "
					+ "    RPO_CRTXT ='%4$s', "
					+ "    RPO_JASPNM='%5$s', "
					+ "    %6$s"
					+ "WHERE UPPER(RPO_CREPNM)=UPPER('%1$S')", String.valueOf(repository.getLastName()).replace("'", "''"), repository.getLinkedVersion(), String.valueOf(repository.getName()).replace("'", "''"), description, String.valueOf(repository.getAspName()).replace("'", "''"), updateTechnicalField("RPO"));

			return executeArcadSql(sql);

		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(stmt);
		}
	}

	public boolean repositoryLink(Repository repository) {
		// The second property is saved only when the first save succeeds, so a failure can leave
		// LNKAPP written without INSTALEDCM.
		if (repositoryPropertySave(repository, "LNKAPP", repository.getLinkedApplicationName()) && repositoryPropertySave(repository, "INSTALEDCM", repository.getScmIdentifier()))
			return true;
		else
			return false;
	}

	/**
	 * Execute the initialization Api program for one repository
	 *
	 * @param repository
	 * @return a RepositoryResult object describing the execution result
	 */
	public RepositoryResult repositoryInitialize(Repository repository) {
		RepositoryResult result = executeRepositoryOperation(repository, "I");
		// Job details are taken from the returned message only after success.
		if (result.succeeded())
			repository.setJobDetails(result.getReturnedMessage());
		return result;
	}

	/**
	 * Execute the deletion Api program for one repository
	 *
	 * @param repository
	 * @return a RepositoryResult object
	 */
	public RepositoryResult repositoryDelete(Repository repository) {
		return executeDeleteRepositoryOperation(repository, "Y");
	}

}
