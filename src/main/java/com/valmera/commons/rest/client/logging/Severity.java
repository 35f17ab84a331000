/*
 * Log levels, each with a three-letter label that LogLine prints and a flag marking it fatal.
 */
package com.valmera.commons.rest.client.logging;

public enum Severity {
    DEBUG(false, "DBG"),
    /**
     * ERROR is the only level whose fatal flag is true.
     */
    ERROR(true, "ERR"),
    INFO(false, "INF"),
    TRACE(false, "TRC"),
    WARNING(false, "WRN");

    private final boolean fatal;
    private final String shortLabel;

    Severity(final boolean fatal, final String shortLabel) {
        this.fatal = fatal;
        this.shortLabel = shortLabel;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public boolean isFatal() {
        return fatal;
    }

}
