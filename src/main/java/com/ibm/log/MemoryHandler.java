package com.ibm.log;

import com.ibm.log.util.CircularEventQueue;
import com.ibm.log.util.LogUtil;

import java.util.Properties;

/**
 * Handler which enqueues events sent to it,
 * holding them in memory, until they are dumped
 * on close.
 *
 */
public class MemoryHandler extends Handler
{
	private static final String CR = "(C) Copyright IBM Corp. 2001.";
	
	static final long serialVersionUID = 8568566190684608305L;
	
	protected transient CircularEventQueue queue = new CircularEventQueue();

	/** 
	* Constructs and opens a MemoryHandler. 
	*/
	public MemoryHandler()
	{
		super();
		// Marked open at once because it has no device to open; write is never used.
		open = true;
	}

	/** 
	* Constructs and opens a MemoryHandler.
	* @param name The name of the MemoryHandler.
	*/
	public MemoryHandler(String name)
	{
		super(name);
		open = true;
	}

	/** 
	* Gets the properties for this MemoryHandler.
	* @return Properties The properties for this MemoryHandler.
	* @see Properties
	*/
	public Properties getConfig()
	{
		Properties props = super.getConfig();

		props.put("queueCapacity", new Integer(queue.getCapacity()).toString());

		return props;
	}

	/**
	 * Sets the configuration properties for this MemoryHandler.	
	 * @param props The properties for this MemoryHandler.
	 * @see Properties
	 */
	public void setConfig(Properties props)
	{
		super.setConfig(props);

		String prop;

		if ((prop = props.getProperty("queueCapacity")) != null)
		{
			// This path sets the capacity without first dumping the queue, unlike
			// setQueueCapacity.
			queue.setCapacity(new Integer(prop).intValue());
		}

		if ((prop = props.getProperty("dumpEvents")) != null)
		{
			// Only true has an effect: it dumps the queue. False does nothing.
			setDumpEvents(new Boolean(prop).booleanValue());
		}
	}

	/** 
	* Gets the number of events in the queue.
	* @return int The number of events in the queue.
	*/
	public int getQueueCount() { return queue.getQueueCount(); }

	/**
	 * Obtains this queue's capacity.
	 * @return int the capacity of this CircularEventQueue
	 */
	public int getQueueCapacity()
	{
		return queue.getCapacity(); 
	}

	/**
	 * Sets the capacity of this queue.
	 * @param size the new capacity, at least 1
	 */
	public void setQueueCapacity(int size)
	{
		if (size >= 1)
		{
			synchronized(deviceLock)
			{
				/** 
				* don't resize the queue with events in it 
				*/
				close();
				queue.setCapacity(size);
			}
		}
		else
		{
			String msg = LogUtil.getLogMsg("ERR_BAD_PARM", new Integer(size), getClass().getName() + ".setQueueCapacity");
			LogUtil.errorMsg(msg);
		}
	}

	/**
	 * Dumps the contents of this MemoryHandler's queue
	 * when flag is true.
	 * @param flag true to dump the queued events
	 */
	public void setDumpEvents(boolean flag)
	{
		if (flag)
		{
			close();
		}
	}

	/**
	 * Closes this MemoryHandler, dumping any
	 * contents in the queue through log()
	 */
	public void close()
	{
		synchronized(deviceLock)
		{
			// Dumped events go through log, so they reach listeners only if this handler has any;
			// otherwise they are discarded.
			while (queue.getQueueCount() > 0)
			{
				/**
				* Remove each event from the queue and pass it on
				* through log().
				*/
				log(queue.dequeue());
			}
		}
	}

	/**
	 * Adds a log event to this MemoryHandler's queue.
	 * @param event the event to add to this queue
	 */
	public synchronized void process(LogEvent event)
	{
		/**
		* Just append to queue.
		*/
		if (event != null)
		{
			// Enqueue only; dispatch is deferred until close.
			queue.enqueue(event);
		}
	}

	/**
	 * Not used, just satisfies the abstract requirement.
	 */
	public void write(LogEvent event) throws Exception
	{
		/** 
		* Not used, just satisfies the abstract requirement 
		*/
	}

	public String toString()
	{
		String result = super.toString();

		return result + ", capacity=" + getQueueCapacity();
	}
}
