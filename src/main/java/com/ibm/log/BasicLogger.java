package com.ibm.log;

/**
* <i>BasicLogger</i> extends from <i>Logger</i> to add convenience methods
* for logging messages, text, method entry and exit, and exceptions
* whenever the logger is in a logging state.
* <br>
*/

public class BasicLogger extends Logger {
	///////////////////////////////////////////////////////////////////////
	// Ensure the Copyright is included in any compiled version of this program.
	private static final String CR = "(C) Copyright IBM Corp. 2001.";
	///////////////////////////////////////////////////////////////////////
	final static long serialVersionUID = 4164798310777932546L;

/**
* Default contructor for the <i>BasicLogger</i> class.
*/

	public BasicLogger () {
		super();
	}  /* end constructor */

/**
* Constructor for the <i>BasicLogger</i> class
* which allows for the specification of an identifier string
* overriding the default.
* 
* @param id   A string identifying the logger.
*/

	public BasicLogger (String id) {
		super(id);
	}  /* end constructor */


	/**
	 * Every public method checks isLogging first, so no parameter array or event is allocated
	 * while logging is off.
	 */
	public void message (String key) {
		if (isLogging()) {
			logMessage(key, getMessageFile(), null);
		}
	}  /* end Method message */

	public void message (String key, Object parm1) {
		if (isLogging()) {
			Object[] parms = {parm1};
			logMessage(key, getMessageFile(), parms);
		}
	} /* end Method message */

	public void message (String key, Object parm1, Object parm2) {
		if (isLogging()) {
			Object[] parms = {parm1, parm2};
			logMessage(key, getMessageFile(), parms);
		}
	} /* end Method message */

	public void message (String key, Object[] parms) {
		if (isLogging()) {
			logMessage(key, getMessageFile(), parms);
		}
	} /* end Method message */

	public void msg (String key, String messageFile) {
		if (isLogging()) {
			logMessage(key, messageFile, null);
		}
	}  /* end Method msg */

	public void msg (String key, String messageFile, Object parm1)  {
		if (isLogging()) {
			Object[] parms = {parm1};
			logMessage(key, messageFile, parms);
		}
	} /* end Method msg */

	public void msg (String key, String messageFile, Object parm1, Object parm2)  {
		if (isLogging()) {
			Object[] parms = {parm1, parm2};
			logMessage(key, messageFile, parms);
		}
	} /* end Method msg */

	public void msg (String key, String messageFile, Object[] parms)  {
		if (isLogging()) {
			logMessage(key, messageFile, parms);
		}
	} /* end Method msg */

	public void text (String text) {
		if ( isLogging() ) {
			logText(text, null);
		}
	}  /* end Method text */

	public void text (String text, Object parm1) {
		if ( isLogging() ) {
			Object[] parms = {parm1};
			logText(text, parms);
		}
	}  /* end Method text */

	public void text (String text, Object parm1, Object parm2) {
		if ( isLogging() ) {
			Object[] parms = {parm1, parm2};
			logText(text, parms);
		}
	}  /* end Method text */

	public void text (String text, Object[] parms) {
		if ( isLogging() ) {
			logText(text, parms);
		}
	}  /* end Method text */

	public void entry () {
		if (isLogging()) {
			logText("Entry", null);	
		}
	}

	public void entry (Object parm1) {
		if (isLogging()) {
			Object[] parms = {parm1};
			logText("Entry, parm 1 = {0}", parms);	
		}
	}

	public void entry (Object parm1, Object parm2) {
		if (isLogging()) {
			Object[] parms = {parm1, parm2};
			logText("Entry, parm 1 = {0}, parm 2 = {1}", parms);	
		}
	}
	
	/**
	 * The text gets one placeholder per element, numbered from 1 for display and from 0 for
	 * formatting, so three parms give "Entry, parm 1 = {0}, parm 2 = {1}, parm 3 = {2}". A null
	 * array logs plain "Entry".
	 */
	public void entry (Object[] parms) {
		if (isLogging()) {
			StringBuffer bfr = new StringBuffer("Entry");
			if (parms != null) {
				for (int j = 0; j < parms.length; j++) {
					bfr.append(", parm ").append(j+1).append(" = {").append(j).append("}");	
				}
			}
			logText(bfr.toString(), parms);	
		}
	}
	
	public void exit () {
		if (isLogging()) {
			logText("Exit", null);	
		}
	}
	
	/**
	 * Each primitive is boxed so it can fill the single {0} slot, which keeps one exit text for
	 * every return type.
	 */
	public void exit (byte returnValue) {
		if (isLogging()) {
			Object[] parms = {new Byte(returnValue)};
			logText("Exit, return value = {0}", parms);
		}	
	}

	public void exit (short returnValue) {
		if (isLogging()) {
			Object[] parms = {new Short(returnValue)};
			logText("Exit, return value = {0}", parms);
		}	
	}

	public void exit (int returnValue) {
		if (isLogging()) {
			Object[] parms = {new Integer(returnValue)};
			logText("Exit, return value = {0}", parms);
		}	
	}

	public void exit (long returnValue) {
		if (isLogging()) {
			Object[] parms = {new Long(returnValue)};
			logText("Exit, return value = {0}", parms);
		}	
	}

	public void exit (float returnValue) {
		if (isLogging()) {
			Object[] parms = {new Float(returnValue)};
			logText("Exit, return value = {0}", parms);
		}	
	}

	public void exit (double returnValue) {
		if (isLogging()) {
			Object[] parms = {new Double(returnValue)};
			logText("Exit, return value = {0}", parms);
		}	
	}

	public void exit (char returnValue) {
		if (isLogging()) {
			Object[] parms = {new Character(returnValue)};
			logText("Exit, return value = {0}", parms);
		}	
	}

	public void exit (boolean returnValue) {
		if (isLogging()) {
			Object[] parms = {new Boolean(returnValue)};
			logText("Exit, return value = {0}", parms);
		}	
	}

	public void exit (Object returnValue) {
		if (isLogging()) {
			Object[] parms = {returnValue};
			logText("Exit, return value = {0}", parms);
		}	
	}
	
	/**
	 * Exceptions go through the same logging check and logAndWarn path as every other event type.
	 */
	public void exception (Throwable throwable) {
		if (isLogging()) {
			LogEvent event = new LogEvent(throwable);
			logAndWarn(event);
		}	
	}
	
	public void exception (Throwable throwable, String message) {
		if (isLogging()) {
			LogEvent event = new LogEvent(throwable, message);
			logAndWarn(event);
		}	
	}
	
	/**
	 * Callers test isLogging before calling, so the event object is only built when it will be
	 * used.
	 */
	private void logMessage (String key, String messageFile, Object[] parms) {
		LogEvent event = new LogEvent(key, messageFile, parms);
		logAndWarn(event);
	}
	
	private void logText (String text, Object[] parms) {
		LogEvent event = new LogEvent(text, parms);
		logAndWarn(event);
	}

}  /* end Class BasicLogger */
