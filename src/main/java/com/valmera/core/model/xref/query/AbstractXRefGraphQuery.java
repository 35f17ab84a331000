/*
 * Keeps an in-memory graph of cross-reference entities and links, and builds the links by running
 * each registered query from one entity at a time. Adding an entity runs every query from it
 * (outgoing links) and then from every stored entity toward it (incoming links). Only targets
 * already in the graph become endpoints, so queries never add entities. updateCallParameters
 * rebuilds one query's links and then drops entities left without links. Listeners hear action 0
 * for additions and 2 for removals, and a listener that throws a RuntimeException is unregistered.
 */
package com.valmera.core.model.xref.query;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.model.ArcadListenerList;
import com.valmera.core.model.IProgressAction;
import com.valmera.core.model.xref.IXRefQueryAndParameterProvider;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.IXRefEntityChanged;
import com.valmera.core.model.xref.entity.impl.XRefGenericEntities;
import com.valmera.core.model.xref.link.AbstractXRefLink;
import com.valmera.core.model.xref.link.IXRefLinkChanged;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;

import java.util.ArrayList;

public abstract class AbstractXRefGraphQuery implements IXRefQueryAndParameterProvider {

	ArcadListenerList linkListener = new ArcadListenerList(1);
	ArcadListenerList entityListener = new ArcadListenerList(1);
	ArcadListenerList progressListener = new ArcadListenerList(1);

	protected XRefGenericEntities entities = null;
	protected XRefGenericLinks links = null;
	protected XRefQueryLevel queryLevel = null;

	/**
	 * Raw list of AbstractXRefQuery items; its order sets the order of link creation and the
	 * numbering used by parameterListAt.
	 */
	protected ArrayList queries = new ArrayList();

	/**
	 * createEntities and createLinks run here, so a subclass override runs before that subclass's
	 * own field initializers.
	 */
	public AbstractXRefGraphQuery(XRefQueryLevel queryLevel) {
		this.queryLevel = queryLevel;
		entities = createEntities();
		links = createLinks();
	}

	protected XRefGenericEntities createEntities() {
		return new XRefGenericEntities(true);
	}

	protected XRefGenericLinks createLinks() {
		return new XRefGenericLinks();
	}

	/**
	 * Narrows the query to the single given entity before running it, so the results describe only
	 * that entity.
	 */
	protected XRefResults executeQuery(AbstractXRefQuery query,
			AbstractXRefEntity entity) {
		query.getSourceEntities().clear();
		query.getSourceEntities().addItem(entity);
		query.executeAll(true);

		return query.getResults(entity);
	}

	/**
	 * Endpoints match through equalsItem, so an equal but distinct object counts as the same
	 * entity, while the query must be the identical instance; the link argument plays no part in
	 * the match.
	 */
	protected boolean existLink(AbstractXRefEntity src,
			AbstractXRefEntity trg, AbstractXRefQuery query, AbstractXRefLink link) {
		for (int i = 0; i < links.count(); i++) {
			AbstractXRefLink l = (AbstractXRefLink)links.items(i);
			AbstractXRefEntity lsrc = l.getSourceEntity();
			AbstractXRefEntity ltrg = l.getTargetEntity();

			if (lsrc.equalsItem(src) && ltrg.equalsItem(trg) && l.getQuery() == query)
				return true;
		}
		return false;
	}

	/**
	 * Matches by identity, so it relies on links pointing at the stored entity objects, which the
	 * link-creation methods ensure by retargeting.
	 */
	private boolean hasLink(AbstractXRefEntity entity) {
		for (int i = 0; i < links.count(); i++) {
			AbstractXRefLink l = (AbstractXRefLink) links.items(i);
			AbstractXRefEntity lsrc = l.getSourceEntity();
			AbstractXRefEntity ltrg = l.getTargetEntity();

			if (lsrc == entity || ltrg == entity)
				return true;
		}

		return false;
	}

	protected void createLinkFromEntity(AbstractXRefQuery query,
			AbstractXRefEntity entity) {
		XRefResults results = executeQuery(query,entity);

		for (int i = 0; i < results.count(); i++) {
			XRefResult result = (XRefResult) results.items(i);
			AbstractXRefLink link = result.getLink();
			AbstractXRefEntity targetEntity  = result.getTargetEntity();

			// Targets not in the graph are skipped. A found link is pointed at the stored instance
			// so that the later identity checks in hasLink, removeEntity and fromResults match it.
			int pos = entities.findFirst(targetEntity);

			if (pos != -1) {
				AbstractXRefEntity newEntity = (AbstractXRefEntity)entities.items(pos);
				link.setTargetEntity(newEntity);
				link.setQuery(query);

				if (!existLink(entity,targetEntity,query,link)) {
					links.addItem(link);
					fireLinkChanged(link,0);
				}
			}
		}

		query.reset();
	}

	/**
	 * Builds incoming links: every stored entity, including entity itself once it is added, is
	 * queried and reported as progress. For each source, at most one link is kept: the first
	 * result equal to entity that is not already linked.
	 */
	protected void createLinkToEntity(AbstractXRefQuery query,
			AbstractXRefEntity entity) {
		for (int i = 0; i < entities.count(); i++) {
			AbstractXRefEntity e = (AbstractXRefEntity) entities.items(i);
			fireOnAction(e); 
			XRefResults results = executeQuery(query,e);

			for (int j = 0; j < results.count(); j++) {
				XRefResult result = (XRefResult) results.items(j);
				AbstractXRefLink link = result.getLink();
				AbstractXRefEntity targetEntity  = result.getTargetEntity();

				if (targetEntity.equalsItem(entity) && !existLink(e,targetEntity,query,link)) {
					link.setTargetEntity(entity);
					link.setQuery(query);					
					links.addItem(link);
					fireLinkChanged(link,0);
					break;
				}
			}
			query.reset();
		}
	}

	protected void fireLinkChanged(AbstractXRefLink link, int action) {
		Object[] listeners = linkListener.getListeners();
		// Iterates a snapshot array, so removing a throwing listener does not stop the remaining
		// listeners from getting the event.
		for (int i = 0; i < listeners.length; i++) {
			IXRefLinkChanged l = (IXRefLinkChanged) listeners[i];
			try {
				l.onLinkChanged(link,action);
			} catch(RuntimeException e) {
				removeLinkListener(l);
			}
		}
	}

	protected void fireEntityChanged(AbstractXRefEntity entity, int action) {
		Object[] listeners = entityListener.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			IXRefEntityChanged l = (IXRefEntityChanged) listeners[i];
			try {
				l.onEntityChanged(entity,action);
			} catch(RuntimeException e) {
				removeEntityListener(l);
			}
		}
	}

	protected void fireOnStartAction(int count) {
		Object[] listeners = progressListener.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			IProgressAction l = (IProgressAction) listeners[i];
			try {
				l.doOnStartAction(count);
			} catch(RuntimeException e) {
				removeProgressListener(l);
			}
		}		
	}

	protected void fireOnAction(Object element) {
		Object[] listeners = progressListener.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			IProgressAction l = (IProgressAction) listeners[i];
			try {
				l.doOnAction(element);
			} catch(RuntimeException e) {
				removeProgressListener(l);
			}
		}		
	}

	protected void fireOnEndAction() {
		Object[] listeners = progressListener.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			IProgressAction l = (IProgressAction) listeners[i];
			try {
				l.doOnEndAction();
			} catch(RuntimeException e) {
				removeProgressListener(l);
			}
		}		
	}

	/**
	 * Identity search, unlike the entities.findFirst used by addEntity; returns -1 when the exact
	 * object is not stored.
	 */
	protected int indexOfEntity(AbstractXRefEntity entity) {
		for (int i = 0; i < entities.count(); i++) {
			AbstractXRefEntity l = (AbstractXRefEntity) entities.items(i);
			if (l == entity)
				return i;
		}
		return -1;
	}

	protected int indexOfLink(AbstractXRefLink link) {
		for (int i = 0; i < links.count(); i++) {
			AbstractXRefLink l = (AbstractXRefLink) links.items(i);
			if (l == link)
				return i;
		}
		return -1;
	}

	public void addQuery(AbstractXRefQuery query) {
		queries.add(query);
	}

	/**
	 * Does nothing if findFirst already locates an equal entity. Otherwise the entity is stored
	 * and announced first, so createLinkToEntity also queries it as a source and can record a
	 * self-link.
	 */
	public void addEntity(AbstractXRefEntity entity) {
		int pos = entities.findFirst(entity);

		if (pos == -1) {
			// Example: with two entities already stored, progress listeners are told 3.
			fireOnStartAction(entities.count() + 1);
			entities.addItem(entity);
			fireEntityChanged(entity,0);
			fireOnAction(entity);

			for (int i = 0; i < queries.size(); i++) {
				AbstractXRefQuery query = (AbstractXRefQuery)queries.get(i);
				createLinkFromEntity(query, entity);
			}

			// All outgoing links for every query are built before any incoming ones.
			for (int i = 0; i < queries.size(); i++) {
				AbstractXRefQuery query = (AbstractXRefQuery)queries.get(i);
				createLinkToEntity(query, entity);
			}
			fireOnEndAction();
		}
	}

	public void removeEntity(AbstractXRefEntity entity) {
		int pos = indexOfEntity(entity);	
		if (pos != -1) {
			AbstractXRefEntity e = (AbstractXRefEntity)entities.items(pos);

			//Delete all links from and to this entity.
			for (int i = links.count() -1; i >= 0; i--) {
				// Links are visited from the end, so deleting at index i does not shift the lower
				// indices still to visit.
				AbstractXRefLink l = (AbstractXRefLink) links.items(i);

				if (l.getSourceEntity() == e || l.getTargetEntity() == e) {
					// Listeners hear action 2 while the link is still in the collection.
					fireLinkChanged(l, 2);
					links.delete(i);
				}
			}

			// The entity is announced and deleted only after all of its links are gone.
			fireEntityChanged(e, 2);
			entities.delete(pos);
		}
	}

	public void addLink(AbstractXRefLink link) {
		int posSrc = indexOfEntity(link.getSourceEntity());
		int posTrg = indexOfEntity(link.getTargetEntity());

		// Requires both endpoints to be the exact stored objects; no duplicate check is made here,
		// so addNewLinks calls existLink first.
		if (posSrc != -1 && posTrg != -1) {
			links.addItem(link);
			fireLinkChanged(link,0);
		}
	}

	public void removeLink(AbstractXRefLink link, boolean removeOrphanEntity) {
		int pos = indexOfLink(link);
		if (pos != -1) {
			// Deleted before the orphan checks so that hasLink no longer sees this link. Example:
			// if A→B is B's only link, B is removed and its entity event fires before this link's
			// action 2 event.
			links.delete(pos);

			if (removeOrphanEntity) {
				AbstractXRefEntity sourceEntity = link.getSourceEntity();
				AbstractXRefEntity targetEntity = link.getTargetEntity();

				if (!hasLink(sourceEntity))
					removeEntity(sourceEntity);

				if (!hasLink(targetEntity))
					removeEntity(targetEntity);
			}
			fireLinkChanged(link, 2);
		}

	}

	/**
	 * Collects the links leaving sourceEntity, matched by identity; each result pairs the target
	 * entity with its link.
	 */
	public XRefResults fromResults(AbstractXRefEntity sourceEntity) {
		XRefResults results = new XRefResults();
		for (int i = 0; i < links.count(); i++) {
			AbstractXRefLink link = (AbstractXRefLink)links.items(i);
			if (link.getSourceEntity() == sourceEntity) {
				AbstractXRefEntity entity = link.getTargetEntity();
				results.addItem(new XRefResult(entity,link));
			}
		}
		return results;
	}

	/**
	 * Despite the parameter name, this matches links whose target is the given entity and returns
	 * their source entities.
	 */
	public XRefResults toResults(AbstractXRefEntity sourceEntity) {
		XRefResults results = new XRefResults();
		for (int i = 0; i < links.count(); i++) {
			AbstractXRefLink link = (AbstractXRefLink)links.items(i);
			if (link.getTargetEntity() == sourceEntity) {
				AbstractXRefEntity entity = link.getSourceEntity();
				results.addItem(new XRefResult(entity,link));
			}
		}
		return results;
	}

	public void updateCallParameters(XRefParameters parameters) {
		AbstractXRefQuery query = parameters.getParentQuery();

		// Acts only when the parameters belong to a query: that query's links are rebuilt, then
		// every entity left without a link is removed.
		if (query != null) {
			removeObsoleteLinks(query);
			addNewLinks(query);
			removeOrphanEntity();
		}
	}

	public void removeOrphanEntity() {
		// Runs backward because removeEntity deletes from entities. Any entity without a link is
		// dropped, even one that was added and never linked.
		for (int i = entities.count() -1; i >= 0; i--) {
			AbstractXRefEntity entity = (AbstractXRefEntity) entities.items(i);

			if (!hasLink(entity))
				removeEntity(entity);
		}
	}

	public void removeObsoleteLinks(AbstractXRefQuery query) {
		// Removes every link made by this query without removing orphans, so all entities stay
		// while that query's links are recomputed from and to each of them.
		for (int i = links.count() -1; i >= 0; i--) {
			AbstractXRefLink l = (AbstractXRefLink)links.items(i);
			if (l.getQuery() == query) {
				removeLink(l, false);
			}
		}

		for (int i = 0; i < entities.count(); i++) {
			AbstractXRefEntity entity = (AbstractXRefEntity) entities.items(i);
			createLinkFromEntity(query, entity);
			createLinkToEntity(query, entity);
		}
	}

	/**
	 * Reruns the query for each stored entity and adds links for new results whose target is
	 * already stored.
	 */
	public void addNewLinks(AbstractXRefQuery query) {
		for (int i = 0; i < entities.count(); i++) {
			AbstractXRefEntity entity = (AbstractXRefEntity) entities.items(i);
			XRefResults newResults = executeQuery(query,entity);

			for (int z = 0; z < newResults.count(); z++) {
				XRefResult result = (XRefResult) newResults.items(z);
				AbstractXRefEntity source = entity;
				AbstractXRefEntity target = result.getTargetEntity();

				if (!existLink(source,target,query,result.getLink())) {
					int pos = entities.findFirst(target); 
					if (pos > -1) {
						AbstractXRefLink link = result.getLink();
						link.setTargetEntity((AbstractXRefEntity)entities.items(pos));
						link.setQuery(query);
						addLink(link);
					}
				}
			}
		}
	}

	public void addLinkListener(IXRefLinkChanged listener) {
		linkListener.add(listener);
	}

	public void removeLinkListener(IXRefLinkChanged listener) {
		linkListener.remove(listener);
	}

	public void addEntityListener(IXRefEntityChanged listener) {
		entityListener.add(listener);
	}

	public void removeEntityListener(IXRefEntityChanged listener) {
		entityListener.remove(listener);
	}

	public void addProgressListener(IProgressAction listener) {
		progressListener.add(listener);
	}

	public void removeProgressListener(IProgressAction listener) {
		progressListener.remove(listener);
	}

	public XRefGenericEntities getEntities() {
		return entities;
	}

	/**
	 * Replaces the collection without notifying any listener.
	 */
	public void setEntities(XRefGenericEntities entities) {
		this.entities = entities;
	}

	public XRefGenericLinks getLinks() {
		return links;
	}

	public void setLinks(XRefGenericLinks links) {
		this.links = links;
	}

	public XRefQueryLevel getQueryLevel() {
		return queryLevel;
	}

	public void setQueryLevel(XRefQueryLevel queryLevel) {
		this.queryLevel = queryLevel;
	}

	/**
	 * Logs one diagnostic line per link, grouped by source in entity order, for example "A  --->
	 * B".
	 */
	public void print() {
		for (int i = 0; i < entities.count(); i++) {
			AbstractXRefEntity src = (AbstractXRefEntity)entities.items(i);

			for (int j = 0; j < links.count(); j++) {
				AbstractXRefLink l = (AbstractXRefLink)links.items(j);

				if (l.getSourceEntity() == src) {
					AbstractXRefEntity trg = l.getTargetEntity();
					String msg = src.getLabel() + "  --->  " + trg.getLabel();
					MessageManager.logDiagnostic(msg);
				}
			}
		}
	}

	public AbstractXRefEntities getSourceEntities() {
		return getEntities();
	}

	public XRefQueryLevel getXRefQueryLevel() {
		return getQueryLevel();
	}

	public XRefParameters parameterListAt(int index) {
		// Starts at -1 so the first query with call parameters is index 0. Example: for queries
		// [none, P, Q] and index 1, Q's parameters are returned; an index at or beyond
		// parameterListCount() returns null.
		int nb = -1;
		for (int i = 0; i < queries.size(); i++) {
			AbstractXRefQuery query = (AbstractXRefQuery)queries.get(i);
			if (query.hasCallParameters())
				nb++;
			if (nb == index)
				return query.getCallParameters();
		}
		return null;
	}

	/**
	 * Uses the same numbering as parameterListAt, whose valid indexes run from 0 to this count
	 * minus one.
	 */
	public int parameterListCount() {
		int nb = 0;
		for (int i = 0; i < queries.size(); i++) {
			AbstractXRefQuery query = (AbstractXRefQuery)queries.get(i);
			if (query.hasCallParameters())
				nb ++;
		}
		return nb;
	}

}
