/*
 * Watches one IBM i job from a Runnable and reports its life cycle to registered listeners.
 * schedule() must come before run(), because run() uses the executor handler that schedule()
 * creates from the static factory. run() takes the job from the subclass's getJob() and polls its
 * status every 500 ms. It waits while the job is queued, then while it is active, with a separate
 * wait whenever it sits in MSGW, and finally takes either the end path or the cancel path.
 * Subclasses hook in through doAfterStart, doWhileJobRuns and doAfterEnd. Each notification reads
 * the job log first, and join() blocks other threads until run() sets isDone and calls notifyAll.
 */
package com.valmera.core.executors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.executors.handlers.ArcadCoreExecutorHandlerFactory;
import com.valmera.core.executors.interfaces.IExecutorHandler;
import com.valmera.core.executors.interfaces.IExecutorHandlerFactory;
import com.valmera.core.executors.interfaces.IExecutorListener;
import com.valmera.core.model.JobLogMessages;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.JobLog;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;

/**
 * This class handles the job monitoring. It throws events when the job starts, goes into MSGW,
 * is canceled or ends.
 */
public abstract class AbstractJobWatcher implements Runnable {
    
    /**
     * Event codes passed to notifyListeners to choose which listener callback is called.
     */
    protected static final int EVENT_START = 0;
    protected static final int EVENT_MSGW = 1;
    protected static final int EVENT_CANCEL = 2;
    protected static final int EVENT_END = 3;
    
    /**
     * Values stored in executionResult when run() reaches its end or cancel path; it stays -1
     * otherwise.
     */
    public static final int EXECUTION_CANCEL = 0;
    public static final int EXECUTION_DONE = 1;
    /* Factory used to get the relevant executor handler */
    protected static IExecutorHandlerFactory executorHandlerFactory = ArcadCoreExecutorHandlerFactory.getSingleton();
    
    protected String name=new String();
    protected JobLog jobLogAccess; // Used to query only the lastest created message in the log.
    /**
     * The same list instance is refilled by getJobLog on each call and returned, except when a
     * child falls back to its parent's list.
     */
    protected ArrayList<QueuedMessage> jobLog = new ArrayList<QueuedMessage>();
    protected Job submittedJob;
    protected ArrayList<IExecutorListener> listeners = new ArrayList<IExecutorListener>();
    /**
     * True from the start of run() until the polling loops have finished.
     */
    protected boolean isRunning;
    /**
     * Set at the very end of run(), including when getJob returns null; join() waits on it.
     */
    protected boolean isDone = false;
    protected IExecutorHandler executorHandler;
    protected int executionResult = -1; // If <0 job has not been run, >0 it has been done, 0 it has been cancelled.
    /**
     * When set, this watcher is a child: run() and clearJob skip the CHGJOB and ENDJOB commands,
     * and getJobLog can return the parent's log.
     */
    protected AbstractJobWatcher parentExecutor;
    protected ArcadConnection originalArcadConnection;
    
    public AbstractJobWatcher(){
        super();
        // Captured on the constructing thread so that run(), on another thread, can install the
        // same default connection.
        originalArcadConnection = ArcadConnection.getDefault();
    }
    
    // Allow to switch to executor handlers that behave differently.
    public static void setExecutorHandlerFactory(IExecutorHandlerFactory executorHandlerFactory) {
        // Only affects watchers whose schedule() creates a handler after this call, since
        // schedule() reads the factory only while executorHandler is null.
        AbstractJobWatcher.executorHandlerFactory = executorHandlerFactory;
    }
    
    public void setParentExecutor(AbstractJobWatcher parentExecutor) {
        this.parentExecutor = parentExecutor;
    }
    
    /**
     * This function returns the job to monitor. It can be an existing or a new job.
     */
    protected abstract Job getJob();

    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Progress uses 4 units: one right away, one after the job starts, one after it leaves the job
     * queue, and the last only on a normal end. A cancelled run therefore reports 3, and a null
     * job reports 1.
     */
    public void run() {
        Thread.currentThread().setName(getName());
        // Ensure that we use the same arcad connection for all threads involved within this executor, may they be executors :)
        ArcadConnection.setDefault(originalArcadConnection);
        executorHandler.beginTask(getName(), 4);
        isRunning=true;
        executorHandler.worked(1);
        
        giveNameToSubtask();

        // getJob may return null; then only a cancellation event is sent and executionResult stays
        // -1.
        submittedJob = getJob();
        if (submittedJob != null) {
            // Only a top-level watcher raises the job's logging level and sets LOGOUTPUT(*PND);
            // the if governs just the try block that follows.
            if (parentExecutor == null)
            try {
                ArcadConnection.executeCommand(String.format("CHGJOB JOB(%1$s/%2$s/%3$s) LOG(4 00 *SECLVL) LOGOUTPUT(*PND)", submittedJob.getNumber(), submittedJob.getUser(), submittedJob.getName()), false);
            } catch (Exception e) {
                MessageManager.addAndPrintException(e);
            }
            // The JobLog handle has to exist before the start notification, because
            // notifyListeners reads the log through getJobLog.
            prepareJobLog();
            doAfterStart();
            notifyListenersOfStart();
            executorHandler.worked(1);
            
            // Any failure of the status query reads as not queued, which ends this wait.
            if (isJobInJobQueue()) {
                executorHandler.subTask(translate("JobWatcher.job.queued").replace("$1", submittedJob.getNumber() + "/" + submittedJob.getUser() + "/" + submittedJob.getName()));
                while (!executorHandler.isCanceled() && isJobInJobQueue()) {
                    doSleep();
                }
            }

            executorHandler.worked(1);
            executorHandler.subTask(translate("JobWatcher.waiting").replace("$1", submittedJob.getNumber() + "/" + submittedJob.getUser() + "/" + submittedJob.getName()));

            // The status is polled while it is *ACTIVE, and doWhileJobRuns runs before each sleep.
            // Each time the job enters MSGW, listeners are told once, and the inner loop waits for
            // it to leave before the subtask text returns to waiting.
            while (isJobRunning() && !executorHandler.isCanceled()) {
                doWhileJobRuns();
                doSleep();
                if (isJobInMSGW()) {
                    executorHandler.subTask(translate("JobWatcher.message.wait").replace("$1", submittedJob.getNumber() + "/" + submittedJob.getUser() + "/" + submittedJob.getName()));
                    notifyListenersOfMSGW();
                    while (isJobInMSGW() && !executorHandler.isCanceled()) {
                        doWhileJobRuns();
                        doSleep();
                    }
                    executorHandler.subTask(translate("JobWatcher.waiting").replace("$1", submittedJob.getNumber() + "/" + submittedJob.getUser() + "/" + submittedJob.getName()));
                }
            }
            if (!executorHandler.isCanceled()) doWhileJobRuns(); // Call for the job log to be up to date.
            isRunning = false;
            doAfterEnd();
            // On cancel, listeners are told first, and only then does clearJob(true) end the job
            // for a top-level watcher.
            if (executorHandler.isCanceled()) {
                notifyListenersOfCancellation();
                clearJob(true);
                executionResult = EXECUTION_CANCEL;
            } else {
                executorHandler.worked(1);
                executorHandler.done();
                notifyListenersOfEnd();
                clearJob(false);
                executionResult = EXECUTION_DONE;
            }
        } else notifyListenersOfCancellation();
        // Set and notified on every path through this method, including a null job, so join()
        // returns once run() gets here.
        isDone = true;
        synchronized (this) {
            notifyAll();
        }
    }
    
    protected void doAfterStart() {
    }
    
    protected void doAfterEnd() {
    }

    protected abstract void giveNameToSubtask();

    /**
     * Only a top-level watcher restores LOGOUTPUT to the system value and, when forceStop is true,
     * ends the job with OPTION(*IMMED). Each command's failure is logged and does not stop the
     * next one.
     */
    protected void clearJob(boolean forceStop) {
        if (parentExecutor == null) {
            try {
                ArcadConnection.executeCommand(String.format("CHGJOB JOB(%1$s/%2$s/%3$s) LOGOUTPUT(*SYSVAL)", submittedJob.getNumber(),  submittedJob.getUser(), submittedJob.getName()), false);
            } catch (Exception e) {
                MessageManager.addAndPrintException(e);
            }
            if (forceStop) {
                try {
                    ArcadConnection.executeCommand(String.format("ENDJOB JOB(%1$s/%2$s/%3$s) OPTION(*IMMED)", submittedJob.getNumber(),  submittedJob.getUser(), submittedJob.getName()), false);
                } catch (Exception e) {
                    MessageManager.addAndPrintException(e);
                }
            }
        }
    }
    
    public boolean isJobInJobQueue() {
        return isJobInStatus("*JOBQ");
    }

    public boolean isJobRunning() {
        return isJobInStatus("*ACTIVE");
    }

    public boolean isJobInOutQueue() {
        return isJobInStatus("*OUTQ");
    }

    /**
     * Reloads attribute 11003 on every call, so each check is a host round trip. Any failure,
     * including a null submittedJob, is logged and counts as false.
     */
    protected boolean isJobInStatus(String status) {
        try {
            submittedJob.loadInformation(new int[] {11003});
            return submittedJob.getStatus().equals(status);
        } catch (Exception e) {
            MessageManager.addAndPrintException(e);
            return false;
        }
    }

    /**
     * Any error gives false, so the MSGW wait loop in run() ends on a failed query.
     */
    public boolean isJobInMSGW() {
        try {
            submittedJob.loadInformation(new int[] {Job.ACTIVE_JOB_STATUS});
            return "MSGW".equals(submittedJob.getValue(Job.ACTIVE_JOB_STATUS));
        } catch (Exception e) {
            MessageManager.addAndPrintException(e);
            return false;
        }
    }
    
    /**
     * True only for active status DEQW or DEQA; both errors and other statuses give false.
     */
    protected boolean isJobWaitingOnDTAQ() {
    	try {
			submittedJob.loadInformation(new int[] {Job.ACTIVE_JOB_STATUS});
			final Object activeJobValue = submittedJob.getValue(Job.ACTIVE_JOB_STATUS);
			if ("DEQW".equals(activeJobValue) || "DEQA".equals(activeJobValue)) {
				return true;
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
            return false;
		}
		return false;
    }

    public Job getSubmittedJob() {
        return submittedJob;
    }

    /**
     * Creates the JobLog handle used by getJobLog and adds four message attributes by numeric id.
     * If adding them fails, the handle is kept without them.
     */
    protected void prepareJobLog() {
        if (submittedJob != null) {
            jobLogAccess = getSubmittedJob().getJobLog();
            try {
                jobLogAccess.addAttributeToRetrieve(301);
                jobLogAccess.addAttributeToRetrieve(201);
                jobLogAccess.addAttributeToRetrieve(401);
                jobLogAccess.addAttributeToRetrieve(402);
            } catch (Exception e) {
                MessageManager.addAndPrintException(e);
            }
        }
    }
    
    /**
     * Refreshes jobLog in place from the host and always closes the handle afterwards. On
     * AS400Exception CPF2443 a child returns its parent's list instead. A top-level watcher then
     * returns its own list unchanged, and that error is not logged.
     */
    public ArrayList<QueuedMessage> getJobLog() {
        try {
            JobLogMessages.fillJoblogMessages(jobLog, jobLogAccess);
        } catch (AS400Exception ae) {
            if (ae.getAS400Message().getID().equals("CPF2443")) {
                if (parentExecutor != null) return parentExecutor.jobLog;
            } else {
                MessageManager.addAndPrintException(ae);
            }
        } catch (Exception e) {
            MessageManager.addAndPrintException(e);
        } finally {
            if (jobLogAccess != null) {
                try {
                    jobLogAccess.close();
                } catch (Exception e) {}
            }
        }
        return jobLog;
    }

    protected void doWhileJobRuns() {
    }

    public void addExecutorListener(IExecutorListener listener) {
        // Duplicates are ignored, so a listener is called once per event.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeExecutorListener(IExecutorListener listener) {
        if (listeners.contains(listener)) listeners.remove(listener);
    }

    protected void notifyListenersOfStart() {
        notifyListeners(EVENT_START);
    }

    protected void notifyListenersOfEnd() {
        notifyListeners(EVENT_END);
    }

    protected void notifyListenersOfCancellation() {
        notifyListeners(EVENT_CANCEL);
    }

    protected void notifyListenersOfMSGW() {
        notifyListeners(EVENT_MSGW);
    }

    /**
     * Reads the log once and hands the same list to every listener. For EVENT_END, computeJobEnd
     * runs per listener with that listener's maximum end threshold, so listeners can get different
     * results.
     */
    protected void notifyListeners(int event) {
        final ArrayList<QueuedMessage> latestLog = getJobLog();
        for (IExecutorListener listener : listeners) {
            switch (event) {
            case EVENT_START:
                listener.jobStarted(submittedJob, latestLog);
                break;
            case EVENT_MSGW:
                listener.jobMSGW(submittedJob, latestLog);
                break;
            case EVENT_CANCEL:
                listener.jobCanceled(submittedJob, latestLog);
                break;
            case EVENT_END:
                listener.jobEnded(submittedJob, latestLog, computeJobEnd(submittedJob, latestLog, listener.getMaximumEndThreshold()));
                break;
            default:
                return;
            }
        }
    }
    
    /**
     * Subclasses override this to add their own criteria on top of the log-based check.
     */
    protected boolean computeJobEnd(Job submittedJob, ArrayList<QueuedMessage> latestLog, int maxExitThreshold) {
        return IBMiTools.jobEndedNormally(submittedJob, latestLog, maxExitThreshold);
    }
    
    protected String translate(String key, Object... parameters) {
        return Labels.getInstance().getHelper().resString(key, parameters);
    }
    
    /**
     * Pauses 500 ms between polls. On interrupt it logs and returns false, and the thread's
     * interrupt flag is left cleared.
     */
    protected boolean doSleep() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            MessageManager.addAndPrintException(e);
            return false;
        }
        return true;
    }

    /**
     * Creates the handler once from the current factory, then schedules it; a second call reuses
     * the same handler.
     */
    public void schedule() {
        if (executorHandler == null) executorHandler = executorHandlerFactory.createNewHandler(this);
        executorHandler.schedule();
    }
    
    public int getExecutionResult() {
        return executionResult;
    }

    /**
     * Waits on this object's monitor until run() sets isDone; the loop re-checks the flag after
     * any wakeup.
     */
    public synchronized void join() throws InterruptedException {
        while (!isDone) {
            this.wait();
        }
    }
    
}
