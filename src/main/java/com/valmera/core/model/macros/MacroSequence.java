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

	/**
	 * A sequence is renumbered while it is held, and new sequences all have 0, so a sequence
	 * equals only itself.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
}
