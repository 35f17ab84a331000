package com.valmera.aev.core.model;

import java.util.Arrays;

/**
 * A list of listeners, safe to change while it is walked: {@link #getListeners()}
 * hands out a snapshot. A listener is in the list once.
 */
public class ArcadListenerList {

	/**
	 * Mode: listeners are compared with equals.
	 */
	public static final int EQUALITY = 0;
	/**
	 * Mode: listeners are compared by identity.
	 */
	public static final int IDENTITY = 1;

	private static final Object[] EMPTY = new Object[0];

	private final boolean identity;
	private volatile Object[] listeners = EMPTY;

	/**
	 * @param mode {@link #EQUALITY} or {@link #IDENTITY}.
	 */
	public ArcadListenerList(int mode) {
		this.identity = mode == IDENTITY;
	}

	/**
	 * Adds a listener unless it is already in the list.
	 * 
	 * @param listener the listener.
	 */
	public synchronized void add(Object listener) {
		if (listener != null && indexOf(listener) < 0) {
			Object[] grown = Arrays.copyOf(listeners, listeners.length + 1);
			grown[listeners.length] = listener;
			listeners = grown;
		}
	}

	/**
	 * Removes a listener.
	 * 
	 * @param listener the listener.
	 */
	public synchronized void remove(Object listener) {
		int index = indexOf(listener);
		if (index >= 0) {
			Object[] shrunk = new Object[listeners.length - 1];
			System.arraycopy(listeners, 0, shrunk, 0, index);
			System.arraycopy(listeners, index + 1, shrunk, index, shrunk.length - index);
			listeners = shrunk;
		}
	}

	/**
	 * @return the listeners at this moment; later changes do not alter it.
	 */
	public Object[] getListeners() {
		return listeners;
	}

	private int indexOf(Object listener) {
		for (int i = 0; i < listeners.length; i++) {
			if (identity ? listeners[i] == listener : listeners[i].equals(listener)) {
				return i;
			}
		}
		return -1;
	}
}
