package com.valmera.core.model;

/**
 * An element of the history of a component: its record number and the
 * validation border it belongs to.
 */
public class HistoryElement extends CoreEntity {

	private int recordNumber;
	private String validationBorderId;

	public int getRecordNumber() {
		return recordNumber;
	}

	public String getValidationBorderId() {
		return validationBorderId;
	}
}
