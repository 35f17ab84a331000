package com.valmera.iunit.rest.client.utils;

import com.valmera.iunit.rest.client.commons.IUnitAPIResult;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Only a parameterless license check is exposed, and its result is decoded from JSON.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface UtilProxy {
	
	/**
	 * Check license status
	 * @return the result of the license check
	 */
	@GET
	@Path("/check/license")
	IUnitAPIResult checkLicense();
}
