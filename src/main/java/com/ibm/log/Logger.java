package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.util.Properties;

/**
 * A processing point to log to
 * listeners.
 */
public class Logger extends LogEventProducerImpl
{
	private static final String CR = "(C) Copyright IBM Corp. 2001.";
		
	static final long serialVersionUID = 1169398435279162318L;

	/** 
	* The file containing the messages for this Logger.
	*/
	private String messageFile = "";

	/** 
	* Constructs a Logger. 
	*/
	public Logger()
	{
		super();
	}

	/** 
	* Constructs a Logger. 
	* @param name The name of the Logger.
	*/
	public Logger(String name)
	{
		super(name);
	}

	/** 
	* Gets the properties for this Logger.
	* @return Properties The properties for this Logger.
	* @see Properties
	*/
	public Properties getConfig()
	{
		Properties props = super.getConfig();

		// An empty file name is left out of the properties, matching the "" default.
		if (!getMessageFile().equals(""))
		{
			props.put("messageFile", getMessageFile());
		}

		return props;
	}

	/** 
	* Sets the properties for this Logger.
	* @param props The properties for this Logger.
	* @see Properties
	*/
	public void setConfig(Properties props)
	{
		super.setConfig(props);

		String prop;

		// Only an explicit messageFile key changes the file; a missing key keeps the current
		// value.
		if ((prop = props.getProperty("messageFile")) != null)
		{
			setMessageFile(prop);
		}
	}

	/** 
	* Get the value of MessageFile for this Logger.
	* @return String the value of MessageFile.
	*/
	public String getMessageFile()
	{
		return messageFile;
	}

	/** 
	* Sets the MessageFile for this Logger.
	* @param file the MessageFile for this Logger.
	*/
	public void setMessageFile(String file)
	{
		// A null file is reported and ignored, so getMessageFile never returns null.
		if (file != null)
		{
			messageFile = file;
		}
		else
		{
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setMessageFile");
			LogUtil.errorMsg(msg);
		}
	}
}
