package com.ibm.log.mgr;

import com.ibm.log.util.LogException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The <code>PropertyFileDataStore</code> class is a {@link DataStore data store}
 * which reads a properties file and configures itself from the
 * store properties.  This <code>DataStore</code> may be updated and
 * written out.
 * <p>
 * The <code>PropertyFileDataStore</code> assumes that the configurations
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
 * This <code>PropertyFileDataStore</code> is used to load configuration
 * information from a ".properties" file in the file system.
 * </p>
 * <p>
 * Creating an instance of the <code>PropertyFileDataStore</code> with
 * use of a path relative to the jlog.propertyFileDir system property
 * is done by:
 * </p>
 *
 * <pre>
 *       System.setProperty("jlog.propertyFileDir", "D:/JLOG");
 *       String propertyFileName = "JLog.property";
 *       try {
 *         DataStore ds = new PropertyFileDataStore(propertyFileName);
 *         LogManager mgr = LogManager.getManager(ds);
 *       }
 *       catch (IOException e) {
 *         // Do something appropriate to the error.
 *       }
 *       catch (Exception e) {
 *         // Do something appropriate to the error.
 *       }
 * </pre>
 *
 * <p>
 * In this case, the file read would be D:/JLOG/JLog.property.
 * </p>
 *
 * <p>
 * Creating an instance of the <code>PropertyFileDataStore</code> with
 * the path of the configuration file is done by:
 * </p>
 *
 * <pre>
 *       String propertyFileName = "d:/JLOG/JLog.property";
 *       try {
 *         DataStore ds = new PropertyFileDataStore(propertyFileName);
 *         LogManager mgr = LogManager.getManager(ds);
 *       }
 *       catch (IOException e) {
 *         // Do something appropriate to the error.
 *       }
 *       catch (Exception e) {
 *         // Do something appropriate to the error.
 *       }
 * </pre>

 * <p>
 * Be aware that the system property jlog.propertyFileDir
 * is only used if it is set via the system properties when this
 * constructor is invoked.  There is no checking done to validate
 * its value.
 * </p>
 *
 * <p>
 * The property file contains entries which are configurations and
 * attributes, each key must contain at least one period.
 * For example:
 * </p>
 * <pre>
 *   file.className=com.ibm.log.FileHandler
 *   file.name=file
 *   file.append=true
 *   file.fileProtocol=log/run%I%P.log
 * </pre>
 *
 * @see LogManager
 */
public class PropertyFileDataStore
extends PropertyDataStore
{
  private static final String CR =
    "(C) Copyright IBM Corp. 2001.";

  /**
   * Constructs a <code>PropertyFileDataStore</code> from the given file.
   *
   * @param name The ".properties" file name.
   */
  public PropertyFileDataStore(String name)
  throws IOException, LogException
  {
    // The superclass constructor calls the overridden loadProperties, so it reads from the file
    // system rather than as a resource.
    super(name);
  }

  private void getFileAndProperties(final String fileName, Properties properties)
  throws IOException
  {
    // propFileName is set here because the superclass constructor assigns it before loadProperties
    // runs, and this method may widen it to the full path.
    propFileName = fileName;
    SecurityManager sm = System.getSecurityManager();
    String path = null;
    if (sm == null) {
      path = System.getProperty("jlog.propertyFileDir");
    }
    else {
      try {
        path = (String)
        AccessController.doPrivileged(new PrivilegedExceptionAction() {
                                         public Object run()
                                         throws IOException {
                                           return
                                             System.getProperty("jlog.propertyFileDir");
                                       }});

      }
      catch (PrivilegedActionException pae) {
        // The action only reads a property, so the unwrapped exception here is expected to be an
        // IOException.
        throw (IOException)pae.getException();
      }
    }
    //--------------------------------------------
    // If the path is not null, add a File.separator to it
    // and then add the file name to it.
    //--------------------------------------------
    if (path != null)
    {
      // Forward slashes are converted, e.g. "D:/JLOG" becomes "D:\JLOG\" on Windows before the
      // file name is added.
      String tempDir = path.replace('/', File.separatorChar);
      if (!tempDir.endsWith(File.separator)) {
        tempDir = tempDir + File.separator;
      }
      // The directory is prefixed even to an absolute file name.
      propFileName = tempDir + fileName; 
    }

    is =  new BufferedInputStream(new FileInputStream(propFileName));
    properties.load(is);
  }

  /**
   * Loads the properties from the specified file.  If the
   * jlog.propertyFileDir system property is set, the file name is
   * taken relative to that directory.
   *
   * @return Properties The loaded properties.
   * @param name The ".properties file to load.
   * @exception IOException If an I/O error occurs during the attempt
   *   to load the property file properties.
   */
  protected Properties loadProperties(String name)
  throws IOException, AccessControlException
  {
    Properties properties = new Properties();

    // The stream is closed here and not in getFileAndProperties, also when load throws.
    try {
      getFileAndProperties(name, properties);
    } finally {
      if (is != null) {
        is.close();
      }
    }

    return properties;
  }
  
  public void saveConfig(boolean saveAll)
  throws Exception, AccessControlException
  {
    //-----------------------------------------
    // Open the property file for writing
    // Note that this does truncate the file
    //-----------------------------------------
    FileOutputStream fos = new FileOutputStream(propFileName, false);
    try {
      String header = "Written by " + this.getClass().getName();
      String configName= null;

      // Save the configs loaded from the store, or all of them
      String value= null;
      DataStoreConfig config= null;
      Enumeration e1 = getConfig();
      while (e1.hasMoreElements())
      {
        config = (DataStoreConfig)e1.nextElement();
        configName = config.getProperty("name");

        // The root config is never written; without saveAll, only configs marked as loaded from the
        // store are saved.
        if ((config != this.getRoot()) &&
            (saveAll || config.isLoadedFromDataStore())) {
          Properties props= new Properties();

          Enumeration e2 = config.keys();
          while (e2.hasMoreElements()) {
            String key= (String)e2.nextElement();
            if (!key.equals("name")) {
              // Write out each entry of the config
              String logKey= configName+ "."+ key;
      	      value = (String)config.get(key);
              props.setProperty(logKey, value);
            }
          }
          // Each config is stored as its own block with its own header, so the file repeats the
          // header comment once per config.
          props.store(fos, header);
        }
      }
    } finally {
      // Closed even when writing a config fails.
      fos.close();
    }
  }
}
