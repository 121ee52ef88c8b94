/*
 * Exercises each handler type by attaching it to a SimpleLevelLogger and checking where the logged
 * text ends up: the standard streams, files in a JUnit temporary folder, a serialized event file,
 * memory queues, a socket, a background thread and a text area. JUnit creates a new instance for
 * each test method, so each test starts with a fresh logger that has no listeners. Tests that
 * capture System.out or System.err restore them in a finally block, so a failure cannot leave
 * later tests writing into a buffer. One test changes a private field by reflection to move a
 * handler across a day boundary.
 */
package com.ibm.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HandlersTest {

    /**
     * The folder is empty at the start of each test and is removed afterwards, which the file
     * tests rely on when they count what is left in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final SimpleLevelLogger logger = new SimpleLevelLogger("app");

    /**
     * Takes alternating keys and values; config("maxFiles", "3") yields maxFiles=3. An odd number
     * of arguments would throw on the last key.
     */
    private static Properties config(String... keysAndValues) {
        Properties props = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            props.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return props;
    }

    private String read(String name) throws IOException {
        // Decodes with the platform default charset, so it only suits files written in that
        // charset; the UTF-16 check reads the raw bytes itself.
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
    }

    @Test
    public void consoleAndErrorHandlersWriteToStandardOutputAndError() {
        PrintStream oldOut = System.out;
        PrintStream oldErr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        try {
            logger.addLogEventListener(new ConsoleHandler("console"));
            logger.addLogEventListener(new ErrorHandler("error"));
            logger.info("to both");
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        assertTrue(out.toString(), out.toString().contains("to both"));
        assertTrue(err.toString(), err.toString().contains("to both"));
    }

    @Test
    public void failedWriteIsReportedByTheErrorProtocol() {
        // Every write throws, so the handler's first attempt to write fails.
        OutputStream broken = new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        };
        PrintStream oldErr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            logger.addLogEventListener(new StreamHandler("broken", broken));
            logger.info("lost");
        } finally {
            System.setErr(oldErr);
        }
        // The failure must surface on System.err, with the handler's name and the exception text,
        // rather than being thrown out of logger.info.
        assertTrue(err.toString(), err.toString().contains("broken"));
        assertTrue(err.toString(), err.toString().contains("disk full"));
    }

    @Test
    public void fileHandlerRotatesAppendsEncodesAndDeletes() throws Exception {
        String dir = folder.getRoot().getPath();
        FileHandler handler = new FileHandler("file");
        // A maxFileSize of "1" is small enough that 40 padded events fill the file several times,
        // forcing repeated rotation.
        handler.setConfig(config("fileDir", dir, "fileName", "app.log", "maxFileSize", "1", "maxFiles", "3"));
        logger.addLogEventListener(handler);
        for (int i = 0; i < 40; i++) {
            logger.info("event {0} padded to make the file fill up quickly", new Integer(i));
        }
        handler.close();
        assertTrue(read("app.log").contains("event 39 "));
        assertFalse(read("app.log").contains("event 0 "));
        // The assertions show three files in all: app.log holds the newest events, app1.log and
        // app2.log hold older ones, and no app3.log is ever made.
        assertTrue(new File(dir, "app1.log").exists());
        assertTrue(new File(dir, "app2.log").exists());
        assertFalse(new File(dir, "app3.log").exists());

        // Only the appending and encoding keys are given, yet the next write still goes to app.log
        // in the same directory; appending=false starts the file empty.
        handler.setConfig(config("appending", "false", "encoding", "UTF-16BE"));
        logger.info("fresh start");
        handler.close();
        byte[] bytes = Files.readAllBytes(new File(dir, "app.log").toPath());
        assertTrue(new String(bytes, Charset.forName("UTF-16BE")).contains("fresh start"));
        assertFalse(new String(bytes, Charset.forName("UTF-16BE")).contains("event 39 "));

        handler.deleteLog();
        // The temporary folder ends up empty, so deleteLog must also remove the rotated files.
        assertEquals(0, folder.getRoot().list().length);
    }

    @Test
    public void dailyFileHandlerWritesOneFilePerDay() throws Exception {
        DailyFileHandler handler = new DailyFileHandler("daily");
        handler.setConfig(config("fileDir", folder.getRoot().getPath(), "fileName", "trace",
                                 "dateFormat", "yyyyMMdd", "appending", "false",
                                 "maxFiles", "2", "maxFileSize", "1"));
        logger.addLogEventListener(handler);
        logger.info("first");
        logger.info("second");
        // The file name is the fileName value, an underscore, and today's date in the configured
        // dateFormat.
        String name = "trace_" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertTrue(read(name).contains("first"));
        assertTrue(read(name).contains("second"));

        // As if the file had been opened the day before: the next write starts the day's file.
        Field today = DailyFileHandler.class.getDeclaredField("today");
        today.setAccessible(true);
        // Lowering the stored day by one makes the next write look as if it falls on a new day;
        // with appending off, that rewrite drops "first".
        today.setLong(handler, today.getLong(handler) - 1);
        logger.info("third");
        assertFalse(read(name).contains("first"));
        assertTrue(read(name).contains("third"));
    }

    @Test
    public void serialFileHandlerReadsBackEventsWrittenAcrossReopenings() throws Exception {
        SerialFileHandler handler = new SerialFileHandler("serial");
        handler.setFileNameAndDir("events.ser", folder.getRoot().getPath());
        logger.addLogEventListener(handler);
        logger.info("one");
        // Reading back after each event checks that the file stays readable after further events
        // are appended to it.
        assertEquals(1, handler.readSerializedEvents().size());
        logger.warn("two {0}", "inserted");

        Vector events = handler.readSerializedEvents();
        assertEquals(2, events.size());
        LogEvent second = (LogEvent) events.elementAt(1);
        assertEquals("one", ((LogEvent) events.elementAt(0)).getText());
        assertEquals("two {0}", second.getText());
        assertEquals("inserted", second.getInserts()[0]);
        // Levels are compared by their value rather than by object identity.
        assertEquals(Level.WARN.getValue(), second.getLevel().getValue());
    }

    @Test
    public void memoryHandlersPassHeldEventsOnWhenDumpedClosedOrTriggered() {
        MemoryHandler memory = new MemoryHandler("memory");
        ByteArrayOutputStream out = LoggersTest.attach(memory, new Formatter());
        // With a capacity of 2, the third event pushes out "a1", so only "b2" and "c3" are left to
        // pass on.
        memory.setQueueCapacity(2);
        logger.addLogEventListener(memory);
        logger.info("a1");
        logger.info("b2");
        logger.info("c3");
        // Nothing reaches the attached handler while events are only being held.
        assertEquals("", out.toString());
        memory.setDumpEvents(true);
        assertFalse(out.toString().contains("a1"));
        assertTrue(out.toString().matches("(?s).*b2.*c3.*"));
        logger.info("d4");
        // Setting dumpEvents through the configuration also passes on the events held since the
        // last dump.
        memory.setConfig(config("dumpEvents", "true"));
        assertTrue(out.toString().contains("d4"));
        logger.info("e5");
        // Closing the handler passes on whatever is still held.
        memory.close();
        assertTrue(out.toString().contains("e5"));

        LevelMemoryHandler levels = new LevelMemoryHandler("levels");
        out = LoggersTest.attach(levels, new Formatter());
        logger.addLogEventListener(levels);
        logger.warn("held");
        assertEquals("", out.toString());
        logger.error("trigger");
        // With its default settings, the level memory handler holds the warning and passes it on,
        // ahead of the error, once the error arrives.
        assertTrue(out.toString().matches("(?s).*held.*trigger.*"));
    }

    @Test
    public void socketHandlerSendsEventsToTheReceivingServer() throws Exception {
        // Port 0 picks a free port, and the backlog of 1 queues the handler's connection until
        // accept runs; the five-second timeout makes accept fail instead of hanging if no
        // connection comes.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        SocketHandler handler = new SocketHandler("socket", "localhost", server.getLocalPort());
        logger.addLogEventListener(handler);
        logger.info("over {0}", "socket");
        logger.error("second");
        // Closing before accept ensures both events have been sent, so the server side can read
        // them back as serialized LogEvent objects.
        handler.close();

        Socket socket = server.accept();
        ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
        LogEvent first = (LogEvent) in.readObject();
        assertEquals("over {0}", first.getText());
        assertEquals("socket", first.getInserts()[0]);
        assertEquals(Level.INFO.getValue(), first.getLevel().getValue());
        assertEquals("second", ((LogEvent) in.readObject()).getText());
        socket.close();
        server.close();

        // The default server and port can be set again after a change.
        handler.setServer("127.0.0.1");
        handler.setServer("localhost");
        handler.setPort(9991);
        assertEquals("localhost", handler.getServer());
        assertEquals(9991, handler.getPort());
    }

    @Test
    public void threadHandlerPassesEventsOnInOrderAndReopens() throws Exception {
        ThreadHandler threads = new ThreadHandler("thread");
        ByteArrayOutputStream out = LoggersTest.attach(threads, new Formatter());
        logger.addLogEventListener(threads);
        for (int i = 0; i < 50; i++) {
            // The <n> markers make each index unique, so "<1>" cannot be found inside "<10>".
            logger.info("event <{0}>", new Integer(i));
        }
        threads.close();
        String text = out.toString();
        // Each event's text must appear after the previous one's, and the test expects all 50 to
        // be written once close returns.
        for (int i = 1; i < 50; i++) {
            assertTrue(text, text.indexOf("<" + (i - 1) + ">") < text.indexOf("<" + i + ">"));
        }

        threads.open();
        logger.info("after reopening");
        threads.close();
        assertTrue(out.toString().contains("after reopening"));
    }

    @Test
    public void threadHandlerDropsItsOwnEventWhileASenderWaitsOnAFullQueue() throws Exception {
        final ThreadHandler threads = new ThreadHandler("full", true);
        // A capacity of 1 means a second waiting event fills the queue.
        threads.setQueueCapacity(1);
        final Vector texts = new Vector();
        final CountDownLatch writing = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // The first write waits, then logs through the handler from its own thread.
        threads.addLogEventListener(new Handler("slow") {
            public void write(LogEvent event) throws Exception {
                texts.addElement(event.getText());
                if (event.getText().equals("first")) {
                    writing.countDown();
                    release.await();
                    threads.process(new LogEvent(Level.INFO, "from the handler's thread", null));
                }
            }
        });
        // The slow handler keeps the worker busy on "first" until release opens, so later events
        // have to wait in the queue.
        threads.process(new LogEvent(Level.INFO, "first", null));
        writing.await();
        Thread sender = new Thread() {
            public void run() {
                // "second" fills the single queue slot, so the call for "third" has to wait.
                threads.process(new LogEvent(Level.INFO, "second", null));
                threads.process(new LogEvent(Level.INFO, "third", null));
            }
        };
        sender.setDaemon(true);
        sender.start();
        // The WAITING state shows that the sender is blocked on the full queue before the worker
        // is let go.
        while (sender.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        release.countDown();
        sender.join(3000);
        // The sender must finish, which means the worker's call to process on its own handler
        // returned instead of waiting for queue space.
        assertFalse(sender.isAlive());
        threads.close();
        // The worker's own event is missing from the list, so it was dropped while the queue was
        // full.
        assertEquals("[first, second, third]", texts.toString());
    }

    @Test
    public void textAreaHandlerAppendsFormattedEvents() {
        TextAreaHandler handler = new TextAreaHandler("area");
        logger.addLogEventListener(handler);
        logger.info("shown in the area");
        // The handler is built without a text area being passed in, and getTextArea still returns
        // one that shows the formatted event.
        assertTrue(handler.getTextArea().getText().contains("shown in the area"));
    }
}
