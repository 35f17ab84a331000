package com.valmera.core.model;

/**
 * A row of the ILE binding of a component, a link or an attribute: its order,
 * type, action code and place.
 */
public abstract class ILEObject extends CoreEntity {

	private final Component masterComponent;
	private String actionCode;
	private int lineNumber;
	private int orderNumber;
	private int recordNumber;
	private String type;
	private String errorMessage;

	/**
	 * @param masterComponent the ILE component this row belongs to.
	 */
	protected ILEObject(Component masterComponent) {
		super();
		this.masterComponent = masterComponent;
	}

	public Component getMasterComponent() {
		return masterComponent;
	}

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public int getRecordNumber() {
		return recordNumber;
	}

	public void setRecordNumber(int recordNumber) {
		this.recordNumber = recordNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param errorMessage the message of the last failure to check or write
	 *                     this row.
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
