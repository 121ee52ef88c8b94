package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.util.Properties;
import java.util.Vector;

/**
 * Base for producers that fan events out to listeners. The listener list changes only under
 * listenerSync, and each change replaces cachedListeners with a fresh array, so dispatch reads a
 * stable snapshot without locking.
 */
public abstract class LogEventProducerImpl extends LogNode implements LogEventProducer
{
	private static final String CR = "(C) Copyright IBM Corp. 2001.";
	private transient boolean listenerWarningSent = false;
	private boolean logging = true;
	protected int listenerCount = 0;
	protected transient long loggedEventCount = 0;
	private Object listenerSync = new Object();
	private String listenerNames = "";
	private Vector listeners = new Vector();
	/**
	 * Starts empty rather than null, so getLogEventListeners never hands back null before the
	 * first listener is added.
	 */
	private LogEventListener cachedListeners[] = new LogEventListener[0];
	
	/** 
	* Constructs a LogEventProducerImpl. 
	*/
	public LogEventProducerImpl()
	{
		super();
	}

	/** 
	* Constructs a LogEventProducerImpl named name.
	* @param name The name of the LogEventProducerImpl.
	*/
	public LogEventProducerImpl(String name)
	{
		super(name);
		
	}

	/** 
	* Returns a clone of this LogEventProducerImpl.
	* @return Object The cloned Object.
	*/
	public synchronized Object clone()
	{
		LogEventProducerImpl obj = (LogEventProducerImpl)super.clone();
		// The clone shares listenerSync with this object, since super.clone copies the reference;
		// both copies then lock the same monitor.
		synchronized(listenerSync)
		{
			obj.listeners = (Vector)listeners.clone();
			// Rebuilt from the list so the clone's snapshot matches its own Vector and is a
			// separate array from the original's.
			obj.cachedListeners = (LogEventListener[])listeners.toArray(new LogEventListener[0]);
		}
		return obj;
	}
	
	/**
	 * Obtains the properties of this LogEventProducerImpl.
	 * @return Properties the Properties for this LogEventProducerImpl
	 */
	public Properties getConfig()
	{
		Properties props = super.getConfig();
		props.put("logging", new Boolean(logging).toString());

		// An empty string means no listener names were set, and the property is left out.
		if (!listenerNames.equals(""))
		{
			props.put("listenerNames", listenerNames);
		}

		return props;
	}

	/**
	 * Sets the properties for this LogEventProducerImpl.
	 * @param props The LogEventProducerImpl's properties.
	 * @see Properties
	 */
	public void setConfig(Properties props)
	{
		super.setConfig(props);

		String prop;

		if ((prop = props.getProperty("logging")) != null)
		{
			setLogging(new Boolean(prop).booleanValue());
		}

		if ((prop = props.getProperty("listenerNames")) != null)
		{
			// Only the names are stored here; no listeners are attached from them in this class.
			listenerNames = prop;
		}
	}

	public final boolean isLogging()
	{
		return logging;
	}

	public void setLogging(boolean flag)
	{
		logging = flag;
	}

	public void addLogEventListener(LogEventListener listener)
	{
		if (listener != null)
		{
			synchronized(listenerSync)
			{
				// Duplicates are ignored, so listenerCount stays equal to the list size and an
				// event never reaches one listener twice.
				if (!listeners.contains(listener))
				{
					listeners.add(listener);
					listenerCount++;
					// The old array is never changed, so a log call already looping over it
					// finishes on the old set.
					cachedListeners = (LogEventListener[])listeners.toArray(new LogEventListener[0]);
				}
			}
		}
		else
		{
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".addLogEventListener");
			LogUtil.errorMsg(msg);
		}
	}

	public synchronized void removeLogEventListener(LogEventListener listener)
	{
		if (listener != null)
		{
			synchronized(listenerSync)
			{
				// Removing an absent listener does nothing, which keeps listenerCount from going
				// below the list size.
				if (listeners.contains(listener))
				{
					listeners.remove(listener);
					listenerCount--;
					cachedListeners = (LogEventListener[])listeners.toArray(new LogEventListener[0]);
				}
			}
		}
		else
		{
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".removeLogEventListener");
			LogUtil.errorMsg(msg);
		}
	}

	public LogEventListener[] getLogEventListeners()
	{
		return cachedListeners;
	}

	/**
	 * Passes a log event to each of the listeners associated with this event
	 * producer.
	 * @param event The event to be logged.
	 */
	public void log(LogEvent event)
	{
		// listenerCount is read without the lock, so an event logged during an add or remove may
		// or may not be delivered.
		if (event != null && listenerCount > 0)
		{
			// Counts events passed to dispatch, not deliveries; with three listeners one event
			// adds 1. The lock keeps increments from concurrent callers from being lost.
			synchronized(listenerSync)
			{
				loggedEventCount++;
			}

			// Dispatch the log event to each listener ...
			
			LogEventListener[] listeners = getLogEventListeners();

			if (listeners != null)
			{
				for (int i = 0; i < listeners.length; i++)
				{
					// Note that this will not dispatch to listeners that are being added
					// or removed from the list right now - a new cache will be set up, but
					// we'll continue with our snapshot of the old cache.
					
					listeners[i].process(event);
				}
			}
		}
	}

	/**
	 * Logs an event, and if necessary outputs an error message
	 * telling that this EventProducer has no listeners to process it.
	 * @param event LogEvent the event to log.
	 */
	protected void logAndWarn(LogEvent event)
	{
		// A null event is dropped without a message or a count.
		if (event != null)
		{
			if (listenerCount > 0)
			{
				synchronized(listenerSync)
				{
					loggedEventCount++;
				}
				// Reset so that if listeners later drop to zero again, the warning is issued once
				// more.
				listenerWarningSent = false;
				
				// Dispatch the log event to each listener ...
			
				LogEventListener[] listeners = getLogEventListeners();

				if (listeners != null)
				{
					for (int i = 0; i < listeners.length; i++)
					{
						// Note that this will not dispatch to listeners that are being added
						// or removed from the list right now - a new cache will be set up, but
						// we'll continue with our snapshot of the old cache.
					
						listeners[i].process(event);
					}
				}


			}
			else if (!listenerWarningSent)
			{
				listenerWarningSent = true;
				LogUtil.errorMsg(LogUtil.getLogMsg("ERR_NO_LISTENERS", getName()));
			}
		}
	}
	
	/** 
	* Returns the string representation of this LogEventProducerImpl.
	* @return String The string representation of the LogEventProducerImpl.
	*/
	public String toString()
	{
		String result = super.toString();

		return result + ", isLogging=" + isLogging() + ", loggedEvents=" + loggedEventCount;
	}
}
