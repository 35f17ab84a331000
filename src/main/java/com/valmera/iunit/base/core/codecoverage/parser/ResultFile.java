package com.valmera.iunit.base.core.codecoverage.parser;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents general information of a result file.
 */
public class ResultFile
{

    /** Code coverage file name. */
    protected String name;
    /** Number of covered lines. */
    protected int covered;
    /** Number of uncovered lines. */
    protected int uncovered;
    /** Total no of executable lines in code coverage file. */
    protected int total;
    /** Coverage percentage of code coverage file. */
    protected int coverage;
    /** Covered lines of code coverage file. */
    protected Integer[] hitLines;
    /** Programing language. */
    protected String language;
    /** Flow points of code coverage file. */
    protected ArrayList<FlowPoint> flowPoints;

    /**
     * Initialize the ResultFile object.
     *
     * @param file
     *            file information of code coverage report file.
     */
    public ResultFile(ICCFile file)
    {
        // File totals are read before the flow points, and the two readings are independent.
        readFile(file);
        readFlowPoints(file.getFlowPoints());
    }

    /**
     * Reads the result file.
     *
     * @param file
     *            file information of code coverage report file.
     */
    protected void readFile(ICCFile file)
    {
        name = file.getName();
        covered = file.getNumHitLines();
        total = file.getNumExecutableLines();
        uncovered = total - covered;
        // Same truncating arithmetic as FlowPoint, e.g. 45 of 60 lines gives 75. A total of 0
        // gives 0.
        coverage = (total == 0) ? 0 : (covered * 100) / total;
        hitLines = file.getLines(true);
        int languageInt = file.getLanguage();
        // Index range check: negative or too-large language codes give an empty string instead of
        // an ArrayIndexOutOfBoundsException.
        if ((languageInt > -1) && (languageInt < ICCConstants.LANGUAGE_DISPLAY_NAMES.length))
        {
            language = ICCConstants.LANGUAGE_DISPLAY_NAMES[languageInt];
        }
        else
        {
            language = ""; //$NON-NLS-1$
        }
    }

    /**
     * Reads the flow point in code coverage report file.
     *
     * @param ccFlowPoints
     *            Flow points of code coverage report file.
     */
    protected void readFlowPoints(ICCFlowPoint[] ccFlowPoints)
    {
        // Each call replaces the list; flow points keep the order the report gives them.
        flowPoints = new ArrayList<FlowPoint>();
        for (ICCFlowPoint ccFlowPoint : ccFlowPoints)
        {
            flowPoints.add(new FlowPoint(ccFlowPoint));
        }
    }

    /**
     * Returns the description of selected file.
     *
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * return the covered line count.
     *
     * @return the covered
     */
    public int getCovered()
    {
        return covered;
    }

    /**
     * Retrieves the uncovered line count in the code coverage report file.
     *
     * @return the uncovered
     */
    public int getUncovered()
    {
        return uncovered;
    }

    /**
     * return the coverage percentage of selected file name.
     *
     * @return the coverage
     */
    public int getCoverage()
    {
        return coverage;
    }

    /**
     * Returns the covered lines in code coverage file.
     *
     * @return the hitLines
     */
    public Integer[] getHitLines()
    {
        return hitLines;
    }

    /**
     * Returns the total lines in code coverage file.
     *
     * @return the total
     */
    public int getTotal()
    {
        return total;
    }

    /**
     * List the flow points of code coverage file.
     *
     * @return the flowPoints
     */
    public List<FlowPoint> getFlowPoints()
    {
        return flowPoints;
    }

    /**
     * Returns the flow point by name.
     *
     * @param flowPointName
     *            Gets flow point name.
     *
     * @return the flow point reference from result file.
     */
    public FlowPoint getFlowPointByName(final String flowPointName)
    {
        // First match wins. The comparison is case-sensitive, and a null argument matches nothing.
        for (FlowPoint flowPoint : flowPoints)
        {
            if (flowPoint.getName().equals(flowPointName))
            {
                return flowPoint;
            }
        }
        // Callers must handle null when no flow point has the given name.
        return null;
    }

    /**
     * Programing language of code coverage report file.
     *
     * @return the language
     */
    public String getLanguage()
    {
        return language;
    }
}
