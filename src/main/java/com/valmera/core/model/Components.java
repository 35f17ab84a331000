package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ComponentConnector;
import com.valmera.core.options.CallingChainOptions;

/**
 * The components of a parent component (a calling chain, a list), of a
 * version or of a maintenance report.
 */
public class Components extends CoreCollection {

	private static final long serialVersionUID = 1L;

	private MaintenanceReport maintenanceReport;
	private Component parentComponent;
	private ComponentSearchParameters searchParameters;
	private Version version;

	/**
	 * @param parentComponent the component the list starts from.
	 */
	public Components(Component parentComponent) {
		super();
		this.parentComponent = parentComponent;
		this.version = parentComponent == null ? null : parentComponent.getVersion();
	}

	/**
	 * Components of no parent, as a tree of components makes them.
	 */
	public Components() {
		this(null);
	}

	public MaintenanceReport getMaintenanceReport() {
		return maintenanceReport;
	}

	public Component getParentComponent() {
		return parentComponent;
	}

	/**
	 * @return the live search criteria, made from the parent component.
	 */
	public ComponentSearchParameters getSearchParameters() {
		if (searchParameters == null) {
			searchParameters = new ComponentSearchParameters(parentComponent);
		}
		return searchParameters;
	}

	public Version getVersion() {
		return version;
	}

	/**
	 * Adds a copy of a component.
	 */
	public void copyAndAdd(Component component) {
		Component copy = new Component();
		component.assignTo(copy);
		add(copy);
	}

	/**
	 * Adds the parent component and the components it calls, down its calling
	 * chain.
	 * 
	 * @return true when they were read.
	 */
	public boolean populateCallingChainDown(CallingChainOptions options) {
		return ArcadConnectorContainer.getDefault().getConnector(ComponentConnector.class).getCallingChainDown(this, options);
	}
}
