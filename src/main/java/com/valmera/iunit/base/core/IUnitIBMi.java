/*
 * Wraps the repository connector given at construction and answers library existence by delegating
 * to its checkLib.
 */
package com.valmera.iunit.base.core;

import com.valmera.iunit.base.core.connectors.RepositoryConnector;

public class IUnitIBMi {
	
	RepositoryConnector connector;  // Repository connector
	

	public IUnitIBMi (RepositoryConnector connector) {
		this.connector = connector;
	}

	public boolean existLibrary(String libraryName) {
		return this.connector.checkLib(libraryName);
	}
}
