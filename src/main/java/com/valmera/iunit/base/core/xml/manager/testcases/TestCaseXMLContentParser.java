/*
 * Builds iUnit test-case model objects from a "testcases" XML tree and sorts them for import into
 * a target repository. parse walks each testcase element and fills in the test case piece by
 * piece: its attributes, object, procedure and parameters, variables, steps, stored result and
 * database keys. It registers each case on the repository, then classifies it through
 * setAdditionAtributes. Per-run state is the pair of importable and nonImportable lists, which
 * parse recreates on every call and which the two getters expose afterwards, so they are null
 * until parse has run.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitParameter;
import com.valmera.iunit.base.core.model.IUnitStep;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestCases;
import com.valmera.iunit.base.core.model.IUnitVariable;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.utils.RepositoryUtils;

import org.w3c.dom.Element;

public class TestCaseXMLContentParser implements IXMLContentParser {
	/**
	 * Repository every parsed test case, parameter owner and result connector is attached to; it
	 * is also searched when classifying cases.
	 */
	private Repository targetRepository;
	/**
	 * When false, classification is skipped and only default identifiers are filled in, so the
	 * importable and nonImportable lists stay empty.
	 */
	private boolean allowDatabaseOperation;
	/**
	 * Only matters when database operations are allowed: true updates cases whose object is found
	 * in place instead of sorting them by name.
	 */
	private boolean updateRepository = false;

	/**
	 * Only the exact value "I" makes parseParameters drop returned-value parameters; any other
	 * value, including the default empty string, keeps them.
	 */
	private String ignoreReturnParam = "";

	/**
	 * Cases whose object exists and whose name is not already taken; filled only in plugin mode
	 * without update.
	 */
	private IUnitTestCases importable;
	/**
	 * Cases whose object is not found, or whose name already exists when not updating.
	 */
	private IUnitTestCases nonImportable;
	
	/**
	 * Full constructor; the three shorter ones below delegate here with update off and/or an empty
	 * ignore flag.
	 */
	public TestCaseXMLContentParser(Repository targetRepository, boolean allowDatabaseOperation, boolean updateRepository, String ignoreReturnParam) {
		this.targetRepository = targetRepository;
		this.allowDatabaseOperation = allowDatabaseOperation;
		this.updateRepository = updateRepository;
		this.ignoreReturnParam = ignoreReturnParam;
	}
	
	public TestCaseXMLContentParser(Repository targetRepository, boolean allowDatabaseOperation) {
		this(targetRepository, allowDatabaseOperation, false,"");
	}

	public TestCaseXMLContentParser(Repository targetRepository, boolean allowDatabaseOperation, boolean updateRepository) {
		this(targetRepository, allowDatabaseOperation, updateRepository,"");
	}
	
	public TestCaseXMLContentParser(Repository targetRepository, boolean allowDatabaseOperation, String ignoreReturnParam) {
		this(targetRepository, allowDatabaseOperation, false, ignoreReturnParam);
	}
	
	/**
	 * Name of the root element this parser expects to be given.
	 */
	public String getRootName() {
		return "testcases";
	}
	
	/**
	 * DOM getAttribute returns an empty string for a missing attribute, so absent and blank values
	 * both come back as "" after trimming.
	 */
	protected String getAttributeValue(Element node, String attributeName){
		String attributeValue = node.getAttribute(attributeName);
		if(attributeValue != null){
			return attributeValue.trim();
		}
		return "";
	}
	
	/**
	 * Converts a trimmed attribute to an int, with missing or blank giving 0: " 12 " gives 12, ""
	 * gives 0, and a non-numeric value such as "1a" makes Integer.valueOf throw
	 * NumberFormatException, which aborts the whole parse.
	 */
	protected int getIntAttributeValue(Element node, String attributeName){
		String atrValue = getAttributeValue(node,attributeName);
		if(!"".equals(atrValue)){	
			return Integer.valueOf(getAttributeValue(node,attributeName));
		}else{
			return 0;
		}
	}
	
	
	/**
	 * Reads every testcase child of root in document order and returns true whenever it completes;
	 * the import outcome is read from getImportable and getNonImportable, not from the return
	 * value.
	 */
	public boolean parse(Element root) {
		boolean result = true;
		this.importable = new IUnitTestCases(targetRepository);
		this.nonImportable = new IUnitTestCases(targetRepository);
		
		// The lists are reset just above, so results from an earlier call to parse are discarded.
		for (Element testCaseNode : XMLTools.getElements(root, "testcase")) {
			IUnitTestCase testCase = new IUnitTestCase(targetRepository);
			//testcase参数
			int identifier = getIntAttributeValue(testCaseNode,"identifier");
			String name = getAttributeValue(testCaseNode,"name");
			String doNotExecuteFlag = getAttributeValue(testCaseNode,"doNotExecute");
			String expectedAssertion = getAttributeValue(testCaseNode,"expectedAssertion");
			String syncStatus = getAttributeValue(testCaseNode,"syncStatus");
			
			testCase.setIdentifier(identifier);
			testCase.setName(name);
			// Boolean.valueOf is case-insensitive and maps anything other than "true", including a
			// missing attribute, to false.
			testCase.setSetForFailCase(Boolean.valueOf(doNotExecuteFlag));
			testCase.setExpResultMode(expectedAssertion);
			testCase.setDbKeyPath(getAttributeValue(testCaseNode,"dbKeyPath"));
			testCase.setTestCreationOption(getIntAttributeValue(testCaseNode,"option"));
			testCase.setSyncStatus(syncStatus);
			//parentObject参数
			Element objectNode = XMLTools.getElement(testCaseNode, "object");
			String objectName = getAttributeValue(objectNode, "name");
			String objectLibrary = getAttributeValue(objectNode, "library");
			String objectType = getAttributeValue(objectNode, "type");
			String objectAttribute = getAttributeValue(objectNode, "attribute");
			String objectSrcName = getAttributeValue(objectNode, "srcMemberName");
			String objectSrcModName = getAttributeValue(objectNode, "srcModuleName");
			String objectSrcFile = getAttributeValue(objectNode, "srcFile");
			
			testCase.getParentObject().setName(objectName);
			testCase.getParentObject().setObjectLibrary(objectLibrary);
			testCase.getParentObject().setObjectType(objectType);
			testCase.getParentObject().setAttribute(objectAttribute);
			testCase.getParentObject().setSourceMbrName(objectSrcName);
			testCase.getParentObject().setSourceFile(objectSrcFile); 
			testCase.getParentObject().setSourceModule(objectSrcModName);
			
			//ParentProcedure参数
			Element procedureNode = XMLTools.getElement(testCaseNode, "procedure");
			String prcName = getAttributeValue(procedureNode, "name");
			int prcSequence = getIntAttributeValue(procedureNode, "sequence");
			int prcReturnedLength = getIntAttributeValue(procedureNode, "returnedLength");
			int prcReturnedDecimal = getIntAttributeValue(procedureNode, "returnedDecimal");
			int prcReturnArrayDim = getIntAttributeValue(procedureNode, "returnArrayDim");
			String prcReturnedType = getAttributeValue(procedureNode, "returnedType");
			String returnableValue = getAttributeValue(procedureNode, "returnFlag");
			
			testCase.getParentProcedure().setName(prcName);
			testCase.getParentProcedure().setSequenceNumber(prcSequence);
			testCase.getParentProcedure().setReturnedLength(prcReturnedLength);
			testCase.getParentProcedure().setReturnedDecimalPosition(prcReturnedDecimal);
			testCase.getParentProcedure().setReturnedDataType(prcReturnedType);
			testCase.getParentProcedure().setReturnableValue(returnableValue);
			testCase.getParentProcedure().setReturnedArrayDim(prcReturnArrayDim);
			
			//解析参数
			parseParameters(procedureNode, testCase);
			
			//解析全局变量和Mock变量
			parseVariables(testCaseNode, testCase);
			
			//解析steps参数
			parseSteps(testCaseNode, testCase);
			
			//result参数
			Element resultNode = XMLTools.getElement(testCaseNode, "result");
			
			// Missing time parts default to 0 through getIntAttributeValue.
			int hour = getIntAttributeValue(resultNode, "hour");
			int minute = getIntAttributeValue(resultNode, "min");
			int second = getIntAttributeValue(resultNode, "sec");
			int millisecond = getIntAttributeValue(resultNode, "mil");
			int resultID = getIntAttributeValue(resultNode, "identifier");
			String rawStatus = getAttributeValue(resultNode, "status");	
			
			
			Element inputNode = XMLTools.getElement(resultNode, "input");
			String rawInputValue = inputNode.getTextContent();
			
			Element ouputNode = XMLTools.getElement(resultNode, "output");
			String rawOutputValue = ouputNode.getTextContent();
			
			Element compareNode = XMLTools.getElement(resultNode, "compare");
			String rawCompValue = compareNode.getTextContent();
			
			// The result uses the target repository's connector, not one from the XML.
			testCase.getBaseResult().setConnector(targetRepository.getConnector());
			testCase.getBaseResult().setExecutionHour(hour);
			testCase.getBaseResult().setExecutionMinute(minute);
			testCase.getBaseResult().setExecutionSecond(second);
			testCase.getBaseResult().setExecutionMillisecond(millisecond);
			testCase.getBaseResult().setRawStatus(rawStatus);
			
			testCase.getBaseResult().setRawInputString(rawInputValue);
			testCase.getBaseResult().setRawOutputString(rawOutputValue);
			testCase.getBaseResult().setRawExpectedString(rawOutputValue);
			testCase.getBaseResult().setRawCompOutputString(rawCompValue);
			
			testCase.getBaseResult().setIdentifier(resultID);
			
			//解析数据库键
	        Element dbKeyNode = XMLTools.getElement(testCaseNode, "keys");
	        // The keys block is optional; each key's id attribute becomes its map key and its text
	        // becomes the value.
	        if(dbKeyNode != null) {
	        	for (Element keyNode : XMLTools.getElements(dbKeyNode, "key")) {
	        		int keyId = getIntAttributeValue(keyNode, "id");
					String keyValue = keyNode.getTextContent();
	        		testCase.getDbKeys().put(keyId, keyValue);
	        	}
	        }
			
			// The case is registered on the repository before classification, and classification
			// may then update it or file it into one of the two lists.
			targetRepository.setTestCase(testCase);
			setAdditionAtributes(testCase);
		}
		return result;
	}

	/**
	 * Fills in identifiers when working without a database: a repository id of 0 or less becomes
	 * 9000 and a test-case id of 0 or less becomes 1, so a testcase with no identifier attribute
	 * ends up as 1.
	 */
	private void setAdditionAtributes(IUnitTestCase testCase) {
		if(allowDatabaseOperation){
			setAdditionAtributesForPlugin(testCase);
		}else{
			if(targetRepository.getIdentifier() <= 0 ){
				targetRepository.setIdentifier(9000);
			}
			if(testCase.getIdentifier() <= 0 ){
				testCase.setIdentifier(1);
			}
		}
	}

	/**
	 * Classifies a case in three ways: object not found goes to nonImportable; object found and
	 * not updating goes to nonImportable if a case with the same name exists, else importable;
	 * object found and updating updates the case and calls changeReference(true) without adding it
	 * to either list.
	 */
	private void setAdditionAtributesForPlugin(IUnitTestCase testCase) {
		//查找repository
		if(targetRepository.findObject(testCase.getParentObject())){
			//存在
			
			//更新模式下直接更新testcase
			if(updateRepository == false) {
			//库中是否存在同名testcase，如果存在，落入不可导入testcase列表中
				if(testCase.findTestCaseByName()){
					nonImportable.add(testCase);
				}else{
					importable.add(testCase);
				}		
			}else {
				testCase.update();
				testCase.changeReference(true);
			}
		}else{
			//不存在
			nonImportable.add(testCase);
		}
	}

	/**
	 * Rebuilds the procedure's parameter list in document order. parameterIndex only advances for
	 * parameters actually added, so skipped returned values and orphan children leave no gaps:
	 * standalone A gets 0, a skipped "Returned Value" gets nothing, and the next standalone D gets
	 * 1.
	 */
	private void parseParameters(Element procedureNode, IUnitTestCase testCase) {
		int parameterIndex = 0;
		//解析参数
		Element parametersNode = XMLTools.getElement(procedureNode, "parameters");
		for (Element paramNode : XMLTools.getElements(parametersNode, "parameter")) {
			//对于返回参数，特殊处理下：即忽略
			String prmName = getAttributeValue(paramNode, "name");
			// Matches both the scalar "Returned Value" and array elements such as "Returned
			// Value[1]".
			if ("I".equals(ignoreReturnParam) && (prmName.equals("Returned Value") || prmName.contains("Returned Value["))) {
				//Si return param ignoré, il faut juste continuer le tour
				continue;
			} 
			
			String prmDataType = getAttributeValue(paramNode, "datatype");
			String prmDSName = getAttributeValue(paramNode, "dsname");
			String prmLikeDSName = getAttributeValue(paramNode, "likeds");
			String prmSubfieldType = getAttributeValue(paramNode, "subfieldtype");
			String keywords = getAttributeValue(paramNode, "keywords");
			String dateFormat = getAttributeValue(paramNode, "dateformat");
			
			//Pour la requête d'arbre
			String qualName = getAttributeValue(paramNode, "qualname");
			int prmNumber = getIntAttributeValue(paramNode, "number");
			int prmDataLength = getIntAttributeValue(paramNode, "datalength");
			int prmdecimal = getIntAttributeValue(paramNode, "decimal");
			int prmDSLength = getIntAttributeValue(paramNode, "dslength");
			int prmArrLength = getIntAttributeValue(paramNode, "arrDim");
			int prmSubfieldNumber = getIntAttributeValue(paramNode, "subfieldnumber");
			int parameterSequence = getIntAttributeValue(paramNode, "parametersequence");
			
			IUnitParameter parameter = new IUnitParameter(testCase.getParentProcedure());
			// A data-structure head is marked by dsname "**BEGIN" with subfield type "DS"; it gets
			// level 1 and no parent when its array structure is built.
			if ("**BEGIN".equals(prmDSName)&&"DS".equals(prmSubfieldType)) {//Parent
					parameter.setName(prmName);
					parameter.setNumber(prmNumber);
					parameter.setDataType(prmDataType);
					parameter.setDataLength(prmDataLength);
					parameter.setDecimalNumber(prmdecimal);
					parameter.setParentDataStructureName(prmDSName);
					parameter.setLikeDSName(prmLikeDSName);
					parameter.setDataStructureLength(prmDSLength);
					parameter.setQualName(qualName);
					parameter.setArrayDim(prmArrLength);
					parameter.setSubFieldType(prmSubfieldType);
					parameter.setSubFieldnumber(prmSubfieldNumber);
					parameter.setParameterSequence(parameterSequence);
					parameter.setParentDataStructureArray(false);
					parameter.setArrayParameter(RepositoryUtils.createArrayDSStructure(parameter,null));
					parameter.setLevel(1);
					parameter.setParamIndex(parameterIndex++);
					parameter.setKeywords(keywords);
					
					parameter.setDateFormat(dateFormat);
					
				testCase.getParentProcedure().getParameters().add(parameter);
			} else {
				// A parameter with no dsname that is not a subfield is standalone; an SF entry
				// with an empty dsname still goes to the children branch.
				if("".equals(prmDSName) && !"SF".equals(prmSubfieldType)){//Standalone
					parameter.setName(prmName);
					parameter.setNumber(prmNumber);
					parameter.setDataType(prmDataType);
					parameter.setDataLength(prmDataLength);
					parameter.setDecimalNumber(prmdecimal);
					parameter.setParentDataStructureName(prmDSName);
					parameter.setDataStructureLength(prmDSLength);
					parameter.setLikeDSName(prmLikeDSName);
					parameter.setQualName(qualName);
					parameter.setArrayDim(prmArrLength);
					parameter.setSubFieldType(prmSubfieldType);
					parameter.setSubFieldnumber(prmSubfieldNumber);
					parameter.setParameterSequence(parameterSequence);
					parameter.setParentDataStructureArray(false);
					parameter.setArrayParameter(RepositoryUtils.createArrayDSStructure(parameter,null));
					parameter.setParamIndex(parameterIndex++);
					parameter.setKeywords(keywords);
					parameter.setDateFormat(dateFormat);
					testCase.getParentProcedure().getParameters().add(parameter);
				}else{//Children
					// The parent is looked up by qualified name and number among parameters
					// already added, so a child must come after its parent in the XML; if none is
					// found the child is silently dropped.
					IUnitParameter tempIUnit = RepositoryUtils.getParentDataStructure(testCase.getParentProcedure().getParameters(), qualName, prmNumber);
					if (tempIUnit != null) {
					  parameter.setName(prmName);
					  parameter.setNumber(prmNumber);
					  parameter.setDataType(prmDataType);
					  parameter.setDataLength(prmDataLength);
					  parameter.setDecimalNumber(prmdecimal);
					  parameter.setParentDataStructureName(prmDSName);
					  parameter.setLikeDSName(prmLikeDSName);
					  parameter.setQualName(qualName);
					  parameter.setDataStructureLength(prmDSLength);
					  parameter.setArrayDim(prmArrLength);
					  parameter.setSubFieldType(prmSubfieldType);
					  parameter.setSubFieldnumber(prmSubfieldNumber);
					  parameter.setParameterSequence(parameterSequence);
					  // A child is inside an array structure when its parent is, or when the
					  // parent itself has an array dimension: a parent with arrDim 5 gives true
					  // for its children and, through inheritance, for their children.
					  parameter.setParentDataStructureArray(tempIUnit.isParentDataStructureArray() || tempIUnit.getArrayDim() >0);
					  parameter.setArrayParameter(RepositoryUtils.createArrayDSStructure(parameter,tempIUnit));
					  // The level is one deeper than the parent, so a direct child of a head is 2
					  // and its own child is 3.
					  parameter.setLevel(tempIUnit.getLevel()+1);
					  parameter.setParamIndex(parameterIndex++);
					  parameter.setKeywords(keywords);

					  parameter.setDateFormat(dateFormat);
					  testCase.getParentProcedure().getParameters().add(parameter);
					}
				}
			}
		}
	}
	

	/**
	 * Global variables are read first, then mock variables, and both are added to the same
	 * variables list.
	 */
	private void parseVariables(Element testCaseNode, IUnitTestCase testCase) {
		//解析全局变量
		Element variablesNode = XMLTools.getElement(testCaseNode, "variables");
		if(variablesNode != null) {
			for (Element variableNode : XMLTools.getElements(variablesNode, "variable")) { 
				IUnitVariable variable = new IUnitVariable(testCase.getParentProcedure());
				//名称
				variable.setName(getAttributeValue(variableNode, "name"));
				//类型
				variable.setDataType(getAttributeValue(variableNode, "datatype"));
				//长度
				variable.setVarLength(getIntAttributeValue(variableNode, "varlength"));
				//精度
				variable.setDecimalNumber(getIntAttributeValue(variableNode, "decimal"));
				//ViewType
				variable.setViewType(getAttributeValue(variableNode, "viewtype"));
				//stmtnumber
				variable.setStmtNumber(getIntAttributeValue(variableNode, "stmtnumber"));
				//值
				variable.setVariableValue(getAttributeValue(variableNode, "value"));
				
				//添加其他信息
				parseVariableAttribute(variableNode, variable, null);
				
				// Reset to false for each global variable; the mock loop below sets it true, so
				// the final flag is true only if at least one mock variable was read.
				testCase.setMockVariableExist(false);
				testCase.getVariables().add(variable);
			}
		}

		//解析Mock变量
		Element mockVariablesNode = XMLTools.getElement(testCaseNode, "mockVariables");
		// Compile and delete commands are read only when a mockVariables block exists.
		if(mockVariablesNode != null) {
			
			//编译命令所需信息
			parseCompileCommands(mockVariablesNode, testCase);
			
			//变量信息
			for (Element variableNode : XMLTools.getElements(mockVariablesNode, "variable")) {
				IUnitVariable variable = new IUnitVariable(testCase.getParentProcedure());
				//名称
				variable.setName(getAttributeValue(variableNode, "name"));
				//标签
				variable.setLabelName(getAttributeValue(variableNode, "label"));
				//类型
				variable.setDataType(getAttributeValue(variableNode, "datatype"));
				//值
				variable.setVariableValue(getAttributeValue(variableNode, "value"));
				//Mock变量
				variable.setMockVariable(true);
				
				//ViewType只需要获取第一个就好
				String viewType = getAttributeValue(variableNode, "viewtype");
				// Every mock variable takes the view type of the first variable in the list,
				// whether global or mock, and its own viewtype attribute is used only while the
				// list is empty.
				if(testCase.getVariables().count() > 0){
					viewType = testCase.getVariables().get(0).getViewType();
				}
				
				//添加其他信息
				parseVariableAttribute(variableNode, variable, viewType);
				
				testCase.setMockVariableExist(true);
				testCase.getVariables().add(variable);
			}
		}

		//添加所有变量属性相关的JSON格式数据 
		if(testCase.getVariables().count() > 0){
			Element variableValueNode = XMLTools.getElement(testCaseNode, "variableValues");
			//JSON没有解析的必要，IUnitVariables将带着序列化一起拿入和拿出
			if(variableValueNode != null) {
				testCase.getVariables().setVariableJson(variableValueNode.getTextContent());
			}
		}
	}

	/**
	* <p>Description: 解析编译命令 </p>
	* @param mockVariablesNode mockvariables节点
	* @param testCase  testcase对象
	*/
	private void parseCompileCommands(Element mockVariablesNode, IUnitTestCase testCase) {
		//编译命令
		Element compileCommands = XMLTools.getElement(mockVariablesNode, "compileCommands");
		// hasChildNodes also counts whitespace text, so a block without command elements passes
		// this test and then adds nothing.
		if(compileCommands != null && compileCommands.hasChildNodes()){
			int sequence = 1;
			for (Element compileCommand : XMLTools.getElements(compileCommands, "command")) {
				// Commands are numbered 1, 2, 3 in document order; a fresh counter per block means
				// delete commands also start at 1.
				testCase.getVariables().getCompileCommands().put(sequence++, compileCommand.getTextContent());
			}
		}
		
		//删除命令
		Element deleteCommands = XMLTools.getElement(mockVariablesNode, "deleteCommands");
		if(deleteCommands != null && deleteCommands.hasChildNodes()){
			int sequence = 1;
			for (Element deleteCommand : XMLTools.getElements(deleteCommands, "delcommand")) {
				testCase.getVariables().getDeleteCommands().put(sequence++, deleteCommand.getTextContent());
			}
		}
		
	}

	/**
	* <p>Description: 解析Variable其他信息</p>
	* @param variableNode  变量节点
	* @param variable  变量对象
	* @param viewType  ViewType信息
	*/
	private void parseVariableAttribute(Element variableNode, IUnitVariable variable, String viewType) {
		//Mock情况
		if(viewType != null){
			
			//ViewType(如果没有，给一个*SOURCE)
			variable.setViewType("".equals(viewType)?"*SOURCE":viewType);
			
			//和action(如果没有，给一个F)
			String action = getAttributeValue(variableNode, "action");
			// Mock defaults are "F" for the action and "I" for the type, with an empty view type
			// becoming "*SOURCE".
			action = "".equals(action)?"F":action;
			variable.setVariableDupAction(action);
			
			//类型(如果没有，给一个I)
			String varType = getAttributeValue(variableNode, "type");
			varType = "".equals(varType)?"I":varType;
			variable.setVariableType(varType);
			
		}else{
			//非Mock情况，上述信息必须存在，不存在加默认值
			
			//重复变量操作
			String action = getAttributeValue(variableNode, "action");
			// Global-variable defaults use the long forms "FIRST" and "INPUT" instead of the mock
			// codes.
			action = "".equals(action)?"FIRST":action;
			variable.setVariableDupAction(action);
			
			//变量类型
			String varType = getAttributeValue(variableNode, "type");
			varType = "".equals(varType)?"INPUT":varType;
			variable.setVariableType(varType);
		}
	}

	/**
	 * Before and after steps are added in document order; the order attribute is stored, with
	 * missing giving 0, but the list is not sorted here.
	 */
	private void parseSteps(Element testCaseNode, IUnitTestCase testCase) {
		//解析步骤
		Element stepsNode = XMLTools.getElement(testCaseNode, "steps");
		
		//before
		Element beforeNode = XMLTools.getElement(stepsNode, "before");
		for (Element stepNode : XMLTools.getElements(beforeNode, "step")) {
			//顺序
			int order = getIntAttributeValue(stepNode, "order");
			//命令
			String command = getAttributeValue(stepNode, "command");
			IUnitStep step = new IUnitStep();
			step.setName(command);
			step.setOrder(order);
			//添加到before步骤
			testCase.getBeforeSteps().add(step);
		}
		
		//after
		Element afterNode = XMLTools.getElement(stepsNode, "after");
		for (Element stepNode : XMLTools.getElements(afterNode, "step")) {
			//顺序
			int order = getIntAttributeValue(stepNode, "order");
			//命令
			String command = getAttributeValue(stepNode, "command");
			IUnitStep step = new IUnitStep();
			step.setName(command);
			step.setOrder(order);
			//添加到after步骤
			testCase.getAfterSteps().add(step);
		}
	}

	/**
	* @return  可导入TestCase
	*/
	public IUnitTestCases getImportable(){
		// Null until parse has run; each call to parse replaces it.
		return importable;
	}
	
	/**
	* @return  不可导入TestCase
	*/
	public IUnitTestCases getNonImportable(){
		// Null until parse has run; in update mode it receives only cases whose object is not
		// found.
		return nonImportable;
	}
}
