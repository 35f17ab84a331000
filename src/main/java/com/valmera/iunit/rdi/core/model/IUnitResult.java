/*
 * Holds one execution result of a test case: the execution time, status, log file and coverage
 * report names, and three raw JSON strings (input, expected, output) that are each parsed into a
 * key map as soon as they are set. Persistence goes through the RepositoryConnector singleton:
 * read() fills this object by its identifier, and create() first asks for a new identifier for the
 * parent test case, then stores the result. duplicate() copies the time parts, status and raw
 * strings to a new unsaved result. checkEquals() compares only the raw strings.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.rdi.core.Activator;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.utils.IUnitJSONParser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IUnitResult extends AbstractIUnitItem {
	
	private IUnitTestCase parentTestCase; 
	private Date executionDate;
	private String executionDateStr;
	/**
	 * The time parts stay 0 until set, so an untouched result formats as 00:00:00:000.
	 */
	private int executionHour = 0;
	private int executionMinute = 0;
	private int executionSecond = 0;
	private int executionMillisecond = 0;	
	
	//Raw Strings
	private String rawInputString = "";
	private String rawExpectedString = ""; 
	private String rawOutputString = "";
	
	//Map holding the variables from the raw strings
	private Map<String, IUnitJSONObject> inputvalues = null;
	private Map<String, IUnitJSONObject> expectedValues = null;
	private Map<String, IUnitJSONObject> outputvalues = null;
	
	private String logFile = "";
	private String codeCovPath = "";
	private String rawStatus = ""; 
	private String nodeName;
	private boolean successfull;
	/**
	 * Created lazily by getDbKeys, so it may be null until first asked for.
	 */
	private Map<Integer, String> dbKeys;
	private IUnitParameters linkedParameters; //The "Parameters" (ie: variables) of the test case used by this result
	private int suiteId = 0;
	private int keyIndex;
	
	/**
	 * @param parentRepository
	 */
	public IUnitResult(Repository parentRepository, int identifier) {
		super(parentRepository, identifier);
	}
	
	
	/**
	 * @param parentTestCase
	 */
	public IUnitResult(IUnitTestCase parentTestCase, int identifier) {
		// The repository is taken from the test case, so parentTestCase must not be null here.
		super(parentTestCase.getParentRepository(), identifier);
		this.parentTestCase = parentTestCase;
	}
	
	
	/**
	 * @param parentTestCase
	 */
	public IUnitResult(IUnitTestCase parentTestCase) {
		// Starts with identifier -1, meaning not yet stored; create() replaces it with one from
		// the connector.
		this(parentTestCase, -1);
	}


	public IUnitTestCase getParentTestCase() {
		return parentTestCase;
	}


	public void setParentTestCase(IUnitTestCase parentTestCase) {
		this.parentTestCase = parentTestCase;
	}


	@Override
	public String getLabel() {               //We don't use result name for now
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


	public void setExecutionDate(Date executionDate) {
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
	 * Pads hour, minute and second to two digits and milliseconds to three, all joined by colons,
	 * e.g. 9, 5, 7, 42 gives "09:05:07:042".
	 */
	public String getFormattedExecutionTime() {
		final StringBuilder time = new StringBuilder();
		time.append(StringTools.lpad(String.valueOf(executionHour),  2, '0')).append(":");
		time.append(StringTools.lpad(String.valueOf(executionMinute),  2, '0')).append(":");
		time.append(StringTools.lpad(String.valueOf(executionSecond),  2, '0')).append(":");
		time.append(StringTools.lpad(String.valueOf(executionMillisecond),  3, '0'));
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


	/**
	 * Each raw setter parses its string at once, so the key map always matches the latest raw
	 * string; a string assigned any other way would leave the map stale.
	 */
	public void setRawInputString(final String rawInputString) {
		this.rawInputString = rawInputString;
		this.inputvalues = IUnitJSONParser.readJSON(rawInputString);
	}


	public void setRawExpectedString(final String rawExpectedString) {
		this.rawExpectedString = rawExpectedString;
		this.expectedValues = IUnitJSONParser.readJSON(rawExpectedString);
	}


	public void setRawOutputString(final String rawOutputString) {
		this.rawOutputString = rawOutputString;
		this.outputvalues = IUnitJSONParser.readJSON(rawOutputString);
	}
	
	/**
	 * Returns null both when no input string was set and when the key is absent, so callers cannot
	 * tell these cases apart.
	 */
	public IUnitJSONObject getInputString(final String key){
		if ((this.inputvalues != null) && (this.inputvalues.containsKey(key))) {
			return this.inputvalues.get(key);
		} else {
			return null;
		}
	}
	
	public IUnitJSONObject getExpectedString(final String key){
		if ((this.expectedValues != null) && (this.expectedValues.containsKey(key))) {
			return this.expectedValues.get(key);
		} else {
			return null;
		}
	}
	
	public IUnitJSONObject getOutputString(final String key){
		if ((this.outputvalues != null) && (this.outputvalues.containsKey(key))) {
			return this.outputvalues.get(key);
		} else {
			return null;
		}
	}



	public String getLogFile() {
		return logFile;
	}


	public void setLogFile(String logFile) {
		this.logFile = logFile;
	}


	/**
	 * Loads details of this result item based on its identifier and assigns parameters to them.
	 * 
	 */
	@Override
	public boolean read() {
		// The connector receives this object itself and fills its fields, so the identifier (and,
		// for suite runs, the suite id) must be set before calling.
		final RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.resultRead(this);
	}


	/**
	 * @return the rawStatus
	 */
	public String getRawStatus() {
		return rawStatus;
	}


	/**
	 * @param rawStatus the rawStatus to set
	 */
	public void setRawStatus(final String rawStatus) {
		this.rawStatus = rawStatus;
	}


	/**
	 * Creates a result object linked to the parent test case
	 *
	 * @return
	 */
	public boolean create() {
		final RepositoryConnector connector = RepositoryConnector.getInstance();
		// The new identifier comes from the parent test case; -1 means none was obtained, so
		// nothing is created and the identifier is left unchanged.
		int newId = connector.resultGetNewIdentifier(this.parentTestCase);
		if(newId != -1 ){
			this.setIdentifier( newId ) ;
			return connector.resultCreate(this);
		} else {
			return false;
		}
	}
	
	
	/**
	 * @param newParentTestCase
	 * @return
	 */
	public IUnitResult duplicate(final IUnitTestCase newParentTestCase){
		// A null argument keeps the same parent test case; either way the clone has identifier -1
		// and is not stored.
		final IUnitResult clone;
		if (newParentTestCase == null) {
			clone = new IUnitResult(this.getParentTestCase());
		} else {
			clone = new IUnitResult(newParentTestCase);
		}     
		clone.setExecutionHour(this.getExecutionHour());
		clone.setExecutionMinute(this.getExecutionMinute());
		clone.setExecutionSecond(this.getExecutionSecond());
		clone.setExecutionMillisecond(this.getExecutionMillisecond());
		clone.setRawStatus(this.getRawStatus());
		// Going through the setters makes the clone parse its own key maps; date, log file,
		// coverage name, db keys, node, parameters, suite id and success flag are not copied.
		clone.setRawInputString(this.getRawInputString());
		clone.setRawExpectedString(this.getRawExpectedString());
		clone.setRawOutputString(this.getRawOutputString());
		return clone;
	}
	

	/**
	 * @return the iconID
	 */
	@Override
	public String getIconID() {
		return "COMPLIANCE_REPORT";
	}
	
	public String readLogFile() {
		String strFile;
		final RepositoryConnector rc = RepositoryConnector.getInstance();
		// The IFS location and the log file name are joined by plain concatenation with no
		// separator added.
		if (this.parentRepository.isLocationExist()) {
			strFile = rc.readLogFile(this.parentRepository.getIfsLocation() + this.getLogFile());
		} else {
			// When no location is set, a localized message is returned in place of the file
			// content.
			strFile = Activator.getResourceString("repository.msg.ifs.location.notset");
		}
		return strFile;
	}


	/**
	 * Used to compare test case results for detecting changes among them.
	 */
	public boolean checkEquals(final Object object) {
		if (this == object) { 
			return true;
		}
		// The exact class is compared, so an instance of a subclass never matches.
		if (object == null || getClass() != object.getClass()) {
			return false;
		}

		final IUnitResult result = (IUnitResult) object;

		// Only the three raw strings decide equality; status, timing and file names are ignored.
		if (!rawInputString.equals(result.rawInputString)) {
			return false;
		} else {
			if (!rawExpectedString.equals(result.rawExpectedString)) {
				return false;
			} else {
				if (!rawOutputString.equals(result.rawOutputString)) {
					return false;
				} else {
					return true;
				}
			}
		}
	}


	public String getCodeCovReportName() {
		return codeCovPath;
	}


	public void setCodeCovReportName(final String codeCovPath) {
		this.codeCovPath = codeCovPath;
	}


	public Map<Integer, String> getDbKeys() {
		// Callers can add keys straight away; after setDbKeys(null), the next call creates a fresh
		// empty map.
		if( dbKeys == null ) {
			dbKeys = new HashMap<Integer, String>();
		}
		return dbKeys;
	}


	public void setDbKeys(final Map<Integer, String> dbKeys) {
		this.dbKeys = dbKeys;
	}


	public String getNodeName() {
		return nodeName;
	}


	public void setNodeName(final String nodeName) {
		this.nodeName = nodeName;
	}
	
	public IUnitParameters getLinkedParameters() {
		return linkedParameters;
	}

	
	public void setLinkedParameters(final IUnitParameters linkedParameters) {
		this.linkedParameters = linkedParameters;
	}
	
	public int getSuiteId() {
		return suiteId;
	}

	
	public void setSuiteId(final int suiteId) {
		this.suiteId = suiteId;
	}
	
	
	public int getKeyIndex() {
		return keyIndex;
	}

	
	public void setKeyIndex(final int keyIndex) {
		this.keyIndex = keyIndex;
	}
}
