/*
 * Describes one program that a test case depends on and that can be replaced by a mock. It records
 * the program's name, prototype, call statement and source location, plus the mocked program's
 * name and path and an error message. Both validate methods borrow the parent repository's
 * description as a fixed-width exchange buffer. They write the program name and target source file
 * into it, ask the test case to prepare the mock source file, and run a connector operation. They
 * then read the mocked name back from the buffer and restore the original description.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.base.core.connectors.RepositoryResult;

public class IUnitProgramDependency extends AbstractIUnitItem{

	private String programName;
	
	private String prototypeName;

	private String programStmt;

	private String programSrcSeq;

	private String programSrcMbr;

	private String programSrcFile;

	private String programSrcLib;

	private String mockedProgramName;
	
	private String mockedProgramPath;
	
	private String errorMessage;

	/**
	 * Starts false and is changed only through setMocked; the validate methods never set it.
	 */
	private boolean mocked = false;

	private IUnitTestCase testCase;

	/**
	 * The repository is taken from the test case, so the test case must not be null, and the
	 * identifier is always 0.
	 */
	public IUnitProgramDependency(IUnitTestCase testcase) {
		super(testcase.getParentRepository(), 0);
		this.setTestCase(testcase);
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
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

	public void setProgramSrcMbr(String programSrcMbr) {
		this.programSrcMbr = programSrcMbr;
	}

	public String getProgramSrcFile() {
		return programSrcFile;
	}

	public void setProgramSrcFile(String programSrcFile) {
		this.programSrcFile = programSrcFile;
	}

	public String getProgramSrcLib() {
		return programSrcLib;
	}

	public void setProgramSrcLib(String programSrcLib) {
		this.programSrcLib = programSrcLib;
	}

	public String getMockedProgramName() {
		return mockedProgramName;
	}

	public void setMockedProgramName(String mockedProgramName) {
		this.mockedProgramName = mockedProgramName;
	}
	public String getMockedProgramPath() {
		return mockedProgramPath;
	}

	public void setMockedProgramPath(String mockedProgramPath) {
		this.mockedProgramPath = mockedProgramPath;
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

	public void setTestCase(IUnitTestCase testCase) {
		this.testCase = testCase;
	}

	public boolean validateProgramForMocking(boolean isSkipSourceparsing) {
		// The description is saved because the steps below overwrite it with exchange text, and it
		// must be put back on both return paths.
		String oldDesc = this.parentRepository.getDescription();
		//Step1: Put the text to store the information of the program and Mockedprogram, src information in the description
		StringBuilder additionalInfo = new StringBuilder();
		additionalInfo.append(StringTools.pad(this.programName, 10));
		additionalInfo.append(StringTools.pad("QMOCKSRC", 10));
		additionalInfo.append(StringTools.pad("QTEMP", 10));
		// The buffer is three fields of width 10: the program name at 0–9, QMOCKSRC at 10–19 and
		// QTEMP at 20–29. The mocked name is later read from positions 30–39.
		this.parentRepository.setDescription(additionalInfo.toString());
		
		// The connector is copied from the repository at call time rather than at construction.
		this.setConnector(parentRepository.getConnector());
		// If the mock source file cannot be prepared, no connector operation runs, and
		// errorMessage and mockedProgramName keep their previous values.
		if(testCase.initializeMockSrcFile(this.programName)) {
			// This overload hands the connector the test case and the skip-parsing flag, where the
			// other overload hands it the repository.
			RepositoryResult result = getConnector().executeRepositoryOperationAsSQL1(this.testCase, "U", isSkipSourceparsing);
			// errorMessage is written only on failure, so a later success leaves an older message
			// in place.
			if(!result.succeeded())
				errorMessage = result.getErrorMessage();
			// Padding to 40 keeps substring(30, 40) in range when the connector returns a shorter
			// text. For example, a description that comes back unchanged at 30 characters yields
			// only padding there, which trims to an empty mocked name.
			String returnedDesc = StringTools.pad(this.parentRepository.getDescription(), 40);
			mockedProgramName = returnedDesc.substring(30, 40).trim();
			this.parentRepository.setDescription(oldDesc);
			return result.succeeded();
		}else {
			this.parentRepository.setDescription(oldDesc);
			return false;
		}
	}

	/**
	 * Runs the same sequence as the flagged overload, but the connector receives the parent
	 * repository instead of the test case and no skip flag.
	 */
	public boolean validateProgramForMocking() {
		String oldDesc = this.parentRepository.getDescription();
		//Step1: Put the text to store the information of the program and Mockedprogram, src information in the description
		StringBuilder additionalInfo = new StringBuilder();
		additionalInfo.append(StringTools.pad(this.programName, 10));
		additionalInfo.append(StringTools.pad("QMOCKSRC", 10));
		additionalInfo.append(StringTools.pad("QTEMP", 10));
		this.parentRepository.setDescription(additionalInfo.toString());
		
		this.setConnector(parentRepository.getConnector());
		if(testCase.initializeMockSrcFile(this.programName)) {
			RepositoryResult result = getConnector().executeRepositoryOperationAsSQL(this.parentRepository, "U");
			if(!result.succeeded())
				errorMessage = result.getErrorMessage();
			String returnedDesc = StringTools.pad(this.parentRepository.getDescription(), 40);
			mockedProgramName = returnedDesc.substring(30, 40).trim();
			this.parentRepository.setDescription(oldDesc);
			return result.succeeded();
		}else {
			this.parentRepository.setDescription(oldDesc);
			return false;
		}
	}

	public String getPrototypeName() {
		return prototypeName;
	}

	public void setPrototypeName(String prototypeName) {
		this.prototypeName = prototypeName;
	}
	
}
