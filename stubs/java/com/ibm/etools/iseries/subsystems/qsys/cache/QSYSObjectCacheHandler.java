// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.cache;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostKeyField;
import com.ibm.etools.iseries.comm.interfaces.IISeriesHostRecordDevice;
import com.ibm.etools.iseries.comm.interfaces.ISeriesFileOverrideInformation;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostProcedureBasic;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.internal.QSYSProgramInformation;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.util.List;

/**
 * The host IDE's offline cache of listings: here nothing is saved, every load misses and every
 * cache file location names no file.
 */
public class QSYSObjectCacheHandler {
	/**
	 * A fresh handler on each call, with nothing tied to the subsystem passed in.
	 */
	public static QSYSObjectCacheHandler getInstance(QSYSObjectSubSystem subSystem) {
		return new QSYSObjectCacheHandler();
	}

	public long getInvalidInterval() {
		return 0;
	}

	/**
	 * null here is a miss for every filter string, whatever the detail or offline flags.
	 */
	public Object[] resolveFilterString(String filterString, boolean additionalDetails, boolean offline) {
		return null;
	}

	public void cacheFilterStringResults(String filterString, Object[] results, boolean additionalDetails) {
	}

	public void removeFromCache(IQSYSResource resource) {
	}

	public void resourceRenamed(IQSYSResource resource, String newName) {
	}

	public boolean getMemberDetails(IQSYSMember member, boolean checkAge) {
		return false;
	}

	public void cacheMemberDetails(IQSYSMember member, boolean additionalDetails) {
	}

	public boolean getDatabaseFileDetails(IQSYSDatabaseFile file) {
		return false;
	}

	public String getDatabaseFileDetailsLocation(IQSYSDatabaseFile file) {
		return ""; //$NON-NLS-1$
	}

	public void cacheDatabaseFileDetails(IQSYSDatabaseFile file) {
	}

	public String getDatabaseFileRecordLocation(IQSYSDatabaseFile file) {
		return ""; //$NON-NLS-1$
	}

	public IQSYSDatabaseFileRecordFormat loadDatabaseFileRecord(IQSYSDatabaseFile file, String record) {
		return null;
	}

	public void saveDatabaseFileRecord(IQSYSDatabaseFile file, String record, IQSYSDatabaseFileRecordFormat format) {
	}

	public String getDatabaseFieldLocation(IQSYSFileRecordFormat record) {
		return ""; //$NON-NLS-1$
	}

	public IQSYSDatabaseField[] loadDatabaseFields(IQSYSFileRecordFormat record, String fieldFilter) {
		return null;
	}

	public void saveDatabaseFields(IQSYSFileRecordFormat record, String fieldFilter, IQSYSDatabaseField[] fields) {
	}

	public String getDatabaseKeyFieldLocation(IQSYSDatabaseFile file, String recordName) {
		return ""; //$NON-NLS-1$
	}

	public IISeriesHostKeyField[] loadKeyFields(IQSYSDatabaseFile file, String recordName) {
		return null;
	}

	public void saveKeyFields(IQSYSDatabaseFile file, String recordName, IISeriesHostKeyField[] fields) {
	}

	public String getDeviceRecordLocation(IQSYSFile file) {
		return ""; //$NON-NLS-1$
	}

	public IISeriesHostRecordDevice[] loadDeviceRecords(IQSYSFile file) {
		return null;
	}

	public void saveDeviceRecords(IQSYSFile file, IISeriesHostRecordDevice[] records) {
	}

	public String getMessageFileLocation(IQSYSMessageFile file) {
		return ""; //$NON-NLS-1$
	}

	public IQSYSMessageDescription[] loadMessageDescriptions(IQSYSMessageFile file, String messageId, boolean offline) {
		return null;
	}

	public void saveMessageDescriptions(IQSYSMessageFile file, String messageId, IQSYSMessageDescription[] messages) {
	}

	public String getAuthorityFilePath(String library, String object, String objectType) {
		return ""; //$NON-NLS-1$
	}

	/**
	 * The Boolean is boxed so that null can mean that no answer is cached; this stub always gives
	 * null, even offline.
	 */
	public Boolean loadAuthorityCheck(String library, String object, String objectType, String authorityList,
			String userId, boolean offline) {
		return null;
	}

	public void saveAuthorityCheck(String library, String object, String objectType, String authorityList,
			String userId, boolean result) {
	}

	public ISeriesFileOverrideInformation loadFileOverride(String fileName, boolean offline) {
		return null;
	}

	public void saveFileOverride(String fileName, ISeriesFileOverrideInformation override) {
	}

	public QSYSProgramInformation loadProgramInformation(IQSYSObject program, boolean exportedProceduresOnly) {
		return null;
	}

	public void saveProgramInformation(IQSYSObject program, QSYSProgramInformation information,
			boolean exportedProceduresOnly) {
	}

	public List<ISeriesHostProcedureBasic> loadProcedures(String library, String program, String module,
			boolean exportedOnly) {
		return null;
	}

	public void saveProcedures(String library, String program, String module, List<?> procedures, boolean exportedOnly) {
	}
}
