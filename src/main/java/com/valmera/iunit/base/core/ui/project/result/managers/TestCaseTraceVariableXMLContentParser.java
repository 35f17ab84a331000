package com.valmera.iunit.base.core.ui.project.result.managers;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitVariable;

import org.w3c.dom.Element;

/**
 * 
 * <p>Description: interface XML node of Variables</p>
 */
public class TestCaseTraceVariableXMLContentParser implements IXMLContentParser {
	
	private IUnitResult result;
	/**
	 * Suffix of the trace_n element to read, matching the index the provider wrote.
	 */
	private int nodeId;
	
	public TestCaseTraceVariableXMLContentParser(IUnitResult result, int nodeId) {
		this.result = result;
		this.nodeId = nodeId;
	}

	@Override
	public String getRootName() {
		return "testcase";
	}
	
	/**
	 * 
	 * 启动解析XML
	 */
	@Override
	public boolean parse(Element root) {
		// Returns true even when no trace_n element exists and nothing was read.
		parseVariables(root, result);
		return true;
	}
	
	/**
	 * 
	 * <p>
	 * Description: get the attribute value
	 * </p>
	 * 
	 * @param node
	 * @param attributeName
	 * @return
	 */
	protected String getAttributeValue(Element node, String attributeName) {
		String attributeValue = node.getAttribute(attributeName);
		// DOM getAttribute returns an empty string for a missing attribute, so absent and blank
		// values both become "".
		if (null != attributeValue) {
			return attributeValue.trim();
		}
		return "";
	}
	
	/**
	 * 
	 * <p>
	 * Description: 获取为int的属性值
	 * </p>
	 * 
	 * @param node
	 * @param attributeName
	 * @return
	 */
	protected int getIntAttributeValue(Element node, String attributeName) {
		String atrValue = getAttributeValue(node, attributeName);
		if (!"".equals(atrValue)) {
			// Blank or missing gives 0; non-numeric text such as "12a" makes Integer.valueOf throw
			// NumberFormatException, which is not caught here.
			return Integer.valueOf(getAttributeValue(node, attributeName));
		} else {
			return 0;
		}
	}
	
	/**
	 * 
	 * <p>
	 * Description: parse the variable files of TestCase
	 * </p>
	 * 
	 * @param testCaseNode
	 * @param result
	 */
	private void parseVariables(Element testCaseNode, IUnitResult result) {
		// If no trace_n element matches nodeId, the result is left untouched.
		Element traceNode = XMLTools.getElement(testCaseNode, "trace_" + nodeId);
		if (null != traceNode) {
			Element variablesNode = XMLTools.getElement(traceNode, "variables");
			if (null != variablesNode) {
				for (Element variableNode : XMLTools.getElements(
						variablesNode, "variable")) {
					IUnitVariable variable = new IUnitVariable();
					//set data to variable
					variable.setName(getAttributeValue(variableNode, "name")); //set name
					variable.setDataType(getAttributeValue(variableNode, "datatype")); //set dataType
					variable.setVarLength(getIntAttributeValue(variableNode, "varlength")); //set varLength
					variable.setDecimalNumber(getIntAttributeValue(variableNode, "decimal")); //set decimal
					variable.setViewType(getAttributeValue(variableNode, "viewtype")); //set viewType
					variable.setStmtNumber(getIntAttributeValue(variableNode, "stmtnumber")); //set stmtNumber
					variable.setVariableValue(getAttributeValue(variableNode, "value")); //set value
					
					// A null view type selects the long defaults FIRST and INPUT and keeps the
					// view type read from the attribute.
					parseVariableAttribute(variableNode,variable,null);//set variable attribute(paged)
					// Ordinary variables clear the mock flag and the mock loop sets it again, so
					// it ends true whenever any mock variable is read.
					result.getParentTestCase().setMockVariableExist(false);
					//add all
					result.getVariables().add(variable);
					
				}
			}	
			Element mockVariablesNode = XMLTools.getElement(traceNode, "mockVariables");
			if (null != mockVariablesNode) {
				// Commands are read from the testcase root, not the trace node, because the
				// provider writes them there.
				parseCompileCommands(testCaseNode, result);
				for (Element variableNode : XMLTools.getElements(
						mockVariablesNode, "variable")) {
					IUnitVariable variable = new IUnitVariable();
					variable.setName(getAttributeValue(variableNode, "name")); //set name
					variable.setLabelName(getAttributeValue(variableNode, "label")); //set label
					variable.setDataType(getAttributeValue(variableNode, "datatype")); //set dataType
					variable.setVariableValue(getAttributeValue(variableNode, "value")); //set value
					variable.setMockVariable(true);		
					String viewType = getAttributeValue(variableNode, "viewtype"); //set viewType
					// Mock variables take the view type of the first variable already in the
					// result, overriding their own attribute.
					if (result.getVariables() != null
							&& result.getVariables().count() > 0) {
						// Get View Type from Variable if already exist
						viewType = result.getVariables().get(0).getViewType(); //set viewType
					}
					// A non-null view type selects the short defaults F and I; an empty one
					// becomes *SOURCE.
					parseVariableAttribute(variableNode,variable,viewType);//set variable attribute(paged)
					result.getParentTestCase().setMockVariableExist(true);
					result.getVariables().add(variable);					
				}
			}
			//if has variables of trace section then parse variable values
			if (result.getVariables().count() > 0) {
				Element variableValueNode = XMLTools.getElement(traceNode,"variableValues");
				if (null != variableValueNode) {
					//just to set json String, not parse to object any more
					result.getVariables().setVariableJson(variableValueNode.getTextContent());
				}
			}						
		}
	}
	
	/**
	 * 
	 * <p>Description:parse mock variable compile commands
	 * </p>
	 *
	 * @param mockVariablesNode
	 * @param result
	 */
	private void parseCompileCommands(Element mockVariablesNode, IUnitResult result) {
		// Keys start at 1 because the provider reads them back as 1..size; three command elements
		// give keys 1, 2, 3.
		int sequence = 1;
		Element compileCommands = XMLTools.getElement(mockVariablesNode,"compileCommands");
		if (null != compileCommands && compileCommands.hasChildNodes()) {
			for (Element compileCommand : XMLTools.getElements(compileCommands,"command")) {
				result.getVariables().getCompileCommands().put(sequence++,compileCommand.getTextContent());
			}
		}
		// Delete commands are numbered from 1 again, independently of compile commands.
		sequence = 1;
		Element deleteCommands = XMLTools.getElement(mockVariablesNode,"deleteCommands");
		if (null != deleteCommands && deleteCommands.hasChildNodes()) {
			for (Element deleteCommand : XMLTools.getElements(deleteCommands,"delcommand")) {
				result.getVariables().getDeleteCommands().put(sequence++,deleteCommand.getTextContent());
			}
		}
	}
	
	/**
	 * 
	 * <p>Description:set variable attribute
	 * </p>
	 *
	 * @param variableNode
	 * @param variable
	 * @param viewType
	 */
	private void parseVariableAttribute(Element variableNode,IUnitVariable variable, String viewType) {
		if (null != viewType) {
			variable.setViewType(!"".equals(viewType) ? viewType
					: "*SOURCE");
			// 从Element读取赋值次序属性
			String action = getAttributeValue(variableNode, "action");
			action = !"".equals(action) ? action
					: "F";
			variable.setVariableDupAction(action);
			// 从Element读取变量类型属性
			String varType = getAttributeValue(variableNode, "type");
			varType = !"".equals(varType) ? varType
					: "I";

			variable.setVariableType(varType);
		} else {
			// 从Element读取赋值次序属性
			String action = getAttributeValue(variableNode, "action");
			action = !"".equals(action) ? action
					: "FIRST";
			variable.setVariableDupAction(action);
			// 从Element读取变量类型属性
			String varType = getAttributeValue(variableNode, "type");
			varType = !"".equals(varType) ? varType
					: "INPUT";
			variable.setVariableType(varType);
		}
	}	
}
