package com.ibm.log;

/**
*  A derivative of the TypeLogger, offering support for the
*  activity-based log types defined by this <code>Logger</code>
*  hierarchy.
* <p>
* The <code>SimpleTypeLogger</code> class is serializable.
*
* @see LogEvent
*/

public class SimpleTypeLogger extends TypeLogger 
{
    private static final String CR = "(C) Copyright Example Corp. 2001.";

    /**
     * This field is used at runtime to assure that different versions
     * of the class are not inadvertently serialized.
     */
    static final long serialVersionUID = 4735605126703831855L;

    /**
     * Creates a new SimpleTypeLogger with no name.
     */
    public SimpleTypeLogger()
    {
        super();
    }


    /**
     *  Creates a new SimpleTypeLogger with the specified name.
     *
     * @param name The identifying name of the log client.
     */
    public SimpleTypeLogger(String name)
    {
        super(name);
    }
    


    /**
     * Log a <code>LogEvent</code> type <code>FATAL</code> request.
     * 
     * @param message The plain text message.
     */
    public void fatal(String message) 
	{
		// The same type value goes to both isLoggable and logText. Changing one without the other
		// would record events under a type that was not the one checked.
		if (isLoggable(Type.FATAL)) 
		{
		    // A null inserts array marks the message as plain text with no tokens to replace.
		    logText(Type.FATAL, message, null);
		}
    }

    /**
     * Log a <code>LogEvent</code> type <code>FATAL</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void fatal(String messageText, Object insert1) 
	{
		if (isLoggable(Type.FATAL)) 
		{
		    // The inserts array is built only after the check passes, so disabled calls allocate
		    // nothing.
		    Object[] inserts = {insert1};
		    logText(Type.FATAL, messageText, inserts);
		}

    }

    /**
     * Log a <code>LogEvent</code> type <code>FATAL</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void fatal(String messageText, Object insert1, Object insert2) 
	{
		if (isLoggable(Type.FATAL)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Type.FATAL, messageText, inserts);
		}

    }

    /**
     * Log a <code>LogEvent</code> type <code>FATAL</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void fatal(String messageText, Object[] inserts) 
	{
		if (isLoggable(Type.FATAL)) 
		{
		    // The caller's array is passed on as given, and null is forwarded unchanged.
		    logText(Type.FATAL, messageText, inserts);
		}

    }



    /**
     * Log a <code>LogEvent</code> type <code>ERROR</code> request.
     * 
     * @param message The plain text message.
     */
    public void error(String message) 
	{
		if (isLoggable(Type.ERROR)) 
		{
		    logText(Type.ERROR, message, null);
		}
    }

    /**
     * Log a <code>LogEvent</code> type <code>ERROR</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void error(String messageText, Object insert1) 
	{
		if (isLoggable(Type.ERROR)) 
		{
		    Object[] inserts = {insert1};
		    logText(Type.ERROR, messageText, inserts);
		}
    }

    /**
     * Log a <code>LogEvent</code> type <code>ERROR</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void error(String messageText, Object insert1, Object insert2) 
	{
		if (isLoggable(Type.ERROR)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Type.ERROR, messageText, inserts);
		}
    }

    /**
     * Log a <code>LogEvent</code> type <code>ERROR</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void error(String messageText, Object[] inserts) 
	{
		if (isLoggable(Type.ERROR)) 
		{
		    logText(Type.ERROR, messageText, inserts);
		}
    }



    /**
     * Log a <code>LogEvent</code> type <code>WARN</code> request.
     * 
     * @param message The plain text message.
     */
    public void warn(String message) 
	{
		if (isLoggable(Type.WARN)) 
		{
		    logText(Type.WARN, message, null);
		}
    }

    /**
     * Log a <code>LogEvent</code> type <code>WARN</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void warn(String messageText, Object insert1) 
	{
		if (isLoggable(Type.WARN)) 
		{
		    Object[] inserts = {insert1};
		    logText(Type.WARN, messageText, inserts);
		}
    }

    /**
     * Log a <code>LogEvent</code> type <code>WARN</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void warn(String messageText, Object insert1, Object insert2) 
	{
		if (isLoggable(Type.WARN)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Type.WARN, messageText, inserts);
		}
    }

    /**
     * Log a <code>LogEvent</code> type <code>WARN</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void warn(String messageText, Object[] inserts) 
	{
		if (isLoggable(Type.WARN)) 
		{
		    logText(Type.WARN, messageText, inserts);
		}
    }



    /**
     * Log a <code>LogEvent</code> type <code>INFO</code> request.
     * 
     * @param message The plain text message.
     */
    public void info(String message) 
	{
		if (isLoggable(Type.INFO)) 
		{
		    logText(Type.INFO, message, null);
		}
    }


    /**
     * Log a <code>LogEvent</code> type <code>INFO</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void info(String messageText, Object insert1)
	{
		if (isLoggable(Type.INFO)) 
		{
		    Object[] inserts = {insert1};
		    logText(Type.INFO, messageText, inserts);
		}
    }

    /**
     * Log a <code>LogEvent</code> type <code>INFO</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void info(String messageText, Object insert1, Object insert2)
	{
		if (isLoggable(Type.INFO)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Type.INFO, messageText, inserts);
		}
    }

    /**
     * Log a <code>LogEvent</code> type <code>INFO</code> request.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void info(String messageText, Object[] inserts)
	{
		if (isLoggable(Type.INFO)) 
		{
		    logText(Type.INFO, messageText, inserts);
		}
    }



    /**
     * Log a method entry at <code>LogEvent</code> type <code>ENTRY</code>.
     */
    public void entry()
	{
		// Entry uses its own type value, distinct from the exit type, so entry and exit records
		// can be enabled separately.
		if (isLoggable(Type.ENTRY)) 
		{
		    logText(Type.ENTRY, "Entry", null);
		}
    }


    /**
     * Log a method entry at <code>LogEvent</code> type <code>ENTRY</code>.
     * 
     * @param parm1 Data to display as the value of the first parameter.
     */
    public void entry(Object parm1)
	{
		if (isLoggable(Type.ENTRY)) 
		{
	 	    Object[] parms = {parm1};
			// Token {0} is filled from parms[0] when the message is formatted.
			logText(Type.ENTRY, 
	    	    "Entry, parm 1 = {0}", parms);
		}
    }


    /**
     * Log a method entry at <code>LogEvent</code> type <code>ENTRY</code>.
     * 
     * @param parm1 Data to display as the value of the first parameter.
     * @param parm2 Data to display as the value of the second parameter.
     */
    public void entry(Object parm1, Object parm2)
	{
		if (isLoggable(Type.ENTRY)) 
		{
	 	    Object[] parms = {parm1, parm2};
			logText(Type.ENTRY, 
	    	    "Entry, parm 1 = {0}, parm 2 = {1}", parms);
		}
    }


    /**
     * Log a method entry at <code>LogEvent</code> type <code>ENTRY</code>.
     * 
     * @param parms Data to display as the values of the parameters.
     */
    public void entry(Object[] parms)
	{
		if (isLoggable(Type.ENTRY)) 
		{
			// A null array logs the same bare "Entry" text as the no-argument entry().
			if(null == parms)
			{
				logText(Type.ENTRY, "Entry", null);
			}
			else
			{
			    // One token is appended per element. For example, two parms give "Entry, parm 1 =
			    // {0}, parm 2 = {1}". Displayed numbers are one-based, while token indexes are
			    // zero-based.
			    StringBuffer bfr = new StringBuffer("Entry");
			    // An empty array leaves the text as plain "Entry".
			    for (int j = 0; j < parms.length; j++) 
				{
					bfr.append(", parm ")
						.append(j + 1)
						.append(" = {")
						.append(j)
						.append("}");
			    }
			    logText(Type.ENTRY, bfr.toString(), parms);
			}
		}
    }




    /**
     * Log a method exit at <code>LogEvent</code> type <code>EXIT</code>.
     */
    public void exit()
	{
		// Exit records are checked and logged under a type separate from entry.
		if (isLoggable(Type.EXIT)) 
		{
		    logText(Type.EXIT, "Exit", null);
		}
    }

    /**
     * Log a method exit at <code>LogEvent</code> type <code>EXIT</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */
    public void exit(byte retValue)
	{
		if (isLoggable(Type.EXIT)) 
		{
		    // The primitive is boxed so it fits in the Object array used for token insertion.
		    Object[] parms = {new Byte(retValue)};
	  	    logText(Type.EXIT, 
	    	    "Exit, return value = {0}", parms);
		}
    }

    /**
     * Log a method exit at <code>LogEvent</code> type <code>EXIT</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(short retValue)
	{
		if (isLoggable(Type.EXIT)) 
		{
		    Object[] parms = {new Short(retValue)};
	  	    logText(Type.EXIT, 
	    	    "Exit, return value = {0}", parms);
		}
    }

    /**
     * Log a method exit at <code>LogEvent</code> type <code>EXIT</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */
    public void exit(int retValue)
	{
		if (isLoggable(Type.EXIT)) 
		{
		    Object[] parms = {new Integer(retValue)};
	  	    logText(Type.EXIT, 
	    	    "Exit, return value = {0}", parms);
		}
    }


    /**
     * Log a method exit at <code>LogEvent</code> type <code>EXIT</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(long retValue)
	{
		if (isLoggable(Type.EXIT)) 
		{
		    Object[] parms = {new Long(retValue)};
	  	    logText(Type.EXIT, 
	    	    "Exit, return value = {0}", parms);
		}
    }
    

    /**
     * Log a method exit at <code>LogEvent</code> type <code>EXIT</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(float retValue)
	{
		if (isLoggable(Type.EXIT)) 
		{
		    Object[] parms = {new Float(retValue)};
	  	    logText(Type.EXIT, 
	    	    "Exit, return value = {0}", parms);
		}
    }

    
    /**
     * Log a method exit at <code>LogEvent</code> type <code>EXIT</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(double retValue)
	{
		if (isLoggable(Type.EXIT)) 
		{
		    Object[] parms = {new Double(retValue)};
	  	    logText(Type.EXIT, 
	    	    "Exit, return value = {0}", parms);
		}
    }

    /**
     * Log a method exit at <code>LogEvent</code> type <code>EXIT</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(char retValue)
	{
		if (isLoggable(Type.EXIT)) 
		{
		    Object[] parms = {new Character(retValue)};
	  	    logText(Type.EXIT, 
	    	    "Exit, return value = {0}", parms);
		}
    }


    /**
     * Log a method exit at <code>LogEvent</code> type <code>EXIT</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */

    public void exit(boolean retValue)
	{
		if (isLoggable(Type.EXIT)) 
		{
		    Object[] parms = {new Boolean(retValue)};
	  	    logText(Type.EXIT, 
	    	    "Exit, return value = {0}", parms);
		}
    }

    /**
     * Log a method exit at <code>LogEvent</code> type <code>EXIT</code>.
     * 
     * @param retValue Data to display as the value being returned from the method.
     */
    public void exit(Object retValue)
	{
		if (isLoggable(Type.EXIT)) 
		{
		    // A null return value is placed in the array unchanged.
		    Object[] parms = {retValue};
	  	    logText(Type.EXIT, 
	    	    "Exit, return value = {0}", parms);
		}
    }
    


    /**
     * Log an exception at <code>LogEvent</code> type <code>ERROR</code>.
     * 
     * @param throwable Exception to utilize as the source of the 
     * log request.
     */
    public void exception(Throwable throwable)
	{
		// Exceptions share the type value used by the error methods, so both are enabled or
		// disabled together.
		if (isLoggable(Type.ERROR)) 
		{
		    // The throwable goes into its own LogEvent and through logAndWarn rather than logText.
		    LogEvent event = new LogEvent(Type.ERROR, throwable);
		    logAndWarn(event);
		}
    }

    /**
     * Log an exception at <code>LogEvent</code> type <code>ERROR</code>.
     * 
     * @param throwable Exception to utilize as the source of the 
     * log request.
     * @param message Additional message text to associate with the 
     * exception.
     */
    public void exception(Throwable throwable, String message)
	{
		if (isLoggable(Type.ERROR)) 
		{
		    LogEvent event = new LogEvent(Type.ERROR, throwable, message);
		    logAndWarn(event);
		}
    }


    /**
     * Log a general logging event at <code>LogEvent</code> type <code>MISC</code>.
     * 
     * @param message The plain text message.
     */
    public void misc(String message) 
	{
		// Misc, perf and svc each use their own type value, so each can be filtered independently
		// of the others.
		if (isLoggable(Type.MISC)) 
		{
		    logText(Type.MISC, message, null);
		}
    }

    /**
     * Log a general logging event at <code>LogEvent</code> type <code>MISC</code>.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void misc(String messageText, Object insert1) 
	{
		if (isLoggable(Type.MISC)) 
		{
		    Object[] inserts = {insert1};
		    logText(Type.MISC, messageText, inserts);
		}
    }

    /**
     * Log a general logging event at <code>LogEvent</code> type <code>MISC</code>.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void misc(String messageText, Object insert1, Object insert2) 
	{
		if (isLoggable(Type.MISC)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Type.MISC, messageText, inserts);
		}
    }

    /**
     * Log a general logging event at <code>LogEvent</code> type <code>MISC</code>.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void misc(String messageText, Object[] inserts) 
	{
		if (isLoggable(Type.MISC)) 
		{
		    logText(Type.MISC, messageText, inserts);
		}
    }


    /**
     * Log a performance event at <code>LogEvent</code> type <code>PERF</code>.
     * 
     * @param message The plain text message.
     */
    public void perf(String message) 
	{
		if (isLoggable(Type.PERF)) 
		{
		    logText(Type.PERF, message, null);
		}
    }

    /**
     * Log a performance event at <code>LogEvent</code> type <code>PERF</code>.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void perf(String messageText, Object insert1) 
	{
		if (isLoggable(Type.PERF)) 
		{
		    Object[] inserts = {insert1};
		    logText(Type.PERF, messageText, inserts);
		}
    }

    /**
     * Log a performance event at <code>LogEvent</code> type <code>PERF</code>.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void perf(String messageText, Object insert1, Object insert2) 
	{
		if (isLoggable(Type.PERF)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Type.PERF, messageText, inserts);
		}
    }

    /**
     * Log a performance event at <code>LogEvent</code> type <code>PERF</code>.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void perf(String messageText, Object[] inserts) 
	{
		if (isLoggable(Type.PERF)) 
		{
		    logText(Type.PERF, messageText, inserts);
		}
    }


    /**
     * Log a service event at <code>LogEvent</code> type <code>SVC</code>.
     * 
     * @param message The plain text message.
     */
    public void svc(String message) 
	{
		if (isLoggable(Type.SVC)) 
		{
		    logText(Type.SVC, message, null);
		}
    }

    /**
     * Log a service event at <code>LogEvent</code> type <code>SVC</code>.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     */
    public void svc(String messageText, Object insert1) 
	{
		if (isLoggable(Type.SVC)) 
		{
		    Object[] inserts = {insert1};
		    logText(Type.SVC, messageText, inserts);
		}
    }

    /**
     * Log a service event at <code>LogEvent</code> type <code>SVC</code>.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param insert1 Insert data to replace the first message token.
     * @param insert2 Insert data to replace the second message token.
     */
    public void svc(String messageText, Object insert1, Object insert2) 
	{
		if (isLoggable(Type.SVC)) 
		{
		    Object[] inserts = {insert1, insert2};
		    logText(Type.SVC, messageText, inserts);
		}
    }

    /**
     * Log a service event at <code>LogEvent</code> type <code>SVC</code>.
     * 
     * @param messageText The message text, possibly including message
     * tokens.
     * @param inserts The insert data to replace the message tokens.
     */
    public void svc(String messageText, Object[] inserts) 
	{
		if (isLoggable(Type.SVC)) 
		{
		    logText(Type.SVC, messageText, inserts);
		}
    }

}
