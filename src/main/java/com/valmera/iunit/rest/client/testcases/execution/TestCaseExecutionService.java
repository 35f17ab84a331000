package com.valmera.iunit.rest.client.testcases.execution;

import com.valmera.commons.rest.client.Client;
import com.valmera.commons.rest.client.ClientContext;
import com.valmera.iunit.rest.client.commons.IUnitAPIResult;

import java.io.File;
import java.util.logging.Logger;

import javax.ws.rs.client.WebTarget;

import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.media.multipart.file.FileDataBodyPart;

public class TestCaseExecutionService extends Client<TestCaseExecutionProxy>{
	/** Logger of this class */
	public static final Logger LOGGER = Logger.getLogger(TestCaseExecutionService.class.getName());
	
	
	/** 
	 * Constructor
	 * @param context client context
	 */
	public TestCaseExecutionService(ClientContext context) {
		super(context, TestCaseExecutionProxy.class);
	}
	
	/* (non-Javadoc)
	 * @see com.valmera.commons.rest.client.Client#createWebTarget()
	 */
	@Override
	protected WebTarget createWebTarget() {
		WebTarget wt = super.createWebTarget();
		// Needed so the multipart package upload in initialize can be serialized.
		wt.register(MultiPartFeature.class);
		return wt;
	}
	
	
	
	/**
	 * Initialize a test case execution
	 * @param junitPakage
	 * @param testCaseName
	 * @return
	 */
	public IUnitAPIResult initialize(File junitPakage, String testCaseName) {
		FormDataMultiPart multipart = new FormDataMultiPart();
        // The file is sent as the part named package, matching the FormDataParam name of the proxy
        // method.
        FileDataBodyPart filePart = new FileDataBodyPart("package", junitPakage);
        multipart.bodyPart(filePart);
		return getResource().initialize(testCaseName, multipart);
	}
	
	/**
	 * Setup a test case execution
	 * @param identifier
	 * @return
	 */
	public IUnitAPIResult setupExecutionEnvironment(String identifier) {
		return getResource().setup(identifier);
	}
	
	/**
	 * Execute test case prerequisite steps setup before executing a test
	 * @param identifier
	 * @return
	 */
	public IUnitAPIResult executePrerequisiteSteps(String identifier) {
		return getResource().before(identifier);
	}
	
	/**
	 * Execute a test case
	 * @param identifier
	 * @param input
	 * @param expectedResult
	 * @param compare
	 * @return
	 */
	public IUnitAPIResult execute(String identifier, String input, String expectedResult, String compare) {
		// input, expectedResult and compare are inserted verbatim, without quoting or escaping, so
		// each must already be valid JSON text. For example, input "[1,2]" and compare "true" give
		// {"input":[1,2], ..., "compare":true}. A null argument becomes the JSON literal null.
		StringBuilder inputData = new StringBuilder();
		inputData.append("{")
		.append("    \"input\":").append(input).append(",\n")
		.append("    \"expected\":").append(expectedResult).append(",\n")
		.append("    \"compare\":").append(compare).append("\n")
		.append("}");
		return getResource().execute(identifier, inputData.toString());
	}
	
	/**
	 * Clean prerequisite steps setup before executing a test
	 * @param identifier
	 * @return
	 */
	public IUnitAPIResult deletePrerequisiteSteps(String identifier) {
		return getResource().after(identifier);
	}
	
	/**
	 * Clean the test case execution environment
	 * @param identifier
	 * @return
	 */
	public IUnitAPIResult cleanExecutionEnvironment(String identifier) {
		return getResource().clean(identifier);
	}
	
	/**
	 * Get list of traced variables
	 * @param identifier
	 * @return
	 */
	public IUnitAPIResult getTracedVariables(String identifier) {
		return getResource().getTracedVariables(identifier);
	}

}
