package com.valmera.core.model;

/**
 * Follows the progress of a long action.
 */
public interface IProgressAction {

	/**
	 * @param count the number of steps the action will take.
	 */
	public void doOnStartAction(int count);

	/**
	 * @param element the element of the step that starts.
	 */
	public void doOnAction(Object element);

	public void doOnEndAction();
}
