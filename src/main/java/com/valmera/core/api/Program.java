package com.valmera.core.api;

import com.valmera.core.api.model.APIField;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs an {@link API} request: a call of the host program of that name, found
 * through the library list, with jt400's {@link ProgramCall}.
 * <p>
 * The call has two parameters. Numbers are 4-byte big-endian binary integers;
 * a text is its length in bytes (a number) followed by its bytes in the CCSID
 * of the job.
 * <ol>
 * <li>The request (input):
 * <ul>
 * <li>the result buffer size, the most rows wanted (0: no limit), the prefix
 * option and the version option: four numbers;</li>
 * <li>the number of parameters, then each parameter as the text
 * "name:value";</li>
 * <li>the number of files, then for each file: its name (a text), its usage
 * (one character: I, O or B), the number of its fields, then for each field
 * its name (a text) and its value (a text; the length -1 and no bytes when no
 * value is set).</li>
 * </ul>
 * </li>
 * <li>The result (output, the size of the result buffer): the number of rows,
 * then for each row, for each file of the request in order: the level of the
 * file's record (a number), then the value of each field of the file in order
 * (a text; the length -1 and no bytes for a null value).</li>
 * </ol>
 * The rows are read back as "FILE.FIELD" values. A call that ends in error
 * returns no rows; {@link #isExecutionSuccessfull()} is then false and
 * {@link #getMessageList()} holds the messages of the program.
 */
public class Program {

	private final AS400 system;
	private final API api;
	private AS400Message[] messages = new AS400Message[0];
	private boolean executionSuccessfull;

	/**
	 * @param system the system.
	 * @param api    the request.
	 */
	public Program(AS400 system, API api) {
		this.system = system;
		this.api = api;
	}

	/**
	 * Calls the program.
	 * 
	 * @return the rows returned; none when the call ended in error.
	 * @throws AS400SecurityException         if the user may not call it.
	 * @throws ErrorCompletingRequestException if the call cannot be completed.
	 * @throws IOException                    if the system cannot be reached.
	 * @throws InterruptedException           if the call is interrupted.
	 * @throws ObjectDoesNotExistException   if the program does not exist.
	 */
	public APIResultSet execute() throws AS400SecurityException, ErrorCompletingRequestException, IOException,
			InterruptedException, ObjectDoesNotExistException {
		CharConverter converter = new CharConverter(system.getCcsid(), system);
		ProgramParameter request = new ProgramParameter(buildRequest(converter));
		ProgramParameter result = new ProgramParameter(api.getBuffer());
		ProgramCall call = new ProgramCall(system, QSYSObjectPathName.toPath("*LIBL", api.getName(), "PGM"), //$NON-NLS-1$ //$NON-NLS-2$
				new ProgramParameter[] { request, result });
		executionSuccessfull = call.run();
		messages = call.getMessageList();
		APIResultSet resultSet = new APIResultSet();
		if (executionSuccessfull) {
			readResult(result.getOutputData(), converter, resultSet);
		}
		return resultSet;
	}

	/**
	 * @return whether the last call ran without error.
	 */
	public boolean isExecutionSuccessfull() {
		return executionSuccessfull;
	}

	/**
	 * @return the messages of the last call, as "ID: text".
	 */
	public String[] getMessageList() {
		String[] list = new String[messages.length];
		for (int i = 0; i < messages.length; i++) {
			list[i] = messages[i].getID() + ": " + messages[i].getText(); //$NON-NLS-1$
		}
		return list;
	}

	private byte[] buildRequest(CharConverter converter) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeInt(out, api.getBuffer());
		writeInt(out, api.getLine());
		writeInt(out, api.getPrefix());
		writeInt(out, api.getVersion());
		writeInt(out, api.getParameters().size());
		for (APIParameter parameter : api.getParameters()) {
			writeText(out, converter, parameter.toString());
		}
		writeInt(out, api.getFiles().size());
		for (APIFile file : api.getFiles()) {
			writeText(out, converter, file.getName());
			out.writeBytes(converter.stringToByteArray(String.valueOf(file.getUsage().getCode())));
			writeInt(out, file.getFields().size());
			for (APIField field : file.getFields()) {
				writeText(out, converter, field.getName());
				writeText(out, converter, field.getValue());
			}
		}
		return out.toByteArray();
	}

	private void readResult(byte[] data, CharConverter converter, APIResultSet resultSet) {
		int[] offset = { 4 };
		int rows = BinaryConverter.byteArrayToInt(data, 0);
		for (int row = 0; row < rows; row++) {
			Map<String, String> values = new HashMap<String, String>();
			Map<String, Integer> levels = new HashMap<String, Integer>();
			for (APIFile file : api.getFiles()) {
				levels.put(file.getName(), readInt(data, offset));
				for (APIField field : file.getFields()) {
					int length = readInt(data, offset);
					String value = null;
					if (length >= 0) {
						value = converter.byteArrayToString(data, offset[0], length);
						offset[0] += length;
					}
					values.put(file.getName() + '.' + field.getName(), value);
				}
			}
			resultSet.addRow(values, levels);
		}
	}

	private static int readInt(byte[] data, int[] offset) {
		int value = BinaryConverter.byteArrayToInt(data, offset[0]);
		offset[0] += 4;
		return value;
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.writeBytes(BinaryConverter.intToByteArray(value));
	}

	private static void writeText(ByteArrayOutputStream out, CharConverter converter, String text) {
		if (text == null) {
			writeInt(out, -1);
		} else {
			byte[] bytes = converter.stringToByteArray(text);
			writeInt(out, bytes.length);
			out.writeBytes(bytes);
		}
	}
}
