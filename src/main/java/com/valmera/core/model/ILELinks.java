package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ILEConnector;

/**
 * The binding links of an ILE component.
 */
public class ILELinks extends CoreCollection {

	private static final long serialVersionUID = 1L;

	private Component masterComponent;

	/**
	 * @param masterComponent the ILE component.
	 */
	public ILELinks(Component masterComponent) {
		super();
		this.masterComponent = masterComponent;
	}

	public Component getMasterComponent() {
		return masterComponent;
	}

	/**
	 * Reads the links of the component.
	 * 
	 * @return true when they were read.
	 */
	public boolean populate() {
		return ArcadConnectorContainer.getDefault().getConnector(ILEConnector.class).getLinks(this);
	}
}
