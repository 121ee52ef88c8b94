package com.ibm.log.mgr;

import com.ibm.log.Handler;
import com.ibm.log.LogComponent;
import com.ibm.log.LogEventFormatter;
import com.ibm.log.LogEventListener;
import com.ibm.log.LogEventProducer;
import com.ibm.log.TypeFilter;
import com.ibm.log.TypeLogger;
import com.ibm.log.cmd.CommandServer;
import com.ibm.log.cmd.LogCmdServer;
import com.ibm.log.util.ErrorProtocol;
import com.ibm.log.util.LogUtil;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <code>LogManager</code> class is used to get and return logging
 * objects from a {@link DataStore DataStore}.
 * The <code>LogManager</code> is a singleton which is obtained through
 * one of the static <code>getManager</code> methods.
 * <p>
 * The constructors are protected.  To obtain an instance of the
 * <code>LogManager</code>, use one of the methods which returns
 * the instance, as shown here:
 * </p>
 * <pre>
 * // Use system properties to control creation of a LogCmdServer.
 * LogManager mgr = LogManager.getManager();
 * // or only allow using system properties to control instantiation
 * // of a LogCmdServer if the <code>cmdServer</code> argument is true.
 * LogManager mgr = LogManager.getManager(cmdServer);
 * </pre>
 * <p>
 * A <code>PropertyDataStore</code> subclass is provided for read-only
 * access to a configuration in a property file.  Its use is shown below:
 * </p>
 * <pre>
 * try {
 *   PropertyDataStore connection = new PropertyDataStore(propFileName);
 *   LogManager mgr = LogManager.getManager(connection);
 * }
 * catch (IOException e) {
 *   // Do something appropriate to the error.
 * }
 * catch (LogException le) {
 *   // Do something appropriate for this error.
 * }
 * </pre>
 * @see DataStore
 * @see PropertyDataStore
 */
public class LogManager
implements ConfigChangeListener
{
  /**
   * Kept as a string constant in the class; nothing in this class reads it.
   */
  private static final String CR =
    "(C) Copyright IBM Corp. 1998, 2001.";

  /**
   * Synchronization lock for the <code>getManager</code> and
   * <code>deleteManager</code> methods.
   */
  protected final static Object mgrLock = new Object();

  /**
   * Synchronization lock for the <code>getObject</code> and
   * <code>returnObject</code> methods.
   */
  protected final static Object objLock = new Object();

  /**
   * Reference to the instance of the command server or null if one hasn't
   * been started yet.
   */
   protected CommandServer commandServer = null;

  /**
   * Reference to the instance of the data store or null if one hasn't
   * been instantiated yet.
   */
  private DataStore dataStore = null;

  /**
   * Hashtable of configurations currently in use.  For each name in the
   * data store, an instance of <code>LogManagerConfig</code> is stored.
   * Within the <code>LogManagerConfig</code>, a <code>LogComponent</code>
   * is stored if an object has been instanced.  If an object hasn't been
   * instanced by a call to <code>getObject</code> and an object name is
   * found in the data store, a new object is instanced and stored in the
   * <code>LogManagerConfig</code>.
   */
  protected Hashtable fullConfig = new Hashtable();

  /**
   * Anchor for the one and only instance of the log manager.
   */
  protected static LogManager mgr = null;

  /**
   * If set to true, the <code>jlog.noLogCmd</code> flag has been
   * set and no command server is created.
   */
  private boolean sysPropNoLogCmdServer= false;

  /**
   * If set to true, do not create a command server.  This is set from
   * the <code>cmdServer</code> constructor argument.
   */
  private boolean factoryNoLogCmdServer= false;

  /**
   * Port number for the command server, read from the
   * <code>jlog.logCmdPort</code> system property in the
   * getSystemProperties method.
   */
  private String port;

/**
 * True if this instance was created by a caller with log config
 * permission.
 */
  private boolean cfgPermission = false;

/**
 * Verifies that the user has permissions to get and return all resources.
 *
 * @exception AccessControlException If the calling code does not have
 *   log permission to get and return all log objects.  This
 *   potentially throws a SecurityException.
 * @see AccessControlException
 * @see SecurityManager#checkPermission
 * @see LogPermission
 */
protected final static void verifyLogConfigPermission()
throws AccessControlException
{
  SecurityManager security = System.getSecurityManager();
  if (security != null) {
    security.checkPermission(new LogPermission(LogPermission.CONFIG_ACTION, null));
  }
}

/**
 * Tells whether the instantiator had permissions to get and return all
 * resources.
 *
 * @return True if the user has permission to get and return all resources,
 *   otherwise false.
 * @see LogPermission
 */
protected final boolean hasLogConfigPermission()
{
  return cfgPermission;
}

/**
 * Returns an instance of the LogManager.  If this is the first
 * {@link #getManager getManager} call to be called, the log manager
 * will be instantiated.  Otherwise a reference to the instance of the
 * log manager will be returned.
 * A newly instantiated log manager will start a command server based on
 * the current <code>jlog.</code> system property settings.
 * This is the same as calling
 * <code>getManager(true)</code>.
 * The caller must have permission to get and return log objects.
 * @return LogManager The instance of the LogManager.
 */
public static LogManager getManager()
{
  return getManager(null, true);
}

/**
 * Returns an instance of the LogManager.  If this is the first
 * {@link #getManager getManager} call to be called, the log manager
 * will be instantiated.  Otherwise a reference to the instance of the
 * log manager will be returned.
 * The instantiated log manager will start a command server based on
 * the value of the <code>cmdServer</code> parameter and the current
 * <code>jlog.</code> system property settings.
 * The caller must have permission to get and return log objects.
 * <p>
 * @param cmdServer False if no command server should be started.
 * @return LogManager The instance of the LogManager.
 */
public static LogManager getManager(boolean cmdServer)
{
  return getManager(null, cmdServer);
}

/**
 * Returns an instance of the LogManager.  If this is the first
 * {@link #getManager getManager} call to be called, the log manager
 * will be instantiated.  Otherwise a reference to the instance of the
 * log manager will be returned. 
 * A newly instantiated log manager will start a command server based on
 * the current <code>jlog.</code> system property settings and the
 * argument <code>store</code> is set into it.
 * This is the same as calling <code>getManager(store, true)</code>.
 * The caller must have permission to get and return log objects.
 * <p>
 * @param store The user supplied DataStore to set into the LogManager.
 * This should correspond to a properly loaded DataStore.
 * If it is null, the caller must be sure a DataStore is
 * set before using the new LogManager.
 * @return LogManager The instance of the LogManager.
 */
public static LogManager getManager(DataStore store)
{
  return getManager(store, true);
}

/**
 * Returns an instance of the LogManager.  If this is the first
 * {@link #getManager getManager} call to be called, the log manager
 * will be instantiated.  Otherwise a reference to the instance of the
 * log manager will be returned. 
 * The instantiated log manager will start a command server based on
 * the value of the <code>cmdServer</code> parameter and the current
 * <code>jlog.</code> system property settings.
 * The argument <code>store</code> is set into a newly instantiated
 * log manager.
 * <p>
 * The caller must have permission to get and return log objects.
 * <p>
 * @param store The user supplied DataStore to set into the LogManager.
 * This should correspond to a properly loaded DataStore.
 * If it is null, the caller must ensure the resultant LogManager
 * has a DataStore set prior to using it further.
 * @param cmdServer False if no command server should be started.
 * @return LogManager The instance of the LogManager.
 */
public static LogManager getManager(DataStore store, boolean cmdServer)
{
  // The first caller builds the manager and its constructor checks the permission; later callers
  // get the same instance, so the check is repeated here and the store and cmdServer arguments are
  // ignored.
  synchronized (mgrLock)
  {
    if (mgr == null) {
      mgr = new LogManager(store, cmdServer);
    }
    else {
      //-------------------------------------------------------------------
      // Verify user has log config permission, will throw exception if not
      //-------------------------------------------------------------------
      verifyLogConfigPermission();
    }
    // Read under the lock, so a deleteManager in another thread cannot make this return null.
    return mgr;
  }
}

/**
 * Returns an instance of the LogManager.  If this is the first
 * {@link #getManager getManager} call to be called, the log manager
 * will be instantiated.  Otherwise a reference to the instance of the
 * log manager will be returned. 
 * A newly instantiated log manager will start a command server based on
 * the value of the <code>cmdServer</code> parameter and the current
 * <code>jlog.</code> system property settings.
 * If a log manager already exists, the argument <code>store</code> is
 * merged into the existing log manager's DataStore using only unique
 * named configurations.
 * <p>
 * The caller must have permission to get and return log objects.
 * <p>
 * @param store The user supplied DataStore to merge into the existing
 * LogManager's DataStore. This should correspond to a properly loaded
 * DataStore.  If it is null, the caller must ensure the LogManager
 * has a DataStore set prior to using it further.
 * @param cmdServer False if no command server should be started.
 * @return LogManager The instance of the LogManager.
 */
public static LogManager getManagerWithMergedDataStore(DataStore store,
  boolean cmdServer)
{
  synchronized (mgrLock)
  {
    if (mgr == null) {
      mgr = new LogManager(store, cmdServer);
    }
    else {
      //-------------------------------------------------------------------
      // Verify user has log config permission, will throw exception if not
      //-------------------------------------------------------------------
      verifyLogConfigPermission();

      // getDataStore throws SecurityException unless the singleton itself was built with config
      // permission.
      DataStore oldStore = mgr.getDataStore();
      // With no current store the given one is set as a whole; a null argument here only logs
      // ERR_NULL_PARM through setDataStore.
      if (oldStore == null) {
        mgr.setDataStore(store);
      }
      else if (store != null) {
        // Merging keeps the existing store's entry whenever a name is in both, so a later store
        // can add names but never override one.
        DataStoreConfig nextCfg= null;
        String nextCfgName= null;
        Enumeration cfgs = store.getConfig();
        while (cfgs.hasMoreElements()) {
          nextCfg = (DataStoreConfig)cfgs.nextElement();
          nextCfgName = nextCfg.getProperty("name");
          if (oldStore.containsConfig(nextCfgName)) {
            // Ignore the "/" configuration, others are warned about
            if (!nextCfgName.equals("/")) {
              String msg = LogUtil.getLogMsg("WARN_CFG_NOT_MERGED",
                                             nextCfgName);
              LogUtil.errorMsg(msg);
            }
          }
          else {
            // The config object itself is added to the old store, so the two stores then share
            // that DataStoreConfig instance.
            oldStore.addConfig(nextCfg);
          }
        }
      }
    }
    // Read under the lock, as in getManager.
    return mgr;
  }
}


/**
 * Deletes a log manager and stops the command server, if started.
 * The caller must have permission to get and return log objects.
 *
 * @exception AccessControlException If the calling code does not have
 *   log permission to delete a log manager.  This
 *   potentially throws a SecurityException.
 * @see AccessControlException
 * @see SecurityManager#checkPermission
 * @see LogPermission
 */
public static void deleteManager()
{
  //---------------------------------------------------------------------
  // Verify user has log config permission, will throw exception if not
  //---------------------------------------------------------------------
  verifyLogConfigPermission();

  // The permission check runs before the lock so a refused caller never holds mgrLock.
  synchronized (mgrLock)
  {
    if (mgr != null) {
      // The server is stopped before the anchor is cleared; objects in fullConfig are not returned
      // here, so a later getManager starts with an empty table.
      mgr.stopCommandServer();
      mgr = null;
    }
  }
}

/**
 * <p>
 * Constructs a new <code>LogManager</code> with no data store.
 * No command server will be set, but one can be attached via the
 * {@link #setCommandServer setCommandServer} method.
 * The caller must have permission to get and return log objects.
 * </p>
 *
 * @exception AccessControlException If the calling code does not have
 *   log permission to instance a log manager.  This
 *   potentially throws a SecurityException.
 * @see AccessControlException
 * @see SecurityManager#checkPermission
 * @see LogPermission
 */
protected LogManager()
throws AccessControlException
{
  //---------------------------------------------------------------------
  // Verify user has log config permission, will throw exception if not
  //---------------------------------------------------------------------
  verifyLogConfigPermission();
  // Set only after the check passes, so an instance exists with cfgPermission true or not at all.
  cfgPermission = true;
}

/**
 * <p>
 * Constructs a new <code>LogManager</code> with the given data store
 * and attempts to start the command server based on the values of the
 * <code>jlog.noLogCmd</code> and <code>jlog.logCmdPort</code> system
 * properties.  If <code>jlog.noLogCmd</code> is set, no command
 * server will be started.  Otherwise, the LogCmdServer service
 * will be started.
 * </p>
 * The caller must have permission to get and return log objects.
 *
 * @param store The user supplied DataStore to set into the LogManager.
 * This should correspond to a properly loaded DataStore.
 * If it is null, the caller must be sure to call
 * {@link #setDataStore setDataStore} with a properly
 * loaded data store after accessing this LogManager instance.
 * @exception AccessControlException If the calling code does not have
 *   log permission to instance a log manager.  This
 *   potentially throws a SecurityException.
 * @see AccessControlException
 * @see SecurityManager#checkPermission
 */
protected LogManager(DataStore store)
throws AccessControlException
{
  this(store, true);
}

/**
 * <p>
 * Constructs a new <code>LogManager</code> with an attached data store
 * set based on the <code>store</code> parameter.  If <code>store</code>
 * is null, no data store will be set, but one can be attached via the
 * {@link #setDataStore setDataStore} method before calling any
 * {@link #getLogger getLogger}, {@link #getObject getObject},
 * or {@link #configChange configChange} operations.
 * A command server will be started or not per the following:
 * <ul>
 *   <li>If <code>cmdServer</code> is false a LogCmdServer will never be
 *     started.</li>
 *   <li>If <code>jlog.noLogCmd</code> is set a LogCmdServer will never be
 *     started.</li>
 *   <li>Otherwise a LogCmdServer will be started on the port given by
 *     <code>jlog.logCmdPort</code>, or on port 9992 by default.</li>
 * </ul>
 * The caller must have permission to get and return log objects.
 * </p>
 *
 * @param store The user supplied DataStore to set into the LogManager.
 * This should correspond to a properly loaded DataStore.
 * If it is null, the caller must be sure to call
 * {@link #setDataStore setDataStore} with a properly
 * loaded data store after accessing this LogManager instance.
 * @param cmdServer False if the user does not want to start a command
 * server.  This may be set false even if jlog.noLogCmd is not set.
 * A server will not be started in this case.  If this is true,
 * a server may be started based on the jlog.noLogCmd flag, which will
 * be respected.
 * @exception AccessControlException If the calling code does not have
 *   log permission to instance a log manager.  This
 *   potentially throws a SecurityException.
 * @see AccessControlException
 * @see SecurityManager#checkPermission
 */
protected LogManager(DataStore store, boolean cmdServer)
throws AccessControlException
{
  //---------------------------------------------------------------------
  // Verify user has log config permission, will throw exception if not
  //---------------------------------------------------------------------
  verifyLogConfigPermission();
  // Every instance method guarded by cfgPermission relies on this flag rather than checking the
  // caller again.
  cfgPermission = true;

  // Stored before startCommandServer, which reads it to decide whether to create a server.
  factoryNoLogCmdServer = !cmdServer;

  // A null store is skipped here so setDataStore does not log ERR_NULL_PARM during normal
  // construction.
  if (store != null) {
    setDataStore(store);
  }

  //-----------------------------------------------------------------------
  // Attempt to start the server based on our current JVM properties
  //-----------------------------------------------------------------------
  startCommandServer();
}

/**
 * Gets this LogManager's DataStore.  This is NOT the same as a
 * DataStoreConfig.
 * The caller must have permission to get and return log objects.
 *
 * @return The DataStore object or null if one has not been instanced.
 * @exception SecurityException If the calling code does not have
 *   the appropriate permissions.
 */
public DataStore getDataStore()
{
  //
  // Verify the user has permissions to get and return /all/ log objects.
  //
  if (!cfgPermission) {
    throw new SecurityException();
  }

  return dataStore;
}

/**
 * Sets this LogManager's DataStore.  A DataStore may be set from
 * within the constructor, but several of the methods in this class
 * are dependent on having a DataStore and
 * if one has not been set by this method or within the constructor, an
 * exception will be thrown.
 * The caller must have log permission to get and return objects.
 *
 * @param store The DataStore for this LogManager.  If null, an error
 *   message is logged and the current DataStore is kept.
 * @exception SecurityException If the calling code does not have
 *   the appropriate permissions.
 */
public void setDataStore(DataStore store)
{
  //
  // Verify the user has permissions to get and return /all/ log objects.
  //
  if (!cfgPermission) {
    throw new SecurityException();
  }

  if (store != null)
  {
    if (dataStore != null)
    {
      // The old store stops notifying this manager, so only the current store can drive
      // configChange.
      dataStore.removeConfigChangeListener(this);
    }

    dataStore = store;
    // Registering here is what makes later edits to the store reach configChange.
    dataStore.addConfigChangeListener(this);
  }
  else
  {
    String msg = LogUtil.getLogMsg("ERR_NULL_PARM",
                                   getClass().getName() +
                                   ".setDataStore");
    LogUtil.errorMsg(msg);
  }
}

/**
 * Gets this LogManager's command server.
 *
 * @return The CommandServer object or null if one has not been instanced.
 */
public CommandServer getCommandServer()
{
  return commandServer;
}

/**
 * Sets this LogManager's command server.  If a command
 * server was started in the constructor and this method is called,
 * it will not be stopped.  No thread synchronization is done on
 * operations involving the command server.
 *
 * @param server The CommandServer for this LogManager.  If null,
 * an error message is logged and the current server is kept.
 */
public void setCommandServer(CommandServer server)
{
  if (server != null)
  {
    // Any server already held is replaced without being stopped.
    commandServer = server;
  }
  else
  {
    String msg = LogUtil.getLogMsg("ERR_NULL_PARM",
                                   getClass().getName() +
                                   ".setCommandServer");
    LogUtil.errorMsg(msg);
  }
}

/**
 * Get the system properties for the jlog.xxx values.  Values are assigned
 * into data members within the class.  If a security manager is installed,
 * do the gets from within an AccessController.doPrivileged.
 * @exception AccessControlException If the calling code does not have
 *   permission to read the properties.  This
 *   potentially throws a SecurityException.
 * @see SecurityManager#checkPermission
 */
private void getSystemProperties()
throws AccessControlException
{
  SecurityManager sm = System.getSecurityManager();
  if (sm == null)
  {
    //
    // Get the noLogCmd property as a boolean (this initializes it as false)
    //
    sysPropNoLogCmdServer = Boolean.getBoolean("jlog.noLogCmd");
    //
    // Get the command server port number
    //
    port = System.getProperty("jlog.logCmdPort");
  }
  else
  {
    //
    // Within an AccessController retrieve the local properties
    //
    AccessController.doPrivileged(new PrivilegedAction() {
                                      public Object run()
                                      {
                                        //
                                        // Get the noLogCmd property as a
                                        // boolean (initialized as false)
                                        //
                                        sysPropNoLogCmdServer =
                                          Boolean.getBoolean("jlog.noLogCmd");
                                        //
                                        // Get the command server port number
                                        //
                                        port =
                                          System.getProperty("jlog.logCmdPort");
  
                                        return null;
                                    }});
  }
}

/**
 * Start the LogCmdServer based on the current value of jlog.noLogCmd.
 */
protected void startCommandServer()
throws AccessControlException
{
  //
  // This sets the values for the class data members
  //
  getSystemProperties();

  // Either source can veto the server; the system property cannot turn one on when the constructor
  // argument was false.
  if (!sysPropNoLogCmdServer && !factoryNoLogCmdServer)
  {
    //
    // Create a command server on the configured port, or the default one.
    //
    int portNbr = LogCmdServer.DEFAULT_PORT;
    if (port != null) {
      try {
        // A non-numeric value such as "abc" is reported and the default is kept; a number
        // outside the port range is passed through unchanged.
        portNbr = Integer.parseInt(port);
      }
      catch (NumberFormatException e) {
        // Error message and use default 
        LogUtil.errorMsg(LogUtil.getLogMsg("ERR_CMD_SERVER_PORT", port));
      }
    }
  
    SecurityManager sm = System.getSecurityManager();
    if (sm == null) {
      commandServer = new LogCmdServer(portNbr);
    }
    else {
      // The anonymous class can only capture a final local, hence the copy of portNbr.
      final int tempPort = portNbr;
      commandServer = (CommandServer)
      AccessController.doPrivileged(new PrivilegedAction() {
                                       public Object run() {
                                         return new LogCmdServer(tempPort);
                                       }});
    }

    //
    // Tell the command server to start/initialize per its interpretation
    //
    commandServer.start();
  }
}

/**
 * Stop the LogCmdServer if it was started.
 */
protected void stopCommandServer()
{
  // Only the reference is checked; the field is not cleared, so stopping twice calls stop twice.
  if (commandServer != null)
  {
    commandServer.stop();
  }
}


/**
 * Gets the logger with the specified name.  Null is returned if an
 * object with that name is not found.
 * The caller must have permission to get and return log objects.
 *
 * @param name Name of the object.
 * @return LogEventProducer
 * @exception IllegalArgumentException If <code>name</code> is not
 *   non-null and non-blank.
 * @exception IllegalStateException If no data store has been set.
 * @exception SecurityException If the calling code does not have
 *   the appropriate permissions.
 */
public LogEventProducer getLogger(String name)
throws IllegalArgumentException, IllegalStateException
{
  //
  // Verify the user has permissions to get and return /all/ log objects.
  //
  if (!cfgPermission) {
    throw new SecurityException();
  }

  LogEventProducer logger = null;
  // getObject increments the in-use count even when the result is not a LogEventProducer, so that
  // count is given back when null is returned.
  LogComponent comp = this.getObject(name);
  if (comp instanceof LogEventProducer)
  {
    logger = (LogEventProducer)comp;
  }
  else if (comp != null)
  {
    this.returnObject(comp);
  }

  return logger;
}

/**
 * Returns a logger to the log manager.  The log manager will
 * decrement the inUse count and when it reaches zero the object
 * will be freed (its close method will be called if it is a handler
 * and it will be detached from its formatters and listeners with the
 * inUse counts on these objects decremented as well).
 *
 * @param logger The logger to return.  If null, this call is ignored.
 */
public void returnLogger(LogEventProducer logger)
{
  this.returnObject(logger);
}

/**
 * Gets an object with the specified name.  If an instance of the
 * object is currently instantiated the user will get this instance.
 * Otherwise an instance of the object is created and returned.  Null
 * is returned if an object with that name is not found or the
 * instantiation failed.  The inUse count is incremented by one for
 * each object which is found.
 * <p>
 * The caller must have permission to get and return log objects.
 *
 * @param name Name of the object.
 * @return LogComponent
 * @exception IllegalArgumentException If <code>name</code> is not
 *   non-null and non-blank.
 * @exception IllegalStateException If no data store has been set.
 * @see #returnObject
 * @see AccessControlException
 * @see SecurityManager#checkPermission
 * @see LogPermission
 */
public LogComponent getObject(String name)
throws IllegalArgumentException, IllegalStateException
{
  //
  // Verify the user has permissions to get and return /all/ log objects.
  //
  if (!cfgPermission) {
    throw new SecurityException();
  }

  DataStore ds = getDataStore();
  // Validation happens after getDataStore, so a manager without permission gets SecurityException
  // before any argument error.
  if ((name == null) || name.equals("")) {
    throw new IllegalArgumentException(LogUtil.getLogMsg("ERR_OBJECT_NAME"));
  }
  if (ds == null) {
    throw new IllegalStateException(LogUtil.getLogMsg("ERR_NO_DATA_STORE"));
  }

  LogComponent object = null;
  synchronized(objLock)
  {
    //
    // Get the Hashtable entry for the object
    //
    LogManagerConfig mgrConfig = (LogManagerConfig)fullConfig.get(name);
    // A fresh entry is put in the table only if an object is created, so failed names leave no
    // entry behind.
    if (mgrConfig == null) {
      mgrConfig = new LogManagerConfig();
    }

    object = mgrConfig.getObject();
    if (object == null)
    {
      //
      // Not found, try to instantiate based on the data store
      //
      Properties props = ds.getConfig(name);
      // A name the store does not know yields null with no message.
      if (props != null)
      {
        final String className = props.getProperty("className");
        if (className != null)
        {
          SecurityManager sm = System.getSecurityManager();
          if (sm == null) {
            object = (LogComponent)LogUtil.createObject(className);
            if (object != null) {
              object.setConfig(props);
            }
          }
          else {
            try {
              object = (LogComponent)
              AccessController.doPrivileged(new PrivilegedAction() {
                                               public Object run() {
                                                 LogComponent obj= (LogComponent)
                                                 LogUtil.createObject(className);
                                                 if (obj != null) {
                                                   obj.setConfig(props);
                                                 }
                                                 return obj;
                                             }});
            }
            catch (AccessControlException ace) {
              String msg = LogUtil.getLogMsg("ERR_INVALID_PERMISSION",
                                             name, ace.getMessage());
              LogUtil.errorMsg(msg);
              object = null;
            }
          }

          // Dependencies are attached while objLock is held; getObject for them reenters the same
          // lock, which Java monitors allow.
          if (object != null)
          {
            //
            // The object was instanced, add listeners and formatters
            //
            if (object instanceof LogEventProducer) {
              addListeners((LogEventProducer)object, props);
            }
            //
            // Handlers add a formatter and an error protocol if they
            // can be instanced.
            //
            if (object instanceof Handler) {
              addFormatter((Handler)object, props);
              addErrorProtocol((Handler)object, props);
            }
            if (object instanceof TypeLogger) {
              addTypeFilter((TypeLogger)object, props);
            }
            //
            // Set the object into the hashtable
            //
            mgrConfig.setObject(object);
            // The entry is stored only once the object and its dependencies exist, so a cycle of
            // listener names reaching this same name would create a second instance.
            fullConfig.put(name, mgrConfig);
          }
        }
        else {
          LogUtil.errorMsg(LogUtil.getLogMsg("ERR_MISSING_CLASS_NAME", name));
        }
      }
    }

    if (object != null)
    {
      // Each successful getObject must be balanced by one returnObject for the object to be freed.
      mgrConfig.incrementInUseCount();
    }
  }

  return object;
}

/**
 * Returns an object to the log manager.  The log manager will
 * decrement the inUse count and when it reaches zero the object
 * will be freed (its close method will be called if it is a handler
 * and it will be detached from its formatters and listeners with the
 * inUse counts on these objects decremented as well).
 *
 * @param object The object to return.  If null, this call is ignored.
 * @see #getObject
 */
public void returnObject(LogComponent object)
{
  if (object != null)
  {
    synchronized(objLock)
    {
      String name = object.getName();
      // The table is keyed by the object's getName, so that name must match the name it was
      // fetched under or the return is ignored.
      LogManagerConfig mgrConfig = (LogManagerConfig)fullConfig.get(name);

      if (mgrConfig != null)
      {
        // decrementInUseCount stops at zero, so a surplus return on an existing entry frees it
        // again rather than going negative.
        int inUseCount = mgrConfig.decrementInUseCount();

        if (inUseCount == 0)
        {
          //
          // The inUseCount has dropped to zero, detach its listeners and
          // formatters, then close the object (if necessary) and remove
          // it from the hashtable.
          //
          if (object instanceof LogEventProducer) {
            removeListeners((LogEventProducer)object);
          }
          //
          // Handlers close themselves as well as remove the formatter
          // and the error protocol.
          //
          if (object instanceof Handler) {
            ((Handler)object).close();
            removeFormatter((Handler)object);
            removeErrorProtocol((Handler)object);
          }
          if (object instanceof TypeLogger) {
            removeTypeFilter((TypeLogger)object);
          }
          object = null;
          mgrConfig.setObject(null);
          // After removal the next getObject for this name builds a new instance from the store.
          fullConfig.remove(name);
        }
      }
    }
  }
}

/**
 * Adds listeners to a log event producer.  Listeners which the producer
 * already has are not added again, and listeners which are no longer
 * named in the properties are removed and returned.
 *
 * @param object The object to attach listeners to.
 * @param props The properties for the object.  Its
 *   <code>listenerNames</code> entry names the listeners to add.
 */
protected void addListeners(LogEventProducer object, Properties props)
{
  if (object != null)
  {
    //
    // Setting the same listener twice is not allowed, so keep track of
    // the listeners the object already has.
    //
    String names = props.getProperty("listenerNames");
    // current starts as every listener the producer has; names found in the properties are struck
    // off and whatever stays is detached.
    Vector current = new Vector();
    LogEventListener[] listeners = object.getLogEventListeners();
    if (listeners != null) {
      for (int i=0; i<listeners.length; i++) {
        current.addElement(listeners[i]);
      }
    }

    if (names != null)
    {
      StringTokenizer st = new StringTokenizer(names);
      while (st.hasMoreTokens())
      {
        String name = st.nextToken();
        LogEventListener listener = (LogEventListener)getObject(name);
        if (listener != null)
        {
          // A listener already attached has been counted once before, so the extra count taken by
          // getObject is returned at once.
          if (!current.contains(listener)) {
            object.addLogEventListener(listener);
          }
          else
          {
            //
            // Give back the inUse count we incremented in getObject, and
            // remove the listener from the checklist.
            //
            this.returnObject(listener);
            current.removeElement(listener);
          }
        }
      }
    }

    //
    // Decrement use count and return for anything left in $current and
    // make sure those objects no longer point to the object.
    //
    Enumeration e = current.elements();
    // Listeners no longer named are removed and their counts returned, which makes addListeners
    // also serve as a resync on configChange.
    while (e.hasMoreElements()) {
      LogEventListener listener = (LogEventListener)e.nextElement();
      object.removeLogEventListener(listener);
      this.returnObject(listener);
    }
  }
  else
  {
    String msg = LogUtil.getLogMsg("ERR_NULL_PARM",
                                   getClass().getName() +
                                   ".addLogEventListeners");
    LogUtil.errorMsg(msg);
  }
}

/**
 * Returns the listeners of a log event producer.  Calls returnObject
 * for each listener which was found in the log event producer.
 *
 * @param object The object whose listeners will be returned.
 */
protected void removeListeners(LogEventProducer object)
{
  LogEventListener[] listeners = object.getLogEventListeners();
  // Assumes getLogEventListeners never returns null here, unlike addListeners which checks.
  for (int i=0; i<listeners.length; i++) {
    returnObject(listeners[i]);
  }
}

/**
 * Adds a formatter to a handler.
 *
 * @param handler The handler to setup a formatter for.
 * @param props The properties for the newly instanced handler.  This
 *   method looks for the formatterName property to add a formatter.
 */
protected void addFormatter(Handler handler, Properties props)
{
  if (handler != null)
  {
    // When formatterName is absent the handler's current formatter is left as it is.
    String name = props.getProperty("formatterName");
    if (name != null)
    {
      LogEventFormatter formatter =
        (LogEventFormatter)getObject(name);
      if (formatter != null) {
        // A formatter replaced here is not returned, so its earlier count stays taken.
        handler.setFormatter(formatter);
      }
    }
  }
  else
  {
    String msg = LogUtil.getLogMsg("ERR_NULL_PARM",
                                   getClass().getName() +
                                   ".addFormatter");
    LogUtil.errorMsg(msg);
  }
}

/**
 * Returns the formatter of a handler by calling returnObject upon it.
 *
 * @param handler The handler whose formatter is returned.
 */
protected void removeFormatter(Handler handler)
{
  returnObject(handler.getFormatter());
} 

/**
 * Gives a type logger the type filter named by its filterName property.
 *
 * @param logger The type logger to setup a filter for.
 * @param props The properties for the type logger.
 */
protected void addTypeFilter(TypeLogger logger, Properties props)
{
  String name = props.getProperty("filterName");
  if (name != null)
  {
    TypeFilter filter = (TypeFilter)getObject(name);
    if (filter != null) {
      logger.setTypeFilter(filter);
    }
  }
}

/**
 * Returns the type filter of a type logger by calling returnObject upon it.
 *
 * @param logger The type logger whose filter is returned.
 */
protected void removeTypeFilter(TypeLogger logger)
{
  returnObject(logger.getTypeFilter());
}

/**
 * Adds an error protocol to a handler.
 *
 * @param handler The handler to setup an error protocol for.
 * @param props The properties for the newly instanced handler.  This
 *   method looks for the errorProtocolName property to add an error
 *   protocol.
 */
protected void addErrorProtocol(Handler handler, Properties props)
{
  if (handler != null)
  {
    String name = props.getProperty("errorProtocolName");
    if (name != null)
    {
      ErrorProtocol protocol =
        (ErrorProtocol)getObject(name);
      if (protocol != null) {
        handler.setErrorProtocol(protocol);
      }
    }
  }
  else
  {
    String msg = LogUtil.getLogMsg("ERR_NULL_PARM",
                                   getClass().getName() +
                                   ".addErrorProtocol");
    LogUtil.errorMsg(msg);
  }
} 

/**
 * Returns the error protocol of a handler by calling returnObject upon it.
 *
 * @param handler The handler whose error protocol is returned.
 */
protected void removeErrorProtocol(Handler handler)
{
  returnObject(handler.getErrorProtocol());
}

/**
 * Method called when a configuration changes.  If the object is currently
 * instanced, the properties are passed to it and its listeners,
 * formatter and error protocol are set from the new properties.
 *
 * @param event The event which contains the new properties to use
 *   to configure the object.
 * @exception SecurityException If the calling code does not have
 *   the appropriate permissions.
 */
public void configChange(ConfigChangeEvent event)
{
  //
  // Verify the user has permissions to get and return /all/ log objects.
  //
  if (!cfgPermission) {
    throw new SecurityException();
  }

  Properties config = event.getConfig();
  // Configs are matched to live objects by their "name" property, the same key getObject uses.
  String name = config.getProperty("name");
  if (name != null)
  {
    synchronized(objLock)
    {
      //
      // Look for object instance
      //
      LogManagerConfig mgrConfig =
        (LogManagerConfig)fullConfig.get(name);
      // Only instances already in use are reconfigured; names never fetched are left for getObject
      // to build later.
      if (mgrConfig != null)
      {
        final LogComponent object = mgrConfig.getObject();
        if (object != null)
        {
          //
          // Reconfigure the object, don't change refcounts
          //
          SecurityManager sm = System.getSecurityManager();
          if (sm == null) {
            object.setConfig(config);
          }
          else {
            try {
              AccessController.doPrivileged(new PrivilegedAction() {
                                               public Object run() {
                                                 object.setConfig(config);
                                                 return null;
                                             }});
            }
            catch (AccessControlException ace) {
              String msg = LogUtil.getLogMsg("ERR_INVALID_PERMISSION",
                                             name, ace.getMessage());
              LogUtil.errorMsg(msg);
              // Unlike getObject, a permission failure here is rethrown to the store that sent the
              // event, after it is logged.
              throw ace;
            }
          }

          //
          // Based on its type add listeners and formatters.
          //
          if (object instanceof LogEventProducer) {
            addListeners((LogEventProducer)object, config);
          }
          if (object instanceof Handler) {
            addFormatter((Handler)object, config);
            addErrorProtocol((Handler)object, config);
          }
          if (object instanceof TypeLogger) {
            addTypeFilter((TypeLogger)object, config);
          }
        }
      }
    }
  }
  else
  {
    String msg = LogUtil.getLogMsg("ERR_NULL_PARM",
                                   getClass().getName() +
                                   ".configChange");
    LogUtil.errorMsg(msg);
  }
}

/**
 * Returns all instanced objects when this manager is garbage collected.
 */
protected void finalize()
throws Throwable
{
  LogManagerConfig config;
  LogComponent object;
  // returnObject may remove entries from fullConfig while this enumeration runs; each object is
  // returned only once, not until its count reaches zero.
  Enumeration e = fullConfig.elements();

  while (e.hasMoreElements())
  {
    config = (LogManagerConfig)e.nextElement();
    object = config.getObject();
    if (object != null) {
      returnObject(object);
    }
  }

  super.finalize();
}
}
