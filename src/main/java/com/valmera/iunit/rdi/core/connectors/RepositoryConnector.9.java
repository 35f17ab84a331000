package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.iunit.rdi.core.model.IUnitProcedure;
import com.valmera.iunit.rdi.core.model.IUnitResult;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.IUnitTestSuite;
import com.valmera.iunit.rdi.core.model.Repository;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RepositoryConnector extends ArcadConnector {

	public boolean testSuiteSaveTestCases(IUnitTestSuite testSuite) {
		if (!IsConnected())
	 		return false;
		 		
		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try { 
			
			stmt = ctn.createStatement();

			Repository repository = testSuite.getParentRepository();

			StringBuilder technicalFields = new StringBuilder(); 
			addTechnicalFieldToQuery(technicalFields);
						
			for (int i = 0; i < testSuite.getTestCases().count(); i++) {
				com.valmera.iunit.rdi.core.model.IUnitTestCase testCase = testSuite.getTestCases().get(i);
			
				String sql = String.format("INSERT INTO AARIUSAF1 (USA_IREPID, USA_ITSID, USA_ITCID, USA_NSEQ, USA_TCRTT, USA_JCRTUS, USA_JCRTPG, USA_JCJNAM, USA_JCJUSR, USA_JCJNBR, USA_TUPDT, USA_JUPDUS, USA_JUPDPG, USA_JUJNAM, USA_JUJUSR, USA_JUJNBR) VALUES(%1$d, %2$d, %3$d, %4$d, %5$s)",
						repository.getIdentifier(), 
						testSuite.getIdentifier(),
						testCase.getIdentifier(),
						i, // this is not a sequence but the Index of the testcase within the testsuite
						technicalFields.toString()				
				);
						
				executeArcadSql(sql);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(stmt);
		}
		return false;
	}

	/**
	 * Delete a test suite
	 * 
	 * @param testSuite The test suite to delete
	 * 
	 * @return true, if the test suite was successfully deleted (false otherwise)
	 */
	public boolean testSuiteDelete(IUnitTestSuite testSuite) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testSuite.getParentRepository();
			
			//SQL to delete the test suite
			String sql = String.format("DELETE FROM AARIUTSF1  WHERE UTS_IREPID = %1$d    AND UTS_ITSID= %2$d",
					repository.getIdentifier(),
					testSuite.getIdentifier()									
			);
			
			executeArcadSql(sql);
			
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return result;		
	}
	
	/*
	 * This method deletes all the association between the given testSuite and any testCase, if they exist.
	 * 
	 * @param testSuite The testSuite to delete the association with
	 * 
	 * @return true, if the association are deleted or didn't exist
	 */
	public boolean testSuiteRemoveTestCases(IUnitTestSuite testSuite) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testSuite.getParentRepository();
			
			//SQL to delete the associations of the test suite
			String sql = String.format("DELETE FROM AARIUSAF1 WHERE USA_IREPID = %1$d"  
					+  "  AND USA_ITSID= %2$d",			
				repository.getIdentifier(),
				testSuite.getIdentifier()
			);
			
			executeArcadSql(sql);
			
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result =  false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		
		return result;		
	}

	
	/**
	 * Load one or all testSuites from the given repository
	 * 
	 * @param repository The Repository to load testSuite from
	 * @param whereClause The SQL Where clause 
	 * @param orderByClause The SQL order by clause 
	 * 
	 * @return true if the test suites were loaded, false if not connected or on SQL error
	 */

	public boolean testSuitesLoad(Repository repository, String whereClause, String orderByClause) {
		StringBuilder sql = new StringBuilder(); 
		if (IsConnected()) {
			ResultSet rs = null;
			Statement select = null;
			try {
				Connection ctn = getParent().getConnection().getConnection(); 	
				DatabaseMetaData dmd =  ctn.getMetaData();
				select = ctn.createStatement();
				//Load the test suites
				sql.append("SELECT * FROM ").append(qualifiedFile(dmd, "AARIUTSF1"));
				sql.append(" WHERE UTS_IREPID = ").append(repository.getIdentifier());
				if (whereClause != null && whereClause.length() > 0) {
					sql.append(whereClause);
				}
				if (orderByClause != null && orderByClause.length() > 0) {
					sql.append(" ORDER BY ").append(orderByClause);
				}

				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					int testSuiteId = rs.getInt("UTS_ITSID");
					IUnitTestSuite testSuite = new IUnitTestSuite(repository, testSuiteId);
					testSuite.setName(nullString(rs.getString("UTS_CTSD")));
					repository.getTestSuites().add(testSuite);
				} 
				return true;
			}  catch (SQLException ex) {
				MessageManager.addException(ex, 4);
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return false;
	}

	/**
	 * This method executes all the test cases defined within the given test suite using the program AARI090C1.
	 * 
	 * @param testSuite
	 *              : the test suite to execute 
	 */
	public RepositoryResult testSuiteExecute(IUnitTestSuite testSuite) {
		RepositoryResult result = new RepositoryResult(true);
		// host connection
		AS400 iSeries = getConnection();
		if ( ! iSeries.isConnected()) {
			result.setErrorType(1);
			return result;
		}

		try {
			// Repository identifier
			AS400PackedDecimal repositoryId = new AS400PackedDecimal(9, 0);
			byte[] repositoryIdValue = repositoryId.toBytes(testSuite.getParentRepository().getIdentifier());

			// Test suite ID
			AS400PackedDecimal testSuiteId = new AS400PackedDecimal(9, 0);
			byte[] testCaseIdValue = testSuiteId.toBytes(testSuite.getIdentifier());

			// execute mode type
			AS400Text callType = new AS400Text(2);
			byte[] callTypeValue = callType.toBytes("S");

			// expected results
			AS400Text expResult = new AS400Text(2);
			byte[] expResultValue = expResult.toBytes("");

			// Save the run
			AS400Text saveRun = new AS400Text(2);
			byte[] saveRunValue = saveRun.toBytes("");
		
			// Record code coverage
			AS400Text codeCoverage = new AS400Text(1);
			byte[] codeCoverageValue = codeCoverage.toBytes(
						testSuite.getParentRepository().isCodeCovIFSPathExist()? "P" : "");

			int ccsid;
			if (ArcadConnection.getConnectionCssid() != null)
				ccsid = Integer.parseInt(ArcadConnection.getConnectionCssid().getCcsid().getCode());
			else
				ccsid = getConnection().getCcsid();
			
			// input parameters
			AS400Text inputParameter = new AS400Text(32766, ccsid);
			byte[] inputParameterValue = inputParameter.toBytes("");

			// Error message 
			AS400Text errorMessage = new AS400Text(500, ccsid);
			byte[] errorMessageValue = errorMessage.toBytes("");

			// output parameters
			AS400Text outputParameter = new AS400Text(32766, ccsid);
			byte[] outputParameterValue = outputParameter.toBytes("");

			// parameter List
			ProgramParameter[] parameters = new ProgramParameter[9];
			parameters[0] = new ProgramParameter(repositoryIdValue);
			parameters[1] = new ProgramParameter(testCaseIdValue);
			parameters[2] = new ProgramParameter(callTypeValue);
			parameters[3] = new ProgramParameter(expResultValue);
			parameters[4] = new ProgramParameter(saveRunValue);
			parameters[5] = new ProgramParameter(codeCoverageValue);
			parameters[6] = new ProgramParameter(inputParameterValue,
					inputParameterValue.length);
			parameters[7] = new ProgramParameter(errorMessageValue, 500);
			parameters[8] = new ProgramParameter(outputParameterValue, 32766);

			//AARI090C1 program execution 
			String programPath = QSYSObjectPathName.toPath("*LIBL",
					"AARI090C1", "PGM");
			ProgramCall programCall = new ProgramCall(iSeries, programPath,
					parameters);
			if (programCall.run()) {
				if (parameters[7].getOutputData() != null) {
					AS400Text errorText = new AS400Text(500);
					byte[] as400error = parameters[7].getOutputData();
					String error = errorText.toObject(as400error).toString();
					if (error.trim().length() > 0) {
						result.setExecutionStatus(false);
						result.setErrorMessage(error);
					} 
				} else {
					result.setExecutionStatus(true);				
				}
			}
		} catch (Exception ex) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(ex.getMessage());
		}
		return result;
	}

	public int resultGetNewIdentifier(IUnitTestCase testCase) {
		StringBuilder sql = new StringBuilder(); 
		if (!IsConnected()) {
			return -1;
		}
		
		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection(); 	
			select = ctn.createStatement();

			sql.append(new StringBuilder("SELECT MAX(UTR_ITRID) as MAXID FROM AARIUTRF1 where UTR_IREPID = ").append(
									testCase.getParentRepository().getIdentifier()).append(
									" AND UTR_ITCID = ").append(testCase.getIdentifier()).toString());
			rs = select.executeQuery(sql.toString());
			if (!rs.next())
				return -1;
			int max = rs.getInt("MAXID");
			return max+1;

		}  catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return -1;
	}
	
	/**
	* Save the execution results of a test case within the repository database
	* 
	* 
	* @param executionResult
	*              The result to save
	* 
	* @return true, if result saved successfully
	*/
	public boolean resultCreate(IUnitResult executionResult) {
		if (!IsConnected())
	 		return false;
		 		
		PreparedStatement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			IUnitTestCase testCase = executionResult.getParentTestCase();
			Repository repository = executionResult.getParentTestCase().getParentRepository();

			StringBuilder technicalFields = new StringBuilder(); 
			addTechnicalFieldToQuery(technicalFields);

			String sql = String.format("INSERT INTO AARIUTRF1"
							+ " ( UTR_IREPID, UTR_ITCID, UTR_ITRID, "
							+ "  UTR_CINPV, UTR_COUTV, "
							+ "  UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, "
							+ "  UTR_CPF, "
							+ " UTR_TCRTT, UTR_JCRTUS, UTR_JCRTPG, UTR_JCJNAM, UTR_JCJUSR, UTR_JCJNBR, "
							+ "  UTR_TUPDT, UTR_JUPDUS, UTR_JUPDPG, UTR_JUJNAM, UTR_JUJUSR, UTR_JUJNBR"
							+ ") VALUES(%1$d, %2$d, %3$d, ?, ?, %4$d, %5$d, %6$d, %7$d, ?, %8$s)",
					repository.getIdentifier(),
					testCase.getIdentifier(),
					executionResult.getIdentifier(),
					executionResult.getExecutionHour(),				
					executionResult.getExecutionMinute(),				
					executionResult.getExecutionSecond(),				
					executionResult.getExecutionMillisecond(),				
					technicalFields.toString()
				);
			
			stmt = ctn.prepareStatement(sql);
			stmt.setString(1, executionResult.getRawInputString());
			stmt.setString(2, executionResult.getRawOutputString());
			stmt.setString(3, executionResult.getRawStatus());
			stmt.executeUpdate();
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(stmt);
		}
		return false;
	}
	
	
	/**
	 * Read a result from the repository.
	 * 
	 * @param executionResult
	 *            The result to read
	 * 
	 * @return true, if result read successfully
	 */
	public boolean resultRead(IUnitResult executionResult) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			select = ctn.createStatement();
			Repository repository = executionResult.getParentRepository();
			IUnitTestCase testCase =  executionResult.getParentTestCase();
			
			//SQL query to read the result
			String sql = String.format("SELECT UTR_ITRID, UTR_CTRD, UTR_CINPV, UTR_CEXPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS,"
						+"UTR_CEXP,UTR_CPF, UTR_TCRTT, UTR_LOGFIL FROM AARIUTRF1 WHERE UTR_IREPID = %1$d"  
						+ " AND UTR_ITCID= %2$d AND UTR_ITRID= %3$d AND UTR_ITSID= %4$d FOR READ ONLY OPTIMIZE FOR ALL ROWS ",			
				repository.getIdentifier(),
				testCase.getIdentifier(),
				executionResult.getIdentifier(),
				executionResult.getSuiteId()
			);
			rs = select.executeQuery(sql);
			if (rs.next()) {
				
				String rawStatus = rs.getString("UTR_CPF").trim();
				
				String inputValue = rs.getString("UTR_CINPV").trim();
				String expectedValue = rs.getString("UTR_CEXPV").trim();
				String outputValue = rs.getString("UTR_COUTV").trim();
				
				boolean isBaseResult = "B".equals(rawStatus);
				
				executionResult.setIdentifier(rs.getInt("UTR_ITRID"));
				executionResult.setExecutionHour(rs.getInt("UTR_NHH"));
				executionResult.setExecutionMinute(rs.getInt("UTR_NMM"));
				executionResult.setExecutionSecond(rs.getInt("UTR_NSS"));
				executionResult.setExecutionMillisecond(rs.getInt("UTR_NMS"));
				executionResult.setExecutionDate(rs.getTimestamp("UTR_TCRTT"));
				executionResult.setLogFile(rs.getString("UTR_LOGFIL").trim());
				
				executionResult.setCodeCovReportName(rs.getString("UTR_CTRD").trim());
				executionResult.setSuccessfull(rawStatus.equalsIgnoreCase("P"));
				
				executionResult.setRawStatus(rawStatus); 
				executionResult.setRawInputString(inputValue);
				executionResult.setRawOutputString(outputValue);
				executionResult.setRawExpectedString(isBaseResult ? outputValue : expectedValue);
				
				testCase.setExpResultMode(rs.getString("UTR_CEXP"));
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
	 * Delete all association between a given test case and test suite
	 * 
	 * @param testCase The testCase to delete the association with
	 *
	 * @return true, if the association are deleted or didn't exist
	 */
	public boolean testCaseTestSuiteDelete(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			
			//SQL to delete the association with all testSuite
			String sql = String.format("DELETE FROM AARIUSAF1 WHERE USA_IREPID = %1$d AND USA_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()
			);
			
			executeArcadSql(sql);
			
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result =  false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return result;
	}
	
	/**
	 * Deletes all result linked to a test case.
	 * 
	 * @param testCase The test case to delete results associated with
	 * 
	 * @return true, if the results are successfully deleted (false otherwise)
	 */

	public boolean testCaseResultDelete(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			
			//SQL to delete all the results for the given testCase
			String sql = String.format("DELETE FROM AARIUTRF1  WHERE UTR_IREPID = %1$d  "
								+ "  AND UTR_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()									
			);
			
			executeArcadSql(sql);
			
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return result;		
	}
	
	/**
	 * This method allows to delete the result tagged as a BASE only for a given test case
	 * rather to delete all the results as testCaseResultDelete does.
	 * 
	 * @param testCase The test case to delete results associated with
	 * 
	 * @return true, if the BASE result successfully deleted, otherwise false
	 */
	public boolean testCaseBaseResultDelete(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			
			//SQL to delete the BASE result associated with the given testCase
			String sql = String.format("DELETE FROM AARIUTRF1  WHERE UTR_IREPID = %1$d  "
								+  "  AND UTR_ITCID= %2$d    AND UTR_CPF= 'B'",			
				repository.getIdentifier(),
				testCase.getIdentifier()									
			);
			
			executeArcadSql(sql);
			
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return result;	
	}

	/**
	 *  Deletes all data linked to a test case.
	 * 
	 * @param testCase The test case to delete data associated with
	 * 
	 * @return true, if the test case is deleted (false otherwise)
	 */
	
	public boolean testCaseDelete(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			
			//SQL to delete the test case
			String sql = String.format("DELETE  FROM AARIUTCF1  WHERE UTC_IREPID = %1$d  "
								+  "  AND UTC_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()									
			);		
			
			executeArcadSql(sql);

			//delete the AARIUTPF1 records of this test case
			sql = String.format("DELETE FROM AARIUTPF1  WHERE UTP_IREPID = %1$d  "
					+  "  AND UTP_ITCID= %2$d",			
					repository.getIdentifier(),
					testCase.getIdentifier()
			);		
			
			executeArcadSql(sql);
			
			//delete all association between this test case and the test suite that use it
			sql = String.format("DELETE FROM AARIUSAF1 WHERE USA_IREPID = %1$d"  
								+  " AND USA_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()
			);
			executeArcadSql(sql);

			//delete all results of the executions of this test case
			sql = String.format("DELETE FROM AARIUTRF1  WHERE UTR_IREPID = %1$d  "
								+  "  AND UTR_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()
			);		  
			
			executeArcadSql(sql);
			
			//delete the AARIPRQF1 records of this test case
			sql = String.format("DELETE FROM AARIPRQF1  WHERE PRQ_IREPID = %1$d  "
								+  "  AND PRQ_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()
			);		  
			
			executeArcadSql(sql);

			//delete the AARIINLF1 records of this test case
			sql = String.format("DELETE FROM AARIINLF1 WHERE INL_IREPID = %1$d " +
							"AND INL_ITCID = %2$d", repository.getIdentifier(),
							testCase.getIdentifier());
			executeArcadSql(sql);
				
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return result;	
		
	}
	
	/**
	 * This method (re-)associate the variable's value of the procedure 
	 * to the TESTCASE returned status B for the given testcase
	 * 
	 * @param testCase The test case's whose BASE status will be updated
	 * @param updateRepository true to take the values from the base result, false to take them from the procedure
	 * 
	 * @return true if the update was successful, false otherwise
	 */
	public boolean testCaseChangeReference(IUnitTestCase testCase, boolean updateRepository) {
		if (!IsConnected())
	 		return false;
		 		
		PreparedStatement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try { 
			
			IUnitProcedure procedure = testCase.getParentProcedure();
			Repository repository = testCase.getParentRepository();
			String inputValue;
			String outputValue;
			if (updateRepository) {
				
				inputValue = testCase.getBaseResult().getRawInputString();
				outputValue = testCase.getBaseResult().getRawOutputString();
				
			} else {
				inputValue = procedure.formatInputParameterValues();
				outputValue = procedure.formatOutputParameterValues();
			}
				
			String sql = String.format("UPDATE AARIUTRF1 SET UTR_CINPV = ?, " +
					"    UTR_COUTV = ?, " +
					"    UTR_CEXP = ?, " +
					" %3$s " +
					"WHERE UTR_IREPID = %1$d AND " +
					"     UTR_ITCID  = %2$d  AND UTR_CPF ='B'",
					
					repository.getIdentifier(), testCase.getIdentifier(), 
					updateTechnicalField("UTR")
			);
			
			stmt = ctn.prepareStatement(sql);
			stmt.setString(1, inputValue);
			stmt.setString(2, outputValue);
			stmt.setString(3, testCase.getExpResultMode());
			stmt.executeUpdate();
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(stmt);
		}
		return false;
	}
	
	
	/**
	 * Checks the repository version status.
	 * 
	 * @param repository
	 *              The Repository to check
	 * 
	 * @return True if the repository is compatible with the current version of
	 *         iunit.
	 */
	public boolean repositoryVersionStatus(Repository repository) {
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;
		
		if (!IsConnected())
			result.setErrorMessage("Connection error");
		
		Connection ctn = getParent().getConnection().getConnection(); 	
		//perform a version check
		clearQTEMPTableRecords("AARIWRKF1");
		result = executeRepositoryOperationAsSQL(repository, "V");
		
		if (result.succeeded()) {
			// the check finished now analyze the result
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT *  ");
				sql.append("FROM QTEMP.AARIWRKF1 ");
				sql.append(new StringBuilder("WHERE VRS_IARPID = ").append(repository.getIdentifier()).toString());
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS ");
				rs = select.executeQuery(sql.toString());
				if (!rs.next())
					return false;
				return rs.getString("VRS_CVRSTS").equalsIgnoreCase("C");

			}  catch (SQLException ex) {
				MessageManager.addException(ex, 4);
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return false;
	}
	
	/**
	 * This method create the IFS folder associated with Repository name
	 * @param repository
	 * @return true if the folder already exists or has been successfully created.
	 */
	public boolean repositoryCreateIfsFolder(Repository repository) {
		return createIfsFolder(repository.getIfsLocation());
	}

	/**
	 * This method create an IFS folder  with the given pathname
	 * @param ifsDirPath
	 * @return true if the folder already exist or has been successfully created.
	 */
	public boolean createIfsFolder(String ifsDirPath) {
		IFSFile ifsDir = new IFSFile(getConnection(), ifsDirPath);
		try {
			if (!ifsDir.exists()) {
				return ifsDir.mkdirs();
			} else {
				 if (!ifsDir.exists())
					 return false;
				 else
					 return true;
			}
		} catch (Exception e) {
			MessageManager.addException(e, 4);
		}
		return false;
	}

}
