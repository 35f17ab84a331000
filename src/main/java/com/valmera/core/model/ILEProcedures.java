package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.xref.XRefConnector;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.options.CallingChainOptions;

/**
 * The ILE procedures of a component (its parent), or a calling chain of
 * procedures.
 */
public class ILEProcedures extends CoreCollection {

	private static final long serialVersionUID = 1L;

	private Component parentComponent;
	private ILEProceduresSearchParameters searchParameters;

	/**
	 * @param parentComponent the component the procedures belong to.
	 */
	public ILEProcedures(Component parentComponent) {
		super();
		this.parentComponent = parentComponent;
	}

	/**
	 * Procedures of no component, as a tree of procedures makes them.
	 */
	public ILEProcedures() {
		this(null);
	}

	/**
	 * @return the application of the parent component.
	 */
	public Application getApplication() {
		return parentComponent.getLinkedApplication();
	}

	public Component getParentComponent() {
		return parentComponent;
	}

	/**
	 * @return the live search criteria of the procedures.
	 */
	public ILEProceduresSearchParameters getSearchParameters() {
		if (searchParameters == null) {
			searchParameters = new ILEProceduresSearchParameters();
		}
		return searchParameters;
	}

	/**
	 * Adds a copy of a procedure.
	 */
	public void copyAndAdd(ILEProcedure procedure) {
		ILEProcedure copy = new ILEProcedure();
		procedure.assignTo(copy);
		add(copy);
	}

	/**
	 * Adds the procedures that the parent component calls, down its calling
	 * chain, at a level of the repository.
	 * 
	 * @return true when they were read.
	 */
	public boolean populateCallingChainDown(XRefQueryLevel queryLevel, CallingChainOptions options) {
		return ArcadConnectorContainer.getDefault().getConnector(XRefConnector.class).getProcedureCallingChainDown(this, queryLevel, options);
	}

	/**
	 * Adds the procedures that the parent component calls, down its calling
	 * chain, at the version of the parent.
	 * 
	 * @return true when they were read.
	 */
	public boolean populateCallingChainDown(CallingChainOptions options) {
		return ArcadConnectorContainer.getDefault().getConnector(XRefConnector.class).getProcedureCallingChainDown(this, options);
	}
}
