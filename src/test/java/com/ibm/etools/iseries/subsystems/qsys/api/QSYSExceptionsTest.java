/*
 * Checks that an encapsulating exception exposes the return code and message of the exception it
 * wraps, and hands that exception back as is, without making it the cause.
 */
package com.ibm.etools.iseries.subsystems.qsys.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.as400.access.ReturnCodeException;

import org.junit.jupiter.api.Test;

class QSYSExceptionsTest {

	@Test
	void wrappedReturnCodeExceptionCarriesCodeAndMessage() {
		QSYSReturnCodeException inner = new QSYSReturnCodeException("CPF9810 library not found", 2);
		ReturnCodeException wrapped = new QSYSEncapsulatedReturnCodeException(inner);

		assertEquals(2, wrapped.getReturnCode());
		QSYSEncapsulatedException encapsulated = (QSYSEncapsulatedException) wrapped;
		assertEquals("CPF9810 library not found", encapsulated.getMessage());
		assertSame(inner, encapsulated.getEncapsulatedException());
		// The wrapped exception is reachable only through getEncapsulatedException, not through
		// getCause.
		assertNull(encapsulated.getCause());
		// The message-only constructor leaves the return code at 0.
		assertEquals(0, new QSYSReturnCodeException("no code").getReturnCode());
	}
}
