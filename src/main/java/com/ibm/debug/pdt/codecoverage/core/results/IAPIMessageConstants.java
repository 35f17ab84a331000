package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Message constants included as part of the production code coverage tools API
 * in package <br>com.ibm.debug.pdt.codecoverage.core.*.
 * <p/>
 * Actual messages for these keys are included in externalizable files.
 */
public interface IAPIMessageConstants {
	/**
	 * This separates the parameters passed to ICCBase.addMessage(String, String).
	 */
	public static final String PARM_SEPARATOR = ","; //$NON-NLS-1$

	/**
	 * Each constant's value equals its name and must match a key in the message files. The NON-NLS
	 * markers keep Eclipse string externalization from flagging these keys.
	 */
	public static final String ACRRDG7201E = "ACRRDG7201E"; //$NON-NLS-1$
	public static final String ACRRDG7202W = "ACRRDG7202W"; //$NON-NLS-1$
	public static final String ACRRDG7203E = "ACRRDG7203E"; //$NON-NLS-1$
	public static final String ACRRDG7204E = "ACRRDG7204E"; //$NON-NLS-1$
	public static final String ACRRDG7206E = "ACRRDG7206E"; //$NON-NLS-1$
	public static final String ACRRDG7207W = "ACRRDG7207W"; //$NON-NLS-1$
	public static final String ACRRDG7208W = "ACRRDG7208W"; //$NON-NLS-1$
	public static final String ACRRDG7209W = "ACRRDG7209W"; //$NON-NLS-1$
	public static final String ACRRDG7210E = "ACRRDG7210E"; //$NON-NLS-1$
	public static final String ACRRDG7212W = "ACRRDG7212W"; //$NON-NLS-1$
	public static final String ACRRDG7213E = "ACRRDG7213E"; //$NON-NLS-1$
	public static final String ACRRDG7214W = "ACRRDG7214W"; //$NON-NLS-1$
	public static final String ACRRDG7215E = "ACRRDG7215E"; //$NON-NLS-1$
	/**
	 * CCResultsFactory passes this key as a literal when a result path yields no importable input.
	 * A change here must also be made there.
	 */
	public static final String ACRRDG7216E = "ACRRDG7216E"; //$NON-NLS-1$
	public static final String ACRRDG7218I = "ACRRDG7218I"; //$NON-NLS-1$
	public static final String ACRRDG7219I = "ACRRDG7219I"; //$NON-NLS-1$
	public static final String ACRRDG7220E = "ACRRDG7220E"; //$NON-NLS-1$
	public static final String ACRRDG7221E = "ACRRDG7221E"; //$NON-NLS-1$
	public static final String ACRRDG7222E = "ACRRDG7222E"; //$NON-NLS-1$
	public static final String ACRRDG7223E = "ACRRDG7223E"; //$NON-NLS-1$
	public static final String ACRRDG7224E = "ACRRDG7224E"; //$NON-NLS-1$
	public static final String ACRRDG7225E = "ACRRDG7225E"; //$NON-NLS-1$
	public static final String ACRRDG7226E = "ACRRDG7226E"; //$NON-NLS-1$
	public static final String ACRRDG7227I = "ACRRDG7227I"; //$NON-NLS-1$
	public static final String ACRRDG7228E = "ACRRDG7228E"; //$NON-NLS-1$
	public static final String ACRRDG7229E = "ACRRDG7229E"; //$NON-NLS-1$
	public static final String ACRRDG7230I = "ACRRDG7230I"; //$NON-NLS-1$
	public static final String ACRRDG7231E = "ACRRDG7231E"; //$NON-NLS-1$
	public static final String ACRRDG7232W = "ACRRDG7232W"; //$NON-NLS-1$
	public static final String ACRRDG7233W = "ACRRDG7233W"; //$NON-NLS-1$
	public static final String ACRRDG7234W = "ACRRDG7234W"; //$NON-NLS-1$
	public static final String ACRRDG7235W = "ACRRDG7235W"; //$NON-NLS-1$
	public static final String ACRRDG7236E = "ACRRDG7236E"; //$NON-NLS-1$
	public static final String ACRRDG7237W = "ACRRDG7237W"; //$NON-NLS-1$
	public static final String ACRRDG7238W = "ACRRDG7238W"; //$NON-NLS-1$
	public static final String ACRRDG7239E = "ACRRDG7239E"; //$NON-NLS-1$
	public static final String ACRRDG7240E = "ACRRDG7240E"; //$NON-NLS-1$
	public static final String ACRRDG7241W = "ACRRDG7241W"; //$NON-NLS-1$
	public static final String ACRRDG7242W = "ACRRDG7242W"; //$NON-NLS-1$
	/**
	 * CCResultsFactory passes this key as a literal when a result modifier returns null. A change
	 * here must also be made there.
	 */
	public static final String ACRRDG7243E = "ACRRDG7243E"; //$NON-NLS-1$
	public static final String ACRRDG7244E = "ACRRDG7244E"; //$NON-NLS-1$
	public static final String ACRRDG7245E = "ACRRDG7245E"; //$NON-NLS-1$
	public static final String ACRRDG7246W = "ACRRDG7246W"; //$NON-NLS-1$
	public static final String ACRRDG7247E = "ACRRDG7247E"; //$NON-NLS-1$
	public static final String ACRRDG7248W = "ACRRDG7248W"; //$NON-NLS-1$
	public static final String ACRRDG7249W = "ACRRDG7249W"; //$NON-NLS-1$
	public static final String ACRRDG7250W = "ACRRDG7250W"; //$NON-NLS-1$
	public static final String ACRRDG7298E = "ACRRDG7298E"; //$NON-NLS-1$
	public static final String ACRRDG7299I = "ACRRDG7299I"; //$NON-NLS-1$

}
