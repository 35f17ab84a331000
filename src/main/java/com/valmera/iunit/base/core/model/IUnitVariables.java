package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.iunit.base.core.utils.IUnitJSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.bind.annotation.JsonbTransient;

/**
 * IUnitVariables is the collection of all the variables of the IUnitProcedure in which they belong to.
 *
 */
public class IUnitVariables extends AbstractIUnitItems {

	private IUnitTestCase parentTestCase;
	private IUnitResult iUnitResult;

	// The JSON String containing the declared values of the parent procedure parameters given in the test case. 
	// May be an expected value or a mocking conf.
	private String variableJson = ""; 
	// The JSON String containing the values of all declared test case variables after procedure execution.
	private String actualVariableJson = ""; 
	
	private Map<String, String> variableValues = null;

	private String[] variableNameArray;
	private ArrayList<String> varNameList; //used for declared Variable only
	
	private Map<Integer, String> compileCommands;
	private Map<Integer, String> deleteCommands;

	@JsonbTransient
	private IUnitJSONParser jsonParser;
	
	/**
	 * Create a new collection of IUnit Variables with a parent repository.
	 * The parent test case is set to null.
	 * @param parentRepository The parent repository.
	 */
	public IUnitVariables(Repository parentRepository) {
		super(parentRepository);
	}

	/**
	 * Create a new collection of IUnit Variables with a parent test case.
	 * The parent repository is set to null.
	 * @param parentTestCase The parent test case.
	 */
	public IUnitVariables(IUnitTestCase parentTestCase) {
		// With a parent test case the repository is null, so nothing here supplies one.
		super(null);
		this.parentTestCase = parentTestCase;
	}
	
	/**
	 * Create a new collection of IUnit Variables with result.
	 * @param iUnitResult The IUnit Result to map the Log file containing the source code.
	 */
	public IUnitVariables(IUnitResult iUnitResult) {
		super(null);
		this.iUnitResult = iUnitResult;
	}

	// Populate.

	/**
	 * Add a IUnit Variable to the list.
	 * @param variable The IUnit Variable to add to the collection.
	 */
	public void add(IUnitVariable variable){
		add((IArcadCollectionItem) variable);
	}
	
	/**
	 * Add all the IUnit Variables contained in the list of the operand passed in argument.
	 * @param variables The IUnit Variables list containing Variables to add in the collection.
	 */
	public void addAll(IUnitVariables variables){
		// The same variable instances end up in both collections, not copies. The
		// add(IUnitVariable) path is skipped.
		getList().addAll(variables.getList());
	}

	// Manage Collection.

	/**
	 * Get the IUnit Variable at the Index Position in the list. 
	 * @param index Position where to get the IUnit Variable.
	 * @return The IUnit Variable.
	 */
	public IUnitVariable get(int index){
		return (IUnitVariable) items(index);
	}
	
	/**
	 * Return the index of the given variable in the IUnitVariables collection. 
	 * @param var The IUnit Variable to find.
	 * @return the index position in the collection or -1 if var is not found.
	 */
	public int getIndex(IUnitVariable var){
		for (int i = 0; i < count(); i++) {
			final IUnitVariable v = get(i);
			// This compares identity, not checkEquals. Another instance with the same name returns
			// -1.
			if (v == var){
				return i;
			}
		}
		return -1;
	}	

	/**
	 * @return the testCase
	 */
	@JsonbTransient
	public IUnitTestCase getParentTestCase() {
		return parentTestCase;
	}

	/**
	 * @return the variableJson
	 */
	public String getVariableJson() {
		return variableJson;
	}

	/**
	 * @param variableJson the variableJson to set
	 */
	public void setVariableJson(String variableJson) {
		this.variableJson = variableJson;
	}

	/**
	 * @return the actualVariableJson
	 */
	public String getActualVariableJson() {
		return actualVariableJson;
	}	

	/**
	 * @param actualVariableJson the actualVariableJson to set
	 */
	public void setActualVariableJson(String actualVariableJson, IUnitJSONParser jsonParser) {
		this.actualVariableJson = actualVariableJson;
		// The string is stored before parsing, so a parser exception leaves the new string with
		// the old map. jsonParser must not be null, and each call replaces the whole map.
		this.variableValues = jsonParser.readVariableValuesJSON(actualVariableJson);
	}
	
	/**
	 * return the value corresponding to the json node key of the variableValues map
	 * @param key 
	 * @return the value of the Variable corresponding to the specific key
	 */
	public String getActualVariableValue(String key) {
		// An unknown key and a missing parse both return "", which a caller cannot tell apart from
		// an empty value.
		if (this.variableValues != null && variableValues.containsKey(key)) {
			return variableValues.get(key);
		}
		return "";
	}
	
	public Map<Integer, String> getCompileCommands() {
		// The map is created lazily, so this never returns null. Entries added to the returned map
		// stay in this collection.
		if (compileCommands == null) {
			compileCommands = new HashMap<>();
		}
		return compileCommands;
	}

	public void setCompileCommands(Map<Integer, String> compileCommands) {
		this.compileCommands = compileCommands;
	}

	public Map<Integer, String> getDeleteCommands() {
		if (deleteCommands == null) {
			deleteCommands = new HashMap<>();
		}
		return deleteCommands;
	}

	public void setDeleteCommands(Map<Integer, String> deleteCommands) {
		this.deleteCommands = deleteCommands;
	}
	
	
	/**
	 * Duplicate the current collection of variables to a new collection.
	 * @param newParentTestCase The new parent test case.
	 * @return The duplicated collection of IUnit Variables.
	 */
	public IUnitVariables duplicate(IUnitTestCase newParentTestCase)
	{
		IUnitVariables clone;		
		if(newParentTestCase==null){
			// A null argument keeps the current parent test case, which may itself be null.
			clone = new IUnitVariables(getParentTestCase());
		}else{
			clone = new IUnitVariables(newParentTestCase);
		}
		for (int i = 0; i < count(); i++) {
			// Variables are copied one by one, but each copy still points at its original parent
			// procedure.
			IUnitVariable p = get(i).duplicate();
			clone.add(p);
		}
		// The command maps are shared by reference, not copied. A change through the clone shows
		// up here too.
		clone.setCompileCommands(getCompileCommands());
		clone.setDeleteCommands(getDeleteCommands());
		return clone;
	}

	
	/**
	 * Get the list of all variables names declared in the test case
	 */
	public List<String> getVarNameList() {
		if (this.varNameList == null) {
			this.varNameList = new ArrayList<>();
		} 
		return this.varNameList;
	}

	public String[] getVariableNameArray() {
		return variableNameArray;
	}
	
	/**
	 * Init the variable name array for GUI display for the input/output selection
	 */
	public void initVariableNameArray() {
		// This is a snapshot: the array is null until the first call and does not follow later
		// adds or removes. An empty collection gives a zero-length array.
		this.variableNameArray = new String[this.count()];
		for (int i = 0; i < this.count(); i++) {
			this.variableNameArray[i] = this.get(i).getName();
		}
	}
	
	@Override
	public int count() {
		return list.size();
	}

}
