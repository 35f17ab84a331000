package com.valmera.core.model.macros;

import com.valmera.core.model.CoreEntity;

/**
 * A sequence (a step) of a macro command. Its new sequence number is its
 * place in the macro; 0 means the sequence is not in it.
 */
public class MacroSequence extends CoreEntity {

	protected int newSequence;

	/**
	 * @return a sequence that is in no macro yet.
	 */
	public static MacroSequence newMacroSequence() {
		return new MacroSequence();
	}

	public int getNewSequence() {
		return newSequence;
	}

	public void setNewSequence(int newSequence) {
		this.newSequence = newSequence;
	}

	@Override
	public int hashCode() {
		return newSequence;
	}

	@Override
	public boolean equals(Object obj) {
		return this == obj || (obj instanceof MacroSequence && ((MacroSequence) obj).newSequence == newSequence);
	}
}
