/*
 * Builds a diagnostic report for one IBM i job: its library list grouped by kind, every attribute
 * that Job exposes as a positive public int constant, and its job log messages. A static
 * initializer collects those constants by reflection once per class load. getDiagnosisContent then
 * loads the job information and looks up each one. Each library group, each attribute and the job
 * log have their own try block, which writes the exception message into the report and carries on.
 */
package com.valmera.core.diagnosis.providers;

import com.valmera.aev.core.messages.IDiagnosisProvider;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.model.JobLogMessages;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.lang.reflect.Field;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

public class JobDiagnosisProvider implements IDiagnosisProvider {

	/**
	 * Maps each public int constant of Job to its value, with underscores in the name turned into
	 * spaces (A_B becomes "A B"); being a HashMap, attribute order in the report is unspecified.
	 */
	protected static HashMap<String, Integer> jobAttributes = new HashMap<String, Integer>();
	static {
		for (Field field: Job.class.getFields()) {
			if (field.getType().equals(int.class)) {
				try {
					int value = field.getInt(null);
					// Constants that are zero or negative are left out and never queried.
					if (value > 0) {
						jobAttributes.put(field.getName().replace("_", " "), value);
					}
				} catch (Exception e) {
					// A field that cannot be read is only skipped, with its stack trace printed.
					MessageManager.printStackTrace(e);
				}
			}
		}
	}
	
	protected Job job;
	protected String name;
	
	public JobDiagnosisProvider(String name, Job job) {
		super();
		this.job = job;
		this.name = name;
	}

	@Override
	public String getDiagnosisFileName() {
		// With name "diag", number "012345", user "USR1" and job "JOB1", the name is
		// diag_012345_USR1_JOB1.log.
		return String.format("%1$s_%2$s_%3$s_%4$s.log", name, job.getNumber(), job.getUser(), job.getName());
	}

	@Override
	public String getDiagnosisContent() {
		final char newLine = '\r';
		StringBuilder buffer = new StringBuilder("= Job ").append(job.toString()).append(" =").append(newLine).append(newLine);
		
		buffer.append("== Library list ==");
		try {
			for (String library: job.getSystemLibraryList()) {
				buffer.append(newLine).append("[SYS] ").append(library);
			}
		} catch (Exception e) {
			buffer.append(newLine).append(e.getLocalizedMessage());
		}
		try {
			for (String library: job.getProductLibraries()) {
				buffer.append(newLine).append("[PRD] ").append(library);
			}
		} catch (Exception e) {
			buffer.append(newLine).append(e.getLocalizedMessage());
		}
		try {
			if (!StringTools.isEmpty(job.getCurrentLibrary())) {
				buffer.append(newLine).append("[CUR] ").append(job.getCurrentLibrary());
			}
		} catch (Exception e) {
			buffer.append(newLine).append(e.getLocalizedMessage());
		}
		try {
			for (String library: job.getUserLibraryList()) {
				buffer.append(newLine).append("[USR] ").append(library);
			}
		} catch (Exception e) {
			buffer.append(newLine).append(e.getLocalizedMessage());
		}
		
		buffer.append(newLine).append(newLine).append("== Job attributes ==");
		// Called once before the attribute loop and outside any try, so an exception here ends the
		// whole method.
		job.loadInformation();
		for (Map.Entry<String, Integer> entry: jobAttributes.entrySet()) {
			try {
				// A null attribute value makes toString throw; the catch below then writes the
				// exception message in its place.
				final String value = job.getValue(entry.getValue()).toString();
				if (!StringTools.isEmpty(value)) {
					buffer.append(newLine).append(entry.getKey()).append(" => ").append(value.trim());
				}
			} catch (Exception e) {
				buffer.append(newLine).append(e.getLocalizedMessage());
			}
		}
		
		buffer.append(newLine).append(newLine).append("== Job log ==");
		try {
			for (QueuedMessage message: JobLogMessages.getJoblogMessages(job.getJobLog())) {
				// The format puts the help text on its own line after newLine, indented by three
				// spaces below the message text.
				buffer.append(newLine).append(String.format("[%1$s][%2$s] %3$s%4$s   %5$s", 
						YMD_HM_FORMAT.format(job.getDate().getTime()),
						message.getID(),
						message.getText(),
						newLine,
						message.getHelp()));
			}
		} catch (Exception e) {
			buffer.append(newLine).append(e.getLocalizedMessage());
		}
		
		return buffer.toString();
	}

	/**
	 * Instance field, set at construction and used only for the job log timestamps.
	 */
	private final Format YMD_HM_FORMAT = DateFormats.instance("yyyy/MM/dd HH:mm");

}
