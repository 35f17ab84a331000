/*
 * Enumerates five commands, each paired with a position number and a keyword string that the
 * constructor stores in private fields.
 */
package com.valmera.core.model.macros;

public enum CommandsWithVariable {
	ACHGVAR(1,"VAR"), 
	AGET(2,"TOVAR"), 
	AGETRTVD(2,"VAR"),
	AASK (2,"VAR"),
	AGETRPLNAM(1,"VAR");
	
	
	
	private int variablesPosition;
	private String variablesKeyword;
	
	private CommandsWithVariable(int position, String keywords){
		this.variablesPosition = position;
		this.variablesKeyword = keywords;
	}
	
	
	
	
	

}
