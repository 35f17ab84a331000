/*
 * Holds one pattern of dependent IFS files: its own identifier, the pattern, the IFS directory and
 * the identifier of the access rule it belongs to, all read and replaced through plain getters and
 * setters.
 */
package com.valmera.core.model.xmlengines;

import com.valmera.core.model.CoreEntity;

/**
 * A pattern of IFS files that depend on the files a reference-access rule finds.
 */
public class DependentFilesPattern extends CoreEntity {

	private int identifier;
	private String pattern;
	private String ifsDirectory;
	/**
	 * The rule is linked by its number, not by an object, so nothing checks that a rule with that
	 * number exists.
	 */
	private int accessRulesIdentifier;

	public int getIdentifier() {
		return identifier;
	}

	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getIFSDirectory() {
		return ifsDirectory;
	}

	public void setIFSDirectory(String ifsDirectory) {
		this.ifsDirectory = ifsDirectory;
	}

	public int getAccessRulesIdentifier() {
		return accessRulesIdentifier;
	}

	public void setAccessRulesIdentifier(int accessRulesIdentifier) {
		this.accessRulesIdentifier = accessRulesIdentifier;
	}
}
