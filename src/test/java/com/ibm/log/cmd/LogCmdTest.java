/*
 * Drives the LogCmd client against a LogManager built from the shared test configuration, and
 * checks exit codes, printed output and what each command does to live loggers, handlers and the
 * stored configuration. Each test picks a free port and writes it to jlog.logCmdPort before the
 * manager is created. logCmd then puts that port after -o, so every command goes to that manager.
 * The last test instead points LogCmd at a hand-made socket server to see how it treats a dropped
 * connection.
 */
package com.ibm.log.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.log.Level;
import com.ibm.log.LevelLogger;
import com.ibm.log.mgr.LogManager;
import com.ibm.log.mgr.LogManagerTest;
import com.ibm.log.mgr.PropertyFileDataStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogCmdTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String port;
    private File file;
    private LogManager manager;
    private LevelLogger app;
    private ByteArrayOutputStream out;
    private ByteArrayOutputStream err;

    @Before
    public void setUp() throws Exception {
        // Binding port 0 lets the system choose a free port; the socket is closed again so the
        // manager can bind it, and the number is published before getManager runs.
        ServerSocket free = new ServerSocket(0);
        port = Integer.toString(free.getLocalPort());
        free.close();
        System.setProperty("jlog.logCmdPort", port);
        file = LogManagerTest.writeConfig(folder.getRoot());
        manager = LogManager.getManager(new PropertyFileDataStore(file.getPath()));
        app = (LevelLogger) manager.getLogger("app");
    }

    @After
    public void tearDown() {
        // The logger is returned before the manager is deleted, and the port property is cleared
        // so it cannot leak into other tests.
        manager.returnLogger(app);
        LogManager.deleteManager();
        System.clearProperty("jlog.logCmdPort");
    }

    /** Runs LogCmd against the program's command server, waiting a little for it to listen. */
    private int logCmd(String... args) throws Exception {
        String[] all = new String[args.length + 2];
        all[0] = "-o";
        all[1] = port;
        System.arraycopy(args, 0, all, 2, args.length);
        // New buffers on each call, so out and err hold only the text of the latest command.
        out = new ByteArrayOutputStream();
        err = new ByteArrayOutputStream();
        // A ConnectException means nothing listens yet; the loop retries up to 50 more times with
        // 100 ms pauses, about five seconds in all, then rethrows, while any other exception ends
        // the test at once.
        for (int tries = 0; ; tries++) {
            try {
                return new LogCmd(all, new ByteArrayInputStream(new byte[0]), out, err).execute();
            } catch (ConnectException e) {
                if (tries == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private String output() throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), "out.log").toPath()));
    }

    @Test
    public void commandsReachTheRunningProgram() throws Exception {
        assertEquals(0, logCmd("help"));
        assertTrue(out.toString(), out.toString().contains("dump name"));
        assertEquals(0, logCmd("list"));
        assertTrue(out.toString(), out.toString().contains("app.child"));
        assertEquals(0, logCmd("list", "app"));
        assertEquals("app.child", out.toString().trim());
        assertEquals(0, logCmd("config", "app"));
        assertTrue(out.toString(), out.toString().contains("listenerNames=out memory"));

        assertEquals(0, logCmd("set", "app", "level=INFO"));
        assertEquals("INFO", app.getLevel().getName());
        assertEquals(0, logCmd("set", "app", "level", "ERROR"));
        assertEquals("ERROR", app.getLevel().getName());
        // The value has its own equals sign, so the argument is split only at the first '=' and
        // separator becomes <=>.
        assertEquals(0, logCmd("set", "fmt", "separator=<=>"));
        assertEquals("<=>", manager.getDataStore().getConfig("fmt").getProperty("separator"));
        assertEquals(0, logCmd("remove", "app", "listenerNames"));
        assertEquals(0, logCmd("config", "app"));
        assertFalse(out.toString(), out.toString().contains("listenerNames"));

        // The event goes to out at once and again when the memory handler is dumped into out.
        app.text(Level.ERROR, "held in memory");
        // Counting split pieces with limit -1 counts occurrences, because trailing empty strings
        // are kept: text ending in the message splits into two pieces, giving 1.
        assertEquals(1, output().split("held in memory", -1).length - 1);
        assertEquals(0, logCmd("dump", "memory"));
        assertEquals(2, output().split("held in memory", -1).length - 1);

        assertEquals(0, logCmd("save"));
        assertEquals(0, logCmd("save", "all"));
        // After the remove, saving writes app without its listenerNames key.
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("app.listenerNames"));
    }

    @Test
    public void invalidCommandsAndFailedSavesExitWithAnError() throws Exception {
        assertEquals(1, logCmd("bogus"));
        assertTrue(err.toString(), err.toString().startsWith("Invalid command: bogus"));
        assertEquals(1, logCmd("config"));
        assertTrue(err.toString(), err.toString().startsWith("Invalid command: config"));
        assertEquals(1, logCmd("remove", "nothing"));

        // Replacing the configuration file with a directory of the same path makes the save fail,
        // and the exception name reaches err.
        assertTrue(file.delete() && file.mkdir());
        assertEquals(1, logCmd("save"));
        assertTrue(err.toString(), err.toString().contains("FileNotFoundException"));
    }

    @Test(timeout = 5000)
    public void aConnectionClosedBeforeTheReturnCodeEndsWithAnError() throws Exception {
        // A backlog of 1 on the loopback address is enough for the single connection LogCmd makes.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Takes the command, then closes the connection without a return code.
        Thread closer = new Thread() {
            public void run() {
                try {
                    Socket socket = server.accept();
                    Channel channel = new Channel(socket);
                    channel.open();
                    channel.read();
                    channel.read();
                    socket.close();
                } catch (IOException e) {
                }
            }
        };
        closer.start();
        out = new ByteArrayOutputStream();
        assertEquals(1, new LogCmd(new String[] {"-o", Integer.toString(server.getLocalPort()), "list"},
                                   new ByteArrayInputStream(new byte[0]), out, out).execute());
        server.close();
    }
}
