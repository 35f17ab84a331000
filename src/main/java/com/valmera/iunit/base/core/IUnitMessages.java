/*
 * Holds message templates for upload and compile failures, filled through {0} placeholders, plus a
 * note that the original source replaces a mocked one.
 */
package com.valmera.iunit.base.core;

/**
 * Editable messages for IUnit plug-in.
 */
public class IUnitMessages {
	
	/** Private constructor */
	private IUnitMessages() {}
	
	public static final String ERR_UPLOAD = "Error while uploading source of {0}."; //$NON-NLS-1$
	public static final String ERR_COMPILE = "Error while compiling source {0}."; //$NON-NLS-1$
	/**
	 * The procedure and variable compile messages share identical text, with the command as the
	 * argument.
	 */
	public static final String ERR_PRC_COMPILE = "Error while compiling source with the command : {0}."; //$NON-NLS-1$
	public static final String ERR_VAR_COMPILE = "Error while compiling source with the command : {0}."; //$NON-NLS-1$
	public static final String MSG_USE_ORIGINAL_SOURCE = "Original source will be used instead of mocked one."; //$NON-NLS-1$
}
