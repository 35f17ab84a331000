// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.commands;

import com.ibm.etools.iseries.subsystems.qsys.QSYSAbstractSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.IInitialLibraryListEntry;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Shell;

/**
 * The host IDE's command subsystem runs CL in the connection's interactive job; here no command
 * runs and each run reads as cancelled (no message array).
 */
public class QSYSCommandSubSystem extends QSYSAbstractSubSystem {
	public QSYSCommandSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}

	public Object[] runCommand(String command) throws Exception {
		return runCommand(command, null, null);
	}

	public Object[] runCommand(String command, Shell shell, IProgressMonitor monitor) throws Exception {
		return null;
	}

	public String getInteractiveJobName() throws SystemMessageException {
		return null;
	}

	public IInitialLibraryListEntry[] getInitialSystemLibraryList() {
		return null;
	}

	public String getInitialCurlib() {
		return null;
	}

	public String getInitialCommand() {
		return null;
	}
}
