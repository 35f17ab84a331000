/*
 * Carries one parameter's reference and actual input and output values, plus a result parameter
 * name, as a plain entity with no logic beyond accessors. It reports the icon id SEQUENCE and a
 * null label.
 */
package com.valmera.iunit.base.core.model;

/**
 * Values are stored as given; nothing here compares the reference values with the actual ones.
 */
public class IUnitResultDetail extends AbstractIUnitArcadEntity {

	private IUnitParameter parameter;
	
	private String refInputValue;
	
	private String refOutputValue;
	
	private String inputValue;
	
	private String outputValue;
	
	private String resultParamName; 
	
	public void setParameter(IUnitParameter parameter){
		this.parameter=parameter;
	}
	
	public IUnitParameter getParameter(){
		return parameter;
	}
	
	public void setRefInputValue(String referenceValue){
		this.refInputValue=referenceValue;
	}
	
	public String getRefInputValue(){
		return refInputValue;
	}
	
	public String getRefOutputValue() {
		return refOutputValue;
	}

	public void setRefOutputValue(String refOutputValue) {
		this.refOutputValue = refOutputValue;
	}

	public void setInputValue(String inputValue){
		this.inputValue=inputValue;
	}

	public void setOutputValue(String oututValue){
		this.outputValue=oututValue;
	}
	
	public String getInputValue(){
		return inputValue;
	}
	
	public String getOutputValue(){
		return outputValue;
	}
	
	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getIconID() {
		return "SEQUENCE";
	}

	public String getResultParamName() {
		return resultParamName;
	}

	public void setResultParamName(String resultParamName) {
		this.resultParamName = resultParamName;
	}
	
	
}
