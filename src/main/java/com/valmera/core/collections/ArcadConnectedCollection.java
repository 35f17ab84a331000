/*
 * A core collection that also carries a connector, which callers set and read; the connector is
 * left out when the collection is serialized.
 */
package com.valmera.core.collections;

import com.valmera.core.connectors.ArcadConnector;

/**
 * A collection filled through a connector.
 */
public class ArcadConnectedCollection extends CoreCollection {

	private static final long serialVersionUID = 1L;

	/**
	 * Being transient, this is null after deserialization until setConnector is called again.
	 */
	private transient ArcadConnector connector;

	public ArcadConnectedCollection() {
		super();
	}

	public ArcadConnector getConnector() {
		return connector;
	}

	public void setConnector(ArcadConnector connector) {
		this.connector = connector;
	}
}
