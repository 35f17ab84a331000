// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.comm.filters;

public class ISeriesObjectFilterString extends ISeriesAbstractFilterString {
	private String object;
	private String objectType;

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setObjectTypes(String[] objectTypes) {
		this.objectType = String.join(" ", objectTypes); //$NON-NLS-1$
	}

	public ISeriesObjectTypeAttrList getObjectTypeAttrList() {
		return null;
	}

	public String toString() {
		return getLibrary() + "/" + object + " OBJTYPE(" + objectType + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
