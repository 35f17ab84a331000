/*
 * Adds ARCAD connection options to the base CLI and runs a subclass's executeOnArcad against an
 * open ArcadConnection. executeProcess decides whether a connection is possible: either the
 * program runs on IBM i (local mode) or a complete server/user/password group was given (remote
 * mode). createArcadConnection then builds the matching ArcadConnection, wiring its log output
 * through createLogProcessor into the main logger. The connection is closed by try-with-resources
 * once executeOnArcad returns or throws. Exit code 9 means the connection did not come up, and -1
 * means neither mode applies.
 */
package com.valmera.commons.cli;

import com.valmera.commons.cli.exceptions.CLIException;
import com.valmera.redux.core.connection.ArcadConnection;
import com.quadra.services.logging.LogLevel;
import com.quadra.services.logging.LogProcessor;

import java.util.Base64;
import java.util.function.Consumer;

import picocli.CommandLine.ArgGroup;
import picocli.CommandLine.Option;

/**
 * Extends the CLI class by adding connections to the ARCAD instances either
 * remotely or locally.
 * <p>
 * If the CLI runs ON the targeted IBM i server (ARCAD is running in local mode
 * in the same instance), there is no need to provide remote credentials.
 * </p>
 */
public abstract class ArcadConnectedCLI extends CLI {

    /**
     * Under picocli's non-exclusive group rules this field stays null when none of the group's
     * options is given, so every access must go through useRemoteCredentials.
     */
    @ArgGroup(exclusive = false)
    private RemoteCredentials remoteCredentials;
    /**
     * Passed upper-cased to the connection, so "ad" and "AD" select the same instance.
     */
    @Option(names = { "--instance", "-I" }, description = "An ARCAD instance code. Defaults to AD", required = false)
    private String instance = "AD";
    @Option(names = { "--language", "-G" }, description = "An ARCAD language code. Can be FRA or ENG. Defaults to ENG", required = false)
    private String language = "ENG";
    /**
     * Passed unchanged to ArcadConnection; per the option text, 0 asks for automatic CCSID
     * selection.
     */
    @Option(names = { "--ccsid", "-C" }, description = "A valid CCSID for the IBM i connection. Defaults to 0 (auto)", required = false)
    private int ccsid = 0;
    @Option(names = { "--secure", "-T" }, description = "Connect to the IBM i server over TLS. Defaults to false", required = false)
    private boolean secure = false;

    /**
     * Option group for remote mode; server, user and password are marked required, so picocli
     * demands all three once any one of them is used.
     */
    static class RemoteCredentials {
        @Option(names = { "--server", "-S" }, description = "An IBM i Server name or address", required = true)
        private String server;
        @Option(names = { "--user", "-U" }, description = "A valid user declared on the IBM i server", required = true)
        private String user;
        /**
         * With arity 0..1 and interactive set, giving -P without a value makes picocli prompt for
         * the password instead of reading it from the command line.
         */
        @Option(names = { "--password", "-P" }, arity = "0..1", interactive = true, description = "The USER's password", required = true)
        private char[] password;
        /**
         * When set, getPassword Base64-decodes the password before it reaches the connection, e.g.
         * "YWJj" becomes "abc".
         */
        @Option(names = { "--crypted", "-X" }, description = "Use if the password is Base64 encrypted")
        private boolean crypted;

        /**
         * True only when all three required values are present; crypted is not checked because it
         * has a default.
         */
        public boolean isValid() {
            return server != null && user != null && password != null;
        }
    }

    /**
     * Implement the code of your CLI implementation here.
     * 
     * @param arcadConnection An active connection to an ARCAD instance.
     * @return An exit code.
     * @throws CLIException If any exception occur during the execution of the
     *                      process.
     */
    protected abstract Integer executeOnArcad(ArcadConnection arcadConnection) throws CLIException;

    /**
     * Select the right ArcadConnection constructor depending on whether it is a
     * remote or local connection.
     * 
     * @return An initialized ArcadConnection. Connection information have been
     *         logged.
     */
    private ArcadConnection createArcadConnection() {
        // Remote credentials win even when running on IBM i, so a complete -S/-U/-P group always
        // forces a remote connection.
        if (useRemoteCredentials()) {
            getMainLogger().info("Connecting remotely to instance {}/{} on {} with user {}.", instance, language,
                    remoteCredentials.server, remoteCredentials.user);

            // Instance and language are upper-cased here, e.g. "eng" becomes "ENG", so codes typed
            // in lower case still match.
            return new ArcadConnection(createLogProcessor(),
                    remoteCredentials.server,
                    remoteCredentials.user,
                    getPassword(),
                    instance.toUpperCase(),
                    language.toUpperCase(),
                    ccsid,
                    secure);
        } else {
            // Local mode passes no server or user, so it relies on runsOnIBMi having been true in
            // executeProcess.
            getMainLogger().info("Connecting locally to instance {}/{}.", instance, language);
            return new ArcadConnection(createLogProcessor(),
                    instance.toUpperCase(),
                    language.toUpperCase(),
                    ccsid,
                    secure);
        }
    }

    /**
     * Adapts ARCAD log calls to the main logger by choosing a pair of method references per level,
     * one for the text and one for the throwable.
     */
    private LogProcessor createLogProcessor() {
        return (LogLevel level, String message, Throwable throwable) -> {
            Consumer<String> logMessage;
            Consumer<Throwable> logThrowable;
            switch (level) {
                case DEBUG -> {
                    logMessage = getMainLogger()::debug;
                    logThrowable = getMainLogger()::debug;
                }
                case INFO -> {
                    logMessage = getMainLogger()::info;
                    logThrowable = getMainLogger()::info;
                }
                case WARNING -> {
                    logMessage = getMainLogger()::warn;
                    logThrowable = getMainLogger()::warn;
                }
                // FATAL has no separate logger level and is folded into error.
                case ERROR, FATAL -> {
                    logMessage = getMainLogger()::error;
                    logThrowable = getMainLogger()::error;
                }
                // Any other level is logged as trace.
                default -> {
                    logMessage = getMainLogger()::trace;
                    logThrowable = getMainLogger()::trace;
                }
            }

            // Empty or null messages are skipped; message and throwable are logged as two separate
            // calls, not as one combined entry.
            if (message != null && !message.isEmpty()) {
                logMessage.accept(message);
            }
            if (throwable != null) {
                logThrowable.accept(throwable);
            }

        };
    }

    @Override
    public Integer executeProcess() throws CLIException {
        // Guards against trying a local connection off IBM i, which would have no server to reach.
        if (runsOnIBMi() || useRemoteCredentials()) {
            // try-with-resources closes the connection after executeOnArcad finishes, whether it
            // returns or throws.
            try (ArcadConnection arcadConnection = createArcadConnection()) {
                if (arcadConnection.isConnected()) {
                    return executeOnArcad(arcadConnection);
                } else {
                    getMainLogger().error("Connection failed - check above logs for details.");
                    // A connection that was created but not connected yields exit code 9; details
                    // come from the messages routed through createLogProcessor.
                    return 9;
                }
            } catch (CLIException ce) {
                // CLIException from executeOnArcad is rethrown unchanged so it is not wrapped
                // twice.
                throw ce;
            } catch (Exception e) {
                // Any other exception, including one raised while closing the connection, is
                // wrapped in a CLIException.
                throw new CLIException(e);
            }
        }
        getMainLogger().error("Not running on IBM i: please provide IBM i connection information using --server, --user and --password options.");
        return -1;
    }

    private String getPassword() {
        if (remoteCredentials.crypted) {
            // The decoded bytes are turned into a String with the platform default charset.
            return new String(Base64.getDecoder().decode(new String(remoteCredentials.password)));
        } else {
            return new String(remoteCredentials.password);
        }
    }

    private boolean useRemoteCredentials() {
        return this.remoteCredentials != null && this.remoteCredentials.isValid();
    }
}
