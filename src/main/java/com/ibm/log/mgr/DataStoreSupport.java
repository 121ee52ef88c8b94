/*
 * Keeps every configuration in a table keyed by its "name" property and also arranges them in a
 * tree by dotted names: a.b.c hangs under the nearest registered prefix, a.b and then a, and
 * otherwise under a root named "/". Adding a node links it in, moves beneath it any of its new
 * parent's children whose names now resolve to it, and notifies listeners for the node and its
 * whole subtree. Removing a node lifts its children to its parent, and updating is a remove
 * followed by an add. One lock guards the table and tree and another guards the listener list.
 * Subclasses supply saveConfig and set initialized.
 */
package com.ibm.log.mgr;

import com.ibm.log.util.LogUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public abstract class DataStoreSupport implements DataStore
{
  private static final String  CR = "(C) Copyright Acme Corp. 2001.";

  /**
   * The root is stored under this name, so a config named "/" cannot be added and getConfig("/")
   * returns the root.
   */
  private static final String ROOT_NAME = "/";

  /**
   * Until a subclass sets this to true, adds and lookups change the tree without telling any
   * listener.
   */
  protected boolean initialized = false;

  private final DataStoreConfig root;
  private Hashtable fullConfig = new Hashtable();
  private Object configLock = new Object();

  private Object listenerLock = new Object();
  private Vector listeners = new Vector();

  public DataStoreSupport()
  {
    super();

    root = new DataStoreConfig();
    root.setProperty("name", ROOT_NAME);
    root.setLoadedFromDataStore(false);

    fullConfig.put(ROOT_NAME, root);

  }

  public void addConfig(DataStoreConfig config)
  {
    DataStoreConfig parent = null;
    if(config != null)
    {
      String name = config.getProperty("name");
      if(name == null || name.trim().equals(""))
      {
        String msg = LogUtil.getLogMsg("ERR_BAD_PARM", name, getClass().getName()+".addConfig");
        LogUtil.errorMsg(msg);
      }
      else
      {
        synchronized(configLock)
        {
          // A name already present makes the add a no-op: the caller's object is not stored and no
          // one is notified.
          if(!fullConfig.containsKey(name))
          {
            fullConfig.put(name, config);
            //find the nearest parent config, falling back to the root
            parent = getParentConfig(config);
            config.setParent(parent);

            //find any current children of parent that must really be children of config
            Iterator it = parent.getChildren();
            while(it.hasNext())
            {
              DataStoreConfig child = (DataStoreConfig)it.next();
              // config is already in the table, so a child whose nearest prefix is now config
              // resolves to it; e.g. adding a.b while a.b.c hangs under a moves a.b.c beneath a.b.
              DataStoreConfig cParent = getParentConfig(child);
              if(cParent != parent)
              {
                // Removing through the iterator keeps the Vector's fail-fast iterator from
                // throwing ConcurrentModificationException.
                it.remove();
                config.addChild(child);
                child.setParent(config);
              }
            }
            // Linked only after the scan, so the scan visits only the children that were already
            // there.
            parent.addChild(config);
            // Listeners hear of the new node and, recursively, of every node now beneath it, the
            // moved children included.
            notifyConfigChangeListeners(config);
          }
        }
      }
    }
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName()+".addConfig");
      LogUtil.errorMsg(msg);
    }
  }

  public void removeConfig(DataStoreConfig config)
  {
    if(config != null)
    {
      String name = config.getProperty("name");
      if(name == null || name.trim().equals(""))
      {
        String msg = LogUtil.getLogMsg("ERR_BAD_PARM", name, getClass().getName()+".removeConfig");
        LogUtil.errorMsg(msg);
      }
      else
      {
        synchronized(configLock)
        {
          if(fullConfig.containsKey(name))
          {
            // Removal sends no notification; the removed node's children move up to its parent.
            // The stored config is the one in the tree, even when the caller's is another object
            // of the same name.
            config = (DataStoreConfig)fullConfig.remove(name);
            DataStoreConfig parent = config.getParent();
            parent.removeChild(config);
            //move this config's children to its parent
            Iterator it = config.getChildren();
            while(it.hasNext())
            {
              DataStoreConfig child = (DataStoreConfig)it.next();
              it.remove();
              parent.addChild(child);
              child.setParent(parent);
            }
            // Clearing the parent also clears the defaults, so the detached node no longer sees
            // its ancestors' values.
            config.setParent(null);
          }
        }
      }
    }
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName()+".removeConfig");
      LogUtil.errorMsg(msg);
    }
  }

  public void updateConfig(DataStoreConfig config)
  {
    if(config != null)
    {
      String name = config.getProperty("name");
      if(name == null || name.trim().equals(""))
      {
        String msg = LogUtil.getLogMsg("ERR_BAD_PARM", name, getClass().getName()+".updateConfig");
        LogUtil.errorMsg(msg);
      }
      else
      {
        synchronized(configLock)
        {
          // Only names already present are updated; an unknown name is neither added nor logged.
          if(fullConfig.containsKey(name))
          {
            // Both calls take configLock again, which Java monitors allow. If config is the stored
            // object itself, removal lifts its children to the parent and addConfig's scan pulls
            // them back beneath it; otherwise the caller's object replaces the stored one and is
            // announced to listeners.
            removeConfig(config);
            addConfig(config);
          }
        }
      }
    }
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName()+".updateConfig");
      LogUtil.errorMsg(msg);
    }
  }

  public Enumeration getConfig()
  {
    synchronized(configLock)
    {
      // The enumeration includes the root; the lock covers only its creation, not the caller's
      // walk over it.
      return fullConfig.elements();
    }
  }

  public DataStoreConfig getConfig(String name)
  {
    DataStoreConfig config = null;
    if(name != null)
    {
      if(name.trim().equals(""))
      {
        String msg = LogUtil.getLogMsg("ERR_BAD_PARM", name, getClass().getName()+".getConfig(String)");
        LogUtil.errorMsg(msg);
      }
      else
      {
        synchronized(configLock)
        {
          // For a non-blank name the result is never null: a missing name is created empty, linked
          // into the tree and announced, so a lookup also registers it.
          config = (DataStoreConfig)fullConfig.get(name);
          if(config == null)
          {
            config = new DataStoreConfig();
            config.setProperty("name", name);
            addConfig(config);
          }
        }
      }
    }
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName()+".getConfig(String)");
      LogUtil.errorMsg(msg);
    }

    return config;
  }

  public boolean containsConfig(String name)
  {
    boolean result = false;
    if(name != null && !name.trim().equals(""))
    {
      // Reads without configLock, relying on Hashtable's own synchronized get; "/" gives true.
      result = fullConfig.containsKey(name);
    }

    return result;
  }

  public abstract void saveConfig(boolean saveAll) throws Exception;

  public DataStoreConfig getRoot()
  {
    return root;
  }

  // walks up the dotted name until a registered config is found, else the root
  protected DataStoreConfig getParentConfig(DataStoreConfig config)
  {
    boolean found = false;
    DataStoreConfig parent = null;
    String name = config.getProperty("name");
    synchronized(configLock)
    {
      while(!found)
      {
        // config must have a name. Example: for a.b.c it tries a.b, then a, and if neither is
        // registered no dot remains and the root is returned; a name without any dot goes straight
        // to the root.
        int dot = name.lastIndexOf('.');
        if(dot == -1)
        {
          found = true;
          parent = getRoot();
        }
        else
        {
          name = name.substring(0, dot);
          parent = (DataStoreConfig)fullConfig.get(name);
          if(parent != null) found = true;
        }
      }

      return parent;
    }
  }

  public void addConfigChangeListener(ConfigChangeListener listener)
  {
    if(listener != null)
    {
      synchronized(listenerLock)
      {
        // A listener is registered at most once, judged by equals.
        if(!listeners.contains(listener)) listeners.add(listener);
      }
    }
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName()+".addConfigChangeListener");
      LogUtil.errorMsg(msg);
    }
  }

  public void removeConfigChangeListener(ConfigChangeListener listener)
  {
    if(listener != null)
    {
      synchronized(listenerLock)
      {
        if(listeners.contains(listener)) listeners.remove(listener);
      }
    }
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName()+".removeConfigChangeListener");
      LogUtil.errorMsg(msg);
    }
  }

  public Iterator getConfigChangeListeners()
  {
    synchronized(listenerLock)
    {
      // A copy, so listeners may register or unregister while others are being notified.
      return ((Vector)listeners.clone()).iterator();
    }
  }

  protected void notifyConfigChangeListeners(DataStoreConfig config)
  {
    if(initialized)
    {
      // Each listener receives the events for the whole subtree before the next listener is
      // called.
      Iterator it = getConfigChangeListeners();
      while(it.hasNext())
      {
        ConfigChangeListener listener = (ConfigChangeListener)it.next();
        notifyAll(listener, config);
      }
    }
  }

  /**
   * Overloads, rather than overrides, Object.notifyAll() and takes no monitor. It sends one event
   * per node, depth first from config down through its descendants, with this store as source and
   * the node itself as the Properties.
   */
  private void notifyAll(ConfigChangeListener listener, DataStoreConfig config)
  {
    ConfigChangeEvent event = new ConfigChangeEvent(this, config);
    listener.configChange(event);
    Iterator it = config.getChildren();
    while(it.hasNext())
    {
      config = (DataStoreConfig)it.next();
      notifyAll(listener, config);
    }
  }
}
