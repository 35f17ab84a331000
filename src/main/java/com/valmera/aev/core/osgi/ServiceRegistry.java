package com.valmera.aev.core.osgi;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Finds the implementations of a service that the class path declares
 * (META-INF/services), through {@link ServiceLoader}.
 */
public final class ServiceRegistry {

	private ServiceRegistry() {
	}

	/**
	 * @param service the service type.
	 * @return every implementation found, in class-path order; empty when there
	 *         is none.
	 */
	public static <T> List<T> lookupAll(Class<T> service) {
		List<T> result = new ArrayList<T>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (T implementation : ServiceLoader.load(service, loader != null ? loader : service.getClassLoader())) {
			result.add(implementation);
		}
		return result;
	}
}
