// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IRSECallback;
import org.eclipse.rse.core.model.PropertySetContainer;
import org.eclipse.rse.internal.core.filters.SystemFilterPoolReferenceManager;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Shell;

/**
 * A subsystem of one connection, reaching the host through its connector service.
 */
public abstract class SubSystem extends PropertySetContainer implements ISubSystem {
	private final IHost host;
	private final IConnectorService connectorService;
	private final ISystemFilterPoolReferenceManager filterPoolReferenceManager = new SystemFilterPoolReferenceManager();
	private ISubSystemConfiguration configuration;

	protected SubSystem(IHost host, IConnectorService connectorService) {
		this.host = host;
		this.connectorService = connectorService;
	}

	/**
	 * Set by the subsystem configuration that creates this subsystem.
	 */
	public void setSubSystemConfiguration(ISubSystemConfiguration configuration) {
		this.configuration = configuration;
	}

	public ISubSystemConfiguration getSubSystemConfiguration() {
		return configuration;
	}

	public IHost getHost() {
		return host;
	}

	public IConnectorService getConnectorService() {
		return connectorService;
	}

	public String getHostName() {
		return host.getHostName();
	}

	public String getHostAliasName() {
		return host.getAliasName();
	}

	public String getSystemProfileName() {
		return host.getSystemProfileName();
	}

	public String getUserId() {
		return connectorService.getUserId();
	}

	public boolean isOffline() {
		return host.isOffline();
	}

	public boolean isConnected() {
		return connectorService.isConnected();
	}

	/**
	 * Connects through the connector service on the calling thread; a failure reaches the caller.
	 */
	public void connect(boolean forcePrompt, IRSECallback callback) throws Exception {
		connectorService.connect(new NullProgressMonitor());
	}

	public void initializeSubSystem(IProgressMonitor monitor) throws SystemMessageException {
	}

	public void renamingConnection(String newName) {
	}

	public ISystemFilterPoolReferenceManager getFilterPoolReferenceManager() {
		return filterPoolReferenceManager;
	}

	public ISystemFilterPoolReferenceManager getSystemFilterPoolReferenceManager() {
		return filterPoolReferenceManager;
	}

	public Object getFilterReferenceWithAbsoluteName(String absoluteName) {
		return null;
	}

	/**
	 * No workbench is here, so there is no shell to show messages in.
	 */
	public Shell getShell() {
		return null;
	}

	public void showOperationErrorMessage(Shell shell, SystemMessageException exception) {
	}
}
