package com.valmera.core.model.db.arcad;

import com.valmera.core.model.Field;

/**
 * A field of a table of the database.
 */
public class ArcadField extends Field {

	public ArcadField(ArcadTable table, String name) {
		super(name, table);
	}
}
