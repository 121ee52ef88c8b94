package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.util.Properties;

/**
Extension of Logger that logs messages based on Type.
@see Type
@see Logger
*/
public class TypeLogger extends Logger
{
   /**
    * Each public logging method checks isLoggable before building inserts or a LogEvent, so a
    * filtered call allocates nothing.
    */
   private static final String CR = "(C) Copyright Sample Software Ltd. 2001.";

   /** @serial */
   static final long serialVersionUID = 7894404770313464896L;

   ////////////////
   // Instance attributes.
   ////////////////

   /** Name of filter instance used to initialize the filter. */
   private String filterName = null;

   /** Filter. */
   private TypeFilter typeFilter = new AnyTypeFilter();

   ////////////
   // Constructors.
   ////////////

   /**
   Constructs an instance of a TypeLogger.
   @see Logger
   */
   public TypeLogger()
   {
      super();
   }

   /**
   Constructs an instance of a TypeLogger with the specified name.
   @param name The Logger instance name.
   @see Logger
   */
   public TypeLogger(String name)
   {
      super(name);
   }

   ////////////////
   // Configuration methods.
   ////////////////

   /**
   Retrieves the configuration properties for this Logger.
   @return The configuration properties for this Logger.
   @see com.ibm.log.mgr.LogManager
   */
   public Properties getConfig()
   {
      // Call the superclass method first.
      Properties props = super.getConfig();

      // Logger attributes.
      if (this.filterName != null)
      {
         props.put("filterName", this.filterName);
      }

      return(props);
   }

   /**
   Sets the configuration properties for this Logger.
   @param props The configuration properties to use.
   @see com.ibm.log.mgr.LogManager
   */
   public void setConfig(Properties props)
   {
      String prop;

      // Call the superclass method first.
      super.setConfig(props);

      // Logger attributes.
      if ((prop = props.getProperty("filterName")) != null)
      {
         // filterName is only stored here; LogManager hands the logger the filter of that name.
         this.filterName = prop;
      }
   }

   //////////////////
   // TypeFilter methods.
   //////////////////

   /**
   Gets the TypeFilter.

   @return The TypeFilter.
   */
   public TypeFilter getTypeFilter()
   {
      return(this.typeFilter);
   }

   /**
   Sets the TypeFilter.

   @param typeFilter The TypeFilter to use. If null, an error message is
      issued and the current TypeFilter is kept.
   */
   public void setTypeFilter(TypeFilter typeFilter)
   {
      // A null filter is rejected with an error message, which keeps isLoggable free of a null
      // check.
      if (typeFilter != null)
      {
         this.typeFilter = typeFilter;
      }
      else
      {
         // Issue message - ERR_NULL_PARM.
         String msg = LogUtil.getLogMsg
            ("ERR_NULL_PARM", this.getClass().getName()
                                   + ".setTypeFilter");
         LogUtil.errorMsg(msg);
      }
   }

   /////////////////////////////
   // Logger methods.
   /////////////////////////////

   /**
   Used to check whether a message of a given type is being logged.
   @param type The Type of log to check.

   @return <i>true</i> if <I>type</I> is being logged.
   @see Logger
   */
   protected boolean isLoggable(long type)
   {
      boolean loggable = false;

      // Only consult the filter while logging is enabled.
      if (this.isLogging())
      {
         loggable = this.getTypeFilter().isLoggable(type);
      }

      return(loggable);
   }

   //////////////////
   // Public logger methods.
   // The methods below are the public interface to the logger mechanism.
   //////////////////

   /**
   Creates a LogEvent from the specified message record.
   The LogEvent is then passed to the logging mechanism. If the
   message is a valid message, the message is looked up in the
   default message file.
   <p>
   This method may be used when processing messages that come from
   message files.

   @param type  Type of the LogEvent.
   @param key   The message key.
   */
   public void message(long type, String key)
   {
      if (this.isLoggable(type))
      {
         // Passing null rather than an empty array marks the message as having no inserts.
         this.logMessage(type, key, this.getMessageFile(), null);
      }
   }

   /**
   Creates a LogEvent from the specified message record containing
   formatting data.
   The LogEvent is then passed to the logging mechanism. If the
   message is a valid message, the message is looked up in the
   default message file.
   <p>
   This method may be used when processing messages that come from
   message files.

   @param type    Type of the LogEvent.
   @param key     The message key.
   @param insert1 The message insert fields.
   */
   public void message(long type, String key, Object insert1)
   {
      if (this.isLoggable(type))
      {
         // Single and double inserts are wrapped into an array so all overloads share one
         // logMessage path.
         Object[] inserts = {insert1};

         this.logMessage(type, key, this.getMessageFile(), inserts);
      }
   }

   /**
   Creates a LogEvent from the specified message record containing
   formatting data.
   The LogEvent is then passed to the logging mechanism. If the
   message is a valid message, the message is looked up in the
   default message file.
   <p>
   This method may be used when processing messages that come from
   message files.

   @param type    Type of the LogEvent.
   @param key     The message key.
   @param insert1 The message insert fields.
   @param insert2 The message insert fields.
   */
   public void message(long type, String key, Object insert1, Object insert2)
   {
      if (this.isLoggable(type))
      {
         Object[] inserts = {insert1, insert2};

         this.logMessage(type, key, this.getMessageFile(), inserts);
      }
   }

   /**
   Creates a LogEvent from the specified message record containing
   formatting data.
   The LogEvent is then passed to the logging mechanism. If the
   message is a valid message, the message is looked up in the
   default message file.
   <p>
   This method may be used when processing messages that come from
   message files.

   @param type     Type of the LogEvent.
   @param key      The message key.
   @param inserts  The message insert fields.
   */
   public void message(long type, String key, Object[] inserts)
   {
      if (this.isLoggable(type))
      {
         this.logMessage(type, key, this.getMessageFile(), inserts);
      }
   }

   /**
   Creates a LogEvent from the specified message record.
   The LogEvent is then passed to the logging mechanism. If the
   message is a valid message, the message is looked up in the specified
   message file.
   <p>
   This method may be used when processing messages that come from
   message files.

   @param type  Type of the LogEvent.
   @param key   The message key.
   @param file  The message file.
   */
   public void msg(long type, String key, String file)
   {
      if (this.isLoggable(type))
      {
         // Unlike message, these overloads use the given message file in place of this logger's
         // default one.
         this.logMessage(type, key, file, null);
      }
   }

   /**
   Creates a LogEvent from the specified message record containing
   formatting data.
   The LogEvent is then passed to the logging mechanism. If the
   message is a valid message, the message is looked up in the specified
   message file.
   <p>
   This method may be used when processing messages that come from
   message files.

   @param type    Type of the LogEvent.
   @param key     The message key.
   @param file    The message file.
   @param insert1 The message insert fields.
   */
   public void msg(long type, String key, String file, Object insert1)
   {
      if (this.isLoggable(type))
      {
         Object[] inserts = {insert1};

         this.logMessage(type, key, file, inserts);
      }
   }

   /**
   Creates a LogEvent from the specified message record containing
   formatting data.
   The LogEvent is then passed to the logging mechanism. If the
   message is a valid message, the message is looked up in the specified
   message file.
   <p>
   This method may be used when processing messages that come from
   message files.

   @param type    Type of the LogEvent.
   @param key     The message key.
   @param file    The message file.
   @param insert1 The message insert fields.
   @param insert2 The message insert fields.
   */
   public void msg(long type, String key, String file, Object insert1, Object insert2)
   {
      if (this.isLoggable(type))
      {
         Object[] inserts = {insert1, insert2};

         this.logMessage(type, key, file, inserts);
      }
   }

   /**
   Creates a LogEvent from the specified message record containing
   formatting data.
   The LogEvent is then passed to the logging mechanism. If the
   message is a valid message, the message is looked up in the specified
   message file.
   <p>
   This method may be used when processing messages that come from
   message files.

   @param type     Type of the LogEvent.
   @param key      The message key.
   @param file     The message file.
   @param inserts  The message insert fields.
   */
   public void msg(long type, String key, String file, Object[] inserts)
   {
      if (this.isLoggable(type))
      {
         this.logMessage(type, key, file, inserts);
      }
   }

   /**
   Creates a LogEvent from the specified String.
   The String contains all logging information for the LogEvent.
   This method can be used when processing messages that come from
   some place other than message files.

   @param type  Type of the LogEvent.
   @param text  The text.
   */
   public void text(long type, String text)
   {
      if (this.isLoggable(type))
      {
         this.logText(type, text, null);
      }
   }

   /**
   Creates a LogEvent from the specified String containing formatting data.
   The String contains all logging information for the LogEvent.
   This method can be used when processing messages that come from
   some place other than message files.

   @param type    Type of the LogEvent.
   @param text    The text.
   @param insert1 The parameters for text formatting.
   */
   public void text(long type, String text, Object insert1)
   {
      if (this.isLoggable(type))
      {
         Object[] inserts = {insert1};

         this.logText(type, text, inserts);
      }
   }

   /**
   Creates a LogEvent from the specified String containing formatting data.
   The String contains all logging information for the LogEvent.
   This method can be used when processing messages that come from
   some place other than message files.

   @param type    Type of the LogEvent.
   @param text    The text.
   @param insert1 The parameters for text formatting.
   @param insert2 The parameters for text formatting.
   */
   public void text(long type, String text, Object insert1, Object insert2)
   {
      if (this.isLoggable(type))
      {
         Object[] inserts = {insert1, insert2};

         this.logText(type, text, inserts);
      }
   }

   /**
   Creates a LogEvent from the specified String containing formatting data.
   The String contains all logging information for the LogEvent.
   This method can be used when processing messages that come from
   some place other than message files.

   @param type      Type of the LogEvent.
   @param text      The text.
   @param inserts   The parameters for text formatting.
   */
   public void text(long type, String text, Object[] inserts)
   {
      if (this.isLoggable(type))
      {
         this.logText(type, text, inserts);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages when you enter a method.

   @param type Type of the LogEvent.
   */
   public void entry(long type)
   {
      if (this.isLoggable(type))
      {
         // The entry and exit text is fixed English, not looked up in a message file.
         this.logText(type, "Entry", null);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you enter a method.

   @param type  Type of the LogEvent.
   @param parm1 Method parameter 1.
   */
   public void entry(long type, Object parm1)
   {
      if (this.isLoggable(type))
      {
         Object[] parms = {parm1};

         // The placeholders are numbered from zero while the label counts from one, so parm 1
         // fills {0}.
         this.logText(type, "Entry, parm 1 = {0}", parms);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you enter a method.

   @param type  Type of the LogEvent.
   @param parm1 Method parameter 1.
   @param parm2 Method parameter 2.
   */
   public void entry(long type, Object parm1, Object parm2)
   {
      if (this.isLoggable(type))
      {
         Object[] parms = {parm1, parm2};

         this.logText(type, "Entry, parm 1 = {0}, parm 2 = {1}", parms);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you enter a method.

   @param type  Type of the LogEvent.
   @param parms Method parameters.
   */
   public void entry(long type, Object[] parms)
   {
      if (this.isLoggable(type))
      {
         StringBuffer bfr = new StringBuffer("Entry");
         // The pattern gets one placeholder per parameter; for 3 parameters it is "Entry, parm 1 =
         // {0}, parm 2 = {1}, parm 3 = {2}". A null array logs plain "Entry".
         if (parms != null)
         {
            for (int j = 0; j < parms.length; j++)
            {
               bfr.append(", parm " + (j + 1) + " = {" + j + "}");
            }
         }
         this.logText(type, bfr.toString(), parms);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages when you exit a method.

   @param type  Type of the LogEvent.
   */
   public void exit(long type)
   {
      if (this.isLoggable(type))
      {
         this.logText(type, "Exit", null);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you exit a method.

   @param type  Type of the LogEvent.
   @param retValue Return value.
   */
   public void exit(long type, byte retValue)
   {
      if (this.isLoggable(type))
      {
         // Primitive return values are boxed so they fit the Object[] inserts array.
         Object[] parms = {new Byte(retValue)};

         this.logText(type, "Exit, return value = {0}", parms);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you exit a method.

   @param type  Type of the LogEvent.
   @param retValue Return value.
   */
   public void exit(long type, short retValue)
   {
      if (this.isLoggable(type))
      {
         Object[] parms = {new Short(retValue)};

         this.logText(type, "Exit, return value = {0}", parms);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you exit a method.

   @param type  Type of the LogEvent.
   @param retValue Return value.
   */
   public void exit(long type, int retValue)
   {
      if (this.isLoggable(type))
      {
         Object[] parms = {new Integer(retValue)};

         this.logText(type, "Exit, return value = {0}", parms);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you exit a method.

   @param type  Type of the LogEvent.
   @param retValue Return value.
   */
   public void exit(long type, long retValue)
   {
      if (this.isLoggable(type))
      {
         Object[] parms = {new Long(retValue)};

         this.logText(type, "Exit, return value = {0}", parms);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you exit a method.

   @param type  Type of the LogEvent.
   @param retValue Return value.
   */
   public void exit(long type, float retValue)
   {
      if (this.isLoggable(type))
      {
         Object[] parms = {new Float(retValue)};

         this.logText(type, "Exit, return value = {0}", parms);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you exit a method.

   @param type  Type of the LogEvent.
   @param retValue Return value.
   */
   public void exit(long type, double retValue)
   {
      if (this.isLoggable(type))
      {
         Object[] parms = {new Double(retValue)};

         this.logText(type, "Exit, return value = {0}", parms);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you exit a method.

   @param type  Type of the LogEvent.
   @param retValue Return value.
   */
   public void exit(long type, char retValue)
   {
      if (this.isLoggable(type))
      {
         Object[] parms = {new Character(retValue)};

         this.logText(type, "Exit, return value = {0}", parms);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you exit a method.

   @param type  Type of the LogEvent.
   @param retValue Return value.
   */
   public void exit(long type, boolean retValue)
   {
      if (this.isLoggable(type))
      {
         Object[] parms = {new Boolean(retValue)};

         this.logText(type, "Exit, return value = {0}", parms);
      }
   }

   /**
   Creates a LogEvent and passes it to the logging mechanism.
   Use this method to write informational messages containing formatting
   data when you exit a method.

   @param type  Type of the LogEvent.
   @param retValue Return value.
   */
   public void exit(long type, Object retValue)
   {
      if (this.isLoggable(type))
      {
         // A null return value is still passed as a one-element array.
         Object[] parms = {retValue};

         this.logText(type, "Exit, return value = {0}", parms);
      }
   }

   /**
   Logs the exception data. Wraps the throwable to the LogEvent, passes
   the LogEvent to the logging mechanism.
   This method is used to log an exception, error or throwable.

   @param type  Type of the LogEvent.
   @param throwable Throwable to be logged.
   */
   public void exception(long type, Throwable throwable)
   {
      if (this.isLoggable(type))
      {
         // The throwable is carried in the LogEvent; its type is still checked against the filter
         // like any other call.
         LogEvent event = new LogEvent(type, throwable);

         this.logAndWarn(event);
      }
   }

   /**
   Logs the exception data. Wraps the throwable to the LogEvent, passes
   the LogEvent to the logging mechanism.
   <br>The text String is logged when the exception is logged.

   @param type  Type of the LogEvent.
   @param throwable Throwable to be logged.
   @param text  String to logged with the exception trace and message.
   */
   public void exception(long type, Throwable throwable, String text)
   {
      if (this.isLoggable(type))
      {
         LogEvent event = new LogEvent(type, throwable, text);

         this.logAndWarn(event);
      }
   }

   /////////////////////////////////
   // Protected logger methods.
   // Use these methods to drive your own logger methods.
   /////////////////////////////////

   /**
   This method creates a LogEvent from the specified message record,
   and passes it on to the logging mechanism.
   This method may be used when processing messages that come from message files.

   @param type     Type of the LogEvent.
   @param key      The message key.
   @param file     The message file.
   @param inserts  The message insert fields.
   */
   protected void logMessage(long type, String key, String file, Object[] inserts)
   {
      // logMessage and logText do not check isLoggable themselves, so a subclass calling them must
      // do that check first.
      LogEvent event = new LogEvent(type, key, file, inserts);

      this.logAndWarn(event);
   }

   /**
   This method creates a LogEvent from the specified String containing formatting data,
   and passes it on to the logging mechanism.
   This method can be used when processing messages that come from
   some place other than message files.

   @param type      Type of the LogEvent.
   @param text      The text.
   @param inserts   The parameters for text formatting.
   */
   protected void logText(long type, String text, Object[] inserts)
   {
      LogEvent event = new LogEvent(type, text, inserts);

      this.logAndWarn(event);
   }
}
