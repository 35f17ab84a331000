/*
 * Base for repository items. Each item carries an int identifier, its owning Repository (kept out
 * of JSON-B) and a RepositoryConnector used for server calls. Callers are meant to supply the
 * connector with setConnector before use. If they don't, getConnector prints an error line, takes
 * the factory's connector and keeps it. getLogger goes through getConnector, so it also triggers
 * that fallback.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.connectors.factories.RepositoryConnectorFactory;
import com.valmera.iunit.base.core.connectors.logger.AbstractConnectorLogger;

import javax.json.bind.annotation.JsonbTransient;

public class AbstractIUnitItem extends AbstractIUnitArcadEntity {

	/**
	 * Zero unless a value is passed in; the subclasses shown pass -1 or 0.
	 */
	protected int identifier = 0;
	@JsonbTransient
	protected Repository parentRepository;

	private RepositoryConnector connector = null;


	/**
	 * Stores both arguments as given; a null repository is not rejected here.
	 */
	public AbstractIUnitItem (Repository parentRepository, int identifier) {
		super();
		this.identifier = identifier;
		this.parentRepository = parentRepository;
	}
	
	@JsonbTransient
	public void setConnector(RepositoryConnector connector) {
		this.connector = connector;
	}
	
	/**
	 * The printed message appears only on the first unset call, because the fallback connector is
	 * then stored.
	 */
	@JsonbTransient
	public RepositoryConnector getConnector() {
		if (connector == null) {
			System.out.println("ERROR: Repository COnnector msu be setup up first");
			connector = RepositoryConnectorFactory.getConnector();
		}
		return connector;
	}
	
	public int getIdentifier() {
		return identifier;
	}
	
	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}
	
	public Repository getParentRepository() {
		return parentRepository;
	}

	public void setParentRepository(Repository parentRepository) {
		this.parentRepository = parentRepository;
	}
	
	/**
	 * Returns null, the same as the parent entity.
	 */
	@Override
	public String getLabel(){
		return null;
	}

	protected AbstractConnectorLogger getLogger() {
		return getConnector().getLogger();
	}
}
