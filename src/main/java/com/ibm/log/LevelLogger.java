package com.ibm.log;

/**
 * This class extends {@link LevelLoggerSupport}, which provides access to 
 * log properties, and thus can be configured using configuration properties
 * or property files.
 * <p>
 * A level threshold logger checks for each event whether or not the event's 
 * log level is at or above the logger's current log level. If it is, the 
 * event is logged. If the event's log level is below the current threshold, 
 * the event is dropped.
 * <p>
 * <code>LevelLogger</code> extends {@link LevelLoggerSupport} by several 
 * methods that directly allow to log events. The basic methods are:
 * <ul>
 * <li> Messages are logged using 
 *   <code>
 *   message(Level level, String key)
 *   </code>
 * with message key only, or 
 *   <code>
 *   message(Level level, String key, Object parm1)
 *   </code>, 
 * for messages that include parameters. To specify a different message file 
 * than the <code>LevelLogger</code> default message file for one message,
 * you can use 
 *   <code>
 *   msg(Level level, String key, String file)
 *   </code>with message key on the message file's message key only or 
 *   <code>
 *   msg(Level level, String key, String file, Object parm1)
 *   </code>. 
 * <li> Diagnostic texts are logged using 
 *   <code>
 *   text(Level level, String text)
 *   </code>. Such log events are useful to log trace information to a log file.
 * <li> Logging <code>entry()</code> or <code>exit(...)</code> events enables a 
 * component to enter a marker into its log every time it is entered or exited. These 
 * methods also can be used to trace the values of parameters or return values, 
 * which is helpful to identify the first place where established contracts are
 * broken or where subsequent errors can be traced to.
 * <li> Logging <code>exception(...)</code> events enables a component to log 
 * information about the exceptions it raises. 
 * </ul>
 * <p>
 * In addition, this class provides several convenience methods, but these can be implemented 
 * in terms of the basic methods (except some that require a level logger-specific type of 
 * information such as the method <code>exception(...)</code>). For example 
 *   <code>entry(Level level)</code> is equivalent to the code statement 
 *   <code>text(Level level,  "Entry")</code>.
 * <p>
 * The methods <code>message(Level level, String key, ...)</code>, 
 * <code>text(Level level, String text, ...)</code>, <code>entry(Level level, ...)</code>, and 
 * <code>exit(Level level, ...)</code> also will only build the log events
 * when they are actually logged. This reduces the performance penalty of logging, because it  
 * avoids building unnecessary <code>String</code> or other objects.
 */

public class LevelLogger extends LevelLoggerSupport {
  /**
   * The copyright string.
   */
  private static final String CR = "(C) Copyright Example Corp. 2001.";

  static final long serialVersionUID = 3448594761976746934L;
  
  /**
   * The default constructor. Creates a level logger with the name "".
   */
  public LevelLogger()
  {
    super();
  }
  
  /**
   * The constructor for named level loggers.
   * 
   * @param name		the name of the level logger.
   */
  public LevelLogger(String name)
  {
    super(name);
  }
  
  /**
   * Determines if the current level logger will allow the provided message 
   * to be logged. If the message's level is to be logged, it is logged, using 
   * the configured log message file. Otherwise, nothing happens.
   * 
   * @param level the level for the message to be logged 
   * @param key   the key of the message to be logged
   */
  public void message(Level level, String key)
  {
    // Every logging method checks the level before building anything, so when an event is dropped
    // no insert array, event object or formatted text is created.
    if(isLoggable(level))
      logMessage(level, key, getMessageFile(), null);
  }

  /**
   * Determines if the current level logger will allow the provided message 
   * to be logged. If the message's level is to be logged, it is logged with 
   * the provided parameter <code>insert1</code>, using the configured log 
   * message file. Otherwise, nothing happens.
   * 
   * @param level   the level for the message to be logged
   * @param key     the key of the message to be logged
   * @param insert1 the message text insert parameter for the message key
   */
  public void message(Level level, String key, Object insert1)
  {
    if(isLoggable(level))
    {
      // The single insert is wrapped in a one-element array because logMessage and LogEvent take
      // inserts only as an array. A null insert still produces an array of length one.
      Object[] inserts = {insert1};
      
      logMessage(level, key, getMessageFile(), inserts);
    }
  }
  
  /**
   * Determines if the current level logger will allow the provided message 
   * to be logged. If the message's level is to be logged, it is logged with 
   * the provided parameters <code>insert1</code> and <code>insert2</code>, 
   * using the configured log message file. Otherwise, nothing happens.
   * 
   * @param level   the level for the message to be logged
   * @param key     the key of the message to be logged
   * @param insert1 the message text insert parameter for the message key
   * @param insert2 the second message text insert parameter for the message key
   */
  public void message(Level level, String key, Object insert1, Object insert2)
  {
    if(isLoggable(level))
    {
      // The inserts keep their argument order, because position j in the array is what a message
      // placeholder with index j refers to.
      Object[] inserts = {insert1, insert2};
      
      logMessage(level, key, getMessageFile(), inserts);
    }
  }
  
  /**
   * Determines if the current level logger will allow the provided message 
   * to be logged. If the message's level is to be logged, it is logged with 
   * the provided parameters <code>inserts</code>.
   * 
   * @param level   the level for the message to be logged
   * @param key     the key of the message to be logged
   * @param inserts the message text insert parameters for the message key
   */
  public void message(Level level, String key, Object[] inserts)
  {
    // The caller's array is passed on as it is and may be null, which means the message has no
    // inserts.
    if(isLoggable(level))
      logMessage(level, key, getMessageFile(), inserts);
  }
  
  /**
   * Determines if the current level logger will allow the provided message 
   * to be logged. If the message's level is to be logged, it is logged, using 
   * the provided message file. Otherwise, nothing happens.
   * 
   * @param level the level for the message to be logged
   * @param key	the key of the message to be logged
   * @param file  the file which contains the key for the message to be logged
   */
  public void msg(Level level, String key, String file)
  {        
    // The file given here is used for this one message only; the logger's configured message file
    // is not changed.
    if(isLoggable(level))
      logMessage(level, key, file, null);
  }

  /**
   * Determines if the current level logger will allow the provided message 
   * to be logged. If the message's level is to be logged, it is logged with 
   * the provided parameter <code>insert1</code>, using the provided message 
   * file. Otherwise, nothing happens.
   * 
   * @param level   the level for the message to be logged
   * @param key     the key of the message to be logged
   * @param file    the file which contains the key for the message to be logged
   * @param insert1 the message text insert parameter for the message key
   */
  public void msg(Level level, String key, String file, Object insert1)
  {        
    if(isLoggable(level))
    {
      Object[] inserts = {insert1};
      
      logMessage(level, key, file, inserts);
    }
  }
  
  /**
   * Determines if the current level logger will allow the provided message 
   * to be logged. If the message's level is to be logged, it is logged with 
   * the provided parameters <code>insert1</code> and <code>insert2</code>, using 
   * the provided message file. Otherwise, nothing happens.
   * 
   * @param level   the level for the message to be logged
   * @param key     the key of the message to be logged
   * @param file    the file which contains the key for the message to be logged
   * @param insert1 the message text insert parameter for the message key
   * @param insert2 the second message text insert parameter for the message key
   */
  public void msg(Level level, String key, String file, Object insert1, Object insert2)
  {        
    if(isLoggable(level))
    {
      Object[] inserts = {insert1, insert2};
      
      logMessage(level, key, file, inserts);
    }
  }
  
  /**
   * Determines if the current level logger will allow the provided message 
   * to be logged. If the message's level is to be logged, it is logged with 
   * the provided parameters <code>inserts</code>, using the provided message 
   * file.
   * 
   * @param level   the level for the message to be logged
   * @param key     the key of the message to be logged
   * @param file    the file which contains the key for the message to be logged
   * @param inserts the message text insert parameters for the message key
   */
  public void msg(Level level, String key, String file, Object[] inserts)
  {
    if(isLoggable(level))
      logMessage(level, key, file, inserts);
  }
  
  /**
   * Determines if the current level logger will allow the provided text 
   * to be logged. If the text's level is to be logged, it is logged, 
   * thus providing diagnostic information about the component's state or 
   * execution.
   * <p>
   * If the provided level is not to be logged at the moment, nothing happens, 
   * i.e. the related diagnostic text is not logged. This avoids "wasted" 
   * creation of diagnostic texts that in the end are not logged, 
   * and thus reduces the performance penalties of logging.
   * 
   * @param level the level for the text to be logged
   * @param text  the text to be logged
   */
  public void text(Level level, String text)
  {
    // A null insert array tells LogEvent that the text carries no placeholders to fill.
    if(isLoggable(level))
      logText(level, text, null);
  }

  /**
   * Determines if the current level logger will allow the provided text
   * to be logged. If the text's level is to be logged, it is logged using
   * the provided parameter <code>insert1</code>, thus providing diagnostic 
   * information about the component's state or execution.
   * <p>
   * If the provided level is not to be logged at the moment, nothing happens,
   * i.e. the related diagnostic text is not logged. This avoids 
   * "wasted" creation of diagnostic texts that in the end are not logged, 
   * and thus reduces the performance penalties of logging.
   * 
   * @param level   the level for the text to be logged
   * @param text    the text to be logged
   * @param insert1 a single additional parameter for the text to be logged 
   */
  public void text(Level level, String text, Object insert1)
  {
    if(isLoggable(level))
    {
      Object[] inserts = {insert1};
      
      logText(level, text, inserts);
    }
  }
  
  /**
   * Determines if the current level logger will allow the provided text
   * to be logged. If the text's level is to be logged, it is logged using
   * the provided parameters <code>insert1</code> and <code>insert2</code>, 
   * thus providing diagnostic information about the component's state or 
   * execution.
   * <p>
   * If the provided level is not to be logged at the moment, nothing happens,
   * i.e. the related diagnostic text is not logged. This avoids 
   * "wasted" creation of diagnostic texts that in the end are not logged, 
   * and thus reduces the performance penalties of logging.
   * 
   * @param level   the level for the text to be logged
   * @param text    the text to be logged
   * @param insert1 the first additional parameter for the text to be logged 
   * @param insert2 the second additional parameter for the text to be logged 
   */
  public void text(Level level, String text, Object insert1, Object insert2)
  {
    if(isLoggable(level))
    {
      Object[] inserts = {insert1, insert2};
      
      logText(level, text, inserts);
    }
  }

  /**
   * Determines if the current level logger will allow the provided text
   * to be logged. If the text's level is to be logged, it is logged using
   * the provided parameters <code>inserts</code>, thus providing diagnostic 
   * information about the component's state or execution.
   * <p>
   * If the provided level is not to be logged at the moment, nothing happens,
   * i.e. the related diagnostic text is not logged. This avoids 
   * "wasted" creation of diagnostic texts that in the end are not logged, 
   * and thus reduces the performance penalties of logging.
   * 
   * @param level  the level for the text to be logged
   * @param text   the text to be logged
   * @param inserts the additional parameters for the text to be logged 
   */
  public void text(Level level, String text, Object[] inserts)
  {
    if(isLoggable(level))
      logText(level, text, inserts);
  }

  /**
   * Logs an entry event with the text "Entry" at the provided level.
   * 
   * @param level the level for the entry to be logged
   */
  public void entry(Level level)
  {
    // This gives the same event as calling text(level, "Entry").
    if(isLoggable(level))
      logText(level, "Entry", null);
  }

  /**
   * Logs an entry event with a method's first parameter value
   * at the provided level.
   * 
   * @param level the level for the entry to be logged
   * @param parm1 the first of a method's parameters that is to be logged
   */
  public void entry(Level level, Object parm1)
  {
    if(isLoggable(level))
    {
      Object[] parms = {parm1};
      
      // Placeholder {0} is filled with parm1 when the text is formatted.
      logText(level, "Entry, parm 1 = {0}", parms);
    }
  }

  /**
   * Logs an entry event with a method's first two parameter 
   * values at the provided level.
   * 
   * @param level the level for the entry to be logged
   * @param parm1 the first of a method's parameters that is to be logged
   * @param parm2 the second of a method's parameters that is to be logged
   */
  public void entry(Level level, Object parm1, Object parm2)
  {
    if(isLoggable(level))
    {
      Object[] parms = {parm1, parm2};
      
      // Parameters are numbered from 1 in the text, while the placeholders are indexed from 0.
      logText(level, "Entry, parm 1 = {0}, parm 2 = {1}", parms);
    }
  }
  
  /**
   * Logs an entry event with a method's parameters values
   * at the provided level.
   * 
   * @param level the level for the entry to be logged
   * @param parms the parameters of a method that are to be logged
   */
  public void entry(Level level, Object[] parms)
  {
    if(isLoggable(level))
    {
      // For three parameters the text is built as "Entry, parm 1 = {0}, parm 2 = {1}, parm 3 =
      // {2}". A null or empty array gives just "Entry".
      StringBuffer bfr = new StringBuffer("Entry");
      
      if(parms != null)
      {
        for(int j = 0; j < parms.length; j++)
          bfr.append(", parm " + (j + 1) + " = {" + j + "}");
      }
      
      // The same array supplies the inserts, so placeholder j always matches parms[j].
      logText(level, bfr.toString(), parms);
    }
  }

  /**
   * Logs an exit event with the text "Exit" at the provided level.
   * 
   * @param level the level for the exit to be logged
   */
  public void exit(Level level)
  {
    if(isLoggable(level))
      logText(level, "Exit", null);
  }
  
  /**
   * Logs an exit event with a method's return value at the 
   * provided level.
   * 
   * @param level     the level for the exit to be logged
   * @param retValue  the return value of a method that is to be logged
   */
  public void exit(Level level, byte retValue)
  {
    if(isLoggable(level))
    {
      // Primitive return values are boxed because inserts must be objects. The same text is used
      // for every exit overload.
      Object[] parms = {new Byte(retValue)};
      
      logText(level, "Exit, return value = {0}", parms);
    }
  }

  /**
   * Logs an exit event with a method's return value at the 
   * provided level.
   * 
   * @param level     the level for the exit to be logged
   * @param retValue  the return value of a method that is to be logged
   */
  public void exit(Level level, short retValue)
  {
    if(isLoggable(level))
    {
      Object[] parms = {new Short(retValue)};
      
      logText(level, "Exit, return value = {0}", parms);
    }
  }

  /**
   * Logs an exit event with a method's return value at the 
   * provided level.
   * 
   * @param level     the level for the exit to be logged
   * @param retValue  the return value of a method that is to be logged
   */
  public void exit(Level level, int retValue)
  {
    if(isLoggable(level))
    {
      Object[] parms = {new Integer(retValue)};
      
      logText(level, "Exit, return value = {0}", parms);
    }
  }

  /**
   * Logs an exit event with a method's return value at the 
   * provided level.
   * 
   * @param level     the level for the exit to be logged
   * @param retValue  the return value of a method that is to be logged
   */
  public void exit(Level level, long retValue)
  {
    if(isLoggable(level))
    {
      Object[] parms = {new Long(retValue)};
      
      logText(level, "Exit, return value = {0}", parms);
    }
  }

  /**
   * Logs an exit event with a method's return value at the 
   * provided level.
   * 
   * @param level     the level for the exit to be logged
   * @param retValue  the return value of a method that is to be logged
   */
  public void exit(Level level, float retValue)
  {
    if(isLoggable(level))
    {
      Object[] parms = {new Float(retValue)};
      
      logText(level, "Exit, return value = {0}", parms);
    }
  }

  /**
   * Logs an exit event with a method's return value at the 
   * provided level.
   * 
   * @param level     the level for the exit to be logged
   * @param retValue  the return value of a method that is to be logged
   */
  public void exit(Level level, double retValue)
  {
    if(isLoggable(level))
    {
      Object[] parms = {new Double(retValue)};
      
      logText(level, "Exit, return value = {0}", parms);
    }
  }

  /**
   * Logs an exit event with a method's return value at the 
   * provided level.
   * 
   * @param level     the level for the exit to be logged
   * @param retValue  the return value of a method that is to be logged
   */
  public void exit(Level level, char retValue)
  {
    if(isLoggable(level))
    {
      Object[] parms = {new Character(retValue)};
      
      logText(level, "Exit, return value = {0}", parms);
    }
  }

  /**
   * Logs an exit event with a method's return value at the 
   * provided level.
   * 
   * @param level     the level for the exit to be logged
   * @param retValue  the return value of a method that is to be logged
   */
  public void exit(Level level, boolean retValue)
  {
    if(isLoggable(level))
    {
      Object[] parms = {new Boolean(retValue)};
      
      logText(level, "Exit, return value = {0}", parms);
    }
  }

  /**
   * Logs an exit event with a method's return value at the 
   * provided level.
   * 
   * @param level     the level for the exit to be logged
   * @param retValue  the return value of a method that is to be logged
   */
  public void exit(Level level, Object retValue)
  {
    if(isLoggable(level))
    {
      // A null return value is still wrapped in a one-element array, so placeholder {0} receives
      // null rather than being left without an insert.
      Object[] parms = {retValue};
      
      logText(level, "Exit, return value = {0}", parms);
    }
  }
  
  /**
   * Determines if the current level logger will allow the provided exception 
   * to be logged. If the exceptions's level is to be logged, then it is logged. 
   * 
   * @param level     the level for the exception to be logged
   * @param throwable the exception that is to be logged
   */
  public void exception(Level level, Throwable throwable)
  {
    if(isLoggable(level))
    {
      // No message key or file is set on this event; only the level and the throwable are
      // recorded.
      LogEvent event = new LogEvent(level, throwable);
      
      logAndWarn(event);
    }
  }

  /**
   * Determines if the current level logger will allow the exception 
   * to be logged. If the exception's level is to be logged, then it is logged,
   * together with the provided message text. 
   * 
   * @param level     the level for the exception to be logged
   * @param throwable the exception that is to be logged
   * @param text      the text associated with the exception to be logged
   */
  public void exception(Level level, Throwable throwable, String text)
  {
    if(isLoggable(level))
    {
      // The text describes the situation in which the exception occurred. It is passed with the
      // throwable, and the event has no inserts.
      LogEvent event = new LogEvent(level, throwable, text);
      
      logAndWarn(event);
    }
  }
  
  /**
   * Creates a log event for a message and appends it to the log.
   * 
   * @param level   the level for the message to be logged
   * @param key     the key of the message to be logged
   * @param file    the file which contains the key for 
   *                the message to be logged
   * @param inserts the parameters for the message to be logged
   */
  protected void logMessage(Level level, String key, String file, Object[] inserts)
  {
    // This is only called after the level has passed isLoggable, so it does not check the level
    // again.
    LogEvent event = new LogEvent(level, key, file, inserts);
    
    logAndWarn(event);
  }
  
  /**
   * Creates a log event for a diagnostic text and appends it to the log.
   * 
   * @param level   the level for the text to be logged
   * @param text    the text to be logged
   * @param inserts the parameters for the text to be logged
   */
  protected void logText(Level level, String text, Object[] inserts)
  {
    // Subclasses that override this method take over how text events are built; all text, entry
    // and exit methods go through it.
    LogEvent event = new LogEvent(level, text, inserts);
    
    logAndWarn(event);
  }
  
  /**
   * Returns a printable version of this level logger.
   * 
   * @return a string representation of the level logger.
   */
  public String toString()
  {
    String result = super.toString();
    
    // The level is appended after the base description, separated by a comma.
    result += ", " + getLevel().toString();
    
    return(result);
  }
}
