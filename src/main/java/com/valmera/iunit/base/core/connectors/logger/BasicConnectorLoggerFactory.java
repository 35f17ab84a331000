/*
 * Default logger factory returning a new do-nothing BasicConnectorLogger on each call.
 */
package com.valmera.iunit.base.core.connectors.logger;

public class BasicConnectorLoggerFactory implements IConnectorLoggerFactoryService {

	@Override
	public AbstractConnectorLogger createLogger() {
		return new BasicConnectorLogger();
	}

}
