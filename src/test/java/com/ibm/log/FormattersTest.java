/*
 * Checks the text each formatter writes for events logged through real loggers, matching the
 * output against regular expressions built from the DATE and TIME patterns. Each test joins a
 * logger to a StreamHandler over a byte buffer through LoggersTest.attach, logs one or more
 * events, then reads the buffer back. Keyed messages come from the bundle named by
 * LoggersTest.MESSAGES, which holds an English and a French text for the same key.
 */
package com.ibm.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

public class FormattersTest {

    private static final String DATE = "\\d{4}-\\d{2}-\\d{2}";
    /**
     * Hours, minutes and seconds, three-digit milliseconds, then a signed zone offset, so a time
     * such as 13:05:09.042+02:00 matches.
     */
    private static final String TIME = "\\d{2}:\\d{2}:\\d{2}\\.\\d{3}[+-]\\d{2}:\\d{2}";

    /**
     * The (?s) flag lets "." cross line breaks, so multi-line output such as a stack trace can
     * match one pattern; String.matches needs the whole text to match, which is why callers end
     * their patterns with \s* to absorb the final line end.
     */
    private static void assertMatches(String regex, String text) {
        assertTrue(text, text.matches("(?s)" + regex));
    }

    @Test
    public void formatterWritesFieldsTextKeyedMessagesInItsLocaleAndStackTraces() {
        SimpleLevelLogger logger = new SimpleLevelLogger("app");
        logger.setMessageFile(LoggersTest.MESSAGES);
        Formatter formatter = new Formatter();
        formatter.setSeparator("|");
        ByteArrayOutputStream out = LoggersTest.attach(logger, formatter);

        logger.info("user {0} in", "kim");
        // With "|" as separator the line is date, time and the text with its insert filled in.
        assertMatches(DATE + "\\|" + TIME + "\\|user kim in\\s*", out.toString());

        out.reset();
        logger.message(Level.INFO, "GREETING", "Ann");
        formatter.setLocaleCodes("fr");
        logger.message(Level.INFO, "GREETING", "Ann");
        // English must come before French, so the locale change affects only events formatted
        // after it.
        assertMatches(".*\\|Hello, Ann!\\s+.*\\|Bonjour, Ann !\\s*", out.toString());
        // A formatter's own configuration, applied again, keeps its locale.
        Formatter restored = new Formatter();
        restored.setConfig(new Formatter().getConfig());
        assertEquals(Locale.getDefault(), restored.getLocale());

        out.reset();
        logger.exception(Level.ERROR, new IllegalStateException("boom"), "failed");
        // The exception follows the text on a new line, indented two spaces, and the first stack
        // frame follows on the next line, starting with a tab and "at".
        assertMatches(".*\\|failed\\R  java.lang.IllegalStateException: boom\\R\\tat .*", out.toString());
    }

    /** Logs one text event with class, method and product through the formatter. */
    private static String logWith(LogEventFormatter formatter) {
        CorporateLevelLogger logger = new CorporateLevelLogger("corp");
        logger.setProduct("Prod");
        ByteArrayOutputStream out = LoggersTest.attach(logger, formatter);
        logger.text(Level.INFO, FormattersTest.class, "run", "traced");
        return out.toString();
    }

    /** A title as the enhanced formatters align it: padded to the longest title, then two spaces. */
    private static String title(String title) {
        // %-15s pads on the right to 15 characters, so "Date:" becomes "Date:" followed by ten
        // spaces.
        return String.format("%-15s", title);
    }

    @Test
    public void enhancedAndTraceFormattersWriteTheirForms() {
        String thread = Thread.currentThread().getName();
        // The enhanced form puts each field on its own titled line, with date and time together on
        // the first, and indents the text two spaces.
        assertMatches(title("Date:") + DATE + "  " + TIME + "\\R"
                      + title("Class:") + "com.ibm.log.FormattersTest\\R"
                      + title("Method:") + "run\\R"
                      + title("Product:") + "Prod\\R"
                      + "  traced\\s*", logWith(new EnhancedFormatter()));
        // The trace form is a single line: time, class, method, thread name and text, separated by
        // spaces.
        assertMatches(TIME + " com.ibm.log.FormattersTest run " + thread + " traced\\s*",
                      logWith(new TraceFormatter()));
        assertMatches(title("Time:") + TIME + "\\R"
                      + title("Class:") + "com.ibm.log.FormattersTest\\R"
                      + title("Method:") + "run\\R"
                      + title("Thread Name:") + thread + "\\R"
                      + "  traced\\s*", logWith(new EnhancedTraceFormatter()));
    }

    @Test
    public void configuredDateAndTimeFormatsShowAtTheNextEvent() {
        SimpleLevelLogger logger = new SimpleLevelLogger("app");
        Formatter formatter = new Formatter();
        ByteArrayOutputStream out = LoggersTest.attach(logger, formatter);
        Properties config = new Properties();
        config.setProperty("dateFormat", "yyyyMMdd");
        config.setProperty("timeFormat", "HH:mm");
        config.setProperty("separator", "|");
        // The configuration is applied after the handler is attached, and the test expects the
        // very next event to use it.
        formatter.setConfig(config);

        logger.info("custom");
        // "yyyyMMdd" yields eight digits and "HH:mm" yields two pairs of digits.
        assertMatches("\\d{8}\\|\\d{2}:\\d{2}\\|custom\\s*", out.toString());
    }

    @Test
    public void pdXmlFormatterWritesMessageAndTraceRecords() {
        PDLogger logger = new PDLogger("pd");
        logger.setMessageFile(LoggersTest.MESSAGES);
        ByteArrayOutputStream out = LoggersTest.attach(logger, new PDXMLFormatter());

        logger.message(Level.WARN, FormattersTest.class, "order", "ORDER", "42");
        logger.text(Level.INFO, FormattersTest.class, "order", "plain");

        String text = out.toString();
        // A keyed message becomes a Message record carrying its Id and its Severity.
        assertTrue(text, text.contains("<Message Id=\"ABC1234I\" Severity=\"WARN\">"));
        assertTrue(text, text.contains("<LogText><![CDATA[ABC1234I Order 42 placed.]]></LogText>"));
        // A plain text event becomes a Trace record carrying its Level instead.
        assertTrue(text, text.contains("<Trace Level=\"INFO\">"));
        assertTrue(text, text.contains("<LogText><![CDATA[plain"));
    }
}
