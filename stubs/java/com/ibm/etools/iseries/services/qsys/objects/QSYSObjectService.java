// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.services.qsys.objects;

import com.ibm.etools.iseries.comm.ISeriesSQLSyntaxCheckStatement;
import com.ibm.etools.iseries.comm.filters.ISeriesFieldFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesLibraryFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesRecordFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesSplfFilterString;
import com.ibm.etools.iseries.comm.interfaces.IISeriesHostKeyField;
import com.ibm.etools.iseries.comm.interfaces.IISeriesHostRecordDevice;
import com.ibm.etools.iseries.comm.interfaces.IISeriesSQLStatementHeader;
import com.ibm.etools.iseries.comm.interfaces.ISeriesFileOverrideInformation;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostListSpoolFileFactory;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostObjectLock;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostProcedure;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFactory;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileFieldFactory;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormatFactory;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.internal.QSYSProgramInformation;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * The host IDE's object service lists and queries the host through its own programs, which are not
 * here: each listing is empty and each query finds nothing.
 */
public class QSYSObjectService {
	public QSYSObjectService(IToolboxSessionProvider sessionProvider) {
	}

	public IQSYSLibrary[] listLibraries(ISeriesLibraryFilterString filter, IQSYSFactory factory, boolean details,
			IProgressMonitor monitor) throws SystemMessageException {
		return new IQSYSLibrary[0];
	}

	public IQSYSObject[] listObjects(ISeriesObjectFilterString filter, IQSYSFactory factory, boolean details,
			IProgressMonitor monitor) throws SystemMessageException {
		return new IQSYSObject[0];
	}

	public IQSYSMember[] listMembers(ISeriesMemberFilterString filter, IQSYSFactory factory, boolean details,
			IProgressMonitor monitor) throws SystemMessageException {
		return new IQSYSMember[0];
	}

	public IQSYSFileRecordFormat[] listRecords(ISeriesRecordFilterString filter, IQSYSFileRecordFormatFactory factory,
			IProgressMonitor monitor) throws SystemMessageException {
		return new IQSYSFileRecordFormat[0];
	}

	public IQSYSFileField[] listFields(ISeriesFieldFilterString filter, IQSYSFileFieldFactory factory,
			IProgressMonitor monitor) throws SystemMessageException {
		return new IQSYSFileField[0];
	}

	public Object[] listSpoolFiles(ISeriesSplfFilterString filter, ISeriesHostListSpoolFileFactory factory,
			IProgressMonitor monitor) throws SystemMessageException {
		return new Object[0];
	}

	public String[] listObjectNames(String library, String nameFilter, String[] typeFilters, IProgressMonitor monitor)
			throws SystemMessageException {
		return new String[0];
	}

	public String[] listLibraryNames(String nameFilter, IProgressMonitor monitor) throws SystemMessageException {
		return new String[0];
	}

	public String[] listMemberNames(String library, String file, String nameFilter, String[] typeFilters,
			IProgressMonitor monitor) throws SystemMessageException {
		return new String[0];
	}

	public IQSYSDatabaseFileRecordFormat getDatabaseFileRecord(IQSYSDatabaseFile file, String record,
			IQSYSFileRecordFormatFactory factory, IProgressMonitor monitor) throws SystemMessageException {
		return null;
	}

	public IQSYSDatabaseField[] listDatabaseFields(IQSYSFileRecordFormat record, String fieldFilter,
			IQSYSFileRecordFormatFactory factory, IProgressMonitor monitor) throws SystemMessageException {
		return new IQSYSDatabaseField[0];
	}

	public IQSYSMessageDescription[] listMessageDescriptions(IQSYSMessageFile file, String messageId,
			IQSYSFactory factory, IProgressMonitor monitor) throws SystemMessageException {
		return new IQSYSMessageDescription[0];
	}

	/**
	 * Hands back the very member it was given, untouched, so no details are fetched or filled in;
	 * callers see only what the member already held.
	 */
	public IQSYSMember getMemberDetails(IQSYSMember member, IProgressMonitor monitor) throws SystemMessageException {
		return member;
	}

	public IQSYSDatabaseFile getDatabaseFileDetails(IQSYSDatabaseFile file, IProgressMonitor monitor)
			throws SystemMessageException {
		return file;
	}

	/**
	 * Every authority check fails here: false for any library, object, type and authority list.
	 */
	public boolean checkAuthority(String library, String object, String objectType, String authorityList)
			throws SystemMessageException {
		return false;
	}

	/**
	 * Gives 0 for any member, whether or not the cache is checked, so no editing CCSID is ever
	 * found.
	 */
	public int getEditingCCSID(IQSYSMember member, boolean checkCache) throws SystemMessageException {
		return 0;
	}

	public ISeriesFileOverrideInformation getFileOverride(String fileName) throws SystemMessageException {
		return null;
	}

	public List<ISeriesHostObjectLock> listMemberLocks(IQSYSMember member) throws SystemMessageException {
		return new ArrayList<ISeriesHostObjectLock>();
	}

	public IISeriesHostKeyField[] listKeyFields(IQSYSDatabaseFile file, String recordName) throws SystemMessageException {
		return new IISeriesHostKeyField[0];
	}

	public IISeriesHostRecordDevice[] getDeviceRecords(IQSYSFile file) throws SystemMessageException {
		return new IISeriesHostRecordDevice[0];
	}

	public IISeriesSQLStatementHeader syntaxCheckSQL(String statement, int statementLength, int numberOfRecords,
			String language, int numberOfKeys, String options) throws SystemMessageException {
		return null;
	}

	public IISeriesSQLStatementHeader syntaxCheckSQL(ISeriesSQLSyntaxCheckStatement statement, String language,
			int numberOfKeys, String options) throws SystemMessageException {
		return null;
	}

	public QSYSProgramInformation getProgramInformation(IQSYSObject program, boolean exportedProceduresOnly)
			throws SystemMessageException {
		return null;
	}

	public List<ISeriesHostProcedure> listProceduresInModule(String library, String module) throws SystemMessageException {
		return new ArrayList<ISeriesHostProcedure>();
	}

	/**
	 * The mappings string is dropped, so mapCCSID below stays an identity: 37 maps to 37 whatever
	 * mappings were set.
	 */
	public void setCCSIDMappingsString(String mappings) {
	}

	public int mapCCSID(int ccsid) {
		return ccsid;
	}
}
