package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("nls")
class CCCompareMatchedFile extends CCCompareAbstractFile implements IAPIMessageConstants
{
    /**
     * Evaluated once at class load. It picks both the compare command and the output parser, and
     * the two must agree.
     */
    private static boolean fIsWindows = System.getProperty("os.name").toLowerCase().indexOf("windows") > -1; //$NON-NLS-1$ //$NON-NLS-2$
    
    private static final String CCC = ".ccc";
    
    private static final int LINE_IDX = 0;
    private static final int TEXT_IDX = 1;
    
    private static final int START_IDX = 0;
    private static final int END_IDX = 1;
    
    /**
     * Counts lines already consumed from the current file's reader. It is never reset, so every
     * getUnchangedLine call on one reader must ask for a strictly higher line number than the
     * last.
     */
    private int fCurLineRead = 0;
    
    
    /**
     * Constructs a new CCCompareMatchedFile for matched CC files.
     * @param prevFile the previous matched file.
     * @param curFile the current file.
     * @param result the compare result.
     * @throws CCSourceFileNotFoundException 
     * @throws CCCompareException 
     */
    CCCompareMatchedFile(ICCFile prevFile, ICCFile curFile, CCCompareResult result) throws CCSourceFileNotFoundException, CCCompareException
    {
        super(prevFile, curFile, result);
    }

    @Override
    protected ICCCompareExecutableLine[] generateComparedLines(ICCFile prevFile, ICCFile curFile) throws CCSourceFileNotFoundException, CCCompareException
    {
        // we need to remove unknown lines before running the compare command
        File pFile = getCleanFile(prevFile);
        File cFile = getCleanFile(curFile);
        
        InputStream compareResults = runCommandLineCompare(pFile, cFile);
        
        return parseCompareLines(prevFile, curFile, compareResults);
    }

    private ICCCompareExecutableLine[] parseCompareLines(ICCFile prevFile, ICCFile curFile, InputStream compareResults) throws CCCompareException, CCSourceFileNotFoundException
    {
        List<ICCCompareExecutableLine> lineList = new ArrayList<ICCCompareExecutableLine>();
        int lineIdx = 0;
        int prevLineIdx = 0;
        
        Integer[] lines = curFile.getLines(false);
        Integer[] prevLines = prevFile.getLines(false);
        
        BufferedReader compareResultReader = null;
        BufferedReader curResultReader = null;
        InputStream curStream = null;
        
        try
        {
            compareResultReader = new BufferedReader(new InputStreamReader(compareResults, Charset.defaultCharset()));
            curStream = curFile.getStream();
            if (curStream == null)
            {
                throw new CCSourceFileNotFoundException(curFile);
            }
            curResultReader = new BufferedReader(new InputStreamReader(curStream, Charset.defaultCharset()));
            
            // loop through the results, finding lines with no additions or deletions
            // and filling those gaps in with "Unchanged" lines.
            while (compareResultReader.ready())
            {
                // Each call consumes one difference, so this loop walks the differences in file
                // order.
                List<ICCCompareExecutableLine> subList = parseNextDifference(compareResultReader, prevFile, curFile);
                
                if (subList.size() > 0)
                {
                    ICCCompareExecutableLine first = subList.get(0);
                    
                    boolean isFirstDeletion = (first.getDifferenceType() == ICCCompareBase.DIFF_TYPE.DELETED);
                    // A current line number of -1 means the difference has no current-file
                    // position. All remaining current lines before it are then treated as
                    // unchanged.
                    boolean hasUnchangedLines = lineIdx < lines.length && (first.getCurrentFileLineNumber() == -1 || first.getCurrentFileLineNumber() > lines[lineIdx]);
                    
                    while (hasUnchangedLines)
                    {
                        lineList.add(getUnchangedLine(curResultReader, lines[lineIdx], prevLines[prevLineIdx], prevFile, curFile));
                        lineIdx++;
                        hasUnchangedLines = lineIdx < lines.length && (first.getCurrentFileLineNumber() == -1 || 
                                                                       first.getCurrentFileLineNumber() > lines[lineIdx] || 
                                                                       (isFirstDeletion && first.getPreviousFileLineNumber() < prevLines[prevLineIdx]));
                        
                        // prevLineIdx is never moved past the last index, so
                        // prevLines[prevLineIdx] stays in range.
                        if (hasUnchangedLines && prevLineIdx < prevLines.length - 1)
                        {
                            // update prevLineIdx only if prevLines[prevLineIdx] is in the middle of a block of non-changes and it's not the last line
                            if (first.getPreviousFileLineNumber() > prevLines[prevLineIdx])
                            {
                                prevLineIdx++;
                            }
                        }
                    }
                    
                    ICCCompareExecutableLine last = subList.get(subList.size() - 1);
                    
                    // reset lineIdx in order to make sure we cover the previous and current flowpoint ranges.
                    while ((lineIdx >= lines.length && last.getCurrentFileLineNumber() > -1) || 
                           (lineIdx > 0 && lineIdx < lines.length && last.getCurrentFileLineNumber() < lines[lineIdx]))
                    {
                        lineIdx--;
                    }
                    
                    // Moves lineIdx to the last current line covered by the difference. Example:
                    // last at 30 with lines {10,20,30,40} stops at index 2.
                    while (lineIdx < lines.length && last.getCurrentFileLineNumber() > lines[lineIdx])
                    {
                        lineIdx++;
                    }
                    
                    // Deleted lines carry the number of the current line that follows them. That
                    // following line has not been emitted yet, so lineIdx must stay on it.
                    if (last.getDifferenceType() == ICCCompareBase.DIFF_TYPE.DELETED && last.getCurrentFileLineNumber() > -1)
                    {
                        // step back before the last line if it was deleted and lies within the current file.
                        lineIdx--;
                    }
                    
                    // if necessary, advance prevLineIdx past the last previous line of this difference.
                    while (prevLineIdx < prevLines.length -1 && last.getPreviousFileLineNumber() > prevLines[prevLineIdx])
                    {
                        prevLineIdx ++;
                    }
                    
                    // drop the first difference record if it duplicates the last saved line.
                    if (!lineList.isEmpty())
                    {
                        // A Windows block starts with a line the parser emits as unchanged. That
                        // line may already have been emitted by the gap-filling loop above, so it
                        // would appear twice.
                        ICCCompareExecutableLine lastSaved = lineList.get(lineList.size() - 1);
                        
                        if (lastSaved.getCurrentFileLineNumber() == first.getCurrentFileLineNumber() && 
                            lastSaved.getPreviousFileLineNumber() == first.getPreviousFileLineNumber())
                        {
                            subList.remove(0);
                            if (subList.size() > 0)
                            {
                                first = subList.get(0);
                            }
                        }
                    }
                    lineList.addAll(subList);
                    
                    // account for deleted lines.
                    lineIdx++;
                    // Moves past the difference's previous line but keeps the index on the last
                    // entry.
                    if (prevLineIdx < prevLines.length - 1)
                    {
                        prevLineIdx++;
                    }
                }
            }
            
            // handle remaining lines.
            for (int i = lineIdx; i < lines.length; i++)
            {
                // Once previous lines run out, trailing unchanged lines get -1 as their previous
                // line number.
                lineList.add(getUnchangedLine(curResultReader, lines[i], prevLineIdx < prevLines.length ? prevLines[prevLineIdx] : -1, prevFile, curFile));
                prevLineIdx++;
            }
        }
        catch (IOException e)
        {
            throw new CCCompareException(e);
        }
        finally
        {
            if (compareResultReader != null)
            {
                try
                {
                    compareResultReader.close();
                }
                catch (IOException e)
                {
                    // nothing much to do here
                }
            }
            if (curResultReader != null)
            {
                try
                {
                    curResultReader.close();
                }
                catch (IOException e)
                {
                    // nothing much to do here
                }
            }
        }
        
        return lineList.toArray(new ICCCompareExecutableLine[lineList.size()]);
    }

    private ICCCompareExecutableLine getUnchangedLine(BufferedReader reader, int curLine, int prevLineNum, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException
    {
        // The reader only moves forward. If curLine was already passed, or the stream ends first,
        // the loop falls through to the error below.
        while (reader.ready() && fCurLineRead < curLine)
        {
            String line = reader.readLine();
            fCurLineRead++;
            
            if (line != null && fCurLineRead == curLine)
            {
                // The unchanged line uses the current file's text on both sides.
                return new CCCompareUnchangedLine(prevLineNum, prevFile, line, curLine, curFile, line);
            }
        }
        
        // The message is recorded before the exception, so the failing line and file stay visible
        // to the caller.
        getCompareResult().addMessage("ACRRDG7225E", Integer.toString(curLine), curFile.getBaseName());
        throw new CCCompareException("ACRRDG7250W");
    }

    private List<ICCCompareExecutableLine> parseNextDifference(BufferedReader compareResultReader, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException
    {
        if (fIsWindows)
        {
            return doParseNextDifferenceForWindows(compareResultReader, prevFile, curFile);
        }
        return doParseNextDifferenceForLinux(compareResultReader, prevFile, curFile);
    }
    
    private List<ICCCompareExecutableLine> doParseNextDifferenceForLinux(BufferedReader compareResultReader, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException
    {
        List<ICCCompareExecutableLine> results = new ArrayList<ICCCompareExecutableLine>();
        
        Integer[] prevLines = prevFile.getLines(false);
        Integer[] curLines = curFile.getLines(false);
        
        int[] prevLineNums = null;
        int[] curLineNums = null;
        
        List<String> prevLineText = new ArrayList<String>();
        List<String> curLineText = new ArrayList<String>();
        
        // Counters hold zero-based indexes into the executable line arrays, as returned by
        // getLineNums.
        int prevCounter = 1;
        int curCounter = 1;
        
        boolean finished = false;
        
        // We operate in 'UNCHANGED' mode unless we find a changed/added/deleted line.
        ICCCompareBase.DIFF_TYPE mode = ICCCompareBase.DIFF_TYPE.UNCHANGED;
        
        while (compareResultReader.ready() && !finished)
        {
            String line = compareResultReader.readLine();
            
            if (line != null)
            {
                if (mode == ICCCompareBase.DIFF_TYPE.UNCHANGED)
                {
                    // A header such as "3,5c4" holds exactly one of the letters c, a or d. The
                    // first one found splits the previous and current ranges.
                    line = line.toLowerCase();
                    
                    // we are not in changed/added/deleted mode, so let's look for a changed/added/deleted line.
                    int idx = line.indexOf('c');
                    if (idx > -1)
                    {
                        mode = ICCCompareBase.DIFF_TYPE.CHANGED;
                    }
                    else
                    {
                        idx = line.toLowerCase().indexOf('a');
                        if (idx > -1)
                        {
                            mode = ICCCompareBase.DIFF_TYPE.ADDED;
                        }
                        else
                        {
                            idx = line.toLowerCase().indexOf('d');
                            if (idx > -1)
                            {
                                mode = ICCCompareBase.DIFF_TYPE.DELETED;
                            }
                            else
                            {
                                // sanity check in case the return output format changes
                                throw new CCCompareException("ACRRDG7222E", line);
                            }
                        }
                    }
                    
                    prevLineNums = getLineNums(line, idx, true, prevFile);
                    curLineNums = getLineNums(line, idx, false, curFile);
                    
                    prevCounter = prevLineNums[START_IDX];
                    curCounter = curLineNums[START_IDX];
                }
                else
                {
                    // update type if necessary
                    updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
                    
                    switch (mode)
                    {
                        case ADDED:
                            // we want a line starting with >
                            if (line.startsWith(">"))
                            {
                                // if we hit a gap, lines should contain the line numbers right before and after the gap.
                                int curLineNum = curCounter == -1 ? curLines[curCounter + 1] - 1 : curLines[curCounter];
                                int prevLineNum = prevCounter == -1 ? prevLines[prevCounter + 1] - 1 : prevLines[prevCounter];
                    
                                results.add(new CCCompareAddedLine(prevLineNum, curLineNum, curFile, line.substring(1)));
                                
                                // The range end is inclusive, so the line at END_IDX is the last
                                // one read for this difference. The prev counter never moves, so
                                // every added line shares one anchor.
                                finished = curCounter >= curLineNums[END_IDX];
                                curCounter++;
                            }
                            break;
                        case DELETED:
                            // we want a line starting with <
                            if (line.startsWith("<"))
                            {
                                int curLineNum = curCounter == -1 ? curLines[curCounter + 1] - 1 : curLines[curCounter];
                                int prevLineNum = prevCounter == -1 ? prevLines[prevCounter + 1] - 1 : prevLines[prevCounter];
                                
                                // A deletion is placed at the current line after its anchor. With
                                // a -1 anchor this is curLines[0]-1+1, the first executable line.
                                results.add(new CCCompareDeletedLine(curLineNum + 1, prevLineNum, prevFile, line.substring(1)));
                    
                                finished = prevCounter >= prevLineNums[END_IDX];
                                prevCounter++;
                            }
                            break;
                        case CHANGED:
                            if (line.startsWith(">"))
                            {
                                curLineText.add(line.substring(1));
                            }
                            else if (line.startsWith("<"))
                            {
                                prevLineText.add(line.substring(1));
                            }
                            
                            // Only finished once the end of both ranges has been reached
                            // this should filter out extraneous lines that only contain separators and not text
                            finished = (prevCounter + prevLineText.size() > prevLineNums[END_IDX] && 
                                        curCounter + curLineText.size() > curLineNums[END_IDX]);
                            
                            break;
                        default:
                            break;
                    }
                }
            }
            
            // Changed pairs are matched by position. Line i of the current block is paired with
            // line i of the previous block.
            if (finished && mode.equals(ICCCompareBase.DIFF_TYPE.CHANGED))
            {
                for (int i = 0; i < curLineText.size(); i++)
                {
                    int curLine = curLines[curLineNums[START_IDX] + i];
                    
                    if (i < prevLineText.size())
                    {
                        int prevLine = prevLines[prevLineNums[START_IDX] + i];
                        String prevText = prevLineText.get(i);
                        
                        results.add(new CCCompareChangedLine(prevLine, prevFile, prevText, curLine, curFile, curLineText.get(i)));                    
                    }
                    else
                    {
                        // If text isn't empty its an added line
                        if (!curLineText.get(i).trim().isEmpty())
                        {
                            // Current lines beyond the number of previous lines are added after
                            // the last previous line of the range. Blank ones are dropped.
                            int prevLine = prevLines[prevLineNums[END_IDX]];
                            results.add(new CCCompareAddedLine(prevLine, curLine, curFile, curLineText.get(i)));
                        }
                    }
                }
                
                for (int i = curLineText.size(); i < prevLineText.size(); i++)
                {
                    int prevLine = prevLines[prevLineNums[START_IDX] + i];
                    
                    // If text isn't empty its a deleted line
                    if (!prevLineText.get(i).trim().isEmpty())
                    {
                        // Previous lines beyond the number of current lines are deleted just after
                        // the last current line of the range.
                        int curLine = curLines[curLineNums[END_IDX]];
                        results.add(new CCCompareDeletedLine(curLine + 1, prevLine, prevFile, prevLineText.get(i)));
                        updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
                    }
                }
            }
            
            // Resetting the mode with finished set ends this call, so each call returns one
            // difference.
            if (finished)
            {
                // stop parsing by resetting the mode
                mode = ICCCompareBase.DIFF_TYPE.UNCHANGED;
            }
        }
        
        return results;
    }

    /**
     * Example: for "3,5c4", the previous side "3,5" gives [2,4] and the current side "4" gives
     * [3,3]. These are zero-based indexes into getLines(false), not source line numbers. A "0"
     * side, as in "0a1", gives -1.
     */
    private int[] getLineNums(String line, int idx, boolean isPrevRequested, ICCFile file)
    {
        // take the "start[,end]" range on the requested side of the change letter, as zero based indexes.
        String lineInfo = isPrevRequested ? line.substring(0, idx) : line.substring(idx + 1);
        
        int[] lineNums = new int[2];
        
        int commaIdx = lineInfo.indexOf(",");
        
        if (commaIdx > -1)
        {
            lineNums[0] = Integer.parseInt(lineInfo.substring(0, commaIdx)) - 1;
            lineNums[1] = Integer.parseInt(lineInfo.substring(commaIdx + 1)) - 1;
        }
        else
        {
            lineNums[0] = Integer.parseInt(lineInfo) - 1;
            lineNums[1] = lineNums[0];
        }

        return lineNums;
    }
    
    private List<ICCCompareExecutableLine> doParseNextDifferenceForWindows(BufferedReader compareResultReader, ICCFile prevFile, ICCFile curFile) throws IOException, CCCompareException
    {
        List<ICCCompareExecutableLine> results = new ArrayList<ICCCompareExecutableLine>();
        
        // read each line until we run out of lines.
        List<String> prevLines = new ArrayList<String>();
        List<String> curLines = new ArrayList<String>();
        
        // Lines before the first "*****" are ignored. Count 1 collects the previous block and
        // count 2 the current block. The first non-delimiter line after the third delimiter ends
        // the difference and is consumed.
        int delimiterCount = 0;
        boolean finished = false;
        
        while (compareResultReader.ready() && !finished)
        {
            String line = compareResultReader.readLine();
            
            if (line != null)
            {
                if (line.startsWith("*****"))
                {
                    delimiterCount++;
                }
                else
                {
                    switch (delimiterCount)
                    {
                        case 1:
                            prevLines.add(line);
                            break;
                        case 2:
                            curLines.add(line);
                            break;
                        case 3:
                            finished = true;
                            break;
                    }
                }
            }
        }
        
        int prevIdx = 0;
        int lastLine = -1;
        
        // With no previous lines, added lines are anchored after the last executable line of the
        // previous file.
        if (prevLines.size() == 0)
        {
            Integer[] lines = prevFile.getLines(false);
            lastLine = lines[lines.length - 1];
        }
        
        // each line should be either inserted, deleted or unchanged, except for one odd case that will fit below
        if (curLines.size() == 0)
        {
            // add all lines from "a" to an "CompareDeletedLine"
            for (int i = 0; i < prevLines.size(); i++)
            {
                Object[] prevLineInfo = getLineInfo(prevLines.get(i), prevFile);
                
                // Without current lines every previous line is a deletion with no current-file
                // position.
                results.add(new CCCompareDeletedLine((Integer)prevLineInfo[LINE_IDX], prevFile, (String)prevLineInfo[TEXT_IDX]));
            }
            
            if (prevLines.size() > 0)
            {
                updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
            }
            
            return results;
        }
        
        for (int i = 0; i < curLines.size(); i++)
        {
            if (prevLines.size() == 0)
            {
                // add all lines from "b" to "CompareAddedLines"
                Object[] curLineInfo = getLineInfo(curLines.get(i), curFile);
                
                results.add(new CCCompareAddedLine(lastLine, (Integer) curLineInfo[LINE_IDX], curFile, (String)curLineInfo[TEXT_IDX]));
            }
            else if (i == 0)
            {
                // The first pair of each block is always emitted as unchanged, even if its texts
                // differ.
                Object[] prevLineInfo = getLineInfo(prevLines.get(i), prevFile);
                Object[] curLineInfo = getLineInfo(curLines.get(i), curFile);
                
                results.add(new CCCompareUnchangedLine((Integer) prevLineInfo[LINE_IDX], prevFile, (String)prevLineInfo[TEXT_IDX], 
                        (Integer) curLineInfo[LINE_IDX], curFile, (String)curLineInfo[TEXT_IDX]));
                
                prevIdx++;
            }
            else
            {
                  // either add, delete or unchanged line.
                if (i == curLines.size() - 1)
                {
                    // reached last line
                    Object[] prevLineInfo = getLineInfo(prevLines.get(prevLines.size() - 1), prevFile);
                    Object[] curLineInfo = getLineInfo(curLines.get(curLines.size() - 1), curFile);
                    
                    // Previous lines left between prevIdx and the last one have no current
                    // partner. They become deletions placed after the preceding current line.
                    for (int j = prevIdx; j < prevLines.size() - 1; j++) 
                    {
                        Object[] deletedPrevInfo = getLineInfo(prevLines.get(j), prevFile);
                        Object[] deletedCurInfo = getLineInfo(curLines.get(i - 1), curFile);
                        
                        results.add(new CCCompareDeletedLine((Integer) deletedCurInfo[LINE_IDX] + 1, 
                                (Integer) deletedPrevInfo[LINE_IDX], prevFile, (String)deletedPrevInfo[TEXT_IDX]));
                        updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
                    }
                    
                    results.add(new CCCompareUnchangedLine((Integer) prevLineInfo[LINE_IDX], prevFile, 
                            (String)prevLineInfo[TEXT_IDX], (Integer) curLineInfo[LINE_IDX], curFile, 
                            (String)curLineInfo[TEXT_IDX]));
                }
                else
                {
                    Object[] curLineInfo = getLineInfo(curLines.get(i), curFile);
                    
                    Object[] prevLineInfo = null;
                    
                    // The last previous line is held back for the final pairing, so middle current
                    // lines never consume it.
                    if (prevIdx < prevLines.size() - 1)
                    {
                        prevLineInfo = getLineInfo(prevLines.get(prevIdx), prevFile);
                    }
                    
                    /*
                     * Pair the current line with the next previous line of the block:
                     * matching text is unchanged, different text is changed, an empty
                     * current line means the previous line was deleted, and no usable
                     * previous line means the current line was added.
                     */
                    updateType(ICCCompareBase.DIFF_TYPE.CHANGED);

                    // A blank previous line counts as missing, so the current line is reported as
                    // added rather than changed.
                    boolean prevOk = (prevLineInfo != null) && 
                                           !((String)prevLineInfo[TEXT_IDX]).trim().isEmpty();
                    
                    if (prevOk && !((String)curLineInfo[TEXT_IDX]).trim().isEmpty()) 
                    {
                        // Both prevLineInfo and curLineInfo exist, need to account for possible changed and
                        // unchanged lines
                        
                        String curText = (String) curLineInfo[TEXT_IDX];
                        String prevText = (String) prevLineInfo[TEXT_IDX];

                        // Texts are compared trimmed, so differences in leading or trailing
                        // whitespace alone still count as unchanged.
                        if (curText.trim().equals(prevText.trim()))
                        {
                            // It's an unchanged line
                            results.add(new CCCompareUnchangedLine((Integer) prevLineInfo[LINE_IDX], 
                                    prevFile, prevText, (Integer) curLineInfo[LINE_IDX], curFile, curText));
                        }
                        else
                        {
                            results.add(new CCCompareChangedLine((Integer) prevLineInfo[LINE_IDX], prevFile, 
                                    prevText, (Integer) curLineInfo[LINE_IDX], curFile, 
                                    curText));
                        }
                    }
                    else if (prevOk)
                    {
                        // the current line is empty, so the previous line was deleted
                        results.add(new CCCompareDeletedLine((Integer) prevLineInfo[LINE_IDX], prevFile, 
                                (String) prevLineInfo[TEXT_IDX]));
                    }
                    else 
                    {
                        // no usable previous line, so it is an added line placed after the second to last previous line
                        Object[] anchorPrevInfo = getLineInfo(prevLines.get(Math.max(0, prevLines.size() - 2)), prevFile);
                        results.add(new CCCompareAddedLine((Integer) anchorPrevInfo[LINE_IDX], (Integer) curLineInfo[LINE_IDX], 
                                curFile, (String) curLineInfo[TEXT_IDX]));
                    }
                    
                    // prevIdx advances only when a previous line was consumed, so added lines
                    // leave it in place.
                    if (prevLineInfo != null) 
                    {
                        prevIdx++;
                    }
                }
            }
        }
        
        return results;
    }

    private Object[] getLineInfo(String line, ICCFile file) throws CCCompareException
    {
        Object[] result = new Object[2];
        
        int idx = line.indexOf(':');
        if (idx == -1) 
        {
            // A line without ':' cannot be mapped to a line number, so the whole compare is
            // aborted.
            throw new CCCompareException("ACRRDG7223E", line);
        }
        
        // The number before ':' is trimmed because it may be padded. The text after ':' keeps its
        // leading spaces.
        int idx2 = Integer.parseInt(line.substring(0, idx).trim());
        
        Integer[] lines = file.getLines(false);
        // Numbers beyond the last executable line are clamped to it. Example: n=50 with 40 lines
        // maps to lines[39].
        result[LINE_IDX] = lines[Math.min(lines.length - 1, idx2 - 1)];
        result[TEXT_IDX] = line.substring(idx + 1);
        
        return result;
    }
    
    /**
     * Runs the command line compare for the specified files and returns an InputStream
     * from which we can read the results. 
     * @param prevFile the previous file to compare. 
     * @param curFile the current file to compare.
     * @return an InputStream from which we can read the results of the compare, never 
     * <code>null</code>
     * @throws CCCompareException
     */
    private InputStream runCommandLineCompare(File prevFile, File curFile) throws CCCompareException
    {
        try
        {
            ProcessBuilder pb = new ProcessBuilder(getCompareCommand(prevFile, curFile));
            // The tool runs in the previous file's directory, and both paths are passed as
            // absolute paths.
            pb.directory(prevFile.getParentFile());
            
            // Output goes to temp files rather than pipes, so the child cannot block on an unread
            // pipe while this thread waits for it.
            File stdoutTmpFile = File.createTempFile("CCCompResult", ".stdout"); //$NON-NLS-1$ //$NON-NLS-2$
            stdoutTmpFile.deleteOnExit();
            
            File stderrTmpFile = File.createTempFile("CCCompResult", ".stderr"); //$NON-NLS-1$ //$NON-NLS-2$
            stderrTmpFile.deleteOnExit();

            pb.redirectError(stderrTmpFile);
            pb.redirectOutput(stdoutTmpFile);
            Process process = pb.start();
            try
            {
                // The exit status is ignored because diff exits non-zero whenever the files
                // differ. Only non-blank stderr text is treated as failure.
                process.waitFor();
            }
            catch (InterruptedException e)
            {
                throw new CCCompareException(e);
            }
            
            if (stderrTmpFile.length() > 0)
            {
                BufferedReader reader = null;
                try
                {
                    String newline = System.lineSeparator();

                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(stderrTmpFile), Charset.defaultCharset()));
                    
                    
                    StringBuilder sb = new StringBuilder();
                    // Lines are joined with the platform separator but without a trailing one.
                    // Stderr holding only whitespace is ignored.
                    while (reader.ready())
                    {
                        sb.append(reader.readLine());
                        
                        if (reader.ready())
                        {
                            sb.append(newline);
                        }
                    }
                    
                    if (! sb.toString().trim().isEmpty())
                    {
                        throw new CCCompareException("ACRRDG7298E", sb.toString());
                    }
                }
                finally
                {
                    if (reader != null)
                    {
                        try
                        {
                            reader.close();
                        }
                        catch (IOException e)
                        {
                            // nothing much to do here
                        }
                    }
                }
            }
            // The caller owns this stream. parseCompareLines closes it through its reader.
            return new FileInputStream(stdoutTmpFile);
        }
        catch (IOException e)
        {
            throw new CCCompareException(e);
        }
    }
    
    /**
     * Returns the command and arguments required to run the compare 
     * utility. The command is platform dependent.
     * @param prevFile previous file to compare
     * @param curFile current file to compare
     * @return list of commands, params, etc. for the platform.
     */
    private List<String> getCompareCommand(File prevFile, File curFile)
    {
        List<String> command = new ArrayList<String>();
        
        if (fIsWindows)
        {
            command.add("fc"); //$NON-NLS-1$
            command.add("/n"); //$NON-NLS-1$
            command.add("/1"); //$NON-NLS-1$
            // Paths are quoted so a path containing spaces reaches fc as one argument.
            command.add("\"" + prevFile.getAbsolutePath() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
            command.add("\"" + curFile.getAbsolutePath() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
            command.add("diff");  //$NON-NLS-1$
            command.add(prevFile.getAbsolutePath());
            command.add(curFile.getAbsolutePath());
        }
        
        return command;
    }
    
    /**
     * Returns a temporary file, named after the ICCFile base name with extension .ccc,
     * that holds only the executable lines of the specified file.
     * @return a new temporary file with the executable lines.
     * @throws CCCompareException 
     * @throws CCSourceFileNotFoundException 
     */
    private File getCleanFile(ICCFile ccFile) throws CCCompareException, CCSourceFileNotFoundException
    {
        BufferedReader reader = null;
        BufferedWriter writer = null;

        InputStream ccStream = null;
        
        try
        {
            ccStream = ccFile.getStream();
            if (ccStream == null)
            {
                throw new CCSourceFileNotFoundException(ccFile);
            }
            // The temp file name starts with the file's base name, and it is removed when the JVM
            // exits.
            String prefix = ccFile.getBaseName();
            File tempFile = File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, CCC);
            tempFile.deleteOnExit();
            
            if (!tempFile.exists())
            {
                if (!tempFile.createNewFile())
                {
                    throw new CCCompareException("ACRRDG7224E", tempFile.getName());
                }
            }
            
            reader = new BufferedReader(new InputStreamReader(ccStream, Charset.defaultCharset()));
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), Charset.defaultCharset()));
            int lineCount = 1;
            
            Integer[] lines = ccFile.getLines(false);
            int lineIdx = 0;
            
            while (reader.ready())
            {
                String line = reader.readLine();
                
                // Line k of the clean file holds source line lines[k-1], so a diff or fc line
                // number n maps to index n-1 of getLines(false). This only works if getLines
                // returns ascending 1-based numbers. Numbers past the end of the stream are never
                // written.
                if (lineIdx < lines.length && lineCount == lines[lineIdx])
                {
                    writer.write(line);
                    lineIdx++;
                    writer.newLine();
                }
                
                lineCount++;
            }
            
            writer.flush();
            
            return tempFile;
        
        }
        catch (IOException e)
        {
            throw new CCCompareException(e);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    // nothing much to do here
                }
            }
            else if (ccStream != null)
            {
                try
                {
                    ccStream.close();
                }
                catch (IOException e)
                {
                    // nothing much to do here
                }
            }
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    // nothing much to do here
                }
            }
        }
    }
    
    /*
     * Cobol flow point names may end with a '.' character.  It is removed for matching.
     */
    static final String CLEAN_FLOWPOINT_NAME = "CLEAN_FLOWPOINT_NAME";
    
    @Override
	protected ICCCompareFlowPoint[] generateComparedFlowpoints(ICCFile prevFile, ICCFile curFile, CCCompareResult result)
    {
        List<ICCCompareFlowPoint> compareFp = new ArrayList<ICCCompareFlowPoint>();
        
        // Clean names are built for both sides, so a name ending in '.' on one side can match the
        // plain name on the other.
        if (prevFile.getLanguage() == 6)
        {
            genCleanNames(prevFile);
        }
        
        if (curFile.getLanguage() == 6)
        {
            genCleanNames(curFile);
        }
        
        // Current flowpoints come first, each one matched or added. Deleted flowpoints follow.
        for (ICCFlowPoint fp : curFile.getFlowPoints())
        {
            // see if there is a matching flow point in the prevfile, if not, add an 'added' flowpoint
            ICCFlowPoint prevFp = getMatchingFlowpoint(fp, prevFile);
            if (prevFp == null)
            {
                compareFp.add(new CCCompareAddedFlowpoint(fp, getComparedExecutableLines(), result));
            }
            else
            {
                compareFp.add(new CCCompareMatchedFlowpoint(prevFp, fp, getComparedExecutableLines(), result));
            }
        }

        // Only unmatched previous flowpoints are added here. Matched pairs were already emitted
        // once from the current side.
        for (ICCFlowPoint fp : prevFile.getFlowPoints())
        {
            // see if there is a matching flow point in the current file, if not, add a 'deleted' flowpoint
            ICCFlowPoint curFp = getMatchingFlowpoint(fp, curFile);
            if (curFp == null)
            {
                compareFp.add(new CCCompareDeletedFlowpoint(fp, getComparedExecutableLines(), result));
            }
        }
        
        return compareFp.toArray(new ICCCompareFlowPoint[compareFp.size()]);
    }
    
    /**
     * Returns the matching flow point from the specified file or <code>null</code>
     * if no matching flow point exists.
     * @param fp to retrieve match for.
     * @param file to retrieve matching flow point from.
     * @return matching flow point from the specified file or <code>null</code>
     * if no matching flow point exists.
     */
    private ICCFlowPoint getMatchingFlowpoint(ICCFlowPoint fp, ICCFile file)
    {
        // A flowpoint without a clean name looks up null, finds nothing in the map built here and
        // falls back to its exact name.
        Object map = file.getProperty(CLEAN_FLOWPOINT_NAME);
        if (map instanceof Map<?,?>)
        {
            Object name = fp.getProperty(CLEAN_FLOWPOINT_NAME);
            Object value = ((Map<?,?>)map).get(name);
            if (value instanceof ICCFlowPoint)
            {
                return (ICCFlowPoint) value;
            }
        }

        return file.getFlowPoint(fp.getName());
    }

    private void genCleanNames(ICCFile file)
    {
        // Built once per file and cached as a file property. Later calls reuse the first map.
        if (file.getProperty(CLEAN_FLOWPOINT_NAME) == null)
        {
            Map<String, ICCFlowPoint> map = new HashMap<String, ICCFlowPoint>();
            
            for (ICCFlowPoint fp : file.getFlowPoints())
            {
                String cleanName = cleanCobolName(fp.getName());
                // If two names clean to the same string, the later flowpoint replaces the earlier
                // in the map.
                map.put(cleanName, fp);
                fp.setProperty(CLEAN_FLOWPOINT_NAME, cleanName);
            }
            
            file.setProperty(CLEAN_FLOWPOINT_NAME, map);
        }
    }
    
    private String cleanCobolName(String name)
    {
        // Only one trailing '.' is removed. "A.." becomes "A.".
        if (name.endsWith("."))
        {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }
    
    /**
     * Returns the name with which the specified flow point as been cleaned. If no clean
     * name exists, this will return the flowpoint name. 
     * @param flowpoint to return clean name for.
     * @return name of the specified flowpoint, never <code>null</code>
     */
    public static String getCleanName(ICCFlowPoint flowpoint)
    {
        // Falls back to the plain name for flowpoints whose file never had clean names built.
        String name = (String) flowpoint.getProperty(CLEAN_FLOWPOINT_NAME);
        return name == null ? flowpoint.getName() : name;
    }
}
