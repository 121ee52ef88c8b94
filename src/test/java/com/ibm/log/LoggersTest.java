/*
 * Checks the logger classes by sending their output through a StreamHandler into a byte buffer,
 * asserting which calls reach the buffer and what context fields are added. It covers the level
 * and logging switches, type filters, the context fields of corporate and PD loggers, the basic
 * logger, and a chain of filters. The attach helper and the MESSAGES bundle name are also used by
 * the formatter and handler tests.
 */
package com.ibm.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;

import org.junit.Test;

public class LoggersTest {

    static final String MESSAGES = "com.ibm.log.TestMessages";

    /** Joins a StreamHandler with the formatter to the producer, writing to the returned stream. */
    static ByteArrayOutputStream attach(LogEventProducer producer, LogEventFormatter formatter) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler("out", out);
        handler.setFormatter(formatter);
        producer.addLogEventListener(handler);
        return out;
    }

    @Test
    public void levelLoggerLogsTextAndKeyedMessagesAtOrAboveItsLevel() {
        SimpleLevelLogger logger = new SimpleLevelLogger("app");
        ByteArrayOutputStream out = attach(logger, new Formatter());
        logger.setMessageFile(MESSAGES);

        logger.info("started {0}", "server");
        // A minimal-debug event falls below the logger's level in this setup and is dropped.
        logger.debugMin("hidden detail");
        logger.message(Level.INFO, "GREETING", "Ann");
        logger.entry(Level.INFO);
        logger.exception(Level.ERROR, new IllegalStateException("boom"));
        logger.setLogging(false);
        // With logging turned off, even an error is discarded.
        logger.error("silenced");

        String text = out.toString();
        assertTrue(text, text.contains("started server"));
        assertFalse(text, text.contains("hidden detail"));
        assertTrue(text, text.contains("Hello, Ann!"));
        assertTrue(text, text.contains("Entry"));
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom"));
        assertFalse(text, text.contains("silenced"));
    }

    @Test
    public void typeLoggerLogsOnlyTheTypesItsFilterPasses() {
        SimpleTypeLogger logger = new SimpleTypeLogger("types");
        ByteArrayOutputStream out = attach(logger, new Formatter());

        // Before any filter is set, an event with types passes but one with Type.NONE does not.
        logger.text(Type.INFO | Type.API, "api call");
        logger.text(Type.NONE, "untyped");
        logger.setTypeFilter(new AllTypeFilter("all", Type.INFO | Type.API));
        // The all-type filter passes only events whose types all lie within its mask: INFO|PERF
        // carries PERF, which is outside INFO|API, so it is dropped while INFO alone passes.
        logger.text(Type.INFO | Type.PERF, "info with perf");
        logger.text(Type.INFO, "info alone");
        logger.setTypeFilter(new ExcludeTypeFilter("exclude", Type.PERF));
        // The exclude filter drops events that carry PERF and lets others, such as a service call,
        // through.
        logger.perf("perf only");
        logger.svc("service call");

        String text = out.toString();
        assertTrue(text, text.contains("api call"));
        assertFalse(text, text.contains("untyped"));
        assertFalse(text, text.contains("info with perf"));
        assertTrue(text, text.contains("info alone"));
        assertFalse(text, text.contains("perf only"));
        assertTrue(text, text.contains("service call"));
    }

    @Test
    public void corporateAndPDLoggersPutTheirContextOnEachEvent() throws Exception {
        CorporateLevelLogger corporate = new CorporateLevelLogger("corp");
        corporate.setOrganization("Org");
        corporate.setProduct("Prod");
        corporate.setComponent("Comp");
        corporate.setClient("Cli");
        corporate.setServer("Srv");
        Formatter formatter = new Formatter();
        formatter.setSeparator("|");
        ByteArrayOutputStream out = attach(corporate, formatter);
        // A class reference, as a static method passes it, names that class.
        corporate.text(Level.INFO, LoggersTest.class, "run", "corporate text");
        assertTrue(out.toString(), out.toString().contains(
            "|com.ibm.log.LoggersTest|run|Org|Prod|Comp|Cli|Srv|corporate text"));

        PDLogger pd = new PDLogger("pd");
        pd.setProductInstance("inst1");
        out = attach(pd, formatter);
        // An instance passed as the source is named by its class.
        pd.text(Level.INFO, this, "check", "pd text");
        // The host is resolved the same way on both sides, from the local address back to a name;
        // fields that were not set show up as empty between separators.
        String host = InetAddress.getByName(InetAddress.getLocalHost().getHostAddress()).getHostName();
        assertTrue(out.toString(), out.toString().contains(
            "|com.ibm.log.LoggersTest|check|||inst1|||" + host + "|IP|pd text"));
    }

    @Test
    public void basicLoggerLogsWithNoLevelOrType() {
        BasicLogger logger = new BasicLogger("basic");
        ByteArrayOutputStream out = attach(logger, new Formatter());

        logger.text("plain {0}", "text");
        // The basic logger takes the bundle name with each message call instead of holding a
        // message file.
        logger.msg("GREETING", MESSAGES, "Bo");
        logger.entry("arg");
        logger.exit(7);
        logger.exception(new IllegalArgumentException("bad"));
        logger.setLogging(false);
        logger.text("silenced");

        String text = out.toString();
        assertTrue(text, text.contains("plain text"));
        assertTrue(text, text.contains("Hello, Bo!"));
        assertTrue(text, text.contains("Entry, parm 1 = arg"));
        assertTrue(text, text.contains("Exit, return value = 7"));
        assertTrue(text, text.contains("java.lang.IllegalArgumentException: bad"));
        assertFalse(text, text.contains("silenced"));
    }

    @Test
    public void filtersInAChainPassOnlyLoggableEvents() {
        LevelFilter levels = new LevelFilter("levels", Level.WARN);
        AnyTypeFilter anyType = new AnyTypeFilter("any", Type.ERROR | Type.WARN);
        // Events pass from the level filter to the type filter and from there to the attached
        // handler.
        levels.addLogEventListener(anyType);
        ByteArrayOutputStream out = attach(anyType, new Formatter());

        // An event with a level but no type passes the type filter, so each filter only judges the
        // attribute it knows about.
        levels.process(new LogEvent(Level.ERROR, "error without type", null));
        levels.process(new LogEvent(Level.INFO, "info dropped", null));
        // A typed event with no level passes the level filter, and the any-type filter passes it
        // because it carries ERROR, one of its masked types.
        levels.process(new LogEvent(Type.ERROR | Type.API, "typed without level", null));
        // API shares no type with the mask, so this event is dropped.
        levels.process(new LogEvent(Type.API, "api dropped", null));

        String text = out.toString();
        assertTrue(text, text.contains("error without type"));
        assertFalse(text, text.contains("info dropped"));
        assertTrue(text, text.contains("typed without level"));
        assertFalse(text, text.contains("api dropped"));
    }
}
