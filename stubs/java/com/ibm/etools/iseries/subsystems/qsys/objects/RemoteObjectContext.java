// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.objects;

public class RemoteObjectContext implements IRemoteObjectContext {
	private final QSYSObjectSubSystem objectSubsystem;

	public RemoteObjectContext(QSYSObjectSubSystem objectSubsystem) {
		this.objectSubsystem = objectSubsystem;
	}

	public QSYSObjectSubSystem getObjectSubsystem() {
		return objectSubsystem;
	}
}
