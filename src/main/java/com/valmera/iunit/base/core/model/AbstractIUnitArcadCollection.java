/*
 * Extends the base collection only to mark getList with @JsonbTransient, so JSON-B serialization
 * leaves out the raw list while behaviour stays the parent's.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.ArcadCollection;

import java.util.List;

import javax.json.bind.annotation.JsonbTransient;

@SuppressWarnings({ "rawtypes", "serial" })
public class AbstractIUnitArcadCollection extends ArcadCollection{

	@Override
	@JsonbTransient
	public List getList() {
		return super.getList();
	}
}
