package com.ibm.log.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A resource bundle of messages, formatted with their inserts by MessageFormat.
 */
public class MessageCatalog {

    /**
     * A null bundle means no messages; a null bundleName means the catalog was built from an
     * already loaded bundle.
     */
    private ResourceBundle bundle;
    private String bundleName;
    private Locale locale;
    private int hitCount = 0;

    /**
     * Constructs a catalog of a loaded bundle.
     *
     * @param bundle the bundle, or <code>null</code> for a catalog that only formats text
     */
    public MessageCatalog(ResourceBundle bundle) {
        this.bundle = bundle;
        // Without a bundle, inserts are formatted in the default locale.
        this.locale = (bundle == null) ? Locale.getDefault() : bundle.getLocale();
    }

    /**
     * Constructs a catalog of a named bundle; a bundle that cannot be found leaves it empty.
     *
     * @param bundleName the bundle name
     * @param locale the locale
     */
    public MessageCatalog(String bundleName, Locale locale) {
        this.bundleName = bundleName;
        // Loading happens in setLocale, so construction and later locale changes share one lookup.
        setLocale(locale);
    }

    /**
     * Returns the locale of this catalog.
     *
     * @return the locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Sets the locale; later lookups of a named catalog use that locale's bundle.
     *
     * @param locale the locale
     */
    public synchronized void setLocale(Locale locale) {
        this.locale = locale;
        // A catalog made from a loaded bundle has no name to load another locale's bundle by.
        if (bundleName != null) {
            // Clearing first means a failed load leaves no bundle of the previous locale behind.
            bundle = null;
        }
        // An empty name loads nothing and leaves the bundle null.
        if (bundleName != null && !bundleName.equals("")) {
            try {
                ClassLoader cl = LogUtil.getClassLoaderForResource(bundleName);
                // When no loader finds the name, ResourceBundle's own default lookup is tried.
                bundle = (cl == null) ? ResourceBundle.getBundle(bundleName, locale)
                                      : ResourceBundle.getBundle(bundleName, locale, cl);
            } catch (MissingResourceException e) {
            }
        }
    }

    /**
     * Returns the number of lookups this catalog has served.
     *
     * @return the hit count
     */
    public int getHitCount() {
        return hitCount;
    }

    /**
     * Returns the text of a message as it stands in the bundle.
     *
     * @param key the message key
     * @return the text, or <code>null</code> if there is none
     */
    public synchronized String getUnformattedMessage(String key) {
        // Every lookup counts, including misses and lookups without a bundle.
        hitCount++;
        try {
            return (bundle == null) ? null : bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     * Returns a message.
     *
     * @param key the message key
     * @return the message; the key if the bundle lacks it, "." if there is no bundle
     */
    public String getMessage(String key) {
        return getMessage(key, null);
    }

    /**
     * Returns a message with its inserts filled in.
     *
     * @param key the message key
     * @param inserts the values for {0}, {1}...
     * @return the message; the key if the bundle lacks it, "." if there is no bundle
     */
    public String getMessage(String key, Object[] inserts) {
        String text = getUnformattedMessage(key);
        if (text == null) {
            // "." marks a catalog with no bundle at all, while the key marks a key the bundle
            // lacks.
            return (bundle == null) ? "." : key;
        }
        return formatMessage(text, inserts);
    }

    /**
     * Fills the inserts into a text.
     *
     * @param text the text, with {0}, {1}... for the inserts
     * @param inserts the values, or <code>null</code> to leave the text as it is
     * @return the formatted text
     */
    public String formatMessage(String text, Object[] inserts) {
        // Null inserts skip MessageFormat entirely, so quotes stay as written; with an empty array
        // "it''s" would become "it's".
        if (inserts == null) {
            return text;
        }
        // The catalog's locale decides how numbers and dates in the inserts are written.
        return new MessageFormat(text, locale).format(inserts);
    }

}
