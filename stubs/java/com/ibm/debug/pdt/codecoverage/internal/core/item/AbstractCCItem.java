// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.core.IPDTDebugTarget;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An item of a live collection (module, part, file or function): its engine id, its name, the
 * item it belongs to, and the last error set on it.
 */
public abstract class AbstractCCItem
{
	protected CCData fData;
	protected String fName;
	protected boolean fDebugInfo = false;

	private final int fId;
	private final AbstractCCItem fParent;
	private AbstractCCItem fPlaceHolder;
	private String fErrorMessage;

	protected AbstractCCItem(int id, String name, AbstractCCItem parent, CCData data)
	{
		fId = id;
		fName = name;
		fParent = parent;
		fData = data;
	}

	/**
	 * An item that the engine does not know (id -1).
	 */
	protected AbstractCCItem(String name, AbstractCCItem parent, CCData data)
	{
		this(-1, name, parent, data);
	}

	public int getId()
	{
		return fId;
	}

	public String getName()
	{
		return fName;
	}

	public AbstractCCItem getParent()
	{
		return fParent;
	}

	public IPDTDebugTarget getDebugTarget()
	{
		return fData.getDebugTarget();
	}

	public boolean isDebuggable()
	{
		return fDebugInfo;
	}

	/**
	 * @return The item that stands for this item's missing children.
	 */
	public AbstractCCItem getPlaceHolder()
	{
		if (fPlaceHolder == null)
		{
			fPlaceHolder = createPlaceHolder(getName(), fData);
		}
		return fPlaceHolder;
	}

	/**
	 * @return The item that stands for a missing child, null if this kind of item has none.
	 */
	AbstractCCItem createPlaceHolder(String name, CCData data)
	{
		return null;
	}

	/**
	 * @return The element of the item in a result document, null if the item is written as part
	 *         of its parent's element.
	 */
	public Element getElement(Document doc, AbstractCCItem parent, boolean baseline)
	{
		return null;
	}

	/**
	 * Set the error (or warning) of the item, and log it if asked.
	 */
	public void setError(ICCResultConstants.MSGLEVEL level, String message, boolean log, Exception e)
	{
		fErrorMessage = message;
		if (log)
		{
			int severity = level == ICCResultConstants.MSGLEVEL.ERROR ? IStatus.ERROR
					: level == ICCResultConstants.MSGLEVEL.WARNING ? IStatus.WARNING : IStatus.INFO;
			CCUtilities.log(severity, message, e);
		}
	}

	public boolean isErrorSet()
	{
		return fErrorMessage != null;
	}

	public String getErrorMessage()
	{
		return fErrorMessage;
	}

	/**
	 * Write the item's error to its element.
	 */
	protected void setErrorAttribute(Element element)
	{
		if (isErrorSet())
		{
			element.setAttribute(ICCResultConstants.ERROR_MESSAGE, fErrorMessage);
		}
	}
}
