package com.ibm.log;

import com.ibm.log.util.LogUtil;
import com.ibm.log.util.MessageCatalog;

/**
 * EnhancedFormatter writes LogEvent titles and data in an easy to read format.
 * <p>
 * Organization, Product, Component, Server and Client lines are only printed when the
 * LogEvent supplies a non-empty value for them.
 * <p>
 * Severity values are not printed by EnhancedFormatter.
 */
public class EnhancedFormatter extends Formatter {
   private static final String CR = "(C) Copyright Example Corp. 1998, 2001.";

    /**
     * Kept fixed so serialized instances stay compatible. The title fields are transient, so they
     * come back null and are loaded again by initTitles.
     */
    static final long serialVersionUID = -5325854698659692150L;

    /**
     * Two spaces
     */
    protected static final String SPACE = "  ";

    /**
     * Date
     */
    protected transient String date = null;

    /**
     * Time
     */
    protected transient String time = null;

    /**
     * Logging class
     */
    protected transient String className = null;

    /**
     * Method name
     */
    protected transient String methodName = null;

    /**
     * Organization
     */
    protected transient String org = null;

    /**
     * Product
     */
    protected transient String product = null;

    /**
     * Component
     */
    protected transient String comp = null;

    /**
     * Client identifier
     */
    protected transient String client = null;

    /**
     * Server identifier
     */
    protected transient String server = null;

    /**
     * Thread name
     */
    protected transient String threadName = null;


    /**
     * Default constructor
     */
    public EnhancedFormatter() {
    }

    /**
     * Constructor
     *
     * @param name Formatter name
     */
    public EnhancedFormatter(String name) {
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

        // Must run before anything is appended, because every title field is null until initTitles
        // has loaded it.
        initTitles();

        // The time stamp is read once, so the date and time on the first line always describe the
        // same instant.
        long timeStamp = event.getTimeStamp();

        // Add date...
        bfr.append(date + SPACE + getDate(timeStamp) + SPACE + getTime(timeStamp) + lineSep);

        // Add class name...
        if ((item = event.getLoggingClass()) != null) {
            bfr.append(className + SPACE + item + lineSep);
        }

        // Add method name...
        if ((item = event.getLoggingMethod()) != null) {
            bfr.append(methodName + SPACE + item + lineSep);
        }

        // Add organization...
        if (((item = event.getOrganization()) != null) && (!item.equals(""))) {
            // Organization, product, component, server and client are skipped when empty as well
            // as when null. Class and method lines are printed for any non-null value.
            bfr.append(org + SPACE + item + lineSep);
        }

        // Add product...
        if (((item = event.getProduct()) != null) && (!item.equals(""))) {
            bfr.append(product + SPACE + item + lineSep);
        }

        // Add component...
        if (((item = event.getComponent()) != null) && (!item.equals(""))) {
            bfr.append(comp + SPACE + item + lineSep);
        }

        // Add server...
        if (((item = event.getServer()) != null) && (!item.equals(""))) {
            bfr.append(server + SPACE + item + lineSep);
        }

        // Add client...
        if (((item = event.getClient()) != null) && (!item.equals(""))) {
            bfr.append(client + SPACE + item + lineSep);
        }

        // Add event text...
        bfr.append(SPACE + getText(event));

        // The result has no trailing line separator. FileHandler.write appends one after each
        // event.
        return bfr.toString();
    }


    /**
     * Align titles
     */
    protected void initTitles() {
        // A null date means the titles are not loaded yet. The check runs on the first format call
        // and again after deserialization, when the transient fields are null.
        if (date == null) {
            // Get title Strings...
            MessageCatalog cat = new MessageCatalog("com.ibm.log.util.Msgs", getLocale());
            date = cat.getMessage("DATE");
            time = cat.getMessage("TIME");
            className = cat.getMessage("LOGGING_CLASS");
            methodName = cat.getMessage("METHOD_NAME");
            org = cat.getMessage("ORGANIZATION");
            product = cat.getMessage("PRODUCT");
            comp = cat.getMessage("COMPONENT");
            client = cat.getMessage("CLIENT");
            server = cat.getMessage("SERVER");
            threadName = cat.getMessage("THREAD_NAME");

            // Have we successfully created a message catalog?
            // If not, simulate using one...
            if (date.equals(".")) {
                // Only date is tested, but all ten titles are replaced together, so the widths
                // computed below come from one consistent set.
                date = "Date:";
                time = "Time:";
                className = "Class:";
                methodName = "Method:";
                org = "Organization:";
                product = "Product:";
                comp = "Component:";
                client = "Client:";
                server = "Server:";
                threadName = "Thread Name:";
            }

            // Make all titles the same length for alignment...
            int max = date.length();
            // threadName is included even though format never prints it, so
            // EnhancedTraceFormatter, which does print it, lines up with the other titles.
            max = ((time.length() > max) ? time.length() : max);
            max = ((className.length() > max) ? className.length() : max);
            max = ((methodName.length() > max) ? methodName.length() : max);
            max = ((org.length() > max) ? org.length() : max);
            max = ((product.length() > max) ? product.length() : max);
            max = ((comp.length() > max) ? comp.length() : max);
            max = ((client.length() > max) ? client.length() : max);
            max = ((server.length() > max) ? server.length() : max);
            max = ((threadName.length() > max) ? threadName.length() : max);

            date = LogUtil.left(date, max);
            time = LogUtil.left(time, max);
            className = LogUtil.left(className, max);
            methodName = LogUtil.left(methodName, max);
            org = LogUtil.left(org, max);
            product = LogUtil.left(product, max);
            comp = LogUtil.left(comp, max);
            client = LogUtil.left(client, max);
            server = LogUtil.left(server, max);
            threadName = LogUtil.left(threadName, max);
        }
    }

}
