package com.valmera.aev.core.messages;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The global, ordered list of the messages and exceptions the program reports.
 * <p>
 * A message has a type (1 completion, 2 diagnostic, 4 warning, 8 error, 16
 * exception) and a product level (1 development, 2 beta testing, 4 production).
 * Every message is kept in the list, which a user interface shows and callers
 * read and trim; the first line of each one is also written to the "com.valmera.aev"
 * logger.
 * Exceptions that are "printed" also have their stack trace written to the
 * standard error stream.
 */
public final class MessageManager {

	private static final Logger LOGGER = Logger.getLogger("com.valmera.aev"); //$NON-NLS-1$

	private static final List<Message> MESSAGES = new ArrayList<Message>();

	private MessageManager() {
	}

	/**
	 * Records a message.
	 * 
	 * @param text    the message text.
	 * @param type    1 completion, 2 diagnostic, 4 warning, 8 error.
	 * @param details a detail text, may be null.
	 * @return the recorded message, for detail lines to be added to it.
	 */
	public static Message addMessage(String text, int type, String details) {
		return addMessage(text, type, Message.LEVEL_PRODUCTION, details);
	}

	/**
	 * Records a message meant for a product level.
	 * 
	 * @param text    the message text.
	 * @param type    1 completion, 2 diagnostic, 4 warning, 8 error.
	 * @param level   1 development, 2 beta testing, 4 production.
	 * @param details a detail text, may be null.
	 * @return the recorded message, for detail lines to be added to it.
	 */
	public static Message addMessage(String text, int type, int level, String details) {
		return record(new Message(text, type, level, details));
	}

	/**
	 * Records an error message.
	 * 
	 * @param title   the message text.
	 * @param details a detail text.
	 * @return the recorded message.
	 */
	public static Message addErrorMessage(String title, String details) {
		return addMessage(title, Message.TYPE_ERROR, details);
	}

	/**
	 * Records an exception meant for the production level.
	 * 
	 * @param exception the exception.
	 * @return the recorded message, for detail lines to be added to it.
	 */
	public static Message addException(Throwable exception) {
		return addException(exception, Message.LEVEL_PRODUCTION);
	}

	/**
	 * Records an exception meant for a product level.
	 * 
	 * @param exception the exception.
	 * @param level     1 development, 2 beta testing, 4 production.
	 * @return the recorded message, for detail lines to be added to it.
	 */
	public static Message addException(Throwable exception, int level) {
		Message message = new Message(String.valueOf(exception), Message.TYPE_EXCEPTION, level, null);
		message.addException(exception);
		return record(message);
	}

	/**
	 * Records an exception meant for the beta-testing level.
	 * 
	 * @param exception the exception.
	 * @return the recorded message.
	 */
	public static Message addExceptionBeta(Throwable exception) {
		return addException(exception, Message.LEVEL_BETATESTING);
	}

	/**
	 * Records an exception meant for the production level and prints its stack
	 * trace.
	 * 
	 * @param exception the exception.
	 * @return the recorded message.
	 */
	public static Message addAndPrintException(Throwable exception) {
		return addAndPrintException(exception, Message.LEVEL_PRODUCTION);
	}

	/**
	 * Records an exception meant for a product level and prints its stack trace.
	 * 
	 * @param exception the exception.
	 * @param level     1 development, 2 beta testing, 4 production.
	 * @return the recorded message.
	 */
	public static Message addAndPrintException(Throwable exception, int level) {
		printStackTrace(exception);
		return addException(exception, level);
	}

	/**
	 * Prints the stack trace of an exception without recording it.
	 * 
	 * @param exception the exception.
	 */
	public static void printStackTrace(Throwable exception) {
		if (exception != null) {
			exception.printStackTrace();
		}
	}

	/**
	 * Writes a diagnostic text to the debug log only.
	 * 
	 * @param text the text.
	 */
	public static void logDiagnostic(String text) {
		LOGGER.fine(text);
	}

	/**
	 * @return a copy of the recorded messages, oldest first.
	 */
	public static List<Message> getMessagesList() {
		synchronized (MESSAGES) {
			return new ArrayList<Message>(MESSAGES);
		}
	}

	/**
	 * Removes a recorded message.
	 * 
	 * @param index the position of the message in {@link #getMessagesList()}.
	 */
	public static void removeMessageAt(int index) {
		synchronized (MESSAGES) {
			MESSAGES.remove(index);
		}
	}

	private static Message record(Message message) {
		synchronized (MESSAGES) {
			MESSAGES.add(message);
		}
		Level logLevel = message.getType() >= Message.TYPE_ERROR ? Level.SEVERE
				: message.getType() == Message.TYPE_WARNING ? Level.WARNING : Level.INFO;
		if (LOGGER.isLoggable(logLevel)) {
			LOGGER.log(logLevel, message.toString().split("\\R", 2)[0]); //$NON-NLS-1$
		}
		return message;
	}
}
