package com.valmera.core.model.xmlengines;

import com.valmera.core.model.CoreEntity;

/**
 * One end of a reference-access rule: where, in the files an analysis engine reads, a reference (source) or what it refers to (target) is found, and how its key is treated.
 */
public class ReferenceAccess extends CoreEntity {

	private String xPath;
	private String keyXPath;
	private int engineIdentifier;
	/** 0 for a source access, 1 for a target access. */
	private int type;
	private String keyTreatment;
	private String keyTreatmentKeyword;
	private String treatment;
	private String treatmentKeyword;

	public String getXPath() {
		return xPath;
	}

	public void setXPath(String xPath) {
		this.xPath = xPath;
	}

	public String getKeyXPath() {
		return keyXPath;
	}

	public void setKeyXPath(String keyXPath) {
		this.keyXPath = keyXPath;
	}

	public int getEngineIdentifier() {
		return engineIdentifier;
	}

	public void setEngineIdentifier(int engineIdentifier) {
		this.engineIdentifier = engineIdentifier;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKeyTreatment() {
		return keyTreatment;
	}

	public void setKeyTreatment(String keyTreatment) {
		this.keyTreatment = keyTreatment;
	}

	public String getKeyTreatmentKeyword() {
		return keyTreatmentKeyword;
	}

	public void setKeyTreatmentKeyword(String keyTreatmentKeyword) {
		this.keyTreatmentKeyword = keyTreatmentKeyword;
	}

	public String getTreatment() {
		return treatment;
	}

	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}

	public String getTreatmentKeyword() {
		return treatmentKeyword;
	}

	public void setTreatmentKeyword(String treatmentKeyword) {
		this.treatmentKeyword = treatmentKeyword;
	}
}
