package com.valmera.core.tools;

import com.valmera.core.connection.ArcadConnection;

/**
 * Converts IFS paths between the network form \\SERVER\dir\file, which the
 * NetServer of the system shares, and the component form /dir/file.
 */
public final class IfsTools {

	private IfsTools() {
	}

	/**
	 * @param fileName a path in network form, e.g. \\SRV\home\a.txt.
	 * @return the path in component form, e.g. /home/a.txt; a name without the
	 *         \\SERVER prefix only has its separators changed.
	 */
	public static String convertFileNameToComponentName(String fileName) {
		String path = fileName;
		if (path.startsWith("\\\\")) { //$NON-NLS-1$
			int end = path.indexOf('\\', 2);
			path = end < 0 ? "" : path.substring(end); //$NON-NLS-1$
		}
		path = path.replace('\\', '/');
		return path.isEmpty() ? "/" : path; //$NON-NLS-1$
	}

	/**
	 * @param componentName a path in component form, e.g. /home/a.txt.
	 * @return the path in network form on the NetServer of the default
	 *         connection, e.g. \\SRV\home\a.txt.
	 */
	public static String convertComponentNameToFileName(String componentName) {
		String path = componentName.replace('/', '\\');
		if (!path.startsWith("\\")) { //$NON-NLS-1$
			path = "\\" + path; //$NON-NLS-1$
		}
		return "\\\\" + ArcadConnection.getDefault().getNetServerName() + path; //$NON-NLS-1$
	}
}
