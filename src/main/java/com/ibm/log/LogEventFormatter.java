package com.ibm.log;

/**
 * A component that turns LogEvents into text.
 */
public interface LogEventFormatter extends LogComponent {

    /**
     * Formats a log event.
     *
     * @param event the LogEvent
     * @return the event as text
     */
    public String format(LogEvent event);

    /**
     * Returns the text that starts a log.
     *
     * @return the header, or <code>null</code> for none
     */
    public String getHeader();

    /**
     * Returns the text that ends a log.
     *
     * @return the trailer, or <code>null</code> for none
     */
    public String getTrailer();

}
