package com.valmera.core.model;

import com.valmera.aev.core.model.ArcadEntity;
import com.valmera.core.connectors.ArcadConnector;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The base entity of the core model: it is read and written through a
 * connector, has an icon, and tells its listeners when it changes.
 */
public class CoreEntity extends ArcadEntity {

	/**
	 * The name of the property change sent by {@link #fireEntityChanged()}.
	 */
	public static final String ENTITY_CHANGED = "entity"; //$NON-NLS-1$

	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private ArcadConnector connector;
	private String iconID;

	public CoreEntity() {
		super();
	}

	public ArcadConnector getConnector() {
		return connector;
	}

	public void setConnector(ArcadConnector connector) {
		this.connector = connector;
	}

	@Override
	public String getIconID() {
		return iconID;
	}

	public void setIconID(String iconID) {
		this.iconID = iconID;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * @return a copy of this entity, with the same connector and icon, no
	 *         parent collection and no listener.
	 */
	@Override
	public CoreEntity duplicate() {
		CoreEntity copy = (CoreEntity) super.duplicate();
		copy.listeners = new PropertyChangeSupport(copy);
		return copy;
	}

	/**
	 * Tells the listeners that this entity changed.
	 */
	public void fireEntityChanged() {
		listeners.firePropertyChange(ENTITY_CHANGED, null, this);
	}
}
