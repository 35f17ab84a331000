package com.valmera.core.model;

/**
 * One call parameter / entry-point row (level, sequence, calling/called names, order, list name).
 */
public class CallParameter extends CoreEntity {

	private String callingSeqNumber;
	private int orderNumber;
	private String calledName;
	private String callingName;
	private boolean parameter;
	private boolean parameterList;
	private String parameterListName;

	public String getCallingSeqNumber() {
		return callingSeqNumber;
	}

	public void setCallingSeqNumber(String callingSeqNumber) {
		this.callingSeqNumber = callingSeqNumber;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setCalledName(String calledName) {
		this.calledName = calledName;
	}

	public void setCallingName(String callingName) {
		this.callingName = callingName;
	}

	public void setParameter(boolean parameter) {
		this.parameter = parameter;
	}

	public void setParameterList(boolean parameterList) {
		this.parameterList = parameterList;
	}

	public void setParameterListName(String parameterListName) {
		this.parameterListName = parameterListName;
	}
}
