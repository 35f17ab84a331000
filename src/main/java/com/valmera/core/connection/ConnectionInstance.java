package com.valmera.core.connection;

/**
 * The product instance a connection works with.
 */
public class ConnectionInstance {

	private final Instance arcadInstance;

	public ConnectionInstance(Instance instance) {
		this.arcadInstance = instance;
	}

	public Instance getArcadInstance() {
		return arcadInstance;
	}

	public String getCode() {
		return arcadInstance.getCode();
	}

	public String getDescription() {
		return arcadInstance.getDescription();
	}

	public String getProdLibrary() {
		return arcadInstance.getProdLibrary();
	}

	public String getiASPDatabase() {
		return arcadInstance.getiASPDatabase();
	}

	/**
	 * @return the ASP of the instance: *SYSBAS for the system ASP (given as
	 *         blank, "1", *SYSTEM or *SYSBAS), else the name of the independent
	 *         ASP.
	 */
	public String getiASP() {
		String iASP = arcadInstance.getiASP() == null ? "" : arcadInstance.getiASP().trim(); //$NON-NLS-1$
		if (iASP.isEmpty() || "1".equals(iASP) || "*SYSTEM".equalsIgnoreCase(iASP)) { //$NON-NLS-1$ //$NON-NLS-2$
			return "*SYSBAS"; //$NON-NLS-1$
		}
		return iASP;
	}
}
