package com.valmera.core.model;

/**
 * History entry (record number, validation border id) for rollback commands.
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
