/*
 * Connects to localhost, where no IBM i answers, and checks that the failure is recorded and that
 * repository, test case, object and suite operations then report failure instead of throwing. The
 * connection is dropped after each test so the failed default connection does not reach other
 * tests.
 */
package com.valmera.iunit.base.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.connectors.RepositoryResult;
import com.valmera.iunit.base.core.model.IUnitObject;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestSuite;
import com.valmera.iunit.base.core.model.Repository;

import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Connecting to this machine, where no IBM i answers, and what the repository jobs do then.
 */
class IUnitConnectionTest {

	@AfterEach
	void dropTheConnection() {
		ArcadConnection.disconnect();
	}

	@Test
	void aConnectionToThisMachineFailsAndTheRepositoryJobsStopThere() {
		// The message list is shared across tests, so only growth from here counts.
		int before = MessageManager.getMessagesList().size();
		// The timeout bounds how long the failing connection attempt may take.
		assertTimeoutPreemptively(Duration.ofSeconds(60),
				() -> IUnitConnection.createConnection("localhost", "TESTER", "SECRET", "", "37", false));

		assertTrue(MessageManager.getMessagesList().size() > before);
		// The failed IUnitConnection still becomes the default connection, only marked invalid.
		assertTrue(ArcadConnection.getDefault() instanceof IUnitConnection);
		assertFalse(ArcadConnection.isValid());
		assertFalse(IUnitConnection.getAS400().isConnected());

		Repository repository = new Repository();
		repository.setIdentifier(12);
		repository.setName("CALCREP");
		RepositoryConnector connector = repository.getConnector();
		// The connector is expected to share the AS400 object of IUnitConnection rather than hold
		// its own.
		assertSame(IUnitConnection.getAS400(), connector.getConnection());
		assertFalse(repository.readAll());
		// The failed lookup is expected to give -1, and the name search null.
		assertEquals(-1, connector.repositoryFind("CALCREP"));
		assertNull(repository.findByName("CALCREP"));

		IUnitTestCase testCase = new IUnitTestCase(repository, 7);
		testCase.setConnector(connector);
		assertFalse(testCase.read());
		assertEquals(-1, testCase.getLastResultId());
		assertFalse(testCase.loadExecutionResultByResultId(3));
		// Running a test case reports the connection failure as its error type rather than as an
		// exception.
		assertEquals(RepositoryResult.ERROR_CONNECTION_FAILED, testCase.execute("E").getErrorType());
		IUnitObject object = new IUnitObject(repository);
		object.setConnector(connector);
		assertFalse(object.loadBoundModules(repository));

		IUnitTestSuite suite = new IUnitTestSuite(repository, 4);
		suite.setConnector(connector);
		assertFalse(suite.loadExecutionResult());
		assertFalse(suite.delete());

		// the licence check needs the server: without it, nothing passes
		assertFalse(connector.validateLicense());
	}
}
