package com.valmera.core.model;

import java.util.ArrayList;
import java.util.List;
/**
 * The criteria of a search of components and the state of its paging. A
 * pattern of "*" selects everything; *ALL leaves the compiled and synchronized
 * states free. The actions are flags (256 for every action).
 */
public class ComponentSearchParameters extends AbstractSearchParameters {

	private String compiled = ALL;
	/** The value that leaves a state free. */
	public static final String ALL = "*ALL"; //$NON-NLS-1$
	/** The flag of every action. */
	public static final int ALL_ACTIONS = 256;

	private final List<String> typeSrcPatterns = new ArrayList<String>();
	private final List<String> attributPatterns = new ArrayList<String>();
	private int actionsUsed = ALL_ACTIONS;
	private String endDate = ANY;
	private FunctionalItem functionalItem;
	private String modifierPattern = ANY;
	private String namePattern = ANY;
	private String sinceDate = ANY;
	private String sourceFilePattern = ANY;
	private String startDate = ANY;
	private String synchronize = ALL;
	private String textPattern = ANY;
	private String typeCmpPattern = ANY;
	private String typeSrcPattern = ANY;
	private boolean fromPosition;
	private boolean showDTC;
	private boolean showIFS;
	private boolean toPosition;
	private boolean useAlias;

	/**
	 * @param component the component the search starts from, may be null: its
	 *                  name and types are the first patterns.
	 */
	public ComponentSearchParameters(Component component) {
		super();
		if (component != null) {
			namePattern = pattern(component.getName());
			typeSrcPattern = pattern(component.getSourceType());
			typeCmpPattern = pattern(component.getObjectType());
		}
	}

	private static String pattern(String value) {
		return value == null || value.trim().isEmpty() ? ANY : value.trim();
	}

	/**
	 * @return the number of attributes searched with the list of source types.
	 */
	public int getAttributPatternCount() {
		return attributPatterns.size();
	}

	public String getCompiled() {
		return compiled;
	}

	public String getEndDate() {
		return endDate;
	}

	/**
	 * @return the flags of the actions searched, as the host program takes them.
	 */
	public String getFormattedActionUsed() {
		return String.valueOf(actionsUsed);
	}

	public FunctionalItem getFunctionalItem() {
		return functionalItem;
	}

	public String getModifierPattern() {
		return modifierPattern;
	}

	public String getNamePattern() {
		return namePattern;
	}

	public void setNamePattern(String namePattern) {
		this.namePattern = namePattern;
	}

	public String getSinceDate() {
		return sinceDate;
	}

	public String getSourceFilePattern() {
		return sourceFilePattern;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getSynchronize() {
		return synchronize;
	}

	public String getTextPattern() {
		return textPattern;
	}

	public String getTypeCmpPattern() {
		return typeCmpPattern;
	}

	public String getTypeSrcPattern() {
		return typeSrcPattern;
	}

	/**
	 * @return the number of source types of the list searched, any of them.
	 */
	public int getTypeSrcPatternCount() {
		return typeSrcPatterns.size();
	}

	public boolean isFromPosition() {
		return fromPosition;
	}

	public boolean isShowDTC() {
		return showDTC;
	}

	public boolean isShowIFS() {
		return showIFS;
	}

	public boolean isToPosition() {
		return toPosition;
	}

	public boolean isUseAlias() {
		return useAlias;
	}

	public String getAttributPatternAt(int index) {
		return attributPatterns.get(index);
	}

	public String getTypeSrcPatternAt(int index) {
		return typeSrcPatterns.get(index);
	}

	/**
	 * @param action the flag of an action.
	 * @return true when the search takes components of this action.
	 */
	public boolean isActionUsed(int action) {
		return actionsUsed == ALL_ACTIONS || (actionsUsed & action) != 0;
	}

	/**
	 * @return true when the search takes a range of dates (a start or an end),
	 *         false when it takes a single date.
	 */
	public boolean useDateInSearch() {
		return !ANY.equals(startDate) || !ANY.equals(endDate);
	}
}
