package com.ibm.log.util;

/**
 * Constants shared by the logging classes.
 */
public class LogConstants {

    /**
     * The configuration value that asks for the locale's own date or time format.
     */
    public static final String LOCALIZED_DATE_TIME = "<localized>";

}
