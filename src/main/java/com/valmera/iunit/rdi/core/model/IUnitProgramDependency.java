/*
 * Records one program a test case calls, with its statement and source member location, and the
 * outcome of preparing it for mocking. validateProgramForMocking writes a request into the shared
 * repository item's description, has the test case prepare a mock source file, and runs a
 * repository SQL operation. It then reads the mocked program name back from the description that
 * operation leaves behind.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;

public class IUnitProgramDependency extends AbstractIUnitItem {
	
	//program
	private String programName; 
	private String programStmt; 

	//member
	private String programSrcSeq; 
	private String programSrcMbr; 
	private String programSrcFile; 
	private String programSrcLib; 
	
	private String mockedProgramName;
	private String mockedProgramPath;
	private String errorMessage;
	
	private boolean mocked = false;
	
	private IUnitTestCase testCase;

	/**
	 * Requires a non-null test case, which supplies the repository.
	 */
	public IUnitProgramDependency(IUnitTestCase testCase) {
		super(testCase.getParentRepository(),0);		
		setTestCase(testCase);
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String procedureName) {
		this.programName = procedureName;
	}

	public String getProgramStmt() {
		return programStmt;
	}

	public void setProgramStmt(String programStmt) {
		this.programStmt = programStmt;
	}

	public String getProgramSrcSeq() {
		return programSrcSeq;
	}

	public void setProgramSrcSeq(String programSrcSeq) {
		this.programSrcSeq = programSrcSeq;
	}

	public String getProgramSrcMbr() {
		return programSrcMbr;
	}

	public void setProgramSrcMbr(String procedureSrcMbr) {
		this.programSrcMbr = procedureSrcMbr;
	}

	public String getProgramSrcFile() {
		return programSrcFile;
	}

	public void setProgramSrcFile(String procedureSrcFile) {
		this.programSrcFile = procedureSrcFile;
	}

	public String getProgramSrcLib() {
		return programSrcLib;
	}

	public void setProgramSrcLib(String procedureSrcLib) {
		this.programSrcLib = procedureSrcLib;
	}

	public String getMockedProgramName() {
		return mockedProgramName;
	}

	public void setMockedProgramName(String newMemberName) {
		this.mockedProgramName = newMemberName;
	}

	public String getMockedProgramPath() {
		return mockedProgramPath;
	}

	public void setMockedProgramPath(String mockedSourcePath) {
		this.mockedProgramPath = mockedSourcePath;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isMocked() {
		return mocked;
	}

	public void setMocked(boolean mocked) {
		this.mocked = mocked;
	}

	public IUnitTestCase getTestCase() {
		return testCase;
	}

	public void setTestCase(IUnitTestCase pTestCase) {
		testCase = pTestCase;
	}

	/**
	 * Returns false without calling the repository when the test case cannot initialize the mock
	 * source file. The repository description is restored on both paths.
	 */
	public boolean validateProgramForMocking() {
		String oldDesc = this.parentRepository.getDescription();
		StringBuilder additionalInfo = new StringBuilder();
		
		// Request: the program name, then the literals "QMOCKSRC" and "QTEMP", each padded to 10.
		additionalInfo.append(StringTools.pad(this.programName,10));
		additionalInfo.append(StringTools.pad("QMOCKSRC",10));
		additionalInfo.append(StringTools.pad("QTEMP",10));
		
		this.parentRepository.setDescription(additionalInfo.toString());
		
		if (testCase.initializeMockSrcFile(this.programName)) {
		
			RepositoryConnector connector = RepositoryConnector.getInstance();
			
			RepositoryResult result = connector.executeRepositoryOperationAsSQL(this.parentRepository, "U");
		
			if (!result.succeeded()) {
				this.errorMessage = result.getErrorMessage();
			}
		
			// The name is taken from positions 30 to 39 of the description the operation left on
			// the repository, padded to 40, even when the operation failed.
			String returnedDesc = StringTools.pad(this.parentRepository.getDescription(),40);
			this.mockedProgramName = returnedDesc.substring(30,40).trim(); 
			
			this.parentRepository.setDescription(oldDesc);
			return result.succeeded();
		} else {
			this.parentRepository.setDescription(oldDesc);
			return false;
		}
	}

}
