package com.ibm.log;

/**
 * EnhancedTraceFormatter writes LogEvent titles and data in an easy to read format.
 * <p>
 * EnhancedTraceFormatter prints the time but not the date, and adds the thread name.
 */
public class EnhancedTraceFormatter extends EnhancedFormatter {
   private static final String CR = "(C) Copyright Example Corp. 1998, 2001.";

    static final long serialVersionUID = 8121405846919594580L;

    /**
     * Default constructor
     */
    public EnhancedTraceFormatter() {
    }

    /**
     * Constructor
     *
     * @param name Formatter name
     */
    public EnhancedTraceFormatter(String name) {
        super(name);
    }


    /**
     * Format a log event into a string
     *
     * @param event <code>LogEvent</code>
     * @return String formatted log event
     */
    public String format(LogEvent event) {
        StringBuffer bfr = new StringBuffer(256); // create a StringBuffer with initial capacity of 256
        Object item;

        // The titles come from EnhancedFormatter.initTitles, so the thread title is the same width
        // as the rest, even though the date line is not printed here.
        initTitles();

        long timeStamp = event.getTimeStamp();

        // Add time...
        bfr.append(time + SPACE + getTime(timeStamp) + lineSep);

        // Add class name...
        if ((item = event.getLoggingClass()) != null) {
            bfr.append(className + SPACE + item + lineSep);
        }

        // Add method name...
        if ((item = event.getLoggingMethod()) != null) {
            bfr.append(methodName + SPACE + item + lineSep);
        }

        // Add thread name...
        if ((item = event.getThreadName()) != null) {
            // Printed for any non-null thread name, even an empty one, unlike the organization and
            // product lines in EnhancedFormatter.
            bfr.append(threadName + SPACE + item + lineSep);
        }

        // Add event text...
        bfr.append(SPACE + getText(event));

        return bfr.toString();
    }

}
