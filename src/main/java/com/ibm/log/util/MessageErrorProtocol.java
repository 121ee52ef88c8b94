package com.ibm.log.util;

import com.ibm.log.Handler;
import com.ibm.log.LogEvent;
import com.ibm.log.LogNode;

/**
 * Reports a handler's errors as messages on the error console.
 */
public class MessageErrorProtocol extends LogNode implements ErrorProtocol {

    /**
     * Default constructor.
     */
    public MessageErrorProtocol() {
        super();
    }

    /**
     * No cleanup is needed.
     *
     * @return <code>false</code>
     */
    public boolean isCleanupRequired() {
        // Returning false tells handlers that cleanup need not run before each write.
        return false;
    }

    /**
     * Does nothing.
     *
     * @param handler the Handler
     */
    public void cleanup(Handler handler) {
    }

    /**
     * Reports the handler's name and the exception.
     *
     * @param handler the Handler that failed
     * @param event the LogEvent being written
     * @param e the exception
     */
    public void error(Handler handler, LogEvent event, Exception e) {
        // The event itself is not reported; the message gets the handler name as {0} and the
        // exception as {1}.
        LogUtil.errorMsg(LogUtil.getLogMsg("ERR_HANDLER_WRITE", handler.getName(), e));
    }

}
