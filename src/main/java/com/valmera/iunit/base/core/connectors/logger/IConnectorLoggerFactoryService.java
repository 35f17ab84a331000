package com.valmera.iunit.base.core.connectors.logger;

/**
 * This service is offering access to the connector loggers objects.
 * <p>
 * This is used by the repository connectors in order to be notified about important events.
 * <p>
 * The service instance used by default is a blank service instance that do nothing (avoiding null access
 * when using this mechanism)
 * <p>
 * If one want to be notified about such events he just need to register its own instance of {@link IConnectorLoggerFactoryService}
 * throw the OSGi service registering mecanism.
 */
public interface IConnectorLoggerFactoryService {
	/**
	 * 
	 * @return a instance of a sub class of {@link AbstractConnectorLogger} used to be notified about important events related to a 1st level API call.
	 */
	AbstractConnectorLogger createLogger();
}
