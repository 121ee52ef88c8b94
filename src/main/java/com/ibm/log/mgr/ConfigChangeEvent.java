/*
 * An event that hands a configuration's Properties from its source to listeners; the same object
 * is stored and returned, with no copy made.
 */
package com.ibm.log.mgr;

import java.util.EventObject;
import java.util.Properties;

public class ConfigChangeEvent extends EventObject {
  private static final String  CR = "(C) Copyright Acme Corp. 2001.";
  static final long serialVersionUID = -944327166422062854L;

  private Properties config = null;

  public ConfigChangeEvent(Object source, Properties config) {
    super(source);
    this.config = config;
  }

  public Properties getConfig() {
    return config;
  }

}
