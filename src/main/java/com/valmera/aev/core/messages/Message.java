package com.valmera.aev.core.messages;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One message recorded by the {@link MessageManager}: a text, its type (1
 * completion, 2 diagnostic, 4 warning, 8 error, 16 exception), the product
 * level it is meant for (1 development, 2 beta testing, 4 production), an
 * optional detail text, the detail lines added to it and the exceptions
 * attached to it.
 */
public class Message {

	public static final int TYPE_COMPLETION = 1;
	public static final int TYPE_DIAGNOSTIC = 2;
	public static final int TYPE_WARNING = 4;
	public static final int TYPE_ERROR = 8;
	public static final int TYPE_EXCEPTION = 16;

	public static final int LEVEL_DEVELOPMENT = 1;
	public static final int LEVEL_BETATESTING = 2;
	public static final int LEVEL_PRODUCTION = 4;

	/**
	 * A detail line of a message, with its own type.
	 */
	public static class Detail {
		private final int type;
		private final String text;

		public Detail(int type, String text) {
			this.type = type;
			this.text = text;
		}

		public int getType() {
			return type;
		}

		public String getText() {
			return text;
		}

		@Override
		public String toString() {
			return typeName(type) + ": " + text; //$NON-NLS-1$
		}
	}

	private final String text;
	private final int type;
	private final int level;
	private final String details;
	private final List<Detail> detailList = new ArrayList<Detail>();
	private final List<Throwable> exceptions = new ArrayList<Throwable>();

	/**
	 * @param text    the message text.
	 * @param type    1 completion, 2 diagnostic, 4 warning, 8 error, 16 exception.
	 * @param level   the product level the message is meant for.
	 * @param details a detail text, may be null.
	 */
	public Message(String text, int type, int level, String details) {
		this.text = text;
		this.type = type;
		this.level = level;
		this.details = details;
	}

	/**
	 * Adds a detail line to this message.
	 * 
	 * @param detailType the type of the line, as for a message.
	 * @param detailText the text of the line.
	 * @return this message, so that calls can be chained.
	 */
	public synchronized Message addDetail(int detailType, String detailText) {
		detailList.add(new Detail(detailType, detailText));
		return this;
	}

	/**
	 * Attaches an exception to this message.
	 * 
	 * @param exception the exception.
	 * @return this message, so that calls can be chained.
	 */
	public synchronized Message addException(Throwable exception) {
		if (exception != null) {
			exceptions.add(exception);
		}
		return this;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public int getLevel() {
		return level;
	}

	public String getDetails() {
		return details;
	}

	public synchronized List<Detail> getDetailList() {
		return Collections.unmodifiableList(new ArrayList<Detail>(detailList));
	}

	public synchronized List<Throwable> getExceptions() {
		return Collections.unmodifiableList(new ArrayList<Throwable>(exceptions));
	}

	/**
	 * @param type a message type.
	 * @return the name of the type.
	 */
	public static String typeName(int type) {
		switch (type) {
		case TYPE_COMPLETION:
			return "COMPLETION"; //$NON-NLS-1$
		case TYPE_DIAGNOSTIC:
			return "DIAGNOSTIC"; //$NON-NLS-1$
		case TYPE_WARNING:
			return "WARNING"; //$NON-NLS-1$
		case TYPE_ERROR:
			return "ERROR"; //$NON-NLS-1$
		default:
			return "EXCEPTION"; //$NON-NLS-1$
		}
	}

	/**
	 * @return the message with its details, its detail lines and the stack
	 *         traces of its exceptions, one per line.
	 */
	@Override
	public synchronized String toString() {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		writer.print(typeName(type));
		writer.print(": "); //$NON-NLS-1$
		writer.print(text);
		if (details != null && !details.isEmpty()) {
			writer.print(" - "); //$NON-NLS-1$
			writer.print(details);
		}
		writer.println();
		for (Detail detail : detailList) {
			writer.print("    "); //$NON-NLS-1$
			writer.println(detail);
		}
		for (Throwable exception : exceptions) {
			exception.printStackTrace(writer);
		}
		writer.flush();
		return out.toString();
	}
}
