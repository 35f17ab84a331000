/*
 * Checks a host callback through RSEUtilWrapper, either by a direct call or as an Eclipse Job. For
 * the Job path, callers set the hostname, port and timeout, then schedule the job and poll isDone.
 * run stores the wrapper's result, or RC_CLIENTCONN_ERROR plus the exception, and sets the
 * volatile done flag last. A caller that reads done as true therefore also sees those fields.
 * reset clears done and the exception before the job is reused, but leaves the return code in
 * place.
 */
package com.ibm.etools.iseries.subsystems.qsys.comm;

import com.ibm.as400.access.AS400;
import com.ibm.etools.iseries.services.qsys.internal.RSEUtilWrapper;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;

public class CheckHostCallback extends Job
{
	/**
	 * run assigns RC_CLIENTCONN_ERROR when the check throws; otherwise the return code is the
	 * wrapper's int, stored unchanged.
	 */
	public static final byte
	RC_CLIENTCONN_ERROR = -1,       // Communications error
	RC_CLIENTCONN_OK    = 0,        // Callback operation successful
	RC_CLIENTCONN_FAILED= 1,        // Callback operation failed
	RC_CLIENTCONN_TIMEOUT=2,        // Callback operation timeout
	RC_CLIENTCONN_INVALID_HOSTNAME=3,
	RC_CLIENTCONN_ERR=4;

	private RSEUtilWrapper wrapper;

	private int	   _port;
	private String _hostname;
	private int    _timeout;
	private int 			_returnCode;
	private SystemMessageException _exception;
	/**
	 * Written by run on the job's thread and read through isDone, so it is volatile.
	 */
	private volatile boolean _done;


 	public CheckHostCallback(AS400 system)
	{
 		super(QSYSResources.ACTION_VERIFY_CONNECTION_CALLBACK_TITLE);
 		wrapper = new RSEUtilWrapper(system);
	}
	  	
 	/**
 	 * Every exception from the wrapper is logged and rethrown as a SystemMessageException. If the
 	 * message contains CPF226E at an index above 0, the MSG_COMM_PTF_MISSING message is used.
 	 * Otherwise the plugin message RSEO1012 carries the original text as its substitution.
 	 */
 	public int checkHostCallback(String clientHostname, int port, int timeout) throws SystemMessageException
	{
		try
		{
			return wrapper.checkHostCallback(clientHostname, port, timeout);
		}
		catch (Exception e)
		{
			QSYSSubSystemPlugin.logError("CheckHostCallback.checkHostCallback", e); //$NON-NLS-1$
			SystemMessage msg;
			if(e.getMessage() != null && e.getMessage().indexOf("CPF226E") > 0)
			{
				msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", //$NON-NLS-1$
						"EVFC2040", //$NON-NLS-1$
						IStatus.ERROR,
						QSYSResources.MSG_COMM_PTF_MISSING,
						QSYSResources.MSG_COMM_PTF_MISSING_DETAILS);	
				
			}
			else
			{
				msg = RSEUIPlugin.getPluginMessage("RSEO1012"); //$NON-NLS-1$
				msg.makeSubstitution(e.getMessage());
			}
			throw new SystemMessageException(msg);
		}
	}

 	/**
 	 * Uses the local machine's host name as the client host. A lookup failure is reported the same
 	 * way as a generic wrapper failure.
 	 */
 	public int checkHostCallback(int port, int timeout) throws SystemMessageException
	{
 		try
		{
 			return checkHostCallback(InetAddress.getLocalHost().getHostName(), port, timeout);
		}
 		catch (UnknownHostException e)
		{
 			QSYSSubSystemPlugin.logError("CheckHostCallback.checkHostCallback", e); //$NON-NLS-1$
			SystemMessage msg= RSEUIPlugin.getPluginMessage("RSEO1012"); //$NON-NLS-1$
			msg.makeSubstitution(e.getMessage());
			throw new SystemMessageException(msg);
		}
	}
 	
	/**
	 * Always returns OK_STATUS; callers learn the outcome only from the return code and exception
	 * fields.
	 */
	protected IStatus run(IProgressMonitor monitor)
	{
		try
		{
			_returnCode = checkHostCallback(_hostname, _port, _timeout);
		} catch (SystemMessageException e)
		{
			_returnCode = RC_CLIENTCONN_ERROR;
			_exception = e;
		}
		_done = true;
		return Status.OK_STATUS;
	}
	
	public SystemMessageException getException()
	{
		return _exception;
	}
	
	public void setException(SystemMessageException exception)
	{
		_exception = exception;
	}
	
	public String getHostname()
	{
		return _hostname;
	}
	
	public void setHostname(String hostname)
	{
		_hostname = hostname;
	}
	
	public int getPort()
	{
		return _port;
	}
	
	public void setPort(int port)
	{
		_port = port;
	}
	
	public int getReturnCode()
	{
		return _returnCode;
	}
	
	public void setReturnCode(int returnCode)
	{
		_returnCode = returnCode;
	}
	
	public int getTimeout()
	{
		return _timeout;
	}
	
	public void setTimeout(int timeout)
	{
		_timeout = timeout;
	}
	
	public boolean isDone()
	{
		return _done;
	}
	
	public void reset()
	{
		_done = false;
		_exception = null;
	}
	
}
