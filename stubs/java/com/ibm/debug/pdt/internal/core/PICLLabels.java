// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core;

/**
 * Texts of the debug core plug-in. Its message file is not part of this stand-in: each text is
 * its own key.
 */
public class PICLLabels
{
	public static String picl_stack_frame_label_unknown = "picl_stack_frame_label_unknown"; //$NON-NLS-1$
}
