/*
 * Drives test case runs through RepositoryConnector, keeping all run state in static fields, so
 * only one test case is active at a time and the calls must come in order. setUpTestExecutionEnv
 * loads the test case and its expected values, checks the connection and the license, and prepares
 * mocking. For each parameter run, executeBeforePrerequisiteSteps, executeTestCase, optionally
 * getTracedVariableValues, and executeAfterPrerequisiteSteps follow; the last of these advances
 * runParamIndex. dropTestExecutionEnv then writes the _actual.xml file and runs the post-mocking
 * steps. The suite before and after steps wrap several test cases and gather their code coverage
 * archives into a single report.
 */
package iunit.utilities.testcase.execution;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.codecoverage.parser.CCReportLogger;
import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.connectors.RepositoryResult;
import com.valmera.iunit.base.core.connectors.logger.BasicConnectorLogger;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitVariable;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.utils.IUnitJSONParser;

import iunit.utilities.connection.IUnitConnector;
import iunit.utilities.xml.XMLUtils;
import iunit.utilities.xml.managers.TestCaseActualXMLContentProvider;
import iunit.utilities.xml.managers.TestSuiteCodeCovContentProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestCaseExecutionHelper {

	private static final String FLD_RES = "resources"; //$NON-NLS-1$
	private static IUnitTestCase testCase;
	/**
	 * IFS paths of the coverage archives written during suite runs; this list is null until
	 * executeTestSuiteBeforeSteps creates it.
	 */
	private static List<String> codeCovPathList;
	/**
	 * Local copies of the coverage reports that downloaded successfully, so it can be shorter than
	 * codeCovPathList.
	 */
	private static List<String> codeCovLocalPathList;
	/**
	 * Expected raw output strings keyed by run parameter index, as read from the _expected.xml
	 * file.
	 */
	private static Map<Integer, String> expectedValueMap;
	/**
	 * Only executeTestSuiteBeforeSteps sets this, and nothing here resets it to false.
	 */
	private static boolean isTestSuite = false;
	/**
	 * The current run parameter index, reset to 0 by setup and incremented by
	 * executeAfterPrerequisiteSteps. It keys the expected and actual values and the test keys, and
	 * it is part of each archive name.
	 */
	private static int runParamIndex;
	private static Map<Integer, List<String>> actualValueMap; // Integer: index    List<String>: [0]=actual, [1]=CCzip

	private TestCaseExecutionHelper() {
		// static helper, not instantiated
	}

	/**
	 * Returns the actual result for the current run, an error text, or "" on failure. Worked path
	 * example: "testcases/PRJ/TC1.xml" gives the log file "resources/PRJ/TC1.log".
	 */
	public static String executeTestCase(String uiiTestCasePath, String programParameters) {
		try {
			System.out.println(ResourceUtils.getPropertyValue("testcase.execution")); //$NON-NLS-1$
			RepositoryConnector repositoryConnector = RepositoryConnector.getInstance();
			RepositoryResult repositoryResult = repositoryConnector.testCaseGenTestResult(testCase, "J", //$NON-NLS-1$
					programParameters);
			
			createTestCaseJobLogFile(uiiTestCasePath, repositoryConnector.readTestCaseJobLog());
			
			System.out.println(ResourceUtils.getPropertyValue("testcase.execution.job.completed")); //$NON-NLS-1$

			if (!repositoryResult.succeeded()) {
				return ""; //$NON-NLS-1$
			} else {
				// The raw returned message is recorded before the error check, so the actual value
				// map holds it even when an error text is returned below.
				setActualResultValues(repositoryResult.getReturnedMessage());
				String returnedMesage = repositoryResult.getErrorMessage().trim();
				// The trimmed error message is read at fixed positions: the character at index 49
				// marks an error, indexes 50 to 99 hold job information and the text from index
				// 100 on is the error. For a 130-character message with 'E' at 49, jobInfo is
				// chars 50–99 and errorMsg is chars 100–129; at 100 characters or fewer, errorMsg
				// is empty.
				if (returnedMesage.length() > 49) {
					char errCode = returnedMesage.charAt(49);
					if (errCode == 'E') {
						String jobInfo = returnedMesage.substring(50, Math.min(100, returnedMesage.length())).trim();
						String errorMsg = returnedMesage.substring(Math.min(100, returnedMesage.length()), returnedMesage.length()).trim();
						if(!jobInfo.isEmpty()) {
							System.out.println(MessageFormat
									.format(ResourceUtils.getPropertyValue("testcase.execution.job.error"), jobInfo)); //$NON-NLS-1$
						}					

						// In expected-result mode "E", the error text itself is the actual result.
						// In any other mode, a non-empty error ends the run with "", and an empty
						// one falls through to the normal return.
						if ("E".equals(testCase.getExpResultMode())) { //$NON-NLS-1$
							return errorMsg.trim();
						} else {
							if (!errorMsg.isEmpty()) {
								System.err.println(errorMsg);
								return "";
							}
						}
					}
				}

				// When a key path is set, manageKeys replaces keys in the returned message with
				// their values.
				if (!"".equals(testCase.getDbKeyPath())) { //$NON-NLS-1$
					return manageKeys(repositoryResult.getReturnedMessage());
				} else {
					return repositoryResult.getReturnedMessage();
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		return ""; //$NON-NLS-1$
	}

	
	public static void setActualResultValues(String actualString) {
		String codeCoverageIFSPath = IUnitConnector.getInstance().getCodeCoveragePath();
		if (codeCoverageIFSPath != null && !"".equals(codeCoverageIFSPath)) { //$NON-NLS-1$
			// Example: a coverage path "/cc/" with test case "TC1" at run 0 becomes
			// "/cc/TC10.cczip". An unset path stays null or "".
			codeCoverageIFSPath += testCase.getName() + runParamIndex + ".cczip"; //$NON-NLS-1$
		}
		List<String> actualAndCCList = new ArrayList<>();
		actualAndCCList.add(actualString); 		// Index 0 for actual result 
		actualAndCCList.add(codeCoverageIFSPath);  // Index 1 for code coverage
		// A second call for the same run index replaces that entry. The map is created in
		// setUpTestExecutionEnv, which must run first.
		actualValueMap.put(runParamIndex, actualAndCCList);
	}

	
	public static void createTestCaseJobLogFile(String uiiTestCasePath, String jobLogString) {
	
		// A path without '/' makes indexOf return -1 and substring throw, and this happens outside
		// the try block.
		String uiiTestCaseLogPath = FLD_RES + uiiTestCasePath.substring(uiiTestCasePath.indexOf('/'),
				uiiTestCasePath.length());
		uiiTestCaseLogPath = uiiTestCaseLogPath.substring(0, uiiTestCaseLogPath.lastIndexOf(".xml")) + ".log";
		File uiiCCLogFile = new File(uiiTestCaseLogPath);
				
		try (FileWriter fileWriter = new FileWriter(uiiCCLogFile.getAbsolutePath());
				BufferedWriter bufferedWriter = new BufferedWriter(fileWriter); ){
				bufferedWriter.write(jobLogString);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
	
	public static void setUpTestExecutionEnv(String uiiTestCasePath) {
		try {
			
			// Resetting here lets a new test case start numbering its runs at 0.
			runParamIndex = 0;
			actualValueMap = new HashMap<>();
			expectedValueMap = readExpectedValues(uiiTestCasePath);

			Repository repository = new Repository();
			XMLUtils.getTestCaseModelFromXML(uiiTestCasePath, repository);
			testCase = repository.getTestCase();
			XMLUtils.getLibrariesFromXML(repository);
			// Repositories without a name also load external libraries.
			if (repository.getName() == null || "".equals(repository.getName())) { //$NON-NLS-1$
				XMLUtils.getExternalLibraries(repository);
			}
			if (IUnitConnector.getInstance().getConnection() == null) {
				System.err.println(ResourceUtils.getPropertyValue("testcase.execution.connection.error")); //$NON-NLS-1$
				// Exits with status 0 when there is no connection, and again when the license is
				// invalid.
				System.exit(0);
			}
			RepositoryConnector repositoryConnector = RepositoryConnector.getInstance();
			boolean isValidLicense = repositoryConnector.validateLicense();
			if (!isValidLicense) {
				System.err.println(ResourceUtils.getPropertyValue("testcase.execution.error.invalid.license")); //$NON-NLS-1$
				System.exit(0);
			}

			repositoryConnector.testCaseSetUpTestExecutionEnv();
			
			// Creation option 2 uses generated free-style source, for example
			// "testcases/PRJ/TC1.xml" becomes "generated_sources/PRJ/TC1/<parent>.RPGLE"; every
			// other option goes through the pre-mocking steps.
			if (testCase.getTestCreationOption() == 2) {
				// Set up Code
				String codeName = testCase.getParentObject().getName() + ".RPGLE";
				String localSourcePath = 
						uiiTestCasePath.replaceFirst("testcases", 
								"generated_sources");
				localSourcePath = localSourcePath.substring(0, 
						localSourcePath.lastIndexOf(".xml"));
				localSourcePath = localSourcePath + File.separator + codeName;
				testCase.setUpFreeStyleTestCaseData(localSourcePath);
			} else {
				executePreMockingSteps(testCase, uiiTestCasePath);
			}
			
			System.out.println(ResourceUtils.getPropertyValue("testcase.execution.init")); //$NON-NLS-1$
		} catch (Exception err) {
			err.printStackTrace();
			// The later steps would run on no test case, or on the one before, so the run ends here.
			System.exit(1);
		}
	}

	// To execute Before Steps/Prerequisite steps
	public static void executeBeforePrerequisiteSteps(String testcaseFileName) {
		try {
			System.out.println(ResourceUtils.getPropertyValue("testcase.execution.before.steps")); //$NON-NLS-1$
			
			// The expected output for the current run is placed on the base result before the
			// prerequisite steps run.
			if (expectedValueMap != null && expectedValueMap.containsKey(runParamIndex)) {
				testCase.getBaseResult().setRawOutputString(expectedValueMap.get(runParamIndex));
			}
			RepositoryConnector repositoryConnector = RepositoryConnector.getInstance();
			repositoryConnector.testCaseExecutePrerequisiteSteps(testCase);

			// check if we have keys
			if (!"".equals(testCase.getDbKeyPath())) { //$NON-NLS-1$
				// Only the keys stored for the current run index are inserted.
				Map<Integer, String> keysMap = XMLUtils.getTestCaseKeysFromXML(testCase.getDbKeyPath(),
						runParamIndex);
				if (keysMap != null && keysMap.size() > 0) {
					repositoryConnector.testCaseInsertKeyValue(testCase, keysMap);
				}
			}

			// Insert libraries
			Repository repository = testCase.getParentRepository();
			repositoryConnector.testCaseInsertLibraries(repository);
			
			// Repositories without a name insert their libraries a second time
			if (repository.getName() == null || "".equals(repository.getName())) {
				repositoryConnector.testCaseInsertLibraries(repository);
			}

			String codeCoverageIFSPath = IUnitConnector.getInstance().getCodeCoveragePath();
			// Coverage starts only when a coverage IFS path is configured, and startCodeCoverage
			// may still skip it.
			if (codeCoverageIFSPath != null && !"".equals(codeCoverageIFSPath)) {
				testCase.getParentRepository().setCodeCovIFSPathExist(true);
				startCodeCoverage();
			}

		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public static void executeAfterPrerequisiteSteps() {
		String codeCoverageIFSPath = IUnitConnector.getInstance().getCodeCoveragePath();
		// This matches the condition under which startCodeCoverage started coverage, so stop is
		// only requested for a session that was started.
		if (codeCoverageIFSPath != null && !"".equals(codeCoverageIFSPath)
				&& (testCase.getVariables().count() == 0 || testCase.isMockVariableExist())) {
			codeCoverageIFSPath += testCase.getName() + runParamIndex + ".cczip"; //$NON-NLS-1$
			stopCodeCoverage(codeCoverageIFSPath);

			if(isTestSuite) {
				codeCovPathList.add(codeCoverageIFSPath);
				printCodeCoverageReport(codeCoverageIFSPath, testCase.getParentProcedure().getName());
			} else {
				printCodeCoverageReport(codeCoverageIFSPath, null);
			}
		}
		// Incremented whether or not coverage ran, so the next run reads its own expected value,
		// keys and archive name.
		runParamIndex++;
	}

	public static void dropTestExecutionEnv(String uiiTestCasePath) {

		// Example: "testcases/PRJ/TC1.xml" gives "resources/PRJ/TC1_actual.xml". The file holds
		// every run's actual value and coverage path, plus the variable JSON stored by
		// getTracedVariableValues.
		String uiiActualResultPath = FLD_RES + uiiTestCasePath.substring(uiiTestCasePath.indexOf('/'),
				uiiTestCasePath.length());
		uiiActualResultPath = uiiActualResultPath.substring(0, uiiActualResultPath.lastIndexOf(".xml")) + "_actual.xml";
		File uiiActualResultFile = new File(uiiActualResultPath);
		
		// Create _actual.xml
		TestCaseActualXMLContentProvider testCaseActualXMLContentProvider = new TestCaseActualXMLContentProvider(actualValueMap, testCase.getVariables().getVariableJson());
		// A failed write is thrown, after the post-mocking steps have run.
		try {
			XMLUtils.createXmlDocument(uiiActualResultFile.getAbsolutePath(), testCaseActualXMLContentProvider);
		} finally {
			executePostMockingSteps();
		}
	}

	// For managing Keys
	public static String manageKeys(String jsonDataKey) {
		RepositoryConnector repositoryConnector = RepositoryConnector.getInstance();
		return repositoryConnector.testCaseReplaceKeyWithValue(testCase, jsonDataKey);
	}

	public static void startCodeCoverage() {
		// Coverage is skipped for test cases that have variables but no mocked variable.
		if(!testCase.isMockVariableExist() && testCase.getVariables().count() > 0) {
			return;
		}
		// Makes sure the shared connection is initialized before coverage is requested.
		IUnitConnector.getInstance();
		RepositoryConnector repositoryConnector = RepositoryConnector.getInstance();
		repositoryConnector.startTestCaseCodeCoverage();
	}

	public static void stopCodeCoverage(String codeCoverageIFSPath) {
		RepositoryConnector repositoryConnector = RepositoryConnector.getInstance();
		repositoryConnector.stopTestCaseCodeCoverage(codeCoverageIFSPath);
	}
	
	private static Map<Integer, String> readExpectedValues(String resultFilePath) {
		String uiiActualResultPath = FLD_RES + resultFilePath.substring(resultFilePath.indexOf('/'),
				resultFilePath.length());
		// Example: "testcases/PRJ/TC1.xml" gives "resources/PRJ/TC1_expected.xml", resolved
		// against the working directory.
		uiiActualResultPath = uiiActualResultPath.substring(0, uiiActualResultPath.lastIndexOf(".xml")) + "_expected.xml";
		File uiiActualResultFile = new File(uiiActualResultPath);
		String authaticAbsolutePath = uiiActualResultFile.getAbsolutePath();
		return XMLUtils.loadExpectedResults(authaticAbsolutePath);
	}

	/**
	 * Must run before the test cases of a suite, because executeAfterPrerequisiteSteps adds to
	 * codeCovPathList in suite mode.
	 */
	public static void executeTestSuiteBeforeSteps() {
		isTestSuite = true;
		codeCovPathList = new ArrayList<>();
		codeCovLocalPathList = new ArrayList<>();
	}

	public static void executeTestSuiteAfterSteps(String testSuitePath) {
		// Example: "suites/S1.xml" gives the suite name "S1".
		String testSuiteName = testSuitePath.substring(testSuitePath.lastIndexOf('/') + 1,
				testSuitePath.lastIndexOf(".xml"));

		String uiiActualResultPath = FLD_RES + testSuitePath.substring(testSuitePath.indexOf('/'),
				testSuitePath.length());
		uiiActualResultPath = uiiActualResultPath.substring(0, uiiActualResultPath.lastIndexOf(".xml")) + "_actual.xml";
		File uiiTestSuiteCCFile = new File(uiiActualResultPath);
		
		// Create _actual.xml
		TestSuiteCodeCovContentProvider testSuiteCodeCovXMLContentProvider = new TestSuiteCodeCovContentProvider(testSuiteName, codeCovPathList);
		XMLUtils.createXmlDocument(uiiTestSuiteCCFile.getAbsolutePath(), testSuiteCodeCovXMLContentProvider);

		// The combined report is logged only when at least one run produced a coverage archive.
		// The reports the runs downloaded are parsed together, and the logger writes their
		// SonarQube file beside the suite's actual file.
		if (!codeCovPathList.isEmpty()) {
			if (!codeCovLocalPathList.isEmpty()) {
				System.out.println(ResourceUtils.getPropertyValue("testsuite.execution.code.cov.report")); //$NON-NLS-1$
				CCReportLogger.logCodeCoverageReport(codeCovLocalPathList, uiiActualResultPath.replace("_actual.xml", "_sonarqube.xml")); //$NON-NLS-1$ //$NON-NLS-2$
				printCodeCovList();
			}
			// A size mismatch means some archives were produced but their reports were not
			// downloaded.
			if (codeCovLocalPathList.size() != codeCovPathList.size()) {
				System.err.println(ResourceUtils.getPropertyValue("testcase.execution.code.cov.report.not.extracted")); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Prints the report header, downloads a coverage report from the IFS and prints its lines,
	 * which the logger collects, or the "not created" line when the download fails. A test suite
	 * keeps the downloaded report for its combined report.
	 */
	private static void printCodeCoverageReport(String reportIFSPath, String objectName) {
		System.out.println(ResourceUtils.getPropertyValue("testcase.execution.code.cov.report")); //$NON-NLS-1$
		String reportLocalPath = CCReportLogger.logCodeCoverageReport(reportIFSPath, objectName, null, false, RepositoryConnector.getInstance());
		// A null local path means the download failed, so the report is neither kept nor printed.
		if (reportLocalPath == null) {
			System.err.println(ResourceUtils.getPropertyValue("testcase.execution.code.cov.report.not.created")); //$NON-NLS-1$
			return;
		}
		if (isTestSuite) {
			codeCovLocalPathList.add(reportLocalPath);
		}
		printCodeCovList();
	}

	private static void printCodeCovList() {
		for (String line : CCReportLogger.getCodeCovList()) {
			System.out.println(line);
		}
	}

	public static String getTracedVariableValues() {
		System.out.println(ResourceUtils.getPropertyValue("testcase.exection.fetch.trace.variables")); //$NON-NLS-1$
		RepositoryConnector repositoryConnector = RepositoryConnector.getInstance();
		// Returns "" when the test case has no variables or their traced values fail to load.
		if (testCase.getVariables().count() > 0) {
			boolean loadVariableValues = repositoryConnector.testCaseLoadTraceVariableValues(testCase);
			if (!loadVariableValues) {
				return "";
			} else {
				for (int i = 0; i < testCase.getExtractedVariables().count(); i++) {
					IUnitVariable var = testCase.getExtractedVariables().get(i);
					// Each extracted variable whose returned attribute is "E" is reported with its
					// name and value, and processing continues.
					if ("E".equals(var.getReturnedAttribute())) { //$NON-NLS-1$
						String message = ResourceUtils.getPropertyValue("testcase.execution.variable.trace.error"); //$NON-NLS-1$
						System.err.println(
								MessageFormat.format(message, var.getName(), var.getVariableValue()));
					}
				}
				System.out.println(ResourceUtils.getPropertyValue("testcase.execution.completed")); //$NON-NLS-1$
				
				String actualVariableJson = new IUnitJSONParser(new BasicConnectorLogger()).createVariableValuesJSON(testCase.getExtractedVariables(), testCase.isMockVariableExist());
				// Storing the JSON on the variables lets dropTestExecutionEnv write it into
				// _actual.xml.
				testCase.getVariables().setVariableJson(actualVariableJson);
				return actualVariableJson;
			}
		}
		return "";
	}

	public static void executePreMockingSteps(IUnitTestCase testCase, String uiiTestCasePath) {
		// The library list is updated before any dependency is mocked.
		testCase.getParentRepository().updateLibraryList();
		if (testCase.getFileDependencies().count() > 0 || testCase.getProgramDependencies().count() > 0 || testCase.getProcedureDependencies().count() > 0) {
			List<String> messageList = testCase.executePreMockingSteps(".");
			for (String message : messageList) {
				System.err.println(message);
			}
		}
		
		// Variable mocking uses source generated beside the test case, for example
		// "testcases/PRJ/TC1.xml" becomes "generated_sources/PRJ/TC1_VAR/<member>.RPGLE". A
		// missing file is skipped without any message.
		if (testCase.isMockVariableExist() && testCase.getVariables().count() > 0) {
			// Set up Code
			String codeName = testCase.getParentObject().getSourceMbrName() + ".RPGLE";
			String localSourcePath = 
					uiiTestCasePath.replaceFirst("testcases", 
							"generated_sources");
			localSourcePath = localSourcePath.substring(0, 
					localSourcePath.lastIndexOf(".xml"));
			localSourcePath = localSourcePath + "_VAR" + File.separator + codeName;
			
			File varMockedSourceFile = new File(new File(localSourcePath).getAbsolutePath());
			
			if(varMockedSourceFile.exists()) {
				String srcName = testCase.getParentObject().getSourceMbrName();
				RepositoryResult repositoryResult = testCase.uploadAndExecuteTagVariable(srcName, localSourcePath, "W", null); 
				if (!StringTools.isEmpty(repositoryResult.getErrorMessage())) {
					System.err.println(repositoryResult.getErrorMessage());
				}
			}
		}
	}

	/**
	 * Called from dropTestExecutionEnv's finally block, so it runs even when writing _actual.xml
	 * fails.
	 */
	public static void executePostMockingSteps() {
		RepositoryConnector repositoryConnector = RepositoryConnector.getInstance();
		repositoryConnector.testCaseExecutePostMockingSteps(testCase);
	}

}
