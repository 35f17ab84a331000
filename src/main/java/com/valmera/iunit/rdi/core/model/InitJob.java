/*
 * Wraps an IBM i Job from the JTOpen access library as an AbstractJob bound to a repository. It is
 * displayed under the trimmed repository name, with the fixed detail "Initialization" and an end
 * threshold of 20.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.core.model.AbstractJob;
import com.ibm.as400.access.Job;

public class InitJob extends AbstractJob {
	protected Repository repository;
	
	public InitJob(final Job job, final Repository repository) {
		super(job, false);
		this.repository = repository;
	}

	public Repository getRepository() {
		return repository;
	}

	@Override
	public String getDisplayName() {
		return getRepository().getName().trim();
	}

	@Override
	public String getDisplayDetails() {
		return "Initialization";
	}

	@Override
	public int getMaximumEndThreshold() {
		return 20;
	}

	@Override
	public String getIconID() {
		return "";
	}
}
