/*
 * Static entry point that forwards every call to one factory chosen once at class load: the first
 * registered IConnectorFactoryService, otherwise BasicRepositoryConnectorFactory.
 */
package com.valmera.iunit.base.core.connectors.factories;

import com.valmera.aev.core.osgi.ServiceRegistry;
import com.valmera.iunit.base.core.connectors.RepositoryConnector;

public class RepositoryConnectorFactory {

	private static IConnectorFactoryService factory =  ServiceRegistry.lookupAll(IConnectorFactoryService.class).stream().findFirst().orElse(new BasicRepositoryConnectorFactory());
	
	public static RepositoryConnector getConnector(int repositoryID) {
		return factory.getConnector(repositoryID);
	}

	public static RepositoryConnector getConnector() {
		return factory.getConnector();
	}

}
