package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.iunit.rdi.core.IBMiCommands;
import com.valmera.iunit.rdi.core.model.IUnitField;
import com.valmera.iunit.rdi.core.model.IUnitFileDependency;
import com.valmera.iunit.rdi.core.model.IUnitParameter;
import com.valmera.iunit.rdi.core.model.IUnitProcedureDependency;
import com.valmera.iunit.rdi.core.model.IUnitProgramDependency;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.IUnitVariable;
import com.valmera.iunit.rdi.core.model.IUnitVariables;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Map;

/**
 * Runs repository operations and IBM i commands over the parent's SQL connection, using work files
 * in QTEMP. Each method returns false, null or a failed result when no connection is available.
 */
public class RepositoryConnector extends ArcadConnector {

	public boolean createSourceFile(String libraryName, String srcFileName) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			// This returns true both when the file already exists and when it is created. The
			// creation command's result is not checked.
			boolean fileExists = checkObject(libraryName,srcFileName,"*FILE");
			if (! fileExists){
				String command = IBMiCommands.crtSrcFileCommand(libraryName, srcFileName);
				executeCommandInSQL(command);
			}
			return true;
		} catch(Exception err) {
			MessageManager.addException(err,4);
			return false;
		} 
		
	}
	
	

	/**
	 * The member is removed before it is added so an existing member is replaced. Neither
	 * command's result is checked, so a missing member does not stop the add.
	 */
	public boolean addFileMember(String libraryName, String srcFileName, String memberName) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			// remove the member first, then add it again
			String rmvMbrCommand = IBMiCommands.rmvMbrCommand(libraryName, srcFileName, memberName);
			executeCommandInSQL(rmvMbrCommand);
			String command = IBMiCommands.addFileMbrCommand(libraryName, srcFileName, memberName);
			executeCommandInSQL(command);
			return true;
		} catch(Exception err) {
			MessageManager.addException(err,4);
			return false;
		} 
	}

	public boolean copySourceMember(String fromPath, String toPath) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			String command = IBMiCommands.cpyFrmStmf(fromPath,toPath,true);
			return executeCommandInSQL(command);
		} catch(Exception err) {
			MessageManager.addException(err,4);
			return false;
		} 
	}
	
	
	public RepositoryResult testCaseLoadMockVariables(IUnitTestCase testCase, String actionCode){
		RepositoryResult result = new RepositoryResult(false);
		Statement statement = null;
		ResultSet resultSet = null;
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return result;
		}
		try {
			// set the parameters of the repository 
			StringBuilder additionalInfo = new StringBuilder();
			// The description is read by position as four 10-character fields, each padded to 10,
			// 40 characters in all. The field order here differs from the one used in
			// paramGenerateSource.
			additionalInfo.append(StringTools.pad ("QTEMP", 10));
			additionalInfo.append(StringTools.pad ("QMOCKSRC", 10));
			additionalInfo.append(StringTools.pad (testCase.getParentObject().getSourceMbrName(), 10));
			additionalInfo.append(StringTools.pad(testCase.getParentObject().getSourceModule(), 10));
			testCase.getParentRepository().setDescription(additionalInfo.toString());
			additionalInfo = new StringBuilder();
			additionalInfo.append(StringTools.pad (testCase.getParentObject().getName(), 10));
			additionalInfo.append(StringTools.pad(testCase.getParentObject().getObjectType(), 10));
			additionalInfo.append(StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10));
			testCase.getParentRepository().setAdditionalData(additionalInfo.toString());
			// The work files are emptied before the repository call so rows from an earlier run do
			// not mix with this one.
			clearQTEMPTableRecords("AARIWRKF16");
			clearQTEMPTableRecords("AARIWRKCMP");
			// get mock variable from the source RPG program
			result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), actionCode);
			// Action "W" only runs the compile commands and returns. It neither clears the
			// variables nor reads AARIWRKF16. A failing command changes only the error message, so
			// the last failure's text wins and the success flag stays as the repository call left
			// it.
			if ("W".equals(actionCode)){
				updateLibraryList("QTEMP","*FIRST");
				// run the compile commands, if any
				IUnitVariables variables = testCase.getVariables();
				for (Map.Entry<Integer, String> entry : variables.getCompileCommands().entrySet()) {
					if (! executeCommandInSQL(entry.getValue())){
						result.setErrorMessage(MessageFormat.format("Error while compiling source with the command : {0}.",entry.getValue() ));
					}
				}
				return result;
			}
			// The variable list is cleared before the success check, so a failed load leaves the
			// test case with no variables.
			testCase.getVariables().clear();
			if (!result.succeeded()){
				return result;
			}
           // The flag is only set while rows are read below and is never reset here, so compile
           // and delete commands are loaded only while no mock variable has been found yet.
           if (!testCase.isMockVariableExist()){
        	   loadTraceVariableCommands(testCase);
           }
           String query = "SELECT * FROM QTEMP.AARIWRKF16 FOR READ ONLY OPTIMIZE FOR ALL ROWS";
           statement = connection.createStatement();
           resultSet = statement.executeQuery(query);
           while (resultSet.next()){
        	   IUnitVariable variable = new IUnitVariable(testCase.getParentProcedure());
        	   variable.setName(resultSet.getString("MKV_CVARNM").trim());
        	   variable.setLabelName(resultSet.getString("MKV_CVARLB").trim());
        	   variable.setDataType(resultSet.getString("MKV_CDTATP").trim());
        	   variable.setMockVariable(true);
        	   testCase.setMockVariableExist(true);
        	   testCase.getVariables().add(variable);
        	   
           }
		} catch (SQLException err) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(err.getMessage());
			MessageManager.addException(err,4);
		} finally {
			closeSqlObjects(resultSet);
			closeSqlObjects(statement);
		}
		return result;
	}

	/**
	 * Rows are keyed by SEQUENCE, so a duplicate sequence overwrites the earlier compile and
	 * delete command. SQL errors are only logged and leave whatever was already added.
	 */
	public void loadTraceVariableCommands(IUnitTestCase testCase) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return;
		}
		String query = "SELECT * FROM QTEMP.AARIWRKCMP FOR READ ONLY OPTIMIZE FOR ALL ROWS";
		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(query)){
			int seq;
			String command;
			String delCommand;
			while (rs.next()) {
				seq = rs.getInt("SEQUENCE");
				command = nullString(rs.getString("CMD"));
				delCommand = nullString(rs.getString("DELCMD"));
				testCase.getVariables().getCompileCommands().put(seq, command);
				testCase.getVariables().getDeleteCommands().put(seq, delCommand);
			}
		} catch(SQLException err) {
			MessageManager.addException(err,4);

		}
		
	}
	public boolean testCaseFetchFields(IUnitFileDependency file){
		Statement statement = null;
		ResultSet resultSet = null;
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		String query = "SELECT WHFLDE, WHFLDT, WHFLDB, WHFLDP FROM QTEMP/IUDSPFFD";
		try {
			// clear QTEMP/IUDSPFFD table
			clearQTEMPTableRecords("IUDSPFFD");
			// A logical file has its field layout read from its physical file.
			String fileName = file.isLogicalFile() ? file.getPhysicalFileName(): file.getFileName();
			String dspffdCommand = IBMiCommands.displayFileRecordDescCommand(file.getFileLibrary(), fileName, "QTEMP", "IUDSPFFD");
			// The command's result is not checked. If it fails, the table stays cleared, no fields
			// are added and the method still returns true.
			executeCommandInSQL(dspffdCommand);
			statement = connection.createStatement();
			resultSet = statement.executeQuery(query);
			while (resultSet.next()){
				IUnitField field = new IUnitField();
				field.setName(resultSet.getString("WHFLDE").trim());
				field.setDataType(resultSet.getString("WHFLDT").trim());
				field.setLength(resultSet.getInt("WHFLDB"));
				field.setDecimalPosition(resultSet.getInt("WHFLDP"));
				// Fields are appended to the file's existing list, which is not cleared here.
				file.getFields().add(field);
			}
			return true;
		} catch(Exception err) {
			MessageManager.addException(err,4);
			return false;
		} finally {
			closeSqlObjects(resultSet);
			closeSqlObjects(statement);
		}
		
	}

	/**
	 * A mocked file's library is added at the end of the library list. Once the mock data is
	 * built, the file name is overridden to the QTEMP copy of the same name. Any exception stops
	 * processing of the remaining files.
	 */
	public void testCaseExecutePreFileMockingSteps(IUnitTestCase testCase) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return;
		}
		String query;
		String ovrDbfCommand;
		try (Statement statement = connection.createStatement()) {
			for (int i=0;i<testCase.getFileDependencies().count();i++){
				IUnitFileDependency mockedFile = testCase.getFileDependencies().get(i);
				if (mockedFile.isMocked()){
					updateLibraryList(mockedFile.getFileLibrary(),"*LAST");
					if (mockedFile.mockFile("R")){
						query = mockedFile.getMockedQuery();
						statement.executeUpdate(query);
						ovrDbfCommand = IBMiCommands.ovrDbfCommand(mockedFile.getFileName(), "QTEMP", mockedFile.getFileName());
						executeCommandInSQL(ovrDbfCommand);
					}
				}
			}
		} catch(Exception err) {
			MessageManager.addException(err);
		}
	}
	

	public boolean testCaseCompileMockedProgram(String libraryName, String srcFile, String programName) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		String compileCommand = IBMiCommands.compileCommand(libraryName, srcFile, programName);
		return executeCommandInSQL(compileCommand);
	}


	/**
	 * This undoes the pre-mocking steps. Delete commands run only when mock variables were loaded,
	 * then each file override and its mock are removed. Finally QTEMP is taken out of the system
	 * part of the library list and put back at the end of the list, after being placed first for
	 * compiling.
	 */
	public void testCaseExecutePostMockingSteps(IUnitTestCase testCase) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return;
		}
		if (testCase.isMockVariableExist() &&  testCase.getVariables().count() > 0){
			for (Map.Entry<Integer, String> entry : testCase.getVariables().getDeleteCommands().entrySet()) {
				String command = entry.getValue();
				executeCommandInSQL(command);
			}
		}
		for (int i =0;i<testCase.getFileDependencies().count();i++){
			IUnitFileDependency mockedFile = testCase.getFileDependencies().get(i);
			if (mockedFile.isMocked()){
				String dltOvrDbfCmd = IBMiCommands.dltOvrDbfCommand(mockedFile.getFileName());
				executeCommandInSQL(dltOvrDbfCmd);
				mockedFile.deleteMocking();
			}
		}
		String removeLib = IBMiCommands.chgSysLibCommand("QTEMP", "*REMOVE");
		executeCommandInSQL(removeLib);
		updateLibraryList("QTEMP", "*LAST");
	}
	
	


	
	public RepositoryResult testCaseLoadDependencies(IUnitTestCase testCase){
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;
		// When not connected this returns null, not the result object, so the error message set
		// above is lost and callers must handle null.
		if (!IsConnected()) {
			result.setErrorMessage("Connection error");
			return null;
		}
		try {
			Connection ctn = getParent().getConnection().getConnection();
			clearQTEMPTableRecords("AARIWRKF14");
			result = executeRepositoryOperationAsSQL(testCase.getParentRepository(),"M");
			if (! result.succeeded()){
				return result;
			}
			select = ctn.createStatement();
			StringBuilder sql = new StringBuilder();
			sql.append ("SELECT MDP_JOBJ, MDP_JOLIB, MDP_COBTP, MDP_COBAT, MDP_CPRCNM, MDP_JDPOBJ, ");
			sql.append("MDP_JDPOLB, MDP_JSMBR, MDP_JSRCF, MDP_JSLIB, MDP_NSSEQ, MDP_NSRRN, MDP_JCSMBR, ");
			sql.append("MDP_JCSRCF, MDP_JCSLIB, MDP_NCSSEQ, MDP_NCSRRN, MDP_NDPSEQ  ");
			sql.append("FROM QTEMP.AARIWRKF14 FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs  = select.executeQuery(sql.toString());
			// The dependency lists are cleared only after the repository call and the query
			// succeed. On failure the previously loaded dependencies stay in place.
			testCase.getFileDependencies().clear();
			testCase.getProgramDependencies().clear();
			testCase.getProcedureDependencies().clear();
			// load dependencies 
			while(rs.next()){
				String type  = nullString(rs.getString("MDP_COBTP"));
				String prcName = nullString(rs.getString("MDP_CPRCNM")).trim();
				String srcMbr = nullString(rs.getString("MDP_JSMBR")); 
				String srcFile = nullString(rs.getString("MDP_JSRCF")); 
				String srcLib = nullString(rs.getString("MDP_JSLIB"));
				// Each empty source field falls back to its MDP_JCS* counterpart on its own, so
				// one dependency can mix values from both column sets.
				if ("".equals(srcMbr)){
					srcMbr=nullString(rs.getString("MDP_JCSMBR"));
				}
				if ("".equals(srcFile)){
					srcFile=nullString(rs.getString("MDP_JCSRCF"));
				}
				if ("".equals(srcLib)){
					srcLib=nullString(rs.getString("MDP_JCSLIB"));
				}
				// Rows are classified in this order: type *FILE makes a file dependency, otherwise
				// a non-empty procedure name makes a procedure, and anything else is a program.
				if ("*FILE".equalsIgnoreCase(type)){
					String fileName = nullString(rs.getString("MDP_JOBJ"));
					String fileType= nullString(rs.getString("MDP_COBAT"));
					IUnitFileDependency file = new IUnitFileDependency(testCase);
					file.setFileName(fileName);
					file.setFileType(fileType);
					testCase.getFileDependencies().add(file);
				} else if (!"".equalsIgnoreCase(prcName)){
					String prcObjName = nullString(rs.getString("MDP_JOBJ"));
					String prcObjType = nullString(rs.getString("MDP_COBTP"));
					String prcSrcSeq = nullString(rs.getString("MDP_NSSEQ"));
					String prcRrnSeq = nullString(rs.getString("MDP_NSRRN"));
					IUnitProcedureDependency procedure  = new IUnitProcedureDependency (testCase);
					procedure.setProcedureName(prcName);
					procedure.setProcedureObjectName(prcObjName);
					procedure.setProcedureObjectType(prcObjType);
					procedure.setProcedureSrcSeq(prcSrcSeq);
					procedure.setProcedureRrnSeq(prcRrnSeq);
					procedure.setProcedureSrcMbr(srcMbr);
					procedure.setProcedureSrcFile(srcFile);
					procedure.setProcedureSrcLib(srcLib);
					testCase.getProcedureDependencies().add(procedure);
				} else {
					String pgmName = nullString(rs.getString("MDP_JOBJ"));
					String pgmStmt = nullString(rs.getString("MDP_NSRRN"));
					String pgmSrcSeq = nullString(rs.getString("MDP_NSSEQ"));
					IUnitProgramDependency program = new IUnitProgramDependency(testCase);
					program.setProgramName(pgmName);
					program.setProgramStmt(pgmStmt);
					program.setProgramSrcSeq(pgmSrcSeq);
					program.setProgramSrcMbr(srcMbr);
					program.setProgramSrcFile(srcFile);
					program.setProgramSrcLib(srcLib);
					testCase.getProgramDependencies().add(program);
				}
			}
		} catch (SQLException err) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(err.getMessage());
			MessageManager.addException(err,4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}




	public boolean copyQtempSourceMember(String fromPath, String toPath) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			String command = IBMiCommands.copyFrmQtempToIfsCommand(fromPath,toPath);
			return executeCommandInSQL(command);
		} catch(Exception err) {
			MessageManager.addException(err,4);
			return false;
		} 
	}
	
	/**
	 * This compiles from QTEMP/QMOCKSRC into QTEMP, where the mock sources are written.
	 */
	public boolean testCaseCompileSource(String objectName) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		String compileCmd = IBMiCommands.crtSqlRpgCommand("QTEMP", objectName, "QMOCKSRC");
		return executeCommandInSQL(compileCmd);
	}

	public boolean testCaseInsertParameters(IUnitTestCase testcase){
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			// create the work file in QTEMP
			if (!objectExists("AARIWRKF8")){
				String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARIPDTF1", "*FILE", "*LIBL", "QTEMP", "AARIWRKF8");
				executeCommandInSQL(crtDupObjcommand4);
			}
			clearQTEMPTableRecords("AARIWRKF8");
			stmt = connection.prepareStatement("INSERT INTO QTEMP.AARIWRKF8( "
					+ "PDT_CPARNM , "
					+ "PDT_CDTATP , "
					+ "PDT_NPARLN , "
					+ "PDT_NDECPS , "
					+ "PDT_NARRDM "
					+ ") VALUES(?, ?, ?, ?, ?) ");
			// Every column is sent as a string. String.valueOf turns a null name or type into the
			// text "null".
			for(Object obj : testcase.getParentProcedure().getParameters().getList()){
				IUnitParameter param = (IUnitParameter)obj;
				stmt.setString(1, String.valueOf(param.getName()));
				stmt.setString(2, String.valueOf(param.getDataType()));
				stmt.setString(3, String.valueOf(param.getDataLength()));
				stmt.setString(4, String.valueOf(param.getDecimalNumber()));
				stmt.setString(5, String.valueOf(param.getArrayDim()));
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



	public RepositoryResult paramGenerateSource(IUnitTestCase testCase, String actionCode) {
		RepositoryResult result = new RepositoryResult(false);
		Statement statement = null;
		ResultSet resultSet = null;
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			result.setErrorMessage("Connection error");
			return result;
		}
		try {
			// set the parameters of the repository 
			StringBuilder additionalInfo = new StringBuilder();
			additionalInfo.append(StringTools.pad (testCase.getParentObject().getName(), 10));
			additionalInfo.append(StringTools.pad ("QMOCKSRC", 10));
			additionalInfo.append(StringTools.pad("QTEMP", 10));
			testCase.getParentRepository().setDescription(additionalInfo.toString());
			result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), actionCode);
		} catch (Exception err) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(err.getMessage());
			MessageManager.addException(err,4);
			return result;
		} finally {
			closeSqlObjects(resultSet);
			closeSqlObjects(statement);
		}
		return result;
	}
	
	
	
	/**
	 * The repository is called with action "C" to look up the object's source location, and the
	 * parent object is updated only on success.
	 */
	public boolean testCaseFetchSourceMember(IUnitTestCase testCase){
		RepositoryResult result = new RepositoryResult(false);
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			result.setErrorMessage("Connection error");
			return result.succeeded();
		}
		try {
			// set the parameters of the repository 
			StringBuilder additionalInfo = new StringBuilder();
			additionalInfo.append(StringTools.pad (testCase.getParentObject().getName(), 10));
			additionalInfo.append(StringTools.pad(testCase.getParentObject().getObjectType(), 10));
			additionalInfo.append(StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10));
			testCase.getParentRepository().setDescription(additionalInfo.toString());
			result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), "C");
			if (result.succeeded()){
				// The returned description is padded to 40 so the four fixed 10-character slices
				// never run past its end. For example, "MBR1      QRPGLESRC MYLIB     MOD1      "
				// gives member MBR1, file QRPGLESRC, library MYLIB and module MOD1.
				String returnedDesc = StringTools.pad(testCase.getParentRepository().getDescription() , 40);
				String memberName = returnedDesc.substring(0, 10).trim();
				String srcFileName = returnedDesc.substring(10, 20).trim();
				String srcLibraryName = returnedDesc.substring(20, 30).trim();
				String srcModule = returnedDesc.substring(30, 40).trim();                        
				testCase.getParentObject().setSourceMbrName(memberName);
				testCase.getParentObject().setSourceFile(srcFileName);
				testCase.getParentObject().setSourceLibrary(srcLibraryName);
				testCase.getParentObject().setSourceModule(srcModule);
			}
		} catch (Exception err) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(err.getMessage());
			MessageManager.addException(err,4);
		} 
		return result.succeeded();
	}

}
