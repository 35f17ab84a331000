package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;

import org.apache.commons.lang3.StringUtils;

/**
 * Program Version Identifier model.
 * 
 * Defines a version identifier, relative to a program.
 * 
 */
public class VersionIdentifier {

	private String versionNumber;
	private String verType;
	private String versionText;

	/**
	 * Fields start as empty strings, so getLabel returns "" rather than null.
	 */
	public VersionIdentifier() {
		super();
		this.versionNumber = "";
		this.verType = "";
		this.versionText = "";
	}

	public VersionIdentifier(String versionNumber, String verType, String versionText) {
		super();
		this.versionNumber = versionNumber;
		this.verType = verType;
		this.versionText = versionText;
	}

	// Properties
	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getVerType() {
		return verType;
	}

	public void setVerType(String verType) {
		this.verType = verType;
	}

	public String getText() {
		return versionText;
	}

	public void setText(String versionText) {
		this.versionText = versionText;
	}

	/**
	 * Get the label of the Version Identifier.
	 * 
	 * @return versionNumber [ (versionText) ] [ [verType] ]
	 */
	public String getLabel() {
		// For example, "V1R2" with text "Fix" and type "*TEST" gives "V1R2 (Fix) [*TEST]". Text
		// "*NONE" and type "*RELEASE" are omitted.
		String result = versionNumber;

		if (!StringUtils.isEmpty(versionText) && !"*NONE".equals(versionText))
			result += " (" + versionText + ")";

		if (!StringTools.isEmpty(verType) && !"*RELEASE".equals(verType))
			result += " [" + verType + "]";

		return result;
	}

	/**
	 * Assign current instance to a Version Identifier.
	 * 
	 * @param versionID
	 *            A valid VersionIdentifier instance.
	 */
	public void assignTo(VersionIdentifier versionID) {
		// This copies from this instance into the argument, which must not be null.
		versionID.versionNumber = versionNumber;
		versionID.versionText = versionText;
		versionID.verType = verType;
	}
}
