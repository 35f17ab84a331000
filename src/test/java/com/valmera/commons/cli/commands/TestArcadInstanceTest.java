/*
 * Runs the testInstance command through picocli as its main would, and captures the exit code and
 * everything written to standard output and error. The tests cover help, missing connection
 * details, an unreachable server and a server given without credentials.
 */
package com.valmera.commons.cli.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import picocli.CommandLine;

/**
 * The testInstance command, run as its main runs it, off IBM i.
 */
class TestArcadInstanceTest {

	/** Runs the command and answers its exit code and what it wrote on both streams. */
	private static Object[] run(String... args) {
		// The original streams are saved so that the finally block can put them back.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Both streams go to one buffer, with auto-flush, so the order in which messages were
		// written is kept and nothing is left unflushed when the buffer is read.
		System.setOut(new PrintStream(output, true));
		System.setErr(new PrintStream(output, true));
		try {
			// execute reports errors through its exit code instead of throwing, so the code and
			// the text are returned together.
			return new Object[] { new CommandLine(new TestArcadInstance()).execute(args), output.toString() };
		} finally {
			// Restoring in finally keeps later tests printing to the real console, even if the
			// command throws.
			System.setOut(out);
			System.setErr(err);
		}
	}

	@Test
	void helpPrintsTheUsage() {
		Object[] result = run("--help");
		assertEquals(0, result[0]);
		assertTrue(result[1].toString().contains("Usage: testInstance"), result[1].toString());
	}

	@Test
	void withoutConnectionInformationItLogsAndExitsMinusOne() {
		Object[] result = run();
		assertEquals(-1, result[0]);
		assertTrue(result[1].toString().contains("please provide IBM i connection information"), result[1].toString());
	}

	@Test
	void unreachableServerLogsTheFailureAndExitsNine() {
		// Nothing answers on localhost, so the command logs the connect failure and exits with 9.
		Object[] result = run("--server", "localhost", "--user", "U", "--password", "P");
		assertEquals(9, result[0]);
		assertTrue(result[1].toString().contains("Cannot connect to localhost"), result[1].toString());
		assertTrue(result[1].toString().contains("Connection failed - check above logs"), result[1].toString());
	}

	@Test
	void serverWithoutUserAndPasswordIsAUsageError() {
		Object[] result = run("--server", "localhost");
		// Giving --server alone leaves the user and password arguments missing, so picocli's usage
		// exit code is expected.
		assertEquals(CommandLine.ExitCode.USAGE, result[0]);
		assertTrue(result[1].toString().contains("Missing required argument"), result[1].toString());
	}
}
