package com.valmera.core.model;

/**
 * A key field of a file access: the field, and the KLIST it comes from.
 */
public class KeyParameter extends CoreEntity {

	private String field;
	private boolean klist;
	private String klistName;

	/**
	 * @param field the key field.
	 */
	public KeyParameter(String field) {
		super();
		this.field = field;
	}

	public String getField() {
		return field;
	}

	public void setKlist(boolean klist) {
		this.klist = klist;
	}

	public void setKlistName(String klistName) {
		this.klistName = klistName;
	}

}
