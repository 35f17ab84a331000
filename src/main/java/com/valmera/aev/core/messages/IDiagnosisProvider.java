package com.valmera.aev.core.messages;

/**
 * A source of a text report that helps to diagnose a problem: the report is
 * saved under {@link #getDiagnosisFileName()} with {@link #getDiagnosisContent()}
 * as its text.
 */
public interface IDiagnosisProvider {

	/**
	 * @return the name of the file the report is saved in.
	 */
	String getDiagnosisFileName();

	/**
	 * @return the text of the report.
	 */
	String getDiagnosisContent();
}
