// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.util;

/**
 * BiDi reordering is the host IDE's; here the text stays in the order given.
 */
public class StringNL {
	private final String text;

	public StringNL(String text, int ccsid) {
		this.text = text;
	}

	public StringNL(String text, int ccsid, boolean logical) {
		this.text = text;
	}

	public String convertFromLogicalToVisual(boolean symmetricSwapping) {
		return text;
	}

	public String convertFromVisualToLogical(boolean symmetricSwapping) {
		return text;
	}
}
