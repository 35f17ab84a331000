package com.valmera.iunit.junit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.rest.RestStandIn;

/**
 * A generated test class, compiled and run with JUnit 4 in a JVM whose working directory is its
 * project, as the project's test runner runs it, against the REST stand-in.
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
		String output = run("secret");
		assertTrue(output.contains("Tests run: 2,  Failures: 1"), output);
		assertTrue(output.contains("java.lang.AssertionError: NUM2 (Operator : *EQ) : Expected - 8, Got - 7"), output);
		String actual = Files.readString(project.resolve("resources/calc/ADDNUM_actual.xml"));
		assertTrue(actual.contains("<actualValue_0><actualValue><![CDATA[{\"NUM1\":5,\"NUM2\":7}]]>"), actual);
		assertTrue(actual.contains("<actualValue_1><actualValue><![CDATA[{\"NUM1\":5,\"NUM2\":7}]]>"), actual);
		assertTrue(standIn.projects.isEmpty());
	}

	@Test
	void aWrongPasswordIsReportedAsARefusedLogin() throws Exception {
		String output = run("wrong");
		assertTrue(output.contains("Tests run: 2,  Failures: 2"), output);
		assertTrue(output.contains("java.lang.Exception: Invalid AFS Username and Password"), output);
		assertFalse(Files.exists(project.resolve("resources/calc/ADDNUM_actual.xml")));
	}

	/**
	 * Makes the project with this password in its configuration, compiles its test class and runs
	 * it.
	 * @return what the run printed
	 */
	private String run(String password) throws Exception {
		GeneratedTestProject.make(project, "http://127.0.0.1:" + standIn.getPort(), "admin", password);
		String classpath = project.resolve("bin") + File.pathSeparator + System.getProperty("java.class.path");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classpath, "-d", project.resolve("bin").toString(),
				project.resolve("src/calc/ADDNUM.java").toString()));
		Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classpath,
				"org.junit.runner.JUnitCore", GeneratedTestProject.TEST_CLASS).directory(project.toFile()).redirectErrorStream(true).start();
		String output = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(run.waitFor(1, TimeUnit.MINUTES));
		return output;
	}
}
