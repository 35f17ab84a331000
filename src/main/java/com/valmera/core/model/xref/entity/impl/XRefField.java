package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.Component;
import com.valmera.core.model.Field;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

/**
 * A node of the xref graph that stands for a field of a component, with the
 * format (or procedure) and the qualification it is used under.
 */
public class XRefField extends AbstractXRefEntity {

	private int formatOrProcedureNumber;
	private int qualificationNumber;

	public XRefField(Field field) {
		super(field);
	}

	public Field getField() {
		return (Field) linkedEntity;
	}

	/**
	 * @return the component of the field, or null.
	 */
	public Component getLinkedComponent() {
		return getField().getComponent();
	}

	/**
	 * @return true when the queries of this field are restricted to its
	 *         component: the field has one.
	 */
	public boolean isComponentNameUsedInXRefQuery() {
		return getLinkedComponent() != null;
	}

	public int getFormatOrProcedureNumber() {
		return formatOrProcedureNumber;
	}

	public void setFormatOrProcedureNumber(int formatOrProcedureNumber) {
		this.formatOrProcedureNumber = formatOrProcedureNumber;
	}

	public int getQualificationNumber() {
		return qualificationNumber;
	}

	public void setQualificationNumber(int qualificationNumber) {
		this.qualificationNumber = qualificationNumber;
	}
}
