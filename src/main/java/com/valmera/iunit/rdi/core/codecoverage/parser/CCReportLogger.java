/*
 * Downloads code coverage reports from IFS paths into the local temp directory, parses them and
 * prints per-file and per-flow-point coverage to the console. The work happens in the
 * constructors, which the static log methods call and then discard. downloadCCReport sets
 * reportLocalPath as a side effect, and the caller reads it right after. The single-report form
 * also sets objectName, which makes logResultFiles print only the matching flow point of each file
 * instead of all of them.
 */
package com.valmera.iunit.rdi.core.codecoverage.parser;

import com.valmera.iunit.rdi.core.Activator;
import com.valmera.iunit.rdi.core.utils.FTPUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *          This class prints in the console the results of a downloded code coverage report.
 */
public class CCReportLogger {

	private String reportIFSPath;
	private String reportLocalPath;
	private String objectName;

	private final String fileDataMessage = Activator.getPropertyValue("testcase.execution.code.cov.file.data");

	public static final String WINSEP = "\\";

	public static void logCodeCoverageReport(List<String> reportIFSPaths) {
		new CCReportLogger(reportIFSPaths);
	}
	
	public static void logCodeCoverageReport(String reportIFSPath, String objectName) {
		new CCReportLogger(reportIFSPath, objectName);
	}

	
	/**
	 * Downloads each report in turn, keeps only the local paths of successful downloads and parses
	 * them all in one call. If any download failed, a warning goes to standard error after
	 * whatever coverage output was produced.
	 */
	public CCReportLogger(List<String> reportIFSPaths) {
		ArrayList<String> reportLocalPathList = new ArrayList<String>();
		for (int i = 0; i < reportIFSPaths.size(); i++) {
			reportIFSPath = reportIFSPaths.get(i);
			if (downloadCCReport()) {
				reportLocalPathList.add(reportLocalPath);
			}
		}
		if (!reportLocalPathList.isEmpty()) {
			System.out.println(Activator.getPropertyValue("testsuite.execution.code.cov.report"));
			String[] reportPathArray = getStringArrayFromList(reportLocalPathList);
			logResultFiles(reportPathArray);
		}
		if (reportLocalPathList.size() != reportIFSPaths.size())
			System.err.println(Activator.getPropertyValue("testcase.execution.code.cov.report.not.extracted"));
	}
	
	/**
	 * Prints the report header before downloading, then either logs this one report filtered by
	 * objectName or prints that no report was created.
	 */
	public CCReportLogger(String reportIFSPath, String objectName) {
		this.reportIFSPath = reportIFSPath;
		this.objectName = objectName;
		System.out.println(Activator.getPropertyValue("testcase.execution.code.cov.report"));
		if (downloadCCReport())
			logResultFiles(new String[] { reportLocalPath });
		else
			System.err.println(Activator.getPropertyValue("testcase.execution.code.cov.report.not.created"));
	}

	private boolean downloadCCReport() {
		// Keeps the text after the last '/', so "/qsys/cov/RPT1" gives "RPT1". A path with no '/'
		// is used whole, because lastIndexOf returns -1.
		String reportName = reportIFSPath.substring(reportIFSPath.lastIndexOf('/') + 1);
		reportLocalPath = new StringBuilder()
				.append(getTempDir())
				.append(reportName)
				.toString();
		return FTPUtils.downloadNonTextFile(reportIFSPath, reportLocalPath);
	}

	
	
	private void logResultFiles(String[] reportPath) {
		CCResultParser ccResultParser = CCResultParser.parseResultFile(reportPath); 
		List<ResultFile> resultFiles = ccResultParser.getResultFiles();
		// A null list means the parser could not build a result, so a parse error message is
		// printed instead.
		if (resultFiles != null) {
			for (ResultFile file : resultFiles) {
				String details = MessageFormat.format(fileDataMessage, file.getName(), file.getTotal(), 
						file.getCovered(), file.getUncovered(), file.getCoverage());
				System.out.print(details);
				if (objectName != null)
					logFlowPoint(file);
				else
					logFlowPoints(file);
			}
		} else {
			System.err.println(Activator.getPropertyValue("testcase.execution.code.cov.report.parse.error"));
		}
	}

	private void logFlowPoints(ResultFile file) {
		for (FlowPoint flowPoint : file.getFlowPoints()) {
			String details = MessageFormat.format(fileDataMessage, flowPoint.getName(), flowPoint.getTotal(), 
					flowPoint.getCovered(), flowPoint.getUncovered(), flowPoint.getCoverage());
			System.out.print(details);
		}
		System.out.println();
	}
	
	private void logFlowPoint(ResultFile file) {
		// Nothing is printed for a file that has no flow point with this name.
		FlowPoint flowPoint = file.getFlowPointByName(objectName);
		if (flowPoint != null) {
			String details = MessageFormat.format(fileDataMessage, flowPoint.getName(), flowPoint.getTotal(), 
					flowPoint.getCovered(), flowPoint.getUncovered(), flowPoint.getCoverage());
			System.out.print(details);
		}
	}

	private String getTempDir() {
		String tempdir = System.getProperty("java.io.tmpdir");
		// Adds a trailing platform separator so the report name can be appended directly, e.g. "C:\Temp"
		// becomes "C:\Temp\".
		if (!tempdir.endsWith(File.separator))
			tempdir = new StringBuilder().append(tempdir).append(File.separator).toString();
		return tempdir;
	}

	private String[] getStringArrayFromList(List<String> list) {
		String[] stringArray = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
			stringArray[i] = list.get(i);
		return stringArray;
	}
	
	
	
}
