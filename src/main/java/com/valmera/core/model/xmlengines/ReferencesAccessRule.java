package com.valmera.core.model.xmlengines;

import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.xmlengines.collections.SpecificPatterns;

import java.util.ArrayList;

/**
 * A reference-access rule: how the xref analysis links the files that match its pattern, from a source access to a target access. Rules nest: a rule has a parent and the identifiers of its children; its level is its depth.
 */
public class ReferencesAccessRule extends CoreEntity {

	private int identifier;
	private String name;
	private String description;
	private String comment;
	private int type;
	private int configurationIdentifier;
	private String pattern;
	private String ifsDirectory;
	private ReferencesAccessRule ruleParent;
	private ReferenceAccess source;
	private ReferenceAccess target;
	@SuppressWarnings("rawtypes")
	private ArrayList children;
	private SpecificPatterns patterns;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getConfigurationIdentifier() {
		return configurationIdentifier;
	}

	public void setConfigurationIdentifier(int configurationIdentifier) {
		this.configurationIdentifier = configurationIdentifier;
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

	public ReferencesAccessRule getRuleParent() {
		return ruleParent;
	}

	public void setRuleParent(ReferencesAccessRule ruleParent) {
		this.ruleParent = ruleParent;
	}

	public ReferenceAccess getSource() {
		return source;
	}

	public void setSource(ReferenceAccess source) {
		this.source = source;
	}

	public ReferenceAccess getTarget() {
		return target;
	}

	public void setTarget(ReferenceAccess target) {
		this.target = target;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getChildren() {
		return children;
	}

	@SuppressWarnings("rawtypes")
	public void setChildren(ArrayList children) {
		this.children = children;
	}

	public SpecificPatterns getPatterns() {
		return patterns;
	}

	public void setPatterns(SpecificPatterns patterns) {
		this.patterns = patterns;
	}
}
