package com.valmera.core.model;


/**
 * The criteria of a search of ILE procedures: name, module, exporting program,
 * descriptions and key words.
 */
public class ILEProceduresSearchParameters extends AbstractSearchParameters {

	private String descriptionPattern = ANY;
	private String exportingProgramPattern = ANY;
	private String functionalDescriptionPattern = ANY;
	private String keywordPattern = ANY;
	private String modulePattern = ANY;
	private String namePattern = ANY;
	private String paramatersDescriptionPattern = ANY;

	public String getDescriptionPattern() {
		return descriptionPattern;
	}

	public String getExportingProgramPattern() {
		return exportingProgramPattern;
	}

	public String getFunctionalDescriptionPattern() {
		return functionalDescriptionPattern;
	}

	public String getKeywordPattern() {
		return keywordPattern;
	}

	public String getModulePattern() {
		return modulePattern;
	}

	public String getNamePattern() {
		return namePattern;
	}

	public String getParamatersDescriptionPattern() {
		return paramatersDescriptionPattern;
	}

	/**
	 * @param qualifier the qualifier of the column ("T." for a correlation T),
	 *                  may be empty.
	 * @param pattern   the pattern.
	 * @param column    the column.
	 * @return the SQL condition that the column matches the pattern.
	 */
	public String addLikeCriteria(String qualifier, String pattern, String column) {
		return createLikeCriteria(pattern, qualifier + column);
	}
}
