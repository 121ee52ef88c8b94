package com.ibm.log.mgr;

import java.security.BasicPermission;

/**
 * <p>
 * Log permission for use with a SecurityManager.  The LogPermission
 * must have a name of config and no actions are permitted.
 * Possession of this permission is checked by the
 * {@link LogManager LogManager} when a log manager is obtained,
 * created or deleted.
 * </p>
 *
 * @see LogManager
 */
public class LogPermission
extends BasicPermission
{
  private static final String CR =
    "(C) Copyright IBM Corp. 2002.";

  public static final String CONFIG_ACTION = "config";

  /**
   * Only the name "config" with null or empty actions is accepted, anything else throws
   * IllegalArgumentException.
   */
  public LogPermission(String name, String actions)
    throws IllegalArgumentException
  {
    // super runs first as Java requires, so a null name fails in BasicPermission before the check
    // below.
    super(name);

    if ((name == null) || !name.equals(CONFIG_ACTION)) {
      throw new IllegalArgumentException(name);
    }
    if ((actions != null) && !actions.equals("")) {
      throw new IllegalArgumentException(actions);
    }
  }
}
