package com.valmera.core.model;

/**
 * A binding link of an ILE component (AARDILEF1): an object bound to it, with
 * its type, application, library, activation and versions.
 */
public class ILELink extends ILEObject {

	private String activation;
	private String application;
	private String library;
	private String name;
	private boolean entryPoint;
	private boolean lockedInVersion;
	private boolean objectExists;
	private String objectVersion;
	private String sourceType;
	private String sourceVersion;
	private String text;
	private String used;

	/**
	 * @param masterComponent the ILE component the object is bound to.
	 */
	public ILELink(Component masterComponent) {
		super(masterComponent);
	}

	public String getActivation() {
		return activation;
	}

	public void setActivation(String activation) {
		this.activation = activation;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEntryPoint() {
		return entryPoint;
	}

	public void setEntryPoint(boolean entryPoint) {
		this.entryPoint = entryPoint;
	}

	public void setLockedInVersion(boolean lockedInVersion) {
		this.lockedInVersion = lockedInVersion;
	}

	public void setObjectExists(boolean objectExists) {
		this.objectExists = objectExists;
	}

	public void setObjectVersion(String objectVersion) {
		this.objectVersion = objectVersion;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setSourceVersion(String sourceVersion) {
		this.sourceVersion = sourceVersion;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	/**
	 * Copies the values of this link into another one.
	 */
	public void assignTo(ILELink link) {
		assignFieldsTo(link);
	}
}
