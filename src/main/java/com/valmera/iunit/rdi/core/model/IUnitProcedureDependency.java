/*
 * Records one procedure a test case depends on: the procedure and its object, where its source
 * member sits, and the outcome of loading it for mocking. loadProcedureForMocking passes its
 * request through the shared repository item's description and additional-data fields, calls the
 * RepositoryConnector singleton, and reads the new member name from the returned message. Compile
 * commands are not stored here but on the test case's procedure dependency collection, so every
 * dependency of one test case shares them.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;

import java.util.Map;

public class IUnitProcedureDependency extends AbstractIUnitItem {
	
	//method
	private String procedureName; 

	//object
	private String procedureObjectName; 
	private String procedureObjectType; 
	
	//member
	private String procedureSrcSeq; 
	private String procedureRrnSeq; 
	private String procedureSrcMbr; 
	private String procedureSrcFile; 
	private String procedureSrcLib; 
	
	/**
	 * Set from the returned message when loading for mocking succeeds.
	 */
	private String newMemberName;
	/**
	 * Set from the repository result when loading for mocking fails.
	 */
	private String errorMessage;
	private String mockedSourcePath;
	
	private boolean mocked = false;
	
	private IUnitTestCase testCase;

	/**
	 * Requires a non-null test case; the repository comes from it and the identifier starts at 0.
	 */
	public IUnitProcedureDependency(IUnitTestCase testCase) {
		super(testCase.getParentRepository(),0);		
		this.testCase = testCase;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public String getProcedureObjectName() {
		return procedureObjectName;
	}

	public void setProcedureObjectName(String procedureObjectName) {
		this.procedureObjectName = procedureObjectName;
	}

	public String getProcedureObjectType() {
		return procedureObjectType;
	}

	public void setProcedureObjectType(String procedureObjectType) {
		this.procedureObjectType = procedureObjectType;
	}

	public String getProcedureSrcSeq() {
		return procedureSrcSeq;
	}

	public void setProcedureSrcSeq(String procedureSrcSeq) {
		this.procedureSrcSeq = procedureSrcSeq;
	}

	public String getProcedureRrnSeq() {
		return procedureRrnSeq;
	}

	public void setProcedureRrnSeq(String procedureRrnSeq) {
		this.procedureRrnSeq = procedureRrnSeq;
	}

	public String getProcedureSrcMbr() {
		return procedureSrcMbr;
	}

	public void setProcedureSrcMbr(String procedureSrcMbr) {
		this.procedureSrcMbr = procedureSrcMbr;
	}

	public String getProcedureSrcFile() {
		return procedureSrcFile;
	}

	public void setProcedureSrcFile(String procedureSrcFile) {
		this.procedureSrcFile = procedureSrcFile;
	}

	public String getProcedureSrcLib() {
		return procedureSrcLib;
	}

	public void setProcedureSrcLib(String procedureSrcLib) {
		this.procedureSrcLib = procedureSrcLib;
	}

	public String getNewMemberName() {
		return newMemberName;
	}

	public void setNewMemberName(String newMemberName) {
		this.newMemberName = newMemberName;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getMockedSourcePath() {
		return mockedSourcePath;
	}

	public void setMockedSourcePath(String mockSourcePath) {
		this.mockedSourcePath = mockSourcePath;
	}

	public boolean isMocked() {
		return mocked;
	}

	public void setMocked(boolean pMocked) {
		this.mocked = pMocked;
	}
	
	public IUnitTestCase getTestCase() {
		return testCase;
	}
	
	/**
	 * Reads from the test case's procedure dependency collection, not from this dependency.
	 */
	public Map<Integer,String> getCompileCommands(){
		return testCase.getProcedureDependencies().getCompileCommands();
	}
	
	public void setCompileCommands(Map<Integer,String> compileCommands){
		testCase.getProcedureDependencies().setCompileCommands(compileCommands);
	}

	public void setTestCase(IUnitTestCase testCase) {
		this.testCase = testCase;
	}
	
	/**
	 * Returns whether the load succeeded. The repository description is replaced for the call and
	 * restored afterwards on both the success and the failure path.
	 */
	public boolean loadProcedureForMocking(){		
		
		boolean isMockProcedureExists = testCase.isMockProcExist();
		
		String oldDesc = parentRepository.getDescription();
		StringBuilder additionalInfo = new StringBuilder();
		
		// Description request: the source RRN padded to 5, then the procedure name padded to 45.
		additionalInfo.append(StringTools.pad(this.procedureRrnSeq,5));
		additionalInfo.append(StringTools.pad(this.procedureName,45));
		
		this.parentRepository.setDescription(additionalInfo.toString());
		
		additionalInfo = new StringBuilder();
		// Additional data: the test case's object name and type, 10 each, then 10 blanks, then "C"
		// when a mocked procedure already exists.
		additionalInfo.append(StringTools.pad(testCase.getParentObject().getName(),10));
		additionalInfo.append(StringTools.pad(testCase.getParentObject().getObjectType(),10));
		additionalInfo.append(StringTools.pad("",10));
		if (isMockProcedureExists){
			additionalInfo.append("C");
		}
		
		this.parentRepository.setAdditionalData(additionalInfo.toString());
		
		RepositoryConnector connector = RepositoryConnector.getInstance();
		
		// Existing mock data is uploaded before the load is requested.
		if (isMockProcedureExists){
			connector.testCaseUploadMockedProcData(testCase);
		}
		
		RepositoryResult result = connector.testCaseLoadMockProcedure(this);
		if (!result.succeeded()){
			this.errorMessage = result.getErrorMessage();
		}else {
			// The new member name is taken from positions 30 to 39 of the returned message padded
			// to 40.
			String returnedDesc = StringTools.pad(result.getReturnedMessage(),40);
			this.newMemberName = returnedDesc.substring(30,40).trim(); 
		}

		this.parentRepository.setDescription(oldDesc);
		
		return (result.succeeded());
	}

}
