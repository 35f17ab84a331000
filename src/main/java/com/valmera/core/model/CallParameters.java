package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of CallParameter with source and target components.
 */
public class CallParameters extends CoreCollection {

	private Component sourceComponent;
	private Component targetComponent;

	public Component getSourceComponent() {
		return sourceComponent;
	}

	public Component getTargetComponent() {
		return targetComponent;
	}
}
