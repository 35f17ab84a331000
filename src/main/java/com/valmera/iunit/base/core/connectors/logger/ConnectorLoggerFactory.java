/*
 * Hands out loggers from one factory chosen at class load: the first registered
 * IConnectorLoggerFactoryService, otherwise BasicConnectorLoggerFactory; services registered
 * afterwards are not seen.
 */
package com.valmera.iunit.base.core.connectors.logger;

import com.valmera.aev.core.osgi.ServiceRegistry;

public class ConnectorLoggerFactory {

	private static IConnectorLoggerFactoryService factory = ServiceRegistry.lookupAll(IConnectorLoggerFactoryService.class)
			.stream().findFirst().orElse(new BasicConnectorLoggerFactory());
	
	public static AbstractConnectorLogger getLogger() {
		return factory.createLogger();
	}
}
