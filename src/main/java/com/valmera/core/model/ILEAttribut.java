package com.valmera.core.model;

/**
 * A binding attribute of an ILE component (AARDILCF1): its type and value.
 */
public class ILEAttribut extends ILEObject {

	private String value;

	/**
	 * @param masterComponent the ILE component of the attribute.
	 */
	public ILEAttribut(Component masterComponent) {
		super(masterComponent);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
