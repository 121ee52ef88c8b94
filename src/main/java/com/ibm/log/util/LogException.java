package com.ibm.log.util;

/**
 * An error of the logging system.
 */
public class LogException extends Exception {

    /**
     * Constructor.
     *
     * @param msg the message
     */
    public LogException(String msg) {
        // Carries only a message; no cause is attached.
        super(msg);
    }

}
