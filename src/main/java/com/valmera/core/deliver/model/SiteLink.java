package com.valmera.core.deliver.model;

/**
 * Delivery site link data for the AUPDSITINF command.
 */
public class SiteLink {

	private String application;
	private String dateToUpdate;
	private String envid;
	private String previousVersion;
	private String sendDate;
	private String sendDensity;
	private String sendMode;
	private String sendReceiveId;
	private String sendTime;
	private String sendType;
	private String sendUser;
	private String siteId;
	private boolean replaceIfExists;

	public String getApplication() {
		return application;
	}

	public String getDateToUpdate() {
		return dateToUpdate;
	}

	public String getEnvid() {
		return envid;
	}

	public String getPreviousVersion() {
		return previousVersion;
	}

	public String getSendDate() {
		return sendDate;
	}

	public String getSendDensity() {
		return sendDensity;
	}

	public String getSendMode() {
		return sendMode;
	}

	public String getSendReceiveId() {
		return sendReceiveId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getSendType() {
		return sendType;
	}

	public String getSendUser() {
		return sendUser;
	}

	public String getSiteId() {
		return siteId;
	}

	public boolean isReplaceIfExists() {
		return replaceIfExists;
	}
}
