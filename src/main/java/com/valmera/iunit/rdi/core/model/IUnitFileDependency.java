/*
 * Represents one file a test case depends on and drives its mocking through the repository
 * connector. mockFile and deleteMocking pack their input into the parent repository's description
 * as fixed-width fields and run repository operation "X". mockFile then reads the mocked library
 * and physical file back out of that description. The physical file name and logical-file flag
 * that mockFile sets are what deleteMocking later sends, so deleting a logical file's mocking
 * relies on an earlier successful mockFile on this object.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;

public class IUnitFileDependency extends AbstractIUnitItem {

	private String fileName;
	private String fileType;
	private String fileLibrary;
	private String pfName;
	private String mockedQuery;
	private String errorMessage;
	private boolean isLogicalFile = false;
	private boolean mocked = false;
	private IUnitFields fields;
	private IUnitTestCase testCase;
	
	public IUnitFileDependency(IUnitTestCase testCase) {
		// Takes the test case's repository, so every connector call below goes through it; the
		// identifier is fixed at 0.
		super(testCase.getParentRepository(), 0);
		this.testCase = testCase;
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileLibrary() {
		return fileLibrary;
	}

	public void setFileLibrary(String fileLibrary) {
		this.fileLibrary = fileLibrary;
	}

	public String getPhysicalFileName() {
		return pfName;
	}

	public void setPhysicalFileName(String pfName) {
		this.pfName = pfName;
	}

	public String getMockedQuery() {
		return mockedQuery;
	}

	public void setMockedQuery(String mockedQuery) {
		this.mockedQuery = mockedQuery;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isLogicalFile() {
		return isLogicalFile;
	}

	public void setLogicalFile(boolean isLogicalFile) {
		this.isLogicalFile = isLogicalFile;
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

	public IUnitFields getFields() {
		// Created on first access so callers and fetchFields never see null.
		if (fields == null) {
			fields = new IUnitFields();
		}
		return fields;
	}

	public void setFields(IUnitFields fields) {
		this.fields = fields;
	}

	public boolean validateMockFile() {
		// Same call as mockFile with an empty calling code, so the one-position detection type
		// field is blank.
		return mockFile("");
	}


	public boolean mockFile(String callingCode) {
		
		StringBuilder additionalInfo = new StringBuilder();
		// ---------------------------
		// Input
		// ---------------------------
		//Mock file ID
		additionalInfo.append(StringTools.pad(fileName, 10));
		//Target library - always blank
		additionalInfo.append(StringTools.pad("", 10));
		//Type of detection
		additionalInfo.append(StringTools.pad(callingCode, 1));
		
		// The description is both the request and the reply: it must be set before the call, and
		// it holds the result that is read below.
		parentRepository.setDescription(additionalInfo.toString());
		
		RepositoryConnector connector = RepositoryConnector.getInstance();
		RepositoryResult result = connector.executeRepositoryOperationAsSQL(parentRepository,  "X");
		if (result.succeeded()) {

			// ------------------------------------
			// Returned information
			// ------------------------------------
			String returnedDesc = StringTools.pad(parentRepository.getDescription(), 40);
			// Mocked library
			fileLibrary = returnedDesc.substring(10, 20).trim();
			// Physical file mocked
			pfName      = returnedDesc.substring(30, 40).trim();
			// Set the logical file attribute
			isLogicalFile = !"".equals(pfName);

		} else {
			// Only the failure path records a message; a later success leaves an earlier message
			// in place.
			errorMessage = result.getErrorMessage();
		}
		
		return result.succeeded();
	}
	
	
	public boolean deleteMocking() {

		StringBuilder additionalInfo = new StringBuilder();

		// ---------------------------
		// Input
		// ---------------------------
		//Mock file ID
		additionalInfo.append(StringTools.pad(fileName, 10));
		//Target library - always blank
		additionalInfo.append(StringTools.pad("", 10));
		//Code (Delete mocking)
		additionalInfo.append(StringTools.pad("D", 1));
		//Should the logical mocking be deleted
		if (isLogicalFile) {
			//always blank
			additionalInfo.append(StringTools.pad("", 9));
			//physical mocking to delete
			additionalInfo.append(StringTools.pad(pfName, 10));
		}
		
		parentRepository.setDescription(additionalInfo.toString());
		
		RepositoryConnector connector = RepositoryConnector.getInstance();
		RepositoryResult result = connector.executeRepositoryOperationAsSQL(parentRepository,  "X");
		
		return result.succeeded();
	}

	public boolean fetchFields() {
		getFields().clear();
		
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.testCaseFetchFields(this);
		
	}
	
}
