// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.jobs;

import com.ibm.etools.iseries.comm.interfaces.IISeriesEditDescriptionsInfo;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.subsystems.qsys.QSYSAbstractSubSystem;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * The host IDE's job subsystem queries the host's jobs and system values; here it finds none.
 */
public class QSYSJobSubSystem extends QSYSAbstractSubSystem {
	public QSYSJobSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}

	public Object[] listJobs(String jobFilter, IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		return new IQSYSJob[0];
	}

	public IQSYSJob getServerJob(IProgressMonitor monitor) throws SystemMessageException {
		return null;
	}

	public String getSystemInfoProperty(String name) throws SystemMessageException {
		return ""; //$NON-NLS-1$
	}

	public IISeriesEditDescriptionsInfo getEditDescriptions() throws SystemMessageException {
		return null;
	}
}
