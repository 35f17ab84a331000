package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.Locale;

/**
 * Interface <b>ICCBase</b> is the base interface that all objects in the Code Coverage
 * results object model extend. The base interface has an identification value and
 * it lists messages and properties that apply to its subtree in the model.
 *
 */
public interface ICCBase {

	/**
	 * Get the name of this base item.
	 *
	 * @return Name of this object.
	 */
	public String getName();

	/**
	 * Set a message string on a result object.
	 *
	 * @param message
	 *            Message to add to the result object.
	 */
	public void addMessage(String message);

	/**
	 * Set a message on a result object using a catalog Id and a set of substitution variables.
	 *
	 * @param messageID
	 *            Plain language messageID and parameters encoded to the nlsKey.
	 * @param parms
	 *            Comma-delimited list of parameters.
	 *
	 * @see CCMessage for message catalog Id format.
	 */
	public void addMessage(String messageID, String parms);

	/**
	 * Set a message on a result object using a catalog Id and a set of substitution variables.
	 *
	 * @param messageID
	 *            Plain language messageID and parameters encoded to the nlsKey.
	 * @param delimeter
	 *            Parameter list delimiter, like ",", ";", and so on.
	 * @param parms
	 *            Parameter list.
	 *
	 * @see CCMessage for message catalog Id format.
	 */
	public void addMessage(String messageID, String delimeter, String parms);

	/**
	 * Set a message on a result object from a throwable.
	 *
	 * @param throwable
	 *            Throwable to add as a message.
	 */
	public void addMessage(Throwable throwable);

	/**
	 * Set an encoded message on a result object.
	 *
	 * @param message
	 *            Encoded message to add to the result object.
	 *
	 * @see #addMessage(String, String) for message catalog Id format.
	 * @see #addMessage(String, String, String) for message catalog Id format.
	 */
	public void addEncodedMessage(String message);

	/**
	 * Get a list of message keys on a result object.
	 *
	 * @return The defined messages as a string array without reference to the message count or duplicate messages.
	 * Duplicate messages are consolidated in messages created by {@link #addEncodedMessage(String)}.
	 */
	public String[] getMessages();

	/**
	 * Get a list of the messages on a result object as decoded for the default locale message catalog.
	 * Elements are a one-to-one map to the results of getMessages.
	 *
	 * @return Localized messages, one per list entry, caller is responsible for handling message counts.
	 */
	public String[] getDecodedMessages();

	/**
	 * Return decoded messages for user-specified locale.
	 *
	 * @param locale
	 *            Specific locale for return message.
	 * @return Localized messages, one per list entry, caller is responsible for handling message counts.
	 */
	public String[] getDecodedMessages(Locale locale);

	/**
	 * Check whether this object has messages.
	 *
	 * @return True if messages are set, else false.
	 */
	public boolean isMessage();

	/**
	 * Set a general property value on this object. These values are used to support
	 * recognition of additional results information using Java type data.
	 * <p>
	 * See: <code>CCProductProperty</code> for any information.
	 *
	 * @param propertyName
	 *            Name of the property.
	 * @param propertyValue
	 *            Object that represents the property value.
	 */
	public void setProperty(String propertyName, Object propertyValue);

	/**
	 * Get a general property value of this object.
	 * <p>
	 * See: <code>CCProductProperty</code> for any information.
	 *
	 * @param propertyName
	 *            Name of the property.
	 * @return Object of the property or null if the property name is not set.
	 *
	 * @see ICCBase#setProperty(String, Object)
	 * @see ICCBase#isProperty(String)
	 */
	public Object getProperty(String propertyName);

	/**
	 * Check whether a property is set on this object.
	 *
	 * @param propertyName
	 *            Name of the property.
	 * @return True if property is found in list, else false;
	 */
	public boolean isProperty(String propertyName);

	/**
	 * The document IDs are a way to associate the real in-memory code coverage objects
	 * with the indirect document object concept used by the UI in the document editor.
	 *
	 * @return An identifier for use by the UI.
	 */
	public int getID();

	/**
	 * Get the property list for an ICCBase item.
	 *
	 * @return Property list for element.
	 */
	public String[] getProperties();
}
