package com.valmera.core.model;

/**
 * Maintenance report (millesime, chrono, document code).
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
