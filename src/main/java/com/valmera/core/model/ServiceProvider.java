package com.valmera.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Java service of the product that runs on the IBM i: its name and the
 * parameters it is started with.
 */
public class ServiceProvider {

	private final String serviceName;
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();

	public ServiceProvider(String serviceName) {
		super();
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return serviceName;
	}

	/**
	 * @return the live parameters, by name, in the order they were put.
	 */
	public Map<String, String> getParameters() {
		return parameters;
	}
}
