package com.valmera.iunit.base.core.codecoverage.parser;

import com.valmera.aev.core.messages.MessageManager;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Read the code coverage report data.
 */
public class CCResultParser
{
    /** Instance variable to hold code coverage results. */
    protected ICCResult result;
    /** Code coverage reports name. */
    protected String name;
    /** ID of the first test case in the code coverage report. */
    protected int id;
    /** Code coverage report engine. */
    protected String engine;
    /** Code coverage report types. */
    protected String type;
    /** Track the code coverage report files. */
    protected ArrayList<ResultFile> resultFiles;

    /**
     * Returns code coverage report details.
     *
     * @param resultFilePath
     *            Code coverage report paths.
     * @return CCResultParser
     */
    public static CCResultParser parseResultFile(String[] resultFilePath)
    {
        // Same as the three-argument form, but never exports to SonarQube.
        return new CCResultParser(resultFilePath);
    }
    /**
     * Returns code coverage report details.
     * @param resultFilePath Code coverage report paths.
     * @param ccFilePath Code coverage file path.
     * @param isUseSonar Whether the result is also exported in SonarQube format.
     * @return CCResultParser object
     */
    public static CCResultParser parseResultFile(final String[] resultFilePath, final String ccFilePath, final boolean isUseSonar)
    {
        return new CCResultParser(resultFilePath, ccFilePath, isUseSonar);
    }

    /**
     * Initialize the CCResultParser object.
     *
     * @param resultPath
     *            Code coverage report paths.
     * @param ccFilePath
     *            Code coverage file path.
     * @param isUseSonar
     *            Whether the result is also exported in SonarQube format.
     */
    protected CCResultParser(final String[] resultPath, final String ccFilePath, final boolean isUseSonar)
    {
        try
        {
            // If createResult throws, result stays null and readResults() is skipped, so
            // getResultFiles() returns null.
            result = CCResultsFactory.getInstance().createResult(resultPath);
            if (isUseSonar)
            {
                @SuppressWarnings("restriction")
                ICCExporter cc = CCExporterFactory.getInstance().getExporter("CCSONARQUBE");
                try
                {
                    cc.exportResult(result, null, ccFilePath, false);
                }
                catch (CCExportException e)
                {
                    // An export failure is printed and recorded; reading the results still goes ahead.
                    e.printStackTrace();
                    MessageManager.addException(e);
                }
            }
            readResults();
        }
        catch (CCResultException err)
        {
            // The exception is recorded and not rethrown, so the caller still gets an object whose
            // fields are unset.
            MessageManager.addException(err);
        }
    }

    /**
     * Initialize the CCResultParser object.
     *
     * @param resultPath
     *            Code coverage report paths.
     */
    protected CCResultParser(final String[] resultPath)
    {
        try
        {
            result = CCResultsFactory.getInstance().createResult(resultPath);
            readResults();
        }
        catch (CCResultException err)
        {
            MessageManager.addException(err);
        }
    }

    /**
     * Read code coverage report details.
     */
    protected void readResults()
    {
        // General information is read first, then the files. Each call replaces resultFiles.
        readGeneralInformation();
        readFiles();
    }

    /**
     * Read General information details from code coverage report.
     */
    protected void readGeneralInformation()
    {
        name = result.getName();
        ICCTestcase[] testCases = result.getTestcases();
        // With no test cases, id stays 0 and engine and type stay null.
        if ((testCases != null) && (testCases.length > 0))
        {
            readTestCases(testCases);
        }
    }

    /**
     * Reads the testcases details for selected code coverage report.
     *
     * @param testCases
     *            Gets testcases details from code coverage report.
     */
    protected void readTestCases(final ICCTestcase[] testCases)
    {
        // Only the first test case is read; any others are ignored.
        ICCTestcase testCase = testCases[0];
        id = testCase.getID();
        engine = testCase.getEngineKey();
        type = testCase.getLevel().toString();
    }

    /**
     * Reads information of files.
     */
    protected void readFiles()
    {
        resultFiles = new ArrayList<ResultFile>();
        // One ResultFile per report file, in the order the result returns them.
        for (ICCFile file : result.getFiles())
        {
            resultFiles.add(new ResultFile(file));
        }
    }

    /**
     * Returns the code coverage report name.
     *
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the testcase id.
     *
     * @return the id
     */
    public int getId()
    {
        return id;
    }

    /**
     * Returns the code coverage report engine.
     *
     * @return the engine
     */
    public String getEngine()
    {
        return engine;
    }

    /**
     * Returns the testcase type.
     *
     * @return the type
     */
    public String getType()
    {
        return type;
    }

    /**
     * List the code coverage report files.
     *
     * @return the resultFiles
     */
    public List<ResultFile> getResultFiles()
    {
        return resultFiles;
    }
}
