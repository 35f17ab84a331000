package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.iunit.rdi.core.Activator;
import com.valmera.iunit.rdi.core.IBMiCommands;
import com.valmera.iunit.rdi.core.junit.project.model.ExternalRepository;
import com.valmera.iunit.rdi.core.model.IUnitObject;
import com.valmera.iunit.rdi.core.model.IUnitParameter;
import com.valmera.iunit.rdi.core.model.IUnitParameters;
import com.valmera.iunit.rdi.core.model.IUnitProcedure;
import com.valmera.iunit.rdi.core.model.IUnitStep;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.IUnitVariable;
import com.valmera.iunit.rdi.core.utils.FTPUtils;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;

public class RepositoryConnector extends ArcadConnector{

    public String readLogFile(String ifsPath) {
	try {
	    // A security failure gives an empty string. A missing file or other I/O failure gives "No
	    // Log File".
	    return nullString(FTPUtils.readIfsFile(ifsPath));
	} catch (AS400SecurityException e) {
	    MessageManager.addException(e, 4);
	    return "";
	} catch (FileNotFoundException fe) {
	    MessageManager.addException(fe, 4);
	    return "No Log File";
	} catch (IOException e) {
	    MessageManager.addException(e, 4);
	    return "No Log File";
	}
    }
    /**
     * API for action validations
     */
    public RepositoryResult validateExtRepository(ExternalRepository extRepository, String action){
	final RepositoryResult rfRepositoryResult = new RepositoryResult(false);
	AS400 sys = getConnection();
	// Error type 1 means not connected. Type 2 is set when an exception occurs.
	if (!sys.isConnected()){
	    rfRepositoryResult.setErrorType(1);
	}else{
	    try {
		ProgramParameter[] parmlist = new ProgramParameter[6];
		// The first four parameters are input only, each 10 bytes. The action and the 100-byte
		// message area are also given output lengths.
		parmlist[0] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(extRepository.getAspName(), 10));
		parmlist[1] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(extRepository.getLibraryName(), 10));
		parmlist[2] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(extRepository.getObjectType(), 10));
		parmlist[3] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(extRepository.getObjectName(), 10));
		parmlist[4] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(action, 1), 1);
		parmlist[5] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray("", 100), 100);
		String programPath = QSYSObjectPathName.toPath("*LIBL", "AARI047C1", "PGM");
		ProgramCall programCall = new ProgramCall(sys, programPath, parmlist);
		// If run() returns false, the status stays false, and no message or error type is set.
		if (programCall.run()) {
		    String returnedMessage = UnicodeConverter.unicodeByteArrayToString(parmlist[5].getOutputData());
		    rfRepositoryResult.setErrorMessage(returnedMessage);
		    // Only a blank message counts as success. The message is stored in either case.
		    if (returnedMessage.trim().equalsIgnoreCase("")) {
			rfRepositoryResult.setExecutionStatus(true);
		    }
		}
	    } catch (Exception e) {
		rfRepositoryResult.setExecutionStatus(false);
		rfRepositoryResult.setErrorType(2);
		rfRepositoryResult.setErrorMessage(e.getMessage());
	    }
	}
	return rfRepositoryResult;
    }
    public RepositoryResult loadExtRepository(ExternalRepository extRepository, String action) {
		final RepositoryResult rfRepositoryResult = new RepositoryResult(false);
		Statement statement = null;
		CallableStatement cstm = null;

		// Execution goes on after this message is set. The call below then fails and overwrites
		// it.
		if (!IsConnected()){
				rfRepositoryResult.setErrorMessage("Connection error");
			}
		try {
			Connection conn = this.getParent().getConnection().getConnection();
			String camprodLib=ArcadConnection.getProductLibrary();
			// Falls back to ARCAD_IUN when no product library is configured.
			if(camprodLib == null || "".equals(camprodLib)) {camprodLib = "ARCAD_IUN";}
			StringBuilder sql = new StringBuilder();
			sql.append(" CALL ").append(camprodLib).append(".IUN_PRO_PROCEXT(?,?,?,?,?,?)");
			cstm=conn.prepareCall(sql.toString());

			// Every parameter is registered as both input and output. The byte widths 10, 10, 10,
			// 10, 1 and 100 must match the procedure signature. Only parameter 6 is read back.
			cstm.setBytes(1, UnicodeConverter.stringToUnicodeByteArray(extRepository.getAspName(), 10));
			cstm.registerOutParameter(1, java.sql.Types.BINARY);

			cstm.setBytes(2, UnicodeConverter.stringToUnicodeByteArray(extRepository.getLibraryName().trim(), 10));
			cstm.registerOutParameter(2, java.sql.Types.BINARY);

			cstm.setBytes(3, UnicodeConverter.stringToUnicodeByteArray(extRepository.getObjectType(), 10));
			cstm.registerOutParameter(3, java.sql.Types.BINARY);

			cstm.setBytes(4, UnicodeConverter.stringToUnicodeByteArray(extRepository.getObjectName(), 10));
			cstm.registerOutParameter(4, java.sql.Types.BINARY);

			cstm.setBytes(5, UnicodeConverter.stringToUnicodeByteArray(action, 1));
			cstm.registerOutParameter(5, java.sql.Types.BINARY);

			cstm.setBytes(6, UnicodeConverter.stringToUnicodeByteArray("", 100));
			cstm.registerOutParameter(6, java.sql.Types.BINARY);

			cstm.execute();
			String returnedMessage = UnicodeConverter.unicodeByteArrayToString(cstm.getBytes(6));
			rfRepositoryResult.setReturnedMessage(returnedMessage);
			// A blank returned message means success. Any other text becomes the error message.
			if(returnedMessage.trim().equals("")){
				rfRepositoryResult.setExecutionStatus(true);
			}
			else{
				rfRepositoryResult.setErrorMessage(returnedMessage);
				rfRepositoryResult.setExecutionStatus(false);
			}

		} catch (Exception e) {
			rfRepositoryResult.setExecutionStatus(false);
			rfRepositoryResult.setErrorType(2);
			rfRepositoryResult.setErrorMessage(e.getMessage());
		}finally{
			closeSqlObjects(statement);
			closeSqlObjects(cstm);
		}
		return rfRepositoryResult;
	}

    public RepositoryResult readExternalRepository(ExternalRepository extRepository, String action, String fieldType) {

	RepositoryResult rfRepositoryResult = new RepositoryResult(false);

	Statement statement = null;
	ResultSet rs = null;
	// The connection message set here is lost, because the result of loadExtRepository is assigned
	// to rfRepositoryResult below.
	if (!IsConnected()){
		rfRepositoryResult.setErrorMessage("Connection error");
	}
	// Clearing the work file first means the list holds only rows from this load. The SELECT below
	// reads what the procedure left in QTEMP, which is shared only because the same connection is
	// used.
	clearQTEMPTableRecords("AARIWRKF13");

	rfRepositoryResult = loadExtRepository(extRepository, action);
	if(rfRepositoryResult.succeeded()){
	    try {
		String sql = "SELECT ODOBNM FROM QTEMP.AARIWRKF13 ORDER BY ODOBNM";
		Connection conn = this.getParent().getConnection().getConnection();
		statement = conn.createStatement();
		rs = statement
			.executeQuery(sql);
		ArrayList<String> myList = new ArrayList<String>();
		while (rs.next()) {
			myList.add(rs.getString("ODOBNM").trim());
		}

		// Any fieldType other than "LIB" or "OBJ" reads the rows but stores them nowhere.
		if ("LIB".equals(fieldType)) {
			extRepository.setLibraryList(myList);
		} else if ("OBJ".equals(fieldType)) {
			extRepository.setObjectList(myList);
		}

	    } catch (SQLException sqle) {
		if ("LIB".equals(fieldType)) {
		    MessageManager.addMessage(MessageFormat.format(Activator
			    .getResourceString("testcase.action.add.objExt.lib.not.found"), extRepository.getAspName()),
			    4, null);
		} else if ("OBJ".equals(fieldType)) {
		    MessageManager.addMessage(MessageFormat.format(Activator
			    .getResourceString("testcase.action.add.objExt.obj.not.found"), extRepository.getObjectType(),
			    extRepository.getLibraryName()), 8, null);
		} else {
		    MessageManager.addException(sqle, 4);
		}
	    } finally {
		closeSqlObjects(rs);
		closeSqlObjects(statement);
	    }
	}
	return rfRepositoryResult;
    }
    
    public boolean testCaseSetUpTestExecutionEnv() {
	
	Statement statement = null;
	Connection conn = this.getParent().getConnection().getConnection();
	if (conn == null) {
	    return false;
	}
	try {	    
	    // Each file is duplicated into QTEMP only when it is missing, so repeated calls keep
	    // existing copies. Every check is itself a procedure call.
	    if (!objectExists("AARIUTCF1")) {
		String crtDupObjcommand1 = IBMiCommands.crtDupObjectCommand("AARIUTCF1", "*FILE", "*LIBL", "QTEMP");
		executeCommandInSQL(crtDupObjcommand1);
	    }

	    if (!objectExists("AARIUTPF1")) {
		String crtDupObjcommand2 = IBMiCommands.crtDupObjectCommand("AARIUTPF1", "*FILE", "*LIBL", "QTEMP");
		executeCommandInSQL(crtDupObjcommand2);
	    }

	    if (!objectExists("AARIPRQF1")) {
		String crtDupObjcommand3 = IBMiCommands.crtDupObjectCommand("AARIPRQF1", "*FILE", "*LIBL", "QTEMP");
		executeCommandInSQL(crtDupObjcommand3);
	    }
	    if (!objectExists("AARIINLF1")) {
		String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARIINLF1", "*FILE", "*LIBL", "QTEMP");
		executeCommandInSQL(crtDupObjcommand4);
	    }			
	    if (!objectExists("AARILIBF1")) {
	    	String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARILIBF1", "*FILE", "*LIBL", "QTEMP");
	    	executeCommandInSQL(crtDupObjcommand4);
	    }
	    if (!objectExists("AARIWRKF16")) {
		    // AARIWRKF16 is created in QTEMP as a renamed duplicate of AARIMKVF1.
		    String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARIMKVF1", "*FILE", "*LIBL", "QTEMP", "AARIWRKF16");
		    executeCommandInSQL(crtDupObjcommand4);
		}
		
		
	} catch (Exception err) {
	    MessageManager.addException(err, 4);
	    return false;
	} finally {
	    closeSqlObjects(statement);
	}
	return true;
    }
    
    public boolean objectExists(String objName) {
   	 // Checks only for a *FILE in QTEMP on the system ASP.
   	 return objectExists("*SYSBAS", "QTEMP", "*FILE", objName);
	}
	
	public boolean objectExists(String aspName, String library, String objectType,  String objName) {
		boolean objExist = false;
		ExternalRepository extRepository = new ExternalRepository();
		extRepository.setAspName(aspName);
		extRepository.setLibraryName(library);
		extRepository.setObjectType(objectType);
		extRepository.setObjectName(objName);
		// Action "V" is used as an existence check. It succeeds only when the procedure returns a
		// blank message. Any exception also counts as not existing.
		final RepositoryResult rfRepositoryResult = loadExtRepository(extRepository, "V");
		objExist =  rfRepositoryResult.succeeded();
		return objExist;
	    
	}
    public boolean testCaseExecutePrerequisiteSteps(IUnitTestCase testCase) {
	try {

	    // These rows come from the previous test case in the same job. The files must already
	    // exist in QTEMP, as created by testCaseSetUpTestExecutionEnv.
	    clearQTEMPTableRecords("AARIUTCF1");
	    clearQTEMPTableRecords("AARIUTPF1");
	    clearQTEMPTableRecords("AARIPRQF1");
	    clearQTEMPTableRecords("AARIINLF1");
	    clearQTEMPTableRecords("AARILIBF1");
	    clearQTEMPTableRecords("AARIWRKF16");
	    
	    // The steps run in order and stop at the first failure. Rows inserted by earlier steps
	    // stay in QTEMP.
	    if(!testCaseFillTestCaseDetails(testCase)){
		return false;
	    }
	    
	    if(!testCaseFillParameterDetails(testCase)){
		return false;
	    }
	    
	    if(!testCaseFillPrerequisiteDetails(testCase)) {
		return false;
	    }
	    
	    // A test case with mock variables returns false here, so no tracing variables are
	    // inserted.
	    if(testCase.isMockVariableExist())
	    { 
	    	return false;
	    }
	    return testCaseFillTracingVariableDetails(testCase);
	    
	} catch (Exception err) {
	    MessageManager.addException(err, 4);
	    return false;
	} 
    }
    
    private boolean testCaseFillTestCaseDetails(IUnitTestCase testCase){
    	Connection conn = this.getParent().getConnection().getConnection();
		PreparedStatement statement = null;
		if (conn == null) {
		    return false;
		}
    	try
    	{
			IUnitProcedure parentProcedure = testCase.getParentProcedure();
			IUnitObject parentObject = testCase.getParentProcedure().getParentObject();
			
			StringBuilder technicalQueryString = new StringBuilder();
			addTechnicalFieldToQuery(technicalQueryString);

			// The same id, 1, is written to IBTID, ILTID and IBVID. The repository id 9000 is also
			// hard-coded in the parameter and prerequisite inserts.
			int tempResultId = 1;
			// This mixes values formatted into the text with ? markers. Markers 1 to 7 must follow
			// the column order CTCD, JOBJ, JLIB, CTYPE, CPRCNM, CRTNF, CRDTYP. %10$s puts the
			// literal '' (an empty string) into CVMOD. %11$s inserts the text from
			// addTechnicalFieldToQuery, which must supply the twelve values from UTC_TCRTT to
			// UTC_JUJNBR.
			String insertQuery = String.format("INSERT INTO QTEMP.AARIUTCF1 (UTC_IREPID, UTC_ITCID, UTC_CTCD, UTC_JOBJ, UTC_JLIB, UTC_CTYPE, UTC_CPRCNM, " + 
	    		"UTC_NPRCSQ, UTC_CRTNF, UTC_NRLEN, UTC_NRDEC, UTC_NRDIM, UTC_CRDTYP, UTC_IBTID, UTC_ILTID, UTC_IBVID, UTC_CVMOD, " + 
	    		"UTC_TCRTT, UTC_JCRTUS, UTC_JCRTPG, UTC_JCJNAM, UTC_JCJUSR, UTC_JCJNBR, UTC_TUPDT, UTC_JUPDUS, UTC_JUPDPG, UTC_JUJNAM, " + 
	    		"UTC_JUJUSR, UTC_JUJNBR) " +
	    		"VALUES(%1$d, %2$d, ?, ?, ?, ?, ?, %3$d, ?, %4$d, %5$d, %6$d, " + 
	    		"?, %7$d, %8$d, %9$d, %10$s, %11$s)",
	    		9000,  //IREPID
	    		testCase.getIdentifier(), //ITCID
	    		parentProcedure.getSequenceNumber(), //NPRCSQ
	    		parentProcedure.getReturnedLength(), // NRLEN
	    		parentProcedure.getReturnedDecimalPosition(), //NRDEC
	    		parentProcedure.getReturnedArrayDim(), //NRDIM
	    		tempResultId, //IBTID
	    		tempResultId, //ILTID
	    		tempResultId, //IBVID
	    		"''", //CVMOD ''
	    		technicalQueryString.toString());
			statement = conn.prepareStatement(insertQuery);
			// String.valueOf stores a null name as the text "null", not as SQL NULL.
			statement.setString(1, String.valueOf(testCase.getName())); //CTCD
			statement.setString(2, String.valueOf(parentObject.getName())); // JOBJ
			statement.setString(3, String.valueOf(parentObject.getObjectLibrary())); // JLIB
			statement.setString(4, String.valueOf(parentObject.getObjectType())); //CTYPE
			statement.setString(5, String.valueOf(parentProcedure.getName())); //CPRCNM
			statement.setString(6, String.valueOf(parentProcedure.getReturnableValue())); //CRTNF
			statement.setString(7, String.valueOf(parentProcedure.getReturnedDataType())); //CRDTYP
			statement.executeUpdate();
    	}
    	catch (Exception err)
    	{
    		MessageManager.addException(err, 4);
    		return false;
    	}
    	finally
    	{
    		closeSqlObjects(statement);
    	}
    	return true;
    }
    
    private boolean testCaseFillParameterDetails(IUnitTestCase testCase){
    	Connection conn = this.getParent().getConnection().getConnection();
		Statement statement = null;
		if (conn == null) {
		    return false;
		}
    	try
    	{
    		statement = conn.createStatement();
    	    IUnitProcedure procedure = testCase.getParentProcedure();
    		IUnitParameters parameters = procedure.getParameters();
    		for(int i = 0; i<parameters.count(); i++)
    		{
    			IUnitParameter parameter = parameters.get(i);
    			
    			// the returned values are not inserted here
    			if(!(parameter.getName().equals("Returned Value") || parameter.getName().contains("Returned Value["))){
    				String query = parameterCreateQuery(parameter, 9000, testCase.getIdentifier());
    				statement.addBatch(query);
    			}
    		}
    		statement.executeBatch();
    	}
    	catch (Exception err)
    	{
    		MessageManager.addException(err, 4);
    		return false;
    	}
    	finally
    	{
    		closeSqlObjects(statement);
    	}
    	return true; 	
    }
    
    private boolean testCaseFillPrerequisiteDetails(IUnitTestCase testCase) {
    	Connection conn = this.getParent().getConnection().getConnection();
		Statement statement = null;
		if (conn == null) {
		    return false;
		}		
    	try
    	{
    		statement = conn.createStatement();
    		
    		for(int i=0; i<testCase.getBeforeSteps().count(); i++){
    			IUnitStep step = testCase.getBeforeSteps().get(i);
    			String command = String.format("INSERT INTO QTEMP.AARIPRQF1 (PRQ_IREPID, PRQ_ITCID, PRQ_CSTEP, PRQ_ICSEQ, PRQ_UCMD) " + 
    					"VALUES(%1$d, %2$d, '%3$s', %4$d, '%5$s')", 9000, testCase.getIdentifier(), "B", i, step.getName().replace("'", "''"));
    			statement.addBatch(command);
    		}
    	    for(int i=0; i<testCase.getAfterSteps().count(); i++){
    	    	IUnitStep step = testCase.getAfterSteps().get(i);
    	    	String command = String.format("INSERT INTO QTEMP.AARIPRQF1 (PRQ_IREPID, PRQ_ITCID, PRQ_CSTEP, PRQ_ICSEQ, PRQ_UCMD) " +
    	    			"VALUES(%1$d, %2$d, '%3$s', %4$d, '%5$s')", 9000, testCase.getIdentifier(), "A", i, step.getName().replace("'", "''"));
    	    	statement.addBatch(command);
    	    }
    	    statement.executeBatch();
    	}
    	catch (Exception err)
    	{
    		MessageManager.addException(err, 4);
    		return false;
    	}
    	finally
    	{
    		closeSqlObjects(statement);
    	}
    	return true;
    }

    private boolean testCaseFillTracingVariableDetails(IUnitTestCase testCase) {
		Connection conn = this.getParent().getConnection().getConnection();
		PreparedStatement statement = null;
		if (conn == null) {
		    return false;
		}		
		try
		{
			statement = conn.prepareStatement("INSERT INTO QTEMP.AARIWRKF16 (MKV_CVARNM, MKV_CDTATP, MKV_CDBGVW, MKV_ISTMNO, MKV_CINOUT, MKV_CDUPAT, MKV_CVALUE, MKV_JOBJ, MKV_COBTP, MKV_JBSRV, MKV_JBMOD) " + 
					"VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			
			for(int i=0; i<testCase.getVariables().count(); i++){
				IUnitVariable variable = testCase.getVariables().get(i);
				statement.setString(1, String.valueOf(variable.getName()));
				statement.setString(2, String.valueOf(variable.getDataType()));
				statement.setString(3, String.valueOf(variable.getViewType()));
				statement.setObject(4, variable.getStmtNumber());
				statement.setString(5, String.valueOf(variable.getVariableType()));
				statement.setString(6, String.valueOf(variable.getVariableDupAction()));
				// A value is stored only for variables of type "O". All other types get an empty
				// string.
				statement.setString(7, String.valueOf(("O".equals(variable.getVariableType()))
						? variable.getVariableValue() : ""));
				statement.setString(8, String.valueOf(testCase.getParentObject().getName()));
				statement.setString(9, String.valueOf(testCase.getParentObject().getObjectType()));
				statement.setString(10, "");
				statement.setString(11, String.valueOf(testCase.getParentObject().getSourceModule()));
				statement.addBatch();
			}
			statement.executeBatch();
		}
		catch (Exception err)
		{
			MessageManager.addException(err, 4);
			return false;
		}
		finally
		{
			closeSqlObjects(statement);
		}
		
		return true;
    }
    public String testCaseReadFileUsingOvrdbfCommand(String libName, String srcFileName, String sourceName) {
    return testCaseReadFileUsingOvrdbfCommand(libName, srcFileName, sourceName, false);
   }
   
   /*This method uses OVRDBF command and reads from QRPGLETMP file and returns a string which contains source member that is specified in
     function parameter */
    public String testCaseReadFileUsingOvrdbfCommand(String libName, String srcFileName, String sourceName, boolean addLineNumber) {
	if (!IsConnected())
	    return null;
	    
	String returnString = null;
	
	Statement statement = null;
	ResultSet rs = null;
	try {
	    StringBuilder ovrdbfCommandSB = new StringBuilder();
	    // Library, file and member are put into the CL command exactly as given, without quoting.
	    ovrdbfCommandSB.append("OVRDBF FILE(QRPGLETMP) TOFILE(").append(libName).append("/").append(srcFileName).append(") MBR(").append(sourceName).append(")")
	    	           .append(" OVRSCOPE(*JOB)");
	    executeCommandInSQL(ovrdbfCommandSB.toString());
	    
	    String sql = "SELECT * FROM QRPGLETMP FOR READ ONLY";
	    Connection conn = this.getParent().getConnection().getConnection();
	    statement = conn.createStatement();
	    rs = statement.executeQuery(sql);
	    
	    StringBuilder sb = new StringBuilder();
	    while (rs.next()) {
			if (addLineNumber) {
			   // Builds a numeric prefix from the sequence with its dot removed, followed by the
			   // date digits, then pads it to twelve digits. For example, SRCSEQ "0012.00" and
			   // SRCDAT 0 give "0012000", which becomes "000000012000". A non-numeric result
			   // throws NumberFormatException, which this catch does not handle, so it reaches the
			   // caller after the finally block runs.
			   String tmpSeq = new StringBuilder(String.valueOf(rs.getString("SRCSEQ").replace(".", ""))).append(rs.getInt("SRCDAT")).toString();
		       String strSeq = String.format("%012d", Long.valueOf(tmpSeq));
			   sb.append(strSeq);
		}
			sb.append(rs.getString("SRCDTA")).append(System.lineSeparator());
	    }
	    
	    returnString = sb.toString();
	    
	} catch (SQLException sqle) {
	    MessageManager.addException(sqle, 4);
	}
	finally {
	    // The override was made with OVRSCOPE(*JOB), so it is removed on every path, including
	    // after an SQL failure. Otherwise later reads of QRPGLETMP in the same job would still go
	    // to this member.
	    String dltOvrCommand = ArcadCommands.dltOvrCommand("QRPGLETMP");
	    executeCommandInSQL(dltOvrCommand);
	    closeSqlObjects(rs);
	    closeSqlObjects(statement);		    
	}
	
	return returnString;
    } 
    /**
     * Get the source of RPG module, generated by running the process.
     * @param srcFileName String source file name
     * @param sourceName String member name
     * @param localFilePath String file to save
     * @return Boolean result of operation
     */
    public boolean testCaseSaveGeneratedRpgSource(String srcFileName, String sourceName, String localFilePath) {
	// The library defaults to QTEMP, and file and member names are trimmed.
	return testCaseSaveGeneratedRpgSource("QTEMP", srcFileName.trim(), sourceName.trim(), localFilePath);
    }

    /**
     * Get the source of RPG module, generated by running the process.
     * @param libName String library name
     * @param srcFileName String source file name
     * @param sourceName String member name
     * @param localFilePath String file to save
     * @return Boolean result of operation
     */
    public boolean testCaseSaveGeneratedRpgSource(String libName, String srcFileName, String sourceName, String localFilePath) {
	if (!IsConnected()) {
	    return false;
	}
	
	// null comes back only when not connected or when the read failed with SQLException. An empty
	// member still writes an empty file.
	String sourceCode = testCaseReadFileUsingOvrdbfCommand(libName, srcFileName, sourceName, true);
	
	if (sourceCode != null) {
	    // For example, localFilePath "out" and member "mymod" give out + separator +
	    // "MYMOD.RPGLE".
	    String filePath = new StringBuilder(String.valueOf(localFilePath)).append(File.separator).append(sourceName.toUpperCase()).append(".RPGLE").toString();
	    writeSource(filePath, sourceCode);
	    // Returns true even when writing fails, because writeSource only reports the error.
	    return true;

	}

	return false;
    }
            
    public String readTestCaseJobLog() {
	Connection conn = this.getParent().getConnection().getConnection();
	Statement statement = null;
	ResultSet rs = null;

	if (conn == null) {
	    return "";
	}

	try {
	    String sql = "SELECT * FROM QTEMP.AAARCIULOG FOR READ ONLY";
	    statement = conn.createStatement();
	    rs = statement.executeQuery(sql);
	    StringBuilder buffer = new StringBuilder();
	    String ls = System.getProperty("line.separator");
	    while (rs.next()) {
	        // Only the first column of each row is kept, one row per line.
	        buffer.append(rs.getString(1));
	        buffer.append(ls);
	    }
	    return buffer.toString();
	} catch (SQLException e) {
	    MessageManager.addException(e, 4);
	    return "";
	} finally {
	    closeSqlObjects(rs);
	    closeSqlObjects(statement);
	}
     }

     /**
	 * Write iUnitSource to local disk.
	 * @param mbrFilePath String file to save
	 * @param sourceCode String source to save
	 */

    private void writeSource(String mbrFilePath, String sourceCode) {
		File file = new File(mbrFilePath);

		// Replaces any existing file. FileWriter uses the platform default charset, and the writer
		// is closed on every path.
		try (Writer output = new BufferedWriter(new FileWriter(file))) {
		    output.write(sourceCode);
		} catch (Exception e) {
			MessageManager.addException(e, 4);
		}

     }
}
