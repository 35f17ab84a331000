package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * The parameters with which a source component calls a target component.
 */
public class CallParameters extends CoreCollection {

	private Component sourceComponent;
	private Component targetComponent;

	/**
	 * @param sourceComponent the calling component.
	 * @param targetComponent the called component.
	 */
	public CallParameters(Component sourceComponent, Component targetComponent) {
		super();
		this.sourceComponent = sourceComponent;
		this.targetComponent = targetComponent;
	}

	public Component getSourceComponent() {
		return sourceComponent;
	}

	public Component getTargetComponent() {
		return targetComponent;
	}
}
