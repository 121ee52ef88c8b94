package com.ibm.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class LevelLoggerTest {

    @Test
    public void logsTextAndKeyedMessagesAtOrAboveItsLevel() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SimpleLevelLogger logger = new SimpleLevelLogger("app");
        logger.addLogEventListener(new StreamHandler("out", out));
        logger.setMessageFile("com.ibm.log.TestMessages");

        logger.info("started {0}", "server");
        logger.debugMin("hidden detail");
        logger.message(Level.INFO, "GREETING", "Ann");

        String text = out.toString();
        assertTrue(text, text.contains("started server"));
        assertFalse(text, text.contains("hidden detail"));
        assertTrue(text, text.contains("Hello, Ann!"));
    }
}
