package com.valmera.core.model;

/**
 * An environment of an application, known by its identifier.
 */
public class Environment extends CoreEntity {

	private Application application;
	private String id;

	public Environment(Application application, String id) {
		super();
		this.application = application;
		this.id = id;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * @return the application, as {@link #getApplication()}.
	 */
	public Application getLinkedApplication() {
		return application;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
