package com.valmera.iunit.junit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestCases;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.ui.project.util.CodeGeneratorsTest;
import com.valmera.iunit.junit.model.ResourceManager;
import com.valmera.iunit.junit.xml.IUnitXMLParser;

import iunit.utilities.testcase.execution.TestCaseExecutionHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.rest.RestStandIn;

/**
 * A generated test class and a generated suite, compiled and run with JUnit 4 in a JVM whose
 * working directory is their project, as the project's test runner runs them, against the REST
 * stand-in; the direct runtime of the older generated tests, run the same way; and what the
 * runtime reads from the project folder.
 */
class GeneratedTestRunTest {

	private static RestStandIn standIn;

	@TempDir
	Path project;

	@BeforeAll
	static void start() throws Exception {
		standIn = new RestStandIn(0, "admin", "secret");
		standIn.configs.put("com.valmera.iunit.server.ibmi", Map.of("ibmi.server", "localhost", "arcad.instance", "AD"));
	}

	@AfterAll
	static void stop() {
		standIn.stop();
	}

	@Test
	void theSetWhoseExpectationIsItsInputPassesAndTheOtherFailsWithTheDifference() throws Exception {
		String output = run("secret", GeneratedTestProject.TEST_CLASS);
		assertTrue(output.contains("Tests run: 2,  Failures: 1"), output);
		assertTrue(output.contains("java.lang.AssertionError: NUM2 (Operator : *EQ) : Expected - 8, Got - 7"), output);
		String actual = Files.readString(project.resolve("resources/calc/ADDNUM_actual.xml"));
		assertTrue(actual.contains("<actualValue_0><actualValue><![CDATA[{\"NUM1\":5,\"NUM2\":7}]]>"), actual);
		assertTrue(actual.contains("<actualValue_1><actualValue><![CDATA[{\"NUM1\":5,\"NUM2\":7}]]>"), actual);
		assertTrue(standIn.projects.isEmpty());
	}

	@Test
	void aWrongPasswordIsReportedAsARefusedLogin() throws Exception {
		String output = run("wrong", GeneratedTestProject.TEST_CLASS);
		assertTrue(output.contains("Tests run: 2,  Failures: 2"), output);
		assertTrue(output.contains("java.lang.Exception: Invalid AFS Username and Password"), output);
		assertFalse(Files.exists(project.resolve("resources/calc/ADDNUM_actual.xml")));
	}

	@Test
	void aSuiteRunsItsTestCaseAndWritesItsActualFile() throws Exception {
		Repository repository = new Repository();
		IUnitTestCase testCase = new IUnitTestCase(repository);
		testCase.setName("ADDNUM");
		IUnitTestCases testCases = new IUnitTestCases(repository);
		testCases.add(testCase);
		Files.writeString(Files.createDirectories(project.resolve("src/calc")).resolve("S1.java"), CodeGeneratorsTest.suiteClass("S1", testCases));

		String output = run("secret", "calc.S1");
		assertTrue(output.contains("Tests run: 2,  Failures: 1"), output);
		assertTrue(Files.readString(project.resolve("resources/calc/S1_actual.xml")).contains("<testsuite name=\"S1\"/>"));
	}

	@Test
	void theDirectRuntimeFindsNoIBMiOnThisMachineAndEndsTheRun() throws Exception {
		GeneratedTestProject.make(project, "http://127.0.0.1:" + standIn.getPort(), "admin", "secret");
		Path config = project.resolve("config/database_config.xml");
		Files.writeString(config, Files.readString(config).replace("</instance>", "</instance><ccsid>37</ccsid><ssl>false</ssl><iASP></iASP>"));

		String output = java(0, GeneratedTestRunTest.class.getName());
		assertTrue(output.contains("java.net.ConnectException: Connection refused"), output);
		assertTrue(output.strip().endsWith("No connection to the IBM i: see config/database_config.xml."), output);
		assertFalse(Files.exists(project.resolve("resources/calc/ADDNUM_actual.xml")));
	}

	/**
	 * The direct runtime for one parameter set of the test case, as the older generated tests call
	 * it.
	 */
	public static void main(String[] args) {
		String testCase = "testcases/calc/ADDNUM.xml";
		TestCaseExecutionHelper.setUpTestExecutionEnv(testCase);
		TestCaseExecutionHelper.executeBeforePrerequisiteSteps(testCase);
		TestCaseExecutionHelper.executeTestCase(testCase, "{\"NUM1\":5,\"NUM2\":7}");
		TestCaseExecutionHelper.executeAfterPrerequisiteSteps();
		TestCaseExecutionHelper.dropTestExecutionEnv(testCase);
	}

	@Test
	void theParameterSetsAndTheFilesOfTheTestCaseAreReadFromTheProject() throws Exception {
		GeneratedTestProject.make(project, "http://127.0.0.1:" + standIn.getPort(), "admin", "secret");
		String input = "{\"NUM1\":5,\"NUM2\":7}";
		String compare = "{\"NUM1\":\"*EQ\",\"NUM2\":\"*EQ\"}";
		List<String[]> sets = new ArrayList<String[]>(IUnitXMLParser.getParameters(project.resolve("resources/calc/ADDNUM").toString()));
		assertEquals(2, sets.size());
		assertArrayEquals(new String[] { input, input, compare, "0" }, sets.get(0));
		assertArrayEquals(new String[] { input, "{\"NUM1\":5,\"NUM2\":8}", compare, "1" }, sets.get(1));

		ResourceManager manager = new ResourceManager(GeneratedTestProject.TEST_CLASS, project.resolve("testcases/calc/ADDNUM.xml").toString());
		assertEquals(Map.of("xmlFile", file("testcases/calc/ADDNUM.xml"), "javaFile", file("src/calc/ADDNUM.java"), "mockFile", "", "inputFile",
				file("resources/calc/ADDNUM_input.xml"), "outputFile", file("resources/calc/ADDNUM_expected.xml"), "compareFile",
				file("resources/calc/ADDNUM_compare.xml"), "actualFile", "", "traceFile", "", "configFile", file("config/database_config.xml")),
				manager.getFilesPath());
	}

	private String file(String path) {
		return project.resolve(path).toString();
	}

	/**
	 * Makes the project with this password in its configuration, compiles the test class or suite
	 * with the sources it names and runs it.
	 * @return what the run printed
	 */
	private String run(String password, String testClass) throws Exception {
		GeneratedTestProject.make(project, "http://127.0.0.1:" + standIn.getPort(), "admin", password);
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classpath(), "-sourcepath", file("src"), "-d", file("bin"),
				file("src/" + testClass.replace('.', '/') + ".java")));
		return java(1, "org.junit.runner.JUnitCore", testClass);
	}

	/**
	 * Runs a class in a JVM whose working directory is the project.
	 * @return what the run printed
	 */
	private String java(int exitCode, String... mainClassAndArguments) throws Exception {
		List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classpath()));
		command.addAll(List.of(mainClassAndArguments));
		Process run = new ProcessBuilder(command).directory(project.toFile()).redirectErrorStream(true).start();
		String output = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(run.waitFor(1, TimeUnit.MINUTES));
		assertEquals(exitCode, run.exitValue(), output);
		return output;
	}

	private String classpath() {
		return file("bin") + File.pathSeparator + System.getProperty("java.class.path");
	}
}
