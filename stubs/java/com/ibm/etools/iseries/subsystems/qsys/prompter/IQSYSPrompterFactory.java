// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.prompter;

public interface IQSYSPrompterFactory {
	IQSYSPrompter createPrompter();
}
