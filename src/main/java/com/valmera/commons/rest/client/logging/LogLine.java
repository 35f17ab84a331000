/*
 * Holds one log entry (severity, message, optional throwable and creation time) and formats it as
 * text. The constructors chain toward the three-argument one, which alone sets the date.
 */
package com.valmera.commons.rest.client.logging;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LogLine {

    private final Date date;
    private final String message;
    private final Severity severity;
    private final Throwable throwable;

    public LogLine(final Severity severity, final String message) {
        this(severity, message, null);
    }

    public LogLine(final Severity severity, final String message, final Throwable throwable) {
        // The timestamp is taken when the line is created, not when it is printed.
        this.date = new Date();
        this.severity = severity;
        this.message = message;
        this.throwable = throwable;
    }

    public LogLine(final Severity severity, final Throwable throwable) {
        // The message is taken from the throwable, so the throwable must not be null here, though
        // its message may be.
        this(severity, throwable.getMessage(), throwable);
    }

    public LogLine(final Throwable throwable) {
        // A bare throwable is logged as ERROR, the only severity flagged fatal.
        this(Severity.ERROR, throwable);
    }

    public Date getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public Severity getSeverity() {
        return severity;
    }

    private String getStackTrace(final Throwable t) {
        // Only the stack frames are joined, one per line; the exception class and its causes are
        // not included.
        return Stream.of(t.getStackTrace()).map(Object::toString).collect(Collectors.joining("\n")); //$NON-NLS-1$
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        // Message and stack trace are joined with no separator, and a null one becomes a single
        // space; e.g. INFO with message done and no throwable gives the short date and time, then
        // [INF], then done followed by a space.
        return MessageFormat.format("[{0, date, short} {0, time}] [{1}] {2}{3}", //$NON-NLS-1$
                date,
                severity.getShortLabel(),
                Optional.ofNullable(message).orElse(" "), //$NON-NLS-1$
                Optional.ofNullable(throwable).map(this::getStackTrace).orElse(" ")); //$NON-NLS-1$
    }

}
