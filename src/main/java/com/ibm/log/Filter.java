package com.ibm.log;

/**
 * Filter passes on to its consumers only the LogEvents it finds loggable.
 */
public abstract class Filter extends LogEventProducerImpl implements LogEventListener {
    private static final String CR = "(C) Copyright Example Corp. 2000, 2001.";

    /**
     * Default constructor
     */
    public Filter() {
    }

    /**
     * Constructor
     *
     * @param name filter name
     */
    public Filter(String name) {
        super(name);
    }


    /**
     * Return whether the LogEvent would be processed by this filter.
     * A false return value indicates that the event would be discarded.
     *
     * @param event The to be determined loggable LogEvent
     * @return True if the specified LogEvent will be logged.
     */
    public abstract boolean isLoggable(LogEvent event);


    /**
     * Open this filter.
     */
    public void open() throws Exception {
    }

    /**
     * Close this filter.
     */
    public void close() {
    }


    /**
     * Applies this filter's <code>isLoggable</code>
     * to the given <code>LogEvent</code> and, if
     * <b>true</b> passes on the log request to the next-in-chain consumers.
     *
     * @param event <code>LogEvent</code>
     */
    public synchronized void process(LogEvent event) {
        // This is synchronized on the filter, so events pass through isLoggable and on to log one
        // at a time. Rejected events are dropped silently.
        if (isLoggable(event)) {
            log(event);
        }
    }

}
