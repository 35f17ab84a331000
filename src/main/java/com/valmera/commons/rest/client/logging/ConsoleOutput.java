package com.valmera.commons.rest.client.logging;

import java.util.function.Consumer;

/**
 * Prints log lines on the console, fatal ones on the error stream.
 */
public class ConsoleOutput implements Consumer<LogLine> {

    @Override
    public void accept(final LogLine logLine) {
        (logLine.getSeverity().isFatal() ? System.err : System.out).println(logLine);
    }

}
