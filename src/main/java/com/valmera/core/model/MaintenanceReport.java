package com.valmera.core.model;

/**
 * A maintenance report of the help desk: its year, its chronological number
 * and its document code.
 */
public class MaintenanceReport extends CoreEntity {

	private String chrono;
	private String documentCode;
	private String millesime;

	/**
	 * @param millesime    the year.
	 * @param chrono       the chronological number in the year.
	 * @param documentCode the document code.
	 */
	public MaintenanceReport(String millesime, String chrono, String documentCode) {
		super();
		this.millesime = millesime;
		this.chrono = chrono;
		this.documentCode = documentCode;
	}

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
