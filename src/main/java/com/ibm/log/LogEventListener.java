package com.ibm.log;

/**
 * A component that receives LogEvents from a LogEventProducer.
 */
public interface LogEventListener extends LogComponent {

    /**
     * Processes a log event.
     *
     * @param event the LogEvent
     */
    public void process(LogEvent event);

}
