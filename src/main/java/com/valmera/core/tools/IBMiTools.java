package com.valmera.core.tools;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.JobList;
import com.ibm.as400.access.MessageFile;
import com.ibm.as400.access.ObjectDescription;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QueuedMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A collection of IBM i specific utility methods.
 * 
 * @see ObjectDescription
 */
public class IBMiTools {

	/**
	 * Global random function used to generate unique identifier for temporary IBM i
	 * object names.
	 * 
	 * @see #createTemporaryLibrary(AS400, String)
	 */
	protected static final Random RANDOM = new Random();

	/**
	 * Used to extract information for a submitted job
	 */
	protected static final Pattern JOB_PATTERN = Pattern
			.compile("([0-9]+)/([A-Za-z0-9$#@]{1}[A-Za-z0-9$#@._]{0,9})/([A-Za-z$#@]{1}[A-Za-z$#@._]{0,9})");

	/**
	 * Selectors for getCommandPart.
	 */
	protected static final int COMMAND_NAME = 0;
	protected static final int COMMAND_LIBRARY = 1;

	/**
	 * The IBM i object types.
	 */
	protected static final String[] OBJECT_TYPES = { "*ALRTBL", "*AUTL", "*BNDDIR", "*CFGL", "*CHTFMT", "*CLD", "*CLS",
			"*CMD", "*CNNL", "*COSD", "*CRG", "*CRQD", "*CSI", "*CSPMAP", "*CSPTBL", "*CTLD", "*DEVD", "*DOC",
			"*DTAARA", "*DTADCT", "*DTAQ", "*EDTD", "*EXITRG", "*FCT", "*FILE", "*FLR", "*FNTRSC", "*FNTTBL",
			"*FORMDF", "*FTR", "*GSS", "*IGCDCT", "*IGCSRT", "*IGCTBL", "*IMGCLG", "*IPXD", "*JOBD", "*JOBQ",
			"*JOBSCD", "*JRN", "*JRNRCV", "*LIB", "*LIND", "*LOCALE", "*MEDDFN", "*MENU", "*MGTCOL", "*MODD", "*MODULE",
			"*MSGF", "*MSGQ", "*M36", "*M36CFG", "*NODGRP", "*NODL", "*NTBD", "*NWID", "*NWSCFG", "*NWSD", "*OUTQ",
			"*OVL", "*PAGDFN", "*PAGSEG", "*PDFMAP", "*PDG", "*PGM", "*PNLGRP", "*PRDDFN", "*PRDLOD", "*PSFCFG",
			"*QMFORM", "*QMQRY", "*QRYDFN", "*RCT", "*SBSD", "*SCHIDX", "*SPADCT", "*SQLPKG", "*SQLUDT", "*SQLXSR",
			"*SRVPGM", "*SSND", "*SVRSTG", "*S36", "*TBL", "*TIMZON", "*USRIDX", "*USRPRF", "*USRQ", "*USRSPC",
			"*VLDL", "*WSCST" };

	/**
	 * Tests the existence of an object.
	 * 
	 * @param objectLib  the object library.
	 * @param objectName the object name.
	 * @param objectType the object type.
	 * @return <code>true</code> if the object exists.
	 */
	public static boolean objectExists(final String objectLib, final String objectName, String objectType) {
		// Uses the default connection from ArcadConnection.
		return objectExists(ArcadConnection.getAS400(), objectLib, objectName, objectType);
	}

	/**
	 * Tests the existence of an object.
	 * 
	 * @param as400      The system to get the data.
	 * @param objectLib  the object library.
	 * @param objectName the object name.
	 * @param objectType the object type.
	 * @return <code>true</code> if the object exists.
	 */
	public static boolean objectExists(final AS400 as400, final String objectLib, final String objectName,
			String objectType) {
		boolean result = false;
		try {
			// ObjectDescription takes the type without its asterisk, so "*LIB" becomes "LIB". The
			// type must therefore be given with its leading '*'.
			objectType = StringUtils.substringAfter(objectType, "*");
			result = new ObjectDescription(as400, objectLib, objectName, objectType).exists();
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		return result;
	}

	public static boolean isObjectLocked(final String objectLib, final String objectName, final String objectType) {
		return isObjectLocked(objectLib, objectName, objectType, null);
	}

	/**
	 * Tests the status of an object, or of a file member if parameter "member" is
	 * not <code>null</code>. An exclusive lock is requested on it; if it could be
	 * allocated, it is released immediately and this method returns
	 * <code>false</code>. If the allocation failed because the object is in use,
	 * this method returns <code>true</code>.
	 * 
	 * @param objectLib  the library of the object
	 * @param objectName the object name
	 * @param objectType the object type (must begin with an asterisk: "*")
	 * @param member     name of file member
	 * @return <code>true</code> if the object was allocated by an other process;
	 *         <code>false</code> if it was possible to get an exclusive lock on it.
	 */
	public static boolean isObjectLocked(final String objectLib, final String objectName, final String objectType,
			final String member) {
		boolean isLocked = false;
		try {
			StringBuilder parameters = new StringBuilder("OBJ((").append(objectLib.trim()).append('/')
					.append(objectName.trim()).append(' ').append(objectType.trim()).append(" *EXCL ");
			// The member name follows *EXCL as the last element of the object entry, narrowing the
			// lock to that member.
			if (member != null) {
				parameters.append(member.trim());
			}
			parameters.append("))");
			StringBuilder allocate = new StringBuilder("ALCOBJ ").append(parameters)
					.append(" WAIT(1)");
			CommandCall call = new CommandCall(ArcadConnection.getAS400(), allocate
					.toString());
			// Only CPF1002 on the allocation counts as locked; any other failure reports the
			// object as not locked. WAIT(1) bounds the wait for the lock to one second.
			isLocked = !call.run() && call.getMessageList()[0].getID().equals("CPF1002");
			if (!isLocked) {
				// Reuses the exact OBJ(...) list so the release matches the allocation taken
				// above.
				StringBuilder deAllocate = new StringBuilder("DLCOBJ ").append(parameters);
				(new CommandCall(ArcadConnection.getAS400(), deAllocate.toString()))
						.run();
			}
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
		return isLocked;
	}

	/**
	 * Extracts the values of the substitution variables of a message as an array
	 * of strings. This is accomplished by the mean of extracting, from the
	 * unformatted message text, the places were substitution variables should be
	 * placed. Then, it is easy to find corresponding data on the formatted
	 * message.
	 * 
	 * @param as400   The system to get the data.
	 * @param message The message to get replacement data.
	 * @return an array with all message replacement data.
	 */
	public static String[] getMessageVariableValues(AS400 as400, AS400Message message) {
		String messagePath = message.getPath();
		if (messagePath != null) {
			MessageFile messageFile = new MessageFile(as400, messagePath);
			try {
				AS400Message unformattedMessage = messageFile.getMessage(message.getID());
				String unformattedMessageText = unformattedMessage.getText();

				ArrayList<Integer> xList = new ArrayList<>();
				StringBuilder regex = new StringBuilder();
				String token;

				// The leading "0" makes the text before the first '&' parse as variable 0, which
				// is skipped. Every later token starts with the 1- or 2-digit variable number,
				// followed by the literal text up to the next '&'. Example: "File &1 not found in
				// &2." gives tokens "0File ", "1 not found in ", "2." and the pattern "File (\S+)
				// not found in (\S+)\." built from quoted literals.
				StringTokenizer tokenizer = new StringTokenizer(new StringBuilder(String.valueOf('0'))
						.append(unformattedMessageText).toString(), "&");
				int variableCount = 0;
				do {
					token = tokenizer.nextToken();
					int tokenLength = token.length();
					int varDigits = 1;
					if (tokenLength >= 2 && token.charAt(1) >= '0' && token.charAt(1) <= '9') {
						varDigits = 2;
					}
					if (tokenLength > varDigits) {
						regex.append("(?:").append(Pattern.quote(token.substring(varDigits)))
								.append(')');
					}
					int x = Integer.parseInt(token.substring(0, varDigits));
					if (x > 0) {
						variableCount = Math.max(variableCount, x);
						xList.add(Integer.valueOf(x));
					}
					if (!tokenizer.hasMoreElements()) {
						Pattern pattern = Pattern.compile(regex.toString());
						String messageText = message.getText();
						Matcher matcher = pattern.matcher(messageText);
						if (matcher.find()) {
							// Sized by the highest variable number seen, not by the number of
							// groups. Variables absent from the text stay null.
							String[] varValues = new String[variableCount];
							int i = 0;
							while (i < xList.size()) {
								int index = xList.get(i).intValue();
								// Groups are numbered in order of appearance, so xList maps the
								// i-th group back to its variable number. A variable appearing
								// twice keeps the value of its last occurrence.
								varValues[index - 1] = matcher.group(++i);
							}
							return varValues;
						}
						// Returns null when the formatted text does not match the pattern built
						// from the unformatted text.
						return null;
					}
					// A capture group is placed only between tokens, never after the last one,
					// because each following token begins with a variable number. Values are
					// matched as \S+, so a substituted value containing whitespace is not captured
					// whole.
					regex.append("(\\S+)");
				} while (true);
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		return null;
	}

	/**
	 * Transforms QueuedMessage message replacements into a single string with
	 * character '>' as a separator.
	 * 
	 * @param as400   The system to get the data.
	 * @param message the process message to extract replacement data from
	 * @return a String object containing message substitution data.
	 */
	public static String getMessageHelpReplacement(AS400 as400, QueuedMessage message) {
		String messageHelpReplacement = message.getMessageHelpReplacement();
		// The replacement is rebuilt only when the message carries none. Example: values {"A",
		// null, "C"} give "A>>C".
		if (StringTools.isEmpty(messageHelpReplacement)) {
			String[] varValues = getMessageVariableValues(as400, message);
			if (varValues != null) {
				StringBuilder helpBuilder = new StringBuilder();
				String separator = "";
				for (String value : varValues) {
					helpBuilder.append(separator);
					if (value != null) {
						helpBuilder.append(value);
					}
					separator = ">";
				}
				messageHelpReplacement = helpBuilder.toString();
				return messageHelpReplacement;
			}
		}
		return messageHelpReplacement;
	}

	/**
	 * Find in the message list the CPC1221 messages and extract from them the
	 * submitted jobs identification.
	 * 
	 * @param as400       The system to get the data.
	 * @param messageList An array of AS400Message objects.
	 * @return An array of Job objects.
	 */
	public static Job[] findSubmittedJobs(AS400 as400, AS400Message[] messageList) {
		ArrayList<Job> jobs = new ArrayList<>();
		if (messageList != null) {
			for (AS400Message message : messageList) {
				if (message.getID().equals("CPC1221")) {
					String jobName = null;
					String jobUser = null;
					String jobNumber = null;
					if (message.getSubstitutionData() != null) {
						// Extract the job identification information directly from the message
						String outputString = CharConverter.byteArrayToString(as400, message.getSubstitutionData());
						jobName = CoreStringTools.extract(outputString, 0, 10);
						jobUser = CoreStringTools.extract(outputString, 10, 10);
						jobNumber = CoreStringTools.extract(outputString, 20, 6);
					} else {
						// Extract the substitution data from message text.
						Matcher match = JOB_PATTERN.matcher(message.getText());
						if (match.find()) {
							jobName = match.group(3);
							jobUser = match.group(2);
							jobNumber = match.group(1);
						}
					}
					// Only messages yielding all three parts produce a job.
					if ((!StringTools.isEmpty(jobUser)) && ((!StringTools.isEmpty(jobNumber)))
							&& ((!StringTools.isEmpty(jobName)))) {
						Job aJob = new Job(as400, jobName, jobUser, jobNumber);
						try {
							aJob.getStatus();
						} catch (AS400Exception e) {
							// On CPF3C53 the job is searched by job number and user. The first
							// match replaces the job built from the parsed values; if nothing is
							// found, the parsed job is kept.
							if (e.getAS400Message().getID().equals("CPF3C53")) {
								try {
									JobList jobList = new JobList(as400);
									jobList.addJobSelectionCriteria(3, jobNumber);
									jobList.addJobSelectionCriteria(2, jobUser);
									Job[] jobArray = jobList.getJobs(-1, 0);
									if ((jobArray != null) && (jobArray.length > 0)) {
										aJob = jobArray[0];
									}
								} catch (Exception e2) {
									MessageManager.addAndPrintException(e2);
								}
							} else {
								MessageManager.addAndPrintException(e);
							}
						} catch (Exception e) {
							MessageManager.addAndPrintException(e);
						}
						// Added even when the status check failed, so callers may receive jobs
						// whose status could not be read.
						jobs.add(aJob);
					}
				}
			}
		}

		return jobs.toArray(new Job[0]);
	}

	/**
	 * Find in the message list the CPC1221 messages and extract from them the
	 * submitted jobs identification.
	 * 
	 * @param list An array of AS400Message objects.
	 * @return An array of Job objects.
	 */
	public static Job[] findSubmittedJobs(final AS400Message[] list) {
		return findSubmittedJobs(ArcadConnection.getAS400(), list);
	}

	/**
	 * Concatenates an AS400Message list in a String. Useful to display an entire
	 * list of messages.
	 * 
	 * @param messageArray the list to concatenate
	 * @return the resulting concatenated string
	 */
	public static <T extends AS400Message> String concatenateAS400Messages(final ArrayList<T> messageArray) {
		return concatenateAS400Messages(messageArray.toArray(new AS400Message[0]));
	}

	/**
	 * Concatenates an AS400Message array in a String. Useful to display an entire
	 * list of messages.
	 * 
	 * @param array the array to concatenate
	 * @return the resulting concatenated String
	 */
	public static String concatenateAS400Messages(final AS400Message[] array) {
		StringBuilder concatenation = new StringBuilder("");
		for (AS400Message anAS400Message : array) {
			concatenation
					.append(new StringBuilder(String.valueOf(anAS400Message.getID())).append(" : ")
							.append(anAS400Message.getText()).append("\n").toString());
		}
		return concatenation.toString();
	}

	/**
	 * Converts from a message class to a message string type
	 * 
	 * @param message the message object
	 * @return the corresponding message type.
	 */
	public static String getMessageTypeString(final AS400Message message) {
		String type = new String();
		switch (message.getType()) {
		// Types not listed here map to an empty string.
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			type = "*REPLY";
			break;
		case 1:
			type = "*COMP";
			break;
		case 4:
			type = "*INFO";
			break;
		case 2:
			type = "*DIAG";
			break;
		case 14:
		case 16:
			type = "*NOTIFY";
			break;
		case 8:
		case 10:
			type = "*RQS";
			break;
		case 15:
		case 17:
			type = "*ESCAPE";
			break;
		}
		return type;
	}

	/**
	 * Converts a JTOpen message type to a message detail type.
	 * 
	 * @param message JTOpen message
	 * @return message type int
	 */
	public static int getMessageDetailType(final AS400Message message) {
		// Escape types 15 and 17 map to 8, completion to 1, and everything else to 2.
		switch (message.getType()) {
		case 4:
			return 2;
		case 1:
			return 1;
		case 15:
		case 17:
			return 8;
		case 2:
			return 2;
		default:
			return 2;
		}
	}

	/**
	 * Converts a string to a byte array using the CCSID of the default system.
	 * 
	 * @param string the string to convert
	 * @param length the length the string is padded to before conversion.
	 * @return the converted byte array.
	 */
	public static byte[] stringToByteArray(final String string, final int length) {
		return stringToByteArray(string, length, ArcadConnection.getAS400().getCcsid());
	}

	/**
	 * Converts a string to a byte array using the given CCSID.
	 * 
	 * @param string the string to convert
	 * @param length the length the string is padded to before conversion.
	 * @param ccsId  the EBCDIC CCSId of the IBMi target platform.
	 * @return the converted byte array, or an empty array if the conversion failed.
	 */
	public static byte[] stringToByteArray(final String string, final int length, final int ccsId) {
		// The string is padded to length before conversion so the field has a fixed size. The
		// ArcadConnection session is used even when a CCSID is given.
		String paddedString = StringTools.pad(string, length);
		try {
			return CharConverter.stringToByteArray(ccsId, ArcadConnection.getAS400(), paddedString);
		} catch (UnsupportedEncodingException e) {
			MessageManager.printStackTrace(e);
			// An unsupported CCSID yields an empty array rather than an exception.
			return new byte[0];
		}
	}

	/**
	 * This method takes a list of expected AS/400 message IDs and a received message
	 * list and checks if all failure messages are included in the expected message
	 * list. If they are not, it is because this IBM OS exception was not expected.
	 * The method goes through all escape messages of the list; if one of them has
	 * an ID which is not monitored, then the operation is deemed unsuccessful.
	 * 
	 * @param messageList         list of exit message
	 * @param monitoredMessageIDs the IDs of the expected failure messages
	 * @return true if the referenced operation should be considered successful,
	 *         false if it should be considered a failure.
	 */
	public static boolean checkMonitoredMessages(final AS400Message[] messageList, final String[] monitoredMessageIDs) {
		boolean failureMonitored = true;
		if (messageList.length > 0) {
			for (AS400Message message : messageList) {
				// Only escape messages (types 15 and 17) are checked, so an empty list counts as
				// success.
				if ((message.getType() == 17) || (message.getType() == 15)) {
					if (!CoreStringTools.containedInArray(monitoredMessageIDs, message.getID())) {
						failureMonitored = false;
						return failureMonitored;
					}
				}
			}
		}
		return failureMonitored;
	}

	/**
	 * This method takes an ArrayList of QueuedMessage objects as a parameter and
	 * returns a global end of job status as a boolean. This method looks at the 10
	 * last messages in the log and looks for an exit code in it. The exit code is
	 * stored in the CPF1164 message substitution data. A CPC2402 message also
	 * denotes an abnormal end. This method returns true if the end code was at
	 * most 10.
	 * 
	 * @param latestLog A list of QueuedMessage object that contains the job exit
	 *                  information.
	 * @return true if the job terminated normally, false otherwise.
	 */
	public static boolean computeJobEndFromLog(final ArrayList<QueuedMessage> latestLog) {
		return computeJobEndFromLog(latestLog, 10);
	}

	/**
	 * Same as the {@link #computeJobEndFromLog(ArrayList)} method but let the
	 * caller specifies the maximum job ended normally threshold.
	 * 
	 * @param latestLog A list of QueuedMessage object that contains the job exit
	 *                  information.
	 * @param threshold the job end highest normal job status.
	 * @return true if the job terminated normally, false otherwise.
	 */
	public static boolean computeJobEndFromLog(final ArrayList<QueuedMessage> latestLog, final int threshold) {
		// An empty log, or one with no CPC2402 or CPF1164 among its last 10 messages, counts as a
		// normal end.
		boolean normalEnd = true;
		try {
			// Only the last 10 messages are examined, whatever the threshold. Example: with 25
			// messages, entries 15 to 24 are examined; with fewer than 10, all of them are.
			int delta = latestLog.size() - 10;
			if (delta < 0) {
				delta = 0;
			}
			List<QueuedMessage> lastMessages = latestLog.subList(delta, latestLog.size());

			for (QueuedMessage message : lastMessages) {
				// CPC2402 means an abnormal end regardless of any end code.
				if (message.getID().equalsIgnoreCase("CPC2402")) {
					normalEnd = false;
					return normalEnd;
				}
				if (message.getID().equalsIgnoreCase("CPF1164")) {
					// load() fetches the substitution data, and the end code is the unsigned
					// 2-byte value at byte offset 48. Example: with threshold 10, an end code of
					// 20 stops the scan with false.
					message.load();
					byte[] substitutionVariablesBytes = message.getSubstitutionData();
					int endCode = BinaryConverter.byteArrayToUnsignedShort(substitutionVariablesBytes, 48);
					if (endCode > threshold) {
						normalEnd = false;
						return normalEnd;
					}
				}
			}
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
			// Any failure while reading the log counts as an abnormal end.
			normalEnd = false;
		}
		return normalEnd;
	}

	/**
	 * This method returns if the job provided as a parameter did end normally. This
	 * is evaluated from the status completion.
	 * 
	 * @param aJob the job to check for the end of job.
	 * @return true if job ended normally, false if otherwise
	 */
	public static boolean jobEndedNormally(final Job aJob) {
		// Without a log the threshold is never used.
		return jobEndedNormally(aJob, null, 0);
	}

	/**
	 * This overloaded method returns if the job provided as a parameter did end
	 * normally. The job was evaluated from the completion status and if the job
	 * completion is different from 0, the eventual exit information in the job log
	 * specified as a parameter is analyzed.
	 * 
	 * @param aJob      the job target of the normal end operation.
	 * @param jobLog    an ArrayList that contains the latest Jobs log messages.
	 * @param threshold the job end highest normal job status.
	 * @return true if job ended normally, false if otherwise
	 * @see #computeJobEndFromLog(ArrayList, int)
	 */
	public static boolean jobEndedNormally(final Job aJob, final ArrayList<QueuedMessage> jobLog, final int threshold) {
		boolean jobEndedNormally = false;
		try {
			// Completion status "0" means a normal end. Otherwise the log decides, and without a
			// log the job is reported abnormal. Failures also return false.
			jobEndedNormally = aJob.getCompletionStatus().equals("0");
			if ((!jobEndedNormally) && (jobLog != null)) {
				jobEndedNormally = computeJobEndFromLog(jobLog, threshold);
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		return jobEndedNormally;
	}

	/**
	 * Parse the parameters from a full command into a set of Hashtable key, value.
	 * 
	 * @param command a Stringified representation of the command.
	 * @return a Hashtable object where the keys are the parameter names and the
	 *         values are the parameter string representation.
	 */
	public static Hashtable<String, String> parseParameters(String command) {
		Hashtable<String, String> parametersTables = new Hashtable<>();
		command = command.trim();
		int pos = command.indexOf(" ");
		if (pos > 0) {
			int parenthesis = command.indexOf("(");
			String parameters;
			// If the first '(' comes before the first space, or there is no '(', the text starts
			// with a parameter rather than a command name and is parsed as a whole. Without any
			// space the result is empty.
			if (pos > parenthesis) {
				parameters = command;
			} else {
				parameters = command.substring(pos + 1);
			}
			String paramName = null;
			int start = 0;
			int end;
			for (pos = parameters.indexOf("("); pos > -1; pos = parameters.indexOf("(", end)) {
				paramName = parameters.substring(start, pos).trim();
				int openParenthesis = 0;
				boolean endFound = false;
				end = pos;
				// Scans for the ')' matching this '(' while counting nested pairs, so the value
				// keeps its inner parentheses. Example: "SBMJOB CMD(CALL PGM(A)) JOB(X)" gives
				// CMD="CALL PGM(A)" and JOB="X". An unbalanced '(' runs off the end and throws
				// StringIndexOutOfBoundsException.
				do {
					end++;
					char c = parameters.charAt(end);
					if (c == '(')
						openParenthesis++;
					else if ((c == ')') && (openParenthesis > 0))
						openParenthesis--;
					else if (c == ')') {
						endFound = true;
					}
				} while (!endFound);
				String value = parameters.substring(pos + 1, end);
				parametersTables.put(paramName, value);
				// The next name starts after the first space following the ')'. A repeated
				// parameter keeps its last value.
				start = parameters.indexOf(" ", end + 1) + 1;
			}
			return parametersTables;
		}
		return parametersTables;
	}

	/**
	 * Returns the formatted message help, or the raw message help if it could not
	 * be retrieved from the message file.
	 * 
	 * @param message the message to get formatted help from.
	 * @return a String representing the formatted help text.
	 */
	public static String getFormattedHelp(final AS400Message message) {
		try {
			MessageFile messageFile = new MessageFile(ArcadConnection.getAS400(), message.getPath());
			messageFile.setHelpTextFormatting(2);

			return messageFile.getMessage(message.getID(), message.getSubstitutionData()).getHelp();
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
		return message.getHelp();
	}

	/**
	 * Retrieves the command name from the full command line.
	 * 
	 * @param fullCommandLine the flattened command containing the command name and
	 *                        its parameters.
	 * @return the command name.
	 */
	public static String getCommandName(final String fullCommandLine) {
		return getCommandPart(fullCommandLine, 0);
	}

	/**
	 * Retrieves the library name in which the command is stored.
	 * 
	 * @param fullCommandLine the flattened command containing the command name and
	 *                        its parameters.
	 * @return the command library, or *LIBL if none is specified.
	 */
	public static String getCommandLibrary(final String fullCommandLine) {
		return getCommandPart(fullCommandLine, 1);
	}

	/**
	 * Extract various information parts from a full command line call.
	 * 
	 * @param fullCommandLine the flattened command containing the command name and
	 *                        its parameters.
	 * @param part            the part to be returned, use the predefine constants:
	 *                        - COMMAND_NAME - COMMAND_LIBRARY
	 * @return the extracted object
	 */
	protected static String getCommandPart(String fullCommandLine, final int part) {
		fullCommandLine = fullCommandLine.trim();
		String value = "";
		String library = "*LIBL";

		// 32 is the space character, so the command token ends at the first space or at the end of
		// the line. Example: "mylib/crtpf FILE(X)" gives name "CRTPF" and library "MYLIB"; "CRTPF"
		// alone gives library "*LIBL".
		int commandPosition = fullCommandLine.indexOf(32);
		if (commandPosition < 0) {
			commandPosition = fullCommandLine.length();
		}
		String command = fullCommandLine.substring(0, commandPosition);
		int slashPosition = command.indexOf('/');
		if (slashPosition > -1) {
			library = command.substring(0, slashPosition);
			command = command.substring(++slashPosition);
		}
		// Any other part value returns an empty string.
		switch (part) {
		case COMMAND_NAME:
			value = command;
			break;
		case COMMAND_LIBRARY:
			value = library;
			break;
		}

		return value.trim().toUpperCase();
	}

	/**
	 * Executes a QSH command and records the result and the returned messages.
	 * 
	 * @param command the command to execute, used as a format with the given
	 *                parameters.
	 * @return true if the command was executed successfully
	 */
	public static boolean runShellCommand(final AS400 as400, final String command, final Object... parms)
			throws Exception {
		// command is a format string, so a literal '%' in it must be written "%%".
		String fullCommand = String.format(command.trim(), parms);

		CommandCall shellCommand = new CommandCall(as400,
				new StringBuilder("QSH CMD('").append(fullCommand.replace("'", "''")).append("')")
					.toString());
		shellCommand.setMessageOption(2);
		shellCommand.run();
		boolean result = false;

		// The outcome comes only from the QSH0005 exit status, a 4-byte integer at offset 0, not
		// from run(). Without a QSH0005 message the command is reported as failed.
		AS400Message[] shellMessages = shellCommand.getMessageList();
		for (AS400Message shellMessage : shellMessages) {
			if (shellMessage.getID().equals("QSH0005")) {
				try {
					// An exit status of 0 means no errors
					if (BinaryConverter.byteArrayToInt(shellMessage.getSubstitutionData(), 0) == 0) {
						result = true;
					}
				} catch (Exception e) {
					MessageManager.addAndPrintException(e);
				}
			}
		}

		// The summary message is recorded with type 1 on success and 4 on failure. Each returned
		// message with a non-blank ID becomes one detail.
		Message synopsis = MessageManager.addMessage(fullCommand, result ? 1 : 4, 
				Labels.resString("message.configureSSH.command", fullCommand, result ? "Ok" : "NOk"));
		for (AS400Message shellMessage : shellMessages) {
			if (!StringTools.isEmpty(shellMessage.getID().trim())) {
				StringBuilder buffer = new StringBuilder(shellMessage.getID());
				buffer.append(':').append(shellMessage.getText());
				synopsis.addDetail(IBMiTools.getMessageDetailType(shellMessage), buffer.toString());
			}
		}

		return result;
	}

	/**
	 * Submits a command to the job queue of the iSeries/AS400 server and waits for
	 * its execution. This method submits automatically jobs using the command name
	 * (ignoring parameters) as the job name and ensuring a sufficient log level to
	 * detect eventual errors. The job is then monitored into the job queue and
	 * returned when it has been inserted into the output queue.
	 * 
	 * @param command       the command to submitted
	 * @param submitOptions a set of optional JOB parameters (stored in a hash map)
	 *                      to be associated with the submitted job.
	 * @return the submitted job object for further process analysis.
	 */
	public static Job submitJobAndWait(AS400 as400, String command, HashMap<String, String> submitOptions) {
		Job submittedJob = null;
		try {
			HashMap<String, String> options = new HashMap<>();
			// The job is named after the command without its library, upper-cased.
			options.put("JOB", getCommandName(command));
			options.put("LOG", "4 0 *SECLVL");
			options.put("LOGCLPGM", "*YES");
			options.put("LOGOUTPUT", "*JOBEND");
			options.put("CMD", command);
			if (submitOptions != null) {
				// Caller options are applied last, so they override the defaults, CMD and JOB
				// included. Values go inside the parentheses unchanged, so any quoting must be
				// part of the value itself.
				options.putAll(submitOptions);
			}
			StringBuilder submitCommand = new StringBuilder("SBMJOB");
			// HashMap order is unspecified; SBMJOB keywords are named, so their order does not
			// matter.
			for (Map.Entry<String, String> entry : options.entrySet()) {
				submitCommand.append(
						String.format(" %1$s(%2$s)", new Object[] { entry.getKey(), entry.getValue() }));
			}
			CommandCall call = new CommandCall(as400, submitCommand.toString());
			if (call.run()) {
				Job[] jobs = findSubmittedJobs(as400, call.getMessageList());
				if (jobs.length > 0) {
					submittedJob = jobs[0];

					submittedJob.loadInformation(new int[] { 11003 });
					// Polls every 500 ms with no time limit, so a job that never reaches *OUTQ
					// keeps the caller here. The status is reloaded before each read.
					while (!submittedJob.getStatus().equals("*OUTQ")) {
						submittedJob.loadInformation(new int[] { 11003 });
						Thread.sleep(500L);
					}
					return submittedJob;
				}
			}
			return submittedJob;
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
		// Returns null when the submission fails, no CPC1221 message is found, or any error
		// occurs.
		return submittedJob;
	}

	/**
	 * Returns the list of available IBMi object Types.
	 * 
	 * @return the static list of available objects in IBMi
	 * @see #OBJECT_TYPES
	 */
	public static String[] getAvailableObjectTypes() {
		// Returns the shared array itself, so callers must not modify it.
		return OBJECT_TYPES;
	}

	/**
	 * Create an automatically-named temporary library with a default label,
	 * replacing any existing library with the same name.
	 * 
	 * @see #createTemporaryLibrary(AS400, String, String, boolean)
	 */
	public static String createTemporaryLibrary(AS400 as400, String prefix) {
		return createTemporaryLibrary(as400, prefix, "Temporary ARCAD library", true);
	}

	/**
	 * Creates a temporary library in the system.
	 * 
	 * @param as400   The system to get the data.
	 * @param prefix  a custom prefix or <code>null</code> to generate only the
	 *                temporary library name. A 10 characters long prefix is used
	 *                as the full library name.
	 * @param label   the label to associate with this temporary library.
	 * @param replace if <code>true</code> then an existing library with the same
	 *                name will be deleted.
	 * @return <code>null</code> if something went wrong; the name of the created
	 *         library otherwise.
	 */
	public static String createTemporaryLibrary(AS400 as400, String prefix, String label, boolean replace) {
		boolean created = false;
		String libName = null;
		// Only a prefix of exactly 10 characters is used as the full name, and a failed creation
		// of that name is not retried.
		boolean fullName = (!StringUtils.isBlank(prefix)) && (prefix.length() == 10);
		while (!created) {
			if (!fullName) {
				// 32 hex digits give start positions 0 to 21 for a 10-character slice. Example:
				// prefix "TMP" and slice "3F9A0C1B2D" give "TMP3F9A0C1".
				String uuid = UUID.randomUUID().toString().replace("-", "");
				int maxInt = uuid.length() - 10;
				int start = RANDOM.nextInt(maxInt);
				libName = uuid.substring(start, start + 10).toUpperCase();
				if (!StringUtils.isBlank(prefix)) {
					libName = StringUtils.truncate(new StringBuilder(String.valueOf(prefix.trim()))
							.append(libName).toString(), 10);
				}
			} else {
				libName = prefix;
			}
			// A name must start with an upper-case letter and be exactly 10 characters long. A
			// random name starting with a digit is discarded and the loop draws again.
			if (libName.matches("[A-Z].{9}")) {
				boolean exists = objectExists(as400, "QSYS", libName, "*LIB");
				// An existing library is deleted only when replace is true. Otherwise CRTLIB fails
				// and, for generated names, another name is tried.
				if ((exists) && (replace)) {
					if (!ArcadConnection.getDefault()
							.executeCommand(as400,
									new StringBuilder("DLTLIB LIB(").append(libName).append(")")
											.toString())) {
						MessageManager.logDiagnostic(new StringBuilder(
								"Failed to delete existing temporary library ").append(libName)
										.toString());
						return null;
					}
				}
				boolean result = ArcadConnection.getDefault()
						.executeCommand(as400, new StringBuilder("CRTLIB LIB(").append(libName)
								.append(") TYPE(*TEST) TEXT('").append(label)
								.append("') AUT(*CHANGE) CRTAUT(*CHANGE)").toString());
				if (result) {
					// Marks the library with the TMPLIB attribute; the result of this call does
					// not affect the return value.
					changeObjectUDA(as400, "QSYS", libName, "*LIB", "TMPLIB");
					created = true;
				} else {
					if (fullName) {
						MessageManager.logDiagnostic(
								new StringBuilder("Failed to create library ")
										.append(libName)
										.append("; aborting operation because a 10 characters long prefix was received.")
										.toString());
						// A full-name prefix cannot change, so retrying would fail the same way.
						return null;
					}
					if (!objectExists(as400, "QSYS", libName, "*LIB")) {
						MessageManager.logDiagnostic(new StringBuilder("Failed to create library ")
								.append(libName).toString());
						return null;
					}
				}
			} else if (!StringUtils.isBlank(prefix)) {
				MessageManager.logDiagnostic(new StringBuilder("Invalid temporary library name ")
						.append(libName).toString());
				return null;
			}
		}
		return libName;
	}

	/**
	 * Changes a User Defined Attribute (UDA) on an object.
	 * 
	 * @param as400      The system to get the data.
	 * @param objectLib  the object library.
	 * @param objectName the object name.
	 * @param objectType the object type.
	 * @param uda        the UDA name, truncated to 10 characters.
	 * @return true if the operation succeed; false if not.
	 */
	public static boolean changeObjectUDA(AS400 as400, String objectLib, String objectName, String objectType,
			String uda) {
		try {
			ProgramParameter[] parameters = new ProgramParameter[5];
			// 10-byte output buffer for the program's first parameter.
			parameters[0] = new ProgramParameter(10);

			// Qualified object name: the 10-byte blank-padded name followed by the library, 20
			// bytes in all.
			parameters[1] = new ProgramParameter(stringToByteArray(
					new StringBuilder(String.valueOf(StringUtils.rightPad(objectName, 10)))
							.append(objectLib).toString(),
					20));
			parameters[2] = new ProgramParameter(stringToByteArray(objectType, 10));

			// One attribute record: a count of 1, key 9, a data length of 10, then the 10-byte
			// value, 22 bytes in all.
			byte[] objectInfo = new byte[0];
			objectInfo = ArrayUtils.addAll(objectInfo, BinaryConverter.intToByteArray(1));
			objectInfo = ArrayUtils.addAll(objectInfo, BinaryConverter.intToByteArray(9));
			objectInfo = ArrayUtils.addAll(objectInfo, BinaryConverter.intToByteArray(10));
			objectInfo = ArrayUtils.addAll(objectInfo,
					stringToByteArray(StringUtils.truncate(uda, 10), 10));
			parameters[3] = new ProgramParameter(objectInfo);
			// 8 zeroed bytes passed as the error-code parameter.
			parameters[4] = new ProgramParameter(new byte[8], 8);
			return ArcadConnection.getDefault().executeProgram(as400, "QSYS", "QLICOBJD", parameters,
					null);
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		return false;
	}
}
