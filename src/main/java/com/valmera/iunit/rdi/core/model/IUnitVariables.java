package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.iunit.rdi.core.utils.IUnitJSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IUnitVariables is linked to a test case (parent)
 * They act as an intermediary between that same test case and the variables linked to it.
 */
public class IUnitVariables extends AbstractIUnitItems {
	
	private IUnitTestCase parentTestCase;
	private String variableJson = ""; //The raw user-defined JSON string (before execution)
	private String actualVariableJson = ""; //The raw actual JSON string (after execution)
	private Map<String, String> variableValues = null; //Map extracted from raw actual JSON string
	private String[] variableNameArray;
	private ArrayList<String> varNameList;
	private Map<Integer, String> compileCommands;
	private Map<Integer, String> deleteCommands;
	
	public IUnitVariables(final Repository parentRepository) {
		super(parentRepository);
	}
	
	
	public IUnitVariables(final IUnitTestCase parentTestCase ) {
		// A collection owned by a test case gets no repository.
		super(null);
		this.parentTestCase = parentTestCase;
	}
	

	public void add(final IUnitVariable variable) {
		add((IArcadCollectionItem) variable);
	}


	/**
	 * @param variables
	 */
	public void addAll(final IUnitVariables variables) {
		// Adds the same variable objects, not copies, so both collections share them afterwards.
		this.getList().addAll(variables.getList());
	}
	
	
	public IUnitVariable get( final int index ) {
		return (IUnitVariable) items( index );
	}


	public int getIndex(final IUnitVariable variable) {
		for( int i = 0; i < count(); i++){
			// Compares by identity, so an equal but distinct variable yields -1.
			if( get( i ) == variable ){
				return i;
			}
		}
		return -1;
	}

	public IUnitTestCase getParentTestCase() {
		return parentTestCase;
	}


	public String getVariableJson() {
		return variableJson;
	}
	

	public void setVariableJson(final String variableJson) {
		this.variableJson = variableJson;
	}
	
	
	public String getActualVariableJson() {
		return actualVariableJson;
	}
	

	public void setActualVariableJson(final String actualVariableJson) {
		this.actualVariableJson = actualVariableJson;
		// The actual JSON is re-parsed on every set.
		this.variableValues = IUnitJSONParser.readVariableValuesJSON(actualVariableJson);
	}
	
	
	/**
	 * A missing key and a lookup before any set both give "", the same as an empty value.
	 */
	public String getActualVariableValue(final String key){
		if((variableValues != null) && (this.variableValues.containsKey(key))) {
			return this.variableValues.get(key);
		} else {
			return "";
		}
	}


	/**
	 * @return the compileCommands
	 */
	public Map<Integer, String> getCompileCommands() {
		if( compileCommands == null){
			compileCommands = new HashMap<Integer, String>();
		}
		return compileCommands;
	}


	/**
	 * @param compileCommands the compileCommands to set
	 */
	public void setCompileCommands(final Map<Integer, String> compileCommands) {
		this.compileCommands = compileCommands;
	}


	/**
	 * @return the deleteCommands
	 */
	public Map<Integer, String> getDeleteCommands() {
		if( deleteCommands == null){
			deleteCommands = new HashMap<Integer, String>();
		}
		return deleteCommands;
	}


	/**
	 * @param deleteCommands the deleteCommands to set
	 */
	public void setDeleteCommands(final Map<Integer, String> deleteCommands) {
		this.deleteCommands = deleteCommands;
	}
	
	
	/**
	 * A null new parent keeps the current parent. Each variable is duplicated. The JSON strings,
	 * command maps and name list are not copied.
	 */
	public IUnitVariables duplicate(final IUnitTestCase newParentTestCase){
		final IUnitVariables clone;
		if (newParentTestCase == null) {
			clone = new IUnitVariables(this.getParentTestCase());
		} else {
			clone = new IUnitVariables(newParentTestCase);
		}
		
		IUnitVariable p;
		IUnitVariable currentVar;
		for (int i = 0; i < this.count(); i++){         
			currentVar = this.get(i);
			p = currentVar.duplicate();
			clone.add(p);
		}
		return clone;
	}
	
	
	
	/**
	 * @return
	 */
	public List<String> getVarNameList() {
		if (this.varNameList == null) {
			this.varNameList = new ArrayList<String>();
		}
		return this.varNameList;
	}
	
	/**
	 * Returns an array of all the variables names
	 *
	 * @return
	 */
	public String[] getVariableNameArray() {
		// Null until initVariableNameArray() runs. It is a snapshot and does not follow later
		// changes to the list.
		return this.variableNameArray;
	}
	
	
	/**
	 * Initializes the array of variables names.
	 */
	public void initVariableNameArray() {
		this.variableNameArray = new String[count()];
		for(int i = 0 ; i < count() ; i++) {
			this.variableNameArray[i] = this.get(i).getName();
		}
	}
	

	@Override
	public int count() {
		return this.list.size();
	}
}
