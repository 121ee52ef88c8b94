package com.ibm.log;

import com.ibm.log.util.ErrorProtocol;
import com.ibm.log.util.LogUtil;
import com.ibm.log.util.MessageErrorProtocol;

import java.util.Properties;

/**
 * Provides an abstract handler.
 * Subclasses of Handler must write log events to a device, the sole difference
 * is the device which is defined by the extending subclass.<p>
 * 
 * @see getErrorProtocol()
 * @see getFormatter()
 * 
 * @see getConfig()
 * @see setConfig(Properties props)
 */
public abstract class Handler extends LogEventProducerImpl implements LogEventListener {

    // Copyright
    private static final String CR = "(C) Copyright IBM Corp. 2001.";

    /**
     * Is the output device for this Handler open?
     */
    protected boolean open = false;

    /**
     * Where to record errors encountered
     * 
     * @see getErrorProtocol()
     * @see setErrorProtocol(ErrorProtocol protocol)
     */
    private ErrorProtocol errorProtocol = new MessageErrorProtocol();

    /**
     * LogEventFormatter to use when logging.
     * 
     * @see getFormatter()
     * @see setFormatter(LogEventFormatter formatter)
     */
    private LogEventFormatter formatter = new Formatter();

    /**
     * Lock object to synchronize the device operations.
     */
    protected transient Object deviceLock = new Object();

    // Name of this Handler's Formatter, for config. properties
    private String formatterName = null;

    // Name of this Handler's ErrorProtocol, for config. properties
    private String errorProtocolName = null;


    /**
     * Default constructor.
     */
    public Handler() {
        super();
    }

    /**
     * Convenience constructor.
     * 
     * @param name  the name of this component
     */
    public Handler(String name) {
        super(name);
    } // end of Handler(String name) 


    /**
     * Gets the configuration properties.
     * <p>
     * The properties are:
     * <pre>
     *   errorProtocolName      the "name" property of an ErrorProtocol
     *   formatterName          the "name" property of a Formatter
     * </pre>
     * 
     * @return The Properties
     */
    public Properties getConfig() {
        Properties props = super.getConfig();
        // Only names that were configured are written, so an unset name does not appear as a key.
        if (errorProtocolName != null)
            props.put("errorProtocolName",errorProtocolName);
        if (formatterName != null)
            props.put("formatterName",formatterName);
        return props;
    }

    /**
     * Sets the configuration properties.
     * <p>
     * The following are only stored, they do not take effect immediately:
     *   <br>errorProtocolName
     *   <br>formatterName
     * <p>
     * The error protocol and formatter themselves are set using the object
     * reference, as in <code>handler.setErrorProtocol(protocol)</code>.
     * 
     * @param props The Properties
     */
    public void setConfig(Properties props) {
        super.setConfig(props);
        String prop;
        // The names are only recorded; the formatter and error protocol in use are not looked up
        // or replaced here.
        if ((prop=props.getProperty("errorProtocolName")) != null)
            errorProtocolName = prop;
        if ((prop=props.getProperty("formatterName")) != null)
            formatterName = prop;
    }

    /**
     * Gets the error protocol for recording errors.
     * 
     * @see setErrorProtocol(ErrorProtocol protocol)
     * 
     * @return The ErrorProtocol
     */
    public ErrorProtocol getErrorProtocol() {
        return this.errorProtocol;
    }

    /**
     * Sets the error protocol to use for recording errors.
     * 
     * @see getErrorProtocol()
     * 
     * @param protocol The ErrorProtocol
     */
    public void setErrorProtocol(ErrorProtocol protocol) {
        // A null protocol is logged and the current one stays in place, so errorProtocol is never
        // null.
        if (protocol != null)
            this.errorProtocol = protocol;
        else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setErrorProtocol");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Gets the <code>LogEventFormatter</code> for this Handler.
     * 
     * @see #setFormatter(LogEventFormatter formatter)
     * 
     * @return The LogEventFormatter
     */
    public LogEventFormatter getFormatter() {
        return this.formatter;
    }

    /**
     * Sets the <code>LogEventFormatter</code> for this Handler
     * to use to format a log event.
     * 
     * @see #getFormatter()
     * 
     * @param formatter  the LogEventFormatter instance to use
     */
    public void setFormatter(LogEventFormatter formatter) {
        // A null formatter is logged and ignored, so the default Formatter stays in use until a
        // non-null one is given.
        if (formatter != null) {
            this.formatter = formatter;
        } else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setFormatter");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Opens this handler's device for writing.
     * Subclasses may wish to throw an appropriate exception to indicate
     * a specific failure resulting from this operation.
     * <p>
     * At this level it just marks the handler as open.
     * 
     * @see close()
     * 
     * @exception Exception On open error.
     */
    public void open() throws Exception {
        // The flag changes only under deviceLock, so code holding that lock sees open and close in
        // order.
        synchronized (deviceLock) {
            this.open = true;
        }
    } // end of open()


    /**
     * Closes the device for writing this handler's output.
     * <p>
     * At this level it just marks the handler as closed.
     * 
     * @see open()
     */
    public void close() {
        synchronized (deviceLock) {
            this.open = false;
        }
    } // end of close()


    /**
     * Writes a log event to the device, formatting as required.
     * 
     * @see process(LogEvent event)
     * 
     * @param event The LogEvent
     * 
     * @exception Exception On output error.  The exception is passed
     *   to <code>ErrorProtocol.error()</code> by <code>process()</code>.
     */
    public abstract void write(LogEvent event) throws Exception;

    /**
     * Processes a log event.
     * Events are written out by calling the
     * <code>write(LogEvent e)</code> method.
     * 
     * Calls the <code>ErrorProtocol.error()</code> 
     * method to handle exceptions that occur while logging the event.<br>
     * Calls the <code>ErrorProtocol.cleanup()</code> 
     * method first if the protocol requires cleanup.
     * 
     * The event is then passed on to this handler's listeners.
     * 
     * @see write(LogEvent event)
     * 
     * @param event The LogEvent
     */
    public synchronized void process(LogEvent event) {
        // Cleanup runs before each write attempt. It sits outside the try block, so an exception
        // from cleanup is not passed to error() and skips both write and log. process holds this
        // handler's monitor, a different lock from deviceLock, so it does not exclude a concurrent
        // open or close.
        if (errorProtocol.isCleanupRequired()) {
            errorProtocol.cleanup(this);
        }
        try {
            // A write failure goes to the error protocol and does not stop the event being passed
            // on; log(event) runs whether or not write succeeded.
            write(event);
        } catch (Exception e) {
            errorProtocol.error(this,event,e);
        }

        // Pass the event on to the listeners.
        log(event);
    } // end of process()

} // end of Handler
