package com.valmera.core.executors.handlers;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.executors.AbstractJobWatcher;
import com.valmera.core.executors.interfaces.IExecutorHandler;
import com.valmera.core.executors.interfaces.IExecutorHandlerFactory;

/**
 * The default handler factory, with no user interface: each watcher runs on a
 * thread of its own, its steps go to the diagnostic log, and the jobs are
 * submitted with the job description's queue under the current user.
 */
public class ArcadCoreExecutorHandlerFactory implements IExecutorHandlerFactory {

	private static final ArcadCoreExecutorHandlerFactory SINGLETON = new ArcadCoreExecutorHandlerFactory();

	protected ArcadCoreExecutorHandlerFactory() {
		super();
	}

	public static IExecutorHandlerFactory getSingleton() {
		return SINGLETON;
	}

	@Override
	public IExecutorHandler createNewHandler(AbstractJobWatcher watcher) {
		return new ThreadHandler(watcher);
	}

	@Override
	public String getSubmitJobQueueLibrary() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public String getSubmitJobQueueName() {
		return "*JOBD"; //$NON-NLS-1$
	}

	@Override
	public String getSubmitUser() {
		return "*CURRENT"; //$NON-NLS-1$
	}

	@Override
	public boolean isDebugRemoteServiceProviders() {
		return false;
	}

	/**
	 * Runs a watcher on a thread of its own.
	 */
	private static class ThreadHandler implements IExecutorHandler {

		private final AbstractJobWatcher watcher;
		private volatile boolean canceled;

		ThreadHandler(AbstractJobWatcher watcher) {
			this.watcher = watcher;
		}

		@Override
		public void schedule() {
			Thread thread = new Thread(watcher, watcher.getName());
			thread.setDaemon(true);
			thread.start();
		}

		@Override
		public void beginTask(String name, int totalWork) {
			MessageManager.logDiagnostic(name);
		}

		@Override
		public void subTask(String name) {
			MessageManager.logDiagnostic(name);
		}

		@Override
		public void worked(int work) {
		}

		@Override
		public void done() {
		}

		@Override
		public boolean isCanceled() {
			return canceled;
		}

		@Override
		public void doCancel() {
			canceled = true;
		}

		@Override
		public boolean canHandleInterruptions() {
			return false;
		}
	}
}
