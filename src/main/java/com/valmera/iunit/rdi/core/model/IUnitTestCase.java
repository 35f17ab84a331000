/*
 * Models one stored test case for a procedure or program: its parent object and procedure, before
 * and after steps, reference (base) and last results, variables, DB record keys and mock
 * dependencies. Persistence, execution and source generation all go through the
 * RepositoryConnector singleton, and the multi-step operations such as create, readAll, update and
 * importAll chain connector calls and stop at the first one that returns false. getDetails and
 * getReferenceDetails turn a result's JSON-backed input, expected and output strings into
 * IUnitResultDetail rows or parameter values. Both look values up by keys of the form
 * "subfield.parentDS.name", with "[i]" added for array elements. The mocking methods upload local
 * sources by FTP to an IFS path, copy them into a member of QTEMP/QMOCKSRC, and then compile them
 * or load their variables before a run.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.rdi.core.Activator;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;
import com.valmera.iunit.rdi.core.utils.FTPUtils;
import com.valmera.iunit.rdi.core.utils.IUnitJSONParser;
import com.valmera.iunit.rdi.core.utils.IUnitStringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Relies on AbstractIUnitItem for the parentRepository field, the identifier, setIdentifier and
 * getParentRepository used throughout.
 */
public class IUnitTestCase extends AbstractIUnitItem {
	
	/**
	 * Read once at class load; this becomes the input or output method of any parameter whose
	 * value starts with "DB_Record_Key_".
	 */
	private static final String LOAD_FROM_DB = Activator.getPropertyValue("testcase.execution.parameters.dialog.input.option.two");//$NON-NLS-1$
	/**
	 * MessageFormat pattern whose {0} is filled with "<member>.MBR" to build the member path that
	 * uploaded sources are copied into.
	 */
	public static final String MOCK_FILE_PATH = Activator.getPropertyValue("testcase.mock.source.path");//$NON-NLS-1$
	private IUnitTestSuite parentTestSuite = null;
	private String name = null;
	private IUnitProcedure parentProcedure;
	private IUnitObject parentObject = null;
	private IUnitSteps beforeSteps = null;
	private IUnitSteps afterSteps = null;
	private IUnitResult baseResult;
	private IUnitResult lastResult;
	/**
	 * Stays at -1, set by the constructor, until a reference case is assigned.
	 */
	private int referenceTestCaseIdentifier;
	private IUnitResults executionResults;
	private IUnitTestCases junitTestCases;
	private int testSuiteOrder = 0;
	/**
	 * Kept as text and parsed only by isExecutionResultAvailable.
	 */
	private String resultCount;
	private String updateMode = ""; //$NON-NLS-1$
	private boolean setForFailCase = false;
	private String expResultMode = "S";//$NON-NLS-1$
	private String dbKeyPath = ""; //$NON-NLS-1$
	private String testCaseFilePath; // file path of the test case
	private String projectName; // this holds the project name in which the test case is present
	private String packageName; // this holds the package name in which the test case is present
	private String syncStatus = ""; //$NON-NLS-1$
	private String debugSourceView = ""; //$NON-NLS-1$
	private int testCreationOption = 0;
	// to check that mock variable exist or not
	private boolean mockVariableExist;
	// to check that mock procedure exist or not
	private boolean mockProcExist;
	// indicates whether DB record keys are used in the test case
	private boolean dbKeyUsed;
	private List<String> debugViews;
	/**
	 * Created on first use by getDbKeys. When it is non-empty, generateTestSource sends these keys
	 * before generating the test source.
	 */
	private Map<Integer, String> dbKeys;
	private IUnitFileDependencies fileDependencies;
	private IUnitProgramDependencies programDependencies;
	private IUnitProcedureDependencies procedureDependencies;
	private IUnitVariables variables;
	/**
	 * A separate set from variables. duplicate copies variables but leaves this one at the new
	 * case's constructor default.
	 */
	private IUnitVariables extractedVariables;
	private IUnitDebugSourceList debugSourceList;
	
	/**
	 * duplicate shares this object with the copy rather than duplicating it.
	 */
	private AbstractIUnitItem additionalInfo;
	

	/**
	 * @param parent - parent repository which holds this case
	 * @param identifier - identifier of the test case
	 */
	public IUnitTestCase(Repository parent, int identifier) {
		// Every child collection and result is created here with this case as its owner, so none
		// of the getters for them return null on a fresh case. The procedure hangs off a new
		// IUnitObject in the same repository.
		super(parent,identifier);
		this.beforeSteps = new IUnitSteps(this);
		this.afterSteps = new IUnitSteps(this);
		this.baseResult = new IUnitResult(this);
		this.lastResult = new IUnitResult(this);
		this.referenceTestCaseIdentifier = -1;
		this.parentObject = new IUnitObject(parent);
		this.parentProcedure = new IUnitProcedure(this.parentObject);
		this.executionResults = new IUnitResults(this);
		this.variables = new IUnitVariables(this);
		this.extractedVariables = new IUnitVariables(this);
	}
	
	/**
	 * @param parent - parent repository which holds this case
	 */
	public IUnitTestCase(Repository parent) {
		// Identifier -1 marks a case that is not yet stored; create and importAll replace it with
		// an identifier from the repository.
		this(parent,-1);
		this.parentRepository = parent;
	}
	
	public void setParentObject(IUnitObject parentObject){
		
		// The procedure already held is pointed at the new object as well, so object and procedure
		// stay consistent. setParentProcedure does not do the reverse.
		this.parentObject = parentObject;
		this.parentProcedure.setParentObject(parentObject);
	}
	
	/**
	 * @return the parentTestSuite
	 */
	public IUnitTestSuite getParentTestSuite() {
		return parentTestSuite;
	}
	
	/**
	 * @param testSuiteOrder the testSuiteOrder to set
	 */
	public void setTestSuiteOrder(int testSuiteOrder) {
		this.testSuiteOrder = testSuiteOrder;
	}



	/**
	 * @return the testSuiteOrder
	 */
	public int getTestSuiteOrder() {
		return testSuiteOrder;
	}



	/**
	 * @param parentTestSuite the parentTestSuite to set
	 */
	public void setParentTestSuite(IUnitTestSuite parentTestSuite) {
		this.parentTestSuite = parentTestSuite;
	}



	/**
	 * @return the parentObject
	 */
	public IUnitObject getParentObject() {
		return parentObject;
	}


	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}


	/**
	 * @return the beforeSteps
	 */
	public IUnitSteps getBeforeSteps() {
		return beforeSteps;
	}


	/**
	 * @return the afterSteps
	 */
	public IUnitSteps getAfterSteps() {
		return afterSteps;
	}


	/**
	 * @return the parentProcedure
	 */
	public IUnitProcedure getParentProcedure() {
		return parentProcedure;
	}


	/**
	 * @param parentProcedure the parentProcedure to set
	 */
	public void setParentProcedure(IUnitProcedure parentProcedure) {
		this.parentProcedure = parentProcedure;
	}

	/**
	 * @return the baseResult
	 */
	public IUnitResult getBaseResult() {
		return baseResult;
	}

	/**
	 * @return the lastResult
	 */
	public IUnitResult getLastResult() {
		return lastResult;
	}
	/**
	 * @return the referenceTestCaseIdentifier
	 */
	public int getReferenceTestCaseIdentifier() {
		return referenceTestCaseIdentifier;
	}



	/**
	 * @param referenceTestCaseIdentifier the referenceTestCaseIdentifier to set
	 */ 
	public void setReferenceTestCaseIdentifier(int referenceTestCaseIdentifier) {
		this.referenceTestCaseIdentifier = referenceTestCaseIdentifier;
	}



	/**
	 * @return the executionResults
	 */
	public IUnitResults getExecutionResults() {
		return executionResults;
	}



	/**
	 * @param executionResults the executionResults to set
	 */
	public void setExecutionResults(IUnitResults executionResults) {
		this.executionResults = executionResults;
	}

	/**
	 * Order matters: a new identifier must exist before the header row is created, and the header
	 * must exist before parameters and prerequisites are saved. -1 from the connector means no
	 * identifier could be obtained. A false from a later step returns false, and nothing here
	 * undoes the rows already written.
	 */
	public boolean create() {
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		int newId = clientConnector.testCaseGetNewIdentifier(this.parentRepository);
		if (newId != -1) {
			this.setIdentifier(newId);
			if(clientConnector.testCaseCreate(this)){
				if(clientConnector.testCaseSaveParameters(this)){
					return clientConnector.testCaseSavePrerequisites(this);
				}
			}
		}
		return false;
	}
	
	/**
	 * Loads the header, then the parameters, then the prerequisites, each only if the previous
	 * step succeeded. The key read comes last and its result is ignored, so missing keys do not
	 * make the load fail.
	 */
	public boolean readAll() {
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		if(clientConnector.testCaseRead(this)){
			if(clientConnector.testCaseLoadParameters(this)){
				if(clientConnector.testCaseLoadPrerequisites(this)){
					clientConnector.testCaseReadKeys(this);			    
					return true;
				}
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.valmera.iunit.rdi.core.model.AbstractIUnitItem#read()
	 */
	@Override
	public boolean read() {
		// Reads only the header through testCaseRead. Parameters, prerequisites and keys need
		// readAll.
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		return clientConnector.testCaseRead(this);
	}
	
	public boolean delete() {
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		return clientConnector.testCaseDelete(this);
	}
	
	public boolean deleteBaseResult() {
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		return clientConnector.testCaseBaseResultDelete(this);
	}
	
	/**
	 * Builds an unsaved copy (identifier -1). Steps, base result and variables are duplicated with
	 * the copy as their owner. The last result, execution results, extracted variables,
	 * dependencies and DB keys keep the defaults that the constructor and lazy getters give the
	 * copy.
	 */
	public IUnitTestCase duplicate(Repository newParent){
		// if we need to duplicate the object to another parent repository then do that. else create with same parent as current object
		Repository parentRep = getParentRepository();
		// A null newParent keeps the copy in this case's repository.
		if(newParent!=null) {parentRep = newParent;}
		IUnitTestCase testCase = new IUnitTestCase(parentRep);
		testCase.setName(this.getName());
		IUnitObject newObject = this.getParentObject().duplicate(parentRep, true);
		// The object must be set before the procedure: setParentObject repoints the constructor's
		// procedure, which the next line then replaces with a duplicate built on newObject.
		testCase.setParentObject(newObject);
		testCase.setParentProcedure(this.getParentProcedure().duplicate(newObject)); 
		testCase.setBeforeSteps(this.getBeforeSteps().duplicate(testCase));
		testCase.setAfterSteps(this.getAfterSteps().duplicate(testCase));
		testCase.setBaseResult(this.getBaseResult().duplicate(testCase));
		testCase.setVariables(this.getVariables().duplicate(testCase));
		testCase.setAdditionalInfo(this.getAdditionalInfo());
		return testCase;
	}
	
	/**
	 * @param beforeSteps the beforeSteps to set
	 */
	public void setBeforeSteps(IUnitSteps beforeSteps) {
		this.beforeSteps = beforeSteps;
	}


	/**
	 * @param afterSteps the afterSteps to set
	 */
	public void setAfterSteps(IUnitSteps afterSteps) {
		this.afterSteps = afterSteps;
	}

	public boolean update() {
		return this.update(false);
	}

	/**
	 * With updateTestCaseOnly true, only the header row is rewritten. Otherwise parameters,
	 * prerequisites and keys are each deleted and then saved again, in that order. If a save fails
	 * after its delete succeeded, the method returns false and that data stays removed.
	 */
	public boolean update(boolean updateTestCaseOnly) {
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		if(updateTestCaseOnly){
			return clientConnector.testCaseUpdate(this);
		}
		else{
			if(clientConnector.testCaseUpdate(this)){
				if(clientConnector.testCaseDeleteParameters(this )){
					if(clientConnector.testCaseSaveParameters(this)){
						if(clientConnector.testCaseDeletePrerequisites(this)){
							if(clientConnector.testCaseSavePrerequisites(this)){
								if(clientConnector.testCaseDeleteKeys(this)){
									return clientConnector.testCaseInsertKeyValue(this);	
								}
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Follows the same path as create, then two more steps: it stores the base result when the raw
	 * status is "B", and it inserts the key values. Any earlier failure returns false without the
	 * later steps.
	 */
	public boolean importAll(){
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		int newId = clientConnector.testCaseGetNewIdentifier(this.parentRepository);
		if (newId == -1) {
			return false;
		}
		this.setIdentifier(newId);
		if(clientConnector.testCaseCreate(this)){
			if(clientConnector.testCaseSaveParameters(this)){
				if(clientConnector.testCaseSavePrerequisites(this)){
					boolean status = true;
					// Any raw status other than "B" leaves status true and skips creating the base
					// result.
					if(this.getBaseResult().getRawStatus().equals("B")) {status = this.getBaseResult().create();}
					if(status){
						// Uses the header-only update, so the parameters and prerequisites saved
						// just above are not deleted and saved again.
						if(this.update(true)) {					
							return clientConnector.testCaseInsertKeyValue(this);
						}
					}
				}
			}
		}
		return false;
		
	}
	/**
	 * The suite takes this case's repository first, so the order lookup runs against the same
	 * repository. An order of -1 means the lookup failed and nothing is added.
	 */
	public boolean addToTestSuite(IUnitTestSuite testSuite){
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		testSuite.setParentRepository(getParentRepository());
		int newOrder = clientConnector.testCaseGetLastOrder(testSuite);
		if (newOrder != -1) {
			return clientConnector.testCaseAddToTestSuite(this,testSuite,newOrder);
		}
		return false;
	}
	
	/**
	 * The call type goes to the connector unchanged and only picks the operation label. "E" gives
	 * the creation message; any other value, including null, gives the save-reference message.
	 */
	public RepositoryResult execute(String callType){
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		RepositoryResult result = clientConnector.testCaseExecute(this, callType);
		if("E".equals(callType)){ //$NON-NLS-1$
			result.setOperation(Activator.getResourceString("operation.msg.info.creation.testCase"));
		}
		else{
			result.setOperation(Activator.getResourceString("operation.msg.info.save.reference"));
		}
		return result;
	}
	
	/**
	 * Same as loadBaseResults.
	 */
	public boolean loadExecutionResults(){
		return this.loadBaseResults();
	}
	

	public boolean loadExtExecutionResults(){
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		// Clearing first stops rows from earlier loads from piling up in executionResults.
		this.executionResults.clear();
		return clientConnector.testCaseLoadExtResults(this);
	}
	
	public boolean loadBaseResults(){
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		this.executionResults.clear();
		return clientConnector.testCaseLoadResults(this);
	}	

	@Override
	public String getLabel() {
		return null;
	}
	@Override
	public String getIconID() {
		return "COMPLIANCE_RULE"; //$NON-NLS-1$
	}

	/**
	 * Only an identifier above 0 counts, so the -1 or 0 of an unsaved result reads as unavailable.
	 */
	public boolean isReferenceAvailable() {
		if(this.getBaseResult().getIdentifier() > 0) {return true;} 
		else{return false;}
	}


	public boolean isLastResultAvailable() {
		if(this.getLastResult().getIdentifier() > 0){return true;} 
		else{return false;}
	}

	public boolean isExecutionResultAvailable() {
		// null, empty and "0" after trimming return false before any parsing. For example, "3"
		// gives true and "-2" gives false. Text that is not an integer makes Integer.valueOf throw
		// NumberFormatException.
		if(this.resultCount==null || this.resultCount.isEmpty() || "0".equals(this.resultCount.trim())){return false;} //$NON-NLS-1$
		if(Integer.valueOf(this.resultCount)>0) {return true;} else{return false;}
	}

	public IUnitResultDetails getDetails(){

		// Defaults to the last result, re-read from the repository before use.
		return this.getDetails(null,true);
	}

	/**
	 *  Retrieve Reference, Input and Output strings from result
	 * @param referenceResult
	 * @param isIUnitPluginActionUpdation
	 * @return
	 */
	public IUnitResultDetails getDetails(IUnitResult referenceResult, boolean isIUnitPluginActionUpdation){

		IUnitResultDetails detailsResult = new IUnitResultDetails();
		IUnitParameter parameter = null;

		// Only with the flag set is a null reference replaced by the last result and the result
		// re-read. With the flag clear, the given result is used as it stands.
		if(isIUnitPluginActionUpdation){
			if(referenceResult==null){referenceResult = this.getLastResult();}
			referenceResult.read();
		}

		IUnitParameters parameters = this.getParentProcedure().getParameters();
		int paramCount = parameters.count();

		// Return-value rows come first, and only when the procedure is marked returnable with "Y".
		if ("Y".equals(this.getParentProcedure().getReturnableValue()))  //$NON-NLS-1$
		{ setReturnParams(detailsResult,referenceResult); }	

		// Getting Reference, Input and Output strings from result.
		for(int i = 0; i < paramCount; i++)
		{
			parameter = parameters.get(i);
			
			// Skipped here because setReturnParams has already produced the returned-value rows.
			if(parameter.getName().equals("Returned Value")) continue; //$NON-NLS-1$

			// Arrays that are not inside an array data structure expand into one row per element.
			// Parameters whose parent data structure is an array get no row of their own at this
			// level; their rows are produced when the enclosing array is expanded.
			if(parameter.getArrayDim() > 0 && !parameter.isParentDataStructureArray())
			{	getArrayDetails(parameter,referenceResult,detailsResult,false, "",0); } //$NON-NLS-1$

			else{
				if(!parameter.isParentDataStructureArray()) {
					detailsResult.add(getResultDetail(parameters, parameter, referenceResult));
				}
			}
		}
		return detailsResult;
	}


	/**
	 * @param parameters
	 * @param parameter
	 * @param refResult
	 * @return
	 */
	private IUnitResultDetail getResultDetail(IUnitParameters parameters, IUnitParameter parameter, IUnitResult refResult){

		// For example, subfield 2, parent structure "CUST" and name "ID" give "2.CUST.ID"; an
		// empty parent name gives "2..ID".
		String key = parameter.getSubFieldnumber()+"."+parameter.getParentDataStructureName()+"."+parameter.getName(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String expInput = getValue(refResult.getInputString(key), key, false);
		String expOutput = getValue(refResult.getExpectedString(key), key, false);
		String returnedOutput = getValue(refResult.getOutputString(key), key, false);
		// This runs on the raw fetched strings, before the markers below replace them. A data
		// structure's marker therefore reaches its later subfields before the loop in getDetails
		// builds rows for them.
		setDSSubFieldOption(parameters, parameter, expInput, returnedOutput);
		// The parameter's own option overrides the fetched values with display markers. *NOPASS
		// and *OMIT replace both input and expected output, while the default-value option
		// replaces only the input.
		if (parameter.getParamOption().equals("*NOPASS")) { //$NON-NLS-1$
			expInput = "**NOPASS**"; //$NON-NLS-1$
			expOutput = "**NOPASS**"; //$NON-NLS-1$
		} else if (parameter.getParamOption().equals("*OMIT")) { //$NON-NLS-1$
			expInput = "**OMIT**"; //$NON-NLS-1$
			expOutput = "**OMIT**"; //$NON-NLS-1$
		} else if (parameter.getParamOption().equals("IBMi Default Value")) { //$NON-NLS-1$
			expInput = "**DFT**"; //$NON-NLS-1$
		}
		// The returned option affects only the actual output column.
		if (parameter.getReturnedParamOption().equals("*NOPASS")) { //$NON-NLS-1$
			returnedOutput = "**NOPASS**"; //$NON-NLS-1$
		} else if (parameter.getReturnedParamOption().equals("*OMIT")) { //$NON-NLS-1$
			returnedOutput = "**OMIT**"; //$NON-NLS-1$
		}
		IUnitResultDetail detailsResultForInputs = new IUnitResultDetail();
		detailsResultForInputs.setParameter(parameter);
		detailsResultForInputs.setResultParamName(parameter.getName());
		detailsResultForInputs.setOutputValue(returnedOutput);
		detailsResultForInputs.setRefOutputValue(expOutput);
		detailsResultForInputs.setRefInputValue(expInput);
		return detailsResultForInputs;
	}


	/**
	 *   Adds the returned value details to the result details.
	 * @param detailsResult
	 * @param result
	 */
	private void setReturnParams(IUnitResultDetails detailsResult, IUnitResult result) {

		// An array return gives one row per element, keyed "1..Rtn_xxVar[i]"; a dimension of 3
		// yields rows "Returned Value[0]" through "Returned Value[2]". Any other dimension gives a
		// single row keyed "1..Rtn_xxVar". Return rows carry no input value.
		int returnArrayDim = getParentProcedure().getReturnedArrayDim();
		if(returnArrayDim > 0){
			for(int i = 0; i < returnArrayDim; i++) {
				String key = "1..Rtn_xxVar"+"["+i+"]"; //$NON-NLS-1$ //$NON-NLS-2$
				IUnitResultDetail detailsResultForInputs = new IUnitResultDetail();
				String returnString = getValue(result.getOutputString(key), key, false);
				String refReturnString = getValue(result.getExpectedString(key), key, false);
				detailsResultForInputs.setParameter(getParentProcedure().getReturnParameter());
				detailsResultForInputs.setResultParamName("Returned Value"+"["+i+"]"); //$NON-NLS-1$ //$NON-NLS-2$
				detailsResultForInputs.setOutputValue(returnString);
				detailsResultForInputs.setRefOutputValue(refReturnString);
				detailsResult.add(detailsResultForInputs);
			}
		}else{
			String key = "1..Rtn_xxVar"; //$NON-NLS-1$
			IUnitResultDetail detailsResultForInputs = new IUnitResultDetail();
			String returnString = getValue(result.getOutputString(key), key, false);
			String refReturnString = getValue(result.getExpectedString(key), key, false);
			detailsResultForInputs.setParameter(getParentProcedure().getReturnParameter());
			detailsResultForInputs.setResultParamName("Returned Value"); //$NON-NLS-1$
			detailsResultForInputs.setOutputValue(returnString);
			detailsResultForInputs.setRefOutputValue(refReturnString);
			detailsResult.add(detailsResultForInputs);
		}
	}

	/**
	 *  This method is invoked when the data type of a paramater is array.
	 * It handles both array of simple data type and array of data structure.  
	 * @param parameter
	 * @param refResult
	 * @param detailsResult
	 * @param paramRemoved
	 * @param mainKey
	 * @param externAL_IDX
	 */
	public void getArrayDetails(IUnitParameter parameter,IUnitResult refResult, IUnitResultDetails detailsResult, boolean paramRemoved, String mainKey, int externAL_IDX){

		// For a top-level array (paramRemoved false), each element gets its own key, for example
		// "1.ORDER.LINES[2]". When called recursively (paramRemoved true), the caller's mainKey is
		// kept, so nested values are read from inside the enclosing element's JSON object.
		// externAL_IDX carries that outer element index down.
		for (int k = 0; k < parameter.getArrayDim(); k++) {
			if (!paramRemoved) {
				mainKey = parameter.getSubFieldnumber() + "." + parameter.getParentDataStructureName() + "." + parameter.getName() + "[" + k + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
			handleInnerParamaters(parameter, refResult, detailsResult, mainKey, k, externAL_IDX, paramRemoved);
		}
	}
	/**
	 * Handles inner parameters of an array.
	 * @param parameter
	 * @param refResult
	 * @param detailsResult
	 * @param mainKey
	 * @param innerLoopIndex
	 * @param outterLoopIdx
	 * @param innerParameterRemove
	 */
	private void handleInnerParamaters(IUnitParameter parameter,IUnitResult refResult, IUnitResultDetails detailsResult, String mainKey, int innerLoopIndex, int outterLoopIdx, boolean innerParameterRemove){

		// Walks the array parameter's children once for each element index. A child that is itself
		// an array with a different name recurses, passing the current element index as the outer
		// index. Every other child yields one row whose values come from the JSON object stored
		// under mainKey.
		for (int j = 0; j < parameter.getArrayParameter().count(); j++) {
			IUnitParameter arrayParam = parameter.getArrayParameter().get(j);
			// The j == 0 flag tells setArrayAttributes whether this is the first child, which
			// takes the parent's level unchanged.
			setArrayAttributes(innerLoopIndex, j == 0, arrayParam, parameter);
			if (!arrayParam.getName().equals(parameter.getName()) && arrayParam.getArrayDim() > 0) {
				getArrayDetails(arrayParam, refResult, detailsResult, true, mainKey, innerLoopIndex);
			} else {
				IUnitParameter parentDS = getParentDataStructure(getParentProcedure().getParameters(),arrayParam.getParentDataStructureName(), arrayParam.getNumber());
				String key = getKeyName(parentDS, arrayParam, innerParameterRemove, outterLoopIdx, innerLoopIndex);
				String resultParamName = getReturnParamName(arrayParam, innerLoopIndex);
				// When the child's key differs from mainKey, getValue looks the child up among
				// that object's array elements. When the keys are equal, it uses the object's own
				// value.
				boolean innerParaRemoved = !mainKey.equals(key);
				String returnString = getValue(refResult.getOutputString(mainKey), key, innerParaRemoved);
				String refReturnString = getValue(refResult.getExpectedString(mainKey), key, innerParaRemoved);
				String inputValue = getValue(refResult.getInputString(mainKey), key, innerParaRemoved);
				// Options are recorded only while the first element is processed (index 0). Later
				// elements reuse what was stored then.
				setArrayParamOptions(innerLoopIndex, j, inputValue, returnString, arrayParam, parameter);
				// A stored marker option replaces both the input and expected values; the returned
				// option replaces only the actual output.
				if (isParamChanged(arrayParam.getParamOption())) {
					inputValue = arrayParam.getParamOption();
					refReturnString = arrayParam.getParamOption();
				}
				if (isParamChanged(arrayParam.getReturnedParamOption())) {
					returnString = arrayParam.getReturnedParamOption();
				}
				IUnitResultDetail detailsResultForInputs = new IUnitResultDetail();
				detailsResultForInputs.setParameter(arrayParam);
				detailsResultForInputs.setResultParamName(resultParamName);
				detailsResultForInputs.setOutputValue(returnString);
				detailsResultForInputs.setRefOutputValue(refReturnString);
				detailsResultForInputs.setRefInputValue(inputValue);
				detailsResult.add(detailsResultForInputs);
			}
		}
	}
	/**
	 *  Generates the key name.
	 * @param parentDS
	 * @param arrayParam
	 * @param innerParaRemove
	 * @param outterLoopIdx
	 * @param innerLoopIndex
	 * @return
	 */
	private String getKeyName(IUnitParameter parentDS, IUnitParameter arrayParam, boolean innerParaRemove, int outterLoopIdx, int innerLoopIndex) {
		// Example: subfield 3, parent structure "ITEM" that is an array, name "QTY", inner index 1
		// gives "3.ITEM[1].QTY". With innerParaRemove true and outer index 4 it gives
		// "3.ITEM[4].QTY". If QTY is itself an array, "[1]" is appended. A parentDS of null gets
		// no index after the structure name.
		String key = arrayParam.getSubFieldnumber() + "." + arrayParam.getParentDataStructureName(); //$NON-NLS-1$
		if (parentDS != null && parentDS.getArrayDim() > 0) {
			key = innerParaRemove ? key + "[" + outterLoopIdx + "]" : key + "[" + innerLoopIndex + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		key = key + "." + arrayParam.getName(); //$NON-NLS-1$
		if (arrayParam.getArrayDim() > 0) {
			return key + "[" + innerLoopIndex + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return key;
	}
	
	/**
	 * Returns return param name.
	 * @param arrayParam
	 * @param innerLoopIndex
	 * @return
	 */
	private String getReturnParamName(IUnitParameter arrayParam, int innerLoopIndex) {
		// Array children are shown with their element index, for example "QTY[1]"; all others keep
		// their plain name.
		return arrayParam.getArrayDim() > 0 ? arrayParam.getName() + "[" + innerLoopIndex + "]" : arrayParam.getName(); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Set array attributes.
	 * @param innerLoopIndex
	 * @param count
	 * @param arrParam
	 * @param parameter
	 */
	private void setArrayAttributes(int innerLoopIndex, boolean count, IUnitParameter arrParam, IUnitParameter parameter) {
		// Runs once per child, on the first element only, guarded by the creation flag so later
		// calls do not shift the level again. The first child takes the parent's level; others add
		// their own level minus one, so a parent at 2 and a child at 3 give 4.
		if (innerLoopIndex == 0 && !arrParam.isArrayParametersCreated()) {
			arrParam.setLevel(count ? parameter.getLevel() : parameter.getLevel() + arrParam.getLevel() - 1);
			arrParam.setArrayParametersCreationFlag(true);
		}
	}
	/**
	 * Set array parameter options.
	 * @param innerLoopIndex
	 * @param loopIndex
	 * @param expectedInput
	 * @param expectedOutput
	 * @param arrParam
	 * @param parameter
	 */
	private void setArrayParamOptions(int innerLoopIndex, int loopIndex, String expectedInput, String expectedOutput, IUnitParameter arrParam, IUnitParameter parameter) {
		// Only element 0 sets options. The first child takes markers from its own fetched values.
		// Each later child copies the options of its previous sibling, which this same pass has
		// just set, so the first child's options pass down the whole list.
		if (innerLoopIndex != 0) {
			return;
		}
		if (loopIndex == 0) {
			if (isParamChanged(expectedInput)) {
				arrParam.setParamOption(expectedInput);
			}
			if (isParamChanged(expectedOutput)) {
				arrParam.setReturnedParamOption(expectedOutput);
			}
		} else {
			arrParam.setParamOption(parameter.getArrayParameter().get(loopIndex - 1).getParamOption());
			arrParam.setReturnedParamOption(parameter.getArrayParameter().get(loopIndex - 1).getReturnedParamOption());
		}
	}

	/**
	 * Applies only to a data structure whose input or output holds a marker. The markers are
	 * mapped back to option names, with *NONE as the default. Parameters after this one at a
	 * deeper level get those options. The loop stops at the first following parameter at the same
	 * or a shallower level. For example, a structure at index 4 and level 1 updates indexes 5 and
	 * 6 at level 2 and stops at index 7 at level 1.
	 */
	private void setDSSubFieldOption(IUnitParameters parameters, IUnitParameter parameter, String expInput, String expOutput){
		String paramOption;
		String retParamOption;
		if(parameter.getSubFieldType().equals("DS") && ( expInput.equals("**NOPASS**")  || expInput.equals("**OMIT**") || expInput.equals("**DFT**") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				|| expOutput.equals("**NOPASS**") || expOutput.equals("**OMIT**"))) { //$NON-NLS-1$ //$NON-NLS-2$
			IUnitParameter tempParam;
			paramOption = "*NONE"; //$NON-NLS-1$
			retParamOption = "*NONE"; //$NON-NLS-1$
			if(expInput.equals("**NOPASS**")){paramOption = "*NOPASS";} //$NON-NLS-1$ //$NON-NLS-2$
			else if(expInput.equals("**OMIT**")){paramOption = "*OMIT";} //$NON-NLS-1$ //$NON-NLS-2$
			else if(expInput.equals("**DFT**")){paramOption = "IBMi Default Value";} //$NON-NLS-1$ //$NON-NLS-2$
			if(expOutput.equals("**NOPASS**"))	retParamOption = "*NOPASS"; //$NON-NLS-1$ //$NON-NLS-2$
			else if(expOutput.equals("**OMIT**"))    retParamOption = "*OMIT"; //$NON-NLS-1$ //$NON-NLS-2$
			for(int p = 0; p<parameters.count(); p++){
				tempParam = parameters.get(p);
				if(tempParam.getParamIndex() > parameter.getParamIndex()){
					if(tempParam.getLevel() > parameter.getLevel()) {
						tempParam.setParamOption(paramOption);
						tempParam.setReturnedParamOption(retParamOption);
					}
					else if(tempParam.getLevel() <= parameter.getLevel()) {break;}
				}
			}
		}		
	}
	
	/**
	 * True only for the three display markers; a plain value or an empty string gives false.
	 */
	private boolean isParamChanged(String expValue){
		if(expValue.equals("**NOPASS**") || expValue.equals("**OMIT**") || expValue.equals("**DFT**")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return true;
		else
			return false;
	}

	/**
	 * @param jsonObject
	 * @param key
	 * @param removeParent
	 * @return
	 */
	public String getValue(IUnitJSONObject jsonObject, String key, boolean removeParent){
		// With removeParent set, key is looked up in the object's array-element map and that
		// entry's value is returned. An empty string comes back when the object or the entry is
		// absent. Without the flag, the object's own value is returned, or an empty string for a
		// null object.
		if (removeParent) { return (jsonObject != null && jsonObject.getArrElement().get(key) != null ? ((IUnitJSONObject) jsonObject.getArrElement().get(key)).getJsonValue() : ""); } //$NON-NLS-1$
		return (jsonObject != null ? jsonObject.getJsonValue() : ""); //$NON-NLS-1$
	}

	/**
	 * @param iUnitParameters
	 * @param parentName
	 * @param idx
	 * @return
	 */
	private IUnitParameter getParentDataStructure(IUnitParameters iUnitParameters, String parentName, int idx){

		// Returns the first parameter whose name matches case-insensitively and whose number
		// matches exactly, or null when none does.
		IUnitParameter temp;
		for(int i=0; i<iUnitParameters.getList().size(); i++){
			temp = iUnitParameters.get(i);
			if(temp.getName().equalsIgnoreCase(parentName) && temp.getNumber() == idx){return temp;}
		}
		return null;
	}

	/**
	 * @return the resultCount
	 */
	public String getResultCount() {
		return resultCount;
	}

	/**
	 * @param resultCount the resultCount to set
	 */
	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}





	/**
	 * @param baseResult the baseResult to set
	 */
	public void setBaseResult(IUnitResult baseResult) {
		this.baseResult = baseResult;
	}

	/**
	 * Returns true when nothing was loaded: when neither flag is set, or when the re-read base
	 * result has no execution date. Otherwise it fills the parameters and returns false. The
	 * dialog path fills them without reading the base result.
	 */
	public boolean getReferenceDetails(IUnitParameters parameters, boolean isIUnitPluginActionUpdation, boolean isUdateActionFromDialog){

		if(!isIUnitPluginActionUpdation){
			if(isUdateActionFromDialog)
			{
				getReferenceDetails(parameters, isIUnitPluginActionUpdation);
				return false;
			}
			return true;
		}
		IUnitParameter returnParam;
		// The base result is read from the repository first, so the execution-date check sees
		// stored data; a null date means no reference run exists.
		this.baseResult.read();
		if(this.baseResult.getExecutionDate() == null)
		{return true;}
		returnParam = this.getParentProcedure().getReturnParameter();
		if (!"Y".equals(this.getParentProcedure().getReturnableValue())) //$NON-NLS-1$
		{ 
			getReferenceDetails(parameters, isIUnitPluginActionUpdation);
			return false;
		}
		// An index of -1 means the return entries are not in the list yet, which keeps repeated
		// calls from adding them again. An array return adds one new parameter per element,
		// copying type, length and decimals, at subfield 1. A scalar return reuses the procedure's
		// own return parameter.
		if (parameters.getIndex(returnParam)==-1) 
		{ 
			int returnArrayDim = getParentProcedure().getReturnedArrayDim();
			if(returnArrayDim>0){
				for(int i=0;i<returnArrayDim; i++)
				{
					IUnitParameter returnArrParam = new IUnitParameter();
					returnArrParam.setName("Returned Value"+"["+i+"]"); //$NON-NLS-1$ //$NON-NLS-2$
					returnArrParam.setDataLength(returnParam.getDataLength());
					returnArrParam.setDataType(returnParam.getDataType());
					returnArrParam.setDecimalNumber(returnParam.getDecimalNumber());
					returnArrParam.setSubFieldnumber(1);
					String key = "1..Rtn_xxVar"+"["+i+"]"; //$NON-NLS-1$ //$NON-NLS-2$
					returnArrParam.setOuputValueAsString( StringUtils.defaultString(getValue(this.baseResult.getOutputString(key), key, false)));
					returnArrParam.setInputValueAsString(StringUtils.defaultString(getValue(this.baseResult.getInputString(key), key, false)));
					returnArrParam.setSubFieldType("SA");  //$NON-NLS-1$
					parameters.add(returnArrParam);
					setOutputMethod(returnArrParam);
				}
			}
			else{
				String key = "1..Rtn_xxVar"; //$NON-NLS-1$
				returnParam.setOuputValueAsString( StringUtils.defaultString(getValue(this.baseResult.getOutputString(key), key, false)));
				returnParam.setInputValueAsString(StringUtils.defaultString(getValue(this.baseResult.getInputString(key), key, false)));
				returnParam.setSubFieldType("SA");  //$NON-NLS-1$
				returnParam.setSubFieldnumber(1);
				setOutputMethod(returnParam);
				parameters.add(returnParam);
			}

		}
		getReferenceDetails(parameters, isIUnitPluginActionUpdation);
		return false;
	}

	private void setOutputMethod(IUnitParameter returnParam)
	{
		// Only values that begin with "DB_Record_Key_" change the output method; all other values
		// leave it as it was.
		if(returnParam.getOuputValueAsString().startsWith("DB_Record_Key_")){  //$NON-NLS-1$
			returnParam.setOutputMethod(LOAD_FROM_DB);
		}
	}
	/**
	 *  To save reference details
	 * @param parameters
	 * @param isPluginActionForUpdation
	 */
	public void getReferenceDetails(IUnitParameters parameters, boolean isPluginActionForUpdation){

		IUnitParameter parameter = null;
		String inputValue = null;
		String outputValue = null;
		// Only the first parameter with a "**NOPASS**" input is flagged as the start. For example,
		// if parameters 3 and 5 are not passed, 3 is flagged true and 5 false.
		boolean startNoPass = true;

		int paramCount = parameters.count();
		for(int i = 0; i < paramCount; i++)
		{
			parameter = parameters.get(i);
			String key = parameter.getSubFieldnumber()+"."+parameter.getParentDataStructureName()+"."+parameter.getName(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// Outside a plugin update, a parameter named "Returned Value" is read from the
			// "Rtn_xxVar" key. During a plugin update it is skipped, because the three-argument
			// overload has already set its values.
			if(!isPluginActionForUpdation && parameter.getName().equals("Returned Value")) { //$NON-NLS-1$
				key = parameter.getSubFieldnumber()+"."+parameter.getParentDataStructureName()+"."+"Rtn_xxVar"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			else if(isPluginActionForUpdation && parameter.getName().equals("Returned Value")) //$NON-NLS-1$
			{continue;}

			// defaultString turns a null value into an empty string, so the equals and startsWith
			// checks below never see null.
			inputValue = StringUtils.defaultString(getValue(this.baseResult.getInputString(key), key, false));
			outputValue = StringUtils.defaultString(getValue(this.baseResult.getOutputString(key), key, false));

			setParameterAttributes(parameter, inputValue, outputValue);

			if(inputValue.equals("**NOPASS**")){ //$NON-NLS-1$
				parameter.setStartNoParam(startNoPass);
				if(startNoPass) {startNoPass = false;} //Set the Start NoPass as true for the first noPass param.
			}

			// In case of DS set the parameter option for all sub fields of DS as NOPASS,DFT or OMIT.
			setDSSubFieldOptions(parameters, parameter, inputValue);
			setArrayAttributes(parameter, i);
			setInOutMethods(parameter, inputValue, outputValue);			
		}
	}

	/**
	 * For "**NOPASS**" and "**OMIT**" the option is set and both values are cleared. Any other
	 * input, including "**DFT**", is stored as given. The option is then reset to *NONE unless it
	 * is already *NOPASS or *OMIT, so a default-value option set earlier by propagation is dropped
	 * here. The default input method survives, and setInOutMethods keeps it.
	 */
	private void setParameterAttributes(IUnitParameter parameter, String expInput, String expOutput){
		if(expInput.equals("**NOPASS**")) //$NON-NLS-1$
		{
			parameter.setParamOption("*NOPASS"); //$NON-NLS-1$
			parameter.setInputValueAsString("");  //$NON-NLS-1$
			parameter.setOuputValueAsString("");  //$NON-NLS-1$
		}
		else if(expInput.equals("**OMIT**")) //$NON-NLS-1$
		{
			parameter.setParamOption("*OMIT"); //$NON-NLS-1$
			parameter.setInputValueAsString("");  //$NON-NLS-1$
			parameter.setOuputValueAsString("");  //$NON-NLS-1$
		}
		else  {
			parameter.setInputValueAsString(expInput);
			parameter.setOuputValueAsString(expOutput);
			if(!parameter.getParamOption().equals("*NOPASS") && !parameter.getParamOption().equals("*OMIT")) {parameter.setParamOption("*NONE"); } //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}		
	}

	/**
	 * Sets the parameter options for the sub fields of a data structure.
	 * 
	 * @param parameters
	 * @param parameter
	 * @param expInput
	 */
	private void setDSSubFieldOptions(IUnitParameters parameters, IUnitParameter parameter, String expInput){
		// For a data structure whose input is a marker, each later deeper parameter gets the
		// structure's current option. A "**DFT**" marker additionally gets the default-value
		// option and input method, with the input cleared. Parameters at or before this one are
		// passed over, and the first later parameter at the same or a shallower level ends the
		// loop. Output markers are not considered here.
		if(parameter.getSubFieldType().equals("DS") && ( expInput.equals("**NOPASS**")  || expInput.equals("**OMIT**") || expInput.equals("**DFT**")) ) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			for(int p = 0; p<parameters.count(); p++){
				IUnitParameter tempParam = parameters.get(p);
				if(tempParam.getParamIndex() <= parameter.getParamIndex()) {continue;}
				if(tempParam.getLevel() <= parameter.getLevel()) {break;}//to break, when level gone back below to ds parameter level
				if(tempParam.getParamIndex() > parameter.getParamIndex()){
					tempParam.setParamOption(parameter.getParamOption());
					if(expInput.equals("**DFT**")){ //$NON-NLS-1$
						tempParam.setInputMethod("IBMi Default Value"); //$NON-NLS-1$
						tempParam.setInputValueAsString("");//$NON-NLS-1$
						tempParam.setParamOption("IBMi Default Value"); //$NON-NLS-1$
					} 
				}
			}
		}
		
	}

	/**
	 * Only top-level arrays that are passed get element values read from the raw JSON. The input
	 * is read only when the subfield number is 0; otherwise it is an empty string. index is the
	 * parameter's position in the list.
	 */
	private void setArrayAttributes(IUnitParameter parameter, int index){

		if(parameter.getArrayDim() > 0 && !parameter.isParentDataStructureArray() && !parameter.getParamOption().equals("*NOPASS") && !parameter.getParamOption().equals("*OMIT")) //$NON-NLS-1$ //$NON-NLS-2$
		{		
			String value = (parameter.getSubFieldnumber()==0) ?  IUnitJSONParser.readJSONArrayValue(baseResult.getRawInputString(), parameter, index) : ""; //$NON-NLS-1$
			String rawOuputValue = IUnitJSONParser.readJSONArrayValue(baseResult.getRawOutputString(), parameter,index);
			parameter.setInputValueAsString(value);
			parameter.setOuputValueAsString(rawOuputValue);
			parameter.setArrayParamValues(baseResult);
		}
	}

	/**
	 * Tracks the highest DB key number in the procedure's parameter list. For example, with a
	 * keyIndex of 2, an input of "DB_Record_Key_5" sets the load-from-DB method and inKey to 5,
	 * and raises keyIndex to 5. The text after the prefix must be an integer, or Integer.parseInt
	 * throws NumberFormatException.
	 */
	private void setInOutMethods(IUnitParameter parameter, String expInput, String expOutput){

		int keyIndex = parameter.getParentProcedure().getParameters().getKeyIndex();// get the max no of DB_KEY_Index
		String delimiter = "DB_Record_Key_"; 
		if(expInput.startsWith(delimiter)){	
			// Parses the stored, trimmed input value; setParameterAttributes has just stored the
			// same string as expInput.
			int DBKey = Integer.parseInt((parameter.getInputValueAsString().trim()).substring(delimiter.length()));
			keyIndex = (keyIndex<DBKey) ? DBKey : keyIndex;
			parameter.setInputMethod(LOAD_FROM_DB);
			parameter.setInKey(DBKey);
		}
		else if(expInput.equals("**DFT**") || parameter.getInputMethod().equals("IBMi Default Value")) {  //$NON-NLS-1$  //$NON-NLS-2$
			parameter.setInputMethod("IBMi Default Value"); //$NON-NLS-1$
			parameter.setInputValueAsString(""); //$NON-NLS-1$
		}
		else { parameter.setInputMethod(Activator.getResourceString("testcase.execution.parameters.dialog.input.option.one")); } //$NON-NLS-1$
		if(expOutput.startsWith("DB_Record_Key_")) //$NON-NLS-1$
		{ 
			int DBKey = Integer.parseInt((parameter.getOuputValueAsString().trim()).substring(delimiter.length()));
			keyIndex = (keyIndex<DBKey)? DBKey : keyIndex; 
			parameter.setOutputMethod(LOAD_FROM_DB);
			parameter.setOutKey(DBKey);
		}
		else { parameter.setOutputMethod(Activator.getResourceString("testcase.execution.parameters.dialog.input.option.one")); } //$NON-NLS-1$
		// Written back on every call, so keyIndex keeps the highest key number across all
		// parameters processed so far.
		parameter.getParentProcedure().getParameters().setKeyIndex(keyIndex);	
	}

	public boolean changeReference(){

		return this.changeReference(false);
	}

	/**
	 * Changes last Reference.
	 */
	public boolean changeReference(boolean fromRepository) {
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		return clientConnector.testCaseChangeReference(this, fromRepository);

	}


	/**
	 * @return the updateMode
	 */
	public String getUpdateMode() {
		return updateMode;
	}

	/**
	 * @param updateMode the updateMode to set
	 */
	public void setUpdateMode(String updateMode) {
		this.updateMode = updateMode;
	}

	/**
	 * @return the setForFailCase
	 */
	public boolean isSetForFailCase() {
		return setForFailCase;
	}

	/**
	 * @param setForFailCase the setForFailCase to set
	 */
	public void setSetForFailCase(boolean setForFailCase) {
		this.setForFailCase = setForFailCase;
	}

	public String getExpResultMode() {
		return this.expResultMode;
	}

	public void setExpResultMode(String expResultMode) {
		this.expResultMode = expResultMode;
	}

	public String getDbKeyPath() {
		return dbKeyPath;
	} 

	public void setDbKeyPath(String dbKeyPath) {
		this.dbKeyPath = dbKeyPath;
	}
	

	/**
	 * @param filePath
	 * @param mode
	 * @return
	 */
	public String generateTestSource(String filePath, String mode) {
		// Each step runs only if the one before succeeded: set up the environment, run the
		// prerequisite steps, send any DB keys, then generate. Any failure, including the final
		// local save, makes the method return null instead of a source name.
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		String rpgSourceName = null;
		if (clientConnector.testCaseSetUpTestExecutionEnv()) {
			if(clientConnector.testCaseExecutePrerequisiteSteps(this)){
				if (!this.getDbKeys().isEmpty()) {
					clientConnector.testCaseInsertKeyValue(this, this.getDbKeys());
				}
				RepositoryResult result = clientConnector.testCaseGenTestResult(this, mode);
				if(result.succeeded()){
					if ("J".equals(mode)) { //$NON-NLS-1$
						// Only mode "J" stores the returned message as the base result's raw
						// output.
						this.getBaseResult().setRawOutputString(result.getReturnedMessage());
					} 
					// first 10 characters: generated source name, next 10 characters: source file
					String returnedMessage = result.getErrorMessage();
					// The error-message field must hold at least 20 characters here, or substring
					// throws StringIndexOutOfBoundsException.
					rpgSourceName = returnedMessage.substring(0, 10).trim();
					String genSrcFile = returnedMessage.substring(10, 20).trim();
					boolean locSrcSaved = clientConnector.testCaseSaveGeneratedRpgSource(genSrcFile, rpgSourceName, filePath);
					if (!locSrcSaved) {
						rpgSourceName = null;
					}
				}
			}
		}
		return rpgSourceName;
	}
	


	/**
	 * @return the testCaseFilePath
	 */
	public String getTestCaseFilePath() {
		return testCaseFilePath;
	}

	/**
	 * @param testCaseFilePath the testCaseFilePath to set
	 */
	public void setTestCaseFilePath(String testCaseFilePath) {
		this.testCaseFilePath = testCaseFilePath;
	}
	
	

	public IUnitTestCases getJunitTestCases() {
		if (junitTestCases == null) {
			// Created on first use against this case's repository, and the same instance is kept
			// afterwards.
			junitTestCases = new IUnitTestCases(getParentRepository());
		}
		return junitTestCases;
	}

	public void setJunitTestCases(IUnitTestCases junitTestCases) {
		this.junitTestCases = junitTestCases;
	}

	/**
	 * @return the syncStatus
	 */
	public String getSyncStatus() {
		return syncStatus;
	}

	/**
	 * @param syncStatus the syncStatus to set
	 */
	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}

	/**
	 * Equality here compares only the name, the parent object, the procedure and the base result,
	 * each through their own checkEquals. Before and after steps are compared by count only, not
	 * by content. The standard equals and hashCode are left untouched.
	 */
	public boolean checkEquals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		IUnitTestCase testCase = (IUnitTestCase) obj;

		if(!(this.name.equals(testCase.name) && parentObject.checkEquals(testCase.parentObject) && this.parentProcedure.checkEquals(testCase.parentProcedure) && this.baseResult.checkEquals(testCase.baseResult)
			&& (this.beforeSteps.count() == testCase.beforeSteps.count()) && (this.afterSteps.count() == testCase.afterSteps.count()))){
			return false;
		}
		return true;
	}

	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @param packageName the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the debugViews
	 */
	public List<String> getDebugViews() {
		// Created empty on first use, so this getter never returns null and callers can add to the
		// list in place.
		if(debugViews == null){
			debugViews = new ArrayList<String>();
		}
		return debugViews;
	}

	/**
	 * @param debugViews the debugViews to set
	 */
	public void setDebugViews(List<String> debugViews) {
		this.debugViews = debugViews;
	}
	
	/**
	 * @return the dbKeys
	 */
	public Map<Integer, String> getDbKeys() {
		if (dbKeys == null) {
			// A HashMap keyed by integer, so callers get no particular key order.
			dbKeys = new HashMap<Integer, String>();
		}
		return dbKeys;
	}

	/**
	 * @param dbKeys the dbKeys to set
	 */
	public void setDbKeys(Map<Integer, String> dbKeys) {
		this.dbKeys = dbKeys;
	}

	/**
	 * @return the testCreationOption
	 */
	public int getTestCreationOption() {
		return testCreationOption;
	}

	/**
	 * @param testCreationOption the testCreationOption to set
	 */
	public void setTestCreationOption(int testCreationOption) {
		this.testCreationOption = testCreationOption;
	}

	/**
	 * @return the dbKeyUsed
	 */
	public boolean isDbKeyUsed() {
		return dbKeyUsed;
	}

	/**
	 * @param dbKeyUsed the dbKeyUsed to set
	 */
	public void setDbKeyUsed(boolean dbKeyUsed) {
		this.dbKeyUsed = dbKeyUsed;
	}

	/**
	 * @return the fileDependencies
	 */
	public IUnitFileDependencies getFileDependencies() {
		// The dependency, variable and debug-source getters create their collection on first use
		// with this case as owner, so callers such as clearDependencies never get null.
		if (fileDependencies == null) {
			fileDependencies = new IUnitFileDependencies(this);
		}
		return fileDependencies;
	}

	/**
	 * @param fileDependencies the fileDependencies to set
	 */
	public void setFileDependencies(IUnitFileDependencies fileDependencies) {
		this.fileDependencies = fileDependencies;
	}

	/**
	 * @return the programDependencies
	 */
	public IUnitProgramDependencies getProgramDependencies() {
		if (programDependencies == null) {
			programDependencies = new IUnitProgramDependencies(this);
		}
		return programDependencies;
	}

	/**
	 * @param programDependencies the programDependencies to set
	 */
	public void setProgramDependencies(IUnitProgramDependencies programDependencies) {
		this.programDependencies = programDependencies;
	}

	/**
	 * @return the procedureDependencies
	 */
	public IUnitProcedureDependencies getProcedureDependencies() {
		if (procedureDependencies == null) {
			procedureDependencies = new IUnitProcedureDependencies(this);
		}
		return procedureDependencies;
	}

	/**
	 * @param procedureDependencies the procedureDependencies to set
	 */
	public void setProcedureDependencies(IUnitProcedureDependencies procedureDependencies) {
		this.procedureDependencies = procedureDependencies;
	}

	/**
	 * @return the variables
	 */
	public IUnitVariables getVariables() {
		if (variables == null) {
			variables = new IUnitVariables(this);
		}
		return variables;
	}

	/**
	 * @param variables the variables to set
	 */
	public void setVariables(IUnitVariables variables) {
		this.variables = variables;
	}

	public boolean loadDependencies() {
		RepositoryConnector clientConnector = RepositoryConnector.getInstance();
		RepositoryResult result = clientConnector.testCaseLoadDependencies(this);
		// Only the success flag of the connector's result is returned; any message it carries is
		// dropped.
		return result.succeeded();
	}

	public boolean initializeMockSrcFile(String memberName) {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		// The member is added only when memberName is non-null and the file step succeeded. A null
		// name returns the file step's result alone.
		boolean result = connector.createSourceFile("QTEMP", "QMOCKSRC");
		if (result && memberName != null) {
			result = connector.addFileMember("QTEMP", "QMOCKSRC", memberName);
		}
		return result;
	}

	public boolean copyMockedMember(String ifsPath, String mbrPath) {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.copySourceMember(ifsPath, mbrPath);
	}
	
	public boolean copyQtempMember(String ifsPath, String mbrPath) {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.copyQtempSourceMember(ifsPath, mbrPath);
	}

	public boolean executeVariableMocking(String memberName, String memberLocalPath, String actionCode) {
		return this.uploadAndExecuteTagVariable(memberName, memberLocalPath, actionCode).succeeded();
	}

	/**
	 * Every step must succeed before the next one runs: prepare the member, upload by FTP to the
	 * fixed IFS home directory, then copy into the member path. If any of them fails, the result
	 * stays a failed RepositoryResult(false). After loading, the variables' JSON is rebuilt from
	 * the current variables whatever the load returned.
	 */
	public RepositoryResult uploadAndExecuteTagVariable(String memberName, String memberLocalPath, String actionCode) {
		String ifsPath = "/home/ArcadiUnit/" + memberName + ".MBR";
		String mbrPath = MessageFormat.format(MOCK_FILE_PATH, memberName + ".MBR");
		RepositoryResult result = new RepositoryResult(false);
		if (this.initializeMockSrcFile(memberName)) {
			if (FTPUtils.uploadFile(memberLocalPath, ifsPath)) {
				if (this.copyMockedMember(ifsPath, mbrPath)) {
					RepositoryConnector connector = RepositoryConnector.getInstance();
					result = connector.testCaseLoadMockVariables(this, actionCode);
					getVariables().setVariableJson(IUnitJSONParser.createVariableValuesJSON(getVariables(), true));
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * @return the extractedVariables
	 */
	public IUnitVariables getExtractedVariables() {
		return extractedVariables;
	}

	/**
	 * @param varList the extractedVariables to set
	 */
	public void setExtractedVariables(IUnitVariables varList) {
		this.extractedVariables = varList;
	}

	public boolean loadVariables() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.testCaseLoadVariables(this).succeeded();
	}

	public List<String> executePreMockingSteps() {
		// Failures are collected as messages rather than thrown, so one mock that fails does not
		// stop the others.
		List<String> messageList = new ArrayList<String>();
		RepositoryConnector connector = RepositoryConnector.getInstance();
		// QTEMP is added to the system library list only when at least one program or procedure
		// dependency exists.
		if (getProgramDependencies().count() > 0 || getProcedureDependencies().count() > 0) {
			connector.updateSysLibraryList("QTEMP");
		}
		executeProgramMocking(messageList);
		executeProcedureMocking(messageList);
		// A module with a mocked procedure is retargeted to MOCKSRVPGM of type *SRVPGM in QTEMP.
		// This changes parentObject on this instance for good, and later calls see the new target.
		if ("*MODULE".equals(parentObject.getObjectType()) && (mockProcExist)) {
			parentObject.setName("MOCKSRVPGM");
			parentObject.setObjectLibrary("QTEMP");
			parentObject.setObjectType("*SRVPGM");
		}
		// File mocking runs last, and its result is ignored.
		connector.testCaseExecutePreFileMockingSteps(this);
		return messageList;
	}

	/**
	 * Each mocked program's source is uploaded under its mocked name and compiled from
	 * QTEMP/QMOCKSRC. A failed upload skips the compile, and each failure only adds a message.
	 */
	private void executeProgramMocking(List<String> messageList) {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		for (int i = 0; i < getProgramDependencies().count(); ++i) {
			IUnitProgramDependency mockedProgram = getProgramDependencies().get(i);
			if (mockedProgram.isMocked()) {
				String memberName = mockedProgram.getMockedProgramName();
				if (this.uploadMockedSource(memberName, mockedProgram.getMockedProgramPath())) {
					if (!connector.testCaseCompileMockedProgram("QTEMP", "QMOCKSRC", memberName)){
						messageList.add(MessageFormat.format("Error while compiling source {0}.", memberName));
						messageList.add("Original source will be used instead of mocked one.");
					}
				}
				else {
					messageList.add(MessageFormat.format("Error while uploading source of {0}.", memberName));
				}
			}
		}
	}

	/**
	 * Only the first mocked procedure dependency is handled; the break after it ends the loop. It
	 * uploads the new member as .RPGLE and the original source member with an extension derived
	 * from the object's attribute. The compile commands run even when an upload failed.
	 */
	private void executeProcedureMocking(List<String> messageList) {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		for (int i = 0; i < getProcedureDependencies().count(); ++i) {
			IUnitProcedureDependency mockedProcedure = getProcedureDependencies().get(i);
			if (mockedProcedure.isMocked()) {
				String mockMemberName = mockedProcedure.getNewMemberName();
				String localPath = mockedProcedure.getMockedSourcePath() + mockMemberName + ".RPGLE";
				boolean result = this.uploadMockedSource(mockMemberName, localPath);
				String srcName = mockedProcedure.getProcedureSrcMbr();
				String fileExtension = IUnitStringUtils.getSourceExtension(parentObject.getAttribute());
				localPath = mockedProcedure.getMockedSourcePath() + srcName + fileExtension;
				result = result && this.uploadMockedSource(srcName, localPath);
				if (result == false) {
					messageList.add(MessageFormat.format("Error while uploading source of {0}.", mockMemberName));
				}
				// Reads entries 1 through size() of the compile commands by get(j), running each
				// as an SQL command and adding a message for each one that fails.
				for (int j = 1; j <= mockedProcedure.getCompileCommands().size(); ++j) {
					String compileCommand = (String) mockedProcedure.getCompileCommands().get(j);
					if (!connector.executeCommandInSQL(compileCommand)) {
						messageList.add(MessageFormat.format("Error while compiling source with the command : {0}.", compileCommand));
						messageList.add("Original source will be used instead of mocked one.");
					}
				}
				break;
			}
		}
	}

	public boolean uploadMockedSource(String sourceName, String localPath) {
		// Uses the same IFS and member path scheme as uploadAndExecuteTagVariable, but without
		// loading variables; it returns true only if all three steps succeed.
		String ifsPath = "/home/ArcadiUnit/" + sourceName + ".MBR";
		String mbrPath = MessageFormat.format(MOCK_FILE_PATH, sourceName + ".MBR");
		if (this.initializeMockSrcFile(sourceName)) {
			if (FTPUtils.uploadFile(localPath, ifsPath)) {
				return copyMockedMember(ifsPath, mbrPath);
			}
		}
		return false;
	}

	public void clearDependencies() {
		getFileDependencies().clear();
		getProgramDependencies().clear();
		getProcedureDependencies().clear();
	}

	/**
	 * @return the mockVariableExist
	 */
	public boolean isMockVariableExist() {
		return mockVariableExist;
	}

	/**
	 * @param mockVariableExist the mockVariableExist to set
	 */
	public void setMockVariableExist(boolean mockVariableExist) {
		this.mockVariableExist = mockVariableExist;
	}

	/**
	 * @return the mockProcExist
	 */
	public boolean isMockProcExist() {
		return mockProcExist;
	}

	/**
	 * @param mockProcExist the mockProcExist to set
	 */
	public void setMockProcExist(boolean mockProcExist) {
		this.mockProcExist = mockProcExist;
	}

	/**
	 * @return the debugSourceView
	 */
	public String getDebugSourceView() {
		return debugSourceView;
	}

	/**
	 * @param debugSourceView the debugSourceView to set
	 */
	public void setDebugSourceView(String debugSourceView) {
		this.debugSourceView = debugSourceView;
	}
	

	public IUnitDebugSourceList getDebugSourceList() {
		if (debugSourceList == null) {
			debugSourceList = new IUnitDebugSourceList(this);
		}
		return debugSourceList;
	}

	public void setDebugSourceList(IUnitDebugSourceList debugSourceList) {
		this.debugSourceList = debugSourceList;
	}

	public AbstractIUnitItem getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(AbstractIUnitItem additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
	
	/**
	 * Source generation is attempted only after the parameters were inserted; otherwise the method
	 * returns false.
	 */
	public boolean generateSource(String mode) {
		boolean result = false;
		RepositoryConnector clientConnector = RepositoryConnector
				.getInstance();
		if (clientConnector.testCaseInsertParameters(this)) {
			RepositoryResult repResult = clientConnector.paramGenerateSource(
					this, mode);
			result = repResult.succeeded();
		}
		return result;
	}
	
	public boolean setUpFreeStyleTestCaseData(String memberLocalPath) {
		// The member takes the parent object's name. It is uploaded, copied and then compiled, and
		// the result of the compile is returned.
		String memberName = parentObject.getName();
		String mbrPath = MessageFormat.format(MOCK_FILE_PATH, memberName + ".MBR");
		String ifsPath = "/home/ArcadiUnit/" + memberName + ".MBR";
		if (this.initializeMockSrcFile(memberName)) {
			if (FTPUtils.uploadFile(memberLocalPath, ifsPath)) {
				if (this.copyMockedMember(ifsPath, mbrPath)) {
					RepositoryConnector connector = RepositoryConnector.getInstance();
					return connector.testCaseCompileSource(memberName);
				}
			}
		}
		return false;
	}
	
	public boolean getSourceMemberDetail() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.testCaseFetchSourceMember(this);
	}
	
	public boolean fetchAvailableDebugViews() {
		// The repository description carries the request: object name, type and library, each
		// passed through StringTools.pad with a width of 10. Operation "C" writes its reply back
		// into the description.
		StringBuilder addedInfo = new StringBuilder();
		addedInfo.append(StringTools.pad(parentObject.getName(), 10));
		addedInfo.append(StringTools.pad(parentObject.getObjectType(), 10));
		addedInfo.append(StringTools.pad(parentObject.getObjectLibrary(), 10));
		getParentRepository().setDescription(addedInfo.toString());
		RepositoryConnector connector = RepositoryConnector.getInstance();
		RepositoryResult result = connector.executeRepositoryOperationAsSQL(getParentRepository(), "C");
		if (result.succeeded()) {
			// The reply is padded to 40 and split into four 10-character fields: member, source
			// file, library and module. The debug views are fetched whether or not this lookup
			// succeeded.
			String returnedDesc = StringTools.pad(getParentRepository().getDescription(), 40);
			String memberName = returnedDesc.substring(0, 10).trim();
			String srcFileName = returnedDesc.substring(10, 20).trim();
			String srcLibraryName = returnedDesc.substring(20, 30).trim();
			String srcModule = returnedDesc	.substring(30, 40).trim();
			parentObject.setSourceMbrName(memberName);
			parentObject.setSourceFile(srcFileName);
			parentObject.setSourceLibrary(srcLibraryName);
			parentObject.setSourceModule(srcModule);		
		}
		return connector.testCaseFetchDebugViews(this);
	}
	
	public boolean fetchDebugSource() {
		// Same description-based lookup as fetchAvailableDebugViews, ending in a debug-source
		// fetch instead of a view fetch.
		StringBuilder addedInfo = new StringBuilder();
		addedInfo.append(StringTools.pad(parentObject.getName(), 10));
		addedInfo.append(StringTools.pad(parentObject.getObjectType(), 10));
		addedInfo.append(StringTools.pad(parentObject.getObjectLibrary(), 10));
		getParentRepository().setDescription(addedInfo.toString());
		RepositoryConnector connector = RepositoryConnector.getInstance();
		RepositoryResult result = connector.executeRepositoryOperationAsSQL(getParentRepository(), "C");
		if (result.succeeded()) {
			String returnedDesc = StringTools.pad(getParentRepository().getDescription(), 40);
			String memberName = returnedDesc.substring(0, 10).trim();
			String srcFileName = returnedDesc.substring(10, 20).trim();
			String srcLibraryName = returnedDesc.substring(20, 30).trim();
			String srcModule = returnedDesc	.substring(30, 40).trim();
			parentObject.setSourceMbrName(memberName);
			parentObject.setSourceFile(srcFileName);
			parentObject.setSourceLibrary(srcLibraryName);
			parentObject.setSourceModule(srcModule);		
		}
		return connector.testCaseFetchDebugSource(this);
	}
		

	public boolean findTestCaseByName() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.testCaseFindTestCase(this);
	}
	
	/**
	 * Each variable's actual value is looked up by the key "name_statement", for example
	 * "TOTAL_120". When mock variables exist, the key uses the label name in place of the
	 * statement number. The variables field is used directly, since getVariables in the loop
	 * condition has already made sure it exists.
	 */
	public void getVariableDetails() {
		String key;
		String diffFactor;
		for (int i = 0; i < getVariables().count(); i++) {
			IUnitVariable variable = variables.get(i);
			diffFactor = variable.getStmtNumber() + "";
			if (mockVariableExist) {
				diffFactor = variable.getLabelName();
			}
			key = variable.getName() + "_" + diffFactor;
			variable.setActualValue(variables.getActualVariableValue(key));
		}
	}
	
}
