package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.Date;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This class is the sub-class of QSYSHostObject that adds support for the 
 * Eclipse Remote Systems interfaces.
 * @see com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject
 *
 */
public class QSYSRemoteObject
	extends QSYSHostObject
	implements IAdaptable, IRemoteObjectContextProvider
{
    public static String copyright = "© Copyright IBM Corp 2008.";
	private IRemoteObjectContext context;
	private boolean hasAdditionalDetails = false;
	private IQSYSResource parent;

/**
 * Return a pathname of the remote object relative to the subsystem containing the 
 * remote object starting with the host name in the form; <host name>:<absolute name>
 * 
 * @return A string representing the absolute name of this QSYS Remote Object
 */
public String getAbsoluteName()
{
	// The result is the subsystem's host name, a colon, then the base class's absolute name; a
	// remote object context must be set first.
	StringBuilder buffer = new StringBuilder();
        buffer.append(this.getRemoteObjectContext().getObjectSubsystem().getHostName());
        buffer.append(":");
        buffer.append(super.getAbsoluteName());
	return buffer.toString();
}
/**
 * Remote objects implement the IAdaptable interface so they can be used
 * easily within Eclipse.
 * 
 * @param adapter The Class object reflecting the desired adapter type
 * 
 * @return An Object that is the requested adapter or null if it does not exist.
 */
public Object getAdapter(Class adapter)
{
	return Platform.getAdapterManager().getAdapter(this,adapter);
}
/**
 * Returns the remote object context associated with this remote object.
 * 
 * @return The remote object context.
 */
public IRemoteObjectContext getRemoteObjectContext()
{
	return context;
}
/**
 * Set the remote object context for this remote object.
 * 
 * @param context The remote object context for this remote object.
 */
public void setRemoteObjectContext(IRemoteObjectContext context)
{
	this.context = context;
}


public boolean exists() throws SystemMessageException, InterruptedException {

	// The object exists only when the lookup by library, name and type returns non-null.
	if (getConnection().getObject(this.getLibrary(), this.getName(), this.getType(), null) != null)
			return true;
	else 
		return false;
			
	
}

IBMiConnection getConnection()
{
	// The connection is looked up on every call from the context's subsystem host, so the context
	// must be set before this is used.
	return
		IBMiConnection.getConnection(getRemoteObjectContext().getObjectSubsystem().getHost());
}

	/**
	  * Attempt to update ourselves with all known properties
	  * about ourselves, using the information supplied by the
	  * resolve call in our subsystem.
	  */
	 public void getExhaustiveProperties() {
	 	getExhaustiveProperties(false);
	 }
	 /**
	  * Attempt to update ourselves with all known properties
	  * about ourselves, using the information supplied by the
	  * resolve call in our subsystem.
	  */
	 public void getExhaustiveProperties(boolean checkCacheFirst) {
	 	// Once details are loaded, later getters return the stored fields without contacting the
	 	// host.
	 	if (hasAdditionalDetails) return; // already retrieved
	 	
	 	synchronized(this)
	 	{

	 		// The filter names exactly this object, so a single match is expected.
	 		ISeriesObjectFilterString filterString = 
	 			new ISeriesObjectFilterString();
	 		filterString.setLibrary(this.getLibrary());
	 		filterString.setObject(this.getName());
	 		filterString.setObjectType(this.getType());
	 		
	 		try 
	 		{
	 			// DETAILS(*ALL) is appended so the resolved object carries the full attribute set
	 			// copied below.
	 			Object[] objects = context.getObjectSubsystem().
		        	internalResolveFilterString(filterString.toString() + " " + "DETAILS(*ALL)",false, new NullProgressMonitor(),checkCacheFirst);
	 			// Anything other than exactly one QSYSRemoteObject leaves the flag false, so the
	 			// next getter tries again.
	 			if (objects!=null && objects.length==1 && objects[0] instanceof QSYSRemoteObject)
	 			{
	 				QSYSRemoteObject remObj = (QSYSRemoteObject)objects[0];
	 				// now transfer this object over to us ...
	 				createDate = remObj.createDate;
	 				changeDate = remObj.changeDate;
	 				size = remObj.size;
	 				owner = remObj.owner;
	 				domain = remObj.domain;
	 				srcFile = remObj.srcFile;
	 				srcLib = remObj.srcLib;
	 				srcMbr = remObj.srcMbr;
	 				profile = remObj.profile;
	 				systemCreated = remObj.systemCreated;
	 				storage = remObj.storage;
	 				saveCmd = remObj.saveCmd;
	 				saveVolumeId = remObj.saveVolumeId;
	 				saveDevice = remObj.saveDevice;
	 				saveFile = remObj.saveFile;
	 				saveLib = remObj.saveLib;
	 				saveLabel = remObj.saveLabel;
	 				systemLevel = remObj.systemLevel;
	 				compiler = remObj.compiler;
	 				level = remObj.level;
	 				licPgm = remObj.licPgm;
	 				ptf = remObj.ptf;
	 				apar = remObj.apar;
	 				userDefinedAttribute = remObj.userDefinedAttribute;
	 				auditingValue = remObj.auditingValue;
	 				primaryGroup = remObj.primaryGroup;
	 				srcDate = remObj.srcDate;
	 				saveDate = remObj.saveDate;
	 				restoredDate = remObj.restoredDate;
	 				resetDate = remObj.resetDate;
	 				lastUsedDate = remObj.lastUsedDate;
	 				activeDate = remObj.activeDate;
	 				auxPool = remObj.auxPool;
	 				saveSeqNbr = remObj.saveSeqNbr;
	 				daysUsed = remObj.daysUsed;
	 				saveSize = remObj.saveSize;
	 				compressionStatus = remObj.compressionStatus;
	 				
	 				// These flags are copied too, since their getters also trigger this lookup.
	 				userChanged = remObj.userChanged;
	 				usageInfoUpdated = remObj.usageInfoUpdated;
	 				allowChgByPgm = remObj.allowChgByPgm;
	 				changedByPgm = remObj.changedByPgm;
	 				overflowedASP = remObj.overflowedASP;
	 				
	 				// Done - set flag
	 				hasAdditionalDetails = true;
	 			}
	 		}
	 		catch (Exception e)
	 		{
	 			// Failures are only logged; getters then return whatever the base fields already
	 			// hold, and the flag stays false so a later call retries.
	 			QSYSSubSystemPlugin.logError("Error retrieving details for: " + filterString.toString() ,e);
	 		}

	 	}

	 }
	 
	/**
	  * Retrieves extra details from system if not already done
	  */
	 private void retrieveExhaustiveProperties()
	 {
	 	// Every overriding getter below calls this before delegating, so reading any detail
	 	// attribute may trigger one host request.
	 	getExhaustiveProperties();
	 }
	 
	public Date getDateCreated() {
		retrieveExhaustiveProperties();
		return super.getDateCreated();
	}
	public Date getDateModified() {
		retrieveExhaustiveProperties();
		return super.getDateModified();
	}
	public long getSize() {
		retrieveExhaustiveProperties();
		return super.getSize();
	}
	public int getAuxiliaryStoragePool() {
		retrieveExhaustiveProperties();
		return super.getAuxiliaryStoragePool();
	}
	 public int getAuxiliaryStoragePool(boolean checkCacheFirst)
	 {
	 	this.getExhaustiveProperties(checkCacheFirst);
	 	// Passes checkCacheFirst through, which the no-argument getters cannot do.
	 	return super.getAuxiliaryStoragePool();
	 }
	public String getOwner() {
		retrieveExhaustiveProperties();
		return super.getOwner();
	}
	public String getDomain() {
		retrieveExhaustiveProperties();
		return super.getDomain();
	}
	public String getSourceFile() {
		retrieveExhaustiveProperties();
		return super.getSourceFile();
	}
	public String getSourceLibrary() {
		retrieveExhaustiveProperties();
		return super.getSourceLibrary();
	}
	public String getSourceMember() {
		retrieveExhaustiveProperties();
		return super.getSourceMember();
	}
	public Date getSourceChangedDate() {
		retrieveExhaustiveProperties();
		return super.getSourceChangedDate();
	}
	public Date getSavedDate() {
		retrieveExhaustiveProperties();
		return super.getSavedDate();
	}
	public Date getRestoredDate() {
		retrieveExhaustiveProperties();
		return super.getRestoredDate();
	}
	public String getCreatorUserProfile() {
		retrieveExhaustiveProperties();
		return super.getCreatorUserProfile();
	}
	public String getSystemWhereCreated() {
		retrieveExhaustiveProperties();
		return super.getSystemWhereCreated();
	}
	public Date getResetDate() {
		retrieveExhaustiveProperties();
		return super.getResetDate();
	}
	public long getSaveSize() {
		retrieveExhaustiveProperties();
		return super.getSaveSize();
	}
	public int getSaveSequenceNumber() {
		retrieveExhaustiveProperties();
		return super.getSaveSequenceNumber();
	}
	public String getStorage() {
		retrieveExhaustiveProperties();
		return super.getStorage();
	}
	public String getSaveCommand() {
		retrieveExhaustiveProperties();
		return super.getSaveCommand();
	}
	public String getSaveVolumeId() {
		retrieveExhaustiveProperties();
		return super.getSaveVolumeId();
	}
	public String getSaveDevice() {
		retrieveExhaustiveProperties();
		return super.getSaveDevice();
	}
	public String getSaveFileName() {
		retrieveExhaustiveProperties();
		return super.getSaveFileName();
	}
	public String getSaveLibrary() {
		retrieveExhaustiveProperties();
		return super.getSaveLibrary();
	}
	public String getSaveLabel() {
		retrieveExhaustiveProperties();
		return super.getSaveLabel();
	}
	public String getSystemLevel() {
		retrieveExhaustiveProperties();
		return super.getSystemLevel();
	}
    /**
     * Returns the Compiler ID with which the object was created.
     * @return the Compiler ID with which the object was created
     */

	public String getCompiler() {
		retrieveExhaustiveProperties();
		return super.getCompiler();
	}
    public String getObjectLevel() {
        retrieveExhaustiveProperties();
        return super.getObjectLevel();
    }
    public boolean getUserChanged() {
        retrieveExhaustiveProperties();
        return super.getUserChanged();
    }
    public String getLicensedProgram() {
        retrieveExhaustiveProperties();
        return super.getLicensedProgram();
    }
    public String getPTF() {
        retrieveExhaustiveProperties();
        return super.getPTF();
    }
    public String getAPAR() {
        retrieveExhaustiveProperties();
        return super.getAPAR();
    }
    public Date getLastUsedDate() {
        retrieveExhaustiveProperties();
        return super.getLastUsedDate();
    }
    public boolean getUsageInformationUpdated() {
        retrieveExhaustiveProperties();
        return super.getUsageInformationUpdated();
    }
    public int getDaysUsedCount() {
        retrieveExhaustiveProperties();
        return super.getDaysUsedCount();
    }
    public char getCompressionStatus() {
        retrieveExhaustiveProperties();
        return super.getCompressionStatus();
    }
    public boolean getAllowChangeByProgram() {
        retrieveExhaustiveProperties();
        return super.getAllowChangeByProgram();
    }
    public boolean getChangedByProgram() {
        retrieveExhaustiveProperties();
        return super.getChangedByProgram();
    }
    public String getUserDefinedAttribute() {
        retrieveExhaustiveProperties();
        return super.getUserDefinedAttribute();
    }
    public boolean getObjectOverflowedASP() {
        retrieveExhaustiveProperties();
        return super.getObjectOverflowedASP();
    }
    public Date getSaveActiveDate() {
        retrieveExhaustiveProperties();
        return super.getSaveActiveDate();
    }
    public String getObjectAuditingValue() {
        retrieveExhaustiveProperties();
        return super.getObjectAuditingValue();
    }
    public String getPrimaryGroup()
    {
        retrieveExhaustiveProperties();
        return super.getPrimaryGroup();
    }

    
    public void setDateCreated(Date date)
	{
		// Setting the creation date marks the details as present, so getters no longer fetch from
		// the host and return only what was set.
		hasAdditionalDetails = true;
		super.setDateCreated(date);
	}
	
	/**
	 * Returns true if additional details for this object have been pulled from the host
	 */
	public boolean hasAdditionalDetails()
	{
		return hasAdditionalDetails;
	}
	public void clearCachedProperties()
	{
		// The next detail getter will fetch from the host again, overwriting the stored fields.
		hasAdditionalDetails = false;
	}
	/**
	 * Get the parent remote resource of this resource. Will be null if there is no parent
	 */
	public IQSYSResource getParent() throws SystemMessageException, InterruptedException {
		if (parent==null) {
			// The parent is looked up once and cached.
			parent = this.getConnection().getLibrary(this.getLibrary(),null);
			// if our parent lib is ourself, ignore it
			if (this.equals(parent))
			{
				// Parent stays null here, so this lookup is repeated on each call.
				parent = null;
				return null;
			}
		}
		return parent;
	}
	public boolean equals(Object o)
	{
		// Besides base equality, the other object must use the same subsystem instance, compared
		// by reference.
		if (super.equals(o) && 
			o instanceof IRemoteObjectContextProvider &&
			((IRemoteObjectContextProvider)o).getRemoteObjectContext().getObjectSubsystem() == this.getRemoteObjectContext().getObjectSubsystem())
			return true;		
		else
			return false;
	}
	public int hashCode()
	{
		// The hash covers the host alias plus getAbsoluteName(), which already starts with the
		// host name; a context must be set before hashing.
		String id = getRemoteObjectContext().getObjectSubsystem().getHostAliasName() + getAbsoluteName();
		return id.hashCode();
	}
}
