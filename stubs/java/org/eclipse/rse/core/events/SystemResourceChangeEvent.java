// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.events;

/**
 * The views that would receive the event are not here, so its values are not kept.
 */
public class SystemResourceChangeEvent {
	public SystemResourceChangeEvent(Object source, int type, Object parent) {
	}

	public void setParent(Object parent) {
	}

	public void setGrandParent(Object grandParent) {
	}
}
