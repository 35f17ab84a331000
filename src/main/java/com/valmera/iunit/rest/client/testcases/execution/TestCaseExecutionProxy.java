/*
 * Declares the JAX-RS client interface for remote test case runs: initialize posts a multipart
 * package, and the other calls address a run by an identifier path segment under /junit/testcase.
 */
package com.valmera.iunit.rest.client.testcases.execution;

import com.valmera.iunit.rest.client.commons.IUnitAPIResult;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * These JSON media types apply to every method unless overridden: initialize consumes multipart,
 * and execute and getTracedVariables produce text/plain.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface TestCaseExecutionProxy {
	
	@POST
	@Path("/junit/testcase")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	IUnitAPIResult initialize(@QueryParam("testcaseName") String testcaseName, @FormDataParam("package") FormDataMultiPart multipart);
	
	@PUT
	@Path("/junit/testcase/{identifier}/setup")
	IUnitAPIResult setup(@PathParam("identifier") String identifier);
	
	@PUT
	@Path("/junit/testcase/{identifier}/before")
	IUnitAPIResult before(@PathParam("identifier") String identifier);
	
	@PUT
	@Path("/junit/testcase/{identifier}/after")
	IUnitAPIResult after(@PathParam("identifier") String identifier);
	
	@DELETE
	@Path("/junit/testcase/{identifier}")
	IUnitAPIResult clean(@PathParam("identifier") String identifier);
	
	/**
	 * The unannotated inputData string becomes the request body, sent with the class-level JSON
	 * content type.
	 */
	@PUT
	@Path("/junit/testcase/{identifier}/execute")
	@Produces(MediaType.TEXT_PLAIN)
	IUnitAPIResult execute(@PathParam("identifier") String identifier, String inputData);
	
	@GET
	@Path("/junit/testcase/{identifier}/variables")
	@Produces(MediaType.TEXT_PLAIN)
	IUnitAPIResult getTracedVariables(@PathParam("identifier") String identifier);
}
