/*
 * Adds REST server options to the base CLI and builds, on first use, a ClientContext holding the
 * server URL and credentials. getClientContext checks the connection right away by asking the
 * server for the current user and its About data, turning any failure into
 * ConnectionFailedException. processLogLine maps server log lines onto the main logger's levels so
 * subclasses can replay them.
 */
package com.valmera.commons.cli;

import com.valmera.commons.cli.exceptions.ConnectionFailedException;
import com.valmera.commons.rest.client.ClientContext;
import com.valmera.commons.rest.client.about.AboutClient;
import com.valmera.commons.rest.client.logging.LogLine;
import com.valmera.commons.rest.client.model.About;
import com.valmera.commons.rest.client.security.SecurityClient;
import com.valmera.commons.rest.client.security.SimpleCredentials;
import com.valmera.commons.rest.client.security.User;

import java.net.URL;
import java.util.Base64;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import picocli.CommandLine.Option;

/**
 * Extends the CLI class by adding a way to connect to the Redux server.
 */
public abstract class ConnectedCLI extends CLI {

    @Option(names = { "-S", "--server" }, description = "The URL of the server to which to connect.", required = true)
    private URL serverURL;

    @Option(names = { "-U", "--user" }, description = "The user used to connect to the server.", required = true)
    private String user;

    @Option(names = { "-P", "--password" }, arity = "0..1", interactive = true, description = "The password used to connect to the server.", required = true)
    private char[] password;

    @Option(names = { "--crypted", "-C" }, description = "Use if the password is Base64 encrypted", required = false)
    private boolean crypted;

    /**
     * Created lazily by getClientContext and then reused for every later call.
     */
    private ClientContext clientContext;

    /**
     * Callers must use this getter rather than the field, since only this path creates and checks
     * the context.
     */
    protected ClientContext getClientContext() {
        if (clientContext == null) {
            getMainLogger().info("Connecting to {} with user {}", serverURL.toString(), user);
            // The field is set before testContext runs, so testContext's own getClientContext call
            // returns this same context instead of recursing.
            clientContext = new ClientContext(serverURL.toString(), new SimpleCredentials(user, getPassword()));
            testContext(clientContext);
        }
        return clientContext;
    }

    /**
     * With --crypted the value is Base64-decoded using the platform default charset; otherwise the
     * characters are used as typed.
     */
    private String getPassword() {
        if (crypted) {
            return new String(Base64.getDecoder().decode(new String(password)));
        } else {
            return new String(password);
        }
    }

    /**
     * Picks trace, debug, warn, error or info from the line's severity, with every other severity
     * falling to info, then logs text, throwable or both.
     */
    protected void processLogLine(LogLine logLine) {
        Throwable throwable = logLine.getThrowable();
        String message = logLine.getMessage();
        Consumer<Throwable> logThrowable;
        Consumer<String> logMessage;
        BiConsumer<Throwable, String> logBoth;

        switch (logLine.getSeverity()) {
            case TRACE -> {
                logThrowable = getMainLogger()::trace;
                logMessage = getMainLogger()::trace;
                logBoth = getMainLogger()::trace;
            }
            case DEBUG -> {
                logThrowable = getMainLogger()::debug;
                logMessage = getMainLogger()::debug;
                logBoth = getMainLogger()::debug;
            }
            case WARNING -> {
                logThrowable = getMainLogger()::warn;
                logMessage = getMainLogger()::warn;
                logBoth = getMainLogger()::warn;
            }
            case ERROR -> {
                logThrowable = getMainLogger()::error;
                logMessage = getMainLogger()::error;
                logBoth = getMainLogger()::error;
            }
            default -> {
                logThrowable = getMainLogger()::info;
                logMessage = getMainLogger()::info;
                logBoth = getMainLogger()::info;
            }
        }
        // The combined form is used only when both a throwable and a non-empty message exist.
        if (throwable != null && message != null && !message.isEmpty()) {
            logBoth.accept(throwable, message);
        } else if (throwable == null) {
            // With no throwable, the message is passed on even when it is empty.
            logMessage.accept(message);
        } else {
            // Reached when a throwable exists but the message is null or empty.
            logThrowable.accept(throwable);
        }
    }

    /**
     * Two calls test the context: the current user checks the credentials, and About supplies the
     * application name and version for the log.
     */
    private void testContext(ClientContext context) {

        try {
            User currentUser = new SecurityClient(getClientContext()).getCurrentUser();
            About about = new AboutClient(context).getAbout();
            getMainLogger().info("Connected to {} version {} with user {}", about.getApplication().getName(),
                    about.getApplication().getVersion(), currentUser.getName());
        } catch (Exception e) {
            // Every failure becomes an unchecked ConnectionFailedException naming server and user,
            // so it propagates out of getClientContext.
            throw new ConnectionFailedException(serverURL.toString(), user, e);
        }
    }
}
