package com.ibm.etools.iseries.subsystems.qsys.commands;

import com.ibm.as400.access.AS400;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.util.IBMIQSYSEventFileInformation;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.model.ISystemRegistryUI;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is used to read and write information from the Local Data Area (LDA)
 * holding information necessary to compile an event file.
 * The work is delegated to IBMIQSYSEventFileInformation.
 */
public class QSYSEventFileInformation {
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	private IHost host;
	
	private String commandString;
	
	/**
	 * The AS/400 object for which this event file info is associated to.
	 */
	private AS400 as400;

     
	private IBMIQSYSEventFileInformation evfInfo;

	
	/**
	 * Constructor for QSYSEventFileInformation -- uses the AS400 object of the
	 * command subsystem's host and the given command string.  
	 * 
	 * @param commandSystem the command subsystem whose host is used.
	 * @param commandString the command string that will be used to construct an event file.  The
	 * commandString is not checked to see that it conforms to a particular command.
	 * @param eventFileMbrName the event file member name, may be null.
	 */
	public QSYSEventFileInformation(QSYSCommandSubSystem commandSystem, String commandString, String eventFileMbrName)		{
		
		this.commandString = commandString;
		this.host = commandSystem.getHost();
	
  		IBMiConnection conn = IBMiConnection.getConnection(host);
  		
  		try {
			// A failure here is only logged, so construction still completes and as400 stays null
			// for the delegate built below.
			this.as400 = conn.getAS400ToolboxObject(false);
		} catch (SystemMessageException e) {
	    	String msg = "Error getting as400 object for " + host.getHostName() + ": " + e.getLocalizedMessage();
	    	QSYSSubSystemPlugin.logError(msg);
		}
  		
  	    // All LDA reads, writes and event file names are delegated to this object; the fields
  	    // above only feed error messages and getHost().
  	    this.evfInfo = new IBMIQSYSEventFileInformation(this.as400, commandString, eventFileMbrName);
  	    QSYSSubSystemPlugin.logInfo("Inside QSYSEventFileInformation for event file mbr name; " + eventFileMbrName);
	
	}

	/**
	 * Constructs a <code>QSYSEventFileInformation</code> object using the command subsystem and the command string
	 * but without event file information.
	 * 
	 * @param commandSystem the command subsystem whose host is used.
	 * @param commandString the command string that will be used to resubmit the remote command.
	 */
	public QSYSEventFileInformation(QSYSCommandSubSystem commandSystem, String commandString)		{
		// A null member name means no event file member is given to the delegate.
		this(commandSystem, commandString, null);
	}
	
	
	/**
	 * Writes out the details in this object necessary to reattempt the command compile.
	 * 
	 * @param compileString a String of extra information about the compile.
	 * @param memberName the name of the member being compiled.
	 * @exception SystemMessageException if there's a problem writing the data for the compile.
	 */
	public void writeLDA(String compileString, String memberName) throws SystemMessageException
	{
		// Any exception, checked or runtime, is logged with its own message and replaced by an
		// RSEF8002 message; the original exception is not attached as the cause.
		try {
			evfInfo.writeLDA(compileString, memberName);
		}
		catch (Exception e) 
		{
			QSYSSubSystemPlugin.logError("Error when trying to write LDA for command " + commandString + " " +  e.getLocalizedMessage());
			SystemMessage sysMsg = RSEUIPlugin.getPluginMessage("RSEF8002");
			sysMsg.makeSubstitution("Error when trying to write LDA for command " + commandString);
			SystemMessageException sysMsgException = new SystemMessageException(sysMsg);
			throw sysMsgException;
		}
		
	}

	/**
	 * Reads LDA information from a previous compile and populates the internal
	 * information of this object with this data.
	 * 
	 * @return true if LDA found; false otherwise
	 * @exception SystemMessageException If there's a problem accessing the LDA.
	 * 
	 */
	public boolean readLDA() throws SystemMessageException {

		// Same handling as writeLDA: any failure is logged and rethrown as an RSEF8002
		// SystemMessageException.
		try {
			return evfInfo.readLDA();
		}
		catch (Exception e) 
		{
			QSYSSubSystemPlugin.logError("Error when trying to read LDA for command " + commandString + " " +  e.getLocalizedMessage());
			SystemMessage sysMsg = RSEUIPlugin.getPluginMessage("RSEF8002");
			sysMsg.makeSubstitution("Error when trying to read LDA for command " + commandString);
			SystemMessageException sysMsgException = new SystemMessageException(sysMsg);
			throw sysMsgException;
		}
		
	}

    public String getEventFileLibraryName()
    {
        return evfInfo.getEventFileLibraryName();
    }
    
    public String getEventFileName()
    {
        return evfInfo.getEventFileName();
    }
    
    public String getEventFileMemberName()
    {
        return evfInfo.getEventFileMemberName();
    }
        
    public String getEventsFileName()
    {
        return evfInfo.getEventsFileName();
    
    }
    
    /**
     * Sets the event file; an invalid name is logged and ignored.
     */
    public void setEventFile(String path)
    {
        // Only IllegalArgumentException is swallowed; other runtime exceptions from the delegate
        // still reach the caller.
        try {
            evfInfo.setEventFile(path);
        }
        catch (IllegalArgumentException e)
        {
            QSYSSubSystemPlugin.logError(e.getLocalizedMessage());
        }
    }

	/**
	 * Attempt to acquire a runnable context for a progress monitor dialog
	 * 
	 */
	protected IRunnableContext getRunnableContext(Shell shell)
	{
		// Fallback order: the registry's runnable context, then the active workbench window, then
		// a new progress dialog on the given shell, so a non-null context is always returned.
		ISystemRegistryUI tempRegistry = RSEUIPlugin.getTheSystemRegistryUI();
		IRunnableContext tempResult = null;
		if (tempRegistry!=null)
			tempResult = tempRegistry.getRunnableContext();
		if (tempResult==null)
			tempResult = QSYSSubSystemPlugin.getActiveWorkbenchWindow();
		if (tempResult==null)
			tempResult = new ProgressMonitorDialog(shell);
		return tempResult;
	}
	
	private String constructTitle(IQSYSMember member)
	{
	     
		// The title is the host name, a colon, then the member's full name.
		return this.host.getHostName()+":"+member.getFullName();
		
	}
    
	/**
	 * Returns the <code>IHost</code> object of the command subsystem.
	 * 
	 * @return the IHost object representing the host where the compile command was issued.
	 */
	public IHost getHost() {
		return this.host;
	}
	
	
	

}
