package com.valmera.iunit.base.core.connectors;

/**
 * Outcome of one repository operation. errorType stays 0 until setErrorType is called, and 0
 * matches neither ERROR_ constant.
 */
public class RepositoryResult {
	
	/** The connection failed due to an error at the client side or at the server side.*/
	public static final int ERROR_CONNECTION_FAILED = 1;
	
	/** An exception has been sent/trown by the server on the client. The exception type and message is available in the result.*/
	public static final int ERROR_EXCEPTION = 2;
	
	/** operation name */
	private String operation;	
	
	/** Status of the execution.*/
	private boolean executionStatus;
	
	/** Message returned by the server after a successful requests (if required).*/
	private String returnedMessage;
	
	/** Type of the error raised recently (if any).*/
	private int errorType;
	
	/** Message associated to the last error raised (if any).*/
	private String errorMessage;
		
	/**
	 * errorType and errorMessage are left unset here and must be set separately on failure.
	 */
	public RepositoryResult(boolean status, String message) {
		this.executionStatus = status;
		this.returnedMessage = message;
	}
	
	public RepositoryResult(boolean status) {
		this(status, null);
	}
	
	
	public void setExecutionStatus(boolean b){
		this.executionStatus = b;
	}
	
	public String getReturnedMessage() {
		return returnedMessage;
	}

	/**
	 * Any int is stored; nothing here checks it against ERROR_CONNECTION_FAILED or
	 * ERROR_EXCEPTION.
	 */
	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getErrorType() {
		return errorType;
	}
	
	public boolean succeeded(){
		return executionStatus;
	}
	
	/**
	 * Always the negation of succeeded, so exactly one of the two is true.
	 */
	public boolean failed(){
		return !executionStatus;
	}

	public void setReturnedMessage(String returnedMessage) {
		this.returnedMessage = returnedMessage;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getOperation() {
		return operation;
	}

}
