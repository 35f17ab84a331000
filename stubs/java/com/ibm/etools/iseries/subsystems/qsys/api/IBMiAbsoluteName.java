// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.api;

/**
 * Absolute names are built as host:library/file(member) and host:library/object OBJTYPE(type);
 * parsing them is the host IDE's work and here gives no parts.
 */
public class IBMiAbsoluteName {
	public IBMiAbsoluteName(String absoluteName) {
	}

	public String getLibraryName() {
		return null;
	}

	public String getObjectName() {
		return null;
	}

	public String getObjectType() {
		return null;
	}

	public String getObjectAttr() {
		return null;
	}

	public String getMemberName() {
		return null;
	}

	public String getMemberType() {
		return null;
	}

	public static int getObjectNameType(String absoluteName) {
		return 0;
	}

	public static String getAbsoluteMemberName(String library, String file, String member, String hostName) {
		return hostName + ":" + library + "/" + file + "(" + member + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public static String getAbsoluteObjectName(String library, String object, String type, String hostName) {
		return hostName + ":" + library + "/" + object + " OBJTYPE(" + type + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public static String unescapeDelimiters(String name) {
		return name;
	}

	/**
	 * The index of the first c outside double quotes, or -1.
	 */
	public static int indexOfCharNotInQuotes(String text, char c) {
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '"') {
				quoted = !quoted;
			} else if (ch == c && !quoted) {
				return i;
			}
		}
		return -1;
	}
}
