/*
 * Declares a version entry that points to an application and holds a version number, a reference
 * version, an environment name and an incremental-node flag. Each has a getter and setter, and
 * nothing here checks or links the values.
 */
package com.valmera.iunit.base.core.extensions.model;

public interface IIUnitExtVersion {

	IIUnitExtApplication getApplication();

	void setApplication(IIUnitExtApplication application);

	String getNumber();

	void setNumber(String number);

	void setRefVersion(String refVersion);

	String getRefVersion();

	void setIncrementalNode(boolean incrementalNode);

	boolean isIncrementalNode();

	void setEnvironment(String environment);

	String getEnvironment();

}
