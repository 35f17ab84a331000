package com.valmera.core.model;

/**
 * A job, known by its name.
 */
public class Job extends CoreEntity {

	private String name;

	public Job(String name) {
		super();
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
