/*
 * Adds five descriptive strings (organization, product, component, client and server) to the
 * level-based logger and stamps them on every event it builds. Each public message, msg, text,
 * entry, exit and exception method first tests isLoggable(level), so a filtered-out call never
 * allocates an event or a parameter array. Calls that pass the test pack their arguments into an
 * Object array and go through logMessage or logText, or build the exception event directly, and
 * all of these hand the event to logAndWarn. The five values can also travel in a Properties
 * object through getConfig and setConfig, under keys named like the fields.
 */
package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.util.Properties;

/**
* A CorporateLevelLogger adds organization, product, component, client
* and server details to the events logged through the level-based
* methods provided by <i>LevelLoggerSupport</i>.
* <br>
*/

public class CorporateLevelLogger extends LevelLoggerSupport {
	///////////////////////////////////////////////////////////////////////
	// Ensure the Copyright is included in any compiled version of this program.
	private static final String CR = "(C) Copyright IBM Corp. 2001.";
	///////////////////////////////////////////////////////////////////////
	final static long serialVersionUID = -6664860421036231300L;

	/**
	 * The fields start as empty strings, and the setters reject null, so these values are never
	 * null. getConfig relies on that, because Properties.put throws NullPointerException on a null
	 * value.
	 */
	private String client = "";
	private String component = "";
	private String organization = "";
	private String product = "";
	private String server = "";

/**
* Default contructor for the <i>CorporateLevelLogger</i> class.
*/

	public CorporateLevelLogger () {
		super();
	}  /* end constructor */


/**
* Constructor for the <I>CorporateLevelLogger</i> class which allows for the
* specification of an identifier string overriding the default.
*
* @param <i>id</i> A string identifying the logger.
*/

	public CorporateLevelLogger (String id) {
		super(id);
	}  /* end constructor */


/**
* Overrides superclass getConfig.
* @return <i>Properties</i> containing the current Logger configuration.
*/

	public Properties getConfig () {
		// The superclass settings come first, and the five keys are then added to the same
		// Properties object.
		Properties props = super.getConfig();
		props.put("organization", getOrganization());
		props.put("product", getProduct());
		props.put("component", getComponent());
		props.put("client", getClient());
		props.put("server", getServer());
		return(props);
	}  /* end Method getConfig */

/**
* Overrides superclass setConfig.
* @param props A <i>Properties</i> object containing the config to be set.
*/

	public void setConfig (Properties props) {
		// The superclass reads its keys first. A key that is absent leaves the current value
		// unchanged, while a key present with an empty value sets the field to the empty string.
		super.setConfig(props);
		String prop;	// scratch variable
		if ( (prop = props.getProperty("organization")) != null) {
			setOrganization(prop);
		}
		if ( (prop = props.getProperty("product")) != null) {
			setProduct(prop);
		}
		if ( (prop = props.getProperty("component")) != null) {
			setComponent(prop);
		}
		if ( (prop = props.getProperty("client")) != null) {
			setClient(prop);
		}
		if ( (prop = props.getProperty("server")) != null) {
			setServer(prop);
		}
	}  /* end Method setConfig */

	public String getOrganization() {
		return organization;
	}

	/**
	 * A null argument keeps the old value and reports ERR_NULL_PARM, naming the method from
	 * getClass().getName(). A subclass instance would therefore report its own class name, for
	 * example "MyLogger.setOrganization".
	 */
	public void setOrganization(String organization) {
		if (organization != null) {
			this.organization = organization;
		} else {
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", 
			        new StringBuffer(
				     getClass().getName()).append(".setOrganization"
				).toString()
			);
			LogUtil.errorMsg(msg);
		}
	}

	public String getProduct() {
		return product;
	}

	/**
	 * Null is rejected the same way as in setOrganization, so the previous product stays.
	 */
	public void setProduct(String product) {
		if (product != null) {
			this.product = product;
		} else {
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", 
			        new StringBuffer(
				     getClass().getName()).append(".setProduct"
				).toString()
			);
			LogUtil.errorMsg(msg);
		}
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		if (component != null) {
			this.component = component;
		} else {
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", 
			        new StringBuffer(
				     getClass().getName()).append(".setComponent"
				).toString()
			);
			LogUtil.errorMsg(msg);
		}
	}

	public String getClient() {
		return client;
	}

	/**
	 * Null is rejected the same way as in setOrganization, so the previous client stays.
	 */
	public void setClient(String client) {
		if (client != null) {
			this.client = client;
		} else {
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", 
			        new StringBuffer(
				     getClass().getName()).append(".setClient"
				).toString()
			);
			LogUtil.errorMsg(msg);
		}
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		if (server != null) {
			this.server = server;
		} else {
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", 
			        new StringBuffer(
				     getClass().getName()).append(".setServer"
				).toString()
			);
			LogUtil.errorMsg(msg);
		}
	}

	/**
	 * The message overloads always use the logger's own getMessageFile(), while the msg overloads
	 * below take the message file from the caller.
	 */
	public void message (Level level, Object loggingClass, String loggingMethod, String key) {
		if (isLoggable(level)) {
			logMessage(level, loggingClass, loggingMethod, key, getMessageFile(), null);
		}
	}  /* end Method message */

	public void message (Level level, Object loggingClass, String loggingMethod, String key, Object parm1) {
		if (isLoggable(level)) {
			// A null parm1 still produces a one-element array holding null, not a null array, so
			// the event receives one parameter.
			Object[] parms = {parm1};
			logMessage(level, loggingClass, loggingMethod, key, getMessageFile(), parms);
		}
	} /* end Method message */

	public void message (Level level, Object loggingClass, String loggingMethod, String key, Object parm1, Object parm2) {
		if (isLoggable(level)) {
			Object[] parms = {parm1, parm2};
			logMessage(level, loggingClass, loggingMethod, key, getMessageFile(), parms);
		}
	} /* end Method message */

	/**
	 * The caller's array is passed through unchanged and may be null, as in the no-parameter
	 * overload.
	 */
	public void message (Level level, Object loggingClass, String loggingMethod, String key, Object[] parms) {
		if (isLoggable(level)) {
			logMessage(level, loggingClass, loggingMethod, key, getMessageFile(), parms);
		}
	} /* end Method message */

	public void msg (Level level, Object loggingClass, String loggingMethod, String key, String messageFile) {
		if (isLoggable(level)) {
			logMessage(level, loggingClass, loggingMethod, key, messageFile, null);
		}
	}  /* end Method msg */

	public void msg (Level level, Object loggingClass, String loggingMethod, String key, String messageFile, Object parm1)  {
		if (isLoggable(level)) {
			Object[] parms = {parm1};
			logMessage(level, loggingClass, loggingMethod, key, messageFile, parms);
		}
	} /* end Method msg */

	public void msg (Level level, Object loggingClass, String loggingMethod, String key, String messageFile, Object parm1, Object parm2)  {
		if (isLoggable(level)) {
			Object[] parms = {parm1, parm2};
			logMessage(level, loggingClass, loggingMethod, key, messageFile, parms);
		}
	} /* end Method msg */

	public void msg (Level level, Object loggingClass, String loggingMethod, String key, String messageFile, Object[] parms)  {
		if (isLoggable(level)) {
			logMessage(level, loggingClass, loggingMethod, key, messageFile, parms);
		}
	} /* end Method msg */

	/**
	 * The text overloads pass the caller's string to logText, with the parameters packed the same
	 * way as in message.
	 */
	public void text (Level level, Object loggingClass, String loggingMethod, String text) {
		if ( isLoggable(level) ) {
			logText(level, loggingClass, loggingMethod, text, null);
		}
	}  /* end Method text */

	public void text (Level level, Object loggingClass, String loggingMethod, String text, Object parm1) {
		if ( isLoggable(level) ) {
			Object[] parms = {parm1};
			logText(level, loggingClass, loggingMethod, text, parms);
		}
	}  /* end Method text */

	public void text (Level level, Object loggingClass, String loggingMethod, String text, Object parm1, Object parm2) {
		if ( isLoggable(level) ) {
			Object[] parms = {parm1, parm2};
			logText(level, loggingClass, loggingMethod, text, parms);
		}
	}  /* end Method text */

	public void text (Level level, Object loggingClass, String loggingMethod, String text, Object[] parms) {
		if ( isLoggable(level) ) {
			logText(level, loggingClass, loggingMethod, text, parms);
		}
	}  /* end Method text */

	/**
	 * The fixed "Entry" text has no placeholders, so a null parameter array is passed.
	 */
	public void entry (Level level, Object loggingClass, String loggingMethod) {
		if (isLoggable(level)) {
			logText(level, loggingClass, loggingMethod, "Entry", null);	
		}
	}

	public void entry (Level level, Object loggingClass, String loggingMethod, Object parm1) {
		if (isLoggable(level)) {
			Object[] parms = {parm1};
			logText(level, loggingClass, loggingMethod, "Entry, parm 1 = {0}", parms);	
		}
	}

	public void entry (Level level, Object loggingClass, String loggingMethod, Object parm1, Object parm2) {
		if (isLoggable(level)) {
			Object[] parms = {parm1, parm2};
			logText(level, loggingClass, loggingMethod, "Entry, parm 1 = {0}, parm 2 = {1}", parms);	
		}
	}
	
	/**
	 * The pattern gets one numbered placeholder per element. With three parameters it becomes
	 * "Entry, parm 1 = {0}, parm 2 = {1}, parm 3 = {2}". A null or empty array leaves plain
	 * "Entry".
	 */
	public void entry (Level level, Object loggingClass, String loggingMethod, Object[] parms) {
		if (isLoggable(level)) {
			StringBuffer bfr = new StringBuffer("Entry");
			if (parms != null) {
				for (int j = 0; j < parms.length; j++) {
					bfr.append(", parm ").append(j+1).append(" = {").append(j).append("}");	
				}
			}
			logText(level, loggingClass, loggingMethod, bfr.toString(), parms);	
		}
	}
	
	public void exit (Level level, Object loggingClass, String loggingMethod) {
		if (isLoggable(level)) {
			logText(level, loggingClass, loggingMethod, "Exit", null);	
		}
	}
	
	/**
	 * A primitive cannot go into an Object array, so each exit overload boxes its return value
	 * into the matching wrapper before the single {0} placeholder uses it.
	 */
	public void exit (Level level, Object loggingClass, String loggingMethod, byte returnValue) {
		if (isLoggable(level)) {
			Object[] parms = {new Byte(returnValue)};
			logText(level, loggingClass, loggingMethod, "Exit, return value = {0}", parms);
		}	
	}

	public void exit (Level level, Object loggingClass, String loggingMethod, short returnValue) {
		if (isLoggable(level)) {
			Object[] parms = {new Short(returnValue)};
			logText(level, loggingClass, loggingMethod, "Exit, return value = {0}", parms);
		}	
	}

	public void exit (Level level, Object loggingClass, String loggingMethod, int returnValue) {
		if (isLoggable(level)) {
			Object[] parms = {new Integer(returnValue)};
			logText(level, loggingClass, loggingMethod, "Exit, return value = {0}", parms);
		}	
	}

	public void exit (Level level, Object loggingClass, String loggingMethod, long returnValue) {
		if (isLoggable(level)) {
			Object[] parms = {new Long(returnValue)};
			logText(level, loggingClass, loggingMethod, "Exit, return value = {0}", parms);
		}	
	}

	public void exit (Level level, Object loggingClass, String loggingMethod, float returnValue) {
		if (isLoggable(level)) {
			Object[] parms = {new Float(returnValue)};
			logText(level, loggingClass, loggingMethod, "Exit, return value = {0}", parms);
		}	
	}

	public void exit (Level level, Object loggingClass, String loggingMethod, double returnValue) {
		if (isLoggable(level)) {
			Object[] parms = {new Double(returnValue)};
			logText(level, loggingClass, loggingMethod, "Exit, return value = {0}", parms);
		}	
	}

	public void exit (Level level, Object loggingClass, String loggingMethod, char returnValue) {
		if (isLoggable(level)) {
			Object[] parms = {new Character(returnValue)};
			logText(level, loggingClass, loggingMethod, "Exit, return value = {0}", parms);
		}	
	}

	public void exit (Level level, Object loggingClass, String loggingMethod, boolean returnValue) {
		if (isLoggable(level)) {
			Object[] parms = {new Boolean(returnValue)};
			logText(level, loggingClass, loggingMethod, "Exit, return value = {0}", parms);
		}	
	}

	/**
	 * An object return value is used as it is, so a null return still fills the single parameter
	 * slot.
	 */
	public void exit (Level level, Object loggingClass, String loggingMethod, Object returnValue) {
		if (isLoggable(level)) {
			Object[] parms = {returnValue};
			logText(level, loggingClass, loggingMethod, "Exit, return value = {0}", parms);
		}	
	}
	
	/**
	 * Exceptions skip logText and build their own event, so the throwable goes into the event
	 * itself and not into a parameter array. The descriptive fields are read at the moment of the
	 * call.
	 */
	public void exception (Level level, Object loggingClass, String loggingMethod, Throwable throwable) {
		if (isLoggable(level)) {
			LogEvent event = new LogEvent(
				level, loggingClass, loggingMethod, throwable,
				getOrganization(), getProduct(), getComponent(),
				getClient(), getServer()
			);
			logAndWarn(event);
		}	
	}
	
	/**
	 * The extra message text goes to the event together with the throwable. It is not a format
	 * pattern with parameters.
	 */
	public void exception (Level level, Object loggingClass, String loggingMethod, Throwable throwable, String message) {
		if (isLoggable(level)) {
			LogEvent event = new LogEvent(
				level, loggingClass, loggingMethod, throwable, message,
				getOrganization(), getProduct(), getComponent(),
				getClient(), getServer()
			);
			logAndWarn(event);
		}	
	}
	
	/**
	 * This method is protected, so a subclass can change how message events are built. The five
	 * getters are read on every event, so a setter call affects only later events.
	 */
	protected void logMessage (Level level, Object loggingClass, String loggingMethod, String key, String messageFile, Object[] parms) {
		LogEvent event = new LogEvent(
			level, loggingClass, loggingMethod, key, messageFile, parms,
			getOrganization(), getProduct(), getComponent(),
			getClient(), getServer()
		);
		logAndWarn(event);
	}
	
	/**
	 * This builds text events the same way logMessage builds message events, but with a literal
	 * text instead of a key and message file.
	 */
	protected void logText (Level level, Object loggingClass, String loggingMethod, String text, Object[] parms) {
		LogEvent event = new LogEvent(
			level, loggingClass, loggingMethod, text, parms,
			getOrganization(), getProduct(), getComponent(),
			getClient(), getServer()
		);
		logAndWarn(event);
	}

/** 
* Override of the superclass method, appending the logger's level to its
* description for use in logging and diagnostic output.<br>
* 
* @return String  A <i>String</i> containing information about the object for
*                 inclusion in logging and diagnostic output.
*  
*/

	public String toString () {
		// The level is added after the superclass description and a comma, which assumes
		// getLevel() returns a non-null Level.
		String result = super.toString();
		return (new StringBuffer(result)).append(", ").append(getLevel().toString()).toString();		
	}

}  /* end Class CorporateLevelLogger */
