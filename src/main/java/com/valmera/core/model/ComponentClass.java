package com.valmera.core.model;

/**
 * A class of components: a source type and the class its xref takes.
 */
public class ComponentClass extends CoreEntity {

	private final String type;
	private final String xrefClass;

	/**
	 * @param type      the source type.
	 * @param xrefClass its xref class.
	 */
	public ComponentClass(String type, String xrefClass) {
		super();
		this.type = type;
		this.xrefClass = xrefClass;
	}

	@Override
	public String getLabel() {
		return type + " (" + xrefClass + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
