package com.valmera.core.model;

/**
 * Base and target components for the validate-merge command.
 */
public class CompareAndMergeInput extends CoreEntity {

	private Component baseComponent;
	private Component toComponent;

	public Component getBaseComponent() {
		return baseComponent;
	}

	public Component getToComponent() {
		return toComponent;
	}
}
