package com.valmera.iunit.rdi.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.model.IUnitObject;
import com.valmera.iunit.rdi.core.model.IUnitParameter;
import com.valmera.iunit.rdi.core.model.IUnitProcedure;
import com.valmera.iunit.rdi.core.model.IUnitResult;
import com.valmera.iunit.rdi.core.model.IUnitStep;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.IUnitTestCases;
import com.valmera.iunit.rdi.core.model.IUnitVariable;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Provide a complete XML file from a unit test cases library.
 */
public class TestCaseXMLContentProvider implements IXMLContentProvider{

	private IUnitTestCases testcases;
	/**
	 * When false, nothing is read from the database. The export then also carries test case
	 * identifiers and sync status, replaces stored returned-value parameters with one built from
	 * the procedure, and derives the result status from the result content.
	 */
	private boolean allowDatabaseOperation;



	/**
	 * Create a provider from a list of unit test cases and a flag to set up if we should read or not the data of the unitcases in the database.
	 * 
	 * @param testcases the unit test cases to export
	 * @param allowDatabaseOperation whether the test case data is read from the database
	 */
	public TestCaseXMLContentProvider(IUnitTestCases testcases, boolean allowDatabaseOperation) {
		this.testcases = testcases;
		this.allowDatabaseOperation = allowDatabaseOperation;
	}

	@Override
	public String getEncoding() {
		// The document is declared in this encoding, not UTF-8.
		return "ISO8859-1";
	}

	@Override
	public String getRootName() {
		return "testcases";
	}

	@Override
	public void provide(Document xmlcontent, Element rootElement) {
		// Each test case node gets its children in a fixed order: object, procedure, variables,
		// mockVariables, variableValues (only when there are variables), steps, result and keys
		// (only when there are keys).
		for (int i = 0; i < testcases.count(); i++) {
			IUnitTestCase testCase = testcases.get(i);
			if (allowDatabaseOperation) {
				// Both the test case and its base result are loaded before any node is built,
				// since the attributes below read their fields.
				testCase.readAll();
				testCase.getBaseResult().read();
			}
			
			Element testCaseNode = XMLTools.addElement(rootElement, "testcase");

			addTestCaseAttributes(testCaseNode, testCase);

			//Objects
			Element parentObjectNode = XMLTools.addElement(testCaseNode, "object");
			IUnitObject parentObject = testCase.getParentObject();
			parentObjectNode.setAttribute("name", parentObject.getName());
			parentObjectNode.setAttribute("library", parentObject.getObjectLibrary());
			parentObjectNode.setAttribute("type", parentObject.getObjectType());
			parentObjectNode.setAttribute("attribute", parentObject.getAttribute());
			parentObjectNode.setAttribute("srcMemberName", parentObject.getSourceMbrName());
			parentObjectNode.setAttribute("srcModuleName", parentObject.getSourceModule());
			parentObjectNode.setAttribute("srcFile", parentObject.getSourceFile());
			
			//Procedure
			Element procedureNode = XMLTools.addElement(testCaseNode, "procedure");
			IUnitProcedure parentProcedure = testCase.getParentProcedure();
			procedureNode.setAttribute("name", parentProcedure.getName());
			procedureNode.setAttribute("sequence", String.valueOf(parentProcedure.getSequenceNumber()));
			procedureNode.setAttribute("returnedLength", String.valueOf(parentProcedure.getReturnedLength()));
			procedureNode.setAttribute("returnedDecimal", String.valueOf(parentProcedure.getReturnedDecimalPosition()));
			procedureNode.setAttribute("returnedType", parentProcedure.getReturnedDataType());
			procedureNode.setAttribute("returnFlag", parentProcedure.getReturnableValue());
			procedureNode.setAttribute("returnArrayDim", String.valueOf(parentProcedure.getReturnedArrayDim()));

			addParameters(parentProcedure, procedureNode);
			addVariables(xmlcontent, testCaseNode, testCase);
			addSteps(testCaseNode, testCase);

			//Result
			Element resultNode = XMLTools.addElement(testCaseNode, "result");
			IUnitResult result = testCase.getBaseResult();
			resultNode.setAttribute("hour", String.valueOf(result.getExecutionHour()));
			resultNode.setAttribute("min", String.valueOf(result.getExecutionMinute()));
			resultNode.setAttribute("sec", String.valueOf(result.getExecutionSecond()));
			resultNode.setAttribute("mil", String.valueOf(result.getExecutionMillisecond()));
			String status = allowDatabaseOperation ? result.getRawStatus() : "";
			// Without database access the raw status is not exported, so status stays empty unless
			// the result holds raw input or output. In that case it is forced to "B". With
			// database access the raw status is copied as read.
			if (!allowDatabaseOperation && (!result.getRawInputString().isEmpty() || !result.getRawOutputString().isEmpty())) {
				status = "B";
			}
			resultNode.setAttribute("status", status);
			// Result identifiers of zero or less are left out.
			if(result.getIdentifier()>0) {
				resultNode.setAttribute("identifier", String.valueOf(result.getIdentifier()));
			}
			
			Element resultInputNode = XMLTools.addElement(resultNode, "input");
				resultInputNode.appendChild(xmlcontent.createCDATASection(result.getRawInputString()));
			Element resultOutputNode = XMLTools.addElement(resultNode, "output");
			resultOutputNode.appendChild(xmlcontent.createCDATASection(result.getRawOutputString()));
			
			addDatabaseKeys(testCaseNode, testCase);
		}
	}

	/**
	 * Set all the attributes of the testcase node in the xml file
	 * 
	 * @param testCaseNode node in the xml file
	 * @param testCase Unit testcase object
	 */
	private void addTestCaseAttributes(Element testCaseNode, IUnitTestCase testCase) {
		testCaseNode.setAttribute("name", testCase.getName());
		testCaseNode.setAttribute("doNotExecute", String.valueOf(testCase.isSetForFailCase()));
		testCaseNode.setAttribute("expectedAssertion", testCase.getExpResultMode());
		// A null key path is not treated as empty here; only the empty string leaves the attribute
		// out.
		if (!"".equals(testCase.getDbKeyPath())) {
			testCaseNode.setAttribute("dbKeyPath", testCase.getDbKeyPath());
		}
		// The option is written only when positive, so zero and negative values are left out.
		if(testCase.getTestCreationOption()>0) {
			testCaseNode.setAttribute("option", String.valueOf(testCase.getTestCreationOption()));
		}		
		// Identifier and sync status are exported only when the database is not read.
		if (!allowDatabaseOperation) {
			if(testCase.getIdentifier()>0) {
				testCaseNode.setAttribute("identifier", String.valueOf(testCase.getIdentifier()));
			}
			if (!"".equals(testCase.getSyncStatus())) {
				testCaseNode.setAttribute("syncStatus", testCase.getSyncStatus());
			}
		}
	}

	/**
	 * Add parameters nodes and set all of their attributes for one procedure
	 * 
	 * @param parentProcedure the procedure to export
	 * @param procedureNode procedure node in the xml file
	 */
	private void addParameters(IUnitProcedure parentProcedure, Element procedureNode) {
		Element parametersNode = XMLTools.addElement(procedureNode, "parameters");
		for (int j = 0; j < parentProcedure.getParameters().count(); j++) {
			IUnitParameter parameter = parentProcedure.getParameters().get(j);
			// Without database access every stored returned-value parameter, plain or array
			// ("Returned Value[..."), is dropped here. The block after the loop adds a single one
			// built from the procedure, so the export never holds both.
			if (!allowDatabaseOperation && (parameter.getName().equals("Returned Value") || parameter.getName().contains("Returned Value["))) {
				continue;
			}
			Element parameterNode = XMLTools.addElement(parametersNode, "parameter");

			parameterNode.setAttribute("number", String.valueOf(parameter.getNumber()));
			parameterNode.setAttribute("name", parameter.getName());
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
		}
		if (!allowDatabaseOperation && "Y".equals(parentProcedure.getReturnableValue())) {
			// The sequence array must hold at least two entries: index 0 gives the parameter
			// number and index 1 its parameter sequence. This built parameter gets no "keywords"
			// attribute.
			int[] seqArr = parentProcedure.getSequences();
			Element parameterNode = XMLTools.addElement(parametersNode, "parameter");
			parameterNode.setAttribute("number", String.valueOf(seqArr[0]));
			parameterNode.setAttribute("name", "Returned Value");
			parameterNode.setAttribute("datatype", parentProcedure.getReturnedDataType());
			parameterNode.setAttribute("datalength", String.valueOf(parentProcedure.getReturnedLength()));
			parameterNode.setAttribute("decimal", String.valueOf(parentProcedure.getReturnedDecimalPosition()));
			parameterNode.setAttribute("dsname", "");
			parameterNode.setAttribute("likeds", "");
			parameterNode.setAttribute("dslength", String.valueOf(0));
			parameterNode.setAttribute("arrDim", String.valueOf(parentProcedure.getReturnedArrayDim()));
			parameterNode.setAttribute("subfieldtype", "");
			parameterNode.setAttribute("subfieldnumber", String.valueOf(1));
			parameterNode.setAttribute("parametersequence", String.valueOf(seqArr[1]));
		}	
	}

	/**
	 * Add variable nodes and set all of their attributes for one testcase
	 * 
	 * @param xmlcontent the full document from which we get tools and methods
	 * @param testCaseNode testcase node in the xml file
	 * @param testCase Unit test case object
	 */
	private void addVariables(Document xmlcontent, Element testCaseNode, IUnitTestCase testCase) {
		Element variablesNode = XMLTools.addElement(testCaseNode, "variables");
		// Both containers are always created, even when the test case has no variables of that
		// kind.
		Element mockVariablesNode = XMLTools.addElement(testCaseNode, "mockVariables");
		for (int j = 0; j < testCase.getVariables().count(); j++) {
			IUnitVariable variable = testCase.getVariables().get(j);
			Element variableNode = null;
			if (variable.isMockVariable()) {
				// Compile and delete commands are written only once, before the first mock
				// variable. Later mock variables add no commands.
				addMockCommands(xmlcontent, mockVariablesNode, testCase, !mockVariablesNode.hasChildNodes());
				variableNode = XMLTools.addElement(mockVariablesNode, "variable");
			} else {
				variableNode = XMLTools.addElement(variablesNode, "variable");
			}

			variableNode.setAttribute("name", variable.getName());
			variableNode.setAttribute("label", variable.getLabelName());
			variableNode.setAttribute("datatype", variable.getDataType());
			variableNode.setAttribute("varlength", String.valueOf(variable.getVarLength()));
			variableNode.setAttribute("decimal", String.valueOf(variable.getDecimalNumber()));
			variableNode.setAttribute("viewtype", String.valueOf(variable.getViewType()));
			variableNode.setAttribute("stmtnumber", String.valueOf(variable.getStmtNumber()));
			if (!"".equals(variable.getVariableType())) {
				variableNode.setAttribute("type", variable.getVariableType());
			}
			if (!"".equals(variable.getVariableDupAction())) {
				variableNode.setAttribute("action", variable.getVariableDupAction());
			}
			if (!"".equals(variable.getVariableValue())) {
				variableNode.setAttribute("value", variable.getVariableValue());
			}
		}
		// The JSON of variable values is written only when at least one variable exists, as a
		// sibling after the two variable containers.
		if(testCase.getVariables().count() > 0) {
			Element variableValueNode = XMLTools.addElement(testCaseNode, "variableValues");
			variableValueNode.appendChild(xmlcontent.createCDATASection(testCase.getVariables().getVariableJson()));
		}
	}

	/**
	 * Set the temporary mock variables nodes for one testcase
	 * 
	 * @param xmlcontent the full document from which we get tools and methods
	 * @param mockVariablesNode mock variable node in the xml file
	 * @param testCase Unit test case object
	 * @param firstIteration check if we already inserted the compiled command nodes into the mock variable node (condition for the first iteration)
	 */
	private void addMockCommands(Document xmlcontent, Element mockVariablesNode, IUnitTestCase testCase, boolean firstIteration) {
		if (firstIteration) {
			Element commandsNode = XMLTools.addElement(mockVariablesNode, "compileCommands");
			// Commands are read at positions 1 through size, not 0 through size - 1, and each
			// entry is cast to String.
			for (int k = 1; k <= testCase.getVariables().getCompileCommands().size(); k++) {
				Element commandNode = XMLTools.addElement(commandsNode, "command");
				commandNode.appendChild(xmlcontent.createCDATASection((String) testCase.getVariables().getCompileCommands().get(k)));
			}

			Element delCommandsNode = XMLTools.addElement(mockVariablesNode, "deleteCommands");
			for (int k = 1; k <= testCase.getVariables().getDeleteCommands().size(); k++) {
				Element commandNode = XMLTools.addElement(delCommandsNode, "delcommand");
				commandNode.appendChild(xmlcontent.createCDATASection((String) testCase.getVariables().getDeleteCommands().get(k)));
			}
		}
	}

	/**
	 * Add step nodes and set all of their attributes for one testcase
	 * 
	 * @param testCaseNode testcase node in the xml file
	 * @param testCase Unit test case object
	 */
	private void addSteps(Element testCaseNode, IUnitTestCase testCase) {
		Element stepsNode = XMLTools.addElement(testCaseNode, "steps");
		Element beforeNode = XMLTools.addElement(stepsNode, "before");
		// Steps are written in list order. Each step's own order value is stored as an attribute,
		// not used to sort them.
		for (int j = 0; j < testCase.getBeforeSteps().count(); j++) {
			IUnitStep step = testCase.getBeforeSteps().get(j);
			Element stepNode = XMLTools.addElement(beforeNode, "step");
			stepNode.setAttribute("order", String.valueOf(step.getOrder()));
			stepNode.setAttribute("command", step.getName());
		}
		Element afterNode = XMLTools.addElement(stepsNode, "after");
		for (int j = 0; j < testCase.getAfterSteps().count(); j++) {
			IUnitStep step = testCase.getAfterSteps().get(j);
			Element stepNode = XMLTools.addElement(afterNode, "step");
			stepNode.setAttribute("order", String.valueOf(step.getOrder()));
			stepNode.setAttribute("command", step.getName());
		}
	}

	/**
	 * Add database key node for one testcase
	 * 
	 * @param testCaseNode testcase node in the xml file
	 * @param testCase Unit test case object
	 */
	private void addDatabaseKeys(Element testCaseNode, IUnitTestCase testCase) {
		Map<Integer, String> dbKeyMap = testCase.getDbKeys();
		// An empty key map produces no "keys" node at all. Keys appear in the map's own iteration
		// order.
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
