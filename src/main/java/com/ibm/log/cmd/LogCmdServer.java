/*
 * Listens for log commands on the loopback address and gives each accepted connection to a
 * LogCmdProcessor on a new thread. start() marks the server started and runs the accept loop on a
 * daemon thread. The server socket has a one-second accept timeout, so the loop can notice
 * stopRequested. stop() sets that flag and then polls every 100 ms until run clears started. Under
 * a SecurityManager, socket creation and accept run inside doPrivileged. The public constants are
 * the protocol markers, command words and return codes that LogCmd and LogCmdProcessor also use.
 */
package com.ibm.log.cmd;

import com.ibm.log.util.LogUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

/**
 * LogCmdServer accepts commands on its ServerSocket,
 * processing each command on a separate Thread. It receives commands from the
 * LogCmd class and delivers commands to the logging subsystem.
 * 
 */
public class LogCmdServer implements CommandServer, Runnable {

    //-----------------------------------------------------------------------
    // Fields
    //-----------------------------------------------------------------------
    private static final String CR = "(C) Copyright IBM Corp. 2001.";

    /**
     * Used by the no-argument constructor and by LogCmd unless its -o option overrides it.
     */
    public static final int DEFAULT_PORT = 9992;
    public static final int RC_OK = 0;
    public static final int RC_ERROR = 1;
    public static final String CTRL_MSG_CMD = "Cmd:";
    public static final String CTRL_MSG_RC = "RC:";
    public static final String CTRL_MSG_STDERR = "Stderr:";
    public static final String CTRL_MSG_STDOUT = "Stdout:";
    public static final String LOG_CMD_CONFIG = "config";
    public static final String LOG_CMD_DUMP = "dump";
    public static final String LOG_CMD_HELP = "help";
    public static final String LOG_CMD_LIST = "list";
    public static final String LOG_CMD_REMOVE = "remove";
    public static final String LOG_CMD_SAVE = "save";
    public static final String LOG_CMD_SAVE_OPT_ALL = "all";
    public static final String LOG_CMD_SET = "set";
    public static final String OPTION_HELP = "-h";

    /**
     * Volatile because start and stop run on caller threads while run reads and writes these flags
     * on the server thread.
     */
    private volatile boolean started = false;
    private volatile boolean stopRequested = false;
    private int port;

    //-----------------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------------
    public LogCmdServer() {
        port = DEFAULT_PORT;
    }

    public LogCmdServer(final int port) throws SecurityException {
        SecurityManager sm = System.getSecurityManager();
        if (sm !=null) {
            // Throws SecurityException at construction if listening on the port is not permitted,
            // before any socket is opened.
            sm.checkListen(port);
        }
        this.port = port;
    }

    //-----------------------------------------------------------------------
    // Implementation
    //-----------------------------------------------------------------------
    /**
     * Start the server
     */
    public synchronized void start() {
        Thread t = new Thread(this, this.getClass().getName());
        t.setDaemon(true);
        // Set before the thread starts, so a stop() right after start() still waits for run to
        // finish instead of returning at once.
        started = true;
        t.start();
    }

    /**
     * Implement Runnable.run
     * Accepts commands on the ServerSocket and spawns processor.
     */
    public void run() {
        ServerSocket serverSocket = null;
        try {
            SecurityManager sm = System.getSecurityManager();
            if (sm == null) {
                // Backlog of 64 pending connections, bound to getByName(null), the loopback
                // address, so only local clients can connect.
                serverSocket = new ServerSocket(port, 64, InetAddress.getByName(null));
            } else {
                try {
                    serverSocket =
                        (ServerSocket) AccessController.doPrivileged(
                            new PrivilegedExceptionAction() {
                                public Object run() throws IOException {
                                    return new ServerSocket(port, 64, InetAddress.getByName(null));
                                }
                            }
                        );
                } catch (PrivilegedActionException pae) {
                    // The action only throws IOException, so the wrapped exception is rethrown as
                    // one and handled by the outer catches.
                    throw (IOException)pae.getException();
                }
            }
            // The timeout makes accept throw SocketTimeoutException, an InterruptedIOException,
            // every second with no client, so stopRequested is checked at least once a second.
            serverSocket.setSoTimeout(1000);  // 1 second
            while (!stopRequested) {
                try {
                    final ServerSocket sSocket = serverSocket;
                    Socket socket;
                    if (sm == null) {
                        socket = sSocket.accept();
                    } else {
                        try {
                            socket =
                                (Socket) AccessController.doPrivileged(
                                    new PrivilegedExceptionAction() {
                                        public Object run() throws IOException {
                                            return sSocket.accept();
                                        }
                                    }
                                );
                        } catch (PrivilegedActionException pae) {
                            throw (IOException)pae.getException();
                        }
                    }
                    // Each connection gets its own thread, so a slow command does not block
                    // accepting the next client.
                    Thread thread = new Thread(new LogCmdProcessor(socket));
                    thread.start();
                } catch (InterruptedIOException e1) {
                    //timeout every 1 s, check if stop() has been called
                }
            }
            serverSocket.close();
            // Cleared so the finally block does not close it a second time.
            serverSocket = null;
        } catch (BindException bex) {
            Object[] msgArgs = new Object[] {new Integer(port)};
            // A port already bound by another process is reported with the port number, and the
            // server thread ends.
            String msg = LogUtil.getLogMsg("ERR_PORT_IN_USE", msgArgs);
            LogUtil.errorMsg(msg);
        } catch (UnknownHostException exNoHost) {
            String msg = LogUtil.getLogMsg("ERR_LOCALHOST_CMD_SOCKET");
            LogUtil.errorMsg(msg);
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            // Closed here too when accept failed, so the port is not held.
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException e) {
            }
        }
        // Reached on every path out of run, including errors, so a waiting stop() returns.
        started = false;
    }

    /**
     * Stop the server
     */
    public synchronized void stop() {
        stopRequested = true;
        // Blocks the caller, while holding this object's lock, until run exits, which takes up to
        // about one accept timeout; if start was never called, started is false and stop returns
        // at once.
        while (started) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }
}
