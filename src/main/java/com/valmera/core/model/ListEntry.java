package com.valmera.core.model;

/**
 * Entry of an object list (about 33 getters) for the list-entry commands.
 */
public class ListEntry extends CoreEntity {

	private String aliasName;
	private String applicationCode;
	private String attribut;
	private String compilType;
	private String creationLibrary;
	private String elementType;
	private String envId;
	private String fieldName;
	private String fieldQualif;
	private String formattedDate;
	private String formattedTime;
	private String functionalTree;
	private String ifsDirectoryXName;
	private String ifsFullName;
	private String ifsObjectXName;
	private String library;
	private String name;
	private int orderNumber;
	private ObjectList parentList;
	private String selectionField1;
	private String selectionField2;
	private String selectionField3;
	private String selectionField4;
	private String selectionField5;
	private String selectionField6;
	private String selectionField7;
	private String selectionField8;
	private String selectionField9;
	private String sourceFile;
	private String status;
	private String text;
	private String type;
	private String versionNumber;

	public String getAliasName() {
		return aliasName;
	}

	public String getApplicationCode() {
		return applicationCode;
	}

	public String getAttribut() {
		return attribut;
	}

	public String getCompilType() {
		return compilType;
	}

	public String getCreationLibrary() {
		return creationLibrary;
	}

	public String getElementType() {
		return elementType;
	}

	public String getEnvId() {
		return envId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFieldQualif() {
		return fieldQualif;
	}

	public String getFormattedDate() {
		return formattedDate;
	}

	public String getFormattedTime() {
		return formattedTime;
	}

	public String getFunctionalTree() {
		return functionalTree;
	}

	public String getIfsDirectoryXName() {
		return ifsDirectoryXName;
	}

	public String getIfsFullName() {
		return ifsFullName;
	}

	public String getIfsObjectXName() {
		return ifsObjectXName;
	}

	public String getLibrary() {
		return library;
	}

	public String getName() {
		return name;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public ObjectList getParentList() {
		return parentList;
	}

	public String getSelectionField1() {
		return selectionField1;
	}

	public String getSelectionField2() {
		return selectionField2;
	}

	public String getSelectionField3() {
		return selectionField3;
	}

	public String getSelectionField4() {
		return selectionField4;
	}

	public String getSelectionField5() {
		return selectionField5;
	}

	public String getSelectionField6() {
		return selectionField6;
	}

	public String getSelectionField7() {
		return selectionField7;
	}

	public String getSelectionField8() {
		return selectionField8;
	}

	public String getSelectionField9() {
		return selectionField9;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public String getStatus() {
		return status;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	public String getVersionNumber() {
		return versionNumber;
	}
}
