package com.valmera.core.model.macros;

import com.valmera.core.model.CoreEntity;

import java.util.Objects;

/**
 * A parameter of a macro command: its keyword and its place among the
 * parameters (0 when it is not in the macro). A parameter stands for its
 * keyword.
 */
public class MacroParameter extends CoreEntity {

	protected String keyword;
	protected int newSequence;

	/**
	 * @return a parameter that is in no macro yet.
	 */
	public static MacroParameter newMacroParameter() {
		return new MacroParameter();
	}

	public String getKeyword() {
		return keyword;
	}

	public int getNewSequence() {
		return newSequence;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(keyword);
	}

	@Override
	public boolean equals(Object obj) {
		return this == obj || (obj instanceof MacroParameter && Objects.equals(((MacroParameter) obj).keyword, keyword));
	}
}
