package com.ibm.log;

/**
 * ErrorHandler writes log message to standard error.
 */
public class ErrorHandler extends ConsoleHandler {
   private static final String CR = "(C) Copyright Example Corp. 1998, 2001.";

    static final long serialVersionUID = 5358748665156211802L;

    /**
     * Default constructor
     */
    public ErrorHandler() {
        super();
        // Set after super() so that System.err replaces any stream chosen by the ConsoleHandler
        // constructor.
        setOutputStream(System.err);
    }

    /**
     * Constructor
     *
     * @param name <code>ErrorHandler</code> name
     */
    public ErrorHandler(String name) {
        super(name);
        setOutputStream(System.err);
    }

}
