package com.ibm.log;

/**
 * A component that passes LogEvents on to its listeners.
 */
public interface LogEventProducer extends LogComponent {

    /**
     * Adds a listener for the events of this producer.
     *
     * @param listener the LogEventListener
     */
    public void addLogEventListener(LogEventListener listener);

    /**
     * Removes a listener of this producer.
     *
     * @param listener the LogEventListener
     */
    public void removeLogEventListener(LogEventListener listener);

    /**
     * Returns the listeners of this producer.
     *
     * @return the LogEventListeners
     */
    public LogEventListener[] getLogEventListeners();

}
