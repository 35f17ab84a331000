package com.quadra.services.logging;

/**
 * Receives the messages of a process, for instance to forward them to a logger.
 */
@FunctionalInterface
public interface LogProcessor {

	/**
	 * @param level     The severity of the message.
	 * @param message   The message; may be null or empty.
	 * @param throwable The cause; may be null.
	 */
	void process(LogLevel level, String message, Throwable throwable);
}
