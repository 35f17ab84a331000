// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.toolbox;

import com.ibm.as400.access.AS400;

public interface IToolboxSessionProvider {
	AS400 getAS400();
}
