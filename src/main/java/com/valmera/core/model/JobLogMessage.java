/*
 * Holds one job log message: its id, sequence number, severity, type and two text levels, plus the
 * identity of the job that logged it. The constructor that takes an AS400Message maps that message
 * onto the six-field constructor. The job identity fields are filled only through the setters or
 * by assign. getConnector binds this entity to the misc connector the first time it is asked for,
 * and getLabel shows the message id.
 */
package com.valmera.core.model;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400Message;

/**
 * Job Log Message model.
 * 
 * Defines a log message, relative to a job.
 * 
 */
public class JobLogMessage extends CoreEntity {
	/**
	 * None of the constructors set these nine job fields, so they stay null until a setter or
	 * assign fills them.
	 */
	private String jobObject;
	private String jobLibrary;
	private String jobType;
	private String jobDate;
	private String jobTime;
	private String jobSystem;
	private String jobName;
	private String jobUser;
	private String jobNumber;
	private String messageId;
	private String sequenceNumber;
	private String messageSeverity;
	private String messageType;
	private String messageLevel1;
	private String messageLevel2;

	/**
	 * Every field starts as null, including messageId, so getLabel returns null until it is set.
	 */
	public JobLogMessage() {
		super();
	}

	public JobLogMessage(String messageId, String sequenceNumber, String messageSeverity, String messageType,
			String messageLevel1, String messageLevel2) {
		super();
		this.messageId = messageId;
		this.sequenceNumber = sequenceNumber;
		this.messageSeverity = messageSeverity;
		this.messageType = messageType;
		this.messageLevel1 = messageLevel1;
		this.messageLevel2 = messageLevel2;
	}

	/**
	 * A log message from an iSeries message object.
	 * 
	 * @param ibmiMessage
	 *            An AS400Message instance.
	 */
	public JobLogMessage(AS400Message ibmiMessage) {
		// Sequence number is left as an empty string. The integer severity becomes its decimal
		// text, so 30 becomes "30". Level 1 takes the message text and level 2 its help text. A
		// null ibmiMessage throws a NullPointerException here.
		this(ibmiMessage.getID(), "", String.valueOf(ibmiMessage.getSeverity()),
				IBMiTools.getMessageTypeString(ibmiMessage), ibmiMessage.getText(), ibmiMessage.getHelp());
	}

	@Override
	public ArcadConnector getConnector() {
		// Only the first call, when no connector is set, binds the misc connector from the
		// container; a connector set earlier is kept.
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getMiscConnector());
		return super.getConnector();
	}

	@Override
	public String getLabel() {
		return messageId;
	}

	/**
	 * Copies all fifteen fields from jobLog, replacing every value here, nulls included; any field
	 * added to this class must also be copied here, or assign will silently drop it.
	 */
	public void assign(JobLogMessage jobLog) {
		this.jobObject = jobLog.jobObject;
		this.jobLibrary = jobLog.jobLibrary;
		this.jobType = jobLog.jobType;
		this.jobDate = jobLog.jobDate;
		this.jobTime = jobLog.jobTime;
		this.jobSystem = jobLog.jobSystem;
		this.jobName = jobLog.jobName;
		this.jobUser = jobLog.jobUser;
		this.jobNumber = jobLog.jobNumber;
		this.messageId = jobLog.messageId;
		this.sequenceNumber = jobLog.sequenceNumber;
		this.messageSeverity = jobLog.messageSeverity;
		this.messageType = jobLog.messageType;
		this.messageLevel1 = jobLog.messageLevel1;
		this.messageLevel2 = jobLog.messageLevel2;
	}

	// Properties
	public String getJobDate() {
		return jobDate;
	}

	public void setJobDate(String jobDate) {
		this.jobDate = jobDate;
	}

	public String getJobLibrary() {
		return jobLibrary;
	}

	public void setJobLibrary(String jobLibrary) {
		this.jobLibrary = jobLibrary;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public String getJobObject() {
		return jobObject;
	}

	public void setJobObject(String jobObject) {
		this.jobObject = jobObject;
	}

	public String getJobSystem() {
		return jobSystem;
	}

	public void setJobSystem(String jobSystem) {
		this.jobSystem = jobSystem;
	}

	public String getJobTime() {
		return jobTime;
	}

	public void setJobTime(String jobTime) {
		this.jobTime = jobTime;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getJobUser() {
		return jobUser;
	}

	public void setJobUser(String jobUser) {
		this.jobUser = jobUser;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageLevel1() {
		return messageLevel1;
	}

	public void setMessageLevel1(String messageLevel1) {
		this.messageLevel1 = messageLevel1;
	}

	public String getMessageLevel2() {
		return messageLevel2;
	}

	public void setMessageLevel2(String messageLevel2) {
		this.messageLevel2 = messageLevel2;
	}

	public String getMessageSeverity() {
		return messageSeverity;
	}

	public void setMessageSeverity(String messageSeverity) {
		this.messageSeverity = messageSeverity;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	/**
	 * Sequence number is held as text and is the empty string for messages built from an
	 * AS400Message.
	 */
	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
