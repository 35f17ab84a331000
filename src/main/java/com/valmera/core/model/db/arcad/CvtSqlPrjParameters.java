package com.valmera.core.model.db.arcad;

import com.valmera.core.model.CoreEntity;

/**
 * Parameters of the SQL conversion project command.
 */
public class CvtSqlPrjParameters extends CoreEntity {

	private String action;
	private String applicationId;
	private String clearOptions;
	private String conversionType;
	private String currentList;
	private String decimalPoint;
	private String environmentId;
	private String keepCcsidAttribute;
	private String longText;
	private String marginString;
	private String projectCode;
	private String renameField;
	private String shortText;
	private String targetSrcFile;
	private String version;
	private String workingLibrary;
	private boolean fileLabel;
	private boolean generateReferenceFile;
	private boolean removeQualifiedNames;
	private boolean retrieveDdsComments;
	private boolean shareFmtPfIfLfSameFlds;
	private boolean useExistRefConstraints;
	private boolean verifyConstraints;
	private boolean warningMessageInSource;
	private boolean workWithSharedFormats;

	public String getAction() {
		return action;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getClearOptions() {
		return clearOptions;
	}

	public String getConversionType() {
		return conversionType;
	}

	public String getCurrentList() {
		return currentList;
	}

	public String getDecimalPoint() {
		return decimalPoint;
	}

	public String getEnvironmentId() {
		return environmentId;
	}

	public String getKeepCcsidAttribute() {
		return keepCcsidAttribute;
	}

	public String getLongText() {
		return longText;
	}

	public String getMarginString() {
		return marginString;
	}

	public String getProjectCode() {
		return projectCode;
	}

	public String getRenameField() {
		return renameField;
	}

	public String getShortText() {
		return shortText;
	}

	public String getTargetSrcFile() {
		return targetSrcFile;
	}

	public String getVersion() {
		return version;
	}

	public String getWorkingLibrary() {
		return workingLibrary;
	}

	public boolean isFileLabel() {
		return fileLabel;
	}

	public boolean isGenerateReferenceFile() {
		return generateReferenceFile;
	}

	public boolean isRemoveQualifiedNames() {
		return removeQualifiedNames;
	}

	public boolean isRetrieveDdsComments() {
		return retrieveDdsComments;
	}

	public boolean isShareFmtPfIfLfSameFlds() {
		return shareFmtPfIfLfSameFlds;
	}

	public boolean isUseExistRefConstraints() {
		return useExistRefConstraints;
	}

	public boolean isVerifyConstraints() {
		return verifyConstraints;
	}

	public boolean isWarningMessageInSource() {
		return warningMessageInSource;
	}

	public boolean isWorkWithSharedFormats() {
		return workWithSharedFormats;
	}
}
