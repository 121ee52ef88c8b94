package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * <code>LogEvent</code> represents the events that are to be logged.
 * <p>
 * Valid log events need to provide data that can be logged. In most cases, 
 * events will provide the following data:
 * <ul>
 * <li> The (translated) text of the message that describes the event,
 * <li> The log level used for the logging of the event,
 * <li> Information about the client for which the event is logged,
 * <li> Information about the service (organization, product, product instance 
 *    and component) where the event is logged,
 * <li> Information about the server (server and server format) for which 
 *    the event is logged,
 * <li> The stack trace of an Exception,
 * <li> The method and class that logged the event, and
 * <li> The time stamp and thread of the event.
 * </ul>
 */

public class LogEvent implements Serializable {
  /**
   * The copyright string.
   */
  private static final String CR = "(C) Copyright Example Corp. 2001.";

  static final long serialVersionUID = 8783775590051976528L;
  
  /**
   * The extensions for this log event.
   */
  private HashMap extensions = null;
  
  /**
   * The log level for this log event.
   */
  private Level level = null;
  
  /**
   * The time stamp for this log event.
   */
  private long timeStamp;
  
  /**
   * The flag that indicates if the type for this log event is valid.
   */
  private boolean typeValid;
  
  /**
   * The type for this log event.
   */
  private long type = 0;
  
  /**
   * The inserts for this log event.
   */
  private Object[] inserts = null;
  
  /**
   * The client for this log event.
   */
  private String client = null;
  
  /**
   * The component for this log event.
   */
  private String component = null;
  
  /**
   * The correlation ID for this log event.
   */
  private String correlationId = null;
  
  /**
   * The logging class for this log event.
   */
  private String loggingClass = null;
  
  /**
   * The logging method for this log event.
   */
  private String loggingMethod = null;
  
  /**
   * The message key for this log event, if this log event is created 
   * by key.
   */
  private String messageKey = null;
  
  /**
   * The message file for this log event, if this log event is created 
   * by file.
   */
  private String messageFile = null;
  
  /**
   * The text for this log event, if this log event is created 
   * by use of this text.
   */
  private String messageText = null;

  /**
   * The messageId, if log event is message based.
   */
  private String messageId = null;
  
  /**
   * The organization for this log event.
   */
  private String organization = null;
  
  /**
   * The product for this log event.
   */
  private String product = null;
  
  /**
   * The product instance for this log event.
   */
  private String productInstance = null;
  
  /**
   * The server for this log event.
   */
  private String server = null;
  
  /**
   * The server format for this log event.
   */
  private String serverFormat = null;
  
  /**
   * The stack trace for this log event.
   */
  private String stackTrace = null;
  
  /**
   * The name of the thread that created this log event.
   */
  private String threadName;
  
  /**
   * The Throwable instance for this log event.
   */
  private Throwable throwable = null;
  
  /**
   * Creates an empty log event with no data, except for the time stamp and thread name.
   */
  public LogEvent()
  {
    // The type counts as unset until a constructor that takes a type sets this flag, so a type of
    // 0 cannot be told apart from an unset type without it.
    typeValid = false;
    
    // The time stamp and thread name are taken when the event is created, not when it is written,
    // so they record the calling thread even if the event is handled later.
    timeStamp = System.currentTimeMillis();
    threadName = Thread.currentThread().getName();
  }

  /**
   * Creates a log event with the provided exception as the base information.
   *
   * @param throwable the exception that is to be logged.
   */ 
  public LogEvent(Throwable throwable)
  {
    // Each constructor first runs this(), which sets the time stamp, thread name and unset type
    // before any fields are filled in.
    this();
    this.throwable = throwable;
  }
  
  /**
   * Creates a log event with the provided exception and a message text 
   * (that should describe the state or processing at the time when the 
   * exception occurred) as the base information.
   *
   * @param throwable the exception that is to be logged.
   * @param text      the diagnostic text associated with the exception that is to be logged.
   */
  public LogEvent(Throwable throwable, String text)
  {
    this();
    this.throwable = throwable;
    this.messageText = text;
  }

  /**
   * Creates a log event with the provided key for a message that is to be 
   * translated later, the path of a file which contains the
   * relevant messages, and the data that is to be inserted into the message 
   * before it is logged, as the base information.
   *
   * @param key     the key of a message that is to be translated from the provided message file.
   * @param file    the location of the message file from which the provided key is to be translated later.
   * @param inserts an array of objects that are each to be inserted into the text for the final message.
   */
  public LogEvent(String key, String file, Object[] inserts)
  {
    this();
    this.messageKey = key;
    this.messageFile = file;
    this.inserts = inserts;
  }
  
  /**
   * Creates a log event with the provided diagnostic text that is 
   * to be recorded, and the data that is to be inserted into the message 
   * before it is logged, as the base information.
   *
   * @param text     the diagnostic text that is to be recorded in the log event.
   * @param inserts an array of objects that are each to be inserted into the text
   *                for the final message.
   */
  public LogEvent(String text, Object[] inserts)
  {
    this();
    this.messageText = text;
    this.inserts = inserts;
  }
  
  /**
   * Creates a log event with the provided <code>type</code> 
   * and the exception as the base information.
   *
   * @param type      the type for the log event.
   * @param throwable the exception that is to be logged.
   */
  public LogEvent(long type, Throwable throwable)
  {
    this();
    // Supplying a type explicitly marks it valid, even when the value is 0.
    this.typeValid = true;
    this.type = type;
    this.throwable = throwable;
  }
  
  /**
   * Creates a log event with the provided <code>type</code> 
   * and the exception and a message text (that should describe the state 
   * or processing at the time when the exception occurred) as the base information.
   *
   * @param type      the type for the log event.
   * @param throwable the exception that is to be logged.
   * @param text      the diagnostic text associated with the exception that is to be logged.
   */
  public LogEvent(long type, Throwable throwable, String text)
  {
    this();
    this.typeValid = true;
    this.type = type;
    this.throwable = throwable;
    this.messageText = text;
  }
  
  /**
   * Creates a log event with the provided <code>type</code>, 
   * a key for a message that is to be translated later, the path of a file which contains the
   * relevant messages, and the data that is to be inserted into the message 
   * before it is logged, as the base information.
   *
   * @param type    the type for the log event.
   * @param key     the key of a message that is to be translated from the provided message file.
   * @param file    the location of the message file from which the provided key is to be translated later.
   * @param inserts an array of objects that are each to be inserted into the text for the final message.
   */
  public LogEvent(long type, String key, String file, Object[] inserts)
  {
    this();
    this.typeValid = true;
    this.type = type;
    this.messageKey = key;
    this.messageFile = file;
    this.inserts = inserts;
  }
  
  /**
   * Creates a log event with the provided log <code>type</code> 
   * and the provided diagnostic text that is 
   * to be recorded, and the data that is to be inserted into the message 
   * before it is logged, as the base information.
   *
   * @param type     the type for the log event.
   * @param text     the diagnostic text that is to be recorded in the log event.
   * @param inserts an array of objects that are each to be inserted into the text
   *                for the final message.
   */
  public LogEvent(long type, String text, Object[] inserts)
  {
    this();
    this.typeValid = true;
    this.type = type;
    this.messageText = text;
    this.inserts = inserts;
  }

  /**
   * Creates a log event with the provided <code>level</code> 
   * and the exception as the base information.
   *
   * @param level     the level for the log event.
   * @param throwable the exception that is to be logged.
   */
  public LogEvent(Level level, Throwable throwable)
  {
    this();
    this.level = level;
    this.throwable = throwable;
  }
  
  /**
   * Creates a log event with the provided <code>level</code> 
   * and the exception and a message text (that should describe the state 
   * or processing at the time when the exception occurred) as the base information.
   *
   * @param level     the level for the log event.
   * @param throwable the exception that is to be logged.
   * @param text      the diagnostic text associated with the exception that is to be logged.
   */
  public LogEvent(Level level, Throwable throwable, String text)
  {
    this();
    this.throwable = throwable;
    this.level = level;
    this.messageText = text;
  }

  /**
   * Creates a log event with the provided <code>level</code>, 
   * a key for a message that is to be translated later, the path of a file which contains the
   * relevant messages, and the data that is to be inserted into the message 
   * before it is logged, as the base information.
   *
   * @param level   the level for the log event.
   * @param key     the key of a message that is to be translated from the provided message file.
   * @param file    the location of the message file from which the provided key is to be translated later.
   * @param inserts an array of objects that are each to be inserted into the text for the final message.
   */
  public LogEvent(Level level, String key, String file, Object[] inserts)
  {
    this();
    this.level = level;
    this.messageKey = key;
    this.messageFile = file;
    this.inserts = inserts;
  }
  
  /**
   * Creates a log event with the provided log <code>level</code> 
   * and the provided diagnostic text that is 
   * to be recorded, and the data that is to be inserted into the message 
   * before it is logged, as the base information.
   *
   * @param level    the level for the log event.
   * @param text     the diagnostic text that is to be recorded in the log event.
   * @param inserts an array of objects that are each to be inserted into the text
   *                for the final message.
   */
  public LogEvent(Level level, String text, Object[] inserts)
  {
    this();
    this.level = level;
    this.messageText = text;
    this.inserts = inserts;
  }
  
  /**
   * Creates a log event with the provided log <code>level</code> 
   * and the exception as the base information. The return information 
   * identifies the service that logs the event using the provided
   * <code>organization</code>, <code>product</code>, and <code>component</code>
   * information. The information about the client for which the event is 
   * logged is derived from the <code>client</code> information. The 
   * information about the server for which the event is logged is derived 
   * from the <code>server</code> information.
   *
   * @param level             the level for the log event.
   * @param loggingClass      the class that creates this log event.
   * @param loggingMethod     the method that creates this log event.
   * @param throwable         the exception that is to be logged.
   * @param organization      the name of the organization that logs the event.
   * @param product           the name of the product that logs the event.
   * @param component         the name of the component that logs the event.
   * @param client            the name of the client for which the event is logged.
   * @param server            the name of the server for which the event is logged.
   */
  public LogEvent(Level level, Object loggingClass, String loggingMethod, 
                  Throwable throwable, String organization, String product, 
                  String component, String client, String server)
  {
    this();
    // Class names are normalized here: a String is kept as it is, any other object gives its
    // runtime class name, and null gives a message placeholder text.
    this.loggingClass = convertClassName(loggingClass);
    this.loggingMethod = loggingMethod;
    this.level = level;
    this.throwable = throwable;
    this.organization = organization;
    this.product = product;
    this.component = component;
    this.client = client;
    this.server = server;
  }
  
  /**
   * Creates a log event with the provided log <code>level</code>, 
   * the exception and a message text (that should describe the state 
   * or processing at the time when the exception occurred) as the base 
   * information. The return information 
   * identifies the service that logs the event using the provided
   * <code>organization</code>, <code>product</code>, and <code>component</code>
   * information. The information about the client for which the event is 
   * logged is derived from the <code>client</code> information. The 
   * information about the server for which the event is logged is derived 
   * from the <code>server</code> information.
   *
   * @param level             the level for the log event.
   * @param loggingClass      the class that creates this log event.
   * @param loggingMethod     the method that creates this log event.
   * @param throwable         the exception that is to be logged.
   * @param text              the diagnostic text associated with the exception that is to be logged.
   * @param organization      the name of the organization that logs the event.
   * @param product           the name of the product that logs the event.
   * @param component         the name of the component that logs the event.
   * @param client            the name of the client for which the event is logged.
   * @param server            the name of the server for which the event is logged.
   */
  public LogEvent(Level level, Object loggingClass, String loggingMethod, 
                  Throwable throwable, String text, String organization, String product, 
                  String component, String client, String server)
  {
    this();
    this.loggingClass = convertClassName(loggingClass);
    this.loggingMethod = loggingMethod;
    this.throwable = throwable;
    this.level = level;
    this.messageText = text;
    this.organization = organization;
    this.product = product;
    this.component = component;
    this.client = client;
    this.server = server;
  }
  
  /**
   * Creates a log event with the provided log <code>level</code> 
   * and a key for a message that is to be translated later, the path of a file which contains the
   * relevant messages, and the data that is to be inserted into the message 
   * before it is logged, as the base information. The return information 
   * identifies the service that logs the event using the provided
   * <code>organization</code>, <code>product</code>, and <code>component</code>
   * information. The information about the client for which the event is 
   * logged is derived from the <code>client</code> information. The 
   * information about the server for which the event is logged is derived 
   * from the <code>server</code> information.
   *
   * @param level             the level for the log event.
   * @param loggingClass      the class that creates this log event.
   * @param loggingMethod     the method that creates this log event.
   * @param key               the key of a message that is to be translated from the provided message file.
   * @param file              the location of the message file from which the provided key is to be translated later.
   * @param inserts           an array of objects that are each to be inserted into the text for the final message.
   * @param organization      the name of the organization that logs the event.
   * @param product           the name of the product that logs the event.
   * @param component         the name of the component that logs the event.
   * @param client            the name of the client for which the event is logged.
   * @param server            the name of the server for which the event is logged.
   */
  public LogEvent(Level level, Object loggingClass, String loggingMethod, 
                  String key, String file, Object[] inserts, 
                  String organization, String product, 
                  String component, String client, String server)
  {
    this();
    this.loggingClass = convertClassName(loggingClass);
    this.loggingMethod = loggingMethod;
    this.level = level;
    this.messageKey = key;
    this.messageFile = file;
    this.inserts = inserts;
    this.organization = organization;
    this.product = product;
    this.component = component;
    this.client = client;
    this.server = server;
  }
  
  /**
   * Creates a log event with the provided log <code>level</code> 
   * and the provided diagnostic text that is 
   * to be recorded, and the data that is to be inserted into the message 
   * before it is logged, as the base information.
   *
   * @param level             the level for the log event.
   * @param loggingClass      the class that creates this log event.
   * @param loggingMethod     the method that creates this log event.
   * @param text              the diagnostic text that is to be recorded in the log event.
   * @param inserts           an array of objects that are each to be inserted into the text for the final message.
   * @param organization      the name of the organization that logs the event.
   * @param product           the name of the product that logs the event.
   * @param component         the name of the component that logs the event.
   * @param client            the name of the client for which the event is logged.
   * @param server            the name of the server for which the event is logged.
   */
  public LogEvent(Level level, Object loggingClass, String loggingMethod, 
                  String text, Object[] inserts, String organization, String product, 
                  String component, String client, String server)
  {
    this();
    this.loggingClass = convertClassName(loggingClass);
    this.loggingMethod = loggingMethod;
    this.level = level;
    this.messageText = text;
    this.inserts = inserts;
    this.organization = organization;
    this.product = product;
    this.component = component;
    this.client = client;
    this.server = server;
  }
  
  /**
   * Creates a log event with the provided log <code>level</code> 
   * and the exception as the base information. The return information 
   * identifies the service that logs the event using the provided
   * <code>organization</code>, <code>product</code>, and <code>component</code>
   * information. The information about the client for which the event is 
   * logged is derived from the <code>client</code> information. The 
   * information about the server for which the event is logged is derived 
   * from the <code>server</code> information.
   *
   * @param level             the level for the log event.
   * @param loggingClass      the class that creates this log event.
   * @param loggingMethod     the method that creates this log event.
   * @param throwable         the exception that is to be logged.
   * @param organization      the name of the organization that logs the event.
   * @param product           the name of the product that logs the event.
   * @param component         the name of the component that logs the event.
   * @param client            the name of the client for which the event is logged.
   * @param server            the name of the server for which the event is logged.
   * @param serverFormat      the format of the server for which the event is logged.
   * @param productInstance   the instance of the product that logs the event.
   * @param correlationId     the log event's correlation ID.
   */
  public LogEvent(Level level, Object loggingClass, String loggingMethod, 
                  Throwable throwable, String organization, String product, 
                  String component, String client, String server, 
                  String serverFormat, String productInstance, String correlationId)
  {
    this();
    this.loggingClass = convertClassName(loggingClass);
    this.loggingMethod = loggingMethod;
    this.level = level;
    this.throwable = throwable;
    this.organization = organization;
    this.product = product;
    this.component = component;
    this.client = client;
    this.server = server;
    this.serverFormat = serverFormat;
    this.productInstance = productInstance;
    this.correlationId = correlationId;
  }
  
  /**
   * Creates a log event with the provided log <code>level</code>, 
   * the exception and a message text (that should describe the state 
   * or processing at the time when the exception occurred) as the base 
   * information. The return information 
   * identifies the service that logs the event using the provided
   * <code>organization</code>, <code>product</code>, and <code>component</code>
   * information. The information about the client for which the event is 
   * logged is derived from the <code>client</code> information. The 
   * information about the server for which the event is logged is derived 
   * from the <code>server</code> information.
   *
   * @param level             the level for the log event.
   * @param loggingClass      the class that creates this log event.
   * @param loggingMethod     the method that creates this log event.
   * @param throwable         the exception that is to be logged.
   * @param text              the diagnostic text associated with the exception that is to be logged.
   * @param organization      the name of the organization that logs the event.
   * @param product           the name of the product that logs the event.
   * @param component         the name of the component that logs the event.
   * @param client            the name of the client for which the event is logged.
   * @param server            the name of the server for which the event is logged.
   * @param serverFormat      the format of the server for which the event is logged.
   * @param productInstance   the instance of the product that logs the event.
   * @param correlationId     the log event's correlation ID.
   */
  public LogEvent(Level level, Object loggingClass, String loggingMethod, 
                  Throwable throwable, String text, String organization, String product, 
                  String component, String client, String server, 
                  String serverFormat, String productInstance, String correlationId)
  {
    this();
    this.loggingClass = convertClassName(loggingClass);
    this.loggingMethod = loggingMethod;
    this.throwable = throwable;
    this.level = level;
    this.messageText = text;
    this.organization = organization;
    this.product = product;
    this.component = component;
    this.client = client;
    this.server = server;
    this.serverFormat = serverFormat;
    this.productInstance = productInstance;
    this.correlationId = correlationId;
  }
  
  /**
   * Creates a log event with the provided log <code>level</code> 
   * and a key for a message that is to be translated later, the path of a file which contains the
   * relevant messages, and the data that is to be inserted into the message 
   * before it is logged, as the base information. The return information 
   * identifies the service that logs the event using the provided
   * <code>organization</code>, <code>product</code>, and <code>component</code>
   * information. The information about the client for which the event is 
   * logged is derived from the <code>client</code> information. The 
   * information about the server for which the event is logged is derived 
   * from the <code>server</code> information.
   *
   * @param level             the level for the log event.
   * @param loggingClass      the class that creates this log event.
   * @param loggingMethod     the method that creates this log event.
   * @param key               the key of a message that is to be translated from the provided message file.
   * @param file              the location of the message file from which the provided key is to be translated later.
   * @param inserts           an array of objects that are each to be inserted into the text for the final message.
   * @param organization      the name of the organization that logs the event.
   * @param product           the name of the product that logs the event.
   * @param component         the name of the component that logs the event.
   * @param client            the name of the client for which the event is logged.
   * @param server            the name of the server for which the event is logged.
   * @param serverFormat      the format of the server for which the event is logged.
   * @param productInstance   the instance of the product that logs the event.
   * @param correlationId     the log event's correlation ID.
   */
  public LogEvent(Level level, Object loggingClass, String loggingMethod, 
                  String key, String file, Object[] inserts, 
                  String organization, String product, 
                  String component, String client, String server, 
                  String serverFormat, String productInstance, String correlationId)
  {
    this();
    this.loggingClass = convertClassName(loggingClass);
    this.loggingMethod = loggingMethod;
    this.level = level;
    this.messageKey = key;
    this.messageFile = file;
    this.inserts = inserts;
    this.organization = organization;
    this.product = product;
    this.component = component;
    this.client = client;
    this.server = server;
    this.serverFormat = serverFormat;
    this.productInstance = productInstance;
    this.correlationId = correlationId;
  }
  
  /**
   * Creates a log event with the provided log <code>level</code> 
   * and the provided diagnostic text that is to be recorded, and the data 
   * that is to be inserted into the message 
   * before it is logged, as the base information. The return information 
   * identifies the service that logs the event using the provided
   * <code>organization</code>, <code>product</code>, and <code>component</code>
   * information. The information about the client for which the event is 
   * logged is derived from the <code>client</code> information. The 
   * information about the server for which the event is logged is derived 
   * from the <code>server</code> information.
   *
   * @param level             the level for the log event.
   * @param loggingClass      the class that creates this log event.
   * @param loggingMethod     the method that creates this log event.
   * @param text              the diagnostic text that is to be recorded in the log event.
   * @param inserts           an array of objects that are each to be inserted into the text for the final message.
   * @param organization      the name of the organization that logs the event.
   * @param product           the name of the product that logs the event.
   * @param component         the name of the component that logs the event.
   * @param client            the name of the client for which the event is logged.
   * @param server            the name of the server for which the event is logged.
   * @param serverFormat      the format of the server for which the event is logged.
   * @param productInstance   the instance of the product that logs the event.
   * @param correlationId     the log event's correlation ID.
   */
  public LogEvent(Level level, Object loggingClass, String loggingMethod, 
                  String text, Object[] inserts, 
                  String organization, String product, 
                  String component, String client, String server, 
                  String serverFormat, String productInstance, String correlationId)
  {
    this();
    this.loggingClass = convertClassName(loggingClass);
    this.loggingMethod = loggingMethod;
    this.level = level;
    this.messageText = text;
    this.inserts = inserts;
    this.organization = organization;
    this.product = product;
    this.component = component;
    this.client = client;
    this.server = server;
    this.serverFormat = serverFormat;
    this.productInstance = productInstance;
    this.correlationId = correlationId;
  }

  /**
   * Creates a log event with all possible properties.
   */ 
  public LogEvent(Level level, long type, String loggingClass, 
                  String loggingMethod, 
                  String messageKey, String messageFile, 
                  String messageText, Object[] inserts, 
                  String organization, String product, 
                  String component, String client, String server, 
                  String serverFormat, String productInstance, String correlationId,
                  String stackTrace, long timeStamp, String threadName)
  {
    // Null arguments leave the field defaults in place. A type of 0 is treated as unset and leaves
    // typeValid false. The time stamp is always taken from the argument, and the thread name falls
    // back to null, because this constructor does not call this().
    if(level != null) this.level = level;
    if(type != 0)
    {
      typeValid = true;
      this.type = type;
    }
    // loggingClass is stored exactly as given, without going through convertClassName.
    if(loggingClass != null) this.loggingClass = loggingClass;
    if(loggingMethod != null) this.loggingMethod = loggingMethod;
    if(messageKey != null) this.messageKey = messageKey;
    if(messageFile != null) this.messageFile = messageFile;
    if(messageText != null) this.messageText = messageText;
    if(inserts != null) this.inserts = inserts;
    if(organization != null) this.organization = organization;
    if(product != null) this.product = product;
    if(component != null) this.component = component;
    if(client != null) this.client = client;
    if(server != null) this.server = server;
    if(serverFormat != null) this.serverFormat = serverFormat;
    if(productInstance != null) this.productInstance = productInstance;
    if(stackTrace != null) this.stackTrace = stackTrace;
    if(correlationId != null) this.correlationId = correlationId;
    this.timeStamp = timeStamp;
    if(threadName != null) this.threadName = threadName;
  }
  
  /**
   * Returns the time stamp for this event.
   * 
   * @return The event's time stamp.
   */
  public long getTimeStamp()
  {
    return(timeStamp);
  }
  
  /**
   * Returns the thread name for this event.
   * 
   * @return The event's thread name.
   */
  public String getThreadName()
  {
    return(threadName);
  }
  
  /**
   * Returns the exception's stack trace for this log event.
   * 
   * @return The stack trace for this log event's exception, 
   * or null if no exception exists for this event.
   */
  public String getStackTrace()
  {
    // The stack trace is built lazily from the throwable on first request and then cached. A stack
    // trace supplied to the constructor takes precedence over the throwable.
    if(stackTrace == null && throwable != null)
    {
      StringWriter sw = new StringWriter();
      // printStackTrace writes through the PrintWriter into the StringWriter, so the captured text
      // has the same format as standard error output.
      throwable.printStackTrace(new PrintWriter(sw));
      stackTrace = sw.toString();
    }
    
    return(stackTrace);
  }

  /**
   * Indicates whether or not the type of the log message was set (intentionally).
   * 
   * @return boolean
   *     valid if <code>true</code> or invalid if <code>false</code>
   */
  public boolean isTypeValid()
  {
    return(typeValid);
  }

  /**
   * Returns the client for this log event.
   * 
   * @return The event's client.
   */
  public String getClient()
  {
    return(client);
  }

  /**
   * Returns the component for this log event.
   * 
   * @return The event's component.
   */
  public String getComponent()
  {
    return(component);
  }

  /**
   * Returns the log event's correlation ID.
   * 
   * @return The correlation ID.
   */
  public String getCorrelationId()
  {
    return(correlationId);
  }

  /**
   * Returns the inserts for this log event.
   * 
   * @return The event's inserts.
   */
  public Object[] getInserts()
  {
    return(inserts);
  }
  
  /**
   * Returns the log level for this log event.
   * 
   * @return The event's log level.
   */
  public Level getLevel()
  {
    return(level);
  }
  
  /**
   * Returns the logging class for this log event.
   * 
   * @return The event's logging class.
   */
  public String getLoggingClass()
  {
    return(loggingClass);
  }
  
  /**
   * Returns the logging method for this log event.
   * 
   * @return The event's logging method.
   */
  public String getLoggingMethod()
  {
    return(loggingMethod);
  }
  
  /**
   * Returns the message key for this log event, if this log event is
   * created by key.
   * 
   * @return The event's key.
   */
  public String getMessageKey()
  {
    return(messageKey);
  }
  
  /**
   * Returns the message file for this log event, if this log event is
   * created by file.
   * 
   * @return The message file for the event's key.
   */
  public String getMessageFile()
  {
    return(messageFile);
  }
  
  /**
   * Returns the organization for this log event.
   * 
   * @return The event's organization.
   */
  public String getOrganization()
  {
    return(organization);
  }
  
  /**
   * Returns the product for this log event.
   * 
   * @return The event's product.
   */
  public String getProduct()
  {
    return(product);
  }
  
  /**
   * Returns the instance of the product for this log event.
   * 
   * @return The event's product instance.
   */
  public String getProductInstance()
  {
    return(productInstance);
  }
  
  /**
   * Returns the server for this log event.
   * 
   * @return The event's server.
   */
  public String getServer()
  {
    return(server);
  }

  /**
   * Returns the server format for this log event.
   * 
   * @return The event's server format.
   */
  public String getServerFormat()
  {
    return(serverFormat);
  }

  /**
   * Returns the message text for this log event.
   * 
   * @return The event's message text.
   */
  public String getText()
  {
    return(messageText);
  }
  
  /**
   * Returns the type of this log event. The type needs to be defined by the 
   * application.
   * 
   * @return The event's type.
   */
  public long getType()
  {
    return(type);
  }

  /**
   * Returns this log event's Throwable.
   * 
   * @return The event's Throwable.
   */
  public Throwable getThrowable()
  {
    return(throwable);
  }

  /**
   * Converts a Java reference to a class or an instance into a relevant class name.
   * 
   * @param loggingClass  the reference to the class that is to be converted.
   * 
   * @return the name of the provided Java reference.
   */
  protected String convertClassName(Object loggingClass)
  {
    String name;
    
    // A null reference is given a readable placeholder name rather than being stored as null.
    if(loggingClass != null)
    {
      if(loggingClass instanceof String)
        name = (String) loggingClass;
      else if(loggingClass instanceof Class)
        name = ((Class) loggingClass).getName();
      else
        name = loggingClass.getClass().getName();
    }
    else
      name = LogUtil.getLogMsg("NULL_OBJECT");
    
    return(name);
  }

  /**
	 * Add an additional extension to the log events data.
	 * @param key	Name by which the extension can be retrieved.
	 * @param value The extension's value.
	 * @return Object Any previous mapping.
	 */
	public Object put(String key, Object value) 
	{
		// The map is only created when the first extension is added, so events without extensions
		// carry no map.
		if (extensions == null)
		{
		  extensions = new HashMap();
		}
		// HashMap allows null keys and values, so a previous mapping of null and no previous
		// mapping both return null.
		Object prev = extensions.put(key, value);
		return prev;
	}

	/**
	 * Retrieve a previous extension.
	 * @param key Name of the extension.
	 * @return Object The extension's value.
	 */
	public Object get(String key) 
	{
		Object prev = null;
		if(extensions != null)
		{
			prev = extensions.get(key);
		}
		return prev;
	}

	/**
	 * Check for the presence of an extension by name.
	 * @param key Name of the extension.
	 * @return boolean true if the extension has been defined, otherwise false.
	 */
	public boolean containsKey(String key) 
	{
		boolean result = false;
		if(extensions != null)
		{
			result = extensions.containsKey(key);
		}
		return result;
	}

	/**
	 * Provides access to each extension's data. 
	 * @return Iterator An iterator over a set of Map.Entry elements, or null if no extensions have been added.
	 */
	public Iterator getKeysAndValues() 
	{
	  Iterator result = null;
	  // Callers must be ready for null, which is returned when no extension was ever added, rather
	  // than for an empty iterator.
	  if(extensions != null)
	  {
		  Set mapEntries = extensions.entrySet();
		  result = mapEntries.iterator();
	  }
	  return result;
	}

  /**
   * Customized serialization for this class. Ensures the stack trace is 
   * calculated, and replaces any inserts of non-serializable classes with
   * the toString() representation of that object.
   */
  private void writeObject(
    ObjectOutputStream out) throws IOException 
  {
    // The lazy stack trace is computed before writing, because the throwable's trace text is then
    // part of the serialized form.
    getStackTrace();
    
    // Take care of any non-serializable items in the inserts.
    if (inserts != null)
    {
      for (int j = 0; j < inserts.length; j++) 
      {
        Object insert = inserts[j];
        // An insert that does not implement Serializable would make defaultWriteObject throw. It
        // is replaced in place by its toString text, so the event's own inserts change permanently
        // after being written.
        if (insert != null && !(insert instanceof java.io.Serializable)) 
        { 
          inserts[j] = insert.toString(); // now it is a string!
        }
      }
    }    
    
    // Extension values are written as they are; a value that is not serializable makes this write
    // fail.
    out.defaultWriteObject();
  }

	/**
	 * @return the messageId (if log is message based)
	 */
	public String getMessageId() 
	{
		return messageId;
	}

  /**
	 * @param id the message ID to be set
	 */
	public synchronized void setMessageId(String id) 
	{
    // Null values are ignored
    if (id != null) 
    {
      // A null id is ignored, so once a message ID has been set it can never be cleared through
      // this setter.
      this.messageId = id;
    }
	}

}
