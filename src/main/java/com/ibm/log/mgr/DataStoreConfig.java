/*
 * A Properties table that is also a node in a tree of configurations. Each node keeps a parent
 * link and a list of distinct children. Setting the parent also makes it the defaults table, so a
 * lookup that misses here falls back to the parent's entries. A flag records whether the node was
 * loaded from the data store, and toString shows the entries, the links and that flag.
 */
package com.ibm.log.mgr;

import com.ibm.log.util.LogUtil;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class DataStoreConfig extends Properties
{
  private static final String CR = "(C) Copyright Acme Corp. 1998, 2001.";
  static final long   serialVersionUID = 5459450638190200411L;

  private boolean          loadedFromDataStore = false;
  private DataStoreConfig  parent = null;
  private Vector           children = null;

  public DataStoreConfig()
  {
    super();
  }

  public DataStoreConfig(Properties props)
  {
    super();
    // propertyNames also yields names seen through props' defaults, so those values are copied as
    // this table's own entries and props' defaults chain is not kept.
    Enumeration e = props.propertyNames();
    while (e.hasMoreElements())
    {
      String key = (String)e.nextElement();
      String value = props.getProperty(key);
      setProperty(key, value);
    }
  }


  public DataStoreConfig getParent()
  {
    return parent;
  }

  public void setParent(DataStoreConfig parent)
  {
    this.parent = parent;
    // With the parent as defaults, getProperty searches up the whole chain of ancestors; passing
    // null removes the fallback.
    defaults = parent;
  }

  public void addChild(DataStoreConfig child)
  {
    if (child != null)
    {
      if (children == null) children = new Vector();
      // contains uses Hashtable equality, which compares entries, so a child whose entries match
      // those of a child already listed is not added.
      if (!children.contains(child)) children.add(child);
    }
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".addChild");
      LogUtil.errorMsg(msg);
    }
  }

  public void removeChild(DataStoreConfig child)
  {
    if (child != null)
    {
      if (children != null && children.contains(child)) children.remove(child);
    }
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".removeChild");
      LogUtil.errorMsg(msg);
    }
  }

  public Iterator getChildren()
  {
    Iterator it = null;
    if (children == null)
    {
      // Returns an empty iterator rather than null, so callers can loop without a check.
      it = new Vector().iterator();
    }
    else
    {
      it = children.iterator();
    }

    return it;
  }


  public boolean isLoadedFromDataStore()
  {
    return loadedFromDataStore;
  }

  public void setLoadedFromDataStore(boolean flag)
  {
    loadedFromDataStore = flag;
  }

  public String toString()
  {
    String lineSep = System.getProperty("line.separator");
    StringBuffer bfr = new StringBuffer();
    bfr.append("    Configuration:\r\n");
    bfr.append(lineSep);

    // Names inherited from ancestors are listed too, each with its inherited value.
    Enumeration e = propertyNames();
    while(e.hasMoreElements())
    {
      String key = (String)e.nextElement();
      bfr.append("      "+key+":  "+getProperty(key));
      bfr.append(lineSep);
    }

    DataStoreConfig parent = getParent();
    if(parent != null)
    {
      bfr.append("      Parent:  "+parent.getProperty("name"));
      bfr.append(lineSep);
    }

    Iterator it = getChildren();
    while(it.hasNext())
    {
      DataStoreConfig child = (DataStoreConfig)it.next();
      bfr.append("      Child:  "+child.getProperty("name"));
      bfr.append(lineSep);
    }

    bfr.append("      Loaded from DataStore:: "+" "+isLoadedFromDataStore());
    bfr.append(lineSep);
    return bfr.toString();
  }
}
