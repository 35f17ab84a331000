package com.valmera.core.singleton;

import com.valmera.core.collections.CoreCollection;

import java.util.Collections;

/**
 * The jobs the executors started in this session, in the order they started.
 */
public class AbstractJobsSingleton extends CoreCollection {

	private static final long serialVersionUID = 1L;

	private static final AbstractJobsSingleton INSTANCE = new AbstractJobsSingleton();

	@SuppressWarnings("unchecked")
	private AbstractJobsSingleton() {
		super();
		// The executors add their jobs from their own threads.
		list = Collections.synchronizedList(list);
	}

	public static AbstractJobsSingleton getInstance() {
		return INSTANCE;
	}
}
