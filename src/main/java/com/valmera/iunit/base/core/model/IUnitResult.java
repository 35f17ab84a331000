/*
 * Holds one recorded run of a test case: the execution time, status text, log and coverage report
 * names, and four raw JSON strings for input, expected, output and comparison values. Each
 * raw-string setter parses its text with a lazily created IUnitJSONParser into a key/value list.
 * The get...String(name) lookups search those lists by name, ignoring case. Loading and saving go
 * through the connector: read delegates to resultRead, while create first obtains a fresh
 * identifier for the parent test case and then calls resultCreate.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.utils.IUnitJSONParser;
import com.valmera.iunit.base.core.utils.MappingTestCaseValues;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.bind.annotation.JsonbTransient;

public class IUnitResult extends AbstractIUnitItem{

	private IUnitTestCase parentTestCase;

	private Date executionDate;

	private String executionDateStr;

	/**
	 * The four time parts default to 0 and are combined only by getFormattedExecutionTime.
	 * executionDate and executionDateStr are stored separately and are not derived from them.
	 */
	private int executionHour = 0;

	private int executionMinute = 0;

	private int executionSecond = 0;

	private int executionMillisecond = 0;

	/**
	 * Each raw string defaults to empty. Its setter also rebuilds the matching parsed list, so the
	 * text and the list stay in step only when set through the setter.
	 */
	private String rawInputString = "";

	private String rawExpectedString = "";

	private String rawOutputString = "";

	private String rawCompOutputString = "";
	
	private String expectedAssertion = "";

	/**
	 * These lists stay null until the matching setter runs. The lookups treat null as "no entries"
	 * and return an empty string.
	 */
	private List<MappingTestCaseValues> inputMapList;

	private List<MappingTestCaseValues> expectedMapList;

	private List<MappingTestCaseValues> outputMapList;

	private List<MappingTestCaseValues> compMapList;

	private String logFile = "";
	
	private String codeCovPath = "";

	private String rawStatus = "";

	private String nodeName;

	private boolean successfull;

	private boolean executionResult;

	private Map<Integer, String> dbKeys;

	private IUnitParameters linkedParameters;
	
	private IUnitVariables variables;
	
	private int suiteId = 0;
	
	private int keyIndex;
	
	private IUnitJSONParser jsonParser;

	public IUnitResult(Repository parentRepository,int identifier) {
		super(parentRepository, identifier);
	}

	/**
	 * Links the result to its test case after the repository is taken from it, so the test case
	 * must not be null.
	 */
	public IUnitResult(IUnitTestCase parentTestCase, int identifier) {
		this(parentTestCase.getParentRepository(), identifier);
		this.parentTestCase = parentTestCase;
	}

	/**
	 * Uses identifier -1 until create assigns a real one from the connector.
	 */
	public IUnitResult(IUnitTestCase parentTestCase) {
		this(parentTestCase, -1);
	}

	@JsonbTransient
	public IUnitTestCase getParentTestCase() {
		return parentTestCase;
	}

	public void setParentTestCase(IUnitTestCase parentTestCase) {
		this.parentTestCase = parentTestCase;
	}

	@Override
	public String getLabel() {
		return null;
	}

	public int getExecutionHour() {
		return executionHour;
	}

	public int getExecutionMinute() {
		return executionMinute;
	}

	public int getExecutionSecond() {
		return executionSecond;
	}

	public int getExecutionMillisecond() {
		return executionMillisecond;
	}

	public Date getExecutionDate() {
		return executionDate;
	}

	public void setExecutionDate(Date executionDate){
		this.executionDate = executionDate;
	}

	public String getExecutionDateStr() {
		return executionDateStr;
	}

	public void setExecutionDateStr(String executionDateStr) {
		this.executionDateStr = executionDateStr;
	}

	public boolean isSuccessfull() {
		return successfull;
	}

	public void setSuccessfull(boolean successfull) {
		this.successfull = successfull;
	}

	public void setExecutionHour(int executionHour) {
		this.executionHour = executionHour;
	}

	public void setExecutionMinute(int executionMinute) {
		this.executionMinute = executionMinute;
	}

	public void setExecutionSecond(int executionSecond) {
		this.executionSecond = executionSecond;
	}

	public void setExecutionMillisecond(int executionMillisecond) {
		this.executionMillisecond = executionMillisecond;
	}
	/**
	 * Left-pads each part with zeros and joins them with colons, including before the
	 * milliseconds. For example, 9 h, 5 min, 7 s and 42 ms give "09:05:07:042".
	 */
	public String getFormattedExecutionTime(){
		StringBuilder time = new StringBuilder();
		time.append(StringTools.lpad(String.valueOf(executionHour),2,'0')).append(":");
		time.append(StringTools.lpad(String.valueOf(executionMinute),2,'0')).append(":");
		time.append(StringTools.lpad(String.valueOf(executionSecond),2,'0')).append(":");
		time.append(StringTools.lpad(String.valueOf(executionMillisecond),3,'0'));
		return time.toString();
	}

	public String getRawInputString() {
		return rawInputString;
	}

	public String getRawExpectedString() {
		return rawExpectedString;
	}

	public String getRawOutputString() {
		return rawOutputString;
	}

	public String getLogFile() {
		return logFile;
	}

	public void setLogFile(String path) {
		this.logFile = path;
	}

	/**
	 * The parser is created on first use with this item's logger and then reused by every
	 * raw-string setter.
	 */
	private IUnitJSONParser getJsonParser(){
		if(this.jsonParser == null)
			this.jsonParser = new IUnitJSONParser(this.getLogger());
		return jsonParser;
	}

	@Override
	public boolean read() {
		return getConnector().resultRead(this);
	}

	public String getRawStatus() {
		return rawStatus;
	}

	public void setRawStatus(String rawStatus) {
		this.rawStatus = rawStatus;
	}

	/**
	 * The connector signals failure to supply an identifier with -1. In that case nothing is
	 * created and the identifier is left unchanged. The identifier is set before resultCreate so
	 * the stored record carries it.
	 */
	public boolean create() {

		int newId = getConnector().resultGetNewIdentifier(parentTestCase);

		if (newId!=-1) {
			this.setIdentifier(newId);
		} else {
			return false;
		}
		return getConnector().resultCreate(this);

	}

	/**
	 * A null argument keeps the current parent test case. The copy gets identifier -1 and takes
	 * only the time parts, status and the four raw strings. Execution date, log, coverage, node
	 * name, keys and success flags are not carried over.
	 */
	public IUnitResult duplicate(IUnitTestCase newParentTestCase) {
		IUnitResult clone;

		// If no new parent test case is given, the current one is used
		if (newParentTestCase==null) {
			clone = new IUnitResult(this.getParentTestCase());
		} else {
			clone = new IUnitResult(newParentTestCase);
		}

		clone.setExecutionHour(this.getExecutionHour());
		clone.setExecutionMinute(this.getExecutionMinute());
		clone.setExecutionSecond(this.getExecutionSecond());
		clone.setExecutionMillisecond(this.getExecutionMillisecond());
		clone.setRawStatus(this.getRawStatus());
		// The connector comes from the clone's parent test case, so that parent must not be null
		// here.
		clone.setConnector(clone.getParentTestCase().getConnector());
		// Going through the setters re-parses each raw string, which rebuilds the clone's own
		// lookup lists.
		clone.setRawInputString(this.getRawInputString());
		clone.setRawExpectedString(this.getRawExpectedString());
		clone.setRawOutputString(this.getRawOutputString());
		clone.setRawCompOutputString(this.getRawCompOutputString());
		return clone;
	}

	@Override
	public String getIconID() {
		return "COMPLIANCE_REPORT";
	}

	/**
	 * Reads the log file located under the repository IFS location.
	 * @return the log content, or a message if the IFS location is not set
	 */
	public String readLogFile() {
		// The log path is the IFS location with the log file name appended directly and no
		// separator in between.
		if (parentRepository.isLocationExist()) {
			return getConnector().readLogFile(parentRepository.getIfsLocation() + getLogFile());
		} else {
			return ResourceUtils.getResourceString("repository.msg.ifs.location.notset");
		}
		
	}

	/**
	 * Only input, expected and output raw strings decide equality. The class must match exactly,
	 * so a subclass instance never compares equal.
	 */
	public boolean checkEquals(Object object) {

		if (this == object) return true;
		if (object == null || getClass() != object.getClass()) return false;

		IUnitResult result = (IUnitResult) object;

		// Custom fields comparison
		if (!(rawInputString.equals(result.rawInputString) &&
				rawExpectedString.equals(result.rawExpectedString) &&	
				rawOutputString.equals(result.rawOutputString))) return false;


		return true;

	}

	public String getCodeCovReportName() {
		return codeCovPath;
	}

	public void setCodeCovReportName(String path) {
		this.codeCovPath = path;
	}
	
	public Map<Integer,String> getDbKeys() {
		// Creates the map on first access, so callers can add keys to the returned map directly,
		// even after setDbKeys(null).
		if(dbKeys==null)
		{dbKeys = new HashMap<Integer, String>();
		}
			return dbKeys;
	}

	public void setDbKeys(Map<Integer,String> dbKeys) {
		this.dbKeys = dbKeys;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public IUnitParameters getLinkedParameters() {
		return linkedParameters;
	}

	public void setLinkedParameters(IUnitParameters linkedParameters) {
		this.linkedParameters = linkedParameters;
	}
	
	public int getSuiteId() {
		return suiteId;
	}

	public void setSuiteId(int suiteId) {
		this.suiteId = suiteId;
	}

	public int getKeyIndex() {
		return keyIndex;
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}

	public void setRawInputString(String rawInputString) {
		this.rawInputString = rawInputString;
		inputMapList = this.getJsonParser().readJSON(rawInputString,false);
	}

	public void setRawExpectedString(String rawExpectedString) {
		this.rawExpectedString = rawExpectedString;
		expectedMapList = this.getJsonParser().readJSON(rawExpectedString,false);				
	}

	public void setRawOutputString(String rawOutputString) {
		this.rawOutputString = rawOutputString;
		outputMapList = this.getJsonParser().readJSON(rawOutputString,false);
	}
	
	/**
	 * Scans the list in order and returns the first entry whose key matches, ignoring case. A
	 * missing key and an empty value both come back as "".
	 */
	public String getInputString(String iunitVarName){
		if (this.inputMapList==null) return "";
		for (int i=0;i<this.inputMapList.size();i++){
			if (this.inputMapList.get(i).getKey().equalsIgnoreCase(iunitVarName)){
				return this.inputMapList.get(i).getValue();
			}
		}
		return "";
	}
	
	public String getExpectedString(String iunitVarName){
		if (this.expectedMapList==null) return "";
		for (int i=0;i<this.expectedMapList.size();i++){
			if (this.expectedMapList.get(i).getKey().equalsIgnoreCase(iunitVarName)){
				return this.expectedMapList.get(i).getValue();
			}
		}
		return "";
	}
	
	public String getOutputString(String iunitVarName){
		if (this.outputMapList==null) return "";
		for (int i=0;i<this.outputMapList.size();i++){
			if (this.outputMapList.get(i).getKey().equalsIgnoreCase(iunitVarName)){
				return this.outputMapList.get(i).getValue();
			}
		}

		return "";
	}

	public String getCompString(String iunitVarName){
		if (this.compMapList==null) return "";
		for (int i=0;i<this.compMapList.size();i++){
			if (this.compMapList.get(i).getKey().equalsIgnoreCase(iunitVarName)){
				return this.compMapList.get(i).getValue();
			}
		}

		return "";
	}


	public String getRawCompOutputString() {
		return rawCompOutputString;
	}

	public void setRawCompOutputString(String rawCompOutputString) {
		this.rawCompOutputString = rawCompOutputString;
		// Unlike the other three raw strings, this one is parsed with the flag set to true.
		compMapList = this.getJsonParser().readJSON(rawCompOutputString,true);				
	}

	public boolean isExecutionResult() {
		return executionResult;
	}

	public void setExecutionResult(boolean executionResult) {
		this.executionResult = executionResult;
	}

	public IUnitVariables getVariables() {
		// Created on first access with this result as owner, so the getter never returns null
		// unless setVariables(null) is followed by no further access.
		if(variables == null)
			variables = new IUnitVariables(this);
		return variables;
	}

	public void setVariables(IUnitVariables variables) {
		this.variables = variables;
	}
	
	public String getExpectedAssertion() {
		return expectedAssertion;
	}

	public void setExpectedAssertion(String expectedAssertion) {
		this.expectedAssertion = expectedAssertion;
	}
}
