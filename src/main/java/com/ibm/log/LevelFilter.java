package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.util.Properties;

/**
 * <code>LevelFilter</code> is a level threshold filter for 
 * logging events that determines loggability of events based solely on 
 * their log levels.
 * <p>
 * Applications using these log event level filters do not have to select a 
 * particular log level, e.g. "severe", &ndash; the filter is designed to allow for
 * different kinds of "leveling" terminologies.
 */

public class LevelFilter extends Filter {
  /**
   * The copyright string.
   */
  private static final String CR = "(C) Copyright Example Corp. 2001.";

  static final long serialVersionUID = 7693778762172659639L;
  
  /**
   * The current level threshold.
   */
  private Level level = Level.ALL;

  /**
   * Constructs a level threshold filter with the name "".
   */
  public LevelFilter()
  {
    super();
  }

  /**
   * Constructs a level threshold filter with the specified name.
   * 
   * @param name  the name of the new level threshold filter.
   */
  public LevelFilter(String name)
  {
    super(name);
  }

  /**
   * Constructs a level threshold filter with the specified name.
   * 
   * @param name  the name of the new level threshold filter.
   * @param level the level threshold for the new level threshold filter.
   */
  public LevelFilter(String name, Level level)
  {
    super(name);
    // The null check in setLevel keeps the default threshold Level.ALL when a null level is
    // passed, so this constructor never leaves the filter without a threshold.
    setLevel(level);
  }

  /**
   * Gets this filter's configuration information, e.g. to save it to a file.
   * <p>
   * The configuration information contains the following information in addition 
   * to the filter base class information:
   * <ul>
   * <li> The current level threshold value for this level threshold filter 
   * is stored under the key "level".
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
   * to the filter base class information:
   * <ul>
   * <li> The current level threshold value for this level threshold filter 
   * is stored under the key "level".
   * </ul>
   * 
   * @param props       the configuration information to be used.
   */
  public void setConfig(Properties props)
  {
    String prop;
    
    super.setConfig(props);
    
    // A missing "level" key leaves the current threshold in place. What Level.getLevel returns for
    // an unknown name is passed straight to setLevel, which ignores null and only reports an
    // error.
    if((prop = props.getProperty("level")) != null) setLevel(Level.getLevel(prop));
  }
    
  /**
   * Returns the current level threshold for this level threshold filter.
   *
   * @return the current level threshold for this level threshold filter.
   */
  public Level getLevel()
  {
    return(level);
  }
  
  /**
   * Specifies the level threshold for this filter. The level is used only for
   * events where {@link com.ibm.log.LogEvent#getLevel()} does not return null.
   * Events with a null level are considered loggable.
   *
   * @param level the level threshold for this filter.
   */
  public void setLevel(Level level)
  {
    // A null level is rejected with an error message and the previous threshold stays in effect,
    // so getLevel never returns null and the comparisons in isLoggable and toString never
    // dereference null.
    if(level != null)
      this.level = level;
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setLevel");
      LogUtil.errorMsg(msg);
    }
  }
  
  /**
   * Checks if this level threshold filter will allow the provided logging event 
   * to be logged.
   *
   * @param event the log event that is to be checked.
   * 
   * @return true, if the provided log event is loggable, false otherwise.
   */
  public boolean isLoggable(LogEvent event)
  {
    // A null event is never loggable, while an event with a null level always is; the threshold is
    // only consulted when the event carries a level.
    boolean loggable = false;
    
    if(event != null)
    {
      Level level = event.getLevel();
  
      if(level != null) {
        loggable = isLoggable(level);
	  }
      else {
        loggable = true;
	  }
    }
    
    return(loggable);
  }
  
  /**
   * Checks if this level threshold filter will allow a logging event to be 
   * logged with the specified level.
   *
   * @param level the log level to be checked.
   * 
   * @return true, if an event with the provided log level is loggable, false otherwise.
   */
  public boolean isLoggable(Level level)
  {  
    // Events pass only while the filter is logging and the event value is at or above the
    // threshold value. With a threshold value of 5, an event of value 5 passes and one of value 4
    // is dropped. A null level here is never loggable, unlike a null-level event in the method
    // above.
    if(isLogging() && level != null && level.getValue() >= getLevel().getValue())
      return(true);
    else
      return(false);
  }
  
  /**
   * Returns a printable version of this log event level filter.
   * 
   * @return a string representation of the log event level filter.
   */
  public String toString()
  {
    String result = super.toString();
    
    // The level text is appended directly, with no separator, to the base class representation.
    result += getLevel().toString();
    
    return(result);
  }
}
