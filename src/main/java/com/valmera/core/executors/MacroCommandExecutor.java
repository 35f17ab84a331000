/*
 * Runs a macro command as a submitted job and, on top of plain job watching, follows the macro
 * instance that the job creates. The job is submitted held. doAfterStart registers it with the
 * macro connector when the handler can handle interruptions, releases it, and waits until the
 * instance accepts the job or the start is judged failed. While the job runs, doWhileJobRuns
 * reloads the instance. When the job waits on a data queue, it reads the newest unhandled MSG2862
 * message, passes its help text to the MacroJob and waits for the reply. Macro listeners get
 * started, failed, changed and waiting events besides the job events.
 */
package com.valmera.core.executors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.IISeriesExecutor;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.executors.interfaces.IMacroExecutorListener;
import com.valmera.core.model.ObjectDescription;
import com.valmera.core.model.macros.MacroInstance;
import com.valmera.core.model.macros.MacroJob;
import com.valmera.core.singleton.AbstractJobsSingleton;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class MacroCommandExecutor extends SubmitJobExecutor {
    
    /**
     * Codes for notifyMacroListeners, separate from the job event codes of the base class.
     */
    private static final int EVENT_MACRO_STARTED = 0;
    private static final int EVENT_MACRO_FAILED = 1;
    private static final int EVENT_MACRO_CHANGED = 2;
    private static final int EVENT_MACRO_WAITS = 3;
    private MacroInstance macroInstance;
    private MacroJob macroJob;
    private ArrayList<IMacroExecutorListener> maroExecutorListeners;
    /**
     * Keys of MSG2862 messages already acted on; isHandledWaiting compares them by content so that
     * each message is read once.
     */
    private ArrayList<byte[]> handledWaitings=new ArrayList<byte[]>();
    private boolean isInteractive;

    public MacroCommandExecutor(MacroInstance macroInstance, boolean isInteractive) {
        // Uses no IISeriesExecutor, no prompt, and the user connection.
        this(macroInstance, isInteractive, null, false, true);
    }
    
    public MacroCommandExecutor(MacroInstance macroInstance, boolean isInteractive, IISeriesExecutor executor, boolean showPrompt, boolean useUserConnection, Hashtable<String, String> otherParameters) {
        super(macroInstance.getFullCommand(), executor, showPrompt, useUserConnection, otherParameters);
        this.macroInstance = macroInstance;
        this.isInteractive = isInteractive;
        // Must run after macroInstance is assigned, since it reads the instance's command library.
        findInstanceRealLibrary();
        setName(macroInstance.getLabel());
        maroExecutorListeners = new ArrayList<>();
    }
    
    public MacroCommandExecutor(MacroInstance macroInstance, boolean isInteractive, IISeriesExecutor executor, boolean showPrompt, boolean useUserConnection) {
        this(macroInstance, isInteractive, executor, showPrompt, useUserConnection, null);
    }

    /**
     * For a *LIBL command (any case), looks up the *CMD object to find the library it resolves to
     * and stores that in the instance. An empty result keeps *LIBL.
     */
    protected void findInstanceRealLibrary() {
        if (macroInstance.getCommandLibrary().equalsIgnoreCase("*libl")) {
            final ObjectDescription macroDescription = new ObjectDescription(macroInstance.getCommandLibrary(), macroInstance.getName(), "*CMD", useUserConnection);
            final String realLibrary = macroDescription.getField(ObjectDescription.getReturnLibrary()).trim();
            if (!StringTools.isEmpty(realLibrary)) {
                macroInstance.setLibrary(realLibrary);
            }
        }
    }
    
    @Override
    protected void loadSpecificParameters() {
    	super.loadSpecificParameters();
    	// Adds HOLD *YES to the submit parameters, so the job does not run until doAfterStart
    	// releases it.
    	parameters.put("HOLD", "*YES");
    }
    
    @Override
    protected Job getJob() {
        // Reuses the job the instance already holds and submits a new one only when there is none.
        Job theJob = macroInstance.getInstanceJob();
        if (theJob == null) theJob = super.getJob();
        return theJob;
    }
    
    private void macroFailed() {
        notifyMacroFailed(getJobLog());
        executorHandler.doCancel();
    }

    @Override
    protected void doAfterStart() {
    	if (executorHandler.canHandleInterruptions()) {
            ArcadConnectorContainer.getMacroConnector().registerRDiMacroJob(submittedJob, isInteractive);
        }
    	// Reads attribute 1903. A top-level executor always releases the job; a child releases it
    	// only when that attribute reads HLD.
    	try {
			submittedJob.loadInformation(new int[]{1903});
			final String status = submittedJob.getStringValue(1903);
			if (parentExecutor == null || (!StringTools.isEmpty(status) && status.equalsIgnoreCase("HLD"))) {
				submittedJob.release();
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e, 4);
		}
        
        // Polls every 500 ms until setInstanceJob accepts the job, the start is judged failed, or
        // the run is cancelled. A child also stops waiting once its parent is done.
        while (!executorHandler.isCanceled() && !macroInstance.setInstanceJob(submittedJob) && !jobFailedToStartMacro()) {
            if (parentExecutor == null || !parentExecutor.isDone) doSleep();
            else break;
        }
        // A positive instance number means the macro started. A MacroJob is then built, subscribed
        // to both job and macro events, and added to the jobs singleton before listeners hear of
        // the start. Otherwise the failure is reported with the current log and the handler's
        // doCancel is called.
        if (macroInstance.getInstance() > 0) {
            macroInstance.reloadInstance(true);
            boolean isChildJob = (parentExecutor != null);
            macroJob = new MacroJob(macroInstance, false, isChildJob, isInteractive);
            addMacroExecutorListener(macroJob);
            AbstractJobsSingleton.getInstance().addItem(macroJob);
            notifyMacroStarted();
        } else {
            macroFailed();
        }
    }
    
    /**
     * The start counts as failed only when the job is in *OUTQ and its log holds no MSG1463. For
     * example, a job in *OUTQ with MSG1463 logged gives false, and an active job always gives
     * false.
     */
    protected boolean jobFailedToStartMacro() {
        ArrayList<QueuedMessage> jobLog = getJobLog();
        boolean macroStarted = false;
        try {
	        for (QueuedMessage message : jobLog) {
	            if ( message.getID().equals("MSG1463") ) { // Here we could have cases like When INSTANCE start failed
	                macroStarted =true;
	                break;
	            }
	        }
        }catch (Exception e) {
            MessageManager.addAndPrintException(e, 4);
        }
	    if (isJobInOutQueue() && !macroStarted) {
	        return true; // the start failed !
	    }
	    return false;
    }
    
    @Override
    protected void doWhileJobRuns() {
        // Runs on every poll and reloads the instance without forcing it.
        checkIfMacroChanged(false);
        
        if (macroInstance.isRunning()) {
        	// The reply exchange is only looked for while the instance runs and the job is in DEQW
        	// or DEQA.
        	if(isJobWaitingOnDTAQ()){
	            String key=null;
	            try {
	                ArrayList<QueuedMessage> currentjobLog = getJobLog();
	                // Only the last 10 messages of the job log are checked.
	                for (QueuedMessage message : currentjobLog.subList(Math.max(0, currentjobLog.size()-10), currentjobLog.size())) {
	                    // The key is recorded before load is called, so a later poll skips this
	                    // message even if loading fails.
	                    if(message.getID().equals("MSG2862") && !isHandledWaiting(message.getKey())) {
	                        handledWaitings.add(message.getKey());
	                        message.load();
	                        MessageManager.logDiagnostic("Read "+message.getKey());
	                        key=message.getHelp();
	                        break;
	                    }
	                }
	            } catch (Exception e) {
	                MessageManager.printStackTrace(e);
	                MessageManager.addException(e, 4);
	            }
	            // With a key found, waits in 500 ms steps until the MacroJob has its reply, the
	            // job reaches *OUTQ, it leaves the data queue wait, or the run is cancelled. It
	            // then forces a reload.
	            if(!StringTools.isEmpty(key)){
	                macroJob.createArcadExchangeServiceFromKey(key);
	                notifyMacroIsWaiting();
	                while (macroJob.isAwaitingReply() && !isJobInOutQueue() && isJobWaitingOnDTAQ() && !executorHandler.isCanceled()) {
	                    doSleep();
	                }
	                checkIfMacroChanged(true);
	            }
	        }
	    }
    }

    private boolean isHandledWaiting(byte[] key) {
        for (byte[] handled : handledWaitings) {
            if (Arrays.equals(handled, key)) return true;
        }
        return false;
    }

    protected boolean checkIfMacroChanged(boolean forceReload) {
        boolean macroChanged = macroInstance.reloadInstance(forceReload);
        if (macroChanged) {
            // Passes the jobLog field as last filled by getJobLog, without reading the log again.
            notifyMacroChanged(jobLog);
        }
        return macroChanged;
    }
    
    /**
     * Uses the same condition doAfterStart used to register the job.
     */
    protected boolean canUnregister() {
    	return  executorHandler.canHandleInterruptions();
    }

    @Override
    protected void doAfterEnd() {
        // Forces a final reload of the instance before the job is unregistered.
        macroInstance.reloadInstance(true);
        if (canUnregister()) ArcadConnectorContainer.getMacroConnector().unregisterRDiMacroJob(submittedJob);
    }

    @Override
    protected String getTaskName() {
        if (macroInstance != null)
            return translate("Macro.executor.taskname", macroInstance.getName(), macroInstance.getType(), macroInstance.getText());
        return super.getTaskName();
    }

    public MacroJob getMacroJob() {
        return macroJob;
    }
    
    public void addMacroExecutorListener(IMacroExecutorListener listener) {
    	// The listener goes into both lists, so it receives macro events as well as job events;
    	// removal likewise takes it out of both.
    	maroExecutorListeners.add(listener);
    	addExecutorListener(listener);
    }
    
    public void removeMacroExecutorListener(IMacroExecutorListener listener) {
    	maroExecutorListeners.remove(listener);
    	removeExecutorListener(listener);
    }

    protected void notifyMacroStarted() {
    	notifyMacroListeners(EVENT_MACRO_STARTED, null);
    }
    
    protected void notifyMacroFailed(ArrayList<QueuedMessage> jobLog) {
    	notifyMacroListeners(EVENT_MACRO_FAILED, jobLog);
    }
    
    protected void notifyMacroChanged(ArrayList<QueuedMessage> jobLog) {
    	notifyMacroListeners(EVENT_MACRO_CHANGED, jobLog);
    }
    
    protected void notifyMacroIsWaiting() {
    	notifyMacroListeners(EVENT_MACRO_WAITS, null);
    }

	/**
	 * An unknown code calls no listener.
	 */
	protected void notifyMacroListeners(int event, ArrayList<QueuedMessage> jobLog) {
		for (IMacroExecutorListener macroListener : maroExecutorListeners) {
            switch (event) {
            case EVENT_MACRO_FAILED:
            		macroListener.macroFailed(macroInstance, jobLog);
            		break;
            case EVENT_MACRO_STARTED:
            		macroListener.macroStarted(macroJob);
            		break;
            case EVENT_MACRO_CHANGED:
                    macroListener.macroInstanceChanged(macroJob, jobLog);
                    break;
            case EVENT_MACRO_WAITS:
                    macroListener.macroInstanceWaits(macroJob);
                    break;
            }
        }
	}

	@Override
	public boolean isJobRunning() {
		// The job counts as running only while it is *ACTIVE and the instance reports running, so
		// the base polling loop stops once the macro stops even if the job is still active.
		if ( super.isJobRunning() && macroInstance.isRunning()) {
			return true;
		} else {
			return false;
		}
	}
}
