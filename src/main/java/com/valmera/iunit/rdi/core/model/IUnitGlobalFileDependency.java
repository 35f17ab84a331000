/*
 * Describes one file a test case depends on, with name, library, type, usage and mode plus compare
 * and save fields, all starting as empty strings. AddManualFile looks a file name up through
 * RepositoryConnector, using the test case's repository description as both request and reply,
 * then fills the given file from the reply or keeps the error here. duplicate and assignTo copy
 * only the identifying fields.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;

public class IUnitGlobalFileDependency extends AbstractIUnitItem {

	private String fileName = ""; 
	private String fileType = "";
	private String fileLibrary = "";
	private String errorMessage = "";
	private String fileUsage = "";
	private String fileMode = "";
	private String compareFileLib = "";
	private String compareFileLibBoth = "";
	private String compareFileError = "";
	private String compareFileResult = "";
	private String newfileName = "";
	private String newSaveFile = "";
	private IUnitTestCase testCase=null;
	
	public IUnitGlobalFileDependency(final IUnitTestCase testCase) {
		// Takes the repository from the test case, so a null testCase fails here; the no-argument
		// constructor below leaves repository and testCase null.
		super(testCase.getParentRepository(),-1);
		this.testCase = testCase;
	}
	
	public IUnitGlobalFileDependency() {
		super(null,0);
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(final String fileType) {
		this.fileType = fileType;
	}

	public String getFileLibrary() {
		return fileLibrary;
	}

	public void setFileLibrary(final String fileLibrary) {
		this.fileLibrary = fileLibrary;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(final String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public IUnitTestCase getTestCase() {
		return testCase;
	}

	public void setTestCase(final IUnitTestCase testCase) {
		this.testCase = testCase;
	}

	public String getFileUsage() {
		return fileUsage;
	}

	public void setFileUsage(final String fileUsage) {
		this.fileUsage = fileUsage;
	}

	public String getCompareFileLib() {
		return compareFileLib;
	}

	public void setCompareFileLib(final String compareFileLib) {
		this.compareFileLib = compareFileLib;
	}	
	
	@Override
	public IUnitGlobalFileDependency duplicate() {
		IUnitGlobalFileDependency clone = new IUnitGlobalFileDependency(); 
		assignTo(clone);
		return clone;
	}
	   
	/**
	 * Copies name, library, usage, type and mode; error, compare, new-name and save fields are not
	 * copied.
	 */
	public void assignTo(final IUnitGlobalFileDependency clone) {
		clone.setFileName(fileName);
		clone.setFileLibrary(fileLibrary);
		clone.setFileUsage(fileUsage);
		clone.setFileType(fileType);
		clone.setFileMode(fileMode);
		
	}

	public String getFileMode() {
		return fileMode;
	}

	public void setFileMode(final String fileMode) {
		this.fileMode = fileMode;
	}
	
	public boolean validateManualFile(final IUnitGlobalFileDependency newFile, final IUnitTestCase testCase) {		
		// Delegates entirely to AddManualFile, so validating also fills newFile on success.
		return AddManualFile(newFile, testCase);
	}
	
	public boolean AddManualFile(final IUnitGlobalFileDependency newFile, final IUnitTestCase testCase) 
	{
		String callingCode = ""; 
		boolean isLogicalFile = false;
		newFile.getFileName();
		Repository parentRepository = new Repository();	
		StringBuilder additionalInfo = new StringBuilder();
		parentRepository = testCase.getParentRepository();		
		// The request is built from this object's fileName, not newFile's: name padded to 10, ten
		// blanks, then callingCode padded to 1.
		additionalInfo.append(StringTools.pad(fileName, 10));
		additionalInfo.append(StringTools.pad("", 10));
		additionalInfo.append(StringTools.pad(callingCode, 1));
		// The test case's own repository carries the request in its description, which is then
		// read back as the reply, so its previous description is lost.
		parentRepository.setDescription(additionalInfo.toString());
		RepositoryConnector connector = RepositoryConnector.getInstance();
		RepositoryResult result = connector.executeRepositoryOperationAsSQL(parentRepository,"2");

		if (result.succeeded()) {
			
			// Returned description: file name (0-10), library (10-20), logical file name (30-40)
			String returnedDesc = StringTools.pad(parentRepository.getDescription(), 40);
			// A logical file name in columns 30 to 40 wins over the name in columns 0 to 10; for
			// example "ORDERS" at 0, "MYLIB" at 10 and "ORDERSL1" at 30 give ORDERSL1 in MYLIB.
			isLogicalFile = !"".equals(returnedDesc.substring(30, 40).trim());
			
			if (isLogicalFile) {
				newFile.setFileName(returnedDesc.substring(30, 40).trim());	
			} else {
				newFile.setFileName(returnedDesc.substring(0, 10).trim());
			}
			newFile.setFileLibrary(returnedDesc.substring(10, 20).trim());
			// Type PF and mode M are set in both branches, including when a logical file name was
			// chosen.
			newFile.setFileType("PF");	
			newFile.setFileMode("M"); 

		} 
		else {
			// On failure the message is kept on this object, not on newFile, which stays
			// unchanged.
			errorMessage = result.getErrorMessage();
			
		}


		return result.succeeded();
	}

	public String getCompareFileError() {
		return compareFileError;
	}

	public void setCompareFileError(final String compareFileError) {
		this.compareFileError = compareFileError;
	}

	public String getCompareFileResult() {
		return compareFileResult;
	}

	public void setCompareFileResult(final String compareFileResult) {
		this.compareFileResult = compareFileResult;
	}

	public String getNewfileName() {
		return newfileName;
	}

	public void setNewfileName(final String newfileName) {
		this.newfileName = newfileName;
	}

	public String getNewSaveFile() {
		return newSaveFile;
	}

	public void setNewSaveFile(final String newSaveFile) {
		this.newSaveFile = newSaveFile;
	}

	public String getCompareFileLibBoth() {
		return compareFileLibBoth;
	}

	public void setCompareFileLibBoth(final String compareFileLibBoth) {
		this.compareFileLibBoth = compareFileLibBoth;
	}

}
