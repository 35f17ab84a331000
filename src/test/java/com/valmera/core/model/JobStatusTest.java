/*
 * Checks the job-status model against jt400 messages and a job object built without any server.
 * The first test fills a job log with JobLogMessage entries and reads each field back, then
 * expects a refresh of the log to fail and leave the entries alone when no connection exists. The
 * second test drives an AbstractJob through its start, message-wait and end notices while counting
 * property-change events. It then checks that a CompilationJob's result and icon follow the
 * messages its job ended with.
 */
package com.valmera.core.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The job-status entities and the job log, filled from the messages of jobs.
 */
class JobStatusTest {

	@Test
	void jobLogMessagesAreFilledFromIBMiMessages() throws Exception {
		JobLogMessages log = new JobLogMessages();
		// Type 15 is expected to read back as *ESCAPE and type 1 as *COMP; the severity comes back
		// as the text "40", not as a number.
		log.add(new JobLogMessage(message(AS400Message.class, "CPF9801", "Object ORDPGM not found.", "Recovery: check the name.", 40, 15)));
		log.add(new JobLogMessage(message(AS400Message.class, "CPC2102", "Library SALES created.", "", 0, 1)));

		assertEquals(2, log.count());
		// items returns the list's base entry type, so the cast is needed to reach the message
		// getters.
		JobLogMessage escape = (JobLogMessage) log.items(0);
		assertEquals(Arrays.asList("CPF9801", "40", "*ESCAPE", "Object ORDPGM not found.", "Recovery: check the name."),
				Arrays.asList(escape.getMessageId(), escape.getMessageSeverity(), escape.getMessageType(), escape.getMessageLevel1(),
						escape.getMessageLevel2()));
		// The label of a log entry is expected to be its message ID.
		assertEquals("CPC2102", log.items(1).getLabel());
		assertEquals("*COMP", ((JobLogMessage) log.items(1)).getMessageType());

		// Reading the log of a job through the product needs the IBM i: without a connection the
		// read fails and the list stays as it is.
		ArcadConnection.disconnect();
		// The disconnect just above clears any default connection an earlier test in the same run
		// left open, so populate is sure to find none.
		assertFalse(log.populate(escape));
		assertEquals(2, log.count());
	}

	@Test
	void aJobFollowsItsStatusAndACompilationJobItsResult() throws Exception {
		Job job = offlineJob();
		List<Object> changes = new ArrayList<Object>();
		// The overrides only route display name and details to the job name and label; the state
		// under test all lives in AbstractJob.
		AbstractJob watched = new AbstractJob(job, false) {
			@Override
			public String getDisplayName() {
				return getJobName();
			}

			@Override
			public String getDisplayDetails() {
				return getLabel();
			}
		};
		// Each notice is expected to fire one event whose new value is the job itself, hence the
		// three identical entries checked at the end.
		watched.addPropertyChangeListener(event -> changes.add(event.getNewValue()));
		// The label joins the job number, user and name given in offlineJob, in that order.
		assertEquals("123456/TESTER/ORDCPL", watched.getLabel());
		assertTrue(watched.isActive());
		assertEquals("", watched.getStart());

		// The message list is shared by the whole run, so only what is added after this point
		// counts.
		int before = MessageManager.getMessagesList().size();
		ArrayList<QueuedMessage> log = new ArrayList<QueuedMessage>();
		watched.jobStarted(job, log);
		// The start time of an unreachable job is the time of the notice, and the failure is recorded.
		assertEquals(AbstractJob.RUNNING, watched.getStatus());
		assertFalse(watched.getStart().isEmpty());
		assertTrue(MessageManager.getMessagesList().size() > before);
		watched.jobMSGW(job, log);
		assertEquals(AbstractJob.MSGW, watched.getStatus());
		assertTrue(watched.isActive());
		// false as the last argument gives ENDED_ABNORMALLY, which also makes the job inactive and
		// sets its end time.
		watched.jobEnded(job, log, false);
		assertEquals(AbstractJob.ENDED_ABNORMALLY, watched.getStatus());
		assertFalse(watched.isActive());
		assertFalse(watched.getEnd().isEmpty());
		assertEquals(Arrays.asList(watched, watched, watched), changes);

		CompilationJob compiled = new CompilationJob(job, true);
		// With only severity-0 messages in the ended log, the result is expected to be
		// COMPILATION_OK.
		compiled.jobEnded(job, new ArrayList<QueuedMessage>(Arrays.asList(
				message(QueuedMessage.class, "CPF1124", "Job started.", "", 0, 4),
				message(QueuedMessage.class, "MSG0483", "ORDPGM compiled.", "", 0, 4))), true);
		assertEquals(CompilationJob.COMPILATION_OK, compiled.getCompilationStatus());
		assertEquals("ICO_IS_OK", compiled.getEndedIcon());

		CompilationJob failed = new CompilationJob(job, true);
		// MSG2235 at severity 30 is expected to outweigh the MSG0483 that follows it, giving
		// COMPILATION_NOK.
		failed.jobEnded(job, new ArrayList<QueuedMessage>(Arrays.asList(
				message(QueuedMessage.class, "MSG2235", "ORDPGM not compiled.", "", 30, 4),
				message(QueuedMessage.class, "MSG0483", "ORDPGM compiled.", "", 0, 4))), true);
		assertEquals(CompilationJob.COMPILATION_NOK, failed.getCompilationStatus());
		assertEquals("ICO_IS_NOT_OK", failed.getEndedIcon());
		// A compilation job that never got an end notice shows the question icon.
		assertEquals("JOB_QUESTION", new CompilationJob(job, true).getEndedIcon());
	}

	/**
	 * A job of this machine, where no IBM i answers.
	 */
	static Job offlineJob() throws Exception {
		// Building the AS400 object does not connect; jt400 connects only when the job is asked
		// for data.
		AS400 system = new AS400("localhost", "TESTER", "SECRET".toCharArray());
		// Without this, jt400 may open a sign-on prompt when the connection to localhost fails,
		// which would block a headless run.
		system.setGuiAvailable(false);
		return new Job(system, "ORDCPL", "TESTER", "123456");
	}

	/**
	 * jt400 builds its messages itself: their setters are not public.
	 */
	static <T extends AS400Message> T message(Class<T> type, String id, String text, String help, int severity, int messageType)
			throws Exception {
		// getDeclaredConstructor looks for a no-argument constructor declared by type itself, so
		// each class passed in must declare one.
		Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		T message = constructor.newInstance();
		set(message, "setID", String.class, id);
		set(message, "setText", String.class, text);
		set(message, "setHelp", String.class, help);
		set(message, "setSeverity", int.class, severity);
		set(message, "setType", int.class, messageType);
		return message;
	}

	private static void set(AS400Message message, String setter, Class<?> type, Object value) throws Exception {
		// The setters are looked up on AS400Message, so the same Method objects also work on
		// QueuedMessage instances.
		Method method = AS400Message.class.getDeclaredMethod(setter, type);
		method.setAccessible(true);
		method.invoke(message, value);
	}
}
