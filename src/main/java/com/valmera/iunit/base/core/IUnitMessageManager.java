/*
 * Defines bit-flag constants for message levels and display filters, plus static message methods
 * whose bodies are empty; getMessagesList returns null.
 */
package com.valmera.iunit.base.core;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Message levels, display flags and no-op message methods.
 */
public interface IUnitMessageManager {
	
	
	public static final int LEVEL_DELETED = 0;
	public static final int LEVEL_DEVELOPMENT = 1;
	public static final int LEVEL_BETATESTING = 1 << 1;
	/**
	 * Levels are single bits: development 1, beta testing 2, production 4, while deleted is 0 and
	 * carries no bit.
	 */
	public static final int LEVEL_PRODUCTION = 1 << 2;
	
	public static final int SHOW_COMPLETION = LEVEL_DEVELOPMENT;
	public static final int SHOW_DIAGNOSTIC = LEVEL_BETATESTING;
	public static final int SHOW_WARNING = LEVEL_PRODUCTION;
	public static final int SHOW_ERROR = 1 << 3;
	public static final int SHOW_EXCEPTION = 1 << 4;
	  
	/**
	 * 0x001F sets the five low bits, 1 through 16, so it covers every SHOW_ flag; SHOW_ANYERROR
	 * works out to 8 | 4 | 16 = 28.
	 */
	public static final int SHOW_ALL = 0x001F;
	public static final int SHOW_ANYERROR = SHOW_ERROR | SHOW_WARNING | SHOW_EXCEPTION;
	
	static void addException(Exception ex) {		
	}
	
	public static void addAndPrintException(SQLException e) {
	}
	
	static void addMessage (String propertyValue, int showDiagnostic, Object object) {
	}
	static void addException(Exception ex, int logLevelProduction) {
	}

	static void addAndPrintException(Exception e) {		
	}

	public static Hashtable<Object, Object> getMessagesList(){
		return null;
	}
	
	static void addErrorMessage(String propertyValue, String format) {		
	}

	static void removeMessageAt(int i) {		
	}
	

}
