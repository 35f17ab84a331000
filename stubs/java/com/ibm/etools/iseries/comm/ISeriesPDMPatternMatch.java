// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.comm;

/**
 * Generic-name matching is the host IDE's; here a pattern matches only the name it spells.
 */
public class ISeriesPDMPatternMatch {
	private final String pattern;

	public ISeriesPDMPatternMatch(String pattern, boolean caseSensitive) {
		this.pattern = pattern;
	}

	public boolean matches(String name) {
		return pattern != null && pattern.equals(name);
	}
}
