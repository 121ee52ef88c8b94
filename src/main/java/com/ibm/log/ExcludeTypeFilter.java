package com.ibm.log;

/**
 * ExcludeTypeFilter filters LogEvents by type using a mask. Each ExcludeTypeFilter has
 * a name, an on/off switch, and a long word used to mask the LogEvent type. If the
 * LogEvent type does not intersect with the mask, then the LogEvent can be passed on.
 */
public class ExcludeTypeFilter extends TypeFilter {
    private static final String CR = "(C) Copyright Example Corp. 2000, 2001.";

    static final long serialVersionUID = -3359956907578390122L;

    /**
     * Default constructor
     */
    public ExcludeTypeFilter() {
        super();
        // A zero mask excludes nothing, so while logging is on every nonzero type passes.
        setMask(0x0L);
    }

    /**
     * Constructor, also sets mask
     *
     * @param name Filter name
     */
    public ExcludeTypeFilter(String name) {
        super(name);
        setMask(0x0L);
    }

    /**
     * Constructor, also sets mask
     *
     * @param name Filter name
     * @param mask type mask
     */
    public ExcludeTypeFilter(String name, long mask) {
        super(name);
        setMask(mask);
    }

    /**
     * Return true if logging is on, the type is known and it shares no bits with the mask.
     *
     * @param type The long type value associated with the log event, or 0
     *             if unknown.
     * @return True if the specified type will be logged.
     */
    public boolean isLoggable(long type) {
        boolean loggable = false;
        // Type 0 means unknown and is always rejected, even with an empty mask. For example, with
        // mask 0x6, type 0x4 shares a bit and is dropped, while type 0x1 passes.
        if (isLogging() && (type != 0L) && ((type & getMask()) == 0x0l)) {
            loggable = true;
        }
        return loggable;
    }

}
