package com.valmera.iunit.base.core.ui.project.result.managers;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitResults;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitVariable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Insert Trace Variable Value to <testcase> node under <trace_n> tag
 * 
 */
public class TestCaseTraceVariableXMLContentProvider implements
		IXMLContentProvider {
	
	/**
	 * True for the single-result constructor, which writes trace_<updateNode>; false writes
	 * trace_0 to trace_n-1 from the list.
	 */
	boolean singleEntry;
	IUnitResult inputResult;
	IUnitResults inputResults;
	int updateNode;
	
	public TestCaseTraceVariableXMLContentProvider(IUnitResult inputResult, int updateNode) {
		this.inputResult = inputResult;
		this.updateNode = updateNode;
		this.singleEntry = true;
	}
	
	public TestCaseTraceVariableXMLContentProvider(IUnitResults inputResults) {
		this.inputResults = inputResults;
		this.singleEntry = false;
	}

	@Override
	public String getEncoding() {
		return "ISO8859-1";
	}

	@Override
	public String getRootName() {
		return "testcase";
	}

	@Override
	public void provide(Document document, Element root) {		
		if (!singleEntry) {
			// Create node(s) for trace variable(s)
			for (int i = 0; i < inputResults.count(); i++) {
				IUnitResult result = inputResults.get(i);
				Element inputNode = XMLTools.addElement(root,
						"trace_" + i);
				// if the variables had been defined and save in project before,
				// we must remove it to recreate new one with updated values
				removeCDataSection(inputNode);
				// Passing the loop index means mock commands are written for the first result
				// only.
				addVariables(document, inputNode, result, root, i);
			}		
		} else {
			// Create node for trace variable
			Element inputNode = XMLTools.addElement(root,
					"trace_"
							+ updateNode);
			// Index 0 is passed, so a single-result update also writes the mock commands.
			addVariables(document, inputNode, inputResult, root, 0);
		}
	}

	/**
	 * Remove CDATASection Tag
	 * 
	 * @param node
	 */
	public static void removeCDataSection(Element node) {
		if (null != node.getFirstChild()) {
			if (node.getFirstChild().getNodeType() == Node.CDATA_SECTION_NODE) {
				node.removeChild(node.getFirstChild());
			}
		}
	}
	
	/**
	 * Insert Variables Node to XML
	 * @param document
	 * @param traceNode
	 * @param result
	 * @param testCaseNode
	 * @param index
	 */
	private void addVariables(Document document, Element traceNode, IUnitResult result, Element testCaseNode, int index) {
		Element variablesNode = XMLTools.addElement(traceNode, "variables");
		// Both containers are created even when empty; the parser then finds no variable elements
		// in them.
		Element mockVariablesNode = XMLTools.addElement(traceNode, "mockVariables");
		if (null != result.getVariables()) {
			boolean mockCommandsAdded = false;
			for (int j = 0 ; j < result.getVariables().count() ; j++) {
				IUnitVariable variable = result.getVariables().get(j);
				Element variableNode = null;
				// Insert Mock variables if defined
				if (variable.isMockVariable()) {
					// Insert Compile and Delete commands only for first loop
					if (index == 0) {
						// Commands are written only for the first result, once, at its first mock
						// variable; they go under the testcase root, where
						// the parser reads them.
						addMockCommands(document, testCaseNode, result.getParentTestCase(), !mockCommandsAdded);
						mockCommandsAdded = true;
					}
					variableNode = XMLTools.addElement(mockVariablesNode, "variable");
				} else {
					variableNode = XMLTools.addElement(variablesNode, "variable");
				}				
				variableNode.setAttribute("name", variable.getName()); //set name
				// The label is written for every variable, but the parser reads it only for mock
				// variables.
				variableNode.setAttribute("label", variable.getLabelName()); //set label
				variableNode.setAttribute("datatype", variable.getDataType()); //set dataType
				variableNode.setAttribute("varlength", String.valueOf(variable.getVarLength())); //set varLength
				variableNode.setAttribute("decimal", String.valueOf(variable.getDecimalNumber())); //set decimal
				variableNode.setAttribute("viewtype", String.valueOf(variable.getViewType())); //set viewType
				variableNode.setAttribute("stmtnumber", String.valueOf(variable.getStmtNumber())); //set stmtNumber
				// Empty type, action and value are omitted; the parser then falls back to its
				// defaults.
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
			// Updated Attribute values for Variable values
			if(result.getVariables().count() > 0) {
				Element variableValueNode = XMLTools.addElement(traceNode, "variableValues");
				variableValueNode.appendChild(document.createCDATASection(result.getVariables().getVariableJson()));			
			}
		}
	}
	
	/**
	 * 
	 * <p>Description: Add Mock Variables Compile and Delete commands section
	 * </p>
	 *
	 * @param document
	 * @param mockVariablesNode
	 * @param testCase
	 * @param firstIteration
	 */
	private void addMockCommands(Document document, Element mockVariablesNode, IUnitTestCase testCase, boolean firstIteration) {
		if (firstIteration) {			
			Element commandsNode = XMLTools.addElement(mockVariablesNode, "compileCommands");
			// Commands are fetched by keys 1..size, the numbering the parser assigns when reading
			// them.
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
}
