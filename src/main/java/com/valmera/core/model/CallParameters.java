package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * The parameters with which a source component calls a target component.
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
