/*
 * Contract for supplying repository connectors, either by repository id or without one.
 */
package com.valmera.iunit.base.core.connectors.factories;

import com.valmera.iunit.base.core.connectors.RepositoryConnector;

public interface IConnectorFactoryService {
	RepositoryConnector getConnector(int repositoryID);
	RepositoryConnector getConnector();
}
