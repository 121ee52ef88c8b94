package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Defines the level for logging.
 * Since severity names should be internationalized,
 * their descriptions are listed in the "Msgs" resource bundle.
 * The "level description" can be any arbitrary text string describing the log level.
 */
public class Level implements Serializable {

	// Copyright
    private static final String CR = "(C) Copyright IBM Corp. 2001.";

    /**
     * Constant for the <code>serialVersionUID</code>.
     */
    static final long serialVersionUID = -6321437674805466582L;
    
    /**
     * Base name of the resource bundle that holds the built-in level descriptions under keys such
     * as LEVEL_INFO.
     */
    private static final String DESC_FILE  = "com.ibm.log.util.Msgs";

    /**
     * Level Index Constant
     */
    public static final int OFF_INDEX       = Integer.MAX_VALUE;
    /**
     * Level Index Constant
     */
    public static final int FATAL_INDEX     = 7000;
    /**
     * Level Index Constant
     */
    public static final int ERROR_INDEX     = 6000;
    /**
     * Level Index Constant
     */
    public static final int WARNING_INDEX   = 5000;
    /**
     * Level Index Constant
     */
    public static final int INFO_INDEX      = 4000;
    /**
     * Level Index Constant
     */
    public static final int DEBUG_MIN_INDEX = 3000;
    /**
     * Level Index Constant
     */
    public static final int DEBUG_MID_INDEX = 2000;
    /**
     * Level Index Constant
     */
    public static final int DEBUG_MAX_INDEX = 1000;
    /**
     * Level Index Constant
     */
    public static final int ALL_INDEX       = Integer.MIN_VALUE;

    /**
     * Must stay declared above the Level constants. Static fields initialize in text order and
     * every Level constructor puts itself here, so moving this below them would throw
     * NullPointerException during class initialization.
     */
    private static Hashtable knownLevels = new Hashtable();

    /**
     * get a Level object based on a string
     *
     * @param name the name ofthe level (case-insensitive)
     * @return the Level object
     */
    public static Level getLevel(String name) {
        // setName stores names upper-cased, so upper-casing here makes the lookup
        // case-insensitive. An unknown name returns null, and a null name throws
        // NullPointerException.
        name = name.toUpperCase();
        return (Level)knownLevels.get(name);
    }

    /**
     * return a list of all level objects
     * @return an Enumeration of Level objects
     */
    public static Enumeration getAllLevels() {
        // Enumerates the live registry in unspecified order, including any levels created later by
        // subclasses.
        return knownLevels.elements();
    }

    /**
     * Level OFF:<br>
     * A special level intended to turn off other levels.
     */
    public static final Level OFF =
        new Level("OFF", Level.OFF_INDEX, "LEVEL_OFF", DESC_FILE);
    /**
     * Level FATAL:<br>
     * A level intended to indicate terminal events 
     * (errors that cause server downtime or complete
     *  disruption of services).<p>
     */
    public static final Level FATAL =
        new Level("FATAL", Level.FATAL_INDEX, "LEVEL_FATAL", DESC_FILE);
    /**
     * Level ERROR:<br>
     * A level intended to indicate events that indicate application
     * errors from which the application itself may not be able to
     * recover without assistance.
     */
    public static final Level ERROR =
        new Level("ERROR", Level.ERROR_INDEX, "LEVEL_ERROR", DESC_FILE);
    /**
     * Level WARNING:<br>
     * A level intended to indicate an abnormal condition that it
     * determined that the application can recover from.<p>
     */
    public static final Level WARN  =
        new Level("WARN",  Level.WARNING_INDEX, "LEVEL_WARNING", DESC_FILE);
    /**
     * Level INFO:<br>
     * A level intended to provide information that would otherwise
     * be unavailable from the prior levels (such as a copyright
     * header) without reducing the availability of information at
     * other component's levels.<p>
     */
    public static final Level INFO  =
        new Level("INFO",  Level.INFO_INDEX, "LEVEL_INFO", DESC_FILE);
    /**
     * Level DEBUG_MIN:<br>
     * A level intended to provide data and control flow for the
     * component, at a level visible and understandable to the lowest
     * application support personnel.<p>
     */
    public static final Level DEBUG_MIN =
        new Level("DEBUG_MIN", Level.DEBUG_MIN_INDEX, "LEVEL_DEBUG_MIN", DESC_FILE);
    /**
     * Level DEBUG_MID:<br>
     * A level intended to provide data and control flow for the
     * component, at a level visible and understandable to the
     * application development support personnel.<p>
     */
    public static final Level DEBUG_MID =
        new Level("DEBUG_MID", Level.DEBUG_MID_INDEX, "LEVEL_DEBUG_MID", DESC_FILE);
    /**
     * Level DEBUG_MAX:<br>
     * A level intended to provide data and control flow for the
     * component, at a level visible and understandable to the product
     * development support personnel.<p>
     */
    public static final Level DEBUG_MAX =
        new Level("DEBUG_MAX", Level.DEBUG_MAX_INDEX, "LEVEL_DEBUG_MAX", DESC_FILE);
    /**
     * Level ALL:<br>
     * A special level intended to turn on other levels.
     */
    public static final Level ALL   =
        new Level("ALL",   Level.ALL_INDEX, "LEVEL_ALL", DESC_FILE);
    
    // Members:
    
    /**
     * The "less than" (or equal) value of this level.
     */
    protected int value = OFF_INDEX;

    /**
     * The description for this level.
     */
    protected String description = "";

    /**
     * The resource bundle file containing the description for this level.
     */
    protected String descriptionFile = "";

    /**
     * The message key for the resource bundle containing the description for this level.
     */
    protected String descriptionKey = "";

    /**
     * The name of this level.
     */
    protected String name = "";

    /**
     * Protected level constructor.
     */
    protected Level(String name, int value) {
        // Registration uses the upper-cased name, so a later level with the same name replaces the
        // earlier one in the registry.
        setName(name);
        this.value = value;
        knownLevels.put(getName(), this);
    }

    /**
     * Protected level constructor using a String description.
     */
    protected Level(String name, int value, String description) {
        this(name, value);
        setDescription(description);
    }

    /**
     * Protected level constructor using a resource bundle
     * with a key for the description.
     */
    protected Level(String name, int value, String descKey, String descFile) {
        this(name, value);
        setDescription(descKey, descFile);
    }

    /**
     * Gets the name of this level.
     * 
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this level.
     */
    protected void setName(String name) {
        if (name != null) {
            // getLevel relies on this upper-casing.
            name = name.toUpperCase();
            this.name = name;
        } else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setName");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Gets the description of this level, using the default locale.
     * 
     * @return the description as a String
     */
    public String getDescription() {
        return getDescription(null);
    }

    /**
     * Gets the description of this level, using any locale.
     * 
     * @param locale the locale desired (<code>null</code> means default)
     * @return the description as a String
     */
    public String getDescription(Locale locale) {
        // A description found in the resource bundle wins over the plain text. If the bundle or
        // key is missing, the plain description is returned.
        String desc = description;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (descriptionFile != null && descriptionKey != null) {
            try {
                ResourceBundle msgBundle = ResourceBundle.getBundle(descriptionFile, locale);
                desc = msgBundle.getString(descriptionKey);
            } catch (MissingResourceException ignore) {
                // Uses default description.
            }                  
        }
        return desc;
    }

    /**
     * Sets the description of this level.<p>
     * If a localized description is found, it is used instead of this one.
     */
    protected void setDescription(String desc) {
        if (desc != null)
            this.description = desc;
        else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setDescription");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Sets the description of this level as a resource bundle key and file.
     */
    protected void setDescription(String key, String file) {
        // Key and file are set together or not at all.
        if (key != null && file != null) {
            this.descriptionKey = key;
            this.descriptionFile = file;
        } else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setDescription");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Gets the "less than or equal" value of this level.
     * 
     * @return the value
     */
    public final int getValue() {
        // Larger values are more severe, from DEBUG_MAX 1000 up to FATAL 7000. ALL and OFF sit at
        // the int extremes, below and above every other level.
        return this.value;
    }

    /**
     * Checks whether a Level parameter is equal to this Level.
     * 
     * @param level the Level to be checked
     * 
     * @return "TRUE" only if the two Levels are equal, otherwise "FALSE"
     */
    public boolean equals(Object level) {
        boolean result = false;
        // Only values are compared, so two levels with different names and the same value are
        // equal.
        if (level instanceof Level && this.getValue() == ((Level) level).getValue()) {
            result = true;
        }
        return result;
    }

    public int hashCode() {
        return getValue();
    }

    /**
     * Returns an informational string about this level.
     * 
     * @return the values of this Level
     */
    public String toString() {
        return (new StringBuffer()).append("levelName=").append(getName())
            .append(", levelValue=").append(getValue()).toString();
    }

} // end of Level
