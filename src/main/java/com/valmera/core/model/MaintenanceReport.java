package com.valmera.core.model;

/**
 * A maintenance report of the help desk: its year, its chronological number
 * and its document code.
 */
public class MaintenanceReport extends CoreEntity {

	private String chrono;
	private String documentCode;
	private String millesime;

	public String getChrono() {
		return chrono;
	}

	public String getDocumentCode() {
		return documentCode;
	}

	public String getMillesime() {
		return millesime;
	}
}
