/*
 * Describes a background job that initializes or refreshes a repository on an IBM i system,
 * labelling it from the repository's trimmed name and linked version, with detail text chosen by
 * the refresh flag.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.core.model.AbstractJob;
import com.ibm.as400.access.Job;

public class InitJob extends AbstractJob {
	
	protected Repository repository;

	private boolean isRefresh;
	
	public InitJob(Job job, Repository repository, boolean isRefresh) {
		super(job, false);
		this.repository = repository;
		this.isRefresh = isRefresh;
	}
	
	public Repository getRepository() {
		return repository;
	}
	
	@Override
	public String getDisplayName() {
		// The version suffix is left out when the trimmed linked version is *NONE in any letter
		// case; otherwise name "REPO " with version "V2" shows as "REPO (V2)".
		if (this.getRepository().getLinkedVersion().trim().equalsIgnoreCase("*NONE")) {
			return this.getRepository().getName().trim();
		} else {
			return this.getRepository().getName().trim() + " (" + this.getRepository().getLinkedVersion().trim() + ")";
		}
	}

	@Override
	public String getDisplayDetails() {
		if (!this.isRefresh) {
			return "Repository Initialization";
		} else {
			return "Repository Refresh";
		}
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
