/*
 * Serves one client connection on its own thread and applies the command it receives to the
 * logging configuration held by the shared LogManager's DataStore. run opens the channel and reads
 * the "Cmd:" marker and then the command text. processCommand dispatches on the first token to one
 * cmd method, and the rest of the tokenizer holds that command's arguments. Output goes back as a
 * control marker followed by a payload message, for Stdout or Stderr. The finally block in run
 * always sends RC: and the code last, which is the message the client waits for to stop reading.
 */
package com.ibm.log.cmd;

import com.ibm.log.mgr.DataStore;
import com.ibm.log.mgr.DataStoreConfig;
import com.ibm.log.mgr.DataStoreSupport;
import com.ibm.log.mgr.LogManager;
import com.ibm.log.util.LogException;
import com.ibm.log.util.LogUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.security.AccessControlException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * LogCmdProcessor executes the command received via the Channel
 * (i.e. the Socket connection).
 * 
 */
public class LogCmdProcessor implements Runnable {

    //-----------------------------------------------------------------------
    // Fields
    //-----------------------------------------------------------------------
    private static final String CR = "(C) Copyright IBM Corp. 2001.";

    private Channel channel = null;
    private LogManager mgr = LogManager.getManager();
    /**
     * The server's line separator, appended to each listed line sent to the client.
     */
    private String lineSep = System.getProperty("line.separator");

    //-----------------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------------
    public LogCmdProcessor(Socket socket) {
        channel = new Channel(socket);
    }

    //-----------------------------------------------------------------------
    // Implementation
    //-----------------------------------------------------------------------
    public void run() {
        // Stays RC_ERROR if opening, reading or dispatching throws.
        int rc = LogCmdServer.RC_ERROR;
        try {
            channel.open();
            String command = getCommand();
            rc = processCommand(command.trim());
        } catch (Exception e1) {
            // The exception's stack trace is sent to the client's stderr before the return code.
            reportException(e1);
        } finally {
            // Send the return code to the client
            write(LogCmdServer.CTRL_MSG_RC);
            // Sent even after a failure, so the client's completeCommand loop ends with this code
            // instead of waiting for the stream to end.
            write(new Integer(rc).toString());
        }
    }

    protected String getCommand() throws IOException, LogException {
        String cmd = channel.read();
        // The first message must be exactly the command marker; anything else, including an empty
        // string when the stream ended, is a protocol error.
        if (!cmd.equals(LogCmdServer.CTRL_MSG_CMD)) {
            String msg =
                LogUtil.getLogMsg(
                    "ERR_LOG_CMD_PROTOCOL",
                    LogCmdServer.CTRL_MSG_CMD,
                    cmd);
            throw new LogException(msg);
        }
        return channel.read();
    }

    protected int processCommand(String command) {
        int rc = LogCmdServer.RC_ERROR;

        StringTokenizer st = new StringTokenizer(command);
        // A command that is empty after trimming makes nextToken throw NoSuchElementException,
        // which run reports as a stack trace with RC_ERROR.
        String cmd = st.nextToken();

        if (cmd.equals(LogCmdServer.LOG_CMD_CONFIG)) {
            rc = cmdConfig(command, st);
        } else if (cmd.equals(LogCmdServer.LOG_CMD_HELP)) {
            rc = cmdHelp(command, st);
        } else if (cmd.equals(LogCmdServer.LOG_CMD_LIST)) {
            rc = cmdList(command, st);
        } else if (cmd.equals(LogCmdServer.LOG_CMD_REMOVE)) {
            rc = cmdRemove(command, st);
        } else if (cmd.equals(LogCmdServer.LOG_CMD_SAVE)) {
            rc = cmdSave(command, st);
        } else if (cmd.equals(LogCmdServer.LOG_CMD_SET)) {
            rc = cmdSet(command, st);
        } else if (cmd.equals(LogCmdServer.LOG_CMD_DUMP)) {
            rc = cmdDump(command, st);
        } else {
            // An unknown command word keeps RC_ERROR and is echoed back on stderr.
            String msg = LogUtil.getLogMsg("LOG_CMD_INVALID", command);
            writeStderr(msg);
        }

        return rc;
    }

    private int cmdConfig(String command, StringTokenizer st) {
        int rc = LogCmdServer.RC_OK;

        try {
            // The config name is required; without it nextToken throws and the command is reported
            // as invalid.
            String name = st.nextToken();

            DataStore ds = mgr.getDataStore();
            if (ds.containsConfig(name)) {
                DataStoreConfig config = ds.getConfig(name);
                // Each property goes out as its own Stdout message in key=value form, one per
                // line.
                Enumeration e = config.propertyNames();
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    String value = config.getProperty(key);
                    writeStdout(
                        new StringBuffer()
                            .append(key)
                            .append("=")
                            .append(value)
                            .append(lineSep)
                            .toString());
                }
            } else {
                // An unknown name is reported on stdout, and the return code stays RC_OK.
                String msg = LogUtil.getLogMsg("LOG_CMD_EMPTY", name);
                writeStdout(msg);
            }
        } catch (NoSuchElementException e) {
            rc = LogCmdServer.RC_ERROR;
            String msg = LogUtil.getLogMsg("LOG_CMD_INVALID", command);
            writeStderr(msg);
        }
        return rc;
    }

    private int cmdHelp(String command, StringTokenizer st) {
        int rc = LogCmdServer.RC_OK;

        String msg = LogUtil.getLogMsg("LOG_CMD_HELP");
        writeStdout(msg);

        return rc;
    }

    private int cmdList(String command, StringTokenizer st) {
        int rc = LogCmdServer.RC_OK;
        String name = null;

        try {
            name = st.nextToken();
        } catch (NoSuchElementException e) {
            // No name provided, optional parameter
        }
        DataStore ds = mgr.getDataStore();
        if (name == null) {
            // With no name, a DataStoreSupport store is walked as a tree from its root; other
            // stores only give a flat enumeration of configs, printed by their "name" property.
            if ((ds instanceof DataStoreSupport)) {
                DataStoreSupport dss = (DataStoreSupport) ds;
                DataStoreConfig config = dss.getRoot();
                listChildren(config);
            } else {
                Enumeration e = ds.getConfig();
                while (e.hasMoreElements()) {
                    DataStoreConfig config = (DataStoreConfig) e.nextElement();
                    name = config.getProperty("name");
                    writeStdout(new StringBuffer().append(name).append(lineSep).toString());
                }
            }
        } else {
            DataStoreConfig config = ds.getConfig(name);
            Iterator it = config.getChildren();
            if (it.hasNext()) {
                listChildren(config);
            } else {
                String msg = LogUtil.getLogMsg("LOG_CMD_NO_KIDS", name);
                writeStdout(msg);
            }
        }
        return rc;
    }

    /**
     * Depth-first and pre-order: each child's name is written before its own descendants, with no
     * indentation, so the output does not show depth.
     */
    private void listChildren(DataStoreConfig config) {
        Iterator it = config.getChildren();
        while (it.hasNext()) {
            DataStoreConfig node = (DataStoreConfig) it.next();
            String name = node.getProperty("name");
            writeStdout(new StringBuffer().append(name).append(lineSep).toString());
            listChildren(node);
        }
    }

    private int cmdRemove(String command, StringTokenizer st) {
        int rc = LogCmdServer.RC_OK;
        String name = null;
        String key = null;

        try {
            name = st.nextToken();

            try {
                key = st.nextToken();
            } catch (NoSuchElementException e) {
                // Key not provided
            }
            DataStore ds = mgr.getDataStore();
            if (ds.containsConfig(name)) {
                DataStoreConfig config = ds.getConfig(name);
                // "remove h" drops the whole config, and "remove h k" only removes key k from it.
                if (key == null) {
                    ds.removeConfig(config);
                } else if (config.containsKey(key)) {
                    config.remove(key);
                } else {
                    // A key that is absent, or a config that is absent, gives RC_ERROR and a
                    // message on stderr; nothing is changed.
                    rc = LogCmdServer.RC_ERROR;
                    String msg = LogUtil.getLogMsg("LOG_CMD_NO_KEY", name, key);
                    writeStderr(msg);
                }
            } else {
                rc = LogCmdServer.RC_ERROR;
                String msg = LogUtil.getLogMsg("LOG_CMD_NO_CFG", name);
                writeStderr(msg);
            }
        } catch (NoSuchElementException e) {
            rc = LogCmdServer.RC_ERROR;
            String msg = LogUtil.getLogMsg("LOG_CMD_INVALID", command);
            writeStderr(msg);
        }
        return rc;
    }

    private int cmdSave(String command, StringTokenizer st) {
        int rc = LogCmdServer.RC_OK;
        String saveAll = null;

        DataStore ds = mgr.getDataStore();
        try {
            // An optional second token selects saveConfig(true) when it is "all"; any other word
            // is rejected, and tokens after it are ignored.
            saveAll = st.nextToken();
        } catch (NoSuchElementException e) {
            // optional parameter "all"
        }

        if (saveAll == null) {
            try {
                ds.saveConfig(false);
            } catch (Exception e) {
                rc = LogCmdServer.RC_ERROR;
                reportException(e);
            }
        } else if (saveAll.equals(LogCmdServer.LOG_CMD_SAVE_OPT_ALL)) {
            try {
                ds.saveConfig(true);
            } catch (Exception e) {
                rc = LogCmdServer.RC_ERROR;
                reportException(e);
            }
        } else {
            rc = LogCmdServer.RC_ERROR;
            String msg = LogUtil.getLogMsg("LOG_CMD_INVALID", command);
            writeStderr(msg);
        }
        return rc;
    }

    private int cmdSet(String command, StringTokenizer st) {
        int rc = LogCmdServer.RC_OK;
        String name = null;
        String key = null;
        String value = null;

        try {
            name = st.nextToken();
            // Changing the delimiters to space and '=' splits "k=v" so that the key stops at the
            // equals sign, e.g. "set h k=v w" gives key "k".
            key = st.nextToken(" =");
            // The value is read with the blank delimiters again, so an equals sign in it stays;
            // only the one that separates it from the key is dropped.
            value = st.nextToken(" \t\n\r\f");
            if (value.startsWith("=")) {
                // Handles "=v" (drop the sign) and a lone "=" from "k = v" (take the next token);
                // in both cases the value is "v".
                value = (value.length() > 1) ? value.substring(1) : st.nextToken();
            }
            // Remaining tokens are joined with single spaces, so "k=v  w" gives "v w" and runs of
            // blanks collapse.
            while (st.hasMoreTokens()) {
                value = new StringBuffer().append(value).append(" ").append(st.nextToken()).toString();
            }
            DataStore ds = mgr.getDataStore();
            if (ds.containsConfig(name)) {
                DataStoreConfig config = ds.getConfig(name);
                config.setProperty(key, value);
                ds.updateConfig(config);
            } else {
                // A set on an unknown name creates a new config, whose "name" property is that
                // name, holding this one key.
                DataStoreConfig config = new DataStoreConfig();
                config.setProperty("name", name);
                config.setProperty(key, value);
                ds.addConfig(config);
            }
        } catch (NoSuchElementException e) {
            rc = LogCmdServer.RC_ERROR;
            String msg = LogUtil.getLogMsg("LOG_CMD_INVALID", command);
            writeStderr(msg);
        } catch (AccessControlException ace) {
            rc = LogCmdServer.RC_ERROR;
            // A permission failure from the store is reported with the config name and the
            // exception message, and the return code is RC_ERROR.
            String msg = LogUtil.getLogMsg("ERR_INVALID_PERMISSION", name, ace.getMessage());
            writeStderr(msg);
        }
        return rc;
    }

    private int cmdDump(String command, StringTokenizer st) {
        int rc = LogCmdServer.RC_OK;
        String name = null;

        try {
            name = st.nextToken();

            DataStore ds = mgr.getDataStore();
            if (ds.containsConfig(name)) {
                DataStoreConfig config = ds.getConfig(name);
                // The dumpEvents flag is put on the config only for the updateConfig call. It is
                // removed from the config object afterwards, so later updates of the same object
                // do not carry it.
                config.setProperty("dumpEvents", "true");
                ds.updateConfig(config);
                config.remove("dumpEvents");
            } else {
                rc = LogCmdServer.RC_ERROR;
                String msg = LogUtil.getLogMsg("ERR_HANDLER_NOT_FOUND", name);
                writeStderr(msg);
            }
        } catch (NoSuchElementException e) {
            rc = LogCmdServer.RC_ERROR;
            String msg = LogUtil.getLogMsg("LOG_CMD_INVALID", command);
            writeStderr(msg);
        }
        return rc;
    }

    /**
     * The whole stack trace becomes one Stderr payload, so the client prints it to its error
     * stream.
     */
    protected void reportException(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        write(LogCmdServer.CTRL_MSG_STDERR);
        write(sw.toString());
    }

    protected void write(String msg) {
        try {
            channel.write(msg);
        } catch (IOException e) {
            // Write failures are only printed on the server, so a lost client does not break out
            // of the command or the finally block in run.
            e.printStackTrace();
        }
    }

    /**
     * The client reads the marker first and then takes the next message as text for its stdout.
     */
    protected void writeStdout(String msg) {
        write(LogCmdServer.CTRL_MSG_STDOUT);
        write(msg);
    }

    protected void writeStderr(String msg) {
        write(LogCmdServer.CTRL_MSG_STDERR);
        write(msg);
    }

}
