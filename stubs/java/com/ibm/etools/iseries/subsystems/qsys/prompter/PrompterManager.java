// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.prompter;

public class PrompterManager {
	private static final PrompterManager instance = new PrompterManager();

	public static PrompterManager getInstance() {
		return instance;
	}

	/**
	 * The host IDE's command prompter is not here: its quoting gives the text as it is.
	 */
	public IQSYSPrompterFactory getPrompterFactory() {
		return () -> (type, text) -> text;
	}
}
