/*
 * Runs connectors and executors against a default connection that cannot reach any system, and
 * checks that each read reports failure or an empty result. A submitted job is expected to fail
 * and reach the listeners as a cancellation. One SQL-only read instead runs on a default
 * connection whose database is made of dynamic proxies answering a single row. That test shows how
 * the connector maps columns to a procedure. All the tests share the static default connection,
 * which is dropped after each one.
 */
package com.valmera.core.connectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.ConnectionCcsid;
import com.valmera.core.connection.ConnectionInstance;
import com.valmera.core.connection.ConnectionLanguage;
import com.valmera.core.connection.Instance;
import com.valmera.core.connectors.xref.XRefConnector;
import com.valmera.core.executors.SubmitJobExecutor;
import com.valmera.core.executors.adapters.ExecutorListenerAdapter;
import com.valmera.core.model.Component;
import com.valmera.core.model.ComponentClasses;
import com.valmera.core.model.Components;
import com.valmera.core.model.IBMiObjectList;
import com.valmera.core.model.ILELinks;
import com.valmera.core.model.Litterals;
import com.valmera.core.model.Version;
import com.valmera.core.model.db.arcad.DatabaseLinks;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefILEProcedures;
import com.valmera.core.model.xref.link.impl.XRefILEProcedureUseLinks;
import com.valmera.core.model.xref.link.impl.XRefCallLinks;
import com.valmera.core.model.xref.query.XRefParameters;
import com.valmera.core.options.CallingChainOptions;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The connectors and executors with settings that point at this machine, where
 * no IBM i answers: each ends in its own failure path. A read that SQL alone
 * does runs on a database that answers in place of the product's.
 */
class ConnectorsWithoutIBMiTest {

	/**
	 * Disconnecting after each test keeps the default connection set in one test, including the
	 * proxy-backed one, from reaching the next.
	 */
	@AfterEach
	void dropTheConnection() {
		ArcadConnection.disconnect();
	}

	@Test
	void withoutAConnectionTheMiscAndSystemConnectorsFail() {
		// Only growth of the shared message list is checked, since how many messages each failure
		// adds is not fixed here.
		int before = MessageManager.getMessagesList().size();
		assertFalse(ArcadConnectorContainer.getMiscConnector().getComponentClasses(new ComponentClasses()));
		// No service listens on port 8080 of localhost in this setup, and the check answers -1.
		assertEquals(-1, MiscConnector.isPortOpen("localhost", 8080));
		assertFalse(new IBMiObjectList("QGPL", "*PGM").loadList());
		assertTrue(MessageManager.getMessagesList().size() > before);
	}

	@Test
	void signedOnToThisMachineTheRepositoryJobsFail() throws Exception {
		// The sign-on must fail within 60 seconds. It leaves a default connection that is not
		// valid, which every read below then goes through.
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> ArcadConnection.remoteArcadConnection("localhost", "TESTER", "SECRET",
				new ConnectionInstance(new Instance("AB", "Test", "ARCAD_PRD", "1", "", new HashMap<String, String>())),
				new ConnectionCcsid("37"), new ConnectionLanguage("ARCAB_FR"), true, "M", false));
		assertFalse(ArcadConnection.isValid());

		Version version = new Version("SALES", "01", "V1.2");
		Component program = new Component(version, "ORDPGM", "RPGLE", "*PGM");
		// Each read of the model from the repository answers false, because the connection is not
		// valid.
		assertFalse(version.read());
		assertFalse(program.read());
		assertFalse(program.read(false));
		assertFalse(new ILELinks(program).populate());
		assertFalse(new Components(program).populateCallingChainDown(new CallingChainOptions(2, 2, 100)));
		assertFalse(ArcadConnectorContainer.getDefault().getConnector(XRefConnector.class).getCalledComponents(
				new XRefComponent(program), new XRefQueryLevel(version.getEnvironment(), "V1.2"), new XRefComponents(),
				new XRefCallLinks(), new XRefParameters()));
		assertFalse(ArcadConnectorContainer.getDefault().getConnector(DatabaseLinkConnector.class)
				.getDatabaseLinks(new DatabaseLinks(), 50, version, false, true));
		assertFalse(ArcadConnectorContainer.getDefault().getConnector(LitteralConnector.class).getLitterals(new Litterals(), 50, version));
		// With no connection, the lookups below answer null or an empty list instead of throwing.
		assertNull(version.getLinkedApplication().getLastProductionVersion());
		assertTrue(SystemConnector.getInstances().isEmpty());
		assertTrue(SystemConnector.getCcsids().isEmpty());

		// A submitted command: the submit fails, so no job is watched and the listeners hear of
		// the cancellation.
		List<Job> canceled = new ArrayList<Job>();
		// The command runner passed in calls run, which tries to execute the submit on the default
		// connection's system.
		SubmitJobExecutor executor = new SubmitJobExecutor("DSPLIB QGPL", (command, prompt, user) -> run(command), false, false);
		// The adapter lets the test override only jobCanceled.
		executor.addExecutorListener(new ExecutorListenerAdapter() {
			@Override
			public void jobCanceled(Job job, ArrayList<QueuedMessage> log) {
				canceled.add(job);
			}
		});
		executor.schedule();
		// join waits for the scheduled run to end before the results are checked, and the
		// 60-second limit stops a hang.
		assertTimeoutPreemptively(Duration.ofSeconds(60), executor::join);
		// The batch command wraps the given command in SBMJOB, with a job queue, user and job
		// name, and the job name comes from the command name, here DSPLIB.
		assertTrue(executor.getBatchCommand().startsWith("SBMJOB CMD(DSPLIB QGPL) "), executor.getBatchCommand());
		for (String keyword : new String[] { "JOBQ(*JOBD)", "USER(*CURRENT)", "JOB(DSPLIB)" }) {
			assertTrue(executor.getBatchCommand().contains(" " + keyword), keyword);
		}
		// The submit failed, so the one cancellation carries no job and the execution result is
		// -1.
		assertEquals(1, canceled.size());
		assertNull(canceled.get(0));
		assertEquals(-1, executor.getExecutionResult());
	}

	@Test
	void theSqlReadOfTheProceduresUsedFillsOneProcedurePerRow() throws Exception {
		// Column names mapped to the values of the single row that every query answers.
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("FPR_NPROC", 1);
		row.put("FPR_JXNAME", "GETORDER");
		row.put("FPR_JNAMEI", "GETORDER");
		row.put("FPR_JNAMEL", "getOrder");
		row.put("FPR_JOBJ", "ORDSRV");
		row.put("FPR_CISDEF", "1");
		row.put("FPR_CISUSE", "1");
		row.put("FPR_CISEXP", "0");
		// The replacement default connection claims to be connected and hands out the proxy
		// database, so the connector runs its SQL path without a system.
		ArcadConnection.setDefault(new ArcadConnection() {
			@Override
			public boolean isConnectedToArcad() {
				return true;
			}

			@Override
			public Connection getConnection() {
				return database(row);
			}
		});
		Version version = new Version("SALES", "01", "V1.2");
		XRefILEProcedures procedures = new XRefILEProcedures();
		assertTrue(ArcadConnectorContainer.getDefault().getConnector(XRefConnector.class).getILEProcedureUsedBySql(
				new XRefComponent(new Component(version, "ORDSRV", "RPGLE", "*MODULE")),
				new XRefQueryLevel(version.getEnvironment(), "V1.2"), procedures, new XRefILEProcedureUseLinks(), new XRefParameters()));
		assertEquals(1, procedures.count());
		// The one row gives one procedure, and its label comes from the FPR_JNAMEL column.
		assertEquals("getOrder", procedures.items(0).getLabel());
	}

	/**
	 * A database whose every query answers the one row, read by column name as
	 * JDBC reads it: a name that the row lacks is an error.
	 */
	private static Connection database(Map<String, Object> row) {
		// Only createStatement and getMetaData answer with objects, and every other Connection
		// call answers null. A proxy whose handler returns null for a primitive return type throws
		// NullPointerException, so a call such as isClosed would fail.
		return proxy(Connection.class, (connection, method, args) -> switch (method.getName()) {
			// Any executeQuery answers the row, whatever its SQL text, and other Statement calls
			// answer null.
			case "createStatement" -> proxy(Statement.class, (statement, query, sql) -> query.getName().equals("executeQuery") ? answer(row) : null);
			// Only the catalog separator is answered, with a period.
			case "getMetaData" -> proxy(DatabaseMetaData.class, (metaData, call, none) -> call.getName().equals("getCatalogSeparator") ? "." : null);
			default -> null;
		});
	}

	private static ResultSet answer(Map<String, Object> row) {
		// A one-element array, because a variable captured by the lambda cannot be reassigned.
		boolean[] read = { false };
		return proxy(ResultSet.class, (rs, method, args) -> switch (method.getName()) {
			// next answers true once and false after that, so exactly one row is read.
			case "next" -> {
				boolean first = !read[0];
				read[0] = true;
				yield first;
			}
			// Values are looked up by the first argument. A column index instead of a name is not
			// a key and so raises the error. SQLException is declared by these ResultSet methods,
			// so the proxy throws it unwrapped.
			case "getString", "getInt" -> {
				if (!row.containsKey(args[0]))
					throw new SQLException("Column not found: " + args[0]);
				yield row.get(args[0]);
			}
			default -> null;
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		// The proxy implements just the one interface and is loaded by that interface's class
		// loader.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * Runs a command on the system of the default connection, as the host IDE
	 * does for the executors.
	 */
	private static AS400Message[] run(String command) {
		// Runs the command on the default connection's system and reports any exception to the
		// message manager instead of throwing. The messages the call collected are then returned.
		CommandCall call = new CommandCall(ArcadConnection.getAS400(), command);
		try {
			call.run();
		} catch (Exception e) {
			MessageManager.addException(e, 4);
		}
		return call.getMessageList();
	}
}
