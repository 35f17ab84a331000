package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.MiscConnector;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.JobLog;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.QueuedMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collection of Job Log messages.
 * 
 */
public class JobLogMessages extends ArcadConnectedCollection {
	/**
	 * This is the number of messages requested in each getMessages call.
	 */
	public static final int MAX_MESSAGE_BUFFER_SIZE = 5000;

	/**
	 * Add QueuedMessages messages from a JobLog instance to an ArrayList. Messages are read by blocks of 5000 with
	 * JobLog.getMessages(). The objective here is to return the full list of job log messages even if there is more
	 * than 5000 messages.
	 * 
	 * @param joblogMessages
	 *            Must be a valid ArrayList instance, initialized and empty (use clear method).
	 * @param jobLogAccess
	 *            Must be a valid JobLog instance, properly initialized.
	 * @throws AS400SecurityException
	 * @throws ErrorCompletingRequestException
	 * @throws InterruptedException
	 * @throws IOException
	 * @throws ObjectDoesNotExistException
	 */
	public static void addJoblogMessages(ArrayList<QueuedMessage> joblogMessages, JobLog jobLogAccess)
			throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException,
			ObjectDoesNotExistException {
		// Reading starts at the current list size, so a non-empty list shifts the first offset by
		// its size.
		int start = joblogMessages.size();
		QueuedMessage[] messageBuffer = jobLogAccess.getMessages(start, MAX_MESSAGE_BUFFER_SIZE);

		if (messageBuffer != null) {
			joblogMessages.addAll(Arrays.asList(messageBuffer));

			// A full block means more messages may follow, and a shorter block ends the loop. For
			// example, 12000 messages are read as 5000, 5000 and 2000 at offsets 0, 5000 and
			// 10000.
			while (messageBuffer.length == MAX_MESSAGE_BUFFER_SIZE) {
				start = start + messageBuffer.length;
				messageBuffer = jobLogAccess.getMessages(start, MAX_MESSAGE_BUFFER_SIZE);

				if (messageBuffer == null)
					break;

				joblogMessages.addAll(Arrays.asList(messageBuffer));

				// The diagnostic is logged only for the second and later blocks.
				MessageManager.logDiagnostic("Joblog message size: " + joblogMessages.size());
			}
		}
	}

	/**
	 * Get a QueueMessage array of all the joblog messages.
	 * 
	 * @param jobLogAccess
	 *            An opened connection to a joblog on the iSerie.
	 * @return An array of QueuedMessage containing every joblog message. See <i>addJoblogMessages</i> method for more
	 *         information.
	 * @throws AS400SecurityException
	 * @throws ErrorCompletingRequestException
	 * @throws InterruptedException
	 * @throws IOException
	 * @throws ObjectDoesNotExistException
	 */
	public static QueuedMessage[] getJoblogMessages(JobLog jobLogAccess) throws AS400SecurityException,
			ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException {
		ArrayList<QueuedMessage> joblogMessages = new ArrayList<QueuedMessage>();
		addJoblogMessages(joblogMessages, jobLogAccess);
		// Returns an empty array when there are no messages or when the first read returns null.
		return joblogMessages.toArray(new QueuedMessage[0]);
	}

	/**
	 * Fill in a specified ArrayList with all the joblogs from an opened JobLog instance.
	 * 
	 * @param joblogMessages
	 *            Must be a valid ArrayList instance; it is cleared first.
	 * @param jobLogAccess
	 *            A JobLog instance, properly initialized. If null, the list is left empty.
	 * @throws AS400SecurityException
	 * @throws ErrorCompletingRequestException
	 * @throws InterruptedException
	 * @throws IOException
	 * @throws ObjectDoesNotExistException
	 */
	public static void fillJoblogMessages(ArrayList<QueuedMessage> joblogMessages, JobLog jobLogAccess)
			throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException,
			ObjectDoesNotExistException {
		// The list is cleared even when jobLogAccess is null.
		joblogMessages.clear();

		if (jobLogAccess != null)
			addJoblogMessages(joblogMessages, jobLogAccess);
	}

	/**
	 * These are compared with the job in populate(JobLog) to decide whether to clear.
	 */
	protected String lastJobName = "";
	protected String lastJobNumber = "";
	protected String lastJobUser = "";

	public void add(JobLogMessage jobLogMessage) {
		super.addItem(jobLogMessage);
	}

	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getMiscConnector());
		return super.getConnector();
	}

	/**
	 * Fill in this instance list from an initialize Job Log Message.
	 * 
	 * @param jobLogMessage
	 *            Must be a valid JobLogMessage instance. The instance main properties must be initialized.
	 * @return True if the instance is correctly filled, else false.
	 */
	public boolean populate(JobLogMessage jobLogMessage) {
		// The cast fails if a connector other than a MiscConnector was set on this collection.
		return ((MiscConnector) getConnector()).getJobLogs(this, jobLogMessage);
	}

	/**
	 * Fill in this instance list from an opened JobLog instance. The list is cleared first when the job differs from
	 * the last recorded job (name, number or user).
	 * 
	 * @param jobLog
	 *            Must be a valid and opened JobLog instance.
	 * @return True if the instance is correctly filled, else false.
	 */
	public boolean populate(JobLog jobLog) {
		String currentJobName = jobLog.getName();
		String currentJobNumber = jobLog.getNumber();
		String currentJobUser = jobLog.getUser();

		// The job name, number and user must not be null. A different job clears the items. For
		// the same job, new messages are appended to the existing items.
		if (!currentJobName.equals(lastJobName) || !currentJobNumber.equals(lastJobNumber)
				|| !currentJobUser.equals(lastJobUser))
			clear();

		try {
			// All blocks are read before the first add, so an exception here adds nothing from
			// this job log. An earlier clear is not undone.
			QueuedMessage[] qms = JobLogMessages.getJoblogMessages(jobLog);
			JobLogMessage jlm;
			for (QueuedMessage qm : qms) {
				jlm = new JobLogMessage(qm);
				add(jlm);
			}
			return true;
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
			return false;
		}
	}
}
