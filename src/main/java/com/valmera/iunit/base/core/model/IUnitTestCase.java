/*
 * Represents one test case in a repository together with the data around it: the object and
 * procedure under test, the before, after and compile steps, the reference and last results,
 * dependencies, variables and database keys. Storage and remote work go through the connector
 * returned by getConnector, and most multi-step operations are chained so that each step runs only
 * after the previous one returned true. getDetails and getReferenceDetails turn stored results
 * into per-parameter rows or values. They look values up by keys made of the subfield number, two
 * dots, an optional qualified name and dot, the name, and [index] for array elements. Nested
 * arrays are walked recursively, with three parallel lists serving as a shared path stack. The
 * mocking methods upload local sources over FTP, copy them into QTEMP/QMOCKSRC and compile them
 * there, collecting error messages instead of stopping.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.connectors.RepositoryResult;
import com.valmera.iunit.base.core.utils.FTPUtils;
import com.valmera.iunit.base.core.utils.IUnitJSONParser;
import com.valmera.iunit.base.core.utils.IUnitStringUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.bind.annotation.JsonbTransient;

public class IUnitTestCase extends AbstractIUnitItem {
	
	/**
	 * Label used as the input or output method of a parameter whose reference value is a database
	 * record key. It is read once from the resource properties when the class loads.
	 */
	private static final String LOAD_FROM_DB = ResourceUtils.getPropertyValue("testcase.execution.parameters.dialog.input.option.two"); // $NON-NLS-1$
	/**
	 * MessageFormat pattern whose {0} receives a member file name such as NAME.MBR. The formatted
	 * result is the server-side target that staged mock sources are copied to.
	 */
	public static final String MOCK_FILE_PATH = ResourceUtils.getPropertyValue("testcase.mock.source.path"); //$NON-NLS-1$
	
	private IUnitTestSuite parentTestSuite = null;  
	private String name = null;
	private IUnitProcedure parentProcedure ;
	private IUnitObject parentObject = null;
	private IUnitSteps beforeSteps = null;
	private IUnitSteps afterSteps = null;
	private IUnitSteps compileSteps = null;
	
	@JsonbTransient
	private IUnitResult baseResult; //reference
	@JsonbTransient
	private IUnitResult lastResult;
	@JsonbTransient
	private int referenceTestCaseIdentifier;
	
	@JsonbTransient
	private IUnitResults executionResults;
	@JsonbTransient
	private IUnitTestCases junitTestCases;
	
	private int testSuiteOrder = 0;
	/**
	 * Number of stored execution results, kept as text; isExecutionResultAvailable parses it.
	 */
	private String resultCount;
	private String updateMode = "";
	private boolean setForFailCase = false;
	/**
	 * Starts as "S". generateTestSource takes its mode as a separate argument rather than reading
	 * this field.
	 */
	private String expResultMode = "S";
	private String dbKeyPath = "";
	private String testCaseFilePath;
	private String projectName;
	private String packageName;
	private String syncStatus = "";
	private String debugSourceView = "";
	private int testCreationOption = 0;
	private boolean mockVariableExist;
	private boolean mockProcExist;
	private boolean dbKeyUsed;
	private List<String> debugViews;
	/**
	 * paramNameList, parentNameList and dimArrList are parallel lists that act as one stack while
	 * getDetails walks nested DS entries. Entry i holds an enclosing entry's name, its qualified
	 * name, and its array index, or -1 when it is not indexed. handleInnerParamaters joins them
	 * into result keys.
	 */
	private List<String> paramNameList = new ArrayList<>();
	private List<String> parentNameList = new ArrayList<>();
	private List<Integer> dimArrList = new ArrayList<>();
	/**
	 * Maps a key number to its value. The map is created on the first getDbKeys call and is sent
	 * to the connector by generateTestSource when it is not empty.
	 */
	private Map<Integer, String> dbKeys;
	private IUnitFileDependencies fileDependencies;
	private IUnitProgramDependencies programDependencies;
	private IUnitProcedureDependencies procedureDependencies;
	private IUnitVariables variables;
	private IUnitVariables extractedVariables;
	private IUnitDebugSourceList debugSourceList;
	private AbstractIUnitItem additionalInfo;
	
	//Json Parser
	@JsonbTransient
	private IUnitJSONParser jsonParser;
	
	/**
	 * Builds every part up front: step lists, base and last results, a fresh parent object with a
	 * procedure bound to it, and the variable lists. This lets callers read or fill these parts
	 * before anything is loaded. The reference test case identifier starts at -1.
	 */
	public IUnitTestCase(Repository parentRepository,int identifier) {
		super(parentRepository,identifier);
		beforeSteps   = new IUnitSteps(this);
        afterSteps    = new IUnitSteps(this);
        compileSteps  = new IUnitSteps(this);
        baseResult = new IUnitResult(this);
        lastResult = new IUnitResult(this);
        referenceTestCaseIdentifier = -1;
        parentObject = new IUnitObject(parentRepository);
        parentProcedure = new IUnitProcedure(parentObject);
        executionResults = new IUnitResults(this);
        variables = new IUnitVariables(this);
        extractedVariables = new IUnitVariables(this);
	}
	
	/**
	 * Chains to the main constructor with identifier -1; create and importAll later take a real
	 * identifier from the connector.
	 */
	public IUnitTestCase(Repository parentRepository) {
		this(parentRepository,-1);
		this.parentRepository=parentRepository;
	}
	
	
	/**
	 * Set Parent Object
	 * 
	 * @param parentObject
	 */
	public void setParentObject(IUnitObject parentObject) {
		this.parentObject = parentObject;
		// Keeps the procedure pointing at the same object. setParentProcedure does no such
		// linking, so when replacing both, set the object first and build the procedure from it,
		// as duplicate does.
		parentProcedure.setParentObject(parentObject);
	}
	
	
	/**
	 * return associated Test Suite
	 * if this test case doesn't belong to a test suite. the variable is null.
	 * 
	 * @return
	 */
	public IUnitTestSuite getParentTestSuite() {
        return parentTestSuite;
    }
	
	
	public void setTestSuiteOrder(int order) {
	    this.testSuiteOrder = order;
	}
	
	
	public int getTestSuiteOrder() {
	    return testSuiteOrder;
	}
	
	
	/**
	 * set parent test suite
	 * @param testSuite Parent test suite
	 * 
	 * @see  #getParentTestSuite()
	 */
	public void setParentTestSuite(IUnitTestSuite testSuite) {
        this.parentTestSuite = testSuite;
    }
	
	
	public IUnitObject getParentObject() {
		return parentObject;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	public IUnitSteps getBeforeSteps() {
        return beforeSteps;
    }

    public IUnitSteps getAfterSteps() {
        return afterSteps;
    }

    public IUnitSteps getCompileSteps() {
        return compileSteps;
    }

	public IUnitProcedure getParentProcedure() {
		return parentProcedure;
	}

	public void setParentProcedure(IUnitProcedure parentProcedure) {
		this.parentProcedure = parentProcedure;
	}
	
	
	public IUnitResult getBaseResult() {
		return baseResult;
	}
	
	public IUnitResult getLastResult() {
		return lastResult;
	}

	public int getReferenceTestCaseIdentifier() {
		return referenceTestCaseIdentifier;
	}

	public void setReferenceTestCaseIdentifier(int referenceTestCaseIdentifier) {
		this.referenceTestCaseIdentifier = referenceTestCaseIdentifier;
	}
	
	/**
	 * get the last execution results
	 * @return IUnitResults : list of results recent executions of the test case 
	 */
	public IUnitResults getExecutionResults() {
		return executionResults;
	}
	
	/**
	 * set the execution results
	 * 
	 * @param results : Results of the recent execution of the test case
	 */
	public void setExecutionResults(IUnitResults results) {
		this.executionResults = results;
	}
	
	
	/**
	 * Created on first use with this item's logger and reused by setArrayAttributes and
	 * uploadAndExecuteTagVariable.
	 */
	private IUnitJSONParser getJsonParser(){
	    if( jsonParser == null )
	        jsonParser = new IUnitJSONParser(getLogger());
	    return jsonParser;
	}
	
	/**
     * Write this test case in repository.
     * 
     * @return 
     *      true if creation succeed, false on failure.
     *      
     */
	public boolean create(){
        // Asks the connector for a new identifier, then writes the header row, the parameters and
        // the prerequisites. Each step runs only if the one before returned true. A failure
        // partway leaves the earlier writes in place, since nothing here undoes them. -1 from the
        // identifier call means no identifier was issued.
        int newId = getConnector().testCaseGetNewIdentifier(parentRepository);
        if( newId != -1 ){
            setIdentifier(newId);
            if( getConnector().testCaseCreate(this) )
               if( getConnector().testCaseSaveParameters(this) )
                   if( getConnector().testCaseSavePrerequisites(this) )
                       return true;
        }
        return false;
    }
	
	
	/**
	 * Load all Test Case information from the repository.
	 * @return false
	 */
	public boolean readAll() {
		// Returns true only when the header, parameters, prerequisites and base result all load.
		// The key read runs only after those succeed, and its outcome does not change the result.
		if( getConnector().testCaseRead(this) ){
            if( getConnector().testCaseLoadParameters(this) )
                if( getConnector().testCaseLoadPrerequisites(this) )
                    if( getConnector().testCaseLoadBaseResult(this) ) {
                        getConnector().testCaseReadKeys(this);
                        return true;
                    }
        }
		return false;
	}
	
	
	@Override
    public boolean read() {
       // Reads only the header row, unlike readAll.
       return getConnector().testCaseRead(this);
    }


	/**
	 * Delete this Test Case in repository.
	 * 
	 * @return
	 * 		true if deletion succeed, false on failure.
	 */
	public boolean delete(){
		return getConnector().testCaseDelete(this);
	}
	
	
	public boolean deleteBaseResult(){
        return getConnector().testCaseBaseResultDelete(this);
    }
	
	
	public int getLastResultId(){
		return getConnector().lastResultIdentifier(this);
	}
	
	


	/**
     * Duplicate this Test Case.
     * A "deep" duplication is done here.
     * 
     *  
     * @return the new Test Case created.
     */
	public IUnitTestCase duplicate(Repository parentRepo) {
		// The copy goes to parentRepo when one is given, otherwise to this test case's own
		// repository, and it takes that repository's connector.
		Repository repo = getParentRepository();
        if( parentRepo!=null ){
        	repo = parentRepo;
        }
		// The copy is built with identifier -1 and is not stored; call create on it to write it.
		// Object, procedure, before and after steps, base result and variables are duplicated.
		// Compile steps, last result, dependencies and extracted variables keep what the
		// constructor or the lazy getters give the copy. additionalInfo is the same instance as
		// this test case's.
		IUnitTestCase tc = new IUnitTestCase(repo);
		tc.setName(getName());
		// The object is duplicated first and the procedure copy is bound to it, so the copy's
		// procedure and object stay linked.
		IUnitObject object = getParentObject().duplicate(repo,true);
		tc.setParentObject(object);
		tc.setParentProcedure(getParentProcedure().duplicate(object));
		tc.setBeforeSteps(getBeforeSteps().duplicate(tc));
		tc.setAfterSteps(getAfterSteps().duplicate(tc));
		tc.setConnector(repo.getConnector());
		tc.setBaseResult(getBaseResult().duplicate(tc));
		tc.setVariables(getVariables().duplicate(tc));
		tc.setAdditionalInfo(getAdditionalInfo());
		return tc;
	}


	public void setBeforeSteps(IUnitSteps beforeSteps) {
		this.beforeSteps = beforeSteps;
	}


	public void setAfterSteps(IUnitSteps afterSteps) {
		this.afterSteps = afterSteps;
	}


	public boolean update() {
		return update(false);
	}
	
	public boolean update(boolean testCaseOnly){
        // With testCaseOnly set, only the header row is rewritten. Otherwise parameters,
        // prerequisites and keys are each deleted and then saved again, in that order, stopping at
        // the first step that returns false. The final result is that of the key insert.
        if( testCaseOnly )
            return getConnector().testCaseUpdate(this);
        else if( getConnector().testCaseUpdate(this) )
            if( getConnector().testCaseDeleteParameters(this) )
                if( getConnector().testCaseSaveParameters(this) ) 
                    if( getConnector().testCaseDeletePrerequisites(this) )
                        if( getConnector().testCaseSavePrerequisites(this) )
                            if( getConnector().testCaseDeleteKeys(this) )
                                return getConnector().testCaseInsertKeyValue(this);
        return false;
    }
	
    
    /**
     * Create all information for a newly loaded Test Case.
     * This function work only for when a Test Case is loaded fully from an importation.
     * It is assumed that the Test Case do not already exists, and the create all elements
     * 
     * @return
     *      true if creation succeed, false on failure.
     *      
     */
    public boolean importAll(){
        // Works like create, but after parameters and prerequisites it also stores the base result
        // when needed, then rewrites the header with update(true) and inserts the key values. Any
        // step that returns false ends the method with false.
        int newId = getConnector().testCaseGetNewIdentifier(parentRepository);
        if( newId == -1 )
            return false;
        setIdentifier(newId);
        if( getConnector().testCaseCreate(this) )
            if( getConnector().testCaseSaveParameters(this) ) 
               if( getConnector().testCaseSavePrerequisites(this) ){
                   boolean status = true;
                   // getRawStatus must not be null here. For any status other than "B", status
                   // stays true and no base result row is written.
                   if( getBaseResult().getRawStatus().equals("B") )
                       status = getBaseResult().create();
                    if( status && update(true) )
                        return getConnector().testCaseInsertKeyValue(this);
               }
        return false;
    }

    
    /**
     * Add this test case to the Test suite. 
     * 
     * @param testSuite
     * 
     * @return
     *      true if added.
     */
    public boolean addToTestSuite(IUnitTestSuite testSuite){
        // The suite is given this test case's repository so the order lookup and the insert work
        // on the same repository; this changes the suite object. An order of -1 from the lookup
        // means failure, and nothing is added.
        testSuite.setParentRepository(getParentRepository());
        int order = getConnector().testCaseGetLastOrder(testSuite);
        if( order != -1 )
            return getConnector().testCaseAddToTestSuite(this,testSuite,order);
        return false;
    }
    
   
    /**
     * Type "E" gets the test case creation message, and every other type gets the save-reference
     * message. The connector must return a non-null result.
     */
    public RepositoryResult execute(String type){
    	RepositoryResult result = getConnector().testCaseExecute(this, type);
    	if("E".equals(type)) {
    		result.setOperation(ResourceUtils.getResourceString("operation.msg.info.creation.testCase"));
    	} else {
    		result.setOperation(ResourceUtils.getResourceString("operation.msg.info.save.reference"));
    	}
    	
    	return result;
    }
    
    
    /**
     * Load all execution results of the test case.
     * 
     * @return
     *      True if succeed. the list of result are stored in 
     *      this.executionResult
     */
    public boolean loadExecutionResults(){
        // Same as loadBaseResults.
        return loadBaseResults();
    }
    
	
    /**
     * Return the list of executions results of given test case from selected Test Suite, if
     * the latter has been stored as a test results attached to the Test Case.
     * 
     * @param testSuiteId : Identifier of the selected Test Suite.
     * 
     * @return
     *      true if found.
     */
    public boolean loadTestSuiteTestCaseResult(int testSuiteId) {
		// Each load method clears executionResults first, so rows from an earlier load never mix
		// with the new ones.
		executionResults.clear();
		return getConnector().testCaseLoadResultsForTestSuite(this,testSuiteId);
	
	}
    
    /**
     * Return the list of executions results of given test case.
     * 
     * @return
     *      true if found.
     */
    public boolean loadExtExecutionResults(){
    	executionResults.clear();
        return getConnector().testCaseLoadExtResults(this);
    }

    
    /**
     * Return the list of executions results of given test case.
     * 
     * @return
     *      true if found.
     */
    public boolean loadBaseResults(){
        executionResults.clear();
        return getConnector().testCaseLoadResults(this);
    }
    
    
    /**
     * load an execution results of a test case by Id number
     * 
     * @param id : Identifier of execution results
     * 
     * @return 
     * 		true if found
     */
	public boolean loadExecutionResultByResultId(int id) {
		executionResults.clear();
		return getConnector().testCaseLoadResultById(this,id);
		
	}
	
	
	@Override
	public String getLabel() {
		// Returns null for every test case; getName holds the name.
		return null;
	}

	@Override
	public String getIconID() {

		return "COMPLIANCE_RULE";
	}
	
	/**
	 * return status of reference
	 * 
	 * @return
	 * 		Return true if the reference is available
	 */
	public boolean isReferenceAvailable() {
		// Only an identifier above 0 counts as a stored reference; 0 and negative values mean
		// none.
		if(getBaseResult().getIdentifier()>0)
			return true;
		else 
			return false;
		
	}
	
	/**
	 * return status of last Result
	 * 
	 * @return
	 * 		Return true if last result is available
	 */
	public boolean isLastResultAvailable() {
		if(getLastResult().getIdentifier()>0)
			return true;
		else 
			return false;
		}
	
	
	/**
	 * return status of execution result
	 * 
	 * @return
	 * 		Return true if the execution result is available
	 */
	public boolean isExecutionResultAvailable() {
		// null, empty, or "0" after trimming all mean no results. Otherwise the text is parsed as
		// an integer: "3" gives true and "-2" gives false. Text that is not a number throws
		// NumberFormatException.
		if(resultCount!=null && !resultCount.isEmpty() && !"0".equals(resultCount.trim())) {
			Integer result = Integer.valueOf(resultCount);
				if(result > 0) {
					return true;
				}else {
					return false;
				}
		} else {
			return false;
		}
	}
	
	/**
	 * Return list of parameters with the reference result and the last result associated.
	 * @param executionResults 
	 * 
	 * @return Results Details
	 */
	public IUnitResultDetails getDetails(boolean executionResults) {
		// Shortcut that reads the last result from the repository before building the rows.
		return getDetails(null,true, executionResults);
		
	}
	
	/**
	 * Return list of parameters with the reference result and the last result associated.
	 * @param executionResults 
	 * 
	 * @return Results Details
	 */
	public IUnitResultDetails getDetails(IUnitResult result,boolean iUnitPluginAction, boolean executionResults) {
		// Builds one row per shown parameter, comparing stored input, reference output and actual
		// output from result. When iUnitPluginAction is true, a null result falls back to the last
		// result, and the result is reread through the connector. When it is false, result must be
		// non-null and already filled, because it is used as is.
		IUnitResultDetails details = new IUnitResultDetails();
		
		if(iUnitPluginAction) {
			if(result ==null) {
				result = this.getLastResult();
			}
			result.setExecutionResult(executionResults);
			result.setConnector(getConnector());
			result.read();
		}
		IUnitParameters parameters = this.getParentProcedure().getParameters();
		int nbPrm = parameters.count();
		IUnitResultDetail detail = null;
		
		
		// Returned-value rows come first, and only for procedures whose returnable value is "Y". A
		// parameter named exactly "Returned Value" is skipped in the loop so that it is not shown
		// twice.
		if("Y".equals(this.getParentProcedure().getReturnableValue())) {
			setReturnParams(details, result);
		}
		for(int x=0;x<nbPrm;x++){
			IUnitParameter prm = parameters.get(x);
			if(prm.getName().equals("Returned Value")) continue;
    		// Top-level arrays go through getArrayDetails, which also emits the rows for their
    		// members. Entries flagged as inside a parent DS array are skipped here because that
    		// recursion already emits them.
    		if(prm.getArrayDim() > 0 && !prm.isParentDataStructureArray()){
    			// An SA array starts a new path, so the shared name stack is emptied before
    			// walking it.
    			if(prm.getSubFieldType().equals("SA")){
					paramNameList.clear();
	    			parentNameList.clear();
	    			dimArrList.clear();
    			}
    			
    			getArrayDetails(prm, result, details, false, "", 0);

    		} else {
			
        		if(!prm.isParentDataStructureArray()){
    			
	    			// A DS header is pushed on the shared stack with index -1. A **BEGIN qualified
	    			// name clears the stack first, so names from an earlier structure do not leak
	    			// into the keys of its members.
	    			if(prm.getSubFieldType().equals("DS")){
	    				
	    				if(prm.getQualName().equalsIgnoreCase("**BEGIN")){
	    					paramNameList.clear();
	    	    			parentNameList.clear();
	    	    			dimArrList.clear();
	    				}
	    				paramNameList.add(prm.getName());
		    			parentNameList.add(prm.getQualName());
		    			dimArrList.add(-1);
		    			
	    			}
	    				
	    			detail = getResultDetail(parameters,prm, result);
	  				details.add(detail);
    			}
        	}
        }
		
		return details;
		
	}

	/**
	 * Method to Get the Result Detail object for the given parameters and values.
	 * 
	 * @param parameters
	 * @param prm
	 * @param result
	 * @return
	 */
	private IUnitResultDetail getResultDetail(IUnitParameters parameters, IUnitParameter prm, IUnitResult result) {
		
		// For subfield 2, qualified name CUST and name ID, the key is 2..CUST.ID. A **BEGIN or SA
		// entry named ID gives 2..ID.
		String key = "";
		if(prm.getQualName().equalsIgnoreCase("**BEGIN")){
			key=prm.getSubFieldnumber()+"..";
			key +=prm.getName();
		}else{
			if(prm.getSubFieldType().equals("SA")) {
				key=prm.getSubFieldnumber() +"..";
				key +=prm.getName();
	        } else {
	        	key =prm.getSubFieldnumber() +"..";
				key +=prm.getQualName()+".";
				key +=prm.getName();
	        }
		}
		
		String inVal =  ConvertBigDec(result.getInputString(key),prm.getDataType());
		String refoutVal =  ConvertBigDec(result.getExpectedString(key),prm.getDataType());
		String outVal =  ConvertBigDec(result.getOutputString(key),prm.getDataType());
		
		// Runs on the stored values before the markers below replace them. A DS header whose
		// stored value is already a marker therefore passes its option down to its members.
		setDSSubFieldOption(parameters, prm, inVal, outVal);

        // The parameter's own option overrides the stored values. *NOPASS and *OMIT replace both
        // the input and the reference output, while the default-value option replaces only the
        // input, with **DFT**. The returned option separately decides the actual output.
        if(prm.getParamOption().equals("*NOPASS")){
        	inVal = "**NOPASS**";
        	refoutVal = "**NOPASS**";
        }else if(prm.getParamOption().equals("*OMIT")){
        	inVal = "**OMIT**";
        	refoutVal = "**OMIT**";
        } else if(prm.getParamOption().equals("IBMi Default Value")){
        	inVal = "**DFT**";
        }
        
        if(prm.getReturnedParamOption().equals("*NOPASS"))
        	outVal = "**NOPASS**";
        else if(prm.getReturnedParamOption().equals("*OMIT"))
        	outVal = "**OMIT**";
        

        IUnitResultDetail detail = new IUnitResultDetail();
        detail.setParameter(prm);
        detail.setResultParamName(prm.getName());
        detail.setOutputValue(outVal);
        detail.setRefOutputValue(refoutVal);
        detail.setRefInputValue(inVal);
		
		return detail;
	}

	/**
	 * Method to Set Return Parameters
	 * 
	 * @param details
	 * @param result
	 */
	private void setReturnParams(IUnitResultDetails details, IUnitResult result){
		
		// A returned array gives one row per element, keyed 1..aiun_RtnxxVar[0], [1] and so on; a
		// dimension of 3 adds Returned Value[0] through Returned Value[2]. A dimension of 0 or
		// less gives one row keyed 1..aiun_RtnxxVar. The reference input is blank.
		int arrayDim = getParentProcedure().getReturnedArrayDim();
		
		if(arrayDim > 0) {
			for(int i=0; i< arrayDim; i++){
				String key = "1..aiun_RtnxxVar[" + i + "]";
				String outval =  ConvertBigDec(result.getOutputString(key),getParentProcedure().getReturnedDataType());
				String refoutVal =  ConvertBigDec(result.getExpectedString(key),getParentProcedure().getReturnedDataType());
				
				IUnitResultDetail detail = new IUnitResultDetail();
    			detail.setParameter(getParentProcedure().getReturnParameter());
    			detail.setResultParamName("Returned Value" + "[" + i + "]");
    			detail.setOutputValue(outval);
    			detail.setRefOutputValue(refoutVal);
    			detail.setRefInputValue("");
				details.add(detail);
			}
		} else {
			String key = "1..aiun_RtnxxVar";
			String outval =  ConvertBigDec(result.getOutputString(key),getParentProcedure().getReturnedDataType());
			String refoutVal =  ConvertBigDec(result.getExpectedString(key),getParentProcedure().getReturnedDataType());
			
			IUnitResultDetail detail = new IUnitResultDetail();
			detail.setParameter(getParentProcedure().getReturnParameter());
			detail.setResultParamName("Returned Value");
			detail.setOutputValue(outval);
			detail.setRefOutputValue(refoutVal);
			detail.setRefInputValue("");
			details.add(detail);
		}
	}

	/**
	 * Emits rows for each element k from 0 to the dimension minus 1. At the outer level, the
	 * element key is built as in getResultDetail with [k] added, for example 3..LIST[1], and is
	 * kept in qulifiedPrmName. Nested calls, with isInnerArray true, keep the name passed in by
	 * the caller.
	 */
	public void getArrayDetails(IUnitParameter parameter,IUnitResult result,
			IUnitResultDetails details,boolean isInnerArray, String qulifiedPrmName, int prevPrmArrIndex) {		

		String key = "";
		for(int k=0;k<parameter.getArrayDim();k++){
			if(!isInnerArray){
				if(parameter.getQualName().equalsIgnoreCase("**BEGIN")){
					key=parameter.getSubFieldnumber()+"..";
	    			key +=parameter.getName()+"[" + k + "]";
				}else{
					if(parameter.getSubFieldType().equals("SA")) {
						key=parameter.getSubFieldnumber() +"..";
						key +=parameter.getName()+"[" + k + "]";
	            	}else{
	            		key=parameter.getSubFieldnumber() +"..";
	        			key +=parameter.getQualName()+".";
	        			key +=parameter.getName() + "[" + k + "]";
	            	}
				}
				qulifiedPrmName = key;
			}
			 
			// The element index k drives the path stack and the key suffixes inside
			// handleInnerParamaters.
			handleInnerParamaters(parameter, result, details, qulifiedPrmName, k, prevPrmArrIndex, isInnerArray);
		}
		
	}

	/**
	 * Method to Handle Inner Parameters which are Array
	 * 
	 * @param parameter
	 * @param result
	 * @param details
	 * @param qulifiedPrmName
	 * @param arrayIndex
	 * @param prevPrmArrIndex
	 * @param isInnerArray 
	 */
	private void handleInnerParamaters(IUnitParameter parameter,
			IUnitResult result, IUnitResultDetails details,
			String qulifiedPrmName, int arrayIndex, int prevPrmArrIndex, boolean isInnerArray) {
		// Walks the member list of one array element. Members that are leaves become rows; leaves
		// are members with no dimension, or the element entry itself. Members that are arrays
		// recurse through getArrayDetails.
		IUnitResultDetail detail;
		for(int kk=0;kk<parameter.getArrayParameter().count();kk++){
			
			IUnitParameter arrayPrm = parameter.getArrayParameter().get(kk);
			
			// Levels are set only once, on element 0; the creation flag stops later calls from
			// shifting them again.
			setArrayAttributes(arrayIndex, kk == 0, arrayPrm, parameter);
			
            if(kk == 0 && parameter.getSubFieldType().equals("DS")) {
            	// For elements after the first, the first member's qualified name must already be
            	// on the stack from element 0, and every entry from that position to the top is
            	// removed. If the name is absent, indexOf gives -1 and the loop reaches
            	// remove(-1), which throws IndexOutOfBoundsException.
            	if(arrayIndex > 0){
            		// drop the names collected for the previous array element
            		int ind = parentNameList.indexOf(arrayPrm.getQualName());
	            	
            		for(int l=paramNameList.size()-1;l>=ind;l--){
	            		paramNameList.remove(l);
	            		parentNameList.remove(l);
	            		dimArrList.remove(l);
	        		}
    			}
            }
            
            // A first member that is a DS entry is pushed with the current element index. Later DS
            // members that have no dimension are pushed with -1.
            if(kk == 0 && arrayPrm.getSubFieldType().equals("DS")) {
            	paramNameList.add(arrayPrm.getName());
    			parentNameList.add(arrayPrm.getQualName());
    			dimArrList.add(arrayIndex);
            } else if (kk>0 && arrayPrm.getSubFieldType().equals("DS")
					&& arrayPrm.getArrayDim() == 0){
				paramNameList.add(arrayPrm.getName());
    			parentNameList.add(arrayPrm.getQualName());
    			dimArrList.add(-1);
			}
                        
            // Leaf case: the key is rebuilt from the whole stack. The first entry gets the
            // subfield number and two dots, later entries a leading dot, and indexed entries [i].
            // With subfield 1 and a stack of ORD index 0 then LINE index -1, this gives
            // 1..ORD[0].LINE. An SF member QTY then adds .QTY, or .QTY[2] on element 2 if QTY is
            // indexed.
            if(arrayPrm.getName().equals(parameter.getName()) || arrayPrm.getArrayDim() <= 0){
            	String key = "";
            	for(int kt=0;kt< paramNameList.size();kt++){
            		if(key.equals("")){
						if(dimArrList.get(kt) == -1){
							key=parameter.getSubFieldnumber() +"..";
			    			key +=paramNameList.get(kt);
						} else {
							key=parameter.getSubFieldnumber() +"..";
			    			key +=paramNameList.get(kt)+"[" + dimArrList.get(kt) + "]";
						}
                	}else{
                		if(dimArrList.get(kt) == -1){
                			key +="." + paramNameList.get(kt);
						} else {
							key +="." + paramNameList.get(kt)+"[" + dimArrList.get(kt) + "]";
						}
                	}
				}
            	
            	if(arrayPrm.getSubFieldType().equals("SF")) {
            		if(arrayPrm.getArrayDim() > 0){
                		key +="." + arrayPrm.getName()+"[" + arrayIndex + "]";
                	}else{
                		key +="." + arrayPrm.getName();
                	}
                } else if (arrayPrm.getSubFieldType().equals("SA") && key.equals("")){
                	if(arrayPrm.getArrayDim() > 0){
                		key =arrayPrm.getSubFieldnumber() +"..";
	              		key +=arrayPrm.getName()+"[" + arrayIndex + "]";
                	}else{
                		key =arrayPrm +"."+arrayPrm.getName();
                	}
                }
            
	            String prmName = getReturnParamName(arrayPrm, arrayIndex);
	            
	  			String outval = ConvertBigDec(result.getOutputString(key),arrayPrm.getDataType());
	  			String refoutVal =  ConvertBigDec(result.getExpectedString(key),arrayPrm.getDataType());
	  			String refinpVal =  ConvertBigDec(result.getInputString(key),arrayPrm.getDataType());
	
	  			
	  			// On element 0, marker values are recorded as the member's options. The checks
	  			// below then show those options on every element. For example, an input of
	  			// **OMIT** on element 0 sets the option to **OMIT**, and element 3 then shows
	  			// **OMIT** as its input and reference output.
	  			setArrayParamOptions(arrayIndex, kk, refinpVal, outval, arrayPrm, parameter);
	  			
	  			if(isParamChanged(arrayPrm.getParamOption())){
	  				refinpVal = arrayPrm.getParamOption();
	  				refoutVal = arrayPrm.getParamOption();
	  			}
	  			if(isParamChanged(arrayPrm.getReturnedParamOption()))
	  				outval = arrayPrm.getReturnedParamOption();
	  			
				detail = new IUnitResultDetail();
				detail.setParameter(arrayPrm);
				detail.setResultParamName(prmName);
				detail.setOutputValue(outval);
				detail.setRefOutputValue(refoutVal);
				detail.setRefInputValue(refinpVal);
				details.add(detail);
            } else {
            	// A member that is itself an array recurses with isInnerArray true. Afterwards
            	// this call returns, leaving the remaining members unwalked, unless the member is
            	// the element entry itself (same name and qualified name) or is an SF member after
            	// the first.
            	boolean ignore = false;
            	if("SF".equals(arrayPrm.getSubFieldType()) && kk > 0)
            		ignore = true;
            	getArrayDetails(arrayPrm, result, details, true, qulifiedPrmName, arrayIndex);
            	if((!arrayPrm.getName().equals(parameter.getName()) || !arrayPrm.getQualName().equals(parameter.getQualName())) && !ignore)
            		return;
            }
		}
	}

	/**
	 * Method to return the name of the parameter suffixed with the array Index
	 * 
	 * @param arrayPrm
	 * @param arrayIndex
	 * @return
	 */
	private String getReturnParamName(IUnitParameter arrayPrm, int arrayIndex){
		if(arrayPrm.getArrayDim() > 0) {
			return arrayPrm.getName()+"[" + arrayIndex+"]";
     	} else {
     		return arrayPrm.getName();
     	}
	}
	
	/**
	 * Set Additional Array Attributes 
	 * 
	 * @param arrayIndex
	 * @param kkIsZero
	 * @param arrayPrm
	 * @param parameter
	 */
	private void setArrayAttributes(int arrayIndex, boolean kkIsZero,
			IUnitParameter arrayPrm, IUnitParameter parameter) {
		
		// The first member takes the array's level. Later members take the array's level plus
		// their own minus 1: an array at level 2 and a member at level 3 give 4.
		if(arrayIndex == 0 && !arrayPrm.isArrayParametersCreated()){
			arrayPrm.setLevel(kkIsZero ? parameter.getLevel(): parameter.getLevel()+ arrayPrm.getLevel()-1);
			arrayPrm.setArrayParametersCreationFlag(true);
		}
	}
	
	/**
	 * Method to set ParamOption and ReturnedParamOption to Array Parameter elements
	 * 
	 * @param arrayIndex
	 * @param kk
	 * @param refinpVal
	 * @param outval
	 * @param arrayPrm
	 * @param parameter
	 */
	private void setArrayParamOptions(int arrayIndex, int kk,
			String refinpVal, String outval, IUnitParameter arrayPrm,
			IUnitParameter parameter) {
		// Only element 0 sets options. The first member takes a marker from its own input or
		// actual output value. Each later member copies both options from the member before it, so
		// the first member's options flow down the whole list.
		if( arrayIndex != 0 )
			return;
		if(kk==0){
			if(isParamChanged(refinpVal))
			arrayPrm.setParamOption(refinpVal);
			if(isParamChanged(outval))
			arrayPrm.setReturnedParamOption(outval);
  		} else {
  			arrayPrm.setParamOption(parameter.getArrayParameter().get(kk-1).getParamOption());
  			arrayPrm.setReturnedParamOption(parameter.getArrayParameter().get(kk-1).getReturnedParamOption());
  		}
	}
	
	/**
	 * Method to set the SubFieldOptions of DS parameters in parameters Result Details.
	 * 
	 * @param parameters
	 * @param prm
	 * @param inpVal
	 * @param outVal
	 */
	private void setDSSubFieldOption(IUnitParameters parameters, IUnitParameter prm, String inpVal,String outVal){
	
		// Applies only to a DS header whose input is **NOPASS**, **OMIT** or **DFT**, or whose
		// output is **NOPASS** or **OMIT**. The markers become the options *NOPASS, *OMIT and the
		// default-value option, with *NONE for a side that has no marker. Both options are written
		// to each later, deeper entry until the first entry at the header's level or above.
		if(prm.getSubFieldType().equals("DS") && 
				(inpVal.equals("**NOPASS**") || inpVal.equals("**OMIT**") || inpVal.equals("**DFT**") ||
				outVal.equals("**NOPASS**") || outVal.equals("**OMIT**"))){
			String oth = "*NONE";
			String oth1 = "*NONE";
			if(inpVal.equals("**NOPASS**"))
				oth = "*NOPASS";
			else if(inpVal.equals("**OMIT**"))
				oth = "*OMIT";
			else if(inpVal.equals("**DFT**"))
				oth = "IBMi Default Value";
			
			if(outVal.equals("**NOPASS**"))
				oth1 = "*NOPASS";
			else if(outVal.equals("**OMIT**"))
				oth1 = "*OMIT";
			
			// Assumes the list order follows paramIndex, because the scan returns at the first
			// later entry that is not deeper.
			for(int p=0; p<parameters.count();p++){
				IUnitParameter prmTmp = parameters.get(p);
				if(prmTmp.getParamIndex() > prm.getParamIndex()){
					if(prmTmp.getLevel() > prm.getLevel()){
						prmTmp.setParamOption(oth);
						prmTmp.setReturnedParamOption(oth1);
					} else if(prmTmp.getLevel() <= prm.getLevel()){
						return;
					}
				}
			}
		}
	}
	
	/**
	 * True only for the three display markers; option must not be null.
	 */
	private boolean isParamChanged(String option){
		if(option.equals("**NOPASS**") || option.equals("**OMIT**") || option.equals("**DFT**"))
			return true;
		else
			return false;
	}

	public String getResultCount() {
		return resultCount;
	}

	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}

	public void setBaseResult(IUnitResult result) {
		this.baseResult = result;
	}
	
	
	/**
	 * Method to return parameter List with Reference Input and Output Details iUnitPluginAction = true in case of execution and
	 * false in case of load source.
	 * 
	 * @param parameters
	 * @param iUnitPluginAction
	 * @param changeRefResult
	 * @return
	 */
	public boolean getReferenceDetails(IUnitParameters parameters, boolean iUnitPluginAction, boolean changeRefResult){
		  		
		// Returns true when nothing was filled in, and false once the parameters have been filled
		// from the reference. Without iUnitPluginAction, the base result already in memory is
		// used, and only when changeRefResult is set; nothing is read from the repository.
		if(!iUnitPluginAction){
			if(changeRefResult ){
				getReferenceDetails(parameters, iUnitPluginAction);
				return false;
			}
			return true;
		}
		    // With iUnitPluginAction the base result is reread. A null execution date leaves the
		    // parameters untouched and returns true.
		    baseResult.setConnector(getConnector());
	   		baseResult.read();
	   		
	   		if(baseResult.getExecutionDate() == null) return true;
	   		
	   		IUnitParameter refParam = getParentProcedure().getReturnParameter();
	   		
	   		if(!"Y".equals(this.getParentProcedure().getReturnableValue())) {
	   			getReferenceDetails(parameters, iUnitPluginAction);
	   			return false;
	   		}
	   		
	   		// Returned-value parameters are appended only when the procedure's return parameter is
	   		// not already in the list. An array return gives one new parameter per element, keyed
	   		// 1..aiun_RtnxxVar[i]. A scalar return fills and appends the procedure's own return
	   		// parameter. Comparison values are converted with type "A", which ConvertBigDec leaves
	   		// unchanged.
	   		if(parameters.getIndex(refParam) == -1){
	   			int arrayDim = getParentProcedure().getReturnedArrayDim();
	   			
	   			if(arrayDim > 0) {
	   				for(int i=0; i< arrayDim; i++){
	   					IUnitParameter IUnitParam = new IUnitParameter();
	   					IUnitParam.setName("Returned Value" + "[" + i + "]");	
	   					IUnitParam.setDataLength(refParam.getDataLength());
	   					IUnitParam.setDataType(refParam.getDataType());
	   					IUnitParam.setDecimalNumber(refParam.getDecimalNumber());
	   					IUnitParam.setSubFieldnumber(1);
	   					String key = "1..aiun_RtnxxVar[" + i + "]";
	   					String inVal =  ConvertBigDec(baseResult.getInputString(key), getParentProcedure().getReturnedDataType());
	   					String outVal =  ConvertBigDec(baseResult.getOutputString(key), getParentProcedure().getReturnedDataType());
	   					String compVal =  ConvertBigDec(baseResult.getCompString(key), "A");
	   					IUnitParam.setOuputValueAsString(outVal);
	   					IUnitParam.setInputValueAsString(inVal);
	   					IUnitParam.setCompValueAsString(compVal);
	   					IUnitParam.setSubFieldType("SA");
	   					parameters.add(IUnitParam);
	   					setOutputMethod(IUnitParam);
	   				}
	   			} else {
	   				String key = "1..aiun_RtnxxVar";
	   				String inVal =  ConvertBigDec(baseResult.getInputString(key), getParentProcedure().getReturnedDataType());
	   				String outVal =  ConvertBigDec(baseResult.getOutputString(key),getParentProcedure().getReturnedDataType());
	   				String compVal =  ConvertBigDec(baseResult.getCompString(key), "A");
		
	   				refParam.setOuputValueAsString(outVal);
	   				refParam.setInputValueAsString(inVal);
	   				refParam.setCompValueAsString(compVal);
	   				refParam.setSubFieldType("SA");
	   				refParam.setSubFieldnumber(1);
	   				setOutputMethod(refParam);
	   				parameters.add(refParam);
	   			}
	   		}
	   	
	   		// Fills every parameter from the base result; in this mode, rows named exactly
	   		// Returned Value are skipped because they were filled above.
	   		getReferenceDetails(parameters, iUnitPluginAction);
	   		
	   		return false;  		    		
	   		
	   
	}

	/**
	 * It will set output method when reference data has value related to Data Base method.
	 * @param refParam
	 */
	private void setOutputMethod(IUnitParameter refParam) {
		// The output value must not be null. A value that begins with DB_Record_Key_ switches the
		// output method to the load-from-database label.
		if(refParam.getOuputValueAsString().startsWith("DB_Record_Key_"))
			refParam.setOutputMethod(LOAD_FROM_DB);
	}


	/**
	 * Fills each parameter from baseResult, which must already hold the reference. The steps per
	 * parameter run in a fixed order: values and option first, then the DS cascade that reads that
	 * option, then array values, then the input and output methods that read the values just set.
	 */
	public void getReferenceDetails(IUnitParameters parameters, boolean iUnitPluginAction){
		
		// Only the first parameter whose input is **NOPASS** gets startNoParam true; every later
		// one gets false.
		boolean isStartNoParam = true;
		
		int nbPrm = parameters.count();
		for(int x=0; x<nbPrm;x++){
			IUnitParameter prm = parameters.get(x);
			String key = "";
			
	    	if(prm.getQualName().equalsIgnoreCase("**BEGIN")){
	    		key =prm.getSubFieldnumber() +"..";
	  			key +=prm.getName();
	    	}else{
	    		if(prm.getSubFieldType().equals("SA")){
	    			key =prm.getSubFieldnumber() +"..";
	        		key +=prm.getName();
	    		}else{
	    			key =prm.getSubFieldnumber() +"..";
		      		key +=prm.getQualName()+".";
		      		key +=prm.getName();
	    		}
	    	}
	    	
	    	// When loading a source, returned-value rows are looked up under aiun_RtnxxVar instead
	    	// of their shown name. This gives 1..aiun_RtnxxVar with an empty qualified name, or
	    	// 1..RET.aiun_RtnxxVar with qualified name RET.
	    	if (iUnitPluginAction == false) {
       			if (prm.getName().equals("Returned Value") && prm.getQualName().equals("")) {
       				key =prm.getSubFieldnumber() +"..";
                    key += "aiun_RtnxxVar";
           		} else if (prm.getName().equals("Returned Value")) {
           			key =prm.getSubFieldnumber() +"..";
	      			key +=prm.getQualName()+".";
	      			key +="aiun_RtnxxVar";
           		}
			} else {
			    if(prm.getName().equals("Returned Value")) continue;
			}
			
			String inpValue = ConvertBigDec(baseResult.getInputString(key), prm.getDataType());
			String outValue = ConvertBigDec(baseResult.getOutputString(key), prm.getDataType());
			String compValue = ConvertBigDec(baseResult.getCompString(key),"A");
			
			setParameterAttributes(prm, inpValue, outValue, compValue);
			if(inpValue.equals("**NOPASS**")){
				prm.setStartNoParam(isStartNoParam);
				if(isStartNoParam)
					isStartNoParam = false;
			}
			
			setDSSubFieldOptions(parameters, prm, inpValue);
			
			setArrayAttributes(prm, x);
			
			setInOutMethods(prm, inpValue, outValue);
										
		}
	}

	/**
	 * For a data type found in the string SPBIUYF, a value written with an exponent is rewritten
	 * through BigDecimal, so 1.5E-2 becomes 0.015. An empty data type also takes this branch,
	 * since indexOf of an empty string is 0. For type N, true and false in any letter case become
	 * *ON and *OFF. value must not be null, and exponent text that BigDecimal cannot parse throws
	 * NumberFormatException.
	 */
	private String ConvertBigDec(String value,String dataType){
		
		if("SPBIUYF".indexOf(dataType) >= 0) {
			if(value.contains("e") || value.contains("E")){
				BigDecimal bd = new BigDecimal(value);			
				return bd+"";
			}
		} else if(dataType.equalsIgnoreCase("N")){
			if(!value.equals("")){
				if(value.equalsIgnoreCase("true"))
					return "*ON";
				else if(value.equalsIgnoreCase("false"))
					return "*OFF";
			}
		}
		
		return value;
	}
	
	/**
	 * **NOPASS** and **OMIT** blank the input and output values and leave the comparison value
	 * untouched. Other values are copied in, and the option falls back to *NONE unless it is
	 * already *NOPASS or *OMIT, so an option pushed down earlier by a DS header survives. A
	 * default-value option is reset here; setInOutMethods keeps the default through the input
	 * method.
	 */
	private void setParameterAttributes(IUnitParameter prm, String inpValue, String outValue, String compValue) {
		if(inpValue.equals("**NOPASS**")){
			prm.setParamOption("*NOPASS");
			prm.setInputValueAsString("");
			prm.setOuputValueAsString("");
      	}else if(inpValue.equals("**OMIT**")){
      		prm.setParamOption("*OMIT");
      		prm.setInputValueAsString("");
      		prm.setOuputValueAsString("");
      	}else{
      		prm.setInputValueAsString(inpValue);
      		prm.setOuputValueAsString(outValue);
      		prm.setCompValueAsString(compValue);
      		if(!prm.getParamOption().equals("*NOPASS") && !prm.getParamOption().equals("*OMIT"))
      			prm.setParamOption("*NONE");
      	}
		
	}
	
	/**
	 * Nothing changes unless prm is a DS header whose stored input is one of the three markers.
	 */
	private void setDSSubFieldOptions(IUnitParameters parameters, IUnitParameter prm, String inpValue) {
		if(prm.getSubFieldType().equals("DS") && 
				(inpValue.equals("**NOPASS**") || inpValue.equals("**OMIT**") || inpValue.equals("**DFT**"))){
			// Children inherit the option already set on prm by setParameterAttributes, so that
			// call must come first. The scan ends at the first entry after prm whose level is not
			// deeper than prm's. For **DFT**, the children also get the default input method and a
			// blank input.
			for(int p=0; p<parameters.count();p++){
				IUnitParameter prmTmp = parameters.get(p);
				if(prmTmp.getParamIndex() > prm.getParamIndex()){
					if(prmTmp.getLevel() <= prm.getLevel())	return;
					prmTmp.setParamOption(prm.getParamOption());
					if(inpValue.equals("**DFT**")) {
						prmTmp.setInputMethod("IBMi Default Value");
						prmTmp.setInputValueAsString("");
						prmTmp.setParamOption("IBMi Default Value");
					}
				}
			}
			
		}
	}
	
	/**
	 * Top-level arrays that are passed have their values refilled from the base result's raw JSON,
	 * with the parameter located by its position x. Input is read only for subfield number 0;
	 * other entries get an empty input. setArrayParamValues then works from the same base result.
	 */
	private void setArrayAttributes(IUnitParameter prm, int x) {
		if(prm.getArrayDim()>0 && !prm.isParentDataStructureArray() && !prm.getParamOption().equals("*NOPASS") && !prm.getParamOption().equals("*OMIT")){
			String inputValue = "";
			if( prm.getSubFieldnumber() == 0) {
				inputValue = getJsonParser().readJSONArrayValue(baseResult.getRawInputString(),prm, x);
			}
			String outputValue = getJsonParser().readJSONArrayValue(baseResult.getRawOutputString(),prm, x);
			String compValue = getJsonParser().readJSONArrayValue(baseResult.getRawCompOutputString(),prm, x);
			
			prm.setInputValueAsString(inputValue);
			prm.setOuputValueAsString(outputValue);
			prm.setCompValueAsString(compValue);
			
			prm.setArrayParamValues(baseResult);
		}
	}

	/**
	 * Tracks the highest database key number in the parameter list. A value of DB_Record_Key_7 is
	 * parsed from character 14 on, giving 7, and a stored key index of 5 then becomes 7.
	 * DB_Record_Key_3 would leave it at 5. The text after the prefix must be an integer, or
	 * parseInt throws NumberFormatException.
	 */
	private void setInOutMethods(IUnitParameter prm, String inpValue, String outValue) {
		int keyIndex = prm.getParentProcedure().getParameters().getKeyIndex();
		int index = 0;
		
   		if(inpValue.startsWith("DB_Record_Key_")){
   			index = Integer.parseInt(prm.getInputValueAsString().trim().substring(14));
   			keyIndex = keyIndex < index ? index : keyIndex; 
   			
   			prm.setInputMethod(LOAD_FROM_DB);
   			prm.setInKey(index);
   		}else{
      		// The default-value input method is kept when the input is **DFT** or the method
      		// already holds that value, as setDSSubFieldOptions sets for members of a defaulted
      		// structure; the input is then blanked. Any other input that is not a key gets the
      		// first input option label.
      		if( !inpValue.equals("**DFT**") && !prm.getInputMethod().equals("IBMi Default Value")){
      			prm.setInputMethod(ResourceUtils.getResourceString("testcase.execution.parameters.dialog.input.option.one")); // $NON-NLS-1$
      		}else{
      			prm.setInputMethod("IBMi Default Value");
      			prm.setInputValueAsString("");
      		}
   		}
   		if(outValue.startsWith("DB_Record_Key_")){
   			index = Integer.parseInt(prm.getOuputValueAsString().trim().substring(14));
   			keyIndex = keyIndex < index ? index : keyIndex;
   			
   			prm.setOutputMethod(LOAD_FROM_DB);
   			prm.setOutKey(index);
   		}else{
   			prm.setOutputMethod(ResourceUtils.getResourceString("testcase.execution.parameters.dialog.input.option.one")); // $NON-NLS-1$
   		}
   		// The maximum is written back even when no key was found, which leaves it unchanged.
   		prm.getParentProcedure().getParameters().setKeyIndex(keyIndex);
	}
	
	public boolean changeReference(){
		return changeReference(false);
	}
    
    /**
     * Stores the test case's reference result in the repository.
     * 
     * @param fromRepository true to take the values from the base result, false to take them from the procedure
     * @return true if the update was successful, false otherwise
     */
    public boolean changeReference(boolean fromRepository){
    	return getConnector().testCaseChangeReference(this, fromRepository);
    }
	
	/**
     * Change the Last Result State to a
     * new Reference Result.
     * 
     * @param jsonIn
     * @param jsonOut
     * @param jsonComp
     * 
     * @return
     */
    public boolean changeReference(String jsonIn,String jsonOut,String jsonComp){
    	// Delegates with mockScenario false.
    	return changeReference(false,jsonIn,jsonOut,jsonComp);
    }
    
    
    /**
     * Change the Last Result State to a
     * new Reference Result.
     * 
     * @param mockScenario
     * @param jsonIn
     * @param jsonOut
     * @param jsonComp
     * 
     * @return
     */
    public boolean changeReference(boolean mockScenario,String jsonIn,String jsonOut,String jsonComp){
    	
    	 return getConnector().testCaseChangeReference(this,mockScenario,jsonIn,jsonOut,jsonComp);
    }
    
    

	public String getUpdateMode() {
		return updateMode;
	}



	public void setUpdateMode(String updateMode) {
		this.updateMode = updateMode;
	}



	public boolean isSetForFailCase() {
		return setForFailCase;
	}



	public void setSetForFailCase(boolean setForFailCase) {
		this.setForFailCase = setForFailCase;
	}



	public String getExpResultMode() {
		return expResultMode;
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
	 * Insert the Key Fields and Values and Generate Test source to regenerate Results.
	 * 
	 * @param localSrcFile
	 * 		Case File Path
	 * @param expectedMode
	 * 		expectedResultMode
	 * @return
	 * 		Source Program Name
	 */
	public String generateTestSource(String localSrcFile,String expectedMode){
		// The execution environment is set up and the prerequisite steps run first; if either
		// fails, null is returned before anything is generated. Database keys are inserted only
		// when some were collected, and the result of that insert is not checked.
		if(getConnector().testCaseSetUpTestExecutionEnv() && getConnector().testCaseExecutePrerequisiteSteps(this)){
			if(!getDbKeys().isEmpty())
				getConnector().testCaseInsertKeyValue(this, getDbKeys());
			RepositoryResult result = getConnector().testCaseGenTestResult(this,expectedMode);
			String genSrc = null;
			if(result.succeeded()){
				// In mode "J", the returned message is kept as the base result's raw output.
				if( "J".equals(expectedMode) )
					getBaseResult().setRawOutputString(result.getReturnedMessage());
				// The error message field holds two 10-character fields: the generated source
				// member name, then the source file. It must be at least 20 characters long or
				// substring throws. The member name is returned only if saving to localSrcFile
				// succeeds; otherwise the result is null.
				String name = result.getErrorMessage();
				String srcName = name.substring(0,10).trim();
				String srcFile = name.substring(10,20).trim();
				if(getConnector().testCaseSaveGeneratedRpgSource(srcFile,srcName,localSrcFile))
					genSrc = srcName;
			}
			return genSrc;
		}
		return null;
	}
	
	public String getTestCaseFilePath() {
		return testCaseFilePath;
	}

	public void setTestCaseFilePath(String testCaseFilePath) {
		this.testCaseFilePath = testCaseFilePath;
	}

	public IUnitTestCases getJunitTestCases() {
		// Built on first use in this test case's repository.
		if( junitTestCases == null )
			junitTestCases = new IUnitTestCases(getParentRepository());
		return junitTestCases;
	}

	public void setJunitTestCases(IUnitTestCases junitTestCases) {
		this.junitTestCases = junitTestCases;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}
	
	/**
	 * Names, objects, procedures and base results are compared through their own checks, but steps
	 * only by count. Two cases whose steps differ only in content therefore still match. name must
	 * be non-null on this instance.
	 */
	public boolean checkEquals(Object obj) {
        
        if( this == obj )
            return true;
        
        if( obj == null || getClass() != obj.getClass() )
            return false;
        
        IUnitTestCase  tc = (IUnitTestCase)obj;
       if( name.equals(tc.name) )
           if( parentObject.checkEquals(tc.parentObject) )
               if( parentProcedure.checkEquals(tc.parentProcedure) )
                   if( baseResult.checkEquals(tc.baseResult) )
                       if( beforeSteps.count() == tc.beforeSteps.count() )
                           if( afterSteps.count() == tc.afterSteps.count() )
                               return true;
       return false;
    }

	public String getProjectName() {

		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public List<String> getDebugViews() {
		// Created on first use, so the getter returns a list even after setDebugViews(null).
		if( debugViews == null )
			debugViews = new ArrayList<>();
		return debugViews;
	}

	public void setDebugViews(List<String> debugViews) {
		this.debugViews = debugViews;
	}
	
	public Map<Integer, String> getDbKeys() {
		// Created on first use; generateTestSource treats an empty map as having no keys to
		// insert.
		if(dbKeys == null)
			dbKeys = new HashMap<Integer, String>();
		return dbKeys;
	}

	public void setDbKeys(Map<Integer, String> dbKeys) {
		this.dbKeys = dbKeys;
	}

	public int getTestCreationOption() {
		return testCreationOption;
	}

	public void setTestCreationOption(int testCreationOption) {
		this.testCreationOption = testCreationOption;
	}

	public boolean isDbKeyUsed() {
		return dbKeyUsed;
	}

	public void setDbKeyUsed(boolean dbKeyUsed) {
		this.dbKeyUsed = dbKeyUsed;
	}

	/**
	 * The dependency lists are created on first use, bound to this test case. clearDependencies
	 * and the mocking steps go through these getters rather than the fields.
	 */
	public IUnitFileDependencies getFileDependencies() {
		if( fileDependencies== null )
			fileDependencies = new IUnitFileDependencies(this);
		return fileDependencies;
	}

	public void setFileDependencies(IUnitFileDependencies fileDependencies) {
		this.fileDependencies = fileDependencies;
	}

	public IUnitProgramDependencies getProgramDependencies() {
		if( programDependencies == null )
			programDependencies = new IUnitProgramDependencies(this);
		return programDependencies;
	}

	public void setProgramDependencies(IUnitProgramDependencies programDependencies) {
		this.programDependencies = programDependencies;
	}

	public IUnitProcedureDependencies getProcedureDependencies() {
		if( procedureDependencies == null )
			procedureDependencies = new IUnitProcedureDependencies(this);
		return procedureDependencies;
	}

	public void setProcedureDependencies(IUnitProcedureDependencies procedureDependencies) {
		this.procedureDependencies = procedureDependencies;
	}
	
	public IUnitVariables getVariables() {
		  // Rebuilt on demand if set to null. getVariableDetails calls this getter before it
		  // touches the field.
		  if(variables == null) {
			  variables = new IUnitVariables(this);
		  }
		  return variables;
	}

	public void setVariables(IUnitVariables variables) {
		this.variables = variables;
	}
	
	public boolean loadDependencies(){
		RepositoryResult result = getConnector().testCaseLoadDependencies(this);
		return result.succeeded();
	}
	
	/**
	 * Initialize Mock Source File for a testCase with optional Member name.
	 * @param srcMbr
	 * @return
	 */
	public boolean initializeMockSrcFile(String srcMbr){

		// Creates the source file QMOCKSRC in QTEMP and, when srcMbr is not null, adds a member of
		// that name. A null srcMbr only creates the file.
		boolean result = getConnector().createSourceFile("QTEMP", "QMOCKSRC");
		if(result && srcMbr != null){
			result = getConnector().addFileMember("QTEMP", "QMOCKSRC", srcMbr);
		}
		return result; 
	}
	
	/**
	 * Copy Source Member into Source file as per member Source Path and Mocked member Path
	 * @param memberPath
	 * @param mockSrcPath
	 * @return
	 */
	public boolean copyMockedMember(String memberPath , String mockSrcPath ){
		return getConnector().copySourceMember(memberPath, mockSrcPath);
	}
	
	/**
	 * Copy Source Member into Source file as per member Source Path and Mocked member Path
	 * @param srcPath
	 * @param mbrPath
	 * @return
	 */
	public boolean copyQtempMember(String srcPath , String mbrPath ){
		return getConnector().copyQtempSourceMember(srcPath, mbrPath);
	}
	
	
	/**
	 * Returns only whether the load succeeded, and passes no result map.
	 */
	public boolean executeVariableMocking(String name, String path, String option){
		return uploadAndExecuteTagVariable(name, path, option, null).succeeded();
	}
	
	/**
	 * Generate and Execute variable Mocking Program
	 * 
	 * @param name
	 * @param path
	 * @param option
	 * @param params
	 * @return
	 */
	public RepositoryResult uploadAndExecuteTagVariable(String name, String path, String option, Map<Integer,IUnitResult> params){

		// Unlike uploadMockedSource, the staging file here is named after name alone, not after
		// the user and job.
		String user_job = name;
		String member_file_path = "/home/ArcadiUnit/" + user_job + ".MBR" ; 
		String server_member_path = MessageFormat.format(MOCK_FILE_PATH, name+".MBR");
		
		// Starts as a failed result and is replaced only when the source file setup, the FTP
		// upload and the copy into the mock member all succeed. After loading, the variables' JSON
		// is rebuilt from the loaded values.
		RepositoryResult result = new RepositoryResult(false);
		FTPUtils ftpUtil = new FTPUtils(getConnector().getLogger(), getConnector().getConnection());
		if(initializeMockSrcFile(name) && ftpUtil.uploadFile(path, member_file_path) && copyMockedMember(member_file_path, server_member_path)){
			result = getConnector().testCaseLoadMockVariables(this,option,params);
			getVariables().setVariableJson(getJsonParser().createVariableValuesJSON(getVariables(), true));
		}
		
		return result;
	}
	
	/**
	 * Returns List of Extracted Variables From Parse Service.
	 * @return
	 */
	public IUnitVariables getExtractedVariables(){
		return extractedVariables;
	}

	public void setExtractedVariables(IUnitVariables varList){
		this.extractedVariables = varList;
	}

	public boolean loadVariables(){
		return getConnector().testCaseLoadVariables(this).succeeded();
	}
	 
	/** 
	 * 
	 * Executes the program and procedure mocking Step
	 *	
	 */
	public List<String> executePreMockingSteps(String saveDirPath){
		// Runs program mocks, then procedure mocks, then file mocking through the connector.
		// Failures add messages to the returned list but do not stop later steps; an empty list
		// means no errors were reported.
		List<String> messageList = new ArrayList<>();
		// QTEMP is added to the library list only when there is a program or procedure dependency,
		// so objects compiled there are on that list.
		if( getProgramDependencies().count() > 0 || getProcedureDependencies().count() > 0 )
			getConnector().updateSysLibraryList("QTEMP");
		
		executeProgramMocking(messageList, saveDirPath);
		
		executeProcedureMocking(messageList, saveDirPath);
		
		// After procedure mocking, a module under test is swapped for service program MOCKSRVPGM
		// in QTEMP. This changes the shared parent object, so later calls that read its name,
		// library or type see the mock.
		if("*MODULE".equals(parentObject.getObjectType()) && mockProcExist){
			parentObject.setName("MOCKSRVPGM");
			parentObject.setObjectLibrary("QTEMP");
			parentObject.setObjectType("*SRVPGM");
		}
		
		getConnector().testCaseExecutePreFileMockingSteps(this);
		
		return messageList;
	}

	/**
	 * @param messageList
	 * @param saveDirPath 
	 */
	private void executeProgramMocking(List<String> messageList, String saveDirPath) {
		
		// Each mocked program is uploaded from saveDirPath plus its relative path and compiled
		// from QTEMP/QMOCKSRC; entries that are not mocked are skipped. A failed compile adds two
		// messages, a failed upload adds one, and the loop goes on.
		for(int i = 0 ; i < getProgramDependencies().count() ; i++){
			
			IUnitProgramDependency mockedProgam = getProgramDependencies().get(i);
			//if source file is mocked then upload it to server and compile it in QTEMP. 
			if(mockedProgam.isMocked()){
				String memberName = mockedProgam.getMockedProgramName();
				
				if(uploadMockedSource(memberName, saveDirPath + File.separator + mockedProgam.getMockedProgramPath())){
					if(!getConnector().testCaseCompileMockedProgram("QTEMP", "QMOCKSRC", memberName)){
						messageList.add(MessageFormat.format("Error while compiling source {0}.", memberName));
						messageList.add("Original source will be used instead of mocked one."); // $NON-NLS-1$
					}
					
				} else {
					messageList.add(MessageFormat.format("Error while uploading source of {0}.", memberName));
				}
			}
		}
	}

	/**
	 * @param messageList
	 * 
	 * @param saveDirPath 
	 */
	private void executeProcedureMocking(List<String> messageList, String saveDirPath) {
		
		for(int i = 0 ; i < getProcedureDependencies().count() ; i++){
			
			IUnitProcedureDependency mockedProcedure = getProcedureDependencies().get(i);
			
			//if Procedure is mocked then upload the mocked procedure to server and compile it in QTEMP. 
			if(mockedProcedure.isMocked()){
				// Two members are uploaded, each read as a .RPGLE file from the mock source
				// directory under saveDirPath: the new mock member, then the procedure's source
				// member. The second upload runs only if the first succeeded.
				String mockMemberName  = mockedProcedure.getNewMemberName();
				String localPath = saveDirPath + File.separator + mockedProcedure.getMockedSourcePath() + mockMemberName +".RPGLE" ;
				
				boolean result = uploadMockedSource(mockMemberName, localPath);
				
				String srcName = mockedProcedure.getProcedureSrcMbr();
				
				IUnitStringUtils.getSourceExtension(parentObject.getAttribute());
				localPath = saveDirPath + File.separator + mockedProcedure.getMockedSourcePath() + srcName + ".RPGLE";
				result = result && uploadMockedSource(srcName, localPath);
				
				if(!result){
					messageList.add(MessageFormat.format("Error while uploading source of {0}.", mockMemberName));
				}
				//compile mocked procedure
				for(int j=1;j<=mockedProcedure.getCompileCommands().size();j++){
					// Compile commands run whether or not the uploads succeeded. They are read
					// with get(j) for j from 1 up to the collection's size.
					String compileCommand = mockedProcedure.getCompileCommands().get(j);
					if(!getConnector().executeCommandInSQL(compileCommand)){
						messageList.add(MessageFormat.format("Error while compiling source with the command : {0}.", compileCommand));
						messageList.add("Original source will be used instead of mocked one."); // $NON-NLS-1$
					}
					
				}
					
				// Only the first mocked procedure dependency is handled; the loop ends here.
				break;
			}
		}
	}

	/**
	 * @param memberName
	 * @param localPath
	 * 
	 * @return
	 */
	public boolean uploadMockedSource(String memberName, String localPath) {
		
		// The staging file is named user_job_member.MBR, so different users or jobs uploading the
		// same member use different files. User USR1, job 123456 and member M1 give
		// USR1_123456_M1.MBR.
		String user_job = getConnector().getUserName() + "_" + getConnector().getJobNumber();
		String member_file_path = "/home/ArcadiUnit/" + user_job +"_"+memberName+ ".MBR" ; 
		String server_member_path = MessageFormat.format(MOCK_FILE_PATH, memberName+".MBR");
		
		FTPUtils ftpUtil = new FTPUtils(getConnector().getLogger(), getConnector().getConnection());
		// The steps run in order and stop at the first failure: source file and member, FTP
		// upload, then the copy into the server path built from MOCK_FILE_PATH.
		if( initializeMockSrcFile(memberName) &&	ftpUtil.uploadFile(localPath, member_file_path))
			return copyMockedMember(member_file_path, server_member_path);
		
		return false;
	}
	
	public void clearDependencies() {
		 getFileDependencies().clear();
		 getProgramDependencies().clear();
		 getProcedureDependencies().clear();
	}

	public boolean isMockVariableExist() {
		return mockVariableExist;
	}

	public void setMockVariableExist(boolean mockVariableExist) {
		this.mockVariableExist = mockVariableExist;
	}

	public boolean isMockProcExist() {
		return mockProcExist;
	}

	public void setMockProcExist(boolean mockProcExist) {
		this.mockProcExist = mockProcExist;
	}

	public String getDebugSourceView() {
		return debugSourceView;
	}

	public void setDebugSourceView(String debugSourceView) {
		this.debugSourceView = debugSourceView;
	}
	
	public IUnitDebugSourceList getDebugSourceList() {
		if(debugSourceList == null)
			debugSourceList = new IUnitDebugSourceList(this);
		return debugSourceList;
	}

	public void setDebugSourceList(IUnitDebugSourceList debugSource) {
		this.debugSourceList = debugSource;
	}
	
	public AbstractIUnitItem getAdditionalInfo() {
		  return additionalInfo;
	}

	public void setAdditionalInfo(AbstractIUnitItem additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
	
	public boolean generateSource(String mode){
		// Parameters are inserted through the connector first; if that fails, no generation is
		// attempted.
		if(getConnector().testCaseInsertParameters(this)){
			RepositoryResult result = getConnector().paramGenerateSource(this, mode);
			return result.succeeded();
		}
		return false;
	}

	/**
	 * @param sourceLocalPath
	 * @return
	 */
	public boolean setUpFreeStyleTestCaseData( String sourceLocalPath) {
		// The parent object's name serves as both the member name and the staging file name. After
		// the upload and copy succeed, that member is compiled.
		String memberName  = parentObject.getName();
		String serverPath = MessageFormat.format(MOCK_FILE_PATH, memberName+".MBR");
		String memberPath = "/home/ArcadiUnit/" + memberName +".MBR";
		FTPUtils ftpUtil = new FTPUtils(getConnector().getLogger(), getConnector().getConnection());

		if( initializeMockSrcFile(memberName) && ftpUtil.uploadFile(sourceLocalPath, memberPath) && copyMockedMember(memberPath, serverPath) ){
			return getConnector().testCaseCompileSource(memberName);
		}
		return false;
	}
	
	
	/**
	 * Get Test Source Member Detail 
	 * @return
	 */
	public boolean getSourceMemberDetail() {
		return getConnector().testCaseFetchSourceMember(this);
	}

	public boolean fetchAvailableDebugViews(){
		// The parent object's name, type and library, as three 10-character fields, are placed in
		// the repository description for operation "C", and the description is read back on
		// success. Padded to 40, it is cut into four 10-character fields: source member, file,
		// library and module, which are stored on the parent object. The debug views are fetched
		// even if this lookup fails.
		StringBuilder info = new StringBuilder();
		info.append(StringTools.pad(parentObject.getName(), 10));
		info.append(StringTools.pad(parentObject.getObjectType(), 10));
		info.append(StringTools.pad(parentObject.getObjectLibrary(), 10));
		getParentRepository().setDescription(info.toString());
		RepositoryResult result = getConnector().executeRepositoryOperationAsSQL(getParentRepository(),"C");
		if(result.succeeded()){
			// Extract Source Member Details.
			String name = StringTools.pad(getParentRepository().getDescription(), 40);
			String srcMbr = name.substring(0,10).trim();
			String srcFile = name.substring(10,20).trim();
			String srcLib = name.substring(20,30).trim();
			String srcMod = name.substring(30,40).trim();
			parentObject.setSourceMbrName(srcMbr);
			parentObject.setSourceFile(srcFile);
			parentObject.setSourceLibrary(srcLib);
			parentObject.setSourceModule(srcMod);
		}
		
		return getConnector().testCaseFetchDebugViews(this);
	}
	
	public boolean fetchDebugSource(){
		
		// Same source-member lookup as fetchAvailableDebugViews, followed by fetching the debug
		// source instead of the views.
		StringBuilder info = new StringBuilder();
		info.append(StringTools.pad(parentObject.getName(), 10));
		info.append(StringTools.pad(parentObject.getObjectType(), 10));
		info.append(StringTools.pad(parentObject.getObjectLibrary(), 10));
		getParentRepository().setDescription(info.toString());
		RepositoryResult result = getConnector().executeRepositoryOperationAsSQL(getParentRepository(),"C");
		if(result.succeeded()){
			// Extract Source Member Details.
			String name = StringTools.pad(getParentRepository().getDescription(), 40);
			String srcMbr = name.substring(0,10).trim();
			String srcFile = name.substring(10,20).trim();
			String srcLib = name.substring(20,30).trim();
			String srcMod = name.substring(30,40).trim();
			parentObject.setSourceMbrName(srcMbr);
			parentObject.setSourceFile(srcFile);
			parentObject.setSourceLibrary(srcLib);
			parentObject.setSourceModule(srcMod);
		}
		return getConnector().testCaseFetchDebugSource(this);
	}

	/**
	 * @return
	 */
	public boolean findTestCaseByName() {
		return getConnector().testCaseFindTestCase(this);
	}
	
	public void getVariableDetails() {

		// Actual values are looked up by the variable name plus its statement number, or plus its
		// label when mocked variables exist; CNT at statement 120 gives CNT_120.
		for (int i = 0; i < getVariables().count(); i++) {

			IUnitVariable variable = variables.get(i);
			String appendVal = variable.getStmtNumber() + "";
			
	       if(mockVariableExist){
	        	appendVal = variable.getLabelName();
	        }
			String key = variable.getName() + "_" + appendVal;
			String actualValue = variables.getActualVariableValue(key);
			variable.setActualValue(actualValue);
			
		}

	}

	public static boolean isAlreadyExistTestCase(Repository repository, String testCaseName) {

		// Reloads the repository's test case list before checking. The match ignores case, so
		// Test1 and TEST1 count as the same name. testCaseName and every loaded name must be
		// non-null.
		repository.loadTestCases();

		for (int i = 0; i < repository.getTestCases().count(); i++) {
			String existingTestCaseName = repository.getTestCases().get(i).getName();

			if (existingTestCaseName.toUpperCase().equalsIgnoreCase(testCaseName.toUpperCase())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Method to Set Return Parameters
	 * 
	 * @param parentTestCase
	 */
	public void setReturnParameter(IUnitTestCase parentTestCase){
		// Appends returned-value parameters to parentTestCase's procedure, not this one's, when
		// its returnable value is "Y". An array return adds one blank SA entry per element, named
		// Returned Value[0] and so on; otherwise a single Returned Value entry is added. Length,
		// type and decimals come from the procedure's returned attributes, and subfield number 1
		// gives keys starting with 1..
		if("Y".equals(parentTestCase.getParentProcedure().getReturnableValue())) {
			IUnitParameter prm = new IUnitParameter();
			int arrayDim = parentTestCase.getParentProcedure().getReturnedArrayDim();
		    if(arrayDim > 0) {
				for(int i=0; i< arrayDim; i++){
					IUnitParameter returnparam = new IUnitParameter();
					returnparam.setName("Returned Value" + "[" + i + "]");
					returnparam.setDataLength(parentTestCase.getParentProcedure().getReturnedLength());	
					returnparam.setDataType(parentTestCase.getParentProcedure().getReturnedDataType());
					returnparam.setDecimalNumber(parentTestCase.getParentProcedure().getReturnedDecimalPosition());
					returnparam.setSubFieldnumber(1);
					returnparam.setOuputValueAsString("");
					returnparam.setInputValueAsString("");
					returnparam.setSubFieldType("SA");
					parentTestCase.getParentProcedure().getParameters().add(returnparam);
				}
		    }else{
			prm.setName("Returned Value");      	
			prm.setDataLength(parentTestCase.getParentProcedure().getReturnedLength());
			prm.setDataType(parentTestCase.getParentProcedure().getReturnedDataType());
			prm.setDecimalNumber(parentTestCase.getParentProcedure().getReturnedDecimalPosition());
			prm.setSubFieldnumber(1);
			prm.setOuputValueAsString("");
			prm.setInputValueAsString("");
			prm.setSubFieldType("SA");
			parentTestCase.getParentProcedure().getParameters().add(prm);
		   }
		}
	}
	
}
