/*
 * Exercises the command, parameter and message helpers of IBMiTools on plain strings and on
 * AS400Message objects made by reflection, so no server is needed. It also checks that the
 * temporary-library search returns null, within a time limit, when the prefix rules out every
 * name.
 */
package com.valmera.core.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.as400.access.AS400Message;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * The IBM i helpers that need no server: command names and parameters, and
 * messages.
 */
class IBMiToolsTest {

	@Test
	void commandNamesAndParametersAreParsed() {
		// Names come back upper-cased, with any qualifying library split off and surrounding
		// spaces dropped.
		assertEquals("CRTPF", IBMiTools.getCommandName("mylib/crtpf FILE(X)"));
		assertEquals("MYLIB", IBMiTools.getCommandLibrary("mylib/crtpf FILE(X)"));
		assertEquals("DSPJOB", IBMiTools.getCommandName(" dspjob "));
		// An unqualified command gets *LIBL as its library.
		assertEquals("*LIBL", IBMiTools.getCommandLibrary(" dspjob "));

		Hashtable<String, String> parameters = IBMiTools.parseParameters("SBMJOB CMD(CALL PGM(A)) JOB(X)");
		// Nested parentheses stay part of the value, so CMD holds the whole inner command.
		assertEquals("CALL PGM(A)", parameters.get("CMD"));
		assertEquals("X", parameters.get("JOB"));
		parameters = IBMiTools.parseParameters("CHGJOB LOG(4 00 *SECLVL) LOGOUTPUT(*PND)");
		// Spaces inside the parentheses are kept as they are.
		assertEquals("4 00 *SECLVL", parameters.get("LOG"));
		assertEquals("*PND", parameters.get("LOGOUTPUT"));
	}

	@Test
	void messagesAreClassified() throws Exception {
		AS400Message escape = message("CPF9801", "Object not found.", 15);
		AS400Message completion = message("CPC2102", "Library created.", 1);

		assertEquals("*ESCAPE", IBMiTools.getMessageTypeString(escape));
		// Type 15 maps to *ESCAPE with detail type 8, and type 1 maps to *COMP with detail type 1.
		assertEquals(8, IBMiTools.getMessageDetailType(escape));
		assertEquals("*COMP", IBMiTools.getMessageTypeString(completion));
		assertEquals(1, IBMiTools.getMessageDetailType(completion));
		// Each message becomes its ID, " : ", its text and a newline, in array order, with a
		// newline after the last one too.
		assertEquals("CPF9801 : Object not found.\nCPC2102 : Library created.\n",
				IBMiTools.concatenateAS400Messages(new AS400Message[] { escape, completion }));

		// A match anywhere in the array is enough; here the monitored ID belongs to the second
		// message.
		assertTrue(IBMiTools.checkMonitoredMessages(new AS400Message[] { completion, escape },
				new String[] { "CPF9801" }));
		assertFalse(IBMiTools.checkMonitoredMessages(new AS400Message[] { completion, escape },
				new String[] { "CPF2105" }));
	}

	/**
	 * The timeout turns an endless search into a failure, and assertTimeoutPreemptively hands back
	 * the supplier's value for assertNull.
	 */
	@Test
	void aPrefixNoLibraryNameMayStartWithGivesNoLibrary() {
		// A library name starts with an upper-case letter, so no name drawn after "tmp" is valid.
		assertNull(assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> IBMiTools.createTemporaryLibrary(null, "tmp", "Test library", false)));
	}

	/**
	 * jt400 builds its messages itself: its constructor and setters are not
	 * public.
	 */
	private static AS400Message message(String id, String text, int type) throws Exception {
		// This constructor takes the ID and the text; the type still needs its own setter.
		var constructor = AS400Message.class.getDeclaredConstructor(String.class, String.class);
		constructor.setAccessible(true);
		AS400Message message = constructor.newInstance(id, text);
		Method setType = AS400Message.class.getDeclaredMethod("setType", int.class);
		setType.setAccessible(true);
		setType.invoke(message, type);
		return message;
	}
}
