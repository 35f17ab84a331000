/*
 * Defines two connections in the platform's system registry, then looks them up through
 * IBMiConnection and drives them. The setup registers an object subsystem for each connection
 * name. The tests cover lookup by qualified or plain name, a connect that fails because nothing
 * answers on localhost, and the CCSID that is seeded from a preference. The registry is shared,
 * static state, so every test sees both connections defined once in defineConnections.
 */
package com.ibm.etools.iseries.subsystems.qsys.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.etools.iseries.connectorservice.ToolboxConnectorService;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Connections as the host IDE defines them, to a host name of this machine, where no IBM i answers.
 */
class IBMiConnectionTest {

	/**
	 * The subsystem of MYI is kept so that a test can check that the lookup returns this same
	 * object.
	 */
	private static QSYSObjectSubSystem objects;

	/**
	 * Runs once for the class, so both connections already exist in the registry before any test
	 * runs.
	 */
	@BeforeAll
	static void defineConnections() {
		objects = define("PROFILE", "MYI");
		define("PROFILE", "DEV.I");
	}

	/**
	 * Builds a host for localhost with a profile, connection name and system type, gives it an
	 * object subsystem with a toolbox connector service, sets the subsystem's configuration and
	 * adds it to the registry. The cast reaches addSubSystem on the registry implementation.
	 */
	private static QSYSObjectSubSystem define(String profile, String name) {
		Host host = new Host(profile, () -> "org.eclipse.rse.systemtype.iseries", name, "localhost");
		QSYSObjectSubSystem subSystem = new QSYSObjectSubSystem(host,
				new ToolboxConnectorService(host, "TESTER", "SECRET".toCharArray())) {};
		subSystem.setSubSystemConfiguration(() -> "com.ibm.etools.iseries.subsystems.qsys.objects");
		((SystemRegistry) RSECorePlugin.getTheSystemRegistry()).addSubSystem(subSystem);
		return subSystem;
	}

	@Test
	void connectWithoutAHostEndsInConnectFailed() {
		IBMiConnection connection = IBMiConnection.getConnection("PROFILE.MYI");
		assertSame(objects, connection.getQSYSObjectSubSystem());
		assertFalse(connection.isConnected());

		// Nothing answers on localhost, so connect throws a message exception with id RSEG1056 and
		// the connection name in its first-level text.
		SystemMessageException e = assertThrows(SystemMessageException.class, connection::connect);
		assertEquals("RSEG1056", e.getSystemMessage().getFullMessageID());
		assertEquals("Connect to MYI failed", e.getSystemMessage().getLevelOneText());

		// A library list on the same connection that failed to connect ends in the same message
		// id.
		e = assertThrows(SystemMessageException.class, () -> connection.listLibraries("*LIBL", null));
		assertEquals("RSEG1056", e.getSystemMessage().getFullMessageID());
	}

	@Test
	void qualifiedNamesSplitAtTheFirstPeriod() {
		IBMiConnection myi = IBMiConnection.getConnection("PROFILE.MYI");
		// Lookups that the test expects to find MYI: a lower-case name, and an empty profile
		// before the period.
		assertSame(myi, IBMiConnection.getConnection("myi"));
		assertSame(myi, IBMiConnection.getConnection(".MYI"));
		// A name whose only period is part of the connection name still finds DEV.I. A profile
		// that matches none, such as OTHER, gives null.
		assertEquals("DEV.I", IBMiConnection.getConnection("DEV.I").getConnectionName());
		assertNull(IBMiConnection.getConnection("OTHER.MYI"));
		// Only the two connections defined in defineConnections are expected here.
		assertEquals(2, IBMiConnection.getConnections().length);
	}

	@Test
	void connectionCcsidIsSeededFromThePreferenceAndCleared() {
		// The preference is set before the lookup, so the connection starts with 37 as its CCSID.
		QSYSSubSystemPlugin.getDefault().getPreferenceStore()
				.setValue("com.ibm.etools.iseries.subsystems.qsys.defaultConnectionCCSID", "37");
		// Splitting at the first period gives profile PROFILE and connection DEV.I.
		IBMiConnection connection = IBMiConnection.getConnection("PROFILE.DEV.I");

		assertEquals("37", connection.getConnectionCCSID());
		connection.setConnectionCCSID("273");
		assertEquals("273", connection.getConnectionCCSID());
		// Setting null clears the value rather than falling back to the preference.
		connection.setConnectionCCSID(null);
		assertNull(connection.getConnectionCCSID());
	}
}
