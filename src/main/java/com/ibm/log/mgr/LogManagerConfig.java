package com.ibm.log.mgr;

import com.ibm.log.LogComponent;
import com.ibm.log.util.LogUtil;

/**
 * Logger configuration information instanced within a
 * {@link LogManager LogManager}.
 *
 * @see LogManager
 */
public class LogManagerConfig
{
  private static final String CR =
    "(C) Copyright IBM Corp. 2001.";

  /**
   * Number of users of the LogComponent.
   */
  private int inUseCount = 0;

  /**
   * Instance of the LogComponent.
   */
  private LogComponent object = null;


  /**
   * Gets the instance of the LogComponent.
   *
   * @return The LogComponent or null if it has not been instanced.
   */
  public LogComponent getObject()
  {
    return object;
  }

  /**
   * Sets the instance of the LogComponent.
   *
   * @param object The LogComponent.
   */
  public void setObject(LogComponent object)
  {
    this.object = object;
  }


  /**
   * Gets the instance inUseCount.  This reflects the number of users
   * of this object through a LogManager instance.
   *
   * @return The inUseCount.
   */
  public int getInUseCount()
  {
    return inUseCount;
  }

  /**
   * Sets the inUseCount.  The value must be positive or zero.
   *
   * @param count The new inUseCount.
   */
  public void setInUseCount(int count)
  {
    // The ERR_NULL_PARM message is reused for a negative count.
    if (count >= 0)
    {
      inUseCount = count;
    }
    else
    {
      String msg = LogUtil.getLogMsg("ERR_NULL_PARM",
                                     getClass().getName() +
                                     ".setInUseCount");
      LogUtil.errorMsg(msg);
    }
  }

  /**
   * Increments the inUseCount.
   *
   * @return The inUseCount after increment.
   */
  public int incrementInUseCount()
  {
    return ++inUseCount;
  }

  /**
   * Decrements the inUseCount if it is greater than zero.
   *
   * @return The inUseCount after the decrement.
   */
  public int decrementInUseCount()
  {
    // Going below zero is refused so that extra returns cannot drive the count negative.
    if (inUseCount > 0) {
      inUseCount--;
    }
    return inUseCount;
  }
}
