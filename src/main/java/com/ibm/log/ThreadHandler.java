package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.util.LinkedList;
import java.util.Properties;

/**
Logs events on an independent thread.
A ThreadHandler uses a LinkedList as a queue.
<p>
Each logging thread places each event on the end of the queue.
The thread managed by the ThreadHandler takes each event
from the front of the queue and logs it.
<p>
The ThreadHandler's thread is not created until the Handler is opened.
<p>
The ThreadHandler must be closed to properly shutdown its thread.
<p>
A capacity to bound the maximum size of the queue is defined.
The default capacity is 10,000 events, which is used if the capacity
has not been explicitly set.
If the queue size <em>reaches or exceeds</em> the capacity,
submitting threads will be blocked until the queue size is reduced to below
the capacity.
If the ThreadHandler is known to receive large bursts of events, 
the capacity can be set larger, at the cost of more memory.
It can be configured with the "queueCapacity" property.
*/
public class ThreadHandler extends Handler implements Runnable
{
   /**
    * Events are queued by callers and written on one background thread, so the order of writes
    * follows the order in which events entered the queue.
    */
   private static final String CR = "(C) Copyright Sample Software Ltd. 2001.";

   /** @serial */
   static final long serialVersionUID = 8709102387974828892L;

   //////////////////
   // Class constants.
   //////////////////

   /**
   Default queue capacity.
   */
   public final static int DEFAULT_QUEUE_CAPACITY = 10000;

   ////////////////
   // Class attributes.
   ////////////////

   /**
   Flag indicating if thread is daemon.
   */
   private transient boolean daemon = false;

   ////////////////
   // Instance attributes.
   ////////////////

   /** Flag indicating that the processing loop has ended. */
   private transient boolean finished = false;

   /** Flag indicating that thread should shutdown. */
   private transient boolean stopRequested = false;

   /** Buffer (queue) capacity. */
   private int capacity = DEFAULT_QUEUE_CAPACITY;

   /** Field to indicate the number of events dropped due to queue full state. */
   private transient int discardedEventCount = 0;

   /** Lock object when the queue is empty and processing_thread must wait. */
   protected transient Object queueEmptyLock = new Object();

   /** Lock object when the queue is full and a sender thread must wait. */
   protected transient Object queueFullLock = new Object();

   /**
    * The queue is guarded by queueEmptyLock for adds and removals; getQueueCount and the capacity
    * check in process read its size without that lock.
    */
   private transient LinkedList queue = new LinkedList();

   /** Thread managed by this instance. */
   protected transient Thread myThread = null;

   ////////////
   // Constructors.
   ////////////

   /**
   Constructs an instance of a ThreadHandler.
   @see Handler
   */
   public ThreadHandler()
   {
      super();
   }

   /**
   Constructs an instance of a ThreadHandler with the specified name.
   
   @param name The Handler instance name.
   @see Handler
   */
   public ThreadHandler(String name)
   {
      super(name);
   }

   /**
   Constructs an instance of a ThreadHandler with the specified name.
   @param name The name of the ThreadHandler instance.
   @param daemon boolean indicating if thread is daemon.
   @see Handler
   */
   public ThreadHandler(String name, boolean daemon)
   {
      super(name);
      this.daemon = daemon;
   }

   ///////////////////
   // Configuration methods.
   // Below are methods used to configure and interrogate the Handler.
   ///////////////////

   /**
   Retrieves the configuration properties for this Handler.

   @return The configuration properties for this Handler.
   @see com.ibm.log.mgr.LogManager
   */
   public Properties getConfig()
   {
      // Call the superclass method first.
      Properties props = super.getConfig();

      // Handler attributes.
      props.put("queueCapacity", new Integer(this.getQueueCapacity()).toString());
      // The capacity and daemon values are saved as strings so that setConfig can read them back
      // with the same keys.
      props.put("daemon", (new Boolean(this.daemon)).toString());

      return(props);
   }

   /**
   Sets the configuration properties for this Handler.
   @param props The configuration properties to use.
   @see com.ibm.log.mgr.LogManager
   */
   public void setConfig(Properties props)
   {
      String prop;

      // Call the superclass method first.
      super.setConfig(props);

      // Handler Attributes.
      if ((prop = props.getProperty("queueCapacity")) != null)
      {
         // A value that is not an integer makes new Integer throw NumberFormatException out of
         // setConfig; a negative value is rejected by setQueueCapacity.
         this.setQueueCapacity(new Integer(prop).intValue());
      }
      if ((prop = props.getProperty("daemon")) != null)
      {
         // new Boolean gives true only for "true" in any case, so any other text sets the flag to
         // false.
         this.setDaemon((new Boolean(prop)).booleanValue());
      }
   }

   ////////////////
   // Thread methods.
   ////////////////

   /**
   Returns the current working thread associated with this Handler.
   * @return The Thread instance, or null if the Handler is not running.
   */
   public Thread getThread()
   {
      return this.myThread;
   }

   ////////////////
   // Queue methods.
   ////////////////

   /**
   Method to get the number of LogEvents currently in the queue.
   @return The number of LogEvents currently in the queue.
   */
   public int getQueueCount()
   {
      return this.queue.size();
   }

   /**
   Method to get the ThreadHandler queue capacity.
   @return The queue capacity.
   */
   public int getQueueCapacity()
   {
      return this.capacity;
   }

   /**
   Method to set the ThreadHandler queue capacity.
   A negative size is rejected with an error message.
   @param size The new queue capacity.
   */
   public void setQueueCapacity(int size)
   {
      // Zero is accepted; with capacity 0 every sender blocks, and an event sent by the handler's
      // own thread is discarded.
      if (size >= 0)
      {
         this.capacity = size;
      }
      else
      {
         // Issue message - ERR_BAD_PARM.
         String msg = LogUtil.getLogMsg
            ("ERR_BAD_PARM",
             new Integer(size),
             this.getClass().getName() + ".setQueueCapacity");
         LogUtil.errorMsg(msg);
      }
   }

   /////////////////
   // Thread configuration.
   /////////////////

   /**
   Returns a flag indicating if the Handler will be a daemon thread.
   @return <i>true</i> if the Handler will be a daemon thread.
   */
   public boolean isDaemon()
   {
      return(this.daemon);
   }

   /**
   Specifies a flag indicating if the Handler will be a daemon thread.
   @param flag Daemon thread flag.
   */
   public void setDaemon(boolean flag)
   {
      this.daemon = flag;
   }

   ///////////////
   // Handler methods.
   ///////////////

   /**
   Opens the Handler for processing.
   */
   public void open()
      throws Exception
   {
      // Synchronize on the device lock.
      synchronized (this.deviceLock)
      {
         // Make sure we aren't opened already.
         if (!this.open)
         {
            // Create the thread.
            String threadName = this.getClass().getName() + ":" + this.getName();
            // The thread name is the class name and handler name, for example
            // "com.ibm.log.ThreadHandler:main".
            this.myThread = new Thread(this, threadName);
            // A handler closed before starts its new thread with the stop flags cleared.
            this.stopRequested = false;
            this.finished = false;
            if (this.isDaemon())
            {
               // The daemon flag is read only here, so changing it after open has no effect until
               // the next open.
               this.myThread.setDaemon(true);
            }
            else
            {
               this.myThread.setDaemon(false);
            }

            // The thread is started before open is set; this runs under deviceLock, so run cannot
            // reach its final block that clears open until this block ends.
            this.myThread.start();

            this.open = true;
         }
      }
   }

   /**
   Main processing loop of the Handler's thread.
   */
   public void run()
   {
      // The loop ends only after stopRequested is set and the queue has drained, so close never
      // loses queued events.
      while(!this.finished)
      {
         LogEvent event = null;
         
         // Lock the queue.
         synchronized (this.queueEmptyLock)
         {
            // See if there's anything on the queue.
            if (this.queue.size() == 0)
            {
               event = null;

               // Check if close method has been called.
               if (this.stopRequested)
               {
                  // finished is set only while the queue is empty, so every event queued before
                  // close is written first.
                  this.finished = true;
               }
               else
               {
                  // Wait.
                  try
                  {
                     // Any interrupt or spurious wakeup just repeats the loop, which checks the
                     // queue again.
                     this.queueEmptyLock.wait();
                  }
                  catch (InterruptedException ie)
                  {
                     // Loop again; the thread only ends once stopRequested is set
                     // and the queue is empty.
                  }
               }
            }
            else
            {
               // The event is removed under queueEmptyLock but logged after the lock is released,
               // so senders can keep adding while a slow write runs.
               event = (LogEvent) this.queue.removeFirst();
            }
         } // Unlock queue.

         // Process the event.
         if (event != null)
         {
            // Notify any sender threads waiting on full queue to continue.
            synchronized (this.queueFullLock)
            {
               // Space was just freed, so all senders blocked on a full queue are woken to retry.
               queueFullLock.notifyAll();
            }

            // A write on this thread can queue further events, for example through a logger; those
            // are the events that process discards when the queue is full.
            this.log(event);

            // Once an event has been logged after some were dropped, the drop count is reported
            // once with message 1 or 2, then reset so the next overflow is reported again.
            if (this.discardedEventCount != 0)
            {
               if (this.discardedEventCount == 1)
               {
                  // Issue message - HANDLER_OK_1.
                  LogUtil.errorMsg(LogUtil.getLogMsg("HANDLER_OK_1", this.getName()));
               }
               else
               {
                  // Issue message - HANDLER_OK_2.
                  LogUtil.errorMsg(LogUtil.getLogMsg
                     ("HANDLER_OK_2",
                      this.getName(),
                      new Integer(discardedEventCount)));
               }

               this.discardedEventCount = 0;
            }
         }
      } // end while !finished

      // Notify any threads waiting on queue empty.
      synchronized (this.queueEmptyLock)
      {
         // This wakes one thread waiting on queueEmptyLock, so a close waiting there does not have
         // to wait for its 500 ms timeout.
         this.queueEmptyLock.notify();
      }

      // Close the device and terminate the thread.
      synchronized (deviceLock)
      {
         // myThread and open are cleared under deviceLock so that a later open starts a new
         // thread.
         this.myThread = null;
         this.open = false;
      }
   }

   /**
   Closes the Handler for processing.
   */
   public void close()
   {
      // stopRequested is set under the same lock that run checks it under, so the notify cannot be
      // lost between run's check and its wait.
      synchronized (this.queueEmptyLock)
      {
         // Set stopRequested flag.
         this.stopRequested = true;

         // Wake up the thread to pick up stopRequested flag.
         this.queueEmptyLock.notify();
      }

      // Wait for thread to terminate and set open to false,
      // checking again every 500 ms.
      synchronized (this.queueEmptyLock)
      {
         // close blocks until run clears open; if the handler was never opened, open is already
         // false and close returns at once.
         while (this.open)
         {
            try
            {
               // The 500 ms timeout covers the case where the notify from run reaches a different
               // waiter or arrives before this wait begins.
               queueEmptyLock.wait(500);
            }
            catch (InterruptedException e)
            {
            }
         }
      }
   }

   /**
   Method to add the LogEvent to the queue.
   If the queueCapacity is reached or exceeded, the calling thread is 
   suspended until the size is reduced below the queueCapacity.
   <p>
   If the ThreadHandler queue is full, and the sender thread
   is the handler's thread itself, then the event is discarded and an error
   message is issued.
   
   @param event LogEvent to be processed.
   */
   public void process(LogEvent event)
   {              
      // Only accept the event if it's non-null and we have not been " closed " .
      if ((event != null) && !this.stopRequested)
      {
         // Make sure we are opened.
         if (!this.open)
         {
            try
            {
               // A failure to open is ignored; the event is still queued and waits there until
               // some later open starts a thread.
               this.open();
            }
            catch (Exception e)
            {
            }
         }
         
         boolean finished = false;
         
         // process holds no lock of the handler while a sender waits, so the handler's own thread
         // can always enter it, and every blocked sender waits on queueFullLock.
         while(finished == false)
         {
            // See if there's space on the queue.
            if (queue.size() < this.getQueueCapacity())
            {
               // Acquire a lock on the queue.
               synchronized (queueEmptyLock)
               {
                  // Add the LogEvent to the queue.
                  queue.addLast(event);
                  
                  // Tickle the processing thread.
                  queueEmptyLock.notify();
                  
                  finished = true;
         
               } // Queue is unlocked.
            }            
            else // No space on queue.
            {
               // If it's our processing thread, it cannot wait for itself,
               // so the event is discarded.
               if (Thread.currentThread().equals(this.myThread) == false)
               {
                  // Wait until queue space becomes available.
                  synchronized(queueFullLock)
                  {
                     try
                     {
                        // The queue is checked again under queueFullLock, so space freed before
                        // this wait begins is not missed: run notifies under the same lock.
                        if (queue.size() >= this.getQueueCapacity())
                        {
                           queueFullLock.wait();
                        }
                     }
                     catch (InterruptedException e) 
                     {
                        // No action required.
                     }
                  }
               }
               else // It's our processing thread, so issue an error message.
               {
               	// The handler's own thread must not block here, because it is the only thread that
               	// drains the queue and would wait on itself forever.
               	finished = true;

               	// Check if we have already logged a message to indicate queue is full.
                  if (this.discardedEventCount == 0)
                  {
                     // We have not reported an error yet, so report it now.
                     LogUtil.errorMsg(LogUtil.getLogMsg("ERR_QUEUE_FULL", this.getName()));
                  }
 
                  // Increment the discarded event count.
                  this.discardedEventCount++;
               } // end else if current thread is my processing thread.
            } // end else if queue is full.
         } // end while !finished.
      } // Process event.
   } // process method.

   /**
   Does nothing, as the Handler overrides the process method.
   @param event LogEvent to be processed.
   @throws Exception if there is a problem writing the LogEvent.
   */
   public void write(LogEvent event)
      throws Exception
   {
      // Do nothing.
   }
}
