package com.valmera.iunit.base.core.codecoverage.parser;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;

/**
 * Represents the flow point data from a code coverage report.
 */
public class FlowPoint
{

    /** Flow point name. */
    protected String name;
    /** Number of covered lines of the flow point. */
    protected int covered;
    /** Number of uncovered lines of the flow point. */
    protected int uncovered;
    /** Number of executable lines of the flow point. */
    protected int total;
    /** Coverage percentage of the flow point. */
    protected int coverage;
    /** Covered lines of the flow point. */
    protected Integer[] hitLines;


    /**
     * Initialize the FlowPoint object.
     *
     * @param flowPoint
     *            flow point details.
     */
    public FlowPoint(ICCFlowPoint flowPoint)
    {
        readFlowPoint(flowPoint);
    }

    /**
     * Read flow point.
     *
     * @param flowPoint
     *            flow point details.
     */
    protected void readFlowPoint(ICCFlowPoint flowPoint)
    {
        name = flowPoint.getName();
        covered = flowPoint.getNumHitLines();
        total = flowPoint.getNumExecutableLines();
        // Uncovered is derived from the two counts rather than read from the report.
        uncovered = total - covered;
        // Integer division truncates, e.g. 2 hit lines of 3 gives 66, not 67. A total of 0 yields
        // 0 instead of dividing by zero.
        coverage = (total == 0) ? 0 : (covered * 100) / total;
        // Stored as returned by the report.
        hitLines = flowPoint.getLines(true);
    }

    /**
     * Returns the flow point name.
     *
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the covered line count.
     *
     * @return the covered
     */
    public int getCovered()
    {
        return covered;
    }

    /**
     * Returns the uncovered line count.
     *
     * @return the uncovered
     */
    public int getUncovered()
    {
        return uncovered;
    }

    /**
     * Returns the executable line count.
     *
     * @return the total
     */
    public int getTotal()
    {
        return total;
    }

    /**
     * Returns the coverage of flow point.
     *
     * @return the coverage
     */
    public int getCoverage()
    {
        return coverage;
    }

    /**
     * Returns the hit lines of the flow point.
     *
     * @return the hitLines
     */
    public Integer[] getHitLines()
    {
        return hitLines;
    }

}
