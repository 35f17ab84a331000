/*
 * Base for tasks run as a Callable. call() makes sure logging has a target, reports the connected
 * application's name and version, and starts a watcher thread. It then returns the TaskResult of
 * the subclass's execute(). Every log method funnels into log(LogLine), which hands each line to
 * every registered Consumer<LogLine>. The watcher runs onInterruption() if the thread running
 * call() is interrupted. It is itself interrupted once execute() returns or throws.
 */
package com.valmera.commons.rest.client.tasks;

import com.valmera.commons.rest.client.ClientContext;
import com.valmera.commons.rest.client.about.AboutClient;
import com.valmera.commons.rest.client.logging.ConsoleOutput;
import com.valmera.commons.rest.client.logging.LogLine;
import com.valmera.commons.rest.client.logging.Severity;
import com.valmera.commons.rest.client.model.Application;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

public abstract class AbstractTask implements Callable<TaskResult> {

	private final ClientContext clientContext;
	/**
	 * A HashSet, so adding the same processor instance twice registers it once.
	 */
	private final Set<Consumer<LogLine>> logLineProcessors;

	public AbstractTask(ClientContext clientContext) {
		this.clientContext = clientContext;
		logLineProcessors = new HashSet<>();
	}
	
	public void addLogLineProcessor(Consumer<LogLine> processor) {
		logLineProcessors.add(processor);
	}
	
	@Override
	public TaskResult call() {
		// ConsoleOutput is added only when nothing was registered before call(). A processor added
		// later joins it rather than replacing it.
		if (logLineProcessors.isEmpty()) {
			logLineProcessors.add(new ConsoleOutput());
		}
		// Runs before execute() and before the watcher starts, so a failure here ends call() with
		// no watcher running.
		Application application = new AboutClient(getClientContext()).getAbout().getApplication();
		logInfo(MessageFormat.format("Connected to {0} - {1}", application.getName(), application.getVersion()));
		
		// Start a thread that calls onInterruption() if the task execution is interrupted
		Thread interruptionChecker = new InterruptionChecker(Thread.currentThread(), this::onInterruption);
		interruptionChecker.start();

		try {
			return execute();
		} finally {
			// Runs whether execute() returns or throws. The watcher then leaves its loop on its
			// own flag and calls onInterruption() only if this thread is also interrupted.
			interruptionChecker.interrupt();
		}
	}
	
	protected abstract TaskResult execute();
	
	public ClientContext getClientContext() {
		return clientContext;
	}

	protected void log(LogLine logLine) {
		logLineProcessors.forEach(proc -> proc.accept(logLine));
	}

	protected void log(Severity severity, String message) {
		log(new LogLine(severity, message));
	}
	
	public void logDebug(String message) {
		log(Severity.DEBUG, message);
	}
	
	public void logError(String message) {
		log(Severity.ERROR, message);
	}
	
	public void logException(Throwable t) {
		log(new LogLine(Severity.ERROR, t.getMessage()));
		// The ERROR line carries only the message; the DEBUG line carries the Throwable itself.
		log(new LogLine(Severity.DEBUG, t));
	}
	
	public void logInfo(String message) {
		log(Severity.INFO, message);
	}
	
	public void logTrace(String message) {
		log(Severity.TRACE, message);
	}
	
	public void logWarning(String message) {
		log(Severity.WARNING, message);
	}
	
	/**
	 * Does nothing by default. Any override runs on the watcher thread, not on the thread running
	 * execute().
	 */
	protected void onInterruption() {
		
	}
	
	
}
