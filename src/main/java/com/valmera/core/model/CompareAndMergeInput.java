package com.valmera.core.model;

/**
 * The base component and the component a merge goes to.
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
