package com.valmera.core.factories;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.osgi.ServiceRegistry;
import com.valmera.core.model.AbstractJob;
import com.valmera.core.services.abstractions.AbstractArcadExchangeService;

/**
 * Makes the service that answers a request of a macro.
 */
public class ArcadExchangeServiceFactory {

	private ArcadExchangeServiceFactory() {
	}

	/**
	 * @param key the key of the request.
	 * @param job the job of the macro that sent it.
	 * @return a new service bound to the request: the first registered service
	 *         whose identifier begins the key; null when none does.
	 */
	public static AbstractArcadExchangeService getArcadExchangeService(String key, AbstractJob job) {
		for (AbstractArcadExchangeService registered : ServiceRegistry.lookupAll(AbstractArcadExchangeService.class)) {
			if (key != null && key.trim().startsWith(registered.getServiceId())) {
				try {
					AbstractArcadExchangeService service = registered.getClass().getDeclaredConstructor().newInstance();
					service.setRequest(key.trim(), job);
					return service;
				} catch (ReflectiveOperationException e) {
					MessageManager.addException(e, 4);
				}
			}
		}
		MessageManager.logDiagnostic("No exchange service for " + key); //$NON-NLS-1$
		return null;
	}
}
