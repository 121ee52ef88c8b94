/*
 * Declares a store of DataStoreConfig entries addressed by a string key: add, remove, update, look
 * up and enumerate them, persist them with saveConfig, and register listeners for configuration
 * changes.
 */
package com.ibm.log.mgr;

import java.util.Enumeration;
import java.util.Iterator;

public interface DataStore
{
   public void addConfig(DataStoreConfig config);

   public void removeConfig(DataStoreConfig config);

   public void updateConfig(DataStoreConfig config);

   public Enumeration getConfig();

   public DataStoreConfig getConfig(String key);

   public boolean containsConfig(String key);

   public void saveConfig(boolean saveAll) throws Exception;

   public void addConfigChangeListener(ConfigChangeListener listener);

   public void removeConfigChangeListener(ConfigChangeListener listener);

   public Iterator getConfigChangeListeners();

}
