package com.ibm.log.mgr;

import com.ibm.log.util.LogException;
import com.ibm.log.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessControlException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The <code>PropertyDataStore</code> class is a {@link DataStore data store}
 * which reads a properties file and configures itself from the
 * store properties.  This <code>DataStore</code> is read-only.
 * <p>
 * The <code>PropertyDataStore</code> assumes that the configurations
 * in the store are not currently in use and overwrites the current
 * config with the store config.
 * </p>
 * <p>
 * A static
 * {@link LogManager#getManager(DataStore) LogManager.getManager}
 * method which
 * accepts a <code>DataStore</code> parameter is provided which can
 * be used to instance the log manager.  Alternatively, the
 * {@link LogManager#setDataStore setDataStore} method is provided to
 * override any existing <code>DataStore</code> instance.
 * </p>
 * <p>
 * This <code>PropertyDataStore</code> is used to load configuration
 * information from a ".properties" file, which is located as a
 * resource through a class loader.
 * </p>
 * <p>
 * Creating an instance of the <code>PropertyDataStore</code> with
 * the path of the configuration file is done by:
 * </p>
 * <pre>
 * try {
 *   propFileDataStore = new PropertyDataStore(propertyFileName);
 * }
 * catch (IOException e) {
 *   // Do something appropriate to the error.
 * }
 * catch (LogException le) {
 *   // Do something appropriate for this error.
 * }
 * </pre>
 * <p>
 * The property file contains entries which are configurations and
 * attributes, where each key must contain at least one period.  The
 * part before the last period is the configuration name and the part
 * after it is the attribute.
 * For example:
 * </p>
 * <pre>
 *   file.className=com.ibm.log.FileHandler
 *   file.name=file
 *   file.append=true
 *   file.fileProtocol=jlog:log/run.log
 * </pre>
 *
 * @see LogManager
 */
public class PropertyDataStore
extends DataStoreSupport
{
  private static final String CR =
    "(C) Copyright IBM Corp. 2000, 2001.";

  /**
   * The properties attached to this store.  This is the original
   * source of all configurations and must be saved for the
   * {@link #restoreConfig restoreConfig} method, but once the
   * restore is done the data store's configs should be used.
   */
  protected Properties props;

  /**
   * The original property file name passed into this object.
   */
  protected String propFileName;

  /**
   * The <code>BufferedInputStream</code>.
   */
  protected BufferedInputStream is;


  /**
   * Constructs a <code>PropertyDataStore</code>.  After construction,
   * the corresponding methods should be used to access its
   * configurations.
   * <p>
   * If an exception is thrown during the construction, the object
   * is not correctly instanced.
   * </p>
   *
   * @param name The ".properties" file name.
   * @exception AccessControlException If the calling code does not have
   *   permission to read the property file.
   * @see SecurityManager#checkPermission
   * @exception IOException If an I/O error occurs during the attempt
   *   to construct the property data store.
   * @exception LogException If an error occurs during the attempt
   *   to construct the property data store.
   */
  public PropertyDataStore(String name)
  throws IOException, LogException, AccessControlException
  {
    propFileName = name;
    //----------------------------------------------
    // Load the properties and restore the data store
    //----------------------------------------------
    props = loadProperties(name);
    restoreConfig();
  }


  /**
   * Loads the properties from the specified file.
   * If a class loader is found for the resource and the filename begins
   * with a slash '/', it is stripped off before doing a load.
   *
   * @return Properties The loaded properties.
   * @param name The ".properties file to load.
   * @exception AccessControlException If the calling code does not have
   *   permission to read the property file.  This
   *   potentially throws a SecurityException.
   * @see SecurityException
   * @exception IOException If an I/O error occurs during the attempt
   *   to load the property file properties.
   */
  protected Properties loadProperties(String name)
  throws IOException, AccessControlException
  {
    Properties properties = new Properties();

    ClassLoader cl = LogUtil.getClassLoaderForResource(name);
    InputStream iStream = null;
    // Without a class loader for the name, the lookup is relative to this class's package unless
    // the name starts with '/'.
    if (cl == null)
    {
      // Load up the properties using this class
      iStream = getClass().getResourceAsStream(name);
    }
    else
    {
      //-----------------------------------------------------
      // Cannot have a '/' filename with getResourceAsStream.
      //-----------------------------------------------------
      if ((name != null) && name.startsWith("/")) {
        try {
          name=name.substring(1);
        }
        catch (Exception e) {
        }
      }
      iStream = cl.getResourceAsStream(name);
    }

    // A missing resource is only logged; the BufferedInputStream then wraps null and load fails
    // with an exception.
    if (iStream == null) {
      String msg = LogUtil.getLogMsg("ERR_FILE_NOT_FOUND", propFileName);
      LogUtil.errorMsg(msg);
    }
    is = new BufferedInputStream(iStream);
    // The stream is closed even if load throws.
    try {
      properties.load(is);
    } finally {
      is.close();
    }

    return properties;
  }


  /**
   * Loads the data store configs from the source.
   * If an exception is thrown during the construction, the object
   * is not correctly instanced.
   *
   * @exception LogException If an error occurs during the attempt
   *   to load the property file into the data store config.  The
   *   invalid entries are listed within the exception message.
   */
  public void restoreConfig()
  throws LogException
  {
    boolean error = false;
    String errorString = "";
    String value;
    DataStoreConfig config;

    Enumeration e = props.propertyNames();
    while (e.hasMoreElements())
    {
      String fullKey = (String)e.nextElement();
      // Trimmed keys are used for getProperty, so a key saved with outer spaces reads back as
      // null.
      fullKey = fullKey.trim();
      value = props.getProperty(fullKey);
      // The last dot splits the key, so "a.b.className" gives config "a.b" and attribute
      // "className".
      int dot = fullKey.lastIndexOf('.');
      if (dot == -1) {
        error = true;
        // Bad entries are gathered, one per line, so a single exception lists them all after every
        // valid entry has been applied.
        errorString += System.getProperty("line.separator")+
                       fullKey + "=" + value;
        continue;
      }
      final String name = fullKey.substring(0, dot);
      final String key = fullKey.substring(dot+1);
      // Keys such as ".x" or "x." are rejected because one side of the dot is empty.
      if (name.equals("") || key.equals("")) {
       // A name or key was empty
       error = true;
       errorString += System.getProperty("line.separator")+
                      fullKey + "=" + value;
       continue;
      }
       
      config = getConfig(name);
      config.setProperty(key, value);
      // The mark tells saveConfig in a writable subclass which configs came from the file.
      config.setLoadedFromDataStore(true);
    }

    if (error) {
      String msg = LogUtil.getLogMsg("ERR_DATA_STORE", propFileName);
      msg += errorString;
      throw new LogException(msg);
    }
    else
    {
      // initialized stays false whenever any entry was rejected.
      initialized = true;
    }
  }
  
  /**
   * This store is read-only, so saving silently does nothing.
   */
  public void saveConfig(boolean saveAll) throws Exception
  {
    // Do NOT save anything
  }
}
