package com.ibm.log.util;

import java.io.Console;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Static helpers of the logging classes: the toolkit's own messages, error reporting,
 * padding, resource lookup and object creation.
 */
public class LogUtil {

    /**
     * The resource bundle holding the toolkit's own messages.
     */
    private static final String MSG_FILE = "com.ibm.log.util.Msgs";

    /**
     * Returns a message of the toolkit's message bundle with its inserts filled in.
     * An array given as the only insert supplies the inserts.
     *
     * @param key the message key
     * @param inserts the values for {0}, {1}...
     * @return the message, or the key if it cannot be found
     */
    public static String getLogMsg(String key, Object... inserts) {
        try {
            // A missing bundle or key, or a bad pattern, is a RuntimeException, so any such
            // failure yields the key itself.
            return MessageFormat.format(ResourceBundle.getBundle(MSG_FILE).getString(key), inserts);
        } catch (RuntimeException e) {
            return key;
        }
    }

    /**
     * Reports an error message on the error console, never through a logger.
     *
     * @param msg the message
     */
    public static void errorMsg(String msg) {
        System.err.println(msg);
    }

    /**
     * Pads a string on the right with spaces to a width.
     *
     * @param text the string
     * @param width the width
     * @return the padded string
     */
    public static String left(String text, int width) {
        // A null text throws NullPointerException, and a longer text comes back unshortened;
        // left("ab", 4) gives "ab  ".
        StringBuffer bfr = new StringBuffer(text);
        while (bfr.length() < width) {
            bfr.append(' ');
        }
        return bfr.toString();
    }

    /**
     * Returns a class loader that finds a resource, or a resource bundle of that name.
     *
     * @param name the resource path or the bundle name
     * @return the class loader, or <code>null</code> if none finds it
     */
    public static ClassLoader getClassLoaderForResource(String name) {
        // ClassLoader.getResource takes paths without a leading slash.
        String path = name.startsWith("/") ? name.substring(1) : name;
        // The loaders are tried in this order, and the first that finds the name wins.
        ClassLoader[] loaders = {Thread.currentThread().getContextClassLoader(),
                                 LogUtil.class.getClassLoader(),
                                 ClassLoader.getSystemClassLoader()};
        for (int i = 0; i < loaders.length; i++) {
            ClassLoader cl = loaders[i];
            // The second test reads the name as a bundle name, so "a.b.Msgs" looks for
            // "a/b/Msgs.properties".
            if (cl != null && (cl.getResource(path) != null
                               || cl.getResource(path.replace('.', '/') + ".properties") != null)) {
                return cl;
            }
        }
        return null;
    }

    /**
     * Creates an object through the public no-argument constructor of a class.
     *
     * @param className the name of the class
     * @return the object, or <code>null</code> if it cannot be created
     */
    public static Object createObject(String className) {
        try {
            // Any failure, including the constructor throwing, is reported on the error console
            // and gives null.
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            errorMsg(getLogMsg("ERR_CREATE_OBJECT", className, e));
            return null;
        }
    }

    /**
     * Returns the name of the console's character set.
     *
     * @return the name, or <code>null</code> if there is no console
     */
    public static String getConsoleCodePage() {
        Console console = System.console();
        // System.console() is null when the process has no interactive console, for example with
        // redirected streams.
        return (console == null) ? null : console.charset().name();
    }

}
