package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.util.Properties;

/**
 * <code>LevelMemoryHandler</code> extends {@link com.ibm.log.MemoryHandler}, 
 * a handler of log events that writes events to an internal memory queue. 
 * The properties, state and behavior of the <code>LevelMemoryHandler</code> 
 * are defined by its base class.
 * <p>
 * <code>LevelMemoryHandler</code> extends {@link com.ibm.log.MemoryHandler} 
 * by a log level and closes the handler when an event is processed that 
 * has a log level at or above the log level set for this event handler.
 * <p>
 * Events with a null level are only queued.
 */

public class LevelMemoryHandler extends MemoryHandler {
  /**
   * The copyright string.
   */
  private static final String CR = "(C) Copyright Example Corp. 2001.";

  static final long serialVersionUID = 6680067691832199251L;
  
  /**
   * The event handler's log level. <code>Level.ERROR</code>
   * is used by default.
   */
  private Level level = Level.ERROR;
  
  /**
   * Creates a level memory handler with the name "".
   */
  public LevelMemoryHandler()
  {
    super();
  }
  
  /**
   * Creates a named level memory handler.
   * 
   * @param name		the name of the event handler.
   */
  public LevelMemoryHandler(String name)
  {
    super(name);
  }
  
  /**
   * Gets this memory handler's configuration information, e.g. to save it to a file.
   * <p>
   * The configuration information contains the following information in addition 
   * to the memory handler base class information:
   * <ul>
   * <li> The current log level of the memory handler is stored under the key "level".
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
   * to the memory handler base class information:
   * <ul>
   * <li> The current log level of the memory handler is stored under the key "level".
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
   * Gets the log level for this level memory handler.
   * 
   * @return the current log level for this level memory handler.
   */
  public Level getLevel()
  {
    return(level);
  }
  
  /**
   * Sets the log level for this level memory handler. The level is used 
   * with processed events to determine if the handler should be closed or not.
   *
   * @param level the log level for this level memory handler.
   */
  public void setLevel(Level level)
  {
    // A null level is reported as an error and leaves the close threshold unchanged, so the
    // default stays Level.ERROR.
    if(level != null)
      this.level = level;
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setLevel");
      LogUtil.errorMsg(msg);
    }
  }
  
  /**
   * Processes a log event. The event is queued; if its log level is at or above the 
   * current log level threshold (and not OFF), the handler is closed.
   * 
   * @param event  the log event that is to be processed.
   */
  public synchronized void process(LogEvent event)
  {
    if(event != null)
    {
      // The event is queued before the level check, so the event that triggers close is kept in
      // the queue together with the earlier ones.
      queue.enqueue(event);
      
      Level thisLevel = event.getLevel();
      // Events with a null level or the OFF level never close the handler, whatever their value.
      // With the default ERROR threshold, an event at or above ERROR queues itself and then closes
      // the handler.
      if(thisLevel != null && !thisLevel.equals(Level.OFF) && thisLevel.getValue() >= getLevel().getValue())
        close();
    }
  }

  /**
   * Returns a printable version of this level memory handler.
   * 
   * @return a string representation of the level memory handler.
   */
  public String toString()
  {
    String result = super.toString();
    
    // getLevel never returns null, because setLevel ignores null.
    result += ", level=" + getLevel();
    
    return(result);
  }
}
