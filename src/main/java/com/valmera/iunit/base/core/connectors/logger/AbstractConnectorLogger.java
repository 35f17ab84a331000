package com.valmera.iunit.base.core.connectors.logger;

import java.sql.SQLException;

/**
 * Sink for connector events. The SHOW_ constants are distinct bits, so sums of them act as masks.
 */
public abstract class AbstractConnectorLogger {

	public static final int LEVEL_DELETED = 0;
	public static final int LEVEL_DEVELOPMENT = 1;
	public static final int LEVEL_BETATESTING = 2;	
	public static final int LEVEL_PRODUCTION = 4;
	
	public static final int SHOW_COMPLETION = 1;
	public static final int SHOW_DIAGNOSTIC = 2;
	public static final int SHOW_WARNING = 4;
	public static final int SHOW_ERROR = 8;
	public static final int SHOW_EXCEPTION = 16;
	/**
	 * 1 + 2 + 4 + 8 + 16 = 31, every flag set.
	 */
	public static final int SHOW_ALL = SHOW_COMPLETION + SHOW_DIAGNOSTIC + SHOW_WARNING + SHOW_ERROR + SHOW_EXCEPTION;
	/**
	 * 4 + 8 + 16 = 28, warning, error and exception flags only.
	 */
	public static final int SHOW_ANYERROR = SHOW_WARNING + SHOW_ERROR + SHOW_EXCEPTION;
	
	 /**
	   * Adds an exception message to the logger
	   * @param anException Exception object to log and show (exception.getMessage).
	   */  
	public abstract void addException(Exception anException) ;

	  /**
	   * Adds an SQL exception message to the logger
	   * @param anException SQL Exception object to log.
	   */  
	public abstract void addAndPrintException(SQLException anException) ;

	public abstract void addMessage(String aMessage, int aMessageLevel, String aName);

	  /**
	   * Adds an exception message to the logger
	   * @param anException Exception object to log.
	   * @param aSeverity severity level of the exception.
	   */  
	public abstract void addException(Exception anException,int aSeverity) ;
	
	  /**
	   * Adds an exception message to the logger
	   * @param anException Exception object to log and show (exception.getMessage).
	   */  
	public abstract void addAndPrintException(Exception anException) ;
	
	public abstract void addErrorMessage(String aId, String aMsg) ;
	
	public abstract void removeMessageAt(int aIndex);

}
