package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketPermission;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

/**
*  A derivative of the <code>StreamHandler</code> <code>Handler</code>,
*  capable of transmitting its log information to a remote log location via 
*  a TCP/IP socket connection.
* <p>
* The <code>SocketHandler</code> class is serializable.
* <p>
* By default, this handler utilizes loopback-related TCP/IP protocols.
* The server-related default values are as follows:
* <ul type="disc">
* <li> Server = <code>localhost</code>
* <li> Port = <code>9991</code>
* </li>
* </ul>
*
* @see Logger
* @see Handler
* @see StreamHandler
* @see java.net.ServerSocket
*/

public class SocketHandler extends StreamHandler
{
	private static final String CR = "(C) Copyright Example Corp. 1998, 2001.";

    /**
     * This field is used at runtime to assure that different versions
     * of the class are not inadvertently serialized.
     */
    static final long serialVersionUID = -2130683178667213483L;

    /**
     * The default server is shared by the field initializer and setConfig, so both fall back to
     * the same host.
     */
    private static final String DEFAULT_SERVER = "localhost";

    private int port = 9991;
    private transient ObjectOutputStream objectOutput = null;
    private String server = DEFAULT_SERVER;
    private transient Socket socket = null;



    /**
     * Creates a new <code>SocketHandler</code> client with all of the client's
     * properties set to their initial defaults.
     * <p>
     * By default, this type of handler utilizes loopback-related TCP/IP 
     * protocols and a default port value.
     */
    public SocketHandler()
    {
        super();
    }


    /**
     * Creates a new <code>SocketHandler</code> client with its
     * <code>deviceName</code> property set as indicated.
     * <p>
     * By default, this type of handler utilizes loopback-related TCP/IP 
     * protocols and a default port value.
     * 
     * @param name The identifying name of the handler.
     */
    public SocketHandler(String name)
    {
        super(name);
    }


    /**
     * Creates a new <code>SocketHandler</code> client with its
     * <code>deviceName</code> property set as indicated and utilizing
     * the server and port information provided.
     * 
     * @param name The identifying name of the handler.
     * @param server The TCP/IP server name.
     * @param port The port number to be utilized by the server.
     */
    public SocketHandler(String name, String server, int port)
    {
        super(name);
		setServerAndPort(server, port);
    }



    /* (non-Javadoc)
     * @see com.ibm.log.Handler#getConfig()
     */
    public Properties getConfig()
    {
		Properties props = super.getConfig();
		// The port is stored as a decimal string, because Properties values are read back as
		// strings in setConfig.
		props.put("socketPort",new Integer(this.getPort()).toString());
		props.put("socketServer",this.getServer());

		return(props);
    }


   
    /* (non-Javadoc)
     * @see com.ibm.log.Handler#setConfig(java.util.Properties)
     */
    public void setConfig(Properties props)
    {
		String prop;
		super.setConfig(props);
		// Keys that are absent reset the value to its default rather than keeping the current
		// server or port.
		int newPort = 9991;
		String newServer = DEFAULT_SERVER;

		if((prop = props.getProperty("socketPort")) != null)
		{
		    // Whitespace is trimmed first. A non-numeric value throws NumberFormatException before
		    // anything is changed.
		    newPort = new Integer(prop.trim()).intValue();
		}

		if((prop = props.getProperty("socketServer")) != null)
		{
		    newServer = prop;
		}

		// Both values are applied through setServerAndPort, so the connect permission check also
		// covers configuration.
		this.setServerAndPort(newServer,newPort);
    }
   
    
    /**
     * Query the output socket's port number.
     *
     * @return int Designated port.
     */
    public int getPort()
    {
	return(this.port);
    }


    /**
     * Update the output socket's port number.
	 * <p>
	 * The minimum value allowed is 1025.
     * 
     * @param port The new port number.
     * @throws SecurityException If the thread running this Handler does
     * not have the connect SocketPermission.
     */
    public void setPort(int port) throws SecurityException
    {
		// Ports up to 1024 are ignored.
		if(port > 1024)
		{
		    this.setServerAndPort(this.getServer(), port);
		}
    }


    /**
     * Query the destination server name.
     *
     * @return String Designated server name.
     */
    public String getServer()
    {
		return(this.server);
    }
   
    
    /**
     * Update the destination server name.
     * <p>
     * The default server is named <code>localhost</code>.
     * 
     * @param server The new designated server name.
     * @throws SecurityException If the thread running this Handler does
     * not have the connect SocketPermission.
     */
    public void setServer(String server) throws SecurityException
    {
		if(server == null)
		{
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName()+".setServer");
		    LogUtil.errorMsg(msg);
		}
		else
		{
		    this.setServerAndPort(server,
					  this.getPort());
		}
    }


    /**
     * Open/prepare the designated output socket.
	 * <p>
	 * Creates the output socket and the object output stream written to it.
	 *
	 * @throws Exception If unable to open the designated Handler target.
     */
    public void open()
		throws Exception, AccessControlException
    {
		synchronized(deviceLock)
		{

			// Repeated calls are no-ops while open, so an existing socket is never replaced.
			if(!open)
			{

				SecurityManager sm = System.getSecurityManager();

				// With no security manager the socket is created directly. Otherwise it is created
				// inside doPrivileged, so only this code's own permissions decide the connect.
				if(sm == null)
				{
			    	socket = new Socket(this.getServer(),this.getPort());
				}
				else
				{

					try
					{

				    	socket = (Socket) AccessController.doPrivileged(
							new PrivilegedExceptionAction()
							{
			        			public Object run() throws Exception
			        			{
			        			    return(
			            				new Socket(
					       					SocketHandler.this.getServer(),
									    SocketHandler.this.getPort()
							       			)
							    		);
			        			}
						    }
						);

					}

					catch(PrivilegedActionException pae)
					{
			    		// The wrapped exception is unwrapped so callers see the original failure,
			    		// such as an IOException from the connect.
			    		throw pae.getException();
					}

				}

				// ObjectOutputStream writes its stream header when constructed, so it can only be
				// built once the socket is connected. Events are sent as serialized objects, not
				// as formatted text.
				try
				{
					objectOutput = new ObjectOutputStream(socket.getOutputStream());
				}
				catch(IOException ioe)
				{
					// The connected socket is closed, so a failed open leaves nothing behind.
					socket.close();
					socket = null;
					throw ioe;
				}
				this.setOutputStream(objectOutput);
				open = true;
			}
		}
        return;
    }


    /**
     * Close the currently open output stream and releases its resources.
     */
    public void close()
    {
		synchronized(deviceLock)
		{
			try
			{

		    	// The object stream is closed before the socket, so any buffered bytes are written
		    	// before the connection goes away.
		    	if(objectOutput != null)
		    	{
						objectOutput.close();
		    	}

		    	if(socket != null)
		    	{
						socket.close();
		    	}

			} catch(IOException ioe)
			{
				// nothing to do here
			}

			// These are reset even if closing failed, so the next write opens a fresh connection.
			objectOutput = null;
			socket = null;
			open = false;

		}
        return;
    }


    /**
     * Write output to the socket's output stream.
     * <p>
     * If the Handler-managed socket and/or stream is not yet open, this
     * method attempts to open it.
     * 
     * @param event The event to be logged.
     * 
     * @throws Exception If unable to write to the Handler-designated location.
     */
    public void write(LogEvent event) throws Exception
    {
    	synchronized(deviceLock)
    	{
			if(!open)
		    	this.open();

            // A flush after every event sends it at once instead of leaving it in the stream
            // buffer.
            objectOutput.writeObject(event);
            objectOutput.flush();
        }
    }


    /**
     * Provide a String representation of the LoggerHandler subclass.
     * 
     * @return The String representation of the LoggerHandler.
     */
    public String toString()
    {
		String result = super.toString();
		return(
			new StringBuffer(result)
		    	.append(", server=")
		    	.append(this.getServer())
		    	.append(", port=")
		    	.append(this.getPort())
				.toString()
	    );
    }


    /**
     * Set both parts of the output socket address atomically.
     * <p>
     * This method handles any server socket-related security issues and
     * performs the actual server address updating.
     * 
     * @param newServer The new server name.
     * @param newPort The new port.
     * @throws SecurityException If the thread running this Handler does
     * not have the connect SocketPermission.
     */
    public void setServerAndPort(String newServer, int newPort) 
		throws SecurityException
    {

        SecurityManager sm = System.getSecurityManager();

        if(sm != null)
        {
	    	// The permission target is "host:port", for example "logs:5000". String.valueOf turns
	    	// a null server into the text "null".
	    	SocketPermission sPermission =
				new SocketPermission(
		    		(new StringBuffer(String.valueOf(newServer)))
							.append(":")
							.append(newPort)
		    				.toString(),
	                    	"connect");

	    	sm.checkPermission(sPermission);
        }

		// The fields change only after the check passes, so a SecurityException leaves the old
		// server and port in place.
		server = newServer;
		port = newPort;
    }

}
