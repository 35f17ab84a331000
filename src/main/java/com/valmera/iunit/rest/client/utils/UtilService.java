package com.valmera.iunit.rest.client.utils;

import com.valmera.commons.rest.client.Client;
import com.valmera.commons.rest.client.ClientContext;
import com.valmera.iunit.rest.client.commons.IUnitAPIResult;

import java.util.logging.Logger;

/**
 * Thin wrapper that forwards to the UtilProxy resource built by the Client base class. No
 * multipart feature is registered because no call sends one.
 */
public class UtilService extends Client<UtilProxy>{
	/** Logger of this class */
	public static final Logger LOGGER = Logger.getLogger(UtilService.class.getName());
	
	/**
	 * Constructor
	 * @param context client context
	 */
	public UtilService(ClientContext context) {
		super(context, UtilProxy.class);
	}

	/**
	 * Check license status
	 * @return the result of the license check
	 */
	public IUnitAPIResult checkLicense() {
		return getResource().checkLicense();
	}
}
