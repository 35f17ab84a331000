// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

public interface IConnectorService {
	IHost getHost();

	String getUserId();

	boolean isConnected();

	boolean isUsingSSL();

	void connect(IProgressMonitor monitor) throws Exception;
}
