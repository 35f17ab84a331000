/*
 * Carries a task's outcome: a success flag, an optional message and an optional throwable. The
 * setters return this so calls can be chained. The getters hide nulls: a missing message reads as
 * an empty string and a missing throwable as an empty Optional.
 */
package com.valmera.commons.rest.client.tasks;

import java.util.Optional;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;

public class TaskResult {

	private String message;
	private boolean successful;
	private Throwable throwable;

	public TaskResult() {
		// A default result is failed and has no message.
		this(false, null);
	}

	public TaskResult(boolean successful, String message) {
		this.successful = successful;
		this.message = message;
	}

	public TaskResult(Exception e) {
		// Marks the result failed and keeps both the exception's message and the exception itself.
		this(false, e.getMessage());
		setThrowable(e);
	}

	public boolean failed() {
		return !successful;
	}

	public String getMessage() {
		return Optional.ofNullable(message).orElse("");
	}

	public Optional<Throwable> getThrowable() {
		return Optional.ofNullable(throwable);
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void logResult(Consumer<String> logConsumer) {
		// The message is passed on only when non-empty, then the throwable's message with the
		// prefix "Exception: ". A result built from an exception with a message therefore emits
		// that text twice, once bare and once prefixed.
		Optional.ofNullable(getMessage()).filter(StringUtils::isNotEmpty).ifPresent(logConsumer::accept);
		getThrowable()
				.map(t -> "Exception: " + t.getMessage())
				.ifPresent(logConsumer::accept);
	}

	public TaskResult setMessage(String message) {
		this.message = message;
		return this;
	}

	public TaskResult setSuccessful(boolean successful) {
		this.successful = successful;
		return this;
	}

	public TaskResult setThrowable(Throwable throwable) {
		this.throwable = throwable;
		return this;
	}

}
