package com.valmera.core.model.db.arcad;

import com.valmera.core.model.Component;
import com.valmera.core.model.Version;

/**
 * A table of the database: a file component of a version.
 */
public class ArcadTable extends Component {

	public ArcadTable(Version version, String name, String sourceType, String objectType) {
		super(version, name, sourceType, objectType);
	}
}
