package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.util.Properties;

/**
 * This class extends {@link com.ibm.log.Logger}, which provides access to 
 * log properties, and thus can be configured using configuration properties
 * or property files.
 * <p>
 * A level threshold logger checks for each event whether or not the event's 
 * log level is at or above the logger's current log level. If it is, the 
 * event is logged. If the event's log level is below the current threshold, 
 * the event is dropped.
 * <p>
 * <code>LevelLoggerSupport</code> is not directly usable by applications. 
 * It merely provides support functions for implementations that want to 
 * enable applications to not only log, but also to configure the log. 
 * <p>
 * See {@link com.ibm.log.LevelLogger}, which extends <code>LevelLoggerSupport</code> 
 * with several methods that directly allow to log events.
 */

public abstract class LevelLoggerSupport extends Logger {
  /**
   * The copyright string.
   */
  private static final String CR = "(C) Copyright Example Corp. 2001.";

  /**
   * The level filter for this level logger. A threshold of
   * <code>Level.INFO</code> is used by default.
   */
  private LevelFilter levelFilter = new LevelFilter("", Level.INFO);
  
  /**
   * Creates a level logger with the name "".
   */
  public LevelLoggerSupport()
  {
    super();
  }

  /**
   * Creates a named level logger.
   * 
   * @param name		the name of the level logger.
   */
  public LevelLoggerSupport(String name)
  {
    super(name);
  }

  /**
   * Gets this logger's configuration information, e.g. to save it to a file.
   * <p>
   * The configuration information contains the following information in addition 
   * to the logger base class information:
   * <ul>
   * <li> The current log level for the level logger, stored under the key "level".
   * </ul>
   * 
   * @return the configuration information.
   */
  public Properties getConfig()
  {
    Properties props = super.getConfig();
    
    props.put("level", getLevel().getName());
      
    return props;
  }
  
  /**
   * Sets the configuration properties, e.g. after loading them from a file.
   * If the configuration properties do not contain one of the following 
   * settings, that attribute's current settings remain in effect. It is an error, 
   * however, to use the wrong type of values for an attribute's settings. 
   * The configuration properties can be created using <code>getConfig()</code>.
   * <p>
   * The configuration information contains the following information in addition 
   * to the logger base class information:
   * <ul>
   * <li> The current log level for the level logger, stored under the key "level".
   * </ul>
   * 
   * @param props       the configuration information to be used.
   */
  public void setConfig(Properties props)
  {
    String prop;
    
    super.setConfig(props);
    
    if((prop = props.getProperty("level")) != null) setLevel(Level.getLevel(prop));
  }
    
  /**
   * Gets the current log level for this level logger.
   *
   * @return the current log level for this level logger.
   */
  public Level getLevel()
  {
    // The level is kept inside the filter rather than in a field of its own, so the logger
    // threshold and the filter threshold can never differ.
    return(levelFilter.getLevel());
  }
  
  /**
   * Specifies the log level for this level logger. This directly corresponds 
   * to the associated level filter's ({@link com.ibm.log.LevelFilter}) log
   * level.
   *
   * @param level the log level for this level logger.
   */
  public void setLevel(Level level)
  {
    // Checking for null here as well means the error names this class's setLevel, not the
    // filter's.
    if(level != null)
     levelFilter.setLevel(level);
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setLevel");
      LogUtil.errorMsg(msg);
    }
  }
  
  /**
   * Determines if the current level logger will allow a log event to be logged.
   * This is the case when the current logger is in the "logging" mode, also 
   * called the "active" state, and the event's log level is to be logged 
   * according to the configured level filter's rules.
   *
   * @param level the level for the event that is to be checked.
   * 
   * @return true, if an event with the provided level is loggable, false otherwise.
   */
  public boolean isLoggable(Level level)
  {  
    // Two checks must pass: the logger itself must be logging and the filter must accept the
    // level. A null level is never loggable here, because the filter's level check rejects null.
    if(isLogging() && levelFilter.isLoggable(level))
      return(true);
    else
      return(false);
  }
  
  /**
   * Returns a printable version of this level logger.
   * 
   * @return a string representation of the level logger.
   */
  public String toString()
  {
    String result = super.toString();
    
    result += ", " + getLevel().toString();
    
    return(result);
  }
}
