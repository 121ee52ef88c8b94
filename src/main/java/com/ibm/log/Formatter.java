package com.ibm.log;

import com.ibm.log.util.LogConstants;
import com.ibm.log.util.LogUtil;
import com.ibm.log.util.MessageCatalog;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Formatter is responsible for transforming a LogEvent's information into
 * a string for human use, following an algorithm that produces a single-line record.
 */
public class Formatter extends LogNode implements LogEventFormatter {

    // Copyright
    private static final String CR = "(C) Copyright IBM Corp. 2001.";
    
    /**
     * Constant for the <code>serialVersionUID</code>.
     */
    static final long serialVersionUID = 4124205104283541665L;

    /**
     * The default maximum number of cached message catalogs.
     */
    protected static final int DEFAULT_MSG_CATS = 10;

    /**
     * The default simple date format to use if none is specified, "yyyy-MM-dd".
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * The default simple time format to use if none is specified, "HH:mm:ss.SSS".
     */
    public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss.SSS";

    /**
     * The default separator character, the space character.
     */
    public static final String DEFAULT_SEPARATOR = " ";

    /**
     * The indent character(s) to use if a stack trace is generated.
     */
    protected static final String INDENT = "  ";

    /**
     * Localized date will be produced if this is <code>true</code>.
     */
    private boolean localizedDate = false;

    /**
     * Localized time will be produced if this is <code>true</code>.
     */
    private boolean localizedTime = false;

    // Do not serialize these
    private transient Date date = new Date();
    /**
     * These Date and FieldPosition objects are reused for every event instead of being allocated
     * per call. They are shared state: time and timeField are touched only inside timeLock in
     * getTime, and date and dateField only inside dateLock in formatDate.
     */
    private transient Date time = new Date();
    private transient FieldPosition dateField = new FieldPosition(0);
    private transient FieldPosition timeField = new FieldPosition(0);

    /**
     * The cached message catalogs by product or format name.
     */
    protected transient Hashtable msgCats = new Hashtable();
    /**
     * Upper bound on entries in msgCats. setMaxMessageCatalogs accepts only values above zero, and
     * a new value also replaces the whole cache.
     */
    private int maxMessageCatalogs = DEFAULT_MSG_CATS;

    /** 
     * The locale for this Formatter.
     */
    private Locale locale = Locale.getDefault();
    /**
     * Starts as the ll_CC codes of the default locale, so getConfig hands setConfig codes it can
     * parse. Only setLocaleCodes changes it; setLocale alone leaves it as it was.
     */
    private String localeCodes = locale.toString();

    /**
     * The message catalog used directly if text is to be logged.
     */
    private transient MessageCatalog textCat = new MessageCatalog((ResourceBundle)null);

    // Locks guarding the shared date and time formatting buffers.
    private final transient Object dateLock = new Object();
    /**
     * Guards time, timeField, timeBuffer and the use of timeFormat in getTime.
     */
    private final transient Object timeLock = new Object();

    /** 
     * The SimpleDateFormat pattern for the date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat();

    /** 
     * The SimpleDateFormat pattern for the time.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat();

    /**
     * The item separator character.
     */
    private String separator = DEFAULT_SEPARATOR;

    /**
     * The line separator to use in logs.
     */
    protected transient String lineSep = System.getProperty("line.separator");

    // Save date as a string in a buffer.

    private transient StringBuffer dateBuffer = new StringBuffer();
    /**
     * Date text for the day number held in today. getDate reformats only when that day number
     * changes or a setDateFormat variant clears today, so all events of one local day share this
     * string.
     */
    private transient String formattedDate;

    // Save time as a string in a buffer.
    private transient StringBuffer timeBuffer = new StringBuffer();

    // SimpleDateFormat cannot chunk the time down on its own so it seems
    //   appropriate to include this code here for appending the time zone
    //   offset.

    // Contants used for adjusting daylight savings settings
    private static final long MS_IN_HOUR = 1000 * 60 * 60;
    /**
     * 1000 * 60 * 60 = 3,600,000 fits in an int; MS_IN_DAY is 86,400,000.
     */
    public  static final long MS_IN_DAY = MS_IN_HOUR * 24;

    // Save the current date, and whether "daylight time" was in effect
    //   for memoizing "getDate()".
    private transient boolean daylightTime;

    /**
     * This initializer divides UTC milliseconds only; init replaces it with the offset-adjusted
     * day from getToday.
     */
    private transient long today = System.currentTimeMillis() / MS_IN_DAY;
    
    // Wants UTC or ISO 8601 timezone representation
    private boolean wantIso8601TimeZone = true;
    
    // The time zone to add to the time
    private transient String iso8601TimeZone = null;


    /**
     * Default constructor.  
     * <p>
     * Initializes with default date format "yyyy-MM-dd", 
     *   default time format "HH:mm:ss.SSS" and the default time zone.
     * 
     */
    public Formatter() {
        super();
        // Sets the default patterns and primes the date cache, so the first getDate call for the
        // current day returns without formatting.
        init();
    }

    /**
     * Convenience constructor.
     * <p>
     * Initializes with default date format "yyyy-MM-dd", 
     *   default time format "HH:mm:ss.SSS" and the default time zone.
     * 
     * @param name  the name of this component
     */
    public Formatter(String name) {
        super(name);
        // Same setup as the default constructor.
        init();
    }


    // Performs functions common to both constructors.
    private void init() {
        // Initialize the date & time formats with the default time zone
        TimeZone tz = TimeZone.getDefault();
        // The patterns are applied to the SimpleDateFormat objects created by the field
        // initializers, and the time zone is then set on those same objects.
        setDateFormat(DEFAULT_DATE_FORMAT);
        dateFormat.setTimeZone(tz);
        setTimeFormat(DEFAULT_TIME_FORMAT);
        timeFormat.setTimeZone(tz);

        // Current time zone cache
        long time = System.currentTimeMillis();
        // daylightTime must be set before getToday, which adds an hour when it is true.
        daylightTime = isDaylightTime(time);
        today = getToday(time);
        // Primes the cached text that getDate returns until the day number changes.
        formattedDate = formatDate(time);
    }

    /**
     * Returns a copy of the configuration properties for reference.
     * <p>
     * The properties are:
     * <pre>
     *      dateFormat      the SimpleDateFormat pattern for the date
     *      timeFormat      the SimpleDateFormat pattern for the time
     *      separator       the item separator character
     *      maxMsgCats      the maximum number of cached message catalogs
     *      locale          the locale codes
     * </pre>
     * 
     * @return the Properties
     */
    public Properties getConfig() {
        Properties props = super.getConfig();
        // A localized format is saved as the LOCALIZED_DATE_TIME marker rather than as its
        // pattern, so setConfig rebuilds it from the locale instead of keeping one locale's
        // pattern.
        if (localizedDate)
            props.put("dateFormat",LogConstants.LOCALIZED_DATE_TIME);
        else
            props.put("dateFormat",getDateFormat().toPattern());
        if (localizedTime)
            props.put("timeFormat",LogConstants.LOCALIZED_DATE_TIME);
        else
            props.put("timeFormat",getTimeFormat().toPattern());
        props.put("separator",getSeparator());
        props.put("maxMsgCats",Integer.toString(getMaxMessageCatalogs()));
        props.put("locale",getLocaleCodes());
        return props;
    }

    /**
     * Sets the configuration properties.
     * @see getConfig()
     */
    public void setConfig(Properties props) {
        super.setConfig(props);
        String prop;
        // Only properties that are present are applied; missing keys leave the current setting.
        if ((prop=props.getProperty("dateFormat")) != null) {
            // The localized style comes from getLocale at this moment. The "locale" property is
            // applied last, so a locale given in the same Properties does not affect these
            // formats.
            if (prop.equals(LogConstants.LOCALIZED_DATE_TIME)) {
                localizedDate = true;
                setDateFormat();
            } else {
                localizedDate = false;
                setDateFormat(prop);
            }
        }
        if ((prop=props.getProperty("timeFormat")) != null) {
            if (prop.equals(LogConstants.LOCALIZED_DATE_TIME)) {
                localizedTime = true;
                setTimeFormat();
            } else {
                localizedTime = false;
                setTimeFormat(prop);
            }
        }
        if ((prop=props.getProperty("separator")) != null)
            setSeparator(prop);
        if ((prop=props.getProperty("maxMsgCats")) != null)
            setMaxMessageCatalogs(new Integer(prop).intValue());
        if ((prop=props.getProperty("locale")) != null)
            setLocaleCodes(prop);
    }

    /**
     * Gets the locale to format with.
     * <p>
     * This locale is used to set the output language.
     * 
     * @see #setLocale(Locale locale)
     * 
     * @return the locale
     */
    public Locale getLocale() {
        return this.locale;
    }

    /**
     * Sets the locale to format with. If <code>null</code>, then ignore.<p>
     * 
     * This locale is used to set the output language.
     * 
     * @see #getLocale()
     * 
     * @param locale        the locale
     */
    public void setLocale(Locale locale) {
        // A null locale is logged and the previous locale is kept.
        if (locale != null)
            this.locale = locale;
        else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setLocale");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Gets the character codes of the locale to format with.
     * 
     * @see #setLocaleCodes(String codesName)
     * 
     * @return the locale codes
     */
    public String getLocaleCodes() {
        return this.localeCodes;
    }

    /**
     * Sets the character codes of the locale to format with.
     * <p>
     * For example:
     * <ul>
     * <li>en                                           English</li>
     * <li>en_US                                        US English</li>
     * <li>en_UK                                        UK English</li>
     * <li>fr_FR                                        French (France)</li>
     * <li>sv_SE                                        Swedish (Sweden)</li>
     * </ul>
     * 
     * @see #getLocaleCodes()
     * 
     *
     * @param codesName the name of the locale
     */
    public void setLocaleCodes(String codesName) {
        // codesName is stored even when it yields no locale.
        if (codesName !=null) {
            localeCodes = codesName;

            // Parse a string as ll_CC_VV, where ll is the language code,
            // CC is the country code, and VV is the variant.
            StringTokenizer tokenizer = new StringTokenizer(codesName,"_");
            // StringTokenizer drops empty tokens, so "en__VAR" gives two tokens and becomes
            // language "en", country "VAR". Only one to three tokens build a Locale, for example
            // "fr_FR" gives new Locale("fr","FR"). An empty string or four tokens leaves the
            // locale unchanged.
            int count = tokenizer.countTokens();
            String[] names = new String[count];
            for (int i=0; i<count; i++) {
                names[i] = tokenizer.nextToken();
            }
            Locale newLocale = null;
            switch (count) {
            case 1:
                newLocale = new Locale(names[0],"");
                break;
            case 2:
                newLocale = new Locale(names[0],names[1]);
                break;
            case 3:
                newLocale = new Locale(names[0],names[1],names[2]);
                break;
            }
            if (newLocale != null)
                this.setLocale(newLocale);
        } else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setLocaleCodes");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Returns the number of cached messages catalogs.
     * <p>
     * This is used for storing the loaded message file resource bundles.
     * 
     * @see #setMaxMessageCatalogs(int cats)
     * 
     * @return the number of message catalogs
     */
    public int getMaxMessageCatalogs() {
        return this.maxMessageCatalogs;
    }

    /**
     * Sets the number of cached messages catalogs.
     * <p>
     * If this number is exceeded, the least-used catalog is discarded.
     * Setting it discards the current cache.
     * 
     * @see #getMaxMessageCatalogs()
     * 
     * @param cats    the number of message catalogs to cache
     */
    public void setMaxMessageCatalogs(int cats) {
        // Zero or a negative value is rejected. Replacing the Hashtable discards every cached
        // catalog, so each one is loaded again on next use.
        if (cats > 0) {
            this.maxMessageCatalogs = cats;
            this.msgCats = new Hashtable(maxMessageCatalogs);
        } else {
            String msg = LogUtil.getLogMsg("ERR_BAD_PARM", new Integer(cats), getClass().getName() + ".setMaxMessageCatalogs");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Returns the character used to separate log items.
     * 
     * @see #setSeparator(String sep)
     * 
     * @return the separator character
     */
    public String getSeparator() {
        return this.separator;
    }

    /**
     * Set the character used to separate log items.
     * 
     * @see #getSeparator()
     * 
     * @param sep   the separator character
     */
    public void setSeparator(String sep) {
        if (sep != null)
            this.separator = sep;
        else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setSeparator");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Gets the SimpleDateFormat pattern for the date.
     * <p>
     * This format and the time format are used to format the date and time respectively. <p>
     * For more information on the Date and Time format and the pattern characters, see
     * the jdk documentation.
     * 
     * @see #setDateFormat(String pattern)
     * @see #setDateFormat(SimpleDateFormat format)
     * @see #setTimeFormat(String pattern)
     * @see #setTimeFormat(SimpleDateFormat format)
     * @see #getTimeFormat()
     * 
     * @see Formatter#DEFAULT_DATE_FORMAT
     * @see Formatter#DEFAULT_TIME_FORMAT
     * 
     * @return the formatter
     */
    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }


    /** 
     * Set the date format to the localized short date style of this formatter's locale.
     * <p>
     * If no SimpleDateFormat is available for the locale, the default date format is used.
     * The format uses the default time zone.
     * 
     * @see #getDateFormat()
     * 
     * @see Formatter#DEFAULT_DATE_FORMAT
     */
    public void setDateFormat() {
        try {
            // The short style follows getLocale. The cast fails with ClassCastException if the
            // factory returns another DateFormat subclass, and the catch then falls back to
            // DEFAULT_DATE_FORMAT.
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, getLocale());
            this.dateFormat = (SimpleDateFormat)df;
        } catch (Exception e) {
            // Force it to be the default
            this.dateFormat = new SimpleDateFormat();
            // A fresh SimpleDateFormat is needed first because setDateFormat(String) applies the
            // pattern to whatever object dateFormat currently holds.
            setDateFormat(DEFAULT_DATE_FORMAT);
        }
        // Use the default time zone
        this.dateFormat.setTimeZone(TimeZone.getDefault());
        today = Long.MIN_VALUE; // The next getDate formats with the new format.
    }

    /** 
     * Set the SimpleDateFormat for the date for the formatter to use.
     * <p>
     * This format and the time format are used to format the date and time respectively. <p>
     * For more information on the Date and Time format and the pattern characters, see
     * the jdk documentation.
     * 
     * @see #getTimeFormat()
     * @see #setTimeFormat(String pattern)
     * @see #setTimeFormat(SimpleDateFormat format)
     * @see #getDateFormat()
     * 
     * @see Formatter#DEFAULT_DATE_FORMAT
     * @see Formatter#DEFAULT_TIME_FORMAT
     * 
     * @param format   the format to use
     */
    public void setDateFormat(SimpleDateFormat format) {
        // The given object is used as-is, including its own time zone; it is not reset to the
        // default zone.
        if (format != null) {
            this.dateFormat = format;
            today = Long.MIN_VALUE; // The next getDate formats with the new format.
        } else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setDateFormat(SimpleDateFormat)");
            LogUtil.errorMsg(msg);
        }
    }

    /** 
     * Set the SimpleDateFormat pattern for the date for the formatter to use.
     * <p>
     * This format and the time format are used to format the date and time respectively. <p>
     * For more information on the Date and Time format and the pattern characters, see
     * the jdk documentation.
     * 
     * @see #setTimeFormat(String pattern)
     * @see #getDateFormat()
     * 
     * @see Formatter#DEFAULT_DATE_FORMAT
     * @see Formatter#DEFAULT_TIME_FORMAT
     * 
     * @param pattern   the pattern to use
     */
    public void setDateFormat(String pattern) {
        // The pattern is applied to the existing object in place, so anyone holding the result of
        // getDateFormat sees the change. An invalid pattern throws IllegalArgumentException from
        // applyPattern.
        if (pattern != null) {
            this.dateFormat.applyPattern(pattern);
            today = Long.MIN_VALUE; // The next getDate formats with the new format.
        } else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setDateFormat(String)");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Gets the SimpleDateFormat pattern for the time.
     * <p>
     * This format and the date format are used to format the time and date respectively. <p>
     * For more information on the Date and Time format ans the pattern characters, see
     * the jdk documentation.
     * 
     * @see #getDateFormat()
     * @see #setDateFormat(String pattern)
     * @see #setDateFormat(SimpleDateFormat format)
     * @see #setTimeFormat(SimpleDateFormat format)
     * @see #setTimeFormat(String pattern)
     * 
     * @see Formatter#DEFAULT_DATE_FORMAT
     * @see Formatter#DEFAULT_TIME_FORMAT
     * 
     * @return the formatter
     */
    public SimpleDateFormat getTimeFormat() {
        return timeFormat;
    }

    /** 
     * Set the time format to the localized short time style of this formatter's locale.
     * <p>
     * If no SimpleDateFormat is available for the locale, the default time format is used.
     * The format uses the default time zone.
     * 
     * @see #getTimeFormat()
     * @see #setTimeFormat(String pattern)
     * @see #setTimeFormat(SimpleDateFormat format)
     * 
     * @see Formatter#DEFAULT_TIME_FORMAT
     */
    public void setTimeFormat() {
        try {
            // Same rules as setDateFormat(): short style of getLocale, with DEFAULT_TIME_FORMAT if
            // the cast fails.
            DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT, getLocale());
            this.timeFormat = (SimpleDateFormat)df;
        } catch (Exception e) {
            // Force it to be the default
            this.timeFormat = new SimpleDateFormat();
            // A fresh object first, for the same reason as in setDateFormat().
            setTimeFormat(DEFAULT_TIME_FORMAT);
        }
        // Use the default time zone
        this.timeFormat.setTimeZone(TimeZone.getDefault());
    }

    /** 
     * Set the SimpleDateFormat for the time for the formatter to use.
     * <p>
     * This format and the date format are used to format the time and date respectively. <p>
     * For more information on the Date and Time format ans the pattern characters, see
     * the jdk documentation.
     * 
     * @see #getTimeFormat()
     * @see #setTimeFormat(String pattern)
     * @see #setTimeFormat(SimpleDateFormat format)
     * 
     * @see Formatter#DEFAULT_DATE_FORMAT
     * @see Formatter#DEFAULT_TIME_FORMAT
     * 
     * @param format   the format to use
     */
    public void setTimeFormat(SimpleDateFormat format) {
        // Used as-is with its own time zone, which getIso8601TimeZone reads for the suffix.
        if (format != null)
            this.timeFormat = format;
        else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setTimeFormat(SimpleDateFormat)");
            LogUtil.errorMsg(msg);
        }
    }

    /** 
     * Set the SimpleDateFormat pattern for the time for the formatter to use.
     * <p>
     * This format and the date format are used to format the time and date respectively. <p>
     * For more information on the Date and Time format ans the pattern characters, see
     * the jdk documentation.
     * 
     * @see #getTimeFormat()
     * @see #setTimeFormat(SimpleDateFormat format)
     * 
     * @see Formatter#DEFAULT_DATE_FORMAT
     * @see Formatter#DEFAULT_TIME_FORMAT
     * 
     * @param pattern   the pattern to use
     */
    public void setTimeFormat(String pattern) {
        if (pattern != null) {
            // Changes the shared timeFormat in place; an invalid pattern throws
            // IllegalArgumentException.
            this.timeFormat.applyPattern(pattern);
            // Only the default pattern gets the ISO 8601 time zone suffix.
            wantIso8601TimeZone = pattern.equals(Formatter.DEFAULT_TIME_FORMAT);
        } else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM",getClass().getName()+".setTimeFormat(String)");
            LogUtil.errorMsg(msg);
        }
    }


/**
 * Returns the date of a time stamp as a string, formatted by "dateFormat".
 * <p>
 * The formatted date is cached and only recomputed when the day or the date format changes.
 * 
 * @see #getTime(long timeStamp)
 * 
 * @param timeStamp the time in milliseconds
 * @return the date string
 */
    public String getDate(long timeStamp) {
        // dateLock keeps today and formattedDate in step, so no thread sees a new day number with
        // the previous day's text.
        synchronized (dateLock) {
            // Determine whether a new date's string version is needed
            long testDay = getToday(timeStamp);
            // today holds the local day number of the last formatted date. A timestamp on any other
            // day, earlier or later, causes a reformat.
            if (today != testDay) {
                today = testDay; // Keep track of when to cache the text version of the date
                // The refreshed flag is used by the next getToday call, not by the testDay computed
                // above.
                daylightTime = isDaylightTime(timeStamp);
                formattedDate = formatDate(timeStamp);
            }
            return formattedDate;
        } // end of synchronized (dateLock)
    } // end of getDate()

    /**
     * Returns the time of a time stamp as a string, formatted by "timeFormat",
     * followed by the ISO 8601 time zone.
     *
     * @param timeStamp the time in milliseconds
     * @return time as a string
     */
    public String getTime(long timeStamp) {
        synchronized (timeLock) {
            time.setTime(timeStamp);
            // Clear buffer so that repeated calls work.
            timeBuffer.setLength(0);
            // format appends into timeBuffer and returns that same buffer. That is why the buffer
            // is emptied first and copied to a String before the lock is released.
            StringBuffer output = timeFormat.format(time, timeBuffer, timeField);
            if (wantIso8601TimeZone) {
                // Appended straight after the pattern output, for example "14:03:07.125+01:00"
                // with the default pattern in a UTC+1 zone.
                output.append(getIso8601TimeZone());
            }
            return output.toString();
        } // end of synchronized (timeLock) 
    } // end of getTime()

    /** 
     * Returns the ISO 8601 time zone representation of the time format's
     * raw offset, such as +09:00 or -06:00.
     *
     * @return String
     */
    public  String getIso8601TimeZone()  {
        // getRawOffset
        if (iso8601TimeZone == null) {
            // The offset from GMT doesn't change too often, so we will cache it
            int rawOffset = timeFormat.getTimeZone().getRawOffset();
            // Calculate the elapsed time, with a 'sign' for if it's before of after GMT
            int secondsEast = rawOffset/1000;
            // The raw offset excludes daylight saving, so the suffix shows the standard offset all
            // year. Division truncates toward zero, so hours and minutes keep the sign of the
            // offset. UTC-6 is -21,600,000 ms, or -21,600 s, giving hours -6, minutes 0 and
            // "-06:00". UTC+5:30 gives hours 5, minutes 330 % 60 = 30 and "+05:30".
            int tzHoursEast = secondsEast / 3600;
            // Done deliberately to ensure the result keeps the same sign
            int tzMinutes = (secondsEast / 60) % 60;
            // For UTC-3:30 the minutes come out as -210 % 60 = -30 and are made positive here,
            // since the hours already carry the sign.
            if (tzMinutes < 0) {
                tzMinutes = -tzMinutes;
            }
            // Convert it to the time zone, such as +09:00 or -06:00
            iso8601TimeZone = new DecimalFormat("+00;-00").format(tzHoursEast);
            // And ad the minutes
            iso8601TimeZone += ":";
            // "+00;-00" pads the hours to two digits with an explicit sign, so zero prints as
            // "+00". "00;00" pads the minutes without a sign, so 5 becomes "05".
            iso8601TimeZone += new DecimalFormat("00;00").format(tzMinutes);
        }
        return iso8601TimeZone; 
    }

/**
 * Formats a log event into a string.
 * 
 * The fields of a log event are written in the following order, each optional
 * field only if it is present:
 * <pre>
 *  date sep time sep [loggingClass sep] [loggingMethod sep] [organization sep]
 *  [product sep] [productInstance sep] [component sep] [client sep] [server sep]
 *  [serverFormat sep] [correlationId sep] text
 * </pre>
 *       
 * @see #getDate(long timeStamp)
 * @see #getTime(long timeStamp)
 * @see #getText(LogEvent event)
 * 
 * @param  event the log event
 * 
 * @return the log event as a string
 */
public String format(LogEvent event) {
    // The separator is read once, so a record is built with a single value even if setSeparator
    // runs meanwhile.
    String sep = getSeparator();

    StringBuffer bfr = new StringBuffer(256);

    // Date
    long timeStamp = event.getTimeStamp();
    // Date and time both come from the same timeStamp, so they describe one instant.
    bfr.append(getDate(timeStamp)).append(sep);

    // Time
    bfr.append(getTime(timeStamp)).append(sep);

    // The logging class (optional)
    String attrib = event.getLoggingClass();
    // Fields are skipped only when null. An empty string still adds its separator, so two
    // separators appear side by side.
    if (attrib != null)
        bfr.append(attrib).append(sep);
    // The logging method (optional)
    attrib = event.getLoggingMethod();
    if (attrib != null)
        bfr.append(attrib).append(sep);
    // The organization name, as-is (optional).
    attrib = event.getOrganization();
    if (attrib != null)
        bfr.append(attrib).append(sep);
    // The product name, as-is (optional).
    attrib = event.getProduct();
    if (attrib != null)
        bfr.append(attrib).append(sep);
    // The product instance name, as-is (optional).
    attrib = event.getProductInstance();
    if (attrib != null)
        bfr.append(attrib).append(sep);
    // The component name, as-is (optional).
    attrib = event.getComponent();
    if (attrib != null)
        bfr.append(attrib).append(sep);

    // The client name or id (optional).
    attrib = event.getClient();
    if (attrib != null)
        bfr.append(attrib).append(sep);
    // The server name or id (optional).
    attrib = event.getServer();
    if (attrib != null)
        bfr.append(attrib).append(sep);
    // The server format or type (optional).
    attrib = event.getServerFormat();
    if (attrib != null)
        bfr.append(attrib).append(sep);

    // The correlation id (optional).
    attrib = event.getCorrelationId();
    if (attrib != null)
        bfr.append(attrib).append(sep);

    // Log text
    bfr.append(getText(event));
    
    return bfr.toString();
} // end of format()


    /**
     * Returns the header string of a log.
     * <p>
     * All headers are suppressed, so that only messages are included.
     * 
     * @return <code>null</code>
     */
    public String getHeader() {
        // Null rather than an empty string, so callers get no header at all.
        return null;
    }

    /**
     * Returns the trailer string of a log.
     * <p>
     * All trailers are suppressed, so that only messages are included.
     * 
     * @return <code>null</code>
     */
    public String getTrailer() {
        return null;
    }

    /** 
     * Returns the log text.
     * <pre>
     *  message [linesep + indent] stackTrace   (if there is a stack trace)
     *  message linesep                         (otherwise)
     * </pre>
     * The line separator and indent precede the stack trace only if the event has text.
     * 
     * @see #getMessage(LogEvent event)
     * 
     * @param event The log event.
     * 
     * @return The text
     */
    
protected String getText(LogEvent event) {
    // Output shapes: text plus a stack trace gives message, lineSep, INDENT, trace. A trace
    // without text is appended straight after the message. No trace gives the message and lineSep.
    // The trace branch adds no final lineSep.
    StringBuffer bfr = new StringBuffer(256);
    // Log message
    bfr.append(getMessage(event));
    String stackTrace = event.getStackTrace();
    if (stackTrace !=null) {
        // Only getText is checked, so an event logged by message key gets its trace directly after
        // the catalog message.
        String textOrKey = event.getText();
        // If there is text to separate from the stack trace
        if (textOrKey !=null) {
            // Make the stack trace indented
            bfr.append(lineSep);
            bfr.append(INDENT);
        }
        bfr.append(stackTrace);
    } else {
        bfr.append(lineSep); // Terminate the line
    }
    return bfr.toString();
}

/**
 * Returns the message of a log event.
 * <p>
 * If the event has text, it is formatted with the inserts; otherwise the
 * message key is looked up in the event's message file with the inserts.
 * If neither is present, an empty string is returned.
 */
public String getMessage(LogEvent event) {
    // Text takes precedence over the key, and the inserts go to both paths. With neither set, the
    // result is the empty string.
    StringBuffer bfr = new StringBuffer(256);
    // If the text is set, use it instead
    String textOrKey = event.getText();

    Object[] inserts = event.getInserts();
    
    if (textOrKey != null) {
        bfr.append(textCat.formatMessage(textOrKey, inserts));
    } else {
        textOrKey = event.getMessageKey();
        if (textOrKey != null) {
            String messageFile = event.getMessageFile();
            // Returns a MessageCatalog for the message file from cache or creates a new entry for it if needed.
            MessageCatalog cat = getMessageCatalog(messageFile);
            bfr.append(cat.getMessage(textOrKey, inserts));
        }
    }
    return bfr.toString();
} // end of getMessage()
	
/**
 * Returns the cached MessageCatalog for a message file, creating one on a miss. A hit switches the
 * catalog to the current locale in place. A miss may evict the catalog with the lowest hit count
 * to stay within getMaxMessageCatalogs.
 */
protected MessageCatalog getMessageCatalog(String catName) {
	
	Locale loc = getLocale();
	
    // The lookup runs outside the lock, so two threads can build the same catalog, and the later
    // put replaces the earlier one.
    MessageCatalog cat = (MessageCatalog)msgCats.get(catName);	
	if (cat != null) {
		// Makes sure that the message catalog uses the current locale.
		if (!loc.equals(cat.getLocale()))
			cat.setLocale(loc);
	} else {
	    // Cache the message catalogs in a Hashtable to avoid
	    //   loading them again.
	    cat = new MessageCatalog(catName, loc);
	    // Add the catalog to the hashtable.
	    // Loading the same catalog twice is acceptable.

	    // All instances share the class as a single locking object.
	    // Formatter.class is one lock for every instance, even though each has its own msgCats. It
	    // makes the size check, eviction and put a single step among callers of this method.
	    synchronized (Formatter.class) {
			// Before adding catalog to repository, make sure it is not full.
			if (msgCats.size() >= getMaxMessageCatalogs()) {
				// size >= max and max is at least 1, so the table has a first key here.
				Enumeration names = msgCats.keys();
				String leastUsedName = (String)names.nextElement();
				int leastUsedCount = ((MessageCatalog)msgCats.get(leastUsedName)).getHitCount();

				while (names.hasMoreElements()) {
					String name = (String)names.nextElement();
					int count = ((MessageCatalog)msgCats.get(name)).getHitCount();
					// The strict comparison keeps the first-enumerated catalog on ties. Hashtable
					// enumeration order is unspecified, so which catalog that is cannot be
					// predicted.
					if (count < leastUsedCount) {
						leastUsedName = name;
						leastUsedCount = count;
					}
				} // end of while (names...)
				// One entry is removed per miss, before the put.
				msgCats.remove(leastUsedName);												
		    } // end of if (msgCats.size() ...)			
	    	msgCats.put(catName, cat);
		} // end of synchronized (Formatter.class)
	}
    return cat;
} // end of getMessageCatalog()


/** Returns the number of local days since the epoch for a time.
 * <p>
 * Uses the default time zone's raw offset, plus an hour if daylight time was in effect.
 *
 * @return the day number
 */
    public long getToday(long currentTime) {
        // Example: with a raw offset of +3,600,000 and no daylight time, 86,399,999 ms (the last
        // millisecond of day 0 in UTC) plus the offset is 89,999,999. Dividing by 86,400,000 gives
        // day 1, because it is already past midnight locally. The extra hour uses the daylightTime
        // field, not the DST state of currentTime.
        int offset = TimeZone.getDefault().getRawOffset();
        if (daylightTime) {
            offset +=  MS_IN_HOUR;
        }
        return (currentTime + offset) / MS_IN_DAY;
    }

/** Returns whether the time is in Daylight Savings Time.
 * <p>
 * This is needed to compensate for DST.
 *
 * @return <code>true</code> if DST is in effect.
 */
    public boolean isDaylightTime(long currentTime) {
        // Checks the JVM default zone, which may differ from a zone set on a format passed to
        // setDateFormat(SimpleDateFormat).
        boolean daylight = false;
        TimeZone tz = TimeZone.getDefault();
        if (tz.inDaylightTime(new Date(currentTime))) {
            daylight = true;
        }
        return daylight;
    } // end of isDaylightTime()


    /**
     * Format the date in the buffer
     */
    private  String formatDate(long timeStamp) {
        // Guards the shared SimpleDateFormat and buffer against concurrent access.
        synchronized (dateLock) {
            // Same buffer reuse as getTime: the shared dateBuffer is emptied, filled by format,
            // and copied to a String while dateLock is held.
            date.setTime(timeStamp);
            // Clear buffer so that repeated calls work.
            dateBuffer.setLength(0);
            StringBuffer output = dateFormat.format(date, dateBuffer, dateField);
            return output.toString();
        } // end of synchronized (dateLock)
    } // end of formatDate()


} // end of class Formatter
