package com.valmera.core.tools.xmlengine;

import com.valmera.core.model.xmlengines.collections.AnalysisConfigurations;
import com.valmera.core.model.xmlengines.collections.DependentFilesPatterns;
import com.valmera.core.model.xmlengines.collections.ReferencesAccessRules;

/**
 * Saves and loads the settings of the xref analysis: its configurations, its
 * reference-access rules and its dependent-file patterns. A load reads the
 * store once; later loads give what the first one read.
 */
public abstract class SaveAndLoadManager {

	protected AnalysisConfigurations analysisConfigurations;
	protected ReferencesAccessRules referencesAccessRules;
	protected DependentFilesPatterns dependentFilesPatterns;

	public abstract void saveConfigurations();

	public abstract AnalysisConfigurations loadConfigurations();

	public abstract void saveRules();

	public abstract ReferencesAccessRules loadRules();

	public abstract void saveDependentFilesPattern();

	public abstract DependentFilesPatterns loadDependentFilesPatterns();
}
