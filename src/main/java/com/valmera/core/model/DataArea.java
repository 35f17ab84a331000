package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.ibm.as400.access.CharacterDataArea;
import com.ibm.as400.access.QSYSObjectPathName;

/**
 * A character data area (*DTAARA) of the system of the default connection.
 */
public class DataArea extends CoreEntity {

	private final String library;
	private final String name;
	private String value;

	public DataArea(String library, String name) {
		super();
		this.library = library;
		this.name = name;
	}

	/**
	 * Reads the value of the data area.
	 * 
	 * @return true when it was read; a failure is recorded and gives false.
	 */
	@Override
	public boolean read() {
		try {
			CharacterDataArea dataArea = new CharacterDataArea(ArcadConnection.getAS400(),
					QSYSObjectPathName.toPath(library.trim(), name.trim(), "DTAARA")); //$NON-NLS-1$
			value = dataArea.read();
			return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4);
			return false;
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the value read, null before a read.
	 */
	public String getValue() {
		return value;
	}
}
