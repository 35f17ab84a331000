package com.valmera.core.model.xmlengines.collections;

import com.valmera.core.model.xmlengines.ReferencesAccessRule;

/**
 * Reference-access rules.
 */
public class ReferencesAccessRules extends CursorCollection<ReferencesAccessRule> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param identifier the identifier of a rule.
	 * @return the rule of this identifier, or null.
	 */
	public ReferencesAccessRule get(int identifier) {
		for (int i = 0; i < count(); i++) {
			ReferencesAccessRule rule = (ReferencesAccessRule) items(i);
			if (rule.getIdentifier() == identifier) {
				return rule;
			}
		}
		return null;
	}
}
