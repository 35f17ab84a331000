/*
 * Wraps the coverage results API. The constructor builds a result from one or more report files,
 * then reads its name, the first test case's details and one ResultFile per covered file into
 * fields exposed by the getters. If building the result throws, the exception is recorded and
 * every field keeps its default value, so getResultFiles returns null, which callers check.
 */
package com.valmera.iunit.rdi.core.codecoverage.parser;

import com.valmera.aev.core.messages.MessageManager;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

import java.util.ArrayList;
import java.util.List;

/**
 * This class uses the IBM API provided to parse the downloaded code coverage report.
 */
public class CCResultParser {

	protected ICCResult result;
	protected String name;
	protected int id;
	protected String engine;
	protected String type;
	protected ArrayList<ResultFile> resultFiles;
	
	
	public static CCResultParser parseResultFile(String[] resultFilePath) {
		return new CCResultParser(resultFilePath);
	}
	
	protected CCResultParser(String[] resultPath) {
		try {
			result = CCResultsFactory.getInstance().createResult(resultPath);
			readResults();
		} catch (CCResultException err) {
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Read the results
	 */
	protected void readResults() {
		readGeneralInformation();
		readFiles();
	}

	/**
	 * Read the general information 
	 */
	protected void readGeneralInformation() {
		name = result.getName();
		ICCTestcase[] testCases = result.getTestcases();
		// With no test cases, id stays 0 and engine and type stay null.
		if (testCases != null && testCases.length > 0) {
			readTestCases(testCases);
		}
	}
	
	/**
	 * Read the test cases
	 */
	protected void readTestCases(ICCTestcase[] testCases) {
		// only the first test case is read
		ICCTestcase testCase = testCases[0];
		id = testCase.getID();
		engine = testCase.getEngineKey();
		type = testCase.getLevel().toString();
	}

	/**
	 * Read the files from the result
	 */
	protected void readFiles() {
		// The list is created only here, so it exists only after the result was built
		// successfully.
		resultFiles = new ArrayList<ResultFile>();
		ICCFile[] files = result.getFiles();
		for (ICCFile file : files) {
			resultFiles.add(new ResultFile(file));
		}
	}
	
	/*
	 * Getters
	 */
	
	public String getName() {
		return name;
	}
	
	public int getId() {
		return id;
	}
	
	public String getEngine() {
		return engine;
	}
	
	public String getType() {
		return type;
	}
	
	public List<ResultFile> getResultFiles() {
		return resultFiles;
	}
	

	
}
