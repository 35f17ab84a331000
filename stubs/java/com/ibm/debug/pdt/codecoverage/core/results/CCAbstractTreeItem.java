// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the elements of a result. Each element has a name, the result it belongs to, an id that
 * is unique in the running program, its messages and its properties.
 */
public abstract class CCAbstractTreeItem implements ICCTreeItem
{
	private static final AtomicInteger fNextID = new AtomicInteger(1);

	private final String fName;

	private final ICCResult fResult;

	private final int fID = fNextID.getAndIncrement();

	// messages in the order they were added; a message added twice is kept once
	private final Set<String> fMessages = new LinkedHashSet<String>();

	private final Map<String, Object> fProperties = new LinkedHashMap<String, Object>();

	/**
	 * @param name
	 *            Name of the element.
	 * @param result
	 *            The result the element belongs to; null for the result itself.
	 */
	protected CCAbstractTreeItem(String name, ICCResult result)
	{
		fName = name;
		fResult = result;
	}

	public String getName()
	{
		return fName;
	}

	public ICCResult getResult()
	{
		return fResult;
	}

	/**
	 * Elements without hits of their own have nothing to remove.
	 */
	public void removeTestcase(int id)
	{
	}

	public int getID()
	{
		return fID;
	}

	public void addMessage(String message)
	{
		fMessages.add(message);
	}

	public void addMessage(String messageID, String parms)
	{
		fMessages.add(CCAbstractException.encode(messageID, parms));
	}

	/**
	 * Every caller passes the catalog id and two parameters, so the second and third arguments
	 * are taken as the two parameters of the message.
	 */
	public void addMessage(String messageID, String delimeter, String parms)
	{
		fMessages.add(CCAbstractException.encode(messageID, delimeter, parms));
	}

	public void addMessage(Throwable throwable)
	{
		fMessages.add(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
	}

	public void addEncodedMessage(String message)
	{
		fMessages.add(message);
	}

	public String[] getMessages()
	{
		return fMessages.toArray(new String[fMessages.size()]);
	}

	/**
	 * No message catalog is part of this replacement, so a message reads as it was encoded: its
	 * id followed by its parameters.
	 */
	public String[] getDecodedMessages()
	{
		return getMessages();
	}

	public String[] getDecodedMessages(Locale locale)
	{
		return getMessages();
	}

	public boolean isMessage()
	{
		return !fMessages.isEmpty();
	}

	public void setProperty(String propertyName, Object propertyValue)
	{
		fProperties.put(propertyName, propertyValue);
	}

	public Object getProperty(String propertyName)
	{
		return fProperties.get(propertyName);
	}

	public boolean isProperty(String propertyName)
	{
		return fProperties.containsKey(propertyName);
	}

	public String[] getProperties()
	{
		return fProperties.keySet().toArray(new String[fProperties.size()]);
	}
}
