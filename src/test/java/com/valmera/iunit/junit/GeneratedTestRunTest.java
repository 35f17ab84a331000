package com.valmera.iunit.junit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.iunit.base.core.ui.project.IUnitWorkspaceExample;
import com.valmera.iunit.junit.model.ResourceManager;
import com.valmera.iunit.junit.xml.IUnitXMLParser;

import iunit.utilities.testcase.execution.TestCaseExecutionHelper;
import iunit.utilities.xml.XMLUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.rest.RestStandIn;

/**
 * The plug-in's workspace jobs, run in an embedded Eclipse workspace as the IDE runs them (a test
 * project, a test case with its class and two parameter sets, a suite); then the generated test
 * class and suite, compiled against the project's lib and run with JUnit 4 in a JVM whose working
 * directory is their project, as the project's test runner runs them, against the REST stand-in;
 * the direct runtime of the older generated tests, run the same way; and what the runtime reads
 * from the project folder.
 */
class GeneratedTestRunTest {

	private static RestStandIn standIn;
	private static IUnitWorkspaceExample host;
	private static Path calc;
	private static Path wrong;

	@TempDir
	static Path workspace;

	@BeforeAll
	static void start() throws Exception {
		standIn = new RestStandIn(0, "admin", "secret");
		// No IBM i is connected in the workspace, so the projects name no server and no instance.
		standIn.configs.put("com.valmera.iunit.server.ibmi", Map.of("ibmi.server", "", "arcad.instance", ""));
		host = new IUnitWorkspaceExample(workspace);
		calc = host.makeProject("CALC", url(), "admin", "secret", "ADDNUM");
		wrong = host.makeProject("WRONG", url(), "admin", "wrong", "add num");
	}

	@AfterAll
	static void stop() throws Exception {
		host.close();
		standIn.stop();
	}

	private static String url() {
		return "http://127.0.0.1:" + standIn.getPort();
	}

	@Test
	void theFrameworkStartsThePluginWhichMakesTheProjectWithItsNatureFilesAndClasses() throws Exception {
		assertTrue(host.isPluginStarted());
		assertTrue(Files.readString(calc.resolve(".project")).contains("<nature>com.valmera.iunit.base.core.ui.iunitproject</nature>"));
		assertTrue(Files.readString(calc.resolve("build.xml")).contains("<project name=\"CALC\""));
		assertTrue(Files.readString(calc.resolve("config/database_config.xml")).contains("<url>" + url() + "</url>"));
		assertTrue(Files.size(calc.resolve(".iunitcodeckey")) > 0);
		assertEquals(List.of("iunit.utilities.jar", "java-json.jar", "jsonassert-1.5.0.jar", "junit.jar", "org.hamcrest.core.jar"), jars(calc));
		assertTrue(Files.readString(calc.resolve(".classpath")).contains("<classpathentry kind=\"lib\" path=\"lib/junit.jar\"/>"));
		assertEquals("TestCases=calc/ADDNUM.java", Files.readString(calc.resolve("TestCasesJenkins")));
		assertTrue(Files.readString(calc.resolve("src/calc/ADDNUM.java")).contains("IUnitXMLParser.getParameters(\"resources/calc/ADDNUM\")"));
		assertTrue(Files.readString(calc.resolve("src/calc/S1.java")).contains("@SuiteClasses({ ADDNUM.class })"));
		// A test case name in lower case with blanks becomes the class name made of it.
		assertTrue(Files.exists(wrong.resolve("src/calc/Addnum.java")));
		assertTrue(Files.exists(wrong.resolve("resources/calc/Addnum_expected.xml")));
	}

	@Test
	void theSetWhoseExpectationIsItsInputPassesAndTheOtherFailsWithTheDifference() throws Exception {
		String output = run(calc, "calc.ADDNUM");
		assertTrue(output.contains("Tests run: 2,  Failures: 1"), output);
		assertTrue(output.contains("java.lang.AssertionError: NUM2 (Operator : *EQ) : Expected - 8, Got - 7"), output);
		String actual = Files.readString(calc.resolve("resources/calc/ADDNUM_actual.xml"));
		assertTrue(actual.contains("<actualValue_0><actualValue><![CDATA[{\"NUM1\":5,\"NUM2\":7}]]>"), actual);
		assertTrue(actual.contains("<actualValue_1><actualValue><![CDATA[{\"NUM1\":5,\"NUM2\":7}]]>"), actual);
		assertTrue(standIn.projects.isEmpty());
	}

	@Test
	void aWrongPasswordIsReportedAsARefusedLogin() throws Exception {
		String output = run(wrong, "calc.Addnum");
		assertTrue(output.contains("Tests run: 2,  Failures: 2"), output);
		assertTrue(output.contains("java.lang.Exception: Invalid AFS Username and Password"), output);
		assertFalse(Files.exists(wrong.resolve("resources/calc/Addnum_actual.xml")));
	}

	@Test
	void aSuiteRunsItsTestCaseAndWritesItsActualFile() throws Exception {
		String output = run(calc, "calc.S1");
		assertTrue(output.contains("Tests run: 2,  Failures: 1"), output);
		assertTrue(Files.readString(calc.resolve("resources/calc/S1_actual.xml")).contains("<testsuite name=\"S1\"/>"));
	}

	@Test
	void theDirectRuntimeFindsNoIBMiOnThisMachineAndEndsTheRun() throws Exception {
		Path project = host.makeProject("DIRECT", url(), "admin", "secret", "ADDNUM");
		// The configuration of an older project, which names its IBM i: pointed at this machine.
		Path config = project.resolve("config/database_config.xml");
		Files.writeString(config, Files.readString(config).replace("<servername/>", "<servername>localhost</servername>")
				.replace("<instance/>", "<instance>AD</instance><ccsid>37</ccsid><ssl>false</ssl><iASP></iASP>"));

		String output = java(project, 0, GeneratedTestRunTest.class.getName());
		assertTrue(output.contains("java.net.ConnectException: Connection refused"), output);
		assertTrue(output.strip().endsWith("No connection to the IBM i: see config/database_config.xml."), output);
		assertFalse(Files.exists(project.resolve("resources/calc/ADDNUM_actual.xml")));
	}

	@Test
	void theDirectRuntimeEndsTheRunWhenTheTestCaseCannotBeSetUp() throws Exception {
		String output = java(calc, 1, GeneratedTestRunTest.class.getName(), "testcases/calc/MISSING.xml");
		assertTrue(output.contains("MISSING.xml (No such file or directory)"), output);
		assertFalse(output.contains("Running the before steps."), output);
	}

	/**
	 * The direct runtime for one parameter set of the test case, as the older generated tests call
	 * it.
	 */
	public static void main(String[] args) {
		String testCase = args.length > 0 ? args[0] : "testcases/calc/ADDNUM.xml";
		TestCaseExecutionHelper.setUpTestExecutionEnv(testCase);
		TestCaseExecutionHelper.executeBeforePrerequisiteSteps(testCase);
		TestCaseExecutionHelper.executeTestCase(testCase, "{\"NUM1\":5,\"NUM2\":7}");
		TestCaseExecutionHelper.executeAfterPrerequisiteSteps();
		TestCaseExecutionHelper.dropTestExecutionEnv(testCase);
	}

	@Test
	void theParameterSetsAndTheFilesOfTheTestCaseAreReadFromTheProject() throws Exception {
		String input = "{\"NUM1\":5,\"NUM2\":7}";
		String compare = "{\"NUM1\":\"*EQ\",\"NUM2\":\"*EQ\"}";
		List<String[]> sets = new ArrayList<String[]>(IUnitXMLParser.getParameters(wrong.resolve("resources/calc/Addnum").toString()));
		assertEquals(2, sets.size());
		assertArrayEquals(new String[] { input, input, compare, "0" }, sets.get(0));
		assertArrayEquals(new String[] { input, "{\"NUM1\":5,\"NUM2\":8}", compare, "1" }, sets.get(1));

		ResourceManager manager = new ResourceManager("calc.Addnum", wrong.resolve("testcases/calc/Addnum.xml").toString());
		assertEquals(Map.of("xmlFile", file(wrong, "testcases/calc/Addnum.xml"), "javaFile", file(wrong, "src/calc/Addnum.java"), "mockFile", "",
				"inputFile", file(wrong, "resources/calc/Addnum_input.xml"), "outputFile", file(wrong, "resources/calc/Addnum_expected.xml"),
				"compareFile", file(wrong, "resources/calc/Addnum_compare.xml"), "actualFile", "", "traceFile", "", "configFile",
				file(wrong, "config/database_config.xml")), manager.getFilesPath());
		// A test case of no package lies directly in testcases.
		assertEquals(file(wrong, "config/database_config.xml"),
				new ResourceManager("Addnum", wrong.resolve("testcases/Addnum.xml").toString()).getFilesPath().get("configFile"));
	}

	@Test
	void parameterSetsAreReadInTheEncodingThatTheirFilesDeclare() throws Exception {
		// The plug-in writes the files of the parameter sets in ISO8859-1, as their declaration says.
		Path accented = workspace.resolve("Accented");
		for (String suffix : List.of("_input.xml", "_expected.xml", "_compare.xml")) {
			String text = Files.readString(wrong.resolve("resources/calc/Addnum" + suffix), StandardCharsets.ISO_8859_1);
			Files.writeString(Path.of(accented + suffix), text.replace("NUM2", "N\u00dcM2"), StandardCharsets.ISO_8859_1);
		}
		String expected = "{\"NUM1\":5,\"N\u00dcM2\":8}";
		assertEquals(expected, new ArrayList<String[]>(IUnitXMLParser.getParameters(accented.toString())).get(1)[1]);
		assertEquals(expected, XMLUtils.loadExpectedResults(accented + "_expected.xml").get(1));
	}

	private static String file(Path project, String path) {
		return project.resolve(path).toString();
	}

	private static List<String> jars(Path project) throws Exception {
		try (Stream<Path> jars = Files.list(project.resolve("lib"))) {
			return jars.map(jar -> jar.getFileName().toString()).sorted().collect(Collectors.toList());
		}
	}

	/**
	 * Compiles the project's test classes against its lib and runs one of them.
	 * @return what the run printed
	 */
	private String run(Path project, String testClass) throws Exception {
		List<String> arguments = new ArrayList<String>(List.of("-cp", classpath(project), "-d", file(project, "bin")));
		try (Stream<Path> sources = Files.list(project.resolve("src/calc"))) {
			sources.map(Path::toString).forEach(arguments::add);
		}
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, arguments.toArray(new String[0])));
		return java(project, 1, "org.junit.runner.JUnitCore", testClass);
	}

	/**
	 * Runs a class in a JVM whose working directory is the project, with the project's classes and
	 * lib (the direct runtime's own class comes from this test's class path).
	 * @return what the run printed
	 */
	private String java(Path project, int exitCode, String... mainClassAndArguments) throws Exception {
		String classpath = classpath(project) + File.pathSeparator + Path.of(GeneratedTestRunTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classpath));
		command.addAll(List.of(mainClassAndArguments));
		Process run = new ProcessBuilder(command).directory(project.toFile()).redirectErrorStream(true).start();
		String output = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(run.waitFor(1, TimeUnit.MINUTES));
		assertEquals(exitCode, run.exitValue(), output);
		return output;
	}

	private static String classpath(Path project) throws Exception {
		List<String> entries = new ArrayList<String>(List.of(file(project, "bin")));
		for (String jar : jars(project)) {
			entries.add(file(project, "lib/" + jar));
		}
		return String.join(File.pathSeparator, entries);
	}
}
