package com.ibm.log;

/**
Formats LogEvent instances to be user-friendly.
The LogEvent's text is written, prefixed by the LogEvent's
time stamp, logging class and logging method name (if they are available)
and thread name.
*/
public class TraceFormatter extends Formatter
{
   private static final String CR = "(C) Copyright Sample Software Ltd. 1998, 2001.";

   /** @serial */
   static final long serialVersionUID = 1763578382627849557L;

   /**
    * Constructor.
    */
   public TraceFormatter()
   {
      super();
   }

   /**
    * Constructor.
    * @param name Name of Formatter instance.
    */
   public TraceFormatter(String name)
   {
      super(name);
   }

   /**
   Implementation of the format method to format the LogEvent.

   @param event The LogEvent to be formatted.
    * @return String containing formatted event.
   */
   public String format(LogEvent event)
   {
      // Get the separator String.
      String sep = this.getSeparator();

      // Construct the StringBuffer for the formatted output.
      StringBuffer bfr = new StringBuffer(256);

      // Add the time.
      long timeStamp = event.getTimeStamp();
      // Fields are written in this order: time, class, method, thread and text, each followed by
      // the separator, for example "time sep Cls sep m sep main sep text".
      bfr.append(getTime(timeStamp));
      bfr.append(sep);

      // Add the LogEvent's logging class, if available.
      String attrib = event.getLoggingClass();
      // A missing class or method is skipped together with its separator, so the output never
      // contains two separators side by side.
      if (attrib != null)
      {
         bfr.append(attrib);
         bfr.append(sep);
      }

      // Add the LogEvent's logging method, if available.
      attrib = event.getLoggingMethod();
      if (attrib != null)
      {
         bfr.append(attrib);
         bfr.append(sep);
      }

      // Add the thread name.
      bfr.append(event.getThreadName());
      // A separator is always written after the thread name, even when the text is empty.
      bfr.append(sep);

      // Add the LogEvent's text.
      bfr.append(this.getText(event));

      return(bfr.toString());
   }
}
