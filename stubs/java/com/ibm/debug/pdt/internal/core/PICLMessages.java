// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core;

/**
 * Texts of the debug core plug-in. Its message file is not part of this stand-in: each text is
 * its own key.
 */
public class PICLMessages
{
	public static String FeatureNotSupported = "FeatureNotSupported"; //$NON-NLS-1$

	public static String picl_debug_target_warning_engine_is_terminated = "picl_debug_target_warning_engine_is_terminated"; //$NON-NLS-1$
}
