/*
 * Holds a named xref analysis configuration: its numeric identifier, its text fields and the
 * collection of reference-access rules it applies, each read and replaced through a plain getter
 * and setter.
 */
package com.valmera.core.model.xmlengines;

import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.xmlengines.collections.ReferencesAccessRules;

/**
 * A configuration of the xref analysis: the reference-access rules it applies.
 */
public class ConfigurationModel extends CoreEntity {

	/**
	 * The identifier is 0 until set.
	 */
	private int identifier;
	private String name;
	private String description;
	private String comment;
	private ReferencesAccessRules referenceAccessRules;

	public int getIdentifier() {
		return identifier;
	}

	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Returns the stored collection as it is, null until set; unlike getDatabaseLinkFields, it
	 * creates no empty collection.
	 */
	public ReferencesAccessRules getReferenceAccessRules() {
		return referenceAccessRules;
	}

	public void setReferenceAccessRules(ReferencesAccessRules referenceAccessRules) {
		this.referenceAccessRules = referenceAccessRules;
	}
}
