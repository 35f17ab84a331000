package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.iunit.rdi.core.IBMiCommands;
import com.valmera.iunit.rdi.core.model.IUnitJSONObject;
import com.valmera.iunit.rdi.core.model.IUnitParameter;
import com.valmera.iunit.rdi.core.model.IUnitParameterField;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.Repository;
import com.valmera.iunit.rdi.core.model.RepositoryLibrary;
import com.valmera.iunit.rdi.core.utils.IUnitJSONParser;
import com.ibm.as400.access.AS400PackedDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Map;

public class RepositoryConnector extends ArcadConnector {

	/**
    * This method will execute the stored procedure that will catalog the parameter fields.
    * @param testCase The test case repository object.
    * @param action The field action ("R" reads the fields of the file).
    * @param runMode The run mode passed to the stored procedure.
    * @param libName The library of the file.
    * @param fileName The file whose fields are catalogued.
    * @return the result object of the executed stored procedure.
    */
	private RepositoryResult executeFieldDiscoverEngine(IUnitTestCase testCase, String action, String runMode, String libName, String fileName) {
		Repository repository = testCase.getParentRepository();
		Statement statement = null;
		CallableStatement storedProcStmt = null;
		RepositoryResult result = new RepositoryResult(false);
		try {
            Connection connection = getParent().getConnection().getConnection();
			String callString = " CALL IUN_PRO_PARAMFIELDS(?,?,?,?,?,?,?,?,?)"; //$NON-NLS-1$
			storedProcStmt = connection.prepareCall(callString);
			AS400PackedDecimal repositoryId = new AS400PackedDecimal(9, 0);
			byte[] repositoryIdValue = repositoryId.toBytes("R".equals(action)?0:repository.getIdentifier());  //$NON-NLS-1$
			AS400PackedDecimal testCaseId = new AS400PackedDecimal(9, 0);
			byte[] testCaseIdValue = testCaseId.toBytes("R".equals(action)?0:testCase.getIdentifier()); //$NON-NLS-1$
			AS400PackedDecimal recordLen = new AS400PackedDecimal(5, 0);
			byte[] recordLenValue = recordLen.toBytes(0);
			AS400PackedDecimal recordKey = new AS400PackedDecimal(9, 0);
			byte[] recordKeyValue = recordLen.toBytes(0);

			storedProcStmt.setBytes(1, UnicodeConverter.stringToUnicodeByteArray(fileName, 10));
			storedProcStmt.registerOutParameter(1, Types.BINARY);
			storedProcStmt.setBytes(2, UnicodeConverter.stringToUnicodeByteArray(libName, 10));
			storedProcStmt.registerOutParameter(2, Types.BINARY);
			storedProcStmt.setBytes(3, UnicodeConverter.stringToUnicodeByteArray(action, 1));
			storedProcStmt.registerOutParameter(3, Types.BINARY);
			storedProcStmt.setBytes(4, repositoryIdValue);
			storedProcStmt.registerOutParameter(4, Types.BINARY);
			storedProcStmt.setBytes(5, testCaseIdValue);
			storedProcStmt.registerOutParameter(5, Types.BINARY);
			storedProcStmt.setBytes(6, UnicodeConverter.stringToUnicodeByteArray(runMode, 1));
			storedProcStmt.registerOutParameter(6, Types.BINARY);
			storedProcStmt.setBytes(7, recordLenValue);
			storedProcStmt.registerOutParameter(7, Types.BINARY);
			storedProcStmt.setBytes(8, recordKeyValue);
			storedProcStmt.registerOutParameter(8, Types.BINARY);
			storedProcStmt.setBytes(9, UnicodeConverter.stringToUnicodeByteArray("", 200));
			storedProcStmt.registerOutParameter(9, Types.BINARY);
			storedProcStmt.execute();
			String returnRecordKey = String.valueOf(recordKey.toObject(storedProcStmt.getBytes(8)));
			String returnedMessage = UnicodeConverter.unicodeByteArrayToString(storedProcStmt.getBytes(9));
			if(returnedMessage.trim().equalsIgnoreCase("File not found") && 
				returnedMessage.trim().equalsIgnoreCase("Library Not found")) {
				result.setExecutionStatus(false);
				result.setReturnedMessage(returnedMessage.trim());
			} else {
				result.setExecutionStatus(true);	
				result.setReturnedMessage(returnRecordKey);
			}
		} catch (Exception e) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
			result.setReturnedMessage("0");
			MessageManager.addException(e, 4);
    		return result;
		} finally {
			closeSqlObjects(statement);
			closeSqlObjects(storedProcStmt);
		}
		return result;
	}

    public RepositoryResult parameterDiscoverFields(IUnitParameter parameter) {
        RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;
		
		if (!IsConnected())
        	result.setErrorMessage("Connection error");
		
		IUnitTestCase testCase = parameter.getParentProcedure().getParentTestCase();
        Connection ctn = getParent().getConnection().getConnection();
        clearQTEMPTableRecords("AARIWRKF12");
    	result = executeFieldDiscoverEngine(testCase, parameter.getFieldAction(), parameter.getFieldMode(), parameter.getFieldLibName(), parameter.getFieldfileName());
    	if(result.succeeded() && "R".equals(parameter.getFieldAction())) { //$NON-NLS-1$ 
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT * ");  //$NON-NLS-1$ 
				sql.append("FROM QTEMP.AARIWRKF12 "); //$NON-NLS-1$ 
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$ 
				rs = select.executeQuery(sql.toString());
				parameter.getFields().clear();
				while (rs.next()) {
					String fieldName = nullString(rs.getString("TFD_JFLDE"));
	                int    fieldLenth = rs.getInt("TFD_NFLDL");
	                int    noOfDigit =  rs.getInt("TFD_NFLDD");
	                int    decPostion = rs.getInt("TFD_NFLDP");
	                String dataType = nullString(rs.getString("TFD_CDTP"));
	                IUnitParameterField field = new IUnitParameterField
	                      (testCase, fieldName, dataType, fieldLenth, noOfDigit, decPostion );
	                parameter.getFields().add(field);
				}
				return result;
			} catch (SQLException e) { 
	        	result.setExecutionStatus(false);
	        	result.setErrorType(2);
	        	result.setErrorMessage(e.getMessage());
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
    	} else {
    		if (parameter.isInParameter()) {
    			parameter.setInKey(Integer.valueOf(result.getReturnedMessage().trim()));
    		} else {
    			parameter.setOutKey(Integer.valueOf(result.getReturnedMessage().trim()));
    		}
       	}
    	return result;
    }
    
	public String parameterFieldValue(String filename, String fieldName) {
		Statement select = null;
		ResultSet rs = null;
	    Connection ctn = getParent().getConnection().getConnection();
    	
		if (!IsConnected())
			return "";
		
		try {
			select = ctn.createStatement();
		    StringBuilder sql = new StringBuilder();
		    sql.append("SELECT ").append(fieldName); //$NON-NLS-1$ 
		    sql.append(" FROM QTEMP.").append(filename); //$NON-NLS-1$ 
		    sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$ 
			rs = select.executeQuery(sql.toString());
			if (rs.next())
				return rs.getString(1).trim();
		} catch (SQLException e) {
        	MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return "";	
	}    
    
	public void parameterKeyValue(IUnitParameter parameter) {
		Statement select = null;
		ResultSet rs = null;
	    Connection ctn = getParent().getConnection().getConnection();
    	
		if (!IsConnected())
		  return ;
		
		try {
			select = ctn.createStatement();
		    StringBuilder sql = new StringBuilder();
		    sql.append("SELECT * "); //$NON-NLS-1$ 
		    sql.append("FROM QTEMP.IUNFLATF "); //$NON-NLS-1$ 
		    sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$ 
			rs = select.executeQuery(sql.toString());
			StringBuilder tempStr = new StringBuilder();
			while (rs.next()) { 
				tempStr.append(nullString(rs.getString(1)));
			}
			if (parameter.isInParameter()) {
				parameter.setInKeyData(tempStr.toString());
			} else {
				parameter.setOutKeyData(tempStr.toString());
			}
			return;
		} catch (SQLException e) {
        	MessageManager.addException(e, 4);
        	return ;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		 
	}
    
    public boolean testCaseInsertKeyValue(IUnitTestCase testCase) {
       	Connection ctn = getParent().getConnection().getConnection();
    	
		if(ctn == null) {
			return  false;
		} 
		PreparedStatement statement = null;
		try {
			statement = ctn.prepareStatement("INSERT INTO AARIINLF1( INL_IREPID, INL_ITCID, INL_IDTLID, INL_AFLDTL, INL_ACONT) VALUES(?, ?, ?, ?, ?) "); //$NON-NLS-1$ 
			int repositoryId = testCase.getParentRepository().getIdentifier();
			int testCaseId = testCase.getIdentifier();
			
			Map<Integer, String> dbKeys = testCase.getDbKeys();
			for(Map.Entry<Integer, String> entry:dbKeys.entrySet()) {
				// values longer than 32000 characters are stored in two rows, the first flagged as continued
				if(entry.getValue().length() > 32000){
				     bindKeyRow(statement, repositoryId, testCaseId, entry.getKey(), entry.getValue().substring(0, 32000), "Y"); //$NON-NLS-1$ 
				     statement.executeUpdate();
				     bindKeyRow(statement, repositoryId, testCaseId, entry.getKey(), entry.getValue().substring(32000), "N"); //$NON-NLS-1$ 
				} else {
				     bindKeyRow(statement, repositoryId, testCaseId, entry.getKey(), entry.getValue(), "N"); //$NON-NLS-1$ 
				} 
				statement.executeUpdate();
			} 
			return true;
		} catch (SQLException err) {
			MessageManager.addException(err, 4);
			return false;
		} finally {
			closeSqlObjects(statement);
		}
    }

    private static void bindKeyRow(PreparedStatement statement, int repositoryId, int testCaseId, int key, String value, String continued) throws SQLException {
    	statement.setInt(1, repositoryId);
    	statement.setInt(2, testCaseId);
    	statement.setInt(3, key);
    	statement.setString(4, value);
    	statement.setString(5, continued);
    }

    public boolean testCaseInsertKeyValue(IUnitTestCase testCase, Map<Integer, String> keys) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
    	Connection ctn = getParent().getConnection().getConnection();
    	
		if(ctn == null) { return  false; } 
		try {
			stmt = ctn.prepareStatement("INSERT INTO QTEMP.AARIINLF1( INL_IREPID, INL_ITCID, INL_IDTLID, INL_AFLDTL,INL_ACONT ) VALUES(?, ?, ?, ?, ?) "); //$NON-NLS-1$
			int repositoryId = testCase.getParentRepository().getIdentifier();
			int testCaseId = testCase.getIdentifier();
			for(Map.Entry<Integer, String> entry:keys.entrySet()) {
				if(entry.getValue().length() > 32000){
				     bindKeyRow(stmt, repositoryId, testCaseId, entry.getKey(), entry.getValue().substring(0, 32000), "Y");  //$NON-NLS-1$
				     stmt.addBatch();
				     bindKeyRow(stmt, repositoryId, testCaseId, entry.getKey(), entry.getValue().substring(32000), "N"); //$NON-NLS-1$
				} else {
				     bindKeyRow(stmt, repositoryId, testCaseId, entry.getKey(), entry.getValue(), "N");   //$NON-NLS-1$
				}
				stmt.addBatch();
			}
			stmt.executeBatch();
    		return true;
    	} catch (SQLException e) {
    		MessageManager.addException(e, 4);
    		return false;
    	} finally {
    		closeSqlObjects(rs);
    		closeSqlObjects(stmt);
    	}
    }

    public void testCaseReadKeys(IUnitTestCase testCase) {
    	Connection connection = getParent().getConnection().getConnection();
    	
		if(connection == null) { return; } 
		Statement select = null;
		ResultSet resultSet = null;
		try {
			select = connection.createStatement();
			String sql = String.format("SELECT INL_IDTLID, INL_AFLDTL, INL_ACONT FROM AARIINLF1 " + //$NON-NLS-1$
					                   "WHERE INL_IREPID = %1$d AND INL_ITCID = %2$d " +  //$NON-NLS-1$
					                   "ORDER BY INL_IDTLID, INL_ACONT DESC", //$NON-NLS-1$
					                   testCase.getParentRepository().getIdentifier(),
					                   testCase.getIdentifier());
			resultSet = select.executeQuery(sql);
			StringBuilder value = new StringBuilder();
			while (resultSet.next()) {
				int key = resultSet.getInt(1);
				if("Y".equalsIgnoreCase(resultSet.getString(3))) { //$NON-NLS-1$
					// continued row: keep collecting until the closing row
					value.append(nullString(resultSet.getString(2)));
					continue;
				} else if ("N".equalsIgnoreCase(resultSet.getString(3)) && !"".equals(value.toString())) { //$NON-NLS-1$ //$NON-NLS-2$
					value.append(nullString(resultSet.getString(2)));
				} else {
					value.append(nullString(resultSet.getString(2)));
				}
				testCase.getDbKeys().put(key, value.toString());
				value.setLength(0);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(resultSet);
			closeSqlObjects(select);
		}
    }

	public boolean testCaseDeleteKeys(IUnitTestCase testCase) {
		if  (!IsConnected()) {
			return false;
		} 
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			String sql = String.format("DELETE FROM AARIINLF1 WHERE INL_IREPID = %1$d AND INL_ITCID = %2$d", repository.getIdentifier(), testCase.getIdentifier());  //$NON-NLS-1$
			return executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
	}

	public String getKeyValue(IUnitTestCase testCase, int key) {
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
    	
		if(ctn == null) { return ""; } //$NON-NLS-1$ 
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT  INL_AFLDTL,INL_ACONT "  //$NON-NLS-1$
					+ "  FROM QTEMP.AARIINLF1 WHERE INL_IREPID =%1$d AND INL_ITCID = %2$d AND INL_IDTLID = %3$d ORDER BY INL_ACONT DESC", //$NON-NLS-1$
					testCase.getParentRepository().getIdentifier(),testCase.getIdentifier(),key);
			rs = select.executeQuery(sql);
			StringBuilder tempStr = new StringBuilder();
			while (rs.next()) {
				if("Y".equalsIgnoreCase(rs.getString(2)) ||  //$NON-NLS-1$
					("N".equalsIgnoreCase(rs.getString(2)) && !"".equals(tempStr.toString()))) {//$NON-NLS-1$ //$NON-NLS-2$
					tempStr.append(nullString(rs.getString(1)));
				} else {
				    tempStr.setLength(0);
					tempStr.append(nullString(rs.getString(1)));
				}
			}
			return tempStr.toString();
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
    	return ""; //$NON-NLS-1$
	}
	
	public String testCaseReplaceKeyWithValue(IUnitTestCase testCase, String inValue) {
		String changedValue = inValue;
		String key, keyValue;
		Map<String, IUnitJSONObject> values = IUnitJSONParser.readJSON(inValue);//retrieve all the attributes,nodes ,arrays etc
		if(values != null) {
			for (Map.Entry<String, IUnitJSONObject> entry : values.entrySet()) {
				if(entry.getValue().getJsonValue().startsWith("DB_Record_Key_")) { //$NON-NLS-1$
					key = entry.getValue().getJsonValue();
					keyValue = getKeyValue(testCase, new Integer(entry.getValue().getJsonValue().substring(14)));
					changedValue = changedValue.replace(key, keyValue);
				}
			}
			return changedValue;
		}
		return changedValue; 
	}

	public boolean testCaseSetUpLibraryObject() {
		try { 
        	if(!objectExists("AARILIBF1")) { //$NON-NLS-1$
    			String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARILIBF1", "*FILE", "*LIBL", "QTEMP");   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    			executeCommandInSQL(crtDupObjcommand4);
        	}
			clearQTEMPTableRecords("AARILIBF1"); //$NON-NLS-1$
			return true;
		} catch (Exception err) {
			return false;
		}
	}

	public boolean testCaseInsertLibraries(Repository repository) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
    	int seq = 0;
    	Connection ctn = getParent().getConnection().getConnection();
    	
		if(ctn == null) { return false; } 
		try {
			stmt = ctn.prepareStatement("INSERT INTO QTEMP.AARILIBF1( LIB_IREPID , LIB_ISEQ5 , LIB_IFLRID , LIB_CLOCT , LIB_JLIBNM , LIB_CLIBTP ) VALUES(?, ?, 0, 'L', ?, ?) "); //$NON-NLS-1$ 
			if (repository == null) { return false; }
			
			if(repository.getSelectedVersionRepository() != null) {
				Repository versionRepo = repository.getSelectedVersionRepository();
				for(Object obj : versionRepo.getAllLibraries().getList()) {
					RepositoryLibrary lib = (RepositoryLibrary)obj;
					stmt.setInt(1, 9000);
					stmt.setInt(2, ++seq);
					stmt.setString(3, String.valueOf(lib.getLibraryName()));
					stmt.setString(4, String.valueOf(lib.getLibraryType()));
					stmt.addBatch();
				}
			}
			for(Object obj : repository.getAllLibraries().getList()) {
				RepositoryLibrary lib = (RepositoryLibrary)obj;
				stmt.setInt(1, 9000);
				stmt.setInt(2, ++seq);
				stmt.setString(3, String.valueOf(lib.getLibraryName()));
				stmt.setString(4, String.valueOf(lib.getLibraryType()));
				stmt.addBatch();
			}
			stmt.executeBatch();
			return true;
		} catch (SQLException e) {
    		MessageManager.addException(e, 4);
    		return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(stmt);
    	}
	}

	public boolean testCaseUpdateLibraryList(Repository repository) {
		Connection connection = getParent().getConnection().getConnection();
		if(connection == null) { return false; } 
		String libraryName; 
		for(Object object : repository.getAllLibraries().getList()) {
			RepositoryLibrary library = (RepositoryLibrary)object;
			libraryName = library.getLibraryName();
			updateLibraryList(libraryName, "*LAST"); //$NON-NLS-1$
		}
		return true;
	}

	public void updateLibraryList(String libraryName, String position) {
		String rmvLibCommand;
		String addLibCommand;
		rmvLibCommand = IBMiCommands.rmvLibCommand(libraryName);
		executeCommandInSQL(rmvLibCommand);
		addLibCommand = IBMiCommands.addLibCommand(libraryName, position);
		executeCommandInSQL(addLibCommand);
	}

	public void updateSysLibraryList(String libraryName) {
		String rmvLibCommand;
		String addLibCommand;
		rmvLibCommand = IBMiCommands.rmvLibCommand(libraryName);
		executeCommandInSQL(rmvLibCommand);
		addLibCommand = IBMiCommands.chgSysLibCommand(libraryName);
		executeCommandInSQL(addLibCommand);
	}    

	public void deleteOverride() {
		if  (!IsConnected()) {
			return;
		} 
		Statement statement = null;
		try {
			Connection connection = getParent().getConnection().getConnection();
			statement = connection.createStatement();
			String dltOvrCommand = ArcadCommands.dltOvrCommand("*ALL"); //$NON-NLS-1$
			executeCommandInSQL(dltOvrCommand);
	    	closeSqlObjects(statement);
		} catch (Exception err) {
			MessageManager.addException(err, 4);
		} finally {
	    	closeSqlObjects(statement);
		}
	}

	public boolean isCodeCovObjectExists() {
	    // Check if the Library: QDEVTOOLS and Object STRCCA Exists.
	    return objectExists("*SYSBAS", "QDEVTOOLS", "*CMD", "STRCCA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public void startTestCaseCodeCoverage() {
		Connection connection = getParent().getConnection().getConnection();
		if(connection == null) { return; } 
		try {
			// adding the CC Library to the Library list.
			String addLibCommand = "ADDLIBLE LIB(QDEVTOOLS) POSITION(*LAST)"; //$NON-NLS-1$
			executeCommandInSQL(addLibCommand);
			String startCodeCovCommand = "STRCCA RESFILE(QTEMP/FILE1 IUNITCCA)"; //$NON-NLS-1$
			executeCommandInSQL(startCodeCovCommand);
		} catch (Exception err) {
			MessageManager.addException(err, 4);
		}
	}
	
	public void stopTestCaseCodeCoverage(String reportFilePath) {
		Connection connection = getParent().getConnection().getConnection();
		if(connection == null) { return; } 
		// ending the code coverage for the test case.
		String endCodeCovCommand = "ENDCCA"; //$NON-NLS-1$
		executeCommandInSQL(endCodeCovCommand);
		// create the code coverage into the specified report folder.
		String createCodeCovCommand = new StringBuilder("CRTCCARPT RESFILE(QTEMP/FILE1 IUNITCCA) RPTPTH('").append(reportFilePath).append("')").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		executeCommandInSQL(createCodeCovCommand);
	}

}
