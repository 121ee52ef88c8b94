package com.ibm.log;

import java.util.Properties;

/**
Extends the Filter class to provide a filter that uses Type to filter
LogEvent instances.
*/
public abstract class TypeFilter extends Filter
{
   /**
    * The mask starts as ALL; the abstract isLoggable(long) decides how the mask is applied.
    */
   private static final String CR = "(C) Copyright Sample Software Ltd. 1999, 2001.";

   /** Bit mask of log Types. */
   private long mask = Type.ALL;

   ////////////
   // Constructors.
   ////////////

   /**
   Constructs an instance of a class that extends TypeFilter with a
   mask of ALL.
   */
   public TypeFilter()
   {
      super();
   }

   /**
   Constructs an instance of a class that extends TypeFilter with a
   mask of ALL.
   @param name The name of the TypeFilter instance.
   */
   public TypeFilter(String name)
   {
      super(name);
   }

   /**
   Constructs an instance of a class that extends TypeFilter with the
   specified name and bit mask of log Types.

   @param name The name of the TypeFilter instance.
   @param mask The mask of log Types.
   */
   public TypeFilter(String name, long mask)
   {
      super(name);
      this.setMask(mask);
   }

   ///////////////////////
   // Configuration methods.
   ///////////////////////

   /**
   Retrieves the configuration properties for this TypeFilter.

   @return The configuration properties for this Filter.
   @see com.ibm.log.mgr.LogManager
   */
   public Properties getConfig()
   {
      // Call the superclass method first.
      Properties props = super.getConfig();

      // TypeFilter attributes.
      props.put("mask", Type.toString(this.getMask()));

      return(props);
   }

   /**
   Sets the configuration properties for this TypeFilter.
   @param props The configuration properties to use.
   @see com.ibm.log.mgr.LogManager
   */
   public void setConfig(Properties props)
   {
      String prop;

      // Call the superclass method first.
      super.setConfig(props);

      // TypeFilter attributes.
      if ((prop = props.getProperty("mask")) != null)
      {
         // The mask is stored as names and parsed with Type.longValue, so unknown names in the
         // property are dropped.
         this.setMask(Type.longValue(prop));
      }
   }

   ///////////////
   // Mask attribute methods.
   ///////////////

   /**
   Returns a bit mask of log Types that will be logged.

   @return The bit mask of log types.
   */
   public long getMask()
   {
      return(this.mask);
   }

   /**
   Specify the mask of log Types that should be logged.

   @param mask The mask of log Types.
   */
   public void setMask(long mask)
   {
      this.mask = mask;
   }

   /////////////////////
   // Filter interface methods.
   /////////////////////

   /**
   Used to filter incoming LogEvents.
   @param event The log event.
   @return <i>true</i> if the object should be processed.
   @see Logger
   */
   public boolean isLoggable(LogEvent event)
   {
      boolean loggable = false;

      // A null event is never loggable.
      if (event != null)
      {
         // If the event does not have a valid Type, it is always loggable.
         // Otherwise, use the Filter subclass's isLoggable method to determine loggable status.
         if (event.isTypeValid() == false)
         {
            // Events whose type is not valid pass every TypeFilter, whatever the mask is.
            loggable = true;
         }
         else
         {
            loggable = this.isLoggable(event.getType());
         }
      }

      return(loggable);
   }

   /**
   Used to check whether a message of a given type is being logged.
   @param type The Type of log to check.

   @return <i>true</i> if <I>type</I> is being logged.
   @see Logger
   */
   public abstract boolean isLoggable(long type);

   ///////////////////////////
   // java.lang.Object methods.
   ///////////////////////////

   /**
   Returns a String containing the data in this TypeFilter instance.
   @return A String containing the data in this TypeFilter instance.
   */
   public String toString()
   {
      String result = super.toString();
      return(result + ", mask=" + Type.toString(this.getMask()));
   }
}
