package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * A logger which adds the product instance and server format
 * to the events it logs.
 *
 */
public class PDLogger extends CorporateLevelLogger
{
	private static final String CR = "(C) Copyright IBM Corp. 2001.";
		
	static final long serialVersionUID = 1542502320936709585L;

	/** 
	* The name of the product instance.
	*/
	private String productInstance = "";
	/** 
	* The format of the server name.
	*/
	private String serverFormat = "";

	/** 
	* The PDXMLFormatter used to cache the message ids of message events 
	*/
	private transient PDXMLFormatter msgIdFormatter;

	/** 
	* Constructs a PDLogger. 
	*/
	public PDLogger()
	{
		super();
		// Created in both constructors because the field is transient; a deserialized instance
		// does not pass through them, so logMessage creates it when it is null.
		msgIdFormatter = new PDXMLFormatter();
		getHostName();
	}

	/** 
	* Constructs a PDLogger. 
	* @param name The name of the PDLogger.
	*/
	public PDLogger(String name)
	{
		super(name);
		msgIdFormatter = new PDXMLFormatter();
		getHostName();
	}

	  private void getHostName()
	  {
		  try
		  {
			  /** 
			  * Get the local host
			  */
			  InetAddress address = InetAddress.getByName(InetAddress.getLocalHost().getHostAddress());

			  /** 
			  * Get the host name
			  */
			  String hostName = address.getHostName();

			  setServer(hostName);
			  // Set only on success; after a lookup failure server and server format keep their
			  // earlier values and an error is reported.
			  setServerFormat("IP");
		  }
		  catch (UnknownHostException uE)
		  {
			  String msg = LogUtil.getLogMsg("ERR_GETTING_HOSTNAME", getName());
			  LogUtil.errorMsg(msg);
		  }
	  }


	/** 
	* Gets the properties for this PDLogger.
	* @return Properties The properties for this PDLogger.
	* @see Properties
	*/
	public Properties getConfig()
	{
		Properties props = super.getConfig();

		// Empty values are left out, the same way as the inherited properties.
		if (!getProductInstance().equals(""))
		{
			props.put("productInstance", getProductInstance());
		}

		if (!getServerFormat().equals(""))
		{
			props.put("serverFormat", getServerFormat());
		}

		return props;
	}

	/** 
	* Sets the properties for this PDLogger.
	* @param props The properties for this PDLogger.
	* @see Properties
	*/
	public void setConfig(Properties props)
	{
		super.setConfig(props);

		String prop;

		if ((prop = props.getProperty("productInstance")) != null)
		{
			setProductInstance(prop);
		}

		// Config applied after construction can override the "IP" format set by getHostName.
		if ((prop = props.getProperty("serverFormat")) != null)
		{
			setServerFormat(prop);
		}
	}

	/** 
	* Gets the ProductInstance for this PDLogger.
	* @return String the ProductInstance for this PDLogger.
	*/
	public String getProductInstance()
	{
		return productInstance;
	}

	/** 
	* Sets the ProductInstance for this PDLogger.
	* @param instance the ProductInstance for this PDLogger.
	*/
	public void setProductInstance(String instance)
	{
		if (instance != null)
		{
			productInstance = instance;
		}
		else
		{
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setProductInstance");
			LogUtil.errorMsg(msg);
		}
	}

	/** 
	* Gets the ServerFormat for this PDLogger.
	* @return String the ServerFormat format for this PDLogger.
	*/
	public String getServerFormat()
	{
		return serverFormat;
	}

	/** 
	* Sets the ServerFormat for this PDLogger.
	* @param format the ServerFormat format for this PDLogger.
	*/
	public void setServerFormat(String format)
	{
		if (format != null)
		{
			serverFormat = format;
		}
		else
		{
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setServerFormat");
			LogUtil.errorMsg(msg);
		}
	}

	public void exception(Level level, Object loggingClass, String loggingMethod, Throwable throwable)
	{
		// The level check comes first so no event is built for levels that are filtered out.
		if (isLoggable(level))
		{
			LogEvent event = new LogEvent(level, loggingClass, loggingMethod, throwable,
								getOrganization(), getProduct(), getComponent(), getClient(), 
								getServer(), getServerFormat(), getProductInstance(),
										  /* correlationId */ null);
			// logAndWarn rather than log, so the first event with no listeners produces one
			// warning.
			logAndWarn(event);
		}
	}

	public void exception(Level level, Object loggingClass, String loggingMethod, Throwable throwable, String text)
	{
		if (isLoggable(level))
		{
			LogEvent event = new LogEvent(level, loggingClass, loggingMethod, throwable, text,
								getOrganization(), getProduct(), getComponent(), getClient(), 
								getServer(), getServerFormat(), getProductInstance(),
										  /* correlationId */ null);
			logAndWarn(event);
		}
	}

	/**
	 * Creates a message event, caches its message id and logs it.
	 *
	 * @param level the Level of the method that precipitated this call.
	 * @param loggingClass the class that precipitated this call.
	 * @param loggingMethod the method on the class that precipitated this call (or null).
	 * @param key the message key.
	 * @param file the message file.
	 * @param inserts the insert objects for this message (or null).
	 */
	protected void logMessage(Level level, Object loggingClass, String loggingMethod, String key, String file, Object[] inserts)
	{
		LogEvent event = new LogEvent(level, 
									loggingClass,
									loggingMethod,
									key, file, inserts,
									getOrganization(), 
									getProduct(), 
									getComponent(), 
									getClient(), 
									getServer(), 
									getServerFormat(), 
									getProductInstance(),
									/* correlationId */ null);

		if (msgIdFormatter == null) {
			msgIdFormatter = new PDXMLFormatter();
		}
		// Cached before dispatch, so the id is set by the time listeners process the event.
		msgIdFormatter.cacheMessageId(event);
		logAndWarn(event);
	}
	
	/**
	 * Creates a text event and logs it.
	 * @param level - the Level of the method that precipitated this call.
	 * @param loggingClass - the class that precipitated this call.
	 * @param loggingMethod - the method on the class that precipitated this call (or null).
	 * @param text - some text describing the context of this text event.
	 * @param inserts - the insert objects for this text (or null). 
	 */
	protected void logText(Level level, Object loggingClass, String loggingMethod, String text, Object[] inserts)
	{
		LogEvent event = new LogEvent(level, loggingClass, loggingMethod, text, inserts,
									getOrganization(), 
									getProduct(), 
									getComponent(), 
									getClient(), 
									getServer(), 
									getServerFormat(), 
									getProductInstance(),
								    null);

		logAndWarn(event);
	}

}
