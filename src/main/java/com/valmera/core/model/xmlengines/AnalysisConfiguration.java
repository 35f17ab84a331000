package com.valmera.core.model.xmlengines;

import com.valmera.core.model.Application;

/**
 * A configuration of the xref analysis of one application.
 */
public class AnalysisConfiguration extends ConfigurationModel {

	private Application application;

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}
}
