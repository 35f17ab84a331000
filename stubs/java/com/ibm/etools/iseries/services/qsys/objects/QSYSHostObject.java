// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.services.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import java.util.Date;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * An object on the host with the properties its listing gives.
 */
public class QSYSHostObject implements IQSYSObject {
	private String name;
	private String library;
	private String type;
	private String subType;
	private String description;

	protected Date createDate;
	protected Date changeDate;
	protected long size;
	protected String owner;
	protected String domain;
	protected String srcFile;
	protected String srcLib;
	protected String srcMbr;
	protected String profile;
	protected String systemCreated;
	protected String storage;
	protected String saveCmd;
	protected String saveVolumeId;
	protected String saveDevice;
	protected String saveFile;
	protected String saveLib;
	protected String saveLabel;
	protected String systemLevel;
	protected String compiler;
	protected String level;
	protected String licPgm;
	protected String ptf;
	protected String apar;
	protected String userDefinedAttribute;
	protected String auditingValue;
	protected String primaryGroup;
	protected Date srcDate;
	protected Date saveDate;
	protected Date restoredDate;
	protected Date resetDate;
	protected Date lastUsedDate;
	protected Date activeDate;
	protected int auxPool;
	protected int saveSeqNbr;
	protected int daysUsed;
	protected long saveSize;
	protected char compressionStatus;
	protected boolean userChanged;
	protected boolean usageInfoUpdated;
	protected boolean allowChgByPgm;
	protected boolean changedByPgm;
	protected boolean overflowedASP;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLibrary() { return library; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getSubType() { return subType; }
	public void setDescription(String description) { this.description = description; }

	/**
	 * The name has the form library/name OBJTYPE(type).
	 */
	public String getAbsoluteName() {
		return library + "/" + name + " OBJTYPE(" + type + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public IQSYSResource getParent() throws SystemMessageException, InterruptedException {
		return null;
	}

	public Date getDateCreated() { return createDate; }
	public void setDateCreated(Date date) { createDate = date; }
	public Date getDateModified() { return changeDate; }
	public long getSize() { return size; }
	public int getAuxiliaryStoragePool() { return auxPool; }
	public String getOwner() { return owner; }
	public String getDomain() { return domain; }
	public String getSourceFile() { return srcFile; }
	public String getSourceLibrary() { return srcLib; }
	public String getSourceMember() { return srcMbr; }
	public Date getSourceChangedDate() { return srcDate; }
	public Date getSavedDate() { return saveDate; }
	public Date getRestoredDate() { return restoredDate; }
	public String getCreatorUserProfile() { return profile; }
	public String getSystemWhereCreated() { return systemCreated; }
	public Date getResetDate() { return resetDate; }
	public long getSaveSize() { return saveSize; }
	public int getSaveSequenceNumber() { return saveSeqNbr; }
	public String getStorage() { return storage; }
	public String getSaveCommand() { return saveCmd; }
	public String getSaveVolumeId() { return saveVolumeId; }
	public String getSaveDevice() { return saveDevice; }
	public String getSaveFileName() { return saveFile; }
	public String getSaveLibrary() { return saveLib; }
	public String getSaveLabel() { return saveLabel; }
	public String getSystemLevel() { return systemLevel; }
	public String getCompiler() { return compiler; }
	public String getObjectLevel() { return level; }
	public boolean getUserChanged() { return userChanged; }
	public String getLicensedProgram() { return licPgm; }
	public String getPTF() { return ptf; }
	public String getAPAR() { return apar; }
	public Date getLastUsedDate() { return lastUsedDate; }
	public boolean getUsageInformationUpdated() { return usageInfoUpdated; }
	public int getDaysUsedCount() { return daysUsed; }
	public char getCompressionStatus() { return compressionStatus; }
	public boolean getAllowChangeByProgram() { return allowChgByPgm; }
	public boolean getChangedByProgram() { return changedByPgm; }
	public String getUserDefinedAttribute() { return userDefinedAttribute; }
	public boolean getObjectOverflowedASP() { return overflowedASP; }
	public Date getSaveActiveDate() { return activeDate; }
	public String getObjectAuditingValue() { return auditingValue; }
	public String getPrimaryGroup() { return primaryGroup; }
}
