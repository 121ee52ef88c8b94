package com.ibm.log;

/**
*  A derivative of the LevelLogger, offering support for the various 
*  configured log levels.
* <p>
* The <code>SimpleLevelLogger</code> class is serializable.
*
* @see LogEvent
*/

public class SimpleLevelLogger extends LevelLogger 
{
    private static final String CR = "(C) Copyright Example Corp. 2001.";

    /**
     * This field is used at runtime to assure that different versions
     * of the class are not inadvertently serialized.
     */
    static final long serialVersionUID = -4393486559168886479L;

    private Level level = Level.INFO;


    /**
     * Creates a new SimpleLevelLogger with no name.
     */
    public SimpleLevelLogger()
    {
        super();
    }


    /**
     *  Creates a new SimpleLevelLogger with the specified name.
     *
     * @param name The identifying name of the log client.
     */
    public SimpleLevelLogger(String name)
    {
        super(name);
    }
    

    /**
     * Log a <code>Level.FATAL</code> request.
     * 
     * @param message The plain text message.
     */
    public void fatal(String message) 
	{
		// The level check comes first, so a disabled level costs only the check: no inserts array
		// is built and logText is never reached.
		if (isLoggable(Level.FATAL)) 
		{
			// A null inserts array marks the message as plain text with no tokens to replace.
			logText(Level.FATAL, message, null);
		}
    }

    /**
     * Log a <code>Level.FATAL</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void fatal(String messageText, Object insert1) 
	{
		if (isLoggable(Level.FATAL)) 
		{
		    // The inserts array is created only after the check passes, so a disabled call
		    // allocates nothing.
		    Object[] inserts = {insert1};
		    logText(Level.FATAL, messageText, inserts);
		}
    }

    /**
     * Log a <code>Level.FATAL</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void fatal(String messageText, Object insert1, Object insert2)
	{
		if (isLoggable(Level.FATAL)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Level.FATAL, messageText, inserts);
		}
    }

    /**
     * Log a <code>Level.FATAL</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void fatal(String messageText, Object[] inserts)
	{
		// The caller's array is passed on as given. A null array is forwarded unchanged, just as
		// the plain-text overloads pass null.
		if (isLoggable(Level.FATAL)) 
		{
		    logText(Level.FATAL, messageText, inserts);
		}
    }

    /**
     * Log an <code>Level.ERROR</code> request.
     * 
     * @param message The plain text message.
     */
    public void error(String message)
	{
		// The same level constant goes to both the check and logText. If one were changed without
		// the other, messages would be filtered under one level and recorded under another.
		if (isLoggable(Level.ERROR)) 
		{
		    logText(Level.ERROR, message, null);
		}
    }

    /**
     * Log an <code>Level.ERROR</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void error(String messageText, Object insert1)
	{
		if (isLoggable(Level.ERROR)) 
		{
		    Object[] inserts = {insert1};
		    logText(Level.ERROR, messageText, inserts);
		}
    }

    /**
     * Log an <code>Level.ERROR</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void error(String messageText, Object insert1, Object insert2)
	{
		if (isLoggable(Level.ERROR)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Level.ERROR, messageText, inserts);
		}
    }

    /**
     * Log an <code>Level.ERROR</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void error(String messageText, Object[] inserts)
	{
		if (isLoggable(Level.ERROR)) 
		{
		    logText(Level.ERROR, messageText, inserts);
		}
    }

    /**
     * Log a <code>Level.WARN</code> request.
     * 
     * @param message The plain text message.
     */
    public void warn(String message) 
	{
		if (isLoggable(Level.WARN)) 
		{
			logText(Level.WARN, message, null);
		}
    }

    /**
     * Log a <code>Level.WARN</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void warn(String messageText, Object insert1) 
	{
		if (isLoggable(Level.WARN)) 
		{
		    Object[] inserts = {insert1};
		    logText(Level.WARN, messageText, inserts);
		}
    }

    /**
     * Log a <code>Level.WARN</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void warn(String messageText, Object insert1, Object insert2) 
	{
		if (isLoggable(Level.WARN)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Level.WARN, messageText, inserts);
		}
    }

    /**
     * Log a <code>Level.WARN</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void warn(String messageText, Object[] inserts) 
	{
		if (isLoggable(Level.WARN)) 
		{
		    logText(Level.WARN, messageText, inserts);
		}
    }

    /**
     * Log an <code>Level.INFO</code> request.
     * 
     * @param message The plain text message.
     */
    public void info(String message) 
	{
		if (isLoggable(Level.INFO)) 
		{
		    logText(Level.INFO, message, null);
		}
    }


    /**
     * Log an <code>Level.INFO</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void info(String messageText, Object insert1)
	{
		if (isLoggable(Level.INFO)) 
		{
		    Object[] inserts = {insert1};
		    logText(Level.INFO, messageText, inserts);
		}
    }

    /**
     * Log an <code>Level.INFO</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void info(String messageText, Object insert1, Object insert2)
	{
		if (isLoggable(Level.INFO)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Level.INFO, messageText, inserts);
		}
    }

    /**
     * Log an <code>Level.INFO</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void info(String messageText, Object[] inserts)
	{
		if (isLoggable(Level.INFO)) 
		{
		    logText(Level.INFO, messageText, inserts);
		}
    }


    /**
     * Log a <code>Level.DEBUG_MIN</code> request.
     * 
     * @param message The plain text message.
     */
    public void debugMin(String message) 
	{
		if (isLoggable(Level.DEBUG_MIN)) 
		{
		    logText(Level.DEBUG_MIN, message, null);
		}
    }


    /**
     * Log a <code>Level.DEBUG_MIN</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void debugMin(String messageText, Object insert1) 
	{
		if (isLoggable(Level.DEBUG_MIN)) 
		{
		    Object[] inserts = {insert1};
		    logText(Level.DEBUG_MIN, messageText, inserts);
		}
    }


    /**
     * Log a <code>Level.DEBUG_MIN</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void debugMin(String messageText, Object insert1, Object insert2) 
	{
		if (isLoggable(Level.DEBUG_MIN)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Level.DEBUG_MIN, messageText, inserts);
		}
    }


    /**
     * Log a <code>Level.DEBUG_MIN</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void debugMin(String messageText, Object[] inserts) 
	{
		if (isLoggable(Level.DEBUG_MIN)) 
		{
		    logText(Level.DEBUG_MIN, messageText, inserts);
		}
    }


    /**
     * Log an <code>Level.DEBUG_MID</code> request.
     * 
     * @param message The plain text message.
     */
    public void debugMid(String message) 
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    logText(Level.DEBUG_MID, message, null);
		}
    }


    /**
     * Log an <code>Level.DEBUG_MID</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void debugMid(String messageText, Object insert1) 
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    Object[] inserts = {insert1};
		    logText(Level.DEBUG_MID, messageText, inserts);
		}
    }


    /**
     * Log an <code>Level.DEBUG_MID</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void debugMid(String messageText, Object insert1, Object insert2) 
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Level.DEBUG_MID, messageText, inserts);
		}
    }


    /**
     * Log an <code>Level.DEBUG_MID</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void debugMid(String messageText, Object[] inserts) 
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    logText(Level.DEBUG_MID, messageText, inserts);
		}
    }


    /**
     * Log a <code>Level.DEBUG_MAX</code> request.
     * 
     * @param message The plain text message.
     */
    public void debugMax(String message) 
	{
		if (isLoggable(Level.DEBUG_MAX)) 
		{
		    logText(Level.DEBUG_MAX, message, null);
		}
    }


    /**
     * Log a <code>Level.DEBUG_MAX</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void debugMax(String messageText, Object insert1) 
	{
		if (isLoggable(Level.DEBUG_MAX)) 
		{
		    Object[] inserts = {insert1};
		    logText(Level.DEBUG_MAX, messageText, inserts);
		}
    }


    /**
     * Log a <code>Level.DEBUG_MAX</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void debugMax(String messageText, Object insert1, Object insert2) 
	{
		if (isLoggable(Level.DEBUG_MAX)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Level.DEBUG_MAX, messageText, inserts);
		}
    }


    /**
     * Log a <code>Level.DEBUG_MAX</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void debugMax(String messageText, Object[] inserts) 
	{
		if (isLoggable(Level.DEBUG_MAX)) 
		{
		    logText(Level.DEBUG_MAX, messageText, inserts);
		}
    }


    /**
     * Log a method entry at <code>Level.DEBUG_MID</code>.
     */
    public void entry()
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    // Entry and exit records all use DEBUG_MID, so they are enabled and disabled together
		    // with ordinary DEBUG_MID messages.
		    logText(Level.DEBUG_MID, "Entry", null);
		}
    }


    /**
     * Log a method entry at <code>Level.DEBUG_MID</code>.
     * 
     * @param parm1 Data to display as the value of the first parameter.
     */
    public void entry(Object parm1)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
	 	    Object[] parms = {parm1};
			// Token {0} in the text is filled from parms[0] when the message is formatted.
			logText(Level.DEBUG_MID, 
	    	    "Entry, parm 1 = {0}", parms);
		}
    }


    /**
     * Log a method entry at <code>Level.DEBUG_MID</code>.
     * 
     * @param parm1 Data to display as the value of the first parameter.
     * @param parm2 Data to display as the value of the second parameter.
     */
    public void entry(Object parm1, Object parm2)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
	 	    Object[] parms = {parm1, parm2};
			logText(Level.DEBUG_MID, 
	    	    "Entry, parm 1 = {0}, parm 2 = {1}", parms);
		}
    }


    /**
     * Log a method entry at <code>Level.DEBUG_MID</code>.
     * 
     * @param parms Data to display as the values of the parameters.
     */
    public void entry(Object[] parms)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
			// A null array logs the same bare "Entry" text as the no-argument entry().
			if(null == parms)
			{
				logText(Level.DEBUG_MID, "Entry", null);
			}
			else
			{
			    // One token is appended per element. For example, three parms give "Entry, parm 1
			    // = {0}, parm 2 = {1}, parm 3 = {2}". The displayed numbers are one-based, while
			    // token indexes stay zero-based to match array positions.
			    StringBuffer bfr = new StringBuffer("Entry");
			    // An empty array leaves the text as plain "Entry" and still passes the empty array
			    // on.
			    for (int j = 0; j < parms.length; j++) 
				{
					bfr.append(", parm ")
						.append(j + 1)
						.append(" = {")
						.append(j)
						.append("}");
			    }
			    logText(Level.DEBUG_MID, bfr.toString(), parms);
			}
		}
    }


    /**
     * Log a method exit at <code>Level.DEBUG_MID</code>.
     */
    public void exit()
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    logText(Level.DEBUG_MID, "Exit", null);
		}
    }

    /**
     * Log a method exit at <code>Level.DEBUG_MID</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */
    public void exit(byte retValue)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    // The primitive is boxed so it can sit in the Object array used for token insertion.
		    // Every primitive overload does the same with its own wrapper type.
		    Object[] parms = {new Byte(retValue)};
	  	    logText(Level.DEBUG_MID, 
	    	    "Exit, return value = {0}", parms);
		}
    }

    /**
     * Log a method exit at <code>Level.DEBUG_MID</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(short retValue)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    Object[] parms = {new Short(retValue)};
	  	    logText(Level.DEBUG_MID, 
	    	    "Exit, return value = {0}", parms);
		}
    }

    /**
     * Log a method exit at <code>Level.DEBUG_MID</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */
    public void exit(int retValue)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    Object[] parms = {new Integer(retValue)};
	  	    logText(Level.DEBUG_MID, 
	    	    "Exit, return value = {0}", parms);
		}
    }


    /**
     * Log a method exit at <code>Level.DEBUG_MID</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(long retValue)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    Object[] parms = {new Long(retValue)};
	  	    logText(Level.DEBUG_MID, 
	    	    "Exit, return value = {0}", parms);
		}
    }
    

    /**
     * Log a method exit at <code>Level.DEBUG_MID</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(float retValue)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    Object[] parms = {new Float(retValue)};
	  	    logText(Level.DEBUG_MID, 
	    	    "Exit, return value = {0}", parms);
		}
    }

    
    /**
     * Log a method exit at <code>Level.DEBUG_MID</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(double retValue)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    Object[] parms = {new Double(retValue)};
	  	    logText(Level.DEBUG_MID, 
	    	    "Exit, return value = {0}", parms);
		}
    }

    /**
     * Log a method exit at <code>Level.DEBUG_MID</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(char retValue)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    Object[] parms = {new Character(retValue)};
	  	    logText(Level.DEBUG_MID, 
	    	    "Exit, return value = {0}", parms);
		}
    }


    /**
     * Log a method exit at <code>Level.DEBUG_MID</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(boolean retValue)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    Object[] parms = {new Boolean(retValue)};
	  	    logText(Level.DEBUG_MID, 
	    	    "Exit, return value = {0}", parms);
		}
    }

    /**
     * Log a method exit at <code>Level.DEBUG_MID</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */
    public void exit(Object retValue)
	{
		if (isLoggable(Level.DEBUG_MID)) 
		{
		    // A null return value is placed in the array as is.
		    Object[] parms = {retValue};
	  	    logText(Level.DEBUG_MID, 
	    	    "Exit, return value = {0}", parms);
		}
    }


    /**
     * Log an exception at <code>Level.ERROR</code>.
     * 
     * @param throwable Exception to utilize as the source of the 
     * log request.
     */
    public void exception(Throwable throwable)
	{
		// Exceptions are gated on ERROR, the same level used by the error methods.
		if (isLoggable(Level.ERROR)) 
		{
		    // Exceptions bypass logText: the throwable is carried in its own LogEvent and handed
		    // to logAndWarn.
		    LogEvent event = new LogEvent(Level.ERROR, throwable);
		    logAndWarn(event);
		}
    }

    /**
     * Log an exception at <code>Level.ERROR</code>.
     * 
     * @param throwable Exception to utilize as the source of the 
     * log request.
     * @param message Additional message text to associate with the 
     * exception.
     */
    public void exception(Throwable throwable, String message)
	{
		if (isLoggable(Level.ERROR)) 
		{
		    // The extra message travels in the same event as the throwable, not as a separate
		    // record.
		    LogEvent event = new LogEvent(Level.ERROR, throwable, message);
		    logAndWarn(event);
		}
    }

}
