package com.valmera.core.model;

/**
 * A name with its number in an ordered list (a procedure or a format of a
 * component).
 */
public class OrderedItem extends CoreEntity {

	private final Integer number;
	private final String name;

	public OrderedItem(Integer number, String name) {
		super();
		this.number = number;
		this.name = name;
	}

	@Override
	public String getLabel() {
		return number + " " + name; //$NON-NLS-1$
	}
}
