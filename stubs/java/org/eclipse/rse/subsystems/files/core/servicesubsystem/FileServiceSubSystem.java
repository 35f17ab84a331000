// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.subsystems.files.core.servicesubsystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

public abstract class FileServiceSubSystem extends SubSystem {
	protected FileServiceSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}
}
