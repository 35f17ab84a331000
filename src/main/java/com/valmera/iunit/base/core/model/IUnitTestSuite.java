package com.valmera.iunit.base.core.model;

import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.connectors.RepositoryResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.json.bind.annotation.JsonbTransient;

/**
 * Test Suite extends an AbstractIUnitItem, it represents a Test Suite.
 * That is to say a collection of executable IUnit Test Cases.
 *
 */
public class IUnitTestSuite extends AbstractIUnitItem {

	private String name = null;

	/**
	 * A suite counts as successful until a setter or a load says otherwise.
	 */
	private boolean successfull = true;
	private IUnitTestCases testCases = null;

	private Date executionDate;
	/**
	 * -1 means no execution result is known. readLogFile and getCodeCovReportList check for it
	 * after asking the connector for the result id.
	 */
	private int resultId = -1;
	//Test case number
	private int testCount = 0;
	private int failCount = 0;

	private IUnitTestSuites executions = null;

	//Present when a TestSuite is part of a code coverage results loading
	private List<String> codeCoverage;

	private String jobLog;


	//Provided if necessary when the test suite has been executed
	private String packageName;

	//Provided if necessary with additional information
	private AbstractIUnitItem additionalInfo;

	/**
	 * Initialize a new IUnit Test Suite with a parent repository and it's unique
	 * identifier.
	 * @param parentRepository The parent IUnit Repository.
	 * @param identifier The Test Suite identifier.
	 */
	public IUnitTestSuite(Repository parentRepository, int identifier) {
		super(parentRepository, identifier);
		// The test case collection is built with this suite as parent, so cases added through it
		// are stamped with this suite.
		testCases = new IUnitTestCases(this);
	}

	/**
	 * Initialize a new IUnit Test Suite with a parent repository.
	 * @param parentRepository The parent IUnit Repository.
	 */
	public IUnitTestSuite(Repository parentRepository) {
		// -1 marks a suite that has no identifier yet. create() replaces it with one from the
		// connector.
		this(parentRepository, -1);
		this.parentRepository = parentRepository;
	}

	/**
	 * Set the Test Suite name.
	 * @param name The Test Suite name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the Test Suite name.
	 * @return The Test Suite name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the Test Cases collection for this Test Suite.
	 * @return The Test Cases collection for this Test Suite.
	 */
	@JsonbTransient
	public IUnitTestCases getTestCases() {
		return testCases ;
	}

	/**
	 * Set the Test Cases collection for this Test Suite.
	 * @param testCases The Test Cases collection for this Test Suite.
	 */
	public void setTestCases(IUnitTestCases testCases ) {
		this.testCases = testCases;
	}

	/**
	 * Create the Test Suite on the File Server. Then, Test Cases are saved into
	 * the Test Suite.
	 * @return true if successfully created on the File Server.
	 */
	public boolean create() {
		// The order matters: identifier first, then the suite, then its test cases. A -1
		// identifier stops before anything is written. If saving the cases fails, false is
		// returned even though testSuiteCreate already succeeded.
		int newId = getConnector().testSuiteGetNewIdentifier(parentRepository);
		if (newId != -1) {
			setIdentifier(newId);
			if (getConnector().testSuiteCreate(this)) {
				return getConnector().testSuiteSaveTestCases(this);
			}
		}
		return false;
	}

	/**
	 * Load the Test Suite from the File Server. Then the collection of Test Cases is loaded.
	 * @return true if successfully loaded from File Server.
	 */
	public boolean load() {
		// Cases are cleared only after the suite read succeeds, so a failed read keeps the current
		// list. Clearing keeps the reload from appending duplicates.
		if (getConnector().testSuiteRead(this)){
			testCases.clear();
			return getConnector().testSuiteLoadTestCases(this);
		}
		return false;
	}

	@Override
	public boolean read() {
		// This reads only the suite record. Unlike load(), the test case collection is left
		// untouched.
		return getConnector().testSuiteRead(this);
	}

	/**
	 * Load all executions of this test suite.
	 * @return true if successfully loaded test suite executions from File Server.
	 */
	public boolean loadAllExecutions() {
		return getConnector().testSuiteLoadExecutions(this);
	}

	/**
	 * Delete the Test Suite on the File Server.
	 * @return true if successfully deleted on the File Server.
	 */
	public boolean delete() {
		// The suite is deleted first, then its cases are selected and removed. A false result can
		// therefore follow a suite delete that already succeeded.
		if (getConnector().testSuiteDelete(this)){
			if (getConnector().testSuiteTestCaseSelect(this)) {
				return getConnector().testSuiteRemoveTestCases(this);
			}
		}
		return false;
	}

	/**
	 * Update the Test Suite on the File Server.
	 * @return true if successfully updated on the File Server.
	 */
	public boolean update() {
		// Stored cases are replaced, not merged: all are removed, then the current list is saved.
		// If either step fails, false is returned after testSuiteUpdate has already run.
		if (getConnector().testSuiteUpdate(this)){
			if (getConnector().testSuiteRemoveTestCases(this)) {
				return getConnector().testSuiteSaveTestCases(this);
			}
		}
		return false;
	}

	/**
	 * Execute the Test Suite on its parent Repository.
	 * @return the Repository result with error severity if failed or a success message.
	 */
	public RepositoryResult execute(){
		return getConnector().testSuiteExecute(this);
	}

	/**
	 * Test if the Test Suite has been successfully executed on its parent Repository.
	 * @return true if Test Suite has been successfully executed.
	 */
	public boolean isSuccessfull() {
		return successfull;
	}

	/**
	 * Sets the status of the Test Suite on its parent Repository.
	 * @param successfull Test Suite status after it has been executed on its parent Repository.
	 */
	public void setSuccessfull(boolean successfull) {
		this.successfull = successfull;
	}

	/**
	 * Read the log file of the last execution from the File Server.
	 * @return The log file content, or a message if no log file can be read.
	 */
	public String readLogFile() {
		// The test cases and result id are reloaded on every call, and the return values of both
		// connector calls are ignored. resultId alone decides whether an execution exists.
		testCases.clear();
		getConnector().testSuiteGetResultID(this);
		getConnector().testSuiteLoadTestCases(this);
		if (getResultId() != -1) {
			if (getTestCases().getList().isEmpty()) {
				return ResourceUtils.getResourceString("testsuite.action.log.notestcase.msg");
			} else {
				// The last result of the last test case in the list is the one used to locate the
				// log. It is stamped with this suite id and result id before it is read.
				IUnitResult result = ((IUnitTestCase) getTestCases().getList().get(getTestCases().getList().size()-1)).getLastResult();
				result.setSuiteId(getIdentifier());
				result.setIdentifier(getResultId());
				result.read();
				if (parentRepository.isLocationExist()) {
					// No separator is inserted between the parts. A trimmed location "/logs/" plus
					// "R1.LOG" gives "/logs/R1.LOG", so the location must end with its separator.
					return getConnector().readLogFile(parentRepository.getIfsLocation().trim() + result.getLogFile());
				} else {
					return ResourceUtils.getResourceString("repository.msg.ifs.location.notset");
				}
			}
		}
		return ResourceUtils.getResourceString("testsuite.action.log.nosuite.exec.msg");
	}


	/**
	 * Load the execution result of a Test Suite.
	 * @return true if the Test Suite has been executed and results have been found on the File Server.
	 */
	public boolean loadExecutionResult() {
		return getConnector().testSuiteLoadExecutionResult(this);
	}


	/**
	 * Test if a Test Suite has been executed and return the List of code coverage
	 * reports IFS path for each test case.
	 * @return The List of code coverage for each test case of this Test Suite.
	 */
	public List<String> getCodeCovReportList() {
		// The same reload as readLogFile is done here. The returned list is never null: it is
		// empty when there is no result id or no test case.
		testCases.clear();
		getConnector().testSuiteGetResultID(this);
		getConnector().testSuiteLoadTestCases(this);
		List<String> reportPathList = new ArrayList<>();
		if (getResultId() != -1 && testCases.count() > 0) {
			String ifsPath = parentRepository.getCodeCovIFSPath().trim();
			for (int i = 0; i < testCases.count(); i++) {
				IUnitResult result = testCases.get(i).getLastResult();
				result.setSuiteId(getIdentifier());
				result.setIdentifier(getResultId());
				// The repository connector is set on each result before read(), which readLogFile
				// does not do.
				result.setConnector(parentRepository.getConnector());
				result.read();
				// Paths are concatenated without a separator, one per test case in list order, so
				// they line up with testCases indexes.
				String codeCovPath = ifsPath + result.getCodeCovReportName();
				reportPathList.add(codeCovPath);
			}
			return reportPathList;
		}
		return reportPathList;
	}


	/**
	 * Get TestSuite execution date.
	 * @return The TestSuite execution date.
	 */
	public Date getExecutionDate() {
		return executionDate;
	}
	/**
	 * Set TestSuite execution date.
	 * @param executionDate The TestSuite execution date.
	 */
	public void setExecutionDate(Date executionDate) {
		this.executionDate = executionDate;
	}
	/**
	 * Get number of failure result in the last execution of the TestSuite.
	 * @return The number of failure result in the last execution of the TestSuite.
	 */
	public int getFailCount() {
		return failCount;
	}
	/**
	 * Set number of failure result in the last execution of the TestSuite.
	 * @param failCount The number of failure result in the last execution of the TestSuite.
	 */
	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	/**
	 * @return the testCount
	 */
	public int getTestCount() {
		return testCount;
	}

	/**
	 * @param testCount the testCount to set
	 */
	public void setTestCount(int testCount) {
		this.testCount = testCount;
	}

	/**
	 * Get the number of the last test suite Result
	 */
	public int getResultId() {
		return resultId;
	}

	public void setResultId(int resultId) {
		this.resultId = resultId;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getIconID() {
		return "RULE_SET";
	}

	/**
	 * @return the executions
	 */
	public IUnitTestSuites getExecutions() {
		return executions;
	}

	/**
	 * @param executions the executions to set
	 */
	public void setExecutions(IUnitTestSuites executions) {
		this.executions = executions;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @param packageName the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the additionalInfo
	 */
	public AbstractIUnitItem getAdditionalInfo() {
		return additionalInfo;
	}

	/**
	 * @param additionalInfo the additionalInfo to set
	 */
	public void setAdditionalInfo(AbstractIUnitItem additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public List<String> getCodeCoverage() {
		return codeCoverage;
	}

	public void setCodeCoverage(List<String> codeCoverage) {
		this.codeCoverage = codeCoverage;
	}

	public String getJobLog() {
		return jobLog;
	}

	public void setJobLog(String jobLog) {
		this.jobLog = jobLog;
	}
}
