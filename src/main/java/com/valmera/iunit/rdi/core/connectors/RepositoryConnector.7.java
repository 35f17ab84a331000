package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.iunit.rdi.core.model.IUnitProcedure;
import com.valmera.iunit.rdi.core.model.IUnitResult;
import com.valmera.iunit.rdi.core.model.IUnitStep;
import com.valmera.iunit.rdi.core.model.IUnitSteps;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.IUnitTestSuite;
import com.valmera.iunit.rdi.core.model.IUnitVariable;
import com.valmera.iunit.rdi.core.model.IUnitVariables;
import com.valmera.iunit.rdi.core.model.Repository;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connector that reads and writes test case data in the AARI* files and calls the test program.
 * Every public operation first checks the connection and reports failure through its return value
 * instead of throwing.
 */
public class RepositoryConnector extends ArcadConnector {

	// ===============================================================================================
	// public methods
	// ===============================================================================================
	public boolean testCaseDeleteParameters(IUnitTestCase testCase) {
		// Deletes every AARIUTPF1 row for this repository and test case pair; true unless an
		// SQLException is raised.
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			String sql = String.format("DELETE FROM AARIUTPF1  WHERE UTP_IREPID = %1$d    AND UTP_ITCID= %2$d",
					repository.getIdentifier(),
					testCase.getIdentifier());
			executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return(result);
	}

	/**
	 * Stores before steps with code 'B' and after steps with code 'A'. The sequence is the
	 * zero-based list index, so reloading by PRQ_ICSEQ gives back the same order.
	 */
	public boolean testCaseSavePrerequisites(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement insert = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			insert = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			//Add all the before steps
			for (int i = 0; i < testCase.getBeforeSteps().count(); i++) {
				IUnitStep step = testCase.getBeforeSteps().get(i);
				// Single quotes in the command are doubled so the text stays inside the SQL string
				// literal, e.g. it's becomes 'it''s'.
				String sql = String.format("INSERT INTO AARIPRQF1 (PRQ_IREPID, PRQ_ITCID, PRQ_CSTEP, PRQ_ICSEQ, PRQ_UCMD) VALUES(%1$d, %2$d, '%3$s', %4$d, '%5$s')",
						repository.getIdentifier(), // Repository id
						testCase.getIdentifier(), // Test case id
						"B",// Before command
						i,// Step sequence
						step.getName().replace("'", "''")// Prereq command
						);
				executeArcadSql(sql);
			}
			//Add all the after steps
			for (int i = 0; i < testCase.getAfterSteps().count(); i++) {
				IUnitStep step = testCase.getAfterSteps().get(i);
				String sql = String.format("INSERT INTO AARIPRQF1 (PRQ_IREPID, PRQ_ITCID, PRQ_CSTEP, PRQ_ICSEQ, PRQ_UCMD) VALUES(%1$d, %2$d, '%3$s', %4$d, '%5$s')",
						repository.getIdentifier(), // Repository id
						testCase.getIdentifier(), // Test case id
						"A",// After command
						i,// Step sequence
						step.getName().replace("'", "''")// Prereq command
						);
				executeArcadSql(sql);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(insert);
		}
		return(result);
	}

	/**
	 * Removes both the 'B' and the 'A' rows for the test case, since the step code is not in the
	 * filter.
	 */
	public boolean testCaseDeletePrerequisites(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			String sql = String.format("DELETE FROM AARIPRQF1  WHERE PRQ_IREPID = %1$d    AND PRQ_ITCID= %2$d",
					repository.getIdentifier(),
					testCase.getIdentifier());
			executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return(result);
	}

	/**
	 * The target list is cleared before the connection check, so it is empty whenever this returns
	 * false for lack of a connection.
	 */
	private boolean testCaseLoadPrerequisites(IUnitTestCase testCase, IUnitSteps steps, String stepPosition) {
		steps.clear();
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			// Rows are read in PRQ_ICSEQ order, which matches the index order used when saving.
			String sql = String.format("SELECT PRQ_ICSEQ, PRQ_UCMD  FROM AARIPRQF1  WHERE PRQ_IREPID = %1$d    AND PRQ_ITCID= %2$d   AND PRQ_CSTEP= '%3$s' ORDER BY PRQ_ICSEQ FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					testCase.getIdentifier(),
					stepPosition);
			rs = select.executeQuery(sql);
			while (rs.next()) {
				IUnitStep step = new IUnitStep();
				step.setName(nullString(rs.getString("PRQ_UCMD")));
				step.setOrder(rs.getInt("PRQ_ICSEQ"));
				steps.add(step);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(result);
	}

	/**
	 * Runs repository operation "N" to fill QTEMP.AARIWRKF15, then turns each work row into an
	 * extracted variable of the test case.
	 */
	public RepositoryResult testCaseLoadVariables(IUnitTestCase testCase) {
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected()) {
			result.setErrorMessage("Connection error");
		}
		Connection ctn = getParent().getConnection().getConnection();
		// The work file is emptied first so rows from an earlier call are not read back with this
		// one.
		clearQTEMPTableRecords("AARIWRKF15");
		String descOrginal = testCase.getParentRepository().getDescription();
		// Builds a 30-character block of name, type and library, each padded to 10, e.g. "PGM1"
		// becomes "PGM1" followed by six blanks.
		String additionalObjectInformation = StringTools.pad(testCase.getParentObject().getName(), 10)
				+ StringTools.pad(testCase.getParentObject().getObjectType(), 10)
				+ StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10);
		// The repository description carries the object block only for the operation call and is
		// put back right after it.
		testCase.getParentRepository().setDescription(additionalObjectInformation);
		result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), "N");
		testCase.getParentRepository().setDescription(descOrginal);
		if (result.succeeded()) {
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT *  ");
				sql.append("FROM QTEMP.AARIWRKF15 ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS ");
				rs = select.executeQuery(sql.toString());
				IUnitVariables extractedVariables = testCase.getExtractedVariables();
				while (rs.next()) {
					IUnitVariable variable = new IUnitVariable(testCase.getParentProcedure());
						String varName =  rs.getString("PGV_CVARNM").trim();
						variable.setName(varName);
						variable.setDataType(rs.getString("PGV_CDTYP"));
						variable.setVarLength(rs.getInt("PGV_NLEN"));
						variable.setDecimalNumber(rs.getInt("PGV_NDEC"));
						extractedVariables.add(variable);
						// The lookup name drops every parenthesised part and is upper-cased, e.g.
						// "arr(10)" becomes "ARR".
						extractedVariables.getVarNameList().add(varName.replaceAll("\\([^)]*\\)", "").toUpperCase());
				}
				// Called once after all variables are added, so the name array reflects the whole
				// list.
				extractedVariables.initVariableNameArray();
			} catch (SQLException e) {
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(e.getMessage());
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return result;
	}

	/**
	 * After steps are loaded only when the before steps loaded; otherwise the after list is left
	 * as it was.
	 */
	public boolean testCaseLoadPrerequisites(IUnitTestCase testCase) {
		if (testCaseLoadPrerequisites(testCase, testCase.getBeforeSteps(), "B")) {
			return(testCaseLoadPrerequisites(testCase, testCase.getAfterSteps(), "A"));
		}
		return(false);
	}

	public boolean testCaseLoadResults(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			// CPF 'B' marks the base result and is excluded here; it is loaded by
			// testCaseLoadBaseResult.
			String sql = String.format("SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT,UTR_ITSID FROM AARIUTRF1 "
					+ "WHERE UTR_IREPID = %1$d "
					+ "AND UTR_ITCID= %2$d "
					+ "AND UTR_CPF<>'B' "
					+ "FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					testCase.getIdentifier());
			rs = select.executeQuery(sql);
			while (rs.next()) {
				IUnitResult executionResult = new IUnitResult(testCase);
				int id = rs.getInt("UTR_ITRID");
				executionResult.setIdentifier(id);
				executionResult.setExecutionHour(rs.getInt("UTR_NHH"));
				executionResult.setExecutionMinute(rs.getInt("UTR_NMM"));
				executionResult.setExecutionSecond(rs.getInt("UTR_NSS"));
				executionResult.setExecutionMillisecond(rs.getInt("UTR_NMS"));
				// Only 'P', in either case, counts as passed; any other code is a failure.
				executionResult.setSuccessfull(rs.getString("UTR_CPF").equalsIgnoreCase("P"));
				executionResult.setRawInputString(rs.getString("UTR_CINPV"));
				executionResult.setRawOutputString(rs.getString("UTR_COUTV"));
				executionResult.setExecutionDate(rs.getTimestamp("UTR_TCRTT"));
				executionResult.setSuiteId(rs.getInt("UTR_ITSID"));
				testCase.getExecutionResults().add(executionResult);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(result);
	}

	public boolean testCaseLoadExtResults(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			// Keeps only the rows with the highest result id for the test case. The subquery also
			// counts base rows, so when the newest row is the base result, nothing is returned.
			String sql = String.format("SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT,UTR_ITSID  FROM AARIUTRF1 "
					+ "WHERE UTR_IREPID = %1$d "
					+ "AND UTR_ITCID= %2$d "
					+ "AND UTR_CPF<>'B' "
					+ "AND UTR_ITRID = (SELECT MAX(UTR_ITRID) FROM AARIUTRF1 WHERE UTR_IREPID = %1$d AND UTR_ITCID= %2$d) "
					+ "FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					testCase.getIdentifier());
			rs = select.executeQuery(sql);
			while (rs.next()) {
				IUnitResult executionResult = new IUnitResult(testCase);
				int id = rs.getInt("UTR_ITRID");
				executionResult.setIdentifier(id);
				executionResult.setExecutionHour(rs.getInt("UTR_NHH"));
				executionResult.setExecutionMinute(rs.getInt("UTR_NMM"));
				executionResult.setExecutionSecond(rs.getInt("UTR_NSS"));
				executionResult.setExecutionMillisecond(rs.getInt("UTR_NMS"));
				executionResult.setSuccessfull(rs.getString("UTR_CPF").equalsIgnoreCase("P"));
				executionResult.setRawInputString(rs.getString("UTR_CINPV"));
				executionResult.setRawOutputString(rs.getString("UTR_COUTV"));
				executionResult.setExecutionDate(rs.getTimestamp("UTR_TCRTT"));
				executionResult.setSuiteId(rs.getInt("UTR_ITSID"));
				// The test case's last result takes the pass flag of the row just read.
				testCase.getLastResult().setSuccessfull(rs.getString("UTR_CPF").equalsIgnoreCase("P"));
				testCase.getExecutionResults().add(executionResult);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(result);
	}	

	public boolean testCaseLoadBaseResult(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			String sql = String.format("SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT FROM AARIUTRF1 WHERE UTR_IREPID = %1$d AND UTR_ITCID = %2$d AND UTR_CPF = 'B' FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					testCase.getIdentifier());
			rs = select.executeQuery(sql);
			while (rs.next()) {
				IUnitResult executionResult = new IUnitResult(testCase);
				int id = rs.getInt("UTR_ITRID");
				executionResult.setIdentifier(id);
				executionResult.setExecutionHour(rs.getInt("UTR_NHH"));
				executionResult.setExecutionMinute(rs.getInt("UTR_NMM"));
				executionResult.setExecutionSecond(rs.getInt("UTR_NSS"));
				executionResult.setExecutionMillisecond(rs.getInt("UTR_NMS"));
				executionResult.setSuccessfull(rs.getString("UTR_CPF").equalsIgnoreCase("P"));
				executionResult.setRawInputString(rs.getString("UTR_CINPV"));
				executionResult.setRawOutputString(rs.getString("UTR_COUTV"));
				executionResult.setExecutionDate(rs.getTimestamp("UTR_TCRTT"));
				testCase.getExecutionResults().add(executionResult);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(result);
	}

	/**
	 * Returns the next sequence for a suite member, or -1 when not connected or on an SQL error.
	 */
	public int testCaseGetLastOrder(IUnitTestSuite testSuite) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected()) {
			return(-1);
		}
		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql.append("SELECT MAX(USA_NSEQ) as MAXSEQ FROM AARIUSAF1 ");
			sql.append("WHERE ");
			sql.append("     USA_IREPID = ").append(testSuite.getParentRepository().getIdentifier());
			sql.append(" AND  USA_ITSID = ").append(testSuite.getIdentifier());
			rs = select.executeQuery(sql.toString());
			if (rs.next()) {
				// MAX over no rows is SQL NULL and getInt gives 0 for it, so an empty suite starts
				// at 1.
				int max = rs.getInt("MAXSEQ");
				return(max + 1);
			}
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			return(-1);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(-1);
	}

	public boolean testCaseAddToTestSuite(IUnitTestCase testCase, IUnitTestSuite testSuite, int order) {
		if (!IsConnected()) {
			return(false);
		}
		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			StringBuilder technicalFields = new StringBuilder();
			addTechnicalFieldToQuery(technicalFields);
			// The fifth placeholder must expand to twelve comma-separated values in the order of
			// the audit columns after USA_NSEQ.
			String sql = String.format("INSERT INTO AARIUSAF1 "
					+ "(USA_IREPID, USA_ITSID, USA_ITCID, USA_NSEQ, USA_TCRTT, USA_JCRTUS, USA_JCRTPG, USA_JCJNAM, USA_JCJUSR, USA_JCJNBR, USA_TUPDT, USA_JUPDUS, USA_JUPDPG, USA_JUJNAM, USA_JUJUSR, USA_JUJNBR) "
					+ "VALUES(%1$d, %2$d, %3$s, %4$s, %5$s)",
					repository.getIdentifier(),
					testSuite.getIdentifier(),
					testCase.getIdentifier(),
					order,
					technicalFields.toString());
			return(executeArcadSql(sql));
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(stmt);
		}
		return(false);
	}

	/**
	 * Next suite id is the repository's highest UTS_ITSID plus one, so the first suite gets 1; -1
	 * when not connected or on error.
	 */
	public int testSuiteGetNewIdentifier(Repository repository) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected()) {
			return(-1);
		}
		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql.append(new StringBuilder("SELECT MAX(UTS_ITSID) as MAXSUITEID ").append("FROM AARIUTSF1 where UTS_IREPID = ").append(repository.getIdentifier()).toString());
			rs = select.executeQuery(sql.toString());
			if (rs.next()) {
				int max = rs.getInt("MAXSUITEID");
				return(max + 1);
			}
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			return(-1);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(-1);
	}

	/**
	 * Calls program AARI090C1 found through the library list. Error type 1 means no connection and
	 * 2 means an exception was caught.
	 */
	public RepositoryResult testCaseExecute (IUnitTestCase testCase, String mode) {
		RepositoryResult result = new RepositoryResult(true);
		AS400 iSeries = this.getConnection();
		if (!iSeries.isConnected()) {
			result.setErrorType(1);
			return(result);
		}

		try {

			IUnitProcedure procedure = testCase.getParentProcedure();

			//Repository id
			AS400PackedDecimal repositoryId = new AS400PackedDecimal(9, 0);
			byte[] repositoryIdValue = repositoryId.toBytes(testCase.getParentRepository().getIdentifier());

			//TestCase id
			AS400PackedDecimal testCaseId = new AS400PackedDecimal(9, 0);
			byte[] testCaseIdValue = testCaseId.toBytes(testCase.getIdentifier());

			//Call type
			AS400Text callType = new AS400Text(2);
			byte[] callTypeValue = callType.toBytes(mode);

			//Expected result mode
			AS400Text expResult = new AS400Text(2);
			byte[] expResultValue = expResult.toBytes(testCase.getExpResultMode());

			//Run mode: S when the test case is set for fail case, R otherwise
			AS400Text saveRun = new AS400Text(2);
			byte[] saveRunValue = saveRun.toBytes(testCase.isSetForFailCase() ? "S" : "R");

			//Code coverage information
			AS400Text codeCoverage = new AS400Text(2);
			//Pass P or nothing if the code coverage information path exist or not
			byte[] codeCoverageValue = codeCoverage.toBytes(testCase.getParentRepository().isCodeCovIFSPathExist() ? "P" : "");

			//Input parameter values, prefixed with "0000"
			String inputParam = UnicodeConverter.convertToCCSID37(procedure.formatInputParameterValues().trim());
			// The value is "0000" followed by the formatted inputs in a 32766-character field;
			// longer input is truncated.
			AS400Text inputParameter = new AS400Text(32766);
			byte[] inputParameterValue = inputParameter.toBytes("0000" + inputParam);

			//Call error parameter
			AS400Text errorMessage = new AS400Text(500);
			byte[] errorMessageValue = errorMessage.toBytes("");

			//Output parameter values, prefixed with "0000"
			String outputParam = UnicodeConverter.convertToCCSID37(procedure.formatOutputParameterValues().trim());
			AS400Text outputParameter = new AS400Text(32766);
			byte[] outputParameterValue = outputParameter.toBytes("0000" + outputParam);

			// Build the parameter list
			ProgramParameter[] parameters = new ProgramParameter[9];
			parameters[0] = new ProgramParameter(repositoryIdValue);
			parameters[1] = new ProgramParameter(testCaseIdValue);
			parameters[2] = new ProgramParameter(callTypeValue);
			parameters[3] = new ProgramParameter(expResultValue);
			parameters[4] = new ProgramParameter(saveRunValue);
			parameters[5] = new ProgramParameter(codeCoverageValue);
			// Input and output parameter whose returned length equals the length sent.
			parameters[6] = new ProgramParameter(inputParameterValue, inputParameterValue.length);
			// Output-only parameters of 500 and 32766 bytes; what comes back is read from them
			// after the call.
			parameters[7] = new ProgramParameter(errorMessageValue, 500);
			parameters[8] = new ProgramParameter(outputParameterValue, 32766);

			String programPath = QSYSObjectPathName.toPath("*LIBL", "AARI090C1", "PGM");
			ProgramCall programCall = new ProgramCall(iSeries, programPath, parameters);

			// When run() returns false, no status is set here and the result keeps its initial
			// success flag.
			if (programCall.run()) {
				//the program ends
				if (parameters[7].getOutputData() != null) {
					AS400Text errorText = new AS400Text(500);
					byte[] as400error = parameters[7].getOutputData();
					String error = errorText.toObject(as400error).toString().trim();
					if (!error.equals("")) {
						result.setExecutionStatus(false);
						result.setErrorMessage(error);
					}
				} else {
					byte[] as400output = parameters[8].getOutputData();
					AS400Text outputText = new AS400Text(32766);

					String outputString = outputText.toObject(as400output).toString();
					testCase.getParentProcedure().assignOutParameterValues(outputString);
					result.setExecutionStatus(true);
				}
			}
		} catch (Exception ex) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(ex.getMessage());
		}
		return(result);
	}

	public RepositoryResult testCaseGenTestResult(IUnitTestCase testCase, String expectedMode) {
		// Uses the raw input string of the test case's base result as the input for generating the
		// result.
		return(testCaseGenTestResult(testCase, expectedMode, testCase.getBaseResult().getRawInputString()));
	}

}
