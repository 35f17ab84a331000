package com.valmera.core.model;

/**
 * Application variable (group, name, value, herit, crypt, comment, env) for AADDAPPVAR/ACHGAPPVAR/ARMVAPPVAR and link rows.
 */
public class ApplicationVariable extends CoreEntity {

	private String applicationCode;
	private String crypt;
	private String envParameterValue;
	private String groupName;
	private String groupValue;
	private String herit;
	private String variableComment;
	private String variableName;
	private String variableValue;

	public String getApplicationCode() {
		return applicationCode;
	}

	public String getCrypt() {
		return crypt;
	}

	public String getEnvParameterValue() {
		return envParameterValue;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupValue() {
		return groupValue;
	}

	public void setGroupValue(String groupValue) {
		this.groupValue = groupValue;
	}

	public String getHerit() {
		return herit;
	}

	public String getVariableComment() {
		return variableComment;
	}

	public String getVariableName() {
		return variableName;
	}

	public String getVariableValue() {
		return variableValue;
	}
}
