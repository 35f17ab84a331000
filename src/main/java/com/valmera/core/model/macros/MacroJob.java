/*
 * Represents one macro instance run as a job: the instance's job goes to the superclass, and the
 * label combines the instance name, the instance value and the label the superclass set. The class
 * is its own executor listener, so start, change and wait callbacks call fireEntityChanged to
 * refresh observers, and a change callback also takes over the job log it receives. The display
 * name, details and icon come from the macro instance and the interactive flag.
 */
package com.valmera.core.model.macros;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.executors.interfaces.IMacroExecutorListener;
import com.valmera.core.model.AbstractJob;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;

public class MacroJob extends AbstractJob implements IMacroExecutorListener {

	protected MacroInstance macroInstance;
	protected boolean isInteractive;

	public MacroJob(MacroInstance macroInstance, boolean isSilent, boolean isChildJob, boolean isInteractive) {
		super(macroInstance.getInstanceJob(), isSilent, isChildJob);
		this.macroInstance = macroInstance;
		label = macroInstance.getName() + " [Instance: "+ macroInstance.getInstance() +" - Job: "+label+"]";
		setIconID("ICO_MACRO_EXECUTION");
		this.isInteractive = isInteractive;
	}

	public MacroJob(MacroInstance macroInstance, boolean isSilent) {
		// Defaults to a top-level job (not a child) that runs interactively.
		this(macroInstance,isSilent,false,true);
	}

	public MacroInstance getMacroInstance() {
		return macroInstance;
	}

	public ArrayList<QueuedMessage> getJobLog() {
		return jobLog;
	}

	public void macroStarted(MacroJob macroJob) {
		fireEntityChanged();
	}
	
	public void macroFailed(MacroInstance instance, ArrayList<QueuedMessage> jobLog) {
		
	}

	public void macroInstanceChanged(MacroJob macroJob,ArrayList<QueuedMessage> jobLog) {
		this.jobLog = jobLog;
		MessageManager.logDiagnostic("Macro changed!");
		fireEntityChanged();
	}

	public void macroInstanceWaits(MacroJob macroJob) {
		MessageManager.logDiagnostic("Macro waits!");
		fireEntityChanged();
	}
	
	public String getMacroName() {
		// A command starting with "*LIBL" shows the instance name instead; for example, "LIB1/M1"
		// is returned unchanged.
		if (! getMacroInstance().getCommand().startsWith("*LIBL")) {
			return getMacroInstance().getCommand();
			
		}
		return getMacroInstance().getName();
		
	}
	
	@Override
	public String getDisplayName() {
		// Example: a batch macro named M1 shows as "M1 (batch)".
		return getMacroName() + (isInteractive ? "" : " (batch)");
	}
	
	@Override
	public String getDisplayDetails() {
		return String.format("%1$s (Instance %2$s)", macroInstance.getType(), macroInstance.getInstance());
	}
	
	@Override
	public String getIconID() {
		return "ICO_MACRO";
	}
	
	public boolean isInteractive() {
		return isInteractive;
	}
}
