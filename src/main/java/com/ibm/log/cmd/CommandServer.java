package com.ibm.log.cmd;

/**
 * A server that takes commands for the logging system.
 */
public interface CommandServer {

    /**
     * Starts the server.
     */
    public void start();

    /**
     * Stops the server.
     */
    public void stop();

}
