package com.valmera.core.model.xmlengines.collections;

import com.valmera.core.model.xmlengines.ConfigurationModel;

/**
 * The configurations of the xref analysis.
 */
public class AnalysisConfigurations extends CursorCollection<ConfigurationModel> {

	private static final long serialVersionUID = 1L;
}
