/*
 * Default connector factory: each no-argument getConnector call builds a new RepositoryConnector
 * and gives it whatever logger ConnectorLoggerFactory returns at that moment.
 */
package com.valmera.iunit.base.core.connectors.factories;

import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.connectors.logger.ConnectorLoggerFactory;

public class BasicRepositoryConnectorFactory implements IConnectorFactoryService {

	@Override
	public RepositoryConnector getConnector(int repositoryID) {
		return null;
	}

	@Override
	public RepositoryConnector getConnector() {
		RepositoryConnector result = new RepositoryConnector();
		result.setLogger(ConnectorLoggerFactory.getLogger());
		return result;
	}

}
