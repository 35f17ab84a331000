package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.iunit.rdi.core.IBMiCommands;
import com.valmera.iunit.rdi.core.model.IUnitProcedure;
import com.valmera.iunit.rdi.core.model.IUnitProcedureDependency;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.IUnitTestSuite;
import com.valmera.iunit.rdi.core.model.IUnitTestSuites;
import com.valmera.iunit.rdi.core.model.IUnitVariable;
import com.valmera.iunit.rdi.core.model.Repository;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.LinkedHashMap;

public class RepositoryConnector extends ArcadConnector {

	/**
	 * Generate test case result through the IUN_PRO_PROGENSRC1_T stored procedure,
	 * using the given input string.
	 * 
	 * @param testCase    Test case to execute.
	 * @param FC          Expected result mode.
	 * @param inputString Input record passed to the procedure.
	 * @return RepositoryResult object.
	 */
	public RepositoryResult testCaseGenTestResult(IUnitTestCase testCase, String FC, String inputString) {
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		CallableStatement callStmt = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			String libName = ArcadConnection.getProductLibrary();

			if (libName == null || "".equals(libName)) {
				libName = "ARCAD_IUN";
			}

			String callString = " CALL IUN_PRO_PROGENSRC1_T(?,?,?,?,?,?,?,?,?)";

			callStmt = ctn.prepareCall(callString);

			IUnitProcedure proc = testCase.getParentProcedure();

			// Default to C
			String exeMode = "C";
			String addInf = "";

			// exeMode and suRu are both chosen from the same fail-case flag. A fail case sends C
			// and S, any other case sends F and R.
			if (!testCase.isSetForFailCase()) {
				exeMode = "F";
			}

			// The five fields are padded to fixed widths of 10, 10, 10, 1 and 79 characters, 110
			// in all, so each one sits at a fixed position in the 500-byte parameter 8. Changing a
			// width shifts every field after it.
			addInf = StringTools.pad(testCase.getParentObject().getName(), 10)
					+ StringTools.pad(testCase.getParentObject().getObjectType(), 10)
					+ StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10)
					+ StringTools.pad(proc.getReturnableValue(), 1) + StringTools.pad(proc.getName(), 79);

			// Packed decimal with 9 digits and no decimals. Identifiers must fit in 9 digits,
			// otherwise the conversion fails and the method reports error type 2.
			AS400PackedDecimal repositoryIdType = new AS400PackedDecimal(9, 0);
			byte[] repositoryID = repositoryIdType.toBytes(testCase.getParentRepository().getIdentifier());
			AS400PackedDecimal testIdType = new AS400PackedDecimal(9, 0);
			byte[] testID = testIdType.toBytes(testCase.getIdentifier());

			AS400Text parmExeMode = new AS400Text(1);
			byte[] paramExeModeBytes = parmExeMode.toBytes(exeMode);

			AS400Text parmexpResult = new AS400Text(1);
			byte[] parmexpResult_bytes = parmexpResult.toBytes(FC);

			String suRu = "R";
			if (testCase.isSetForFailCase()) {
				suRu = "S";
			}

			AS400Text parmSuRu = new AS400Text(1);
			byte[] paramSuRu_bytes = parmSuRu.toBytes(suRu);

			String sWCov = "";
			if (testCase.getParentRepository().isCodeCovIFSPathExist()) {
				sWCov = "Y";
			}

			// D when the test case has variables and none of them is mocked
			if (testCase.getVariables().count() > 0 && testCase.isMockVariableExist() == false) {
				sWCov = "D";
			}

			AS400Text parmSWCov = new AS400Text(1);
			byte[] parmSWCov_bytes = parmSWCov.toBytes(sWCov);

			// Only the input record and the buffer are encoded with the connection's CCSID when
			// one is set, or else the connector's own. The one-byte flags and parameter 8 use the
			// AS400Text default.
			int appliCCSID = 0;

			if (ArcadConnection.getConnectionCssid() != null) {
				appliCCSID = Integer.parseInt(ArcadConnection.getConnectionCssid().getCcsid().getCode());
			} else {
				appliCCSID = getConnection().getCcsid();
			}

			AS400Text parmInputrecord = new AS400Text(32766, appliCCSID);

			byte[] paramInputrecord_bytes = parmInputrecord.toBytes(inputString);

			AS400Text parmerror = new AS400Text(500);
			byte[] paramerror_bytes = parmerror.toBytes(addInf);

			AS400Text parmBuffer = new AS400Text(32766, appliCCSID);

			byte[] paramBuffer_bytes = parmBuffer.toBytes(testCase.getBaseResult().getRawOutputString());

			// All nine parameters are INOUT BINARY and must stay in the procedure's order. Only
			// parameters 8 and 9 are read back after the call.
			callStmt.setBytes(1, repositoryID);
			callStmt.registerOutParameter(1, Types.BINARY);
			callStmt.setBytes(2, testID);
			callStmt.registerOutParameter(2, Types.BINARY);
			callStmt.setBytes(3, paramExeModeBytes);
			callStmt.registerOutParameter(3, Types.BINARY);
			callStmt.setBytes(4, parmexpResult_bytes);
			callStmt.registerOutParameter(4, Types.BINARY);
			callStmt.setBytes(5, paramSuRu_bytes);
			callStmt.registerOutParameter(5, Types.BINARY);
			callStmt.setBytes(6, parmSWCov_bytes);
			callStmt.registerOutParameter(6, Types.BINARY);
			callStmt.setBytes(7, paramInputrecord_bytes);
			callStmt.registerOutParameter(7, Types.BINARY);
			callStmt.setBytes(8, paramerror_bytes);
			callStmt.registerOutParameter(8, Types.BINARY);
			callStmt.setBytes(9, paramBuffer_bytes);
			callStmt.registerOutParameter(9, Types.BINARY);

			callStmt.execute();

			// Parameter 8 carries the fixed-width information on the way in. What it holds after
			// the call becomes the error message.
			AS400Text parmErr = new AS400Text(500);
			byte[] error = callStmt.getBytes(8);
			String errorMessage = (String) parmErr.toObject(error).toString().trim();
			result.setErrorMessage(errorMessage);

			AS400Text parmRet = new AS400Text(32766);
			byte[] buffer = callStmt.getBytes(9);
			String returnedMessage = (String) parmRet.toObject(buffer).toString().trim();
			result.setReturnedMessage(returnedMessage);

			result.setExecutionStatus(true);
		} catch (Exception e) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
		} finally {
			closeSqlObjects(select);
			closeSqlObjects(callStmt);
		}
		return result;
	}

	/**
	 * Read the result variable for an expected result test case.
	 * 
	 * @param testCase the Test case object to fill
	 * @return Boolean value if the file was loaded successfully or not.
	 */
	public boolean testCaseLoadTraceVariableValues(IUnitTestCase testCase) {
		Connection ctn = this.getParent().getConnection().getConnection();
		Statement select = null;
		ResultSet rs = null;

		if (ctn == null)
			return false;

		try {
			// QTEMP is private to the job, so this file must have been filled earlier on this same
			// connection.
			String SQL = "SELECT * FROM QTEMP.AARIWRKF16 FOR READ ONLY OPTIMIZE FOR ALL ROWS";

			select = ctn.createStatement();
			rs = select.executeQuery(SQL);

			// The extracted variables are cleared before reading. A failure while reading leaves
			// the list partly filled, and zero rows still return true.
			testCase.getExtractedVariables().clear();
			while (rs.next()) {
				IUnitVariable var = new IUnitVariable(testCase.getParentProcedure());
				var.setName(rs.getString("MKV_CVARNM").trim());
				var.setDataType(rs.getString("MKV_CDTATP").trim());
				var.setVariableValue(rs.getString("MKV_CVALUE").trim());
				var.setStmtNumber(rs.getInt("MKV_ISTMNO"));
				var.setVariableType(rs.getString("MKV_CINOUT").trim());
				var.setReturnedAttribute(rs.getString("MKV_CATTR").trim());
				var.setLabelName(rs.getString("MKV_CVARLB").trim());
				testCase.getExtractedVariables().add(var);
			}
			return true;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Runs the repository operation Z and, when the test case has no mock
	 * procedure yet, loads the compile commands of the procedure.
	 * 
	 * @param partnerE the Procedure object to fill.
	 * @return RepositoryResult object.
	 */

	public RepositoryResult testCaseLoadMockProcedure(IUnitProcedureDependency partnerE) {
		RepositoryResult result = new RepositoryResult(false);

		Connection ctn = this.getParent().getConnection().getConnection();
		Statement select = null;
		ResultSet rs = null;
		// Without a connection the initial result is returned, which is not marked as executed.
		if (ctn == null)
			return result;

		try {
			Repository repo = partnerE.getTestCase().getParentRepository();

			// Operation Z runs first in every case. When it fails, its result is returned
			// unchanged.
			result = executeRepositoryOperationAsSQL(repo, "Z");
			if (result.succeeded() == true) {

				if (partnerE.getTestCase().isMockProcExist() == true) {
					return result;
				} else {
					String SQL = "SELECT * FROM QTEMP.AARIWRKCMP FOR READ ONLY OPTIMIZE FOR ALL ROWS";

					select = ctn.createStatement();
					rs = select.executeQuery(SQL);

					// Commands are keyed by SEQUENCE, so a repeated sequence replaces the earlier
					// command. The map is not cleared before this.
					while (rs.next()) {
						int seq = rs.getInt("SEQUENCE");
						String command = rs.getString("CMD");
						partnerE.getCompileCommands().put(seq, command);
					}
				}

			} else {
				return result;
			}

			return result;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(err.getMessage());
			return result;

		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Upload the mocked procedures of a given Testcase into QTEMP.AARIWRKF17.
	 * 
	 * @param testCase Test case
	 */

	public void testCaseUploadMockedProcData(IUnitTestCase testCase) {
		Connection ctn = this.getParent().getConnection().getConnection();
		PreparedStatement insert = null;

		if (ctn == null)
			return;
		try {
			// When the work file is missing from QTEMP, it is created as a duplicate of AARIMPCF1
			// found through the library list.
			if (objectExists("AARIWRKF17") == false) {
				String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARIMPCF1", "*FILE", "*LIBL", "QTEMP",
						"AARIWRKF17");
				executeCommandInSQL(crtDupObjcommand4);
			}
			// always clear first the AARIWRKF17 table
			clearQTEMPTableRecords("AARIWRKF17");

			insert = ctn.prepareStatement("INSERT INTO QTEMP.AARIWRKF17 (MPC_CPRCNM, MPC_IPCRRN) VALUES (?, ?)");
			// Write the mocked procedures in AARIWRKF17
			for (Object obj1 : testCase.getProcedureDependencies().getList()) {
				IUnitProcedureDependency mockProc = (IUnitProcedureDependency) obj1;

				// Only mocked dependencies are written. With none, an empty batch is executed and
				// the file stays empty.
				if (mockProc.isMocked()) {
					insert.setString(1, String.valueOf(mockProc.getProcedureName()));
					insert.setString(2, String.valueOf(mockProc.getProcedureRrnSeq()));
					insert.addBatch();
				}
			}
			insert.executeBatch();

		} catch (Exception err) {
			// Errors are only logged, so callers cannot tell whether the upload happened.
			MessageManager.addException(err, 4);
		} finally {
			closeSqlObjects(insert);
		}
	}

	/**
	 * Create a new Testsuite.
	 * 
	 * @param tstSte Testsuite object
	 * @return Boolean value of success
	 */
	public boolean testSuiteCreate(IUnitTestSuite tstSte) {
		if (!IsConnected()) {
			return false;
		}
		Statement stmt = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			StringBuilder str = new StringBuilder();
			// This fills the %4$s slot with values for the twelve technical columns after
			// UTS_CTSD, and they must follow the column order. The name goes into %3$s, and a null
			// name is formatted as the text null.
			addTechnicalFieldToQuery(str);
			// Insert Test Suite
			String query = "INSERT INTO AARIUTSF1 " + "(UTS_IREPID, " + "UTS_ITSID, " + "UTS_CTSD, "
					+ "UTS_TCRTT, " + "UTS_JCRTUS, " + "UTS_JCRTPG, " + "UTS_JCJNAM, " + "UTS_JCJUSR, "
					+ "UTS_JCJNBR, " + "UTS_TUPDT, " + "UTS_JUPDUS, " + "UTS_JUPDPG, " + "UTS_JUJNAM, " + "UTS_JUJUSR, "
					+ "UTS_JUJNBR)" + " VALUES" + "(%1$d, " + "%2$d, " + "'%3$s', " + "%4$s)";
			// Quotes in the name are doubled so that they stay inside the SQL literal
			String name = tstSte.getName() == null ? null : tstSte.getName().replace("'", "''");
			query = String.format(query, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()),
					name, str.toString());
			return executeArcadSql(query);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(stmt);
		}
	}

	/**
	 * Update a testsuite.
	 * 
	 * @param tstSte Testsuite object
	 * @return Boolean of success.
	 */

	public boolean testSuiteUpdate(IUnitTestSuite tstSte) {
		if (!IsConnected()) {
			return false;
		}
		Statement stmt = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			StringBuilder str = new StringBuilder();
			addTechnicalFieldToQuery(str);
			// Update Test Suite
			String query = "UPDATE AARIUTSF1 SET UTS_CTSD = '%3$s',  %4$s"
					+ "WHERE UTS_IREPID = %1$d AND      UTS_ITSID  = %2$d ";
			// Quotes in the name are doubled so that they stay inside the SQL literal
			String name = tstSte.getName() == null ? null : tstSte.getName().replace("'", "''");
			// %4$s receives the SET fragment for the UTS technical columns, and the quoted name
			// goes into %3$s.
			query = String.format(query, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()),
					name, updateTechnicalField("UTS"));

			return executeArcadSql(query);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(stmt);
		}
	}

	/**
	 * Loads a testsuite.
	 * 
	 * @param tstSte Testsuite object
	 * @return Boolean of success
	 */
	public boolean testSuiteRead(IUnitTestSuite tstSte) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			String SQL = "SELECT UTS_CTSD   FROM AARIUTSF1  WHERE UTS_IREPID = %1$d    AND UTS_ITSID= %2$d FOR READ ONLY OPTIMIZE FOR ALL ROWS ";
			SQL = String.format(SQL, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()));
			rs = select.executeQuery(SQL);
			// If no row matches, the name is left unchanged and the method still returns true.
			if (rs.next()) {
				tstSte.setName(nullString(rs.getString("UTS_CTSD")));
			}
			return result;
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
	 * Gets last result ID.
	 * 
	 * @param tstSte Testsuite.
	 * @return Boolean of success.
	 */

	public boolean testSuiteGetResultID(IUnitTestSuite tstSte) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			String SQL = "SELECT MAX(UTR_ITRID) AS UTR_ITRID FROM AARIUTRF1 WHERE UTR_IREPID =  %1$d AND UTR_ITSID = %2$d ";

			SQL = String.format(SQL, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()));
			rs = select.executeQuery(SQL);

			if (rs.next()) {
				// MAX always returns one row. When the suite has no results the value is SQL NULL,
				// getInt gives 0, and this stores -1.
				tstSte.setResultId((rs.getInt("UTR_ITRID") > 0) ? rs.getInt("UTR_ITRID") : -1);
			}
			return result;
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
	 * Loads Testsuite Testcases.
	 * 
	 * @param tstSte Testsuite Object.
	 * @return boolean of success.
	 */

	public boolean testSuiteLoadTestCases(IUnitTestSuite tstSte) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			String SQL = "";
			// A result id of -1 means no stored result, as set by testSuiteGetResultID. In that
			// case each test case is joined to its own latest result in this suite and the rows
			// are ordered by suite sequence. Otherwise only rows of that one result are kept,
			// because the condition on RB in WHERE drops test cases without such a row.
			if (tstSte.getResultId() == -1)

			{
				SQL = "SELECT USA_ITCID, USA_NSEQ, UTC_CTCD , UTC_JOBJ, UTC_JLIB,UTC_CTYPE, UTC_CPRCNM, UTC_IBTID, "
						+ "(select UTR_TCRTT from AARIUTRF1 WHERE UTR_IREPID= %1$d AND UTR_ITCID=USA_ITCID AND UTR_CPF='B')  AS BASEDATE, UTC_ILTID, "
						+ "RL.UTR_TUPDT AS LASTDATE, " + "RL.UTR_CPF AS LASTEXC "
						+ "FROM AARIUSAF1 LEFT OUTER JOIN AARIUTCF1 ON " + "UTC_IREPID = USA_IREPID "
						+ "AND UTC_ITCID = USA_ITCID " + "LEFT OUTER JOIN AARIUTRF1 AS RL ON " + "UTC_IREPID= RL.UTR_IREPID "
						+ "                               AND UTC_ITCID = RL.UTR_ITCID "
						+ "                               AND RL.UTR_ITRID = (select max(UTR_ITRID) from AARIUTRF1 where UTR_IREPID =  %1$d and  UTR_ITCID = USA_ITCID and UTR_ITSID = %2$d) "
						+ "                                 AND RL.UTR_ITSID = USA_ITSID " + " WHERE USA_IREPID = %1$d "
						+ "   AND USA_ITSID= %2$d ORDER BY USA_NSEQ  FOR READ ONLY OPTIMIZE FOR ALL ROWS ";

			} else {
				SQL = "SELECT USA_ITCID, USA_NSEQ, UTC_CTCD , UTC_JOBJ, UTC_JLIB,UTC_CTYPE, UTC_CPRCNM, UTC_IBTID, "
						+ " (select UTR_TCRTT from AARIUTRF1 WHERE UTR_IREPID= %1$d AND UTR_ITCID=USA_ITCID AND UTR_CPF='B')  AS BASEDATE,"
						+ " UTC_ILTID, " + "RB.UTR_TUPDT AS LASTDATE, " + "RB.UTR_CPF AS LASTEXC "
						+ "FROM AARIUSAF1 LEFT OUTER JOIN AARIUTCF1 ON " + "UTC_IREPID=USA_IREPID "
						+ "AND UTC_ITCID=USA_ITCID " + "LEFT OUTER JOIN AARIUTRF1 AS RB ON "
						+ "UTC_IREPID= RB.UTR_IREPID " + "AND UTC_ITCID = RB.UTR_ITCID " + "  AND RB.UTR_ITSID = USA_ITSID "
						+ "WHERE USA_IREPID = %1$d " + " AND USA_ITSID= %2$d " + " AND RB.UTR_ITRID= %3$d "
						+ "ORDER BY UTC_ITCID  FOR READ ONLY OPTIMIZE FOR ALL ROWS ";
			}

			// The third argument is used only by the second query, as %3$d. The first query
			// ignores it.
			SQL = String.format(SQL, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()),
					Integer.valueOf(tstSte.getResultId()));
			rs = select.executeQuery(SQL);

			boolean isSuccessfull = true;

			while (rs.next()) {
				IUnitTestCase tst = new IUnitTestCase(tstSte.getParentRepository());
				tst.setIdentifier(rs.getInt("USA_ITCID"));
				tst.setName(nullString(rs.getString("UTC_CTCD")));
				tst.setTestSuiteOrder(rs.getInt("USA_NSEQ"));
				tst.getParentObject().setName(rs.getString("UTC_JOBJ"));
				tst.getParentObject().setObjectType(rs.getString("UTC_CTYPE"));
				tst.getParentObject().setObjectLibrary(rs.getString("UTC_JLIB"));
				tst.getParentProcedure().setName(rs.getString("UTC_CPRCNM"));
				tst.getBaseResult().setIdentifier(rs.getInt("UTC_IBTID"));
				tst.getBaseResult().setExecutionDate(rs.getTimestamp("BASEDATE"));
				tst.getLastResult().setIdentifier(rs.getInt("UTC_ILTID"));
				tst.getLastResult().setExecutionDate(rs.getTimestamp("LASTDATE"));
				// Only the code P counts as passed. Once one test case has not passed, the suite
				// stays unsuccessful. With no rows the suite's flag is left as it was.
				tst.getLastResult().setSuccessfull(nullString(rs.getString("LASTEXC")).equals("P"));
				if (isSuccessfull) {
					isSuccessfull = tst.getLastResult().isSuccessfull();
				}
				// Test cases are appended, so calling this twice on the same suite adds them
				// twice.
				tstSte.getTestCases().add(tst);
				tstSte.setSuccessfull(isSuccessfull);
			}
			return result;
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
	 * Loads Testsuite executions.
	 * 
	 * @param tstSte Testsuite object
	 * @return boolean if valid.
	 */

	public boolean testSuiteLoadExecutions(IUnitTestSuite tstSte) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			String SQL = "SELECT UTR_TUPDT, UTR_CPF,UTR_ITCID,UTR_ITRID FROM AARIUTRF1 WHERE UTR_IREPID = %1$d    AND UTR_ITSID = %2$d ORDER BY UTR_ITRID DESC  FOR READ ONLY OPTIMIZE FOR ALL ROWS ";
			SQL = String.format(SQL, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()));

			rs = select.executeQuery(SQL);
			IUnitTestSuite sute;

			IUnitTestSuites exes = new IUnitTestSuites(tstSte.getParentRepository());
			LinkedHashMap<Integer, IUnitTestSuite> suites = new LinkedHashMap<>();
			while (rs.next()) {
				sute = null;

				// Rows arrive newest result id first, and the LinkedHashMap keeps that insertion
				// order, so the executions list is newest first. Each row is one test case of that
				// run. For example, rows P, F, P under result 7 give a test count of 3, a fail
				// count of 1 and a run that is not successful.
				if (suites.get(Integer.valueOf(rs.getInt("UTR_ITRID"))) == null)

				{
					sute = new IUnitTestSuite(tstSte.getParentRepository());
					sute.setIdentifier(tstSte.getIdentifier());
					sute.setExecutionDate(rs.getTimestamp("UTR_TUPDT"));
					sute.setSuccessfull(nullString(rs.getString("UTR_CPF")).equals("P"));
					sute.setResultId(rs.getInt("UTR_ITRID"));
					sute.setTestCount(1);
					sute.setFailCount(nullString(rs.getString("UTR_CPF")).equals("P") ? 0 : 1);
					suites.put(Integer.valueOf(rs.getInt("UTR_ITRID")), sute);
				} else {
					sute = (IUnitTestSuite) suites.get(Integer.valueOf(rs.getInt("UTR_ITRID")));
					sute.setIdentifier(tstSte.getIdentifier());
					// Because this is overwritten on every row of the group, the run keeps the
					// update time of its last row in this ordering.
					sute.setExecutionDate(rs.getTimestamp("UTR_TUPDT"));
					sute.setSuccessfull((nullString(rs.getString("UTR_CPF")).equals("P") &&
							sute.isSuccessfull()));
					sute.setResultId(rs.getInt("UTR_ITRID"));
					sute.setTestCount(sute.getTestCount() + 1);
					sute.setFailCount(nullString(rs.getString("UTR_CPF")).equals("P") ? sute.getFailCount()
							: (sute.getFailCount() + 1));
					suites.put(Integer.valueOf(rs.getInt("UTR_ITRID")), sute);
				}

			}

			for (IUnitTestSuite item : suites.values()) {
				exes.add(item);

			}
			tstSte.setExecutions(exes);
			return result;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}

}
