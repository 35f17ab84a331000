/*
 * Represents one file that a test case depends on and drives the mocking of that file on the
 * server. mockFile and deleteMocking write a fixed-width request into the parent repository's
 * description and run operation "X" through the repository's connector. mockFile then reads the
 * library and physical file name back from that same description. fetchFields clears the lazily
 * created field list and asks the connector to refill it for this file.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.base.core.connectors.RepositoryResult;

public class IUnitFileDependency extends AbstractIUnitItem {
	
	private String fileName;
	private String fileType;
	private String fileLibrary;
	private String pfName;
	private String mockedQuery;
	private String errorMessage;

	/**
	 * Set by mockFile and read by deleteMocking to decide whether to send the physical file name.
	 */
	private boolean isLogicalFile = false;
	private boolean mocked = false;
	
	private IUnitFields fields;
	private IUnitTestCase testCase;

	
	public IUnitFileDependency(IUnitTestCase testCase) {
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
		// Created on first access, so callers never receive null.
		if (fields == null) {
			fields = new IUnitFields();
		}
		return fields;
	}
	public void setFields(IUnitFields fields) {
		this.fields = fields;
	}

	public boolean  validateMockFile() {
		// Sends the same request as mockFile with an empty calling code.
		return mockFile("");
	}

	public boolean mockFile(String callingCode) {
		// Request layout by pad widths: file name in columns 0-9, blanks in 10-19, calling code in
		// column 20.
		StringBuilder  additionalInfo = new StringBuilder();
		additionalInfo.append(StringTools.pad(this.fileName, 							10));
		additionalInfo.append(StringTools.pad("", 										10));
		additionalInfo.append(StringTools.pad(callingCode,								 1));
		// The request travels in the repository's description, overwriting what was there, and the
		// server's reply is read back from that same field.
		this.parentRepository.setDescription(additionalInfo.toString());
		// Switches this item to the repository's connector, replacing any connector set earlier.
		this.setConnector(this.parentRepository.getConnector());
		RepositoryResult result = this.getConnector().executeRepositoryOperationAsSQL(this.parentRepository, "X");
		if (result.succeeded()) {
			// Returned description: library in columns 10-19, physical file in columns 30-39
			String returnedDesc = StringTools.pad(this.parentRepository.getDescription(), 40);
			this.fileLibrary = returnedDesc.substring(10,20).trim();
			this.pfName = returnedDesc.substring(30,40).trim();
			// A non-blank physical file name marks the file as logical.
			this.isLogicalFile = !"".equals(this.pfName);
		} else {
			// On failure, the library, physical file name and logical flag keep their earlier
			// values.
			errorMessage = result.getErrorMessage();
		}
		return result.succeeded();
	}

	public boolean deleteMocking() {
		StringBuilder  additionalInfo = new StringBuilder();
		additionalInfo.append(StringTools.pad(this.fileName, 							10));
		additionalInfo.append(StringTools.pad("", 										10));
		// "D" sits in column 20, the same column where mockFile places its calling code.
		additionalInfo.append(StringTools.pad("D",								 		 1));
		// For a logical file, nine blanks fill columns 21-29 and the physical file name goes in
		// 30-39, the columns mockFile read it from.
		if (this.isLogicalFile) {
			additionalInfo.append(StringTools.pad("", 									 9));
			additionalInfo.append(StringTools.pad(this.pfName,								10));
		}
		this.parentRepository.setDescription(additionalInfo.toString());
		this.setConnector(this.parentRepository.getConnector());
		RepositoryResult result = this.getConnector().executeRepositoryOperationAsSQL(this.parentRepository, "X");
		// Unlike mockFile, a failure here stores no error message.
		return result.succeeded();
	}

	public boolean fetchFields() {
		// Clears the list first so it holds only what the connector adds. This uses the item's own
		// connector, which is the repository's only after mockFile or deleteMocking has set it;
		// otherwise getConnector's fallback applies.
		this.getFields().clear();
		return this.getConnector().testCaseFetchFields(this);
	}

}
