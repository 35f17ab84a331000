package com.valmera.core.model;

import com.valmera.aev.core.model.ArcadEntity;
import com.valmera.core.connectors.ArcadConnector;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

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
	 * Copies the values of this entity into another of the same class: every
	 * field its classes below CoreEntity declare, and its level. The copy is
	 * shallow: the objects the fields refer to are shared.
	 * 
	 * @param target the entity to fill.
	 */
	public void assignFieldsTo(CoreEntity target) {
		target.setLevel(getLevel());
		for (Class<?> type = getClass(); type != CoreEntity.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					try {
						field.setAccessible(true);
						field.set(target, field.get(this));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	/**
	 * Tells the listeners that this entity changed.
	 */
	public void fireEntityChanged() {
		listeners.firePropertyChange(ENTITY_CHANGED, null, this);
	}
}
