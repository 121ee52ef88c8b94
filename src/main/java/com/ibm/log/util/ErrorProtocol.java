package com.ibm.log.util;

import com.ibm.log.Handler;
import com.ibm.log.LogComponent;
import com.ibm.log.LogEvent;

/**
 * Records the errors that a Handler meets while writing.
 */
public interface ErrorProtocol extends LogComponent {

    /**
     * Returns whether <code>cleanup</code> must run before each write.
     *
     * @return <code>true</code> if cleanup is required
     */
    public boolean isCleanupRequired();

    /**
     * Cleans up after earlier errors of a handler.
     *
     * @param handler the Handler
     */
    public void cleanup(Handler handler);

    /**
     * Records an error met while writing an event.
     *
     * @param handler the Handler that failed
     * @param event the LogEvent being written
     * @param e the exception
     */
    public void error(Handler handler, LogEvent event, Exception e);

}
