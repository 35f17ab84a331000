package com.valmera.core.tools;

import java.util.logging.Logger;

/**
 * The trace log of the core library: the "com.valmera.core.trace" logger, at
 * level FINE.
 */
public final class LogTools {

	private static final Logger TRACE = Logger.getLogger("com.valmera.core.trace"); //$NON-NLS-1$

	private LogTools() {
	}

	/**
	 * Appends a line to the trace log.
	 * 
	 * @param message the line.
	 */
	public static void writeMessage(String message) {
		TRACE.fine(message);
	}
}
