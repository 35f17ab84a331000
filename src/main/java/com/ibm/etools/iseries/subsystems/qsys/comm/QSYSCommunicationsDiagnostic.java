/*
 * Diagnoses an unresponsive IBM i connection. It pings the host's command service, looks for
 * server jobs of the connection and logs their job log messages, and asks the user whether to keep
 * waiting. checkServerActive runs isServerActive only when isNetworkDown reports the network is
 * up. displayMessage blocks on the SWT display thread and stores the user's choice in status,
 * which callers read through diagnosticStatus. In quiet mode no dialog appears and status keeps
 * its value. The target thread is only stored for callers to retrieve.
 */
package com.ibm.etools.iseries.subsystems.qsys.comm;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JPing;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.JobList;
import com.ibm.as400.access.JobLog;
import com.ibm.as400.access.QueuedMessage;
import com.ibm.as400.access.SecureAS400;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.util.Enumeration;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.swt.widgets.Display;

public class QSYSCommunicationsDiagnostic
{
	public static final String 	copyright = "(c) Copyright IBM Corporation 2008.";
	
    /**
     * Values of status: CANCEL_WAIT_REQUESTED only after the last dialog closed with return code
     * 2.
     */
    public static final int WAIT_REQUESTED = 0;
    public static final int CANCEL_WAIT_REQUESTED = 1;
    private QSYSObjectSubSystem system = null;
    private String name = null;
    private boolean quiet = false;
    private boolean pingOK = false;
    private boolean serverJobActive = false;
    private int status = WAIT_REQUESTED;
    private Thread targetThread = null;

    /**
     * isServerActive relies on the RECORDACCESS service being at index 5 for its DDM job fallback.
     */
    private int[] SERVICES = { AS400.FILE, AS400.PRINT, AS400.COMMAND, AS400.DATAQUEUE, 
        							AS400.DATABASE, AS400.RECORDACCESS, AS400.CENTRAL, AS400.SIGNON};
    /**
     * Generic job-name pattern for the DDM server jobs searched when no record access jobs are
     * attached.
     */
    private String DDMSERVER_JOB_FILTER = "QRWT*"; //$NON-NLS-1$
    
    public QSYSCommunicationsDiagnostic(String id, boolean quiet, QSYSObjectSubSystem system, Thread targetThread)
    {
	this.name = id;
	this.quiet = quiet;
	this.system = system;
	this.targetThread = targetThread;
    }

    /**
     * A null id makes displayMessage show the default not-responded message.
     */
    public void diagnostic()
    {
    	QSYSSubSystemPlugin.logError("ISeriesCommunicationsDiagnostic."+name+" started."); //$NON-NLS-1$ //$NON-NLS-2$
	  	displayMessage(null, null, null, IStatus.INFO);
    }
    
    public void checkServerActive()
    {
    	QSYSSubSystemPlugin.logError("ISeriesCommunicationsDiagnostic."+name+" started."); //$NON-NLS-1$ //$NON-NLS-2$
    	if (!isNetworkDown())
    	{
    		isServerActive();
    	}
    }
    
    /**
     * @return 	true if network is down
     * 			false if network is up
     */
    public boolean isNetworkDown()
    {
		// A host with no host name counts as down without a ping. Otherwise the command service is
		// pinged, with SSL matching the connector service, and the result is kept in pingOK.
		IHost host = system.getHost();
		String server = host.getHostName();
		if (server == null)
			return true;
	
		AS400JPing pingObj = new AS400JPing(server, AS400.COMMAND, system.getConnectorService().isUsingSSL()); 
		pingOK = pingObj.ping();
	
		if(pingOK)
		{
		    QSYSSubSystemPlugin.logError("ISeriesCommunicationsDiagnostic."+name+": ping server "+server+" successful"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		else
		{
		    QSYSSubSystemPlugin.logError("ISeriesCommunicationsDiagnostic."+name+": ping server "+server+" failed"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	
		return !pingOK;
	}
    
    /**
     * Returns false at once when the connection is disconnected. For each service, jobs attached
     * to the connection's toolbox object are read, but each job is inspected through a second
     * toolbox object copied from it, which is disconnected in finally. serverJobActive is only
     * ever set to true here, never cleared.
     */
    public boolean isServerActive()
    {
	// Check to see if any service jobs are active
	int serviceID;
	Job[] jobsConnectedToService; 
    AS400 anotherAS400ToolboxObject = null;
	
	try {
		IHost host = system.getHost();
		IBMiConnection connection = IBMiConnection.getConnection(host);
		if (!connection.isConnected())
		{
			QSYSSubSystemPlugin.logError("QSYSCommunicationsDiagnostic#isServerActive: Connection "+connection.getConnectionName()+" is disconnected!"); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}

		AS400 thisIseries = connection.getAS400ToolboxObject(false);
	
		// The copy stays secure when the original is a SecureAS400, so its connections keep SSL.
		if (thisIseries instanceof SecureAS400)
			anotherAS400ToolboxObject = new SecureAS400(thisIseries);
		else
			anotherAS400ToolboxObject = new AS400(thisIseries);
	
		for( int i=0; i < SERVICES.length; i++)
		{
			serviceID = SERVICES[i];
			jobsConnectedToService = thisIseries.getJobs(serviceID);
			if(jobsConnectedToService.length > 0)
			{
			    for( int k=0; k < jobsConnectedToService.length; k++)
			    {
			        Job thisJob = jobsConnectedToService[k];   
			        serverJobActive = true;
		            // Rebuilds the job on the copy from its name, user and number, so job log
		            // reads use the copy's connections.
		            Job tmpJob = new Job(anotherAS400ToolboxObject, thisJob.getName(), thisJob.getUser(), thisJob.getNumber());                    
		            logJobWarningMessages(tmpJob);
			    }
			}	
			else if (i == 5) // Record Access service
			{
				String userID = thisIseries.getUserId().trim();
			    JobList jobList = new JobList(anotherAS400ToolboxObject); 
			    jobList.clearJobSelectionCriteria();
			    jobList.addJobSelectionCriteria(1, DDMSERVER_JOB_FILTER); 
			    jobList.addJobSelectionCriteria(5, Boolean.TRUE);
			    jobList.load();			           
			    Enumeration list = jobList.getJobs();
				while (list.hasMoreElements()) {
					Job j = (Job)list.nextElement();
					if (((String)j.getValue(1012)).trim().equalsIgnoreCase(userID))
					{
					    serverJobActive = true;
			            logJobWarningMessages(j);
					}
				}
				jobList.close();				    

			}
		}	
	} catch (Exception e) {
	    // Any exception ends the scan early. Exceptions whose text contains the code held in
	    // notFound are not logged; all others are.
	    String error = e.toString().toUpperCase();
	    String notFound = "CPF3C53"; //$NON-NLS-1$
	    if (error.indexOf(notFound) < 0)
	    {
		QSYSSubSystemPlugin.logError("QSYSCommunicationsDiagnostic."+name+"::isServerActive() exception:"+e); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	} finally {
	    if (anotherAS400ToolboxObject != null)
		anotherAS400ToolboxObject.disconnectAllServices();	
	}
	
	if (!serverJobActive)
	{
	    QSYSSubSystemPlugin.logError("QSYSCommunicationsDiagnostic."+name+": no active server job detected."); //$NON-NLS-1$ //$NON-NLS-2$
	}
	return serverJobActive;
    }
    
    /**
     * A null id builds the default EVFC9143 message. Its details name the metadata path cut just
     * before .plugins, so /ws/.metadata/.plugins/x becomes /ws/.metadata/. Otherwise the given
     * text, details, id and severity are used.
     */
    public void displayMessage(String messageText, String messageDetails, String id, int s)
    {
		if (quiet)
		    return;
	 	SystemMessage msg = null;
	 	if (id == null)
		{
	        // get metadata location
	        String metaDataLocation = QSYSSubSystemPlugin.getDefault().getStateLocation().toOSString();
	        // Remove the Eclipse's plugin directory portion from the metadata location string to save space
	        int index = metaDataLocation.indexOf(".plugins"); //$NON-NLS-1$
	        if (index > 0)
	        {
	            metaDataLocation = metaDataLocation.substring(0, index);
	        }        
		    String msgText = QSYSResources.MSG_COMM_REQUEST_NOT_RESPONDED;
			String msgDetail = NLS.bind(QSYSResources.MSG_COMM_REQUEST_NOT_RESPONDED_DETAILS, metaDataLocation);
			msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", //$NON-NLS-1$
        "EVFC9143", //$NON-NLS-1$
        IStatus.CANCEL,
        msgText,
        msgDetail);
	    msg.setIndicator('Q');
		}
	 	else
	 	{
	 	    msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", id, s, messageText, messageDetails); //$NON-NLS-1$
	 	}
 	    
	 	status = WAIT_REQUESTED;

	 	DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
		// syncExec blocks the calling thread until the user closes the dialog, so status is final
		// on return.
		Display.getDefault().syncExec(msgAction);
		if (2 == msgAction.getReturnCode())
		    status = CANCEL_WAIT_REQUESTED;
		else 
		    status = WAIT_REQUESTED;
	}
    
	public int diagnosticStatus()
	{
	    return status;
	}

    public Thread getTargetThread()
    {
    	return targetThread;
    }
    
    /**
     * Logs the job's name, user, number and status, then every job log message whose type is
     * neither 1 nor 4. Exceptions propagate to isServerActive, which stops scanning.
     */
    private void logJobWarningMessages(Job job) throws Exception
    {
        try
        {
            QSYSSubSystemPlugin.logWarning("ISeriesCommunicationsDiagnostic."+name+": server job \""+job.getName().trim()+"/"+job.getUser().trim()+"/"+job.getNumber().trim()+"\" is "+job.getStatus());  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            JobLog jobLog = job.getJobLog();
            Enumeration msgList = jobLog.getMessages();
            while (msgList.hasMoreElements())
            {
                QueuedMessage log = (QueuedMessage)msgList.nextElement();
                int logType = log.getType();
                if (logType != 1 && logType != 4 )
                {
                    QSYSSubSystemPlugin.logWarning("ISeriesCommunicationsDiagnostic."+name+"."+job.getName().trim()+".job log: "+log.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
            }            
        }
        catch (Exception e)
        {
            throw e;
        }
    }    
}
