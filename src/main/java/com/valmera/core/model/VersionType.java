package com.valmera.core.model;

/**
 * A version type: its code and the options a version of this type takes (xref level, locks, edits).
 */
public class VersionType extends CoreEntity {

	private String allowEdits;
	private String changeStorageLocation;
	private String checkoutFromReference;
	private String code;
	private String lockObjectsInVersion;
	private String updateXRef;
	private String xrefLevel;

	public String getAllowEdits() {
		return allowEdits;
	}

	public String getChangeStorageLocation() {
		return changeStorageLocation;
	}

	public String getCheckoutFromReference() {
		return checkoutFromReference;
	}

	public String getCode() {
		return code;
	}

	public String getLockObjectsInVersion() {
		return lockObjectsInVersion;
	}

	public String getUpdateXRef() {
		return updateXRef;
	}

	public String getXrefLevel() {
		return xrefLevel;
	}
}
