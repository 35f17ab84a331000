package com.valmera.core.model;

/**
 * Job (name) used by checkJobStatus.
 */
public class Job extends CoreEntity {

	private String name;

	public String getName() {
		return name;
	}
}
