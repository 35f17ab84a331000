// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What a merged result export wrote: the file, whether it succeeded and its messages.
 */
public class CCResultExporterInfo implements ICCExporterInfo
{
	private final List<String> fMessages = new ArrayList<String>();

	private String fDestination;

	private boolean fSuccessful = false;

	/**
	 * @param target
	 *            The target the export was asked for.
	 */
	public CCResultExporterInfo(String target)
	{
		fDestination = target;
	}

	public void addMessage(String messageID, String parm)
	{
		fMessages.add(CCAbstractException.encode(messageID, parm));
	}

	public void addMessage(Throwable throwable)
	{
		fMessages.add(String.valueOf(throwable));
	}

	public void setDestination(String destination)
	{
		fDestination = destination;
	}

	public void setSuccessful()
	{
		fSuccessful = true;
	}

	@Override
	public String toString()
	{
		return fDestination + (fSuccessful ? " written " : " not written ") + fMessages; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
