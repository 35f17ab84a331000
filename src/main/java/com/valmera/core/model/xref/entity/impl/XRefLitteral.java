package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.Litteral;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

/**
 * A node of the xref graph that stands for a literal, with the format (or
 * procedure) and the qualification it is used under.
 */
public class XRefLitteral extends AbstractXRefEntity {

	private int formatOrProcedureNumber;
	private int qualificationNumber;

	public XRefLitteral(Litteral litteral) {
		super(litteral);
	}

	public Litteral getLinkedLitteral() {
		return (Litteral) linkedEntity;
	}

	public void setFormatOrProcedureNumber(int formatOrProcedureNumber) {
		this.formatOrProcedureNumber = formatOrProcedureNumber;
	}

	public void setQualificationNumber(int qualificationNumber) {
		this.qualificationNumber = qualificationNumber;
	}
}
