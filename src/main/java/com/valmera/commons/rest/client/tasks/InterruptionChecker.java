/*
 * Daemon thread that checks a parent thread every 500 ms while the parent is alive and neither
 * thread is interrupted. When the loop ends it runs the callback once, and only if the parent is
 * interrupted.
 */
package com.valmera.commons.rest.client.tasks;

public class InterruptionChecker extends Thread {
	private final Runnable onInterruption;
	private final Thread parentThread;

	public InterruptionChecker(Thread parentThread, Runnable onInterruption) {
		this.parentThread = parentThread;
		this.onInterruption = onInterruption;

		setDaemon(true);
	}

	@Override
	public void run() {
		while (parentThread.isAlive() && !parentThread.isInterrupted() && !Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// Restores the flag that the sleep cleared, so the loop condition sees it and
				// exits.
				Thread.currentThread().interrupt();
			}
		}

		if (parentThread.isInterrupted()) {
			onInterruption.run();
		}
	}
}
