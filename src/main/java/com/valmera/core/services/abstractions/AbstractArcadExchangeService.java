package com.valmera.core.services.abstractions;

import com.valmera.core.model.AbstractJob;

/**
 * A service that answers a request of a running macro. The macro names the
 * request by a key (in the help text of its MSG2862 message); the request and
 * its reply go through the exchange data queue under that key.
 * <p>
 * The services are found through the service registry: an implementation has
 * a public no-argument constructor and is declared in
 * META-INF/services/com.valmera.core.services.abstractions.AbstractArcadExchangeService.
 */
public abstract class AbstractArcadExchangeService {

	protected String key;
	protected AbstractJob job;

	/**
	 * @return the beginning of the keys of the requests this service answers.
	 */
	public abstract String getServiceId();

	/**
	 * @return true when the macro waits for a reply from this service.
	 */
	public abstract boolean awaitsAnAnswer();

	/**
	 * @return true when {@link #doExecution()} must run as soon as the service
	 *         is created.
	 */
	public abstract boolean awaitsExecution();

	/**
	 * Serves the request.
	 */
	public abstract void doExecution();

	/**
	 * @return the icon of the job while the service runs.
	 */
	public String getIconID() {
		return "ICO_JOB_MSGW"; //$NON-NLS-1$
	}

	/**
	 * Binds this service to a request.
	 * 
	 * @param key the key of the request.
	 * @param job the job of the macro that sent it.
	 */
	public void setRequest(String key, AbstractJob job) {
		this.key = key;
		this.job = job;
	}
}
