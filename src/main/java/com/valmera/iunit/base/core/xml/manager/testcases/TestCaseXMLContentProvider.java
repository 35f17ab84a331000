/*
 * Serializes a collection of test cases into a DOM tree under a "testcases" root, with one
 * "testcase" element per entry holding its object, procedure, parameters, variables, steps, result
 * and database keys. provide walks the collection in index order and calls private helpers, each
 * of which appends its own section to the same test case element. The allowDatabaseOperation flag
 * chooses between two outputs. When it is set, each test case is read in full first and its raw
 * status is written. When it is clear, "Returned Value" parameters are rebuilt from the procedure,
 * identifier and sync status are added, and the status is derived from the raw input and output.
 * copyPreReq only controls whether the before and after step containers are filled.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitObject;
import com.valmera.iunit.base.core.model.IUnitParameter;
import com.valmera.iunit.base.core.model.IUnitProcedure;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitStep;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestCases;
import com.valmera.iunit.base.core.model.IUnitVariable;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TestCaseXMLContentProvider implements IXMLContentProvider {

	private IUnitTestCases testcases;
	private boolean allowDatabaseOperation;
	/**
	 * Defaults to true, so the two-argument constructor keeps the before and after steps in the
	 * output.
	 */
	private boolean copyPreReq = true;
	
	public TestCaseXMLContentProvider(IUnitTestCases testcases,boolean allowDatabaseOperation) {
		this.testcases = testcases;
		this.allowDatabaseOperation = allowDatabaseOperation;
		
	}
	
	public TestCaseXMLContentProvider(IUnitTestCases testcases,boolean allowDatabaseOperation, boolean copyPreReq) {
		this.testcases = testcases;
		this.allowDatabaseOperation = allowDatabaseOperation;
		this.copyPreReq = copyPreReq;
	}
	
	@Override
	public String getEncoding() {
		return "ISO8859-1";
	}

	@Override
	public String getRootName() {
		return "testcases";
	}

	@Override
	public void provide(Document document, Element root) {
				
		// Loop through testcases
		for (int i = 0; i < testcases.count(); i++) {
			IUnitTestCase testCase = testcases.get(i);
			// The reads must run before any getter below so that every attribute comes from loaded
			// data; the result is read on its own because readAll does not cover it here.
			if (allowDatabaseOperation) {
				testCase.readAll(); // force read all fields			
				testCase.getBaseResult().read(); // force read result
			}
			
			Element testCaseNode = XMLTools.addElement(root, "testcase");
			addTestCaseAttributes(testCaseNode, testCase);
			
			// Every object attribute is written even when empty, unlike the optional test case
			// attributes.
			Element parentObjectNode = XMLTools.addElement(testCaseNode, "object");
			IUnitObject parentObject = testCase.getParentObject();
			parentObjectNode.setAttribute("name", parentObject.getName());					
			parentObjectNode.setAttribute("library", parentObject.getObjectLibrary());					
			parentObjectNode.setAttribute("type", parentObject.getObjectType());					
			parentObjectNode.setAttribute("attribute", parentObject.getAttribute());	
			parentObjectNode.setAttribute("srcMemberName", parentObject.getSourceMbrName());					
			parentObjectNode.setAttribute("srcModuleName", parentObject.getSourceModule());					
			parentObjectNode.setAttribute("srcFile", parentObject.getSourceFile());					
			
			Element procedureNode = XMLTools.addElement(testCaseNode, "procedure");
			IUnitProcedure parentProcedure = testCase.getParentProcedure();
			procedureNode.setAttribute("name", parentProcedure.getName());					
			// DOM attributes only take strings, so numeric getters are passed through
			// String.valueOf.
			procedureNode.setAttribute("sequence",  String.valueOf(parentProcedure.getSequenceNumber()));					
			procedureNode.setAttribute("returnedLength",  String.valueOf(parentProcedure.getReturnedLength()));					
			procedureNode.setAttribute("returnedDecimal",  String.valueOf(parentProcedure.getReturnedDecimalPosition()));					
			procedureNode.setAttribute("returnedType",  parentProcedure.getReturnedDataType());					
			procedureNode.setAttribute("returnFlag",  parentProcedure.getReturnableValue());					
			procedureNode.setAttribute("returnArrayDim",  String.valueOf(parentProcedure.getReturnedArrayDim()));					
			procedureNode.setAttribute("keywords", parentProcedure.getKeywords());					
			procedureNode.setAttribute("dateformat", parentProcedure.getDateFormat());					
			
			// Parameters nest inside the procedure element, while variables, steps, the result and
			// the keys become siblings under the test case element, in that order.
			addParameters(parentProcedure, procedureNode);
			addVariables(document, testCaseNode, testCase);
			addSteps(testCaseNode, testCase);
			
			// Log result if needed
			Element resultNode = XMLTools.addElement(testCaseNode, "result");
			IUnitResult result = testCase.getBaseResult();
			resultNode.setAttribute("hour",  String.valueOf(result.getExecutionHour()));					
			resultNode.setAttribute("min",  String.valueOf(result.getExecutionMinute()));					
			resultNode.setAttribute("sec",  String.valueOf(result.getExecutionSecond()));					
			resultNode.setAttribute("mil",  String.valueOf(result.getExecutionMillisecond()));	
			// With database access the stored raw status is copied as is. Otherwise the status is
			// "B" when either the raw input or raw output is non-empty, and empty when both are.
			// For example, an input of "x" with an empty output gives "B".
			String status = allowDatabaseOperation ? result.getRawStatus() : "";
			if (!allowDatabaseOperation && (!result.getRawInputString().isEmpty() || 

					!result.getRawOutputString().isEmpty())){
				status ="B";				
			} 
			resultNode.setAttribute("status",  status);
			// An identifier of zero or below leaves the attribute out.
			if (result.getIdentifier() > 0) {
				resultNode.setAttribute("identifier", String.valueOf(result.getIdentifier()));
			}
			
			Element resultInputNode = XMLTools.addElement(resultNode, "input");
			// The raw strings go into CDATA sections so their markup characters are kept as text
			// rather than escaped into attributes.
			resultInputNode.appendChild(document.createCDATASection(result.getRawInputString()));

			Element resultOutputNode = XMLTools.addElement(resultNode, "output");
			resultOutputNode.appendChild(document.createCDATASection(result.getRawOutputString()));

			Element resultCompareNode = XMLTools.addElement(resultNode, "compare");
			resultCompareNode.appendChild(document.createCDATASection(result.getRawCompOutputString()));
			
			//Add the test case database keys to xml
			addDatabaseKeys(testCaseNode, testCase);
		}
	}


	/**
	 * Optional attributes are written only when they carry a value: an empty dbKeyPath and a
	 * creation option of zero or below are skipped. Identifier and syncStatus are added only when
	 * database operations are off.
	 */
	private void addTestCaseAttributes(Element testCaseNode, IUnitTestCase testCase) {
		testCaseNode.setAttribute("name", testCase.getName());
		// The doNotExecute attribute holds the result of isSetForFailCase, written as "true" or
		// "false".
		testCaseNode.setAttribute("doNotExecute", String.valueOf(testCase.isSetForFailCase()));
		testCaseNode.setAttribute("expectedAssertion", testCase.getExpResultMode());
		if(!"".equals(testCase.getDbKeyPath())) {
			testCaseNode.setAttribute("dbKeyPath", testCase.getDbKeyPath());
		}
		if (testCase.getTestCreationOption() > 0) {
			testCaseNode.setAttribute("option", String.valueOf(testCase.getTestCreationOption()));
		}	
					
		if (!allowDatabaseOperation) {
			if (testCase.getIdentifier() > 0) {
				testCaseNode.setAttribute("identifier", String.valueOf(testCase.getIdentifier()));				
			}	
			if (!"".equals(testCase.getSyncStatus())) {
				testCaseNode.setAttribute("syncStatus", testCase.getSyncStatus());
			}	
		}
	}
	
	/**
	 * With database operations on, every parameter is copied. With them off, parameters named
	 * exactly "Returned Value", or containing "Returned Value[", are dropped. If the procedure's
	 * returnable flag is "Y", one returned value parameter is then appended after the others. For
	 * example, parameters "A" and "Returned Value[1]" give "A" followed by a single rebuilt entry
	 * with number 0.
	 */
	private void addParameters(IUnitProcedure parentProcedure, Element procedureNode) {
		// Loop through parameters
		Element parametersNode = XMLTools.addElement(procedureNode, "parameters");
		// getParameters() is called again on every pass, both for the count and for each element.
		for (int j = 0; j < parentProcedure.getParameters().count(); j++) {
			IUnitParameter parameter = parentProcedure.getParameters().get(j);
			// We don't save Returned Value parameter in case of exchange file
			if (allowDatabaseOperation || (!parameter.getName().equals("Returned Value") && !parameter.getName().contains("Returned Value["))) {

				Element parameterNode = XMLTools.addElement(parametersNode, "parameter");
				parameterNode.setAttribute("number", String.valueOf(parameter.getNumber()));					
				parameterNode.setAttribute("name",  parameter.getName());					
				parameterNode.setAttribute("datatype", parameter.getDataType());					
				parameterNode.setAttribute("datalength", String.valueOf(parameter.getDataLength()));					
				parameterNode.setAttribute("decimal", String.valueOf(parameter.getDecimalNumber()));					
				parameterNode.setAttribute("dsname", parameter.getParentDataStructureName());					
				parameterNode.setAttribute("likeds", parameter.getLikeDSName());					
				parameterNode.setAttribute("dslength", String.valueOf(parameter.getDataStructureLength()));					
				parameterNode.setAttribute("arrDim", String.valueOf(parameter.getArrayDim()));					
				parameterNode.setAttribute("subfieldtype", parameter.getSubFieldType());					
				parameterNode.setAttribute("subfieldnumber", String.valueOf(parameter.getSubFieldnumber()));					
				parameterNode.setAttribute("parametersequence", String.valueOf(parameter.getParameterSequence()));	
				parameterNode.setAttribute("keywords", parameter.getKeywords());					
				parameterNode.setAttribute("dateformat", parameter.getDateFormat());
				parameterNode.setAttribute("qualname", parameter.getQualName());
				
			}
		}
		
		// Add Returned value parameter as last parameter if it exist
		if (!allowDatabaseOperation) {
			if ("Y".equals(parentProcedure.getReturnableValue())) {
				// seqArr[1] is read below, so getSequences must return at least two entries
				// whenever the returnable flag is "Y".
				int[] seqArr = parentProcedure.getSequences();
				Element parameterNode = XMLTools.addElement(parametersNode, "parameter");
				parameterNode.setAttribute("number", "0");
				parameterNode.setAttribute("name",  "Returned Value");
				parameterNode.setAttribute("datatype", parentProcedure.getReturnedDataType());					
				parameterNode.setAttribute("datalength", String.valueOf(parentProcedure.getReturnedLength()));					
				parameterNode.setAttribute("decimal", String.valueOf(parentProcedure.getReturnedDecimalPosition()));					
				// The data structure fields are written empty or zero, and the type, length,
				// decimals, array size, keywords and date format come from the procedure's
				// returned value getters.
				parameterNode.setAttribute("dsname", "");					
				parameterNode.setAttribute("likeds", "");					
				parameterNode.setAttribute("dslength", String.valueOf(0));					
				parameterNode.setAttribute("arrDim", String.valueOf(parentProcedure.getReturnedArrayDim()));					
				parameterNode.setAttribute("subfieldtype", "SA");					
				parameterNode.setAttribute("subfieldnumber", String.valueOf(1));					
				parameterNode.setAttribute("parametersequence", String.valueOf(seqArr[1]));
				parameterNode.setAttribute("keywords", parentProcedure.getKeywords());					
				parameterNode.setAttribute("dateformat", parentProcedure.getDateFormat());					
			}
		}		
	}

	/**
	 * Both the "variables" and "mockVariables" containers are always written, even when no
	 * variable falls into them. Mock variables go into the second, and the others into the first.
	 * type, action and value appear only when non-empty. "variableValues" carries the JSON of all
	 * variables and is written only when at least one variable exists.
	 */
	private void addVariables(Document document, Element testCaseNode, IUnitTestCase testCase) {
		// Loop through variables
		Element variablesNode = XMLTools.addElement(testCaseNode, "variables");
		Element mockVariablesNode = XMLTools.addElement(testCaseNode, "mockVariables");
		boolean firstMock = true;
		
		for (int j = 0; j < testCase.getVariables().count(); j++) {
			IUnitVariable variable = testCase.getVariables().get(j);
			Element variableNode = null;
			// Split variables set between regular variable and mock variable
			if (variable.isMockVariable()) {
				// Compile and delete commands are written once, with the first mock variable.
				addMockCommands(document, mockVariablesNode, testCase, firstMock);
				firstMock = false;
				variableNode = XMLTools.addElement(mockVariablesNode, "variable");
			} else {
				variableNode = XMLTools.addElement(variablesNode, "variable");
			}
			variableNode.setAttribute("name",  variable.getName());					
			variableNode.setAttribute("label",  variable.getLabelName());					
			variableNode.setAttribute("datatype",  variable.getDataType());					
			variableNode.setAttribute("varlength",  String.valueOf(variable.getVarLength()));					
			variableNode.setAttribute("decimal",  String.valueOf(variable.getDecimalNumber()));					
			variableNode.setAttribute("viewtype",  String.valueOf(variable.getViewType()));					
			variableNode.setAttribute("stmtnumber",  String.valueOf(variable.getStmtNumber()));					
			// Only save those attributes when they have a value
			if (! "".equals(variable.getVariableType())) {
				variableNode.setAttribute("type",  variable.getVariableType());
			}
			if (! "".equals(variable.getVariableDupAction())) {
				variableNode.setAttribute("action",  variable.getVariableDupAction());
			}
			if (! "".equals(variable.getVariableValue())) {
				variableNode.setAttribute("value",  variable.getVariableValue());
			}
		}
		if (testCase.getVariables().count() > 0) {
			Element variableValueNode = XMLTools.addElement(testCaseNode, "variableValues");
			variableValueNode.appendChild(document.createCDATASection(testCase.getVariables().getVariableJson()));
		}
	}

	/**
	 * Does nothing unless firstIteration is true. The loops run k from 1 to size inclusive and
	 * call get(k), so the compile and delete command collections must be keyed 1 through size.
	 * Each entry is cast to String and written as a CDATA section.
	 */
	private void addMockCommands(Document document, Element mockVariablesNode, IUnitTestCase testCase, boolean firstIteration) {
		// Commands are only written once, on the first variable
		if (firstIteration) {
			Element commandsNode = XMLTools.addElement(mockVariablesNode, "compileCommands");
			for (int k = 1; k <= testCase.getVariables().getCompileCommands().size(); k++) {
				Element commandNode = XMLTools.addElement(commandsNode, "command");
				commandNode.appendChild(document.createCDATASection((String) testCase.getVariables().getCompileCommands().get(k)));
			}
			Element delCommandsNode = XMLTools.addElement(mockVariablesNode, "deleteCommands");
			for (int k = 1; k <= testCase.getVariables().getDeleteCommands().size(); k++) {
				Element commandNode = XMLTools.addElement(delCommandsNode, "delcommand");
				commandNode.appendChild(document.createCDATASection((String) testCase.getVariables().getDeleteCommands().get(k)));
			}
		}
	}

	/**
	 * The "before" and "after" containers are always written. When copyPreReq is false they stay
	 * empty. Otherwise each step records its order and its name as the command.
	 */
	private void addSteps(Element testCaseNode, IUnitTestCase testCase) {
		Element stepsNode = XMLTools.addElement(testCaseNode, "steps");

		// Save before steps
		Element beforeNode = XMLTools.addElement(stepsNode, "before");
		
		if(copyPreReq) {
			for (int j = 0; j < testCase.getBeforeSteps().count(); j++) {
				IUnitStep step = testCase.getBeforeSteps().get(j);

				Element stepNode = XMLTools.addElement(beforeNode, "step");
				stepNode.setAttribute("order", String.valueOf(step.getOrder()));
				stepNode.setAttribute("command", step.getName());
			}
		}
		
		Element afterNode = XMLTools.addElement(stepsNode, "after");
		
		// Save after steps
		if(copyPreReq) {
			for (int j = 0; j < testCase.getAfterSteps().count(); j++) {
				IUnitStep step = testCase.getAfterSteps().get(j);

				Element stepNode = XMLTools.addElement(afterNode, "step");
				stepNode.setAttribute("order", String.valueOf(step.getOrder()));
				stepNode.setAttribute("command", step.getName());
			}
		}
	}

	/**
	 * The "keys" element is written only when the map has entries. Each key becomes an "id"
	 * attribute with the value as text, in the map's own iteration order.
	 */
	private void addDatabaseKeys(Element testCaseNode, IUnitTestCase testCase) {
		Map<Integer, String> dbKeyMap = testCase.getDbKeys();
		if (dbKeyMap.size() > 0) {
			Element dbKeyNode = XMLTools.addElement(testCaseNode, "keys");
			for (Map.Entry<Integer, String> entry : dbKeyMap.entrySet()) {
				Element keyNode = XMLTools.addElement(dbKeyNode, "key");
				keyNode.setAttribute("id", String.valueOf(entry.getKey()));
				keyNode.setTextContent(entry.getValue());
			}
		}
	}
	
}
