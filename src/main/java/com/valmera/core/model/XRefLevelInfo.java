package com.valmera.core.model;

/**
 * Row of AARDFLTF1: xref processing status of a component.
 */
public class XRefLevelInfo extends CoreEntity {

	private String arcadLevel;
	private String jobname;
	private String jobnumber;
	private String jobuser;
	private String messageId;
	private String objLibrary;
	private String processAllocationOfExtFieldFiles;
	private String processDate;
	private String processFieldOperationCode;
	private String processLineForAllFields;
	private String processOnlyExternalField;
	private String processOnlyUsedField;
	private String processStructureDivision;
	private String processTime;
	private String processXRefComponent;
	private String processXRefField;
	private String processXRefLitteral;
	private String processXRefMessage;
	private String processXRefSource;
	private String srcLibrary;
	private String step1Status;
	private String step2Status;
	private String system;
	private String versionNumber;

	public void setArcadLevel(String arcadLevel) {
		this.arcadLevel = arcadLevel;
	}

	public void setJobname(String jobname) {
		this.jobname = jobname;
	}

	public void setJobnumber(String jobnumber) {
		this.jobnumber = jobnumber;
	}

	public void setJobuser(String jobuser) {
		this.jobuser = jobuser;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setObjLibrary(String objLibrary) {
		this.objLibrary = objLibrary;
	}

	public void setProcessAllocationOfExtFieldFiles(String processAllocationOfExtFieldFiles) {
		this.processAllocationOfExtFieldFiles = processAllocationOfExtFieldFiles;
	}

	public void setProcessDate(String processDate) {
		this.processDate = processDate;
	}

	public void setProcessFieldOperationCode(String processFieldOperationCode) {
		this.processFieldOperationCode = processFieldOperationCode;
	}

	public void setProcessLineForAllFields(String processLineForAllFields) {
		this.processLineForAllFields = processLineForAllFields;
	}

	public void setProcessOnlyExternalField(String processOnlyExternalField) {
		this.processOnlyExternalField = processOnlyExternalField;
	}

	public void setProcessOnlyUsedField(String processOnlyUsedField) {
		this.processOnlyUsedField = processOnlyUsedField;
	}

	public void setProcessStructureDivision(String processStructureDivision) {
		this.processStructureDivision = processStructureDivision;
	}

	public void setProcessTime(String processTime) {
		this.processTime = processTime;
	}

	public void setProcessXRefComponent(String processXRefComponent) {
		this.processXRefComponent = processXRefComponent;
	}

	public void setProcessXRefField(String processXRefField) {
		this.processXRefField = processXRefField;
	}

	public void setProcessXRefLitteral(String processXRefLitteral) {
		this.processXRefLitteral = processXRefLitteral;
	}

	public void setProcessXRefMessage(String processXRefMessage) {
		this.processXRefMessage = processXRefMessage;
	}

	public void setProcessXRefSource(String processXRefSource) {
		this.processXRefSource = processXRefSource;
	}

	public void setSrcLibrary(String srcLibrary) {
		this.srcLibrary = srcLibrary;
	}

	public void setStep1Status(String step1Status) {
		this.step1Status = step1Status;
	}

	public void setStep2Status(String step2Status) {
		this.step2Status = step2Status;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
}
