package com.valmera.core.model;

/**
 * The options of the help desk: the prefix of the references of its
 * maintenance reports.
 */
public class HDOptions extends CoreEntity {

	private static final HDOptions DEFAULT = new HDOptions();

	private String mRPrefix = "MR"; //$NON-NLS-1$

	public static HDOptions getDefault() {
		return DEFAULT;
	}

	/**
	 * @return the prefix of the references of the maintenance reports (MR by
	 *         default).
	 */
	public String getMRPrefix() {
		return mRPrefix;
	}

	public void setMRPrefix(String prefix) {
		this.mRPrefix = prefix;
	}
}
