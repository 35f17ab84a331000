package com.valmera.core.model;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A level of the functional tree of an application: a subsystem, a function
 * of it, or a sub-function of that. The root of a tree is the application
 * itself (level 0). The link of a component to its deepest level is its main
 * link or a secondary one.
 */
public class FunctionalItem extends CoreEntity {

	private Application application;
	private String subSystemName = ""; //$NON-NLS-1$
	private String functionName = ""; //$NON-NLS-1$
	private String subFunctionName = ""; //$NON-NLS-1$
	private boolean mainLink;
	private boolean onlySelectedLevel;

	/**
	 * @param application the application of the tree.
	 */
	public FunctionalItem(Application application) {
		super();
		this.application = application;
	}

	/**
	 * @param functionalValue the names of the levels, separated by blanks, each
	 *                        in quotes or not, as
	 *                        {@link #getFunctionalValueParameter()} gives them.
	 */
	public FunctionalItem(String functionalValue) {
		super();
		List<String> names = new ArrayList<String>();
		Matcher matcher = Pattern.compile("'([^']*)'|(\\S+)").matcher(functionalValue.trim()); //$NON-NLS-1$
		while (matcher.find()) {
			String name = matcher.group(1) != null ? matcher.group(1) : matcher.group(2).replace("'", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (!name.isEmpty()) {
				names.add(name);
			}
		}
		subSystemName = names.size() > 0 ? names.get(0) : ""; //$NON-NLS-1$
		functionName = names.size() > 1 ? names.get(1) : ""; //$NON-NLS-1$
		subFunctionName = names.size() > 2 ? names.get(2) : ""; //$NON-NLS-1$
	}

	/**
	 * @return the names of the levels, in quotes and separated by blanks, as the
	 *         parameter of a command takes them.
	 */
	public String getFunctionalValueParameter() {
		StringBuilder value = new StringBuilder();
		for (String name : new String[] { subSystemName, functionName, subFunctionName }) {
			if (!name.trim().isEmpty()) {
				value.append(value.length() > 0 ? " '" : "'").append(name.trim()).append('\''); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return value.toString();
	}

	public String getSubSystemName() {
		return subSystemName;
	}

	public void setSubSystemName(String subSystemName) {
		this.subSystemName = subSystemName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getSubFunctionName() {
		return subFunctionName;
	}

	public void setSubFunctionName(String subFunctionName) {
		this.subFunctionName = subFunctionName;
	}

	public boolean isMainLink() {
		return mainLink;
	}

	public void setMainLink(boolean mainLink) {
		this.mainLink = mainLink;
	}

	/**
	 * @return true when a search by this item takes only its own level, false
	 *         when it takes the levels below it too.
	 */
	public boolean isOnlySelectedLevel() {
		return onlySelectedLevel;
	}

	/**
	 * @return the name of the deepest level; the application code for the root.
	 */
	@Override
	public String getLabel() {
		for (String name : new String[] { subFunctionName, functionName, subSystemName }) {
			if (!name.trim().isEmpty()) {
				return name.trim();
			}
		}
		return application == null ? "" : application.getCode(); //$NON-NLS-1$
	}
}
