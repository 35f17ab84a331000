package com.valmera.iunit.base.core.codecoverage.parser;

import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.utils.FTPUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Code coverage reports log file.
 */
public class CCReportLogger
{
    /** Constant windows separator variable. */
    public static final String WINSEP = "\\";
    
    /** Stores each code coverage details. */
    private static List<String> codeCovInfo = new ArrayList<String>();
    
    /** Code coverage line summary object name. */
    private String objectName;

    /** Instance variable of IFS result file path. */
    private String reportIFSPath;
    /** Instance variable of local result file path. */
    private String reportLocalPath;
    
    private final String fileDataMessage = ResourceUtils.getPropertyValue("testcase.execution.code.cov.file.data");
    /**
     * Enables callers to log code coverage reports generated for the selected objects.
     *
     * @param reportIFSPaths
     *            Code coverage report paths on the IFS.
     * @param codeCovReportPath
     *            Code coverage report destination path on the IFS.
     */
    public static void logCodeCoverageReport(List<String> reportIFSPaths, String codeCovReportPath)
    {
        // The constructor does all the work and the instance is dropped; results are only
        // reachable through getCodeCovList().
        new CCReportLogger(reportIFSPaths, codeCovReportPath);
    }

    /**
     * Enables callers to log code coverage reports generated for the selected objects.
     *
     * @param reportIFSPath
     *            Code coverage report path on the IFS.
     * @param objectName
     *            Name of the flow point to log, or null to log all flow points.
     * @param ccFilePath
     *            Code coverage report destination path.
     * @param isUseSonar 
     * 			  Whether the report is also exported in SonarQube format.
     * @param connector
     *            Connector used to download the report.
     * @return The local path of the downloaded report, or null when the download failed.
     */
    public static String logCodeCoverageReport(String reportIFSPath,
                                             String objectName,
                                             String ccFilePath,
                                             boolean isUseSonar, final RepositoryConnector connector)
    {
        // The constructor downloads, parses and logs; the logged lines are read back through
        // getCodeCovList().
        return new CCReportLogger(reportIFSPath, objectName, ccFilePath, isUseSonar, connector).reportLocalPath;
    }

    /**
     * Instantiates the CCReportLogger object.
     *
     * @param reportIFSPaths
     *            Code coverage reports available on the IFS location.
     * @param codeCovReportPath
     *            Code coverage reports destination path on the IFS location.
     */
    public CCReportLogger(List<String> reportIFSPaths, String codeCovReportPath)
    {
        String[] reportLocalPathList = null; 
        ArrayList<String> temp= new ArrayList<String>();
        // The paths are handed to the parser as they are, with no download step. The field
        // reportIFSPath is left holding the last path in the list.
        for (int i = 0; i < reportIFSPaths.size(); i++)
        {
            reportIFSPath = reportIFSPaths.get(i);
            temp.add(reportIFSPath);
        }
        // On an empty list nothing is parsed, so codeCovInfo keeps whatever the previous call left
        // in it.
        if (!temp.isEmpty()) {
        	reportLocalPathList = getStringArrayFromList(temp);
            // SonarQube export is always requested on this path.
            logResultFiles(reportLocalPathList, codeCovReportPath, true);
        }
    }


    /**
     * Instantiate CCReportLogger object.
     *
     * @param reportIFSPath
     *            Code coverage report path on the IFS.
     * @param objectName
     *            Name of the flow point to log, or null to log all flow points.
     * @param ccFilePath
     *            Code coverage report destination path.
     * @param isUseSonar
     *            Whether the report is also exported in SonarQube format.
     * @param connector
     *            Connector used to download the report.
     */
    public CCReportLogger(String reportIFSPath, String objectName, String ccFilePath, boolean isUseSonar, final RepositoryConnector connector)
    {
        this.reportIFSPath = reportIFSPath;
        this.objectName = objectName;

        // If the download fails, nothing is parsed and codeCovInfo is not reset.
        if (downloadCCReport(connector))
        {
            // Compares the first five characters with "/tmp" plus a backslash. In that case every
            // backslash becomes a slash, e.g. "/tmp\r1.cczip" becomes "/tmp/r1.cczip". A local
            // path shorter than five characters would make substring throw.
            if((reportLocalPath.substring(0,5)).equalsIgnoreCase("/tmp" + WINSEP)) {
            	reportLocalPath = reportLocalPath.replace(WINSEP, "/");
            }
            logResultFiles(new String[]{reportLocalPath}, ccFilePath, isUseSonar);
        }
        else
        {
            reportLocalPath = null;
        }
    }

    /**
     * Download the code coverage report from the IFS to the local temp directory.
     *
     * @return True - Download operation successfully completed.
     *         False - Download operation failed.
     * @param connector
     *            Connector used to download the report.
     */
    private boolean downloadCCReport(final RepositoryConnector connector)
    {
        // Keeps the text after the last '/', e.g. "/home/cc/r1.cczip" gives "r1.cczip". With no
        // '/' in the path, lastIndexOf returns -1 and the whole path is used.
        String reportName = reportIFSPath.substring((reportIFSPath.lastIndexOf('/')) + 1);
        // getTempDir() always ends with a separator, so the name lands inside the temp directory.
        reportLocalPath = getTempDir() + reportName;
        FTPUtils ftpUtils = new FTPUtils(connector.getLogger(), connector.getConnection());
        return ftpUtils.downloadNonTextFile(reportIFSPath, reportLocalPath);
    }

    /**
     * Enables callers to log the code coverage details generated for the selected objects.
     *
     * @param reportPath
     *            Code coverage report paths.
     * @param fileOutputPath
     *            Code coverage details destination file path.
     * @param isUseSonar
     *            Whether the report is also exported in SonarQube format.
     */
    private void logResultFiles(final String[] reportPath, final String fileOutputPath, final boolean isUseSonar)
    {
        // The static list is replaced on every call and is shared by all instances.
        // getCodeCovList() therefore returns only the latest run, and a list fetched earlier keeps
        // the old lines.
        codeCovInfo = new ArrayList<String>();
        CCResultParser ccResultParser = CCResultParser.parseResultFile(reportPath, fileOutputPath, isUseSonar);
        List<ResultFile> resultFiles = ccResultParser.getResultFiles();
        // resultFiles is null when the parser failed to create the result, because readFiles never
        // ran.
        if (resultFiles != null)
        {
            for (ResultFile file : resultFiles)
            {
                // Argument order (name, total, covered, uncovered, coverage) must match the
                // placeholders in the property message. Each file line comes before the lines of
                // its flow points.
                String details = MessageFormat.format(fileDataMessage, file.getName(), file.getTotal(), file.getCovered(),
                                         file.getUncovered(), file.getCoverage());
                codeCovInfo.add(details);
                // A null objectName logs every flow point of the file. Otherwise only the flow
                // point with that exact name is logged.
                if (objectName != null)
                {
                    logFlowPoint(file);
                }
                else
                {
                    logFlowPoints(file);
                }

            }
        }
        else
        {
            System.out.println(ResourceUtils.getPropertyValue("testcase.execution.code.cov.report.parse.error"));
        }
    }
    /**
     * Log flow points.
     *
     * @param file
     *            Result file whose flow points are logged.
     */
    private void logFlowPoints(final ResultFile file)
    {
        for (FlowPoint flowPoint : file.getFlowPoints())
        {
            String details = MessageFormat.format(fileDataMessage, flowPoint.getName(), flowPoint.getTotal(), flowPoint.getCovered(),
                                     flowPoint.getUncovered(), flowPoint.getCoverage());
           
            codeCovInfo.add(details);
        }
        // Writes an empty line to standard output once per file. Nothing is added to codeCovInfo.
        System.out.println();
    }

    /**
     * Log flow point.
     *
     * @param file
     *            Result file holding the flow point named by objectName.
     */
    private void logFlowPoint(final ResultFile file)
    {
        FlowPoint flowPoint = file.getFlowPointByName(objectName);
        // When no flow point has that name, only the file's own line is recorded.
        if (flowPoint != null)
        {
            String details = MessageFormat.format(fileDataMessage, flowPoint.getName(), flowPoint.getTotal(), flowPoint.getCovered(),
                                     flowPoint.getUncovered(), flowPoint.getCoverage());
          
            codeCovInfo.add(details);
        }
    }

    /**
     * Returns java temp dir.
     *
     * @return String - java temp dir path.
     */
    private String getTempDir()
    {
        String tempdir = System.getProperty("java.io.tmpdir");
        // Ensures the directory path ends with one separator before a file name is appended.
        if (!tempdir.endsWith(File.separator))
        {
            tempdir += File.separator;
        }
        return tempdir;
    }
    /**
     * This method returns String[] array from ArrayList of Strings.
     * @param list List type of Strings.
     * @return String array for input list.
     */
    private String[] getStringArrayFromList(List<String> list) {
        String[] stringArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            stringArray[i] = list.get(i);
        }
        return stringArray;
    }

    /**
     * Returns code coverage info.
     * @return List Returns code coverage list.
     */
    public static List<String> getCodeCovList() {
        // Returns the live static list, not a copy. It is never null, because it is initialised
        // when the class loads.
        return codeCovInfo;
    }
}
