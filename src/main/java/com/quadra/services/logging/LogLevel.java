package com.quadra.services.logging;

/**
 * Severity of a message handed to a {@link LogProcessor}.
 */
public enum LogLevel {
	DEBUG,
	INFO,
	WARNING,
	ERROR,
	FATAL
}
