/*
 * Runs the command-line side of the log command protocol: it strips the client options from the
 * arguments, connects to the command server on the loopback address, and sends a command marker
 * followed by the command text. It then copies the server's Stdout and Stderr payloads to its own
 * streams until a return-code message arrives. That code becomes the process exit status. The
 * order matters: options are parsed first because they can change the port, the channel is opened
 * before any write, and the channel is closed in a finally block whatever happens.
 */
package com.ibm.log.cmd;

import com.ibm.log.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * LogCmd is a command-line client that communicates with a running
 * LogCmdServer to deliver commands to the logging subsystem.
 * 
 */
public class LogCmd {

    //-----------------------------------------------------------------------
    // Fields
    //-----------------------------------------------------------------------
    private static final String CR = "(C) Copyright IBM Corp. 2001.";

    public static final String OPTION_PORT = "-o";

    protected String[] args;
    protected InputStream cmdIn;
    protected OutputStream cmdOut;
    protected OutputStream cmdErr;
    /**
     * The server's default port unless a -o option replaces it in processLocalOptions, which runs
     * before the socket is created.
     */
    protected int port = LogCmdServer.DEFAULT_PORT;
    protected Channel channel = null;

    //-----------------------------------------------------------------------
    // Execution
    //-----------------------------------------------------------------------
    /**
     * Main
     */
    public static void main(String[] args)  {
        // Starts as RC_ERROR, so an exception from execute exits the process with 1.
        int rc = LogCmdServer.RC_ERROR;
        LogCmd logCmd = new LogCmd(args, System.in, System.out, System.err);
        try {   
            rc = logCmd.execute();   
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(rc);
    }

    public LogCmd(String[] args,
            InputStream cmdIn,
            OutputStream cmdOut,
            OutputStream cmdErr) {
        this.args = args;
        this.cmdIn = cmdIn;
        this.cmdOut = cmdOut;
        this.cmdErr = cmdErr;
    }
  
    //-----------------------------------------------------------------------
    // Implementation
    //-----------------------------------------------------------------------
    public int execute() throws IOException, NumberFormatException {
        int rc = LogCmdServer.RC_ERROR;
        try {
            String serverCmd = processLocalOptions(args);
            
            Socket socket = null;
            try {
                // getByName(null) yields the loopback address, so the client only reaches a server
                // listening on the same host, which is where LogCmdServer binds.
                socket = new Socket(InetAddress.getByName(null), port);
            } catch(UnknownHostException exNoHost) {
                String msg = LogUtil.getLogMsg("ERR_LOCALHOST_CMD_SOCKET");
                LogUtil.errorMsg(msg);
                // Returns before a Channel exists, so the finally block finds channel null and
                // closes nothing.
                return rc;
            }
      
            channel = new Channel(socket);
            channel.open();

            // The marker must come first, because the processor's getCommand rejects any first
            // message that is not CTRL_MSG_CMD.
            channel.write(LogCmdServer.CTRL_MSG_CMD);
            channel.write(serverCmd);
            rc = completeCommand();

        } finally {
            if (null != channel) {
                channel.close();
            }
        }
        return rc;
    }

    /**
    * Remove client-side options from the command before further processing
    * on the server. Client-side options are always first. Once an argument
    * that is not a client-side option is encountered, we can assume
    * that it is the start of server-side options and stop processing.
    * <p>
    * Server's options will be concatenated to the returned string.
    *
    */
    protected String processLocalOptions(String args[]) 
            throws NumberFormatException {
        int n = 0;
        boolean endLoop = false;
        boolean usageOnly = false;
    
        String serverArgs = "";
        // Client options must come before everything else, and the first argument that is neither
        // -o nor -h ends the scan.
        while (n < args.length && !endLoop) {
            String arg = args[n];
            if (arg.startsWith(OPTION_PORT)) {
                String portNumber;
                // Accepts both the attached form "-o9000" and the separate form "-o 9000", where
                // the number is the next argument.
                if (arg.length() > OPTION_PORT.length()) {
                    portNumber = arg.substring(OPTION_PORT.length());
                } else {
                    portNumber = args[++n];
                }
                port = Integer.parseInt(portNumber);
                n++;
            } else if (arg.equals(LogCmdServer.OPTION_HELP)) {
                usageOnly = true;
                // Help discards any server arguments, and usageOnly stops the next loop from
                // appending the rest.
                serverArgs = LogCmdServer.LOG_CMD_HELP;
                n++;
            } else {
                endLoop = true;
            }
        }
        // Each remaining argument is followed by one space, e.g. {"-o","9000","set","h","k=v"}
        // gives port 9000 and "set h k=v ", which the server trims.
        while (n < args.length && ! usageOnly) {
            serverArgs = new StringBuffer()
                .append(serverArgs)
                .append(args[n++])
                .append(" ")
                .toString();
        }

        // No server arguments at all, or only blank ones, turn into the help command.
        if (serverArgs.trim().equals("")) {
            serverArgs = LogCmdServer.LOG_CMD_HELP;
        }
        return serverArgs;
    }

    protected int completeCommand() throws IOException, NumberFormatException {
        int rc = LogCmdServer.RC_ERROR;
        boolean done = false;
        while (! done) {
            // Every Stdout or Stderr marker is followed by exactly one payload message, so the
            // loop reads the payload right after its marker.
            String msg = channel.read();
            if (msg.equals(LogCmdServer.CTRL_MSG_STDOUT)) {
                byte buffer[] = channel.read().getBytes();
                cmdOut.write(buffer);
            } else if (msg.equals(LogCmdServer.CTRL_MSG_STDERR)) {
                byte buffer[] = channel.read().getBytes();
                cmdErr.write(buffer);
            } else if (msg.equals(LogCmdServer.CTRL_MSG_RC)) {
                done = true;
                String strRc = channel.read();
                // The payload after RC: is the server's return code as decimal text, which ends
                // the loop.
                rc = Integer.parseInt(strRc);
            } else if (msg.length() == 0) {
                // The stream ended before the return code came, so the command failed.
                done = true;
            }
        }
        return rc;
    }
}
