package com.valmera.commons.cli;

import com.valmera.commons.cli.exceptions.CLIException;

import java.util.concurrent.Callable;

import org.tinylog.Logger;
import org.tinylog.TaggedLogger;

import picocli.CommandLine.Option;

/**
 * Base class of the picocli commands: picocli calls {@link #call()}, which runs
 * {@link #executeProcess()} and turns its failure into a logged error and a
 * non-zero exit code.
 */
public abstract class CLI implements Callable<Integer> {

    @Option(names = { "-h", "--help" }, usageHelp = true, description = "Show this help message and exit.")
    private boolean helpRequested;

    /**
     * Implement the process of the command here.
     * 
     * @return An exit code.
     * @throws CLIException If the process fails.
     */
    public abstract Integer executeProcess() throws CLIException;

    @Override
    public Integer call() {
        try {
            return executeProcess();
        } catch (CLIException | RuntimeException e) {
            getMainLogger().error(e, "The command failed.");
            return 1;
        }
    }

    /**
     * @return The logger of the command output (the untagged tinylog logger).
     */
    protected TaggedLogger getMainLogger() {
        return Logger.tag(null);
    }

    /**
     * @return true when this JVM runs on IBM i.
     */
    protected boolean runsOnIBMi() {
        return "OS/400".equalsIgnoreCase(System.getProperty("os.name")); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
