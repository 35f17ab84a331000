/*
 * Base entity that hides its parent collection from JSON-B serialization and returns a null label
 * unless a subclass overrides getLabel.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.ArcadCollection;
import com.valmera.aev.core.model.ArcadEntity;

import javax.json.bind.annotation.JsonbTransient;

public class AbstractIUnitArcadEntity extends ArcadEntity {

	@Override
	@JsonbTransient
	public ArcadCollection getParent() {
		return super.getParent();
	}
	
	@Override
	public String getLabel() {
		return null;
	}
}
