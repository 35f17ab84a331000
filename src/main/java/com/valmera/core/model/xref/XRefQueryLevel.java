package com.valmera.core.model.xref;

import com.valmera.core.model.Environment;
import com.valmera.core.model.Version;

/**
 * The level of the repository an xref query reads: a version of an
 * application in an environment (*NONE reads at the interrogation level).
 */
public class XRefQueryLevel extends Version {

	public XRefQueryLevel(Environment environment, String versionNumber) {
		super(environment, versionNumber);
	}
}
