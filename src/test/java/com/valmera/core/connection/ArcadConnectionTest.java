/*
 * Signs on to localhost, where nothing answers, and checks what the failed default connection
 * still reports. Each later call on it must fail and add one message to the shared message list.
 * Every count is relative to the size read at the start of the test, because that list is shared.
 */
package com.valmera.core.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;

import java.sql.SQLException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A sign-on to this machine, where no IBM i answers.
 */
class ArcadConnectionTest {

	/**
	 * Disconnecting after each test keeps one test's default connection from carrying into the
	 * next.
	 */
	@AfterEach
	void dropTheConnection() {
		ArcadConnection.disconnect();
	}

	@Test
	void aSignOnToThisMachineEndsInTheRecordedFailure() {
		int before = MessageManager.getMessagesList().size();
		Instance instance = new Instance("AB", "Test instance", "ARCAD_PRD", "1", "", new HashMap<String, String>());

		// The sign-on runs under a 60-second preemptive limit, so a hanging network attempt fails
		// the test instead of blocking the run.
		assertTimeoutPreemptively(Duration.ofSeconds(60),
				() -> ArcadConnection.remoteArcadConnection("localhost", "TESTER", "SECRET",
						new ConnectionInstance(instance), new ConnectionCcsid("37"), new ConnectionLanguage("ARCAB_FR"),
						true, "M", false));

		List<Message> messages = MessageManager.getMessagesList();
		// The failed sign-on records exactly one message: an exception-type message holding one
		// exception.
		assertEquals(before + 1, messages.size());
		Message failure = messages.get(messages.size() - 1);
		assertEquals(Message.TYPE_EXCEPTION, failure.getType());
		assertEquals(1, failure.getExceptions().size());

		ArcadConnection connection = ArcadConnection.getDefault();
		assertNotNull(connection);
		assertFalse(ArcadConnection.isValid());
		assertFalse(connection.isConnectedToSystem());
		// The failed connection still reports the default iASP and the instance's product library.
		// The language ARCAB_FR gives FR.
		assertEquals("*SYSBAS", ArcadConnection.getiASP());
		assertEquals("ARCAD_PRD", ArcadConnection.getProductLibrary());
		assertEquals("FR", connection.getInstanceConnectionLanguage().getLanguage());
		assertThrows(SQLException.class, connection::getSystemSQLConnection);
		assertThrows(SQLException.class, ArcadConnection::createStatement);

		// What runs on the default connection fails the same way, with one message each.
		assertFalse(ArcadConnection.executeSystemSQLCall("CALL QSYS2.QCMDEXC('DSPLIB')"));
		// The failed SQL call adds one more message, making two in all since the start.
		assertEquals(before + 2, MessageManager.getMessagesList().size());
	}

	@Test
	void withoutAConnectionCommandsAndProgramsFail() {
		int before = MessageManager.getMessagesList().size();
		// With no connection, each of the two calls fails and adds one message, and no AS400
		// object is available.
		assertFalse(ArcadConnection.executeCommand("CHGJOB LOG(4 00 *SECLVL)", false));
		assertFalse(ArcadConnection.executeProgram(false, "*LIBL", "AART895G1", new com.ibm.as400.access.ProgramParameter[0]));
		assertEquals(before + 2, MessageManager.getMessagesList().size());
		assertEquals(null, ArcadConnection.getAS400());
	}
}
