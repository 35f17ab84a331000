/*
 * Reads a document rooted at "testcases" into IUnitTestCase objects, one per "testcase" element.
 * Each case gets its parent object, procedure, parameters, variables, before/after steps, base
 * result and database keys filled in. It is then passed to the target repository's setTestCase.
 * After that it is either sorted against the repository when database operations are allowed, or
 * given default identifiers when they are not. parse must run before getImportable or
 * getNonImportable: both collections are created by parse and are null until then.
 */
package com.valmera.iunit.rdi.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.model.IUnitParameter;
import com.valmera.iunit.rdi.core.model.IUnitStep;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.IUnitTestCases;
import com.valmera.iunit.rdi.core.model.IUnitVariable;
import com.valmera.iunit.rdi.core.model.Repository;

import org.w3c.dom.Element;

public class TestCaseXMLContentParser implements IXMLContentParser {

    /**
     * Every test case and both result collections are created against this repository. When
     * database operations are off, its identifier can be set to 9000.
     */
    private Repository targetRepository;
    /**
     * Chooses how each parsed test case is finished: checked against the repository and sorted
     * (true), or only given fallback identifiers (false).
     */
    private boolean allowDatabaseOperation;
    /**
     * Read only in database mode when the parent object is found; true updates the existing test
     * case instead of sorting it into a list.
     */
    private boolean updateRepository = false;
    /**
     * Only the value "I" has an effect: it skips parameters named "Returned Value" or containing
     * "Returned Value[". The default "" skips nothing.
     */
    private String ignoreReturnParam = "";
    /**
     * Replaced on every parse call. Filled only in database mode, with cases whose parent object
     * exists and whose name is not yet taken.
     */
    private IUnitTestCases importable;
    /**
     * Also replaced on every parse call. Holds cases whose parent object is not found, or whose
     * name already exists while updateRepository is false.
     */
    private IUnitTestCases nonImportable;

    /**
     * Leaves updateRepository false and ignoreReturnParam empty.
     */
    public TestCaseXMLContentParser(Repository targetRepository, boolean allowDatabaseOperation) {
        this.targetRepository = targetRepository;
        this.allowDatabaseOperation = allowDatabaseOperation;
    }

    public TestCaseXMLContentParser(Repository targetRepository, boolean allowDatabaseOperation, boolean updateRepository) {
        this.targetRepository = targetRepository;
        this.allowDatabaseOperation = allowDatabaseOperation;
        this.updateRepository = updateRepository;
    }

    /**
     * No constructor sets both ignoreReturnParam and updateRepository, so with this one
     * updateRepository stays false.
     */
    public TestCaseXMLContentParser(Repository targetRepository, boolean allowDatabaseOperation, String ignoreReturnParam) {
        this.targetRepository = targetRepository;
        this.allowDatabaseOperation = allowDatabaseOperation;
        this.ignoreReturnParam = ignoreReturnParam;
    }

    @Override
    public String getRootName() {
        return "testcases";
    }

    /**
     * DOM getAttribute returns an empty string for an absent attribute, so absent and blank
     * attributes both come back as "". Present values are trimmed, so " 42 " becomes "42".
     */
    protected String getAttributeValue(final Element node,
            final String attributeName) {
        final String attributeValue = node.getAttribute(attributeName);
        if (attributeValue != null)
            return attributeValue.trim();
        return "";
    }

    /**
     * An absent or blank attribute reads as 0, which is what the identifier fallbacks test for.
     * Any other value goes through Integer.valueOf, so "1.5" or "abc" throws
     * NumberFormatException, and that propagates out of parse.
     */
    protected int getIntAttributeValue(final Element node,
            final String attributeName) {
        String atrValue = this.getAttributeValue(node, attributeName);
        if (!"".equals(atrValue))
            return Integer.valueOf(this.getAttributeValue(node, attributeName));
        return 0;
    }

    @Override
    public boolean parse(final Element root) {
        boolean result = true;
        // Fresh collections on each call, so the results of a previous parse are dropped.
        this.importable = new IUnitTestCases(this.targetRepository);
        this.nonImportable = new IUnitTestCases(this.targetRepository);
        for (final Element testCaseNode : XMLTools.getElements(root, "testcase")) {
            IUnitTestCase testCase = new IUnitTestCase(this.targetRepository);

            // Get attribute value from XML
            int identifier = this.getIntAttributeValue(testCaseNode, "identifier");
            String name = this.getAttributeValue(testCaseNode, "name");
            String doNotExecuteFlag = this.getAttributeValue(testCaseNode, "doNotExecute");
            String expectedAssertion = this.getAttributeValue(testCaseNode, "expectedAssertion");
            String syncStatus = this.getAttributeValue(testCaseNode, "syncStatus");
            // Set attribute value
            testCase.setIdentifier(identifier);
            testCase.setName(name);
            // Boolean.valueOf yields true only for "true" in any letter case; an empty or absent
            // attribute gives false.
            testCase.setSetForFailCase(Boolean.valueOf(doNotExecuteFlag));
            testCase.setExpResultMode(expectedAssertion);
            testCase.setDbKeyPath(this.getAttributeValue(testCaseNode, "dbKeyPath"));
            testCase.setTestCreationOption(this.getIntAttributeValue(testCaseNode, "option"));
            testCase.setSyncStatus(syncStatus);

            // Parent Node
            Element objectNode = XMLTools.getElement(testCaseNode, "object");
            String objectName = this.getAttributeValue(objectNode, "name");
            String objectLibrary = this.getAttributeValue(objectNode, "library");
            String objectType = this.getAttributeValue(objectNode, "type");
            String objectAttribute = this.getAttributeValue(objectNode, "attribute");
            String objectSrcName = this.getAttributeValue(objectNode, "srcMemberName");
            String objectSrcModName = this.getAttributeValue(objectNode, "srcModuleName");
            String objectSrcFile = this.getAttributeValue(objectNode, "srcFile");
            // set values
            testCase.getParentObject().setName(objectName);
            testCase.getParentObject().setObjectLibrary(objectLibrary);
            testCase.getParentObject().setObjectType(objectType);
            testCase.getParentObject().setAttribute(objectAttribute);
            testCase.getParentObject().setSourceMbrName(objectSrcName);
            testCase.getParentObject().setSourceFile(objectSrcFile);
            testCase.getParentObject().setSourceModule(objectSrcModName);

            // Parent Procedure
            Element procedureNode = XMLTools.getElement(testCaseNode, "procedure");
            String prcName = this.getAttributeValue(procedureNode, "name");
            int prcSequence = this.getIntAttributeValue(procedureNode, "sequence");
            int prcReturnedLength = this.getIntAttributeValue(procedureNode, "returnedLength");
            int prcReturnedDecimal = this.getIntAttributeValue(procedureNode, "returnedDecimal");
            int prcReturnArrayDim = this.getIntAttributeValue(procedureNode, "returnArrayDim");
            String prcReturnedType = this.getAttributeValue(procedureNode, "returnedType");
            String returnableValue = this.getAttributeValue(procedureNode, "returnFlag");
            // set values
            testCase.getParentProcedure().setName(prcName);
            testCase.getParentProcedure().setSequenceNumber(prcSequence);
            testCase.getParentProcedure().setReturnedLength(prcReturnedLength);
            testCase.getParentProcedure().setReturnedDecimalPosition(prcReturnedDecimal);
            testCase.getParentProcedure().setReturnedDataType(prcReturnedType);
            testCase.getParentProcedure().setReturnableValue(returnableValue);
            testCase.getParentProcedure().setReturnedArrayDim(prcReturnArrayDim);

            // Child nodes
            this.parseParameters(procedureNode, testCase);

            // Variable nodes
            this.parseVariables(testCaseNode, testCase);

            // Steps Node
            this.parseSteps(testCaseNode, testCase);

            // result Node
            Element resultNode = XMLTools.getElement(testCaseNode, "result");
            int hour = this.getIntAttributeValue(resultNode, "hour");
            int minute = this.getIntAttributeValue(resultNode, "min");
            int second = this.getIntAttributeValue(resultNode, "sec");
            int millisecond = this.getIntAttributeValue(resultNode, "mil");
            int resultID = this.getIntAttributeValue(resultNode, "identifier");
            String rawStatus = this.getAttributeValue(resultNode, "status");
            // Input and output text become the raw strings of the base result.
            Element inputNode = XMLTools.getElement(resultNode, "input");
            String rawInputValue = inputNode.getTextContent();
            Element ouputNode = XMLTools.getElement(resultNode, "output");
            String rawOutputValue = ouputNode.getTextContent();
            // set values
            testCase.getBaseResult().setExecutionHour(hour);
            testCase.getBaseResult().setExecutionMinute(minute);
            testCase.getBaseResult().setExecutionSecond(second);
            testCase.getBaseResult().setExecutionMillisecond(millisecond);
            testCase.getBaseResult().setRawStatus(rawStatus);
            testCase.getBaseResult().setRawInputString(rawInputValue);
            testCase.getBaseResult().setRawOutputString(rawOutputValue);
            // The expected string is filled from the same output text, so the base result starts
            // with expected equal to recorded output.
            testCase.getBaseResult().setRawExpectedString(rawOutputValue);
            testCase.getBaseResult().setIdentifier(resultID);

            // DB parent keys
            Element dbKeyNode = XMLTools.getElement(testCaseNode, "keys");
            if (dbKeyNode != null) {
                for (final Element keyNode : XMLTools.getElements(dbKeyNode, "key")) {
                    int keyId = this.getIntAttributeValue(keyNode, "id");
                    String keyValue = keyNode.getTextContent();
                    testCase.getDbKeys().put(keyId, keyValue);
                }
            }
            // The case reaches the repository before it is sorted, so cases later put in
            // nonImportable are passed to setTestCase as well.
            this.targetRepository.setTestCase(testCase);
            this.setAdditionAtributes(testCase);
        }
        return result;
    }

    /**
     * On basis of conditions add identifier and id for parent nodes
     * @param testCase
     */
    private void setAdditionAtributes(IUnitTestCase testCase) {
        // Check interface is plugin on non-plugin
        if (this.allowDatabaseOperation) {
            this.setAdditionAtributesForPlugin(testCase);
        } else {
            if (this.targetRepository.getIdentifier() <= 0) {
                // Update id for manual repository
                this.targetRepository.setIdentifier(9000);
            }
            if (testCase.getIdentifier() <= 0) {
                // Update id for manual testcase
                testCase.setIdentifier(1);
            }
        }
    }

    /**
     * Add id and identifier on basis of testcase check in existing repo
     * @param testCase
     */
    private void setAdditionAtributesForPlugin(IUnitTestCase testCase) {
        // Get object from database
        if (this.targetRepository.findObject(testCase.getParentObject())) {
            // Get testcase if exist with same name
            if (!this.updateRepository) {
                // A match by name means a test case with that name already exists, so the case
                // goes to nonImportable.
                if (!testCase.findTestCaseByName()) {
                    // Create list of importable for plug-in
                    this.importable.add(testCase);
                } else {
                    // Create list of Non-importable for plug-in
                    this.nonImportable.add(testCase);
                }
            } else {
                // update runs before changeReference(true). This is the only path that changes a
                // stored test case instead of listing it.
                testCase.update();
                // Update testcase via id
                testCase.changeReference(true);
            }
        } else {
            // Create list of Non-importable for plug-in
            this.nonImportable.add(testCase);
        }
    }

    /**Parse parameter
     *
     * @param procedureNode
     */
    private void parseParameters(final Element procedureNode, IUnitTestCase testCase) {
        RepositoryConnector connector = RepositoryConnector.getInstance();
        int parameterIndex = 0;
        Element parametersNode = XMLTools.getElement(procedureNode, "parameters");
        for (final Element paramNode : XMLTools.getElements(parametersNode, "parameter")) {
            String prmName = this.getAttributeValue(paramNode, "name");
            // The ignoreReturnParam check comes before any other attribute is read, so a skipped
            // element leaves no trace.
            if ("I".equals(this.ignoreReturnParam) && (prmName.equals("Returned Value") || prmName.contains("Returned Value["))) {
                continue;
            }
            // Read attribute values
            String prmDataType = this.getAttributeValue(paramNode, "datatype");
            String prmDSName = this.getAttributeValue(paramNode, "dsname");
            String prmLikeDSName = this.getAttributeValue(paramNode, "likeds");
            String prmSubfieldType = this.getAttributeValue(paramNode, "subfieldtype");
            String keywords = this.getAttributeValue(paramNode, "keywords");

            int prmNumber = this.getIntAttributeValue(paramNode, "number");
            int prmDataLength = this.getIntAttributeValue(paramNode, "datalength");
            int prmdecimal = this.getIntAttributeValue(paramNode, "decimal");
            int prmDSLength = this.getIntAttributeValue(paramNode, "dslength");
            int prmArrLength = this.getIntAttributeValue(paramNode, "arrDim");
            int prmSubfieldNumber = this.getIntAttributeValue(paramNode, "subfieldnumber");
            int parameterSequence = this.getIntAttributeValue(paramNode, "parametersequence");

            IUnitParameter parameter = new IUnitParameter(testCase.getParentProcedure());
            // A top-level data structure has no parent. It gets level 1, and
            // createArrayDSStructure receives null as its parent.
            if ("".equals(prmDSName) && ("DS".equals(prmSubfieldType))) {
                // Set the parameter attribute from the XML file
                parameter.setName(prmName);
                parameter.setNumber(prmNumber);
                parameter.setDataType(prmDataType);
                parameter.setDataLength(prmDataLength);
                parameter.setDecimalNumber(prmdecimal);
                parameter.setParentDataStructureName(prmDSName);
                parameter.setLikeDSName(prmLikeDSName);
                parameter.setDataStructureLength(prmDSLength);
                parameter.setArrayDim(prmArrLength);
                parameter.setSubFieldType(prmSubfieldType);
                parameter.setSubFieldnumber(prmSubfieldNumber);
                parameter.setParameterSequence(parameterSequence);
                // Create parent array data structure
                parameter.setParentDataStructureArray(false);
                parameter.setArrayParameter(connector.createArrayDSStructure(parameter, null));
                // Set mandatory informations
                parameter.setLevel(1);
                parameter.setParamIndex(parameterIndex++);
                // Add keywords
                parameter.setKeywords(keywords);
                testCase.getParentProcedure().getParameters().add(parameter);
            } else if ("".equals(prmDSName) && !("SF".equals(prmSubfieldType))) {
                // Set the parameter attribute from the XML file
                parameter.setName(prmName);
                parameter.setNumber(prmNumber);
                parameter.setDataType(prmDataType);
                parameter.setDataLength(prmDataLength);
                parameter.setDecimalNumber(prmdecimal);
                parameter.setParentDataStructureName(prmDSName);
                parameter.setDataStructureLength(prmDSLength);
                parameter.setLikeDSName("");
                parameter.setArrayDim(prmArrLength);
                parameter.setSubFieldType(prmSubfieldType);
                parameter.setSubFieldnumber(prmSubfieldNumber);
                parameter.setParameterSequence(parameterSequence);
                // Create parent array data structure
                parameter.setParentDataStructureArray(false);
                parameter.setArrayParameter(connector.createArrayDSStructure(parameter, null));
                parameter.setParamIndex(parameterIndex++);
                // Add keywords
                parameter.setKeywords(keywords);
                testCase.getParentProcedure().getParameters().add(parameter);
            } else {
                // Get temp Parent
                IUnitParameter tempIUnit = connector.getParentDataStructure(testCase.getParentProcedure().getParameters(), prmDSName,
                        prmNumber);
                if (tempIUnit != null) {
                    parameter.setName(prmName);
                    parameter.setNumber(prmNumber);
                    parameter.setDataType(prmDataType);
                    parameter.setDataLength(prmDataLength);
                    parameter.setDecimalNumber(prmdecimal);
                    parameter.setParentDataStructureName(prmDSName);
                    parameter.setLikeDSName(prmLikeDSName);
                    parameter.setDataStructureLength(prmDSLength);
                    parameter.setArrayDim(prmArrLength);
                    parameter.setSubFieldType(prmSubfieldType);
                    parameter.setSubFieldnumber(prmSubfieldNumber);
                    parameter.setParameterSequence(parameterSequence);
                    // Create parent array data structure
                    parameter.setParentDataStructureArray(tempIUnit.isParentDataStructureArray() || tempIUnit.getArrayDim() > 0);
                    parameter.setArrayParameter(connector.createArrayDSStructure(parameter, tempIUnit));
                    // Nesting depth grows by one per level: a subfield of a level 1 structure gets
                    // level 2, and its own subfields get level 3.
                    parameter.setLevel(tempIUnit.getLevel() + 1);
                    parameter.setParamIndex(parameterIndex++);
                    // Add keywords
                    parameter.setKeywords(keywords);
                    testCase.getParentProcedure().getParameters().add(parameter);
                }
            }
        }
    }

    /**
     * Regular variables are added before mock variables, which the view type inheritance below
     * relies on. The variable value JSON is read only when at least one variable of either kind
     * was added.
     */
    private void parseVariables(final Element testCaseNode, IUnitTestCase testCase) {
        // Variables Node
        Element variablesNode = XMLTools.getElement(testCaseNode, "variables");
        if (variablesNode != null) {
            // Variable nodes
            for (final Element variableNode : XMLTools.getElements(variablesNode, "variable")) {
                IUnitVariable variable = new IUnitVariable(testCase.getParentProcedure());
                // Set parameter values
                variable.setName(this.getAttributeValue(variableNode, "name"));
                variable.setDataType(this.getAttributeValue(variableNode, "datatype"));
                variable.setVarLength(this.getIntAttributeValue(variableNode, "varlength"));
                variable.setDecimalNumber(this.getIntAttributeValue(variableNode, "decimal"));
                variable.setViewType(this.getAttributeValue(variableNode, "viewtype"));
                variable.setStmtNumber(this.getIntAttributeValue(variableNode, "stmtnumber"));
                variable.setVariableValue(this.getAttributeValue(variableNode, "value"));
                // Set remaining attributes
                this.parseVariableAttribute(variableNode, variable, null);
                // Each regular variable sets the flag false. The mock loop runs later and sets it
                // true, so it ends true only when at least one mock variable exists.
                testCase.setMockVariableExist(false);
                testCase.getVariables().add(variable);
            }
        }
        // Mock Variables node
        Element mockVariablesNode = XMLTools.getElement(testCaseNode, "mockVariables");
        if (mockVariablesNode != null) {
            // parse compile commands
            this.parseCompileCommands(mockVariablesNode, testCase);
            // Mock variable nodes
            for (final Element variableNode : XMLTools.getElements(mockVariablesNode, "variable")) {
                IUnitVariable variable = new IUnitVariable(testCase.getParentProcedure());
                // Set parameter values
                variable.setName(this.getAttributeValue(variableNode, "name"));
                variable.setLabelName(this.getAttributeValue(variableNode, "label"));
                variable.setDataType(this.getAttributeValue(variableNode, "datatype"));
                variable.setVariableValue(this.getAttributeValue(variableNode, "value"));
                variable.setMockVariable(true);
                // Set remaining attributes
                String viewType = this.getAttributeValue(variableNode, "viewtype");
                // if variable table exits get the view type
                if (testCase.getVariables().count() > 0) {
                    viewType = testCase.getVariables().get(0).getViewType();
                }
                // A non-null view type, even "", selects the mock defaults in
                // parseVariableAttribute.
                this.parseVariableAttribute(variableNode, variable, viewType);
                testCase.setMockVariableExist(true);
                testCase.getVariables().add(variable);
            }
        }
        if (testCase.getVariables().count() > 0) {
            // Parse variable value JSON
            Element variableValueNode = XMLTools.getElement(testCaseNode, "variableValues");
            if (variableValueNode != null) {
                testCase.getVariables().setVariableJson(variableValueNode.getTextContent());
            }
        }
    }

    /**
     * Parse compile commands nodes
     * @param mockVariablesNode
     * @param testCase
     */
    private void parseCompileCommands(Element mockVariablesNode, IUnitTestCase testCase) {
        // Each command map is numbered from 1 in document order with its own counter, so compile
        // and delete commands both start at 1. hasChildNodes is also true for whitespace-only
        // text, in which case the loop finds no command elements and adds nothing.
        Element compileCommands = XMLTools.getElement(mockVariablesNode, "compileCommands");
        // If compile commands exist
        if (compileCommands != null && compileCommands.hasChildNodes()) {
            int sequence = 1;
            for (Element compileCommand : XMLTools.getElements(compileCommands, "command")) {
                testCase.getVariables().getCompileCommands().put(sequence++, compileCommand.getTextContent());
            }
        }
        Element deleteCommands = XMLTools.getElement(mockVariablesNode, "deleteCommands");
        // if delete commands exists
        if (deleteCommands != null && deleteCommands.hasChildNodes()) {
            int sequence = 1;
            for (Element deleteCommand : XMLTools.getElements(deleteCommands, "delcommand")) {
                testCase.getVariables().getDeleteCommands().put(sequence++, deleteCommand.getTextContent());
            }
        }
    }

    /**
     * Set attribute of variables
     * @param variableNode
     * @param variable
     * @param viewType
     */
    private void parseVariableAttribute(Element variableNode, IUnitVariable variable, String viewType) {
        // Mock variables come with a view type
        if (viewType != null) {
            // If view type is empty set *SOURCE
            variable.setViewType("".equals(viewType) ? "*SOURCE" : viewType);
            // Get Action and if action is empty set F
            String action = this.getAttributeValue(variableNode, "action");
            action = "".equals(action) ? "F" : action;
            variable.setVariableDupAction(action);
            // Get type if type is empty type as I
            String varType = this.getAttributeValue(variableNode, "type");
            varType = "".equals(varType) ? "I" : varType;
            variable.setVariableType(varType);
        } else {
            // Get Action and if action is empty set FIRST
            String action = this.getAttributeValue(variableNode, "action");
            action = "".equals(action) ? "FIRST" : action;
            variable.setVariableDupAction(action);
            // Get type if type is empty type as INPUT
            String varType = this.getAttributeValue(variableNode, "type");
            varType = "".equals(varType) ? "INPUT" : varType;
            variable.setVariableType(varType);
        }
    }

    /**
     * Steps are added in document order with their order attribute stored as read, not sorted; a
     * step without an order gets 0. The steps, before and after elements are used without null
     * checks.
     */
    private void parseSteps(final Element testCaseNode, IUnitTestCase testCase) {
        Element stepsNode = XMLTools.getElement(testCaseNode, "steps");
        Element beforeNode = XMLTools.getElement(stepsNode, "before");
        for (final Element stepNode : XMLTools.getElements(beforeNode, "step")) {
            int order = this.getIntAttributeValue(stepNode, "order");
            String command = this.getAttributeValue(stepNode, "command");
            IUnitStep step = new IUnitStep();
            step.setName(command);
            step.setOrder(order);
            testCase.getBeforeSteps().add(step);
        }
        Element afterNode = XMLTools.getElement(stepsNode, "after");
        for (final Element stepNode : XMLTools.getElements(afterNode, "step")) {
            int order = this.getIntAttributeValue(stepNode, "order");
            String command = this.getAttributeValue(stepNode, "command");
            IUnitStep step = new IUnitStep();
            step.setName(command);
            step.setOrder(order);
            testCase.getAfterSteps().add(step);
        }
    }

    /**
     * Null before the first parse. After a parse with database operations off it stays empty, as
     * does getNonImportable.
     */
    public IUnitTestCases getImportable() {
        return this.importable;
    }

    public IUnitTestCases getNonImportable() {
        return this.nonImportable;
    }

}
