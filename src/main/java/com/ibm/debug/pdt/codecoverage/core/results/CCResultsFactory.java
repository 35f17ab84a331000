package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportInfo;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.ccresults.CCResultImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CompiledCCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.JavaCCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.dt.DebugToolCCImporter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton class (CCResultsFactory) is a factory that
 * creates all instances of {@link ICCResult importer results}.
 * The factory includes importers that support various input formats.
 * <p/>
 * See the {@link ICCImporter importers interface}.
 */
public class CCResultsFactory implements IAPIMessageConstants {
    private static final String[] EMPTYPATHS = new String[0];

    /**
     * This class is a singleton.
     */
    private final static CCResultsFactory fInstance = new CCResultsFactory();

    /**
     * Registered importers.
     * Filled in by the constructor, see
     * {@link #CCResultsFactory()}.
     */
    private final List<ICCImporter> fBaseImporters = new ArrayList<ICCImporter>();

    /**
     * File filter used to identify zip files for unzipping.
     */
    private FileFilter fZipFileFilter = new FileFilter() {
        // Case-sensitive match, so an archive named "X.ZIP" is not unzipped. Only regular files
        // pass the filter.
        @Override
        public boolean accept(File pathname) {
            if (pathname.isFile() && pathname.getName().endsWith(".zip")) {
                return true;
            }
            return false;
        }
    };

    /**
     * Constructors. The constructor is private to satisfy the singleton
     * pattern.
     */
    private CCResultsFactory() {
        // The constructor runs once, from the static initializer. The factory therefore starts
        // with the default importers, in registration order.
        resetRegisteredImporters();
    }

    /**
     * Get the factory object instance.
     *
     * @return The singleton.
     */
    public static CCResultsFactory getInstance() {
        return fInstance;
    }

    /**
     * Create a code coverage result in the factory.
     *
     * This method is equivalent to:
     * <code>createResult(resultPaths, null, EMPTYPATHS);</code>
     *
     * @param resultPaths
     *            An array of paths to the result location.
     * @return An {@link ICCResult importer result}.
     *
     * @throws CCResultException A single exception or map of exceptions with the partial result.
     * All of the importers are run against the input.
     */
    public ICCResult createResult(String[] resultPaths) throws CCResultException {
        return createResult(resultPaths, null, EMPTYPATHS);
    }

    /**
     * Create a code coverage result, add and remove data with a result modifier.
     *
     * This method is equivalent to:
     * <code>createResult(resultPaths, resultModifier, EMPTYPATHS);</code>
     *
     * @param resultPaths
     *            An array of paths to the result location.
     * @param resultModifier
     *            The result modifier.
     * @return An {@link ICCResult importer result}.
     *
     * @throws CCResultException A single exception or map of exceptions with the partial result.
     * All of the importers are run against the input.
     */
    public ICCResult createResult(String[] resultPaths, ICCResultModifier resultModifier) throws CCResultException {
        return createResult(resultPaths, resultModifier, EMPTYPATHS);
    }

    /**
     * Create a code coverage result.
     *
     * This method is equivalent to:
     * <code>createResult(resultPaths, null, sourcePaths);</code>
     *
     * @param resultPaths
     *            An array of paths to the result.
     * @param sourcePaths
     *            An array of paths to any sources.   These sources are provided to the
     *            importers.
     * @return An {@link ICCResult importer result}.
     *
     * @throws CCResultException A single exception or map of exceptions with the partial result.
     * All of the importers are run against the input.
     */
    public ICCResult createResult(String[] resultPaths, String[] sourcePaths) throws CCResultException {
        return createResult(resultPaths, null, sourcePaths);
    }

    /**
     * Create a code coverage result. This is the primary method used to generate results.
     *
     * @param resultPaths
     *            An array of paths to the result.
     * @param resultModifier
     *            The result modifier.
     * @param sourcePaths
     *            An array of paths to any sources.  These sources are provided to the
     *            importers.
     * @return An {@link ICCResult importer result}.
     *
     * @throws CCResultException A single exception or map of exceptions with the partial result.
     * All of the importers are run against the input.
     */
    public ICCResult createResult(String[] resultPaths, ICCResultModifier resultModifier, String[] sourcePaths) throws CCResultException {
        // This is a snapshot of the registry taken under the lock. Importers registered or removed
        // while this run is active do not affect it.
        List<ICCImporter> processImporters = new ArrayList<ICCImporter>();

        synchronized (fBaseImporters) {
            processImporters.addAll(fBaseImporters);
        }

        // The result is stamped with its creation time, formatted by the default locale's
        // DateFormat.
        ICCImportResult importResult = new CCImportResult(DateFormat.getInstance().format(new Date(System.currentTimeMillis())), resultModifier);

        // The modifier runs before any importer does. A null return counts as a modifier failure.
        // The unmodified result is then thrown inside a CCResultException, and no path is
        // imported.
        if (resultModifier != null) {
            try {
                ICCImportResult newResult = resultModifier.modify(importResult);
                if (newResult == null) {
                    throw new CCModifierException(resultModifier, "ACRRDG7243E", importResult);
                } else {
                    importResult = newResult;
                }
            } catch (CCModifierException e) {
                CCResultException ex = new CCResultException();
                ex.addException(e);
                ex.setResult(importResult);
                throw ex;
            }
        }

        CCResultException resultException = new CCResultException();
        HashMap<ICCImporter, List<ICCImportInput>> allInputsToProcess = new HashMap<ICCImporter, List<ICCImportInput>>();

        for (String path : resultPaths) {
            // Find the files to import for each importer.

            // Importer to input output map for current result path.
            HashMap<ICCImporter, List<ICCImportInput>> inputsToProcess = new HashMap<ICCImporter, List<ICCImportInput>>();

            // Every importer gets an empty list first, so the later get(importer) calls here and
            // in processDirectory never return null.
            for (ICCImporter importer : processImporters) {
                inputsToProcess.put(importer, new ArrayList<ICCImportInput>());
            }

            // Get explicitly specified inputs.
            for (ICCImporter importer : processImporters) {
                inputsToProcess.get(importer).addAll(Arrays.asList(importer.getImportInput(path)));
            }

            // Get hidden inputs based on directory content.
            File nestedPath = new File(path);

            // A directory or a ".zip" path adds inputs found inside it on top of the ones the
            // importers took from the path itself. A zip that fails to unzip is only logged. If
            // nothing else matched that path, it ends up as the "no input" error below.
            if (nestedPath.isDirectory()) {
                processDirectory(nestedPath, processImporters, inputsToProcess);
            }else if (path.endsWith(".zip")) {
                try {
                    processZipFile(nestedPath, processImporters, inputsToProcess);
                } catch (IOException e) {
                    if (CCResult.isLogging()) {
                        e.printStackTrace();
                    }
                }
            }

            // A path that yields no input for any importer records ACRRDG7216E. The remaining
            // paths are still processed.
            if (isEmpty(inputsToProcess)) {
                resultException.addException(new CCImportException("ACRRDG7216E", path));
            } else {
                // Append resulting inputs to total list.
                copyImportInputs(inputsToProcess, allInputsToProcess);
            }
        }

        // Process intermixed inputs.
        int numResults = 0;

        // Inputs from all paths are grouped per importer. HashMap order means importers do not run
        // in registration order. Each importer's inputs keep path order, then directory-sorted
        // order.
        for (Map.Entry<ICCImporter, List<ICCImportInput>> entry : allInputsToProcess.entrySet()) {
            ICCImporter importer = entry.getKey();

            for (ICCImportInput inputItem : entry.getValue()) {

                // A failing input is recorded in the result, in resultException and as a failed
                // import entry. The other inputs are still imported.
                try {
                    Long startTime = System.currentTimeMillis();

                    // Give the input visibility for all the source paths, the importer may choose
                    // to use or ignore the hint.
                    inputItem.setSourcePaths(sourcePaths);

                    // Import this input path.
                    numResults += importer.importResults(importResult, inputItem, CCResult.isLogging());

                    ICCImportInfo importInfo = new CCImportInfo(inputItem.getImportPath(), null, true);

                    importInfo.setImporterElapsedTime(System.currentTimeMillis() - startTime);
                    importInfo.setImportName(importer.getName());

                    ((CCImportResult) importResult).addImport(importInfo);

                } catch (CCImportException e) {
                    if (CCResult.isLogging()) {
                        e.printStackTrace();
                    }

                    importResult.addMessage(e);

                    // Only a missing path is filled in. A path set by the importer is kept.
                    if (e.getPath() == null) {
                        e.setPath(inputItem.getImportPath());
                    }

                    resultException.addException(e);

                    ICCImportInfo importInfo = new CCImportInfo(inputItem.getImportPath(), e.getMessage(), false);

                    importInfo.setImportName(importer.getName());
                    ((CCImportResult) importResult).addImport(importInfo);
                }
                finally {
                    // Runs whether the import succeeded or failed, so each input is released
                    // exactly once.
                    inputItem.dispose();
                }
            }

            // The registered importer instance itself is disposed. It stays registered, so it must
            // be usable again on the next createResult call. A dispose failure is only logged, so
            // the remaining importers still run.
            try {
                importer.dispose();
            } catch (Exception e) {
                if (CCResult.isLogging()) {
                    e.printStackTrace();
                }
            }
        }

        // The counts returned by all importers are summed. For example, two inputs returning 1
        // each give 2, so the result is marked merged.
        if (numResults > 1) {
            // Merge of results done.
            importResult.setMerged();
        }

        if (resultModifier != null) {
            resultModifier.dispose();
        }

        // With any recorded error, the caller gets the partial result only through the exception,
        // marked incomplete.
        if (resultException.isEmpty()) {
            return importResult;
        } else {
            resultException.setResult(importResult);
            importResult.setIncomplete();
            throw resultException;
        }
    }

    /**
     * Cause exceptions from the importers to be logged.
     * This is a static because it has a global effect.
     */
    public static void setExceptionLogging() {
        // This is a global switch and affects every later createResult call.
        CCResult.setLogging();
    }

    // Factory Management.

    /**
     * Register an importer with this factory instance.
     * An importer that is already registered is not added again.
     *
     * @param importer
     *            Importer to register.
     */
    public void registerImporter(ICCImporter importer) {
        synchronized (fBaseImporters) {
            // The duplicate check uses equals, so an equal importer instance is not added twice.
            if (!fBaseImporters.contains(importer)) {
                fBaseImporters.add(importer);
            }
        }
    }

    /**
     * Remove a single importer from the factory instance.
     *
     * @param importer
     *            Importer to remove.
     */
    public void deregisterImporter(ICCImporter importer) {
        synchronized (fBaseImporters) {
            fBaseImporters.remove(importer);
        }
    }

    /**
     * Remove all importers.
     */
    public void clearRegisteredImporters() {
        synchronized (fBaseImporters) {
            fBaseImporters.clear();
        }
    }

    /**
     * Restore the default importers.
     */
    public void resetRegisteredImporters() {
        // Clearing and each registration take the lock separately. A concurrent createResult may
        // snapshot an empty or partial importer list.
        clearRegisteredImporters();
        registerImporter(new CompiledCCImporter());
        registerImporter(new CCResultImporter());
        registerImporter(new JavaCCImporter());
        registerImporter(new DebugToolCCImporter());
    }

    /**
     * Get an array of registered importers.
     *
     * @return Array of the importers.
     */
    public ICCImporter[] getRegisteredImporters() {
        ICCImporter[] importers;
        synchronized (fBaseImporters) {
            // This returns a copy, so changing the array does not change the registry.
            importers = fBaseImporters.toArray(new ICCImporter[fBaseImporters.size()]);
        }
        return importers;
    }

    /**
     * Unzip a zip file into a temporary directory. The caller passes
     * as many {@link ICCImporter importer} objects as wish
     * to be run against the unzipped files.
     *
     *
     * @param zipFile
     *            Zip file to unzip.
     * @param importers
     *            Array of importer objects that are run against the unzipped files.
     * @param inputToProcess
     *            Map of importer to inputs, filled in with the inputs found.
     * @return The unzipped directory.
     * @throws IOException Error thrown while handling zip file.
     */
    private File processZipFile(File zipFile, List<ICCImporter> importers, HashMap<ICCImporter, List<ICCImportInput>> inputToProcess) throws IOException {
        // Each zip is unpacked into its own new temporary directory.
        File unZippedDir = CCImportUtilities.unZip(zipFile, getTempUnZipDir().toString(), true, true);

        // The unzipped tree is scanned like any directory, so zips inside zips are unpacked
        // recursively.
        processDirectory(unZippedDir, importers, inputToProcess);

        return unZippedDir;
    }

    /**
     * Process an input directory, and descend into contained zip files.
     * The caller passes as many {@link ICCImporter importer} objects as wish
     * to be run against the files.
     *
     * @param directory
     *            Directory to scan.
     * @param importers
     *            Importers that are run against the directory content.
     * @param inputToProcess
     *            Map of importer to inputs, filled in with the inputs found.
     */
    private void processDirectory(File directory, List<ICCImporter> importers, HashMap<ICCImporter, List<ICCImportInput>> inputToProcess) {

        for (ICCImporter importer : importers) {
            // listFiles returns null when the directory cannot be read. Those importers then get
            // no inputs from it.
            File[] pathList = directory.listFiles(importer.getFileFilter());

            if (pathList != null) {
                // Sort for importer production results.
                Arrays.sort(pathList);

                for (File pathItem : pathList) {
                    inputToProcess.get(importer).addAll(Arrays.asList(importer.getImportInput(pathItem.getPath())));
                }
            }
        }

        // Only the directory's direct children are scanned. Subdirectories are not descended into;
        // only contained zip files are.
        File[] zipList = directory.listFiles(fZipFileFilter);

        if (zipList != null) {
            // Sort for importer production results.
            Arrays.sort(zipList);

            for (File zipFile : zipList) {
                try {
                    processZipFile(zipFile, importers, inputToProcess);
                } catch (IOException e) {
                    if (CCResult.isLogging()) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Check whether any importer has inputs to process.
     *
     * @param inputToProcess
     *            Map of importer to inputs.
     * @return True if no items are in list.
     */
    private boolean isEmpty(HashMap<ICCImporter, List<ICCImportInput>> inputToProcess) {
        // This also returns true for an empty map, so with no registered importers every result
        // path reports ACRRDG7216E.
        for (Map.Entry<ICCImporter, List<ICCImportInput>> entry : inputToProcess.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Append input files to be processed by an importer by one result path to a
     * list to be considered by the overall process operation.
     *
     *
     * @param fromList
     *            List of inputs to add to toList.
     * @param toList
     *            List of inputs to be returned to the caller.
     */
    private void copyImportInputs(HashMap<ICCImporter, List<ICCImportInput>> fromList, HashMap<ICCImporter, List<ICCImportInput>> toList) {

        for (Map.Entry<ICCImporter, List<ICCImportInput>> entry : fromList.entrySet()) {
            // Importers with no inputs are left out, so allInputsToProcess holds only importers
            // with work to do.
            if (!entry.getValue().isEmpty()) {
                if (toList.containsKey(entry.getKey())) {
                    toList.get(entry.getKey()).addAll(entry.getValue());
                } else {
                    // The list is shared rather than copied. This is harmless because the per-path
                    // map is dropped after this call.
                    toList.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Get a temporary directory for unzip operations.
     *
     * @return Path object for the unzip directory path.
     * @throws IOException Error thrown while creating the directory.
     */
    private Path getTempUnZipDir() throws IOException {
        final Path tempDir = Files.createTempDirectory("ccunzip");
        // deleteOnExit is requested for the directory only, not for the files unzipped into it.
        tempDir.toFile().deleteOnExit();

        return tempDir;
    }
}
