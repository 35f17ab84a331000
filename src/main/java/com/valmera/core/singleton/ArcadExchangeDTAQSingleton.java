package com.valmera.core.singleton;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.ibm.as400.access.KeyedDataQueue;
import com.ibm.as400.access.KeyedDataQueueEntry;
import com.ibm.as400.access.QSYSObjectPathName;

import java.util.HashMap;

/**
 * The exchange data queue AARCXCHG of the production library: a keyed data
 * queue through which the macros and this client send each other requests and
 * replies, each under the key of its request.
 */
public class ArcadExchangeDTAQSingleton {

	/** The name of the exchange data queue. */
	public static final String DTAQ_NAME = "AARCXCHG"; //$NON-NLS-1$

	private static final ArcadExchangeDTAQSingleton INSTANCE = new ArcadExchangeDTAQSingleton();

	private ArcadExchangeDTAQSingleton() {
		super();
	}

	public static ArcadExchangeDTAQSingleton getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the exchange queue of the default connection.
	 */
	protected KeyedDataQueue getQueue() {
		return new KeyedDataQueue(ArcadConnection.getAS400(),
				QSYSObjectPathName.toPath(ArcadConnection.getProductLibrary().trim(), DTAQ_NAME, "DTAQ")); //$NON-NLS-1$
	}

	/**
	 * @param queue the queue.
	 * @param key   a key.
	 * @return the key, padded with blanks to the key length of the queue.
	 */
	private String padKey(KeyedDataQueue queue, String key) throws Exception {
		StringBuilder padded = new StringBuilder(key);
		while (padded.length() < queue.getKeyLength()) {
			padded.append(' ');
		}
		return padded.toString();
	}

	/**
	 * Writes an entry.
	 * 
	 * @param key  its key.
	 * @param data its data.
	 * @return true when it was written; a failure is recorded.
	 */
	public boolean sendData(String key, String data) {
		try {
			KeyedDataQueue queue = getQueue();
			queue.write(padKey(queue, key), data);
			return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4);
			return false;
		}
	}

	/**
	 * Reads (and removes) the entry of a key, without waiting.
	 * 
	 * @param key the key.
	 * @return its data, or null when the queue holds no entry of this key or
	 *         cannot be read (the failure is recorded).
	 */
	public String readData(String key) {
		try {
			KeyedDataQueue queue = getQueue();
			KeyedDataQueueEntry entry = queue.read(padKey(queue, key), 0, "EQ"); //$NON-NLS-1$
			return entry == null ? null : entry.getString();
		} catch (Exception e) {
			MessageManager.addException(e, 4);
			return null;
		}
	}

	/**
	 * Reads (and so removes) every entry left in the queue.
	 * 
	 * @return the data of the entries, by key (trimmed); empty when the queue is
	 *         empty or cannot be read (the failure is recorded).
	 */
	public HashMap<String, String> getEntries() {
		HashMap<String, String> entries = new HashMap<String, String>();
		try {
			KeyedDataQueue queue = getQueue();
			String lowest = padKey(queue, ""); //$NON-NLS-1$
			KeyedDataQueueEntry entry;
			while ((entry = queue.read(lowest, 0, "GE")) != null) { //$NON-NLS-1$
				entries.put(entry.getKeyString().trim(), entry.getString());
			}
		} catch (Exception e) {
			MessageManager.addException(e, 4);
		}
		return entries;
	}
}
