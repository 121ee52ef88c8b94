package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.awt.Font;
import java.awt.TextArea;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
Writes log events to a java.awt.TextArea component.
It is the responsibility of the caller to add the TextArea to a container.
*/
public class TextAreaHandler extends Handler
{
   private static final String CR = "(C) Copyright Sample Software Ltd. 1998, 2001.";
   
   /** @serial */
   static final long serialVersionUID = -2142392853659685433L;

   /** @serial */
   private transient TextArea textArea;

   ////////////
   // Constructors.
   ////////////

   /**
   Constructs a TextAreaHandler.
   A TextArea will be created by default.  The caller can get the TextArea by
   calling getTextArea() and add it to a container.
   The TextArea has a plain 12 point Monospaced font - see java.awt.Font.

   @throws java.security.AccessControlException if the calling code does
      not have permission to access a component in the java.awt package.
   */
   public TextAreaHandler()
      throws java.security.AccessControlException
   {
      // The TextArea must exist before the font is set; createTextArea assigns the field that the
      // next step reads.
      super();

      // Create a TextArea.
      this.createTextArea();

      // Set the font.
      this.textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
   }

   /**
   Constructs a TextAreaHandler with the specified name.
   A TextArea will be created by default.
   The caller can get the TextArea by calling getTextArea() and add it
   to a container.
   The TextArea has a plain 12 point Monospaced font - see java.awt.Font.

   @param name The Handler instance name.

   @throws java.security.AccessControlException if the calling code does
      not have permission to access a component in the java.awt package.
   */
   public TextAreaHandler(String name)
      throws java.security.AccessControlException
   {
      super(name);
      
      // Create a TextArea.
      this.createTextArea();

      // Set the font.
      this.textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
   }

   /**
   Constructs a TextAreaHandler with the specified name and TextArea.
   The caller is responsible for adding the TextArea to a container.

   @param name The Handler instance name.
   @param textArea The TextArea to use.
   */
   public TextAreaHandler(String name, TextArea textArea)
   {
      // Unlike the other constructors, this one leaves the caller's font unchanged; a null
      // TextArea only issues an error message and leaves the field null.
      super(name);

      // Set the TextArea.
      this.setTextArea(textArea);
   }

   /**
    * Creates a TextArea, privileged or not as appropriate.
    * @throws AccessControlException if non-privileged code
    * attempts to access a component in the java.awt package.
    */
   private void createTextArea()
      throws AccessControlException
   {
      // With no SecurityManager installed the TextArea is built directly; under one, construction
      // runs inside doPrivileged so this class's own permissions apply rather than those of every
      // caller on the stack.
      SecurityManager sm = System.getSecurityManager();
      if (sm == null)
      {
         // The constructors then call setFont on this field, so every path through this method
         // must leave it non-null.
         this.textArea = new TextArea();
      }
      else
      {
         AccessController.doPrivileged
            (new PrivilegedAction()
             {
                public Object run()
                {
                   // The field is set from inside the action and the action returns null, so the
                   // return value of doPrivileged is not used.
                   TextAreaHandler.this.textArea = new TextArea();
                   return null;
                }
             });
      }
   }

   ////////////////
   // TextArea methods.
   ////////////////

   /**
   Returns the TextArea used by this Handler.

   @return The TextArea.
   */
   public TextArea getTextArea()
   {
      return(this.textArea);
   }

   /**
   Specifies a TextArea to be used by this Handler.
   Care should be taken to avoid logging big dumps to the TextArea as
   this may make the UI sluggish.

   @param textArea The TextArea to use.
   */
   public void setTextArea(TextArea textArea)
   {
      // A null argument is rejected with an error message and the current TextArea is kept, so the
      // field never becomes null through this method.
      if (textArea != null)
      {
         this.textArea = textArea;
      }
      else
      {
         // Issue message - ERR_NULL_PARM.
         String msg = LogUtil.getLogMsg
            ("ERR_NULL_PARM", this.getClass().getName() + ".setTextArea");
         LogUtil.errorMsg(msg);
      }
   }

   /////////////////////////
   // Handler abstract methods.
   /////////////////////////

   /**
   Opens the Handler for processing.
   */
   public void open()
      throws Exception
   {
      // The open flag is checked and set under deviceLock so that two threads calling open at once
      // write the header only once.
      synchronized (this.deviceLock)
      {
         // Make sure we aren't opened already.
         if (!this.open)
         {
            this.open = true;

            // Write the header.
            this.writeHeader();
         }
      }
   }

   /**
   Closes the Handler for processing.
   */
   public void close()
   {
      // The trailer is written only if the handler was open, and any exception from it is
      // swallowed so close always completes and clears the flag.
      synchronized (this.deviceLock)
      {
         // Make sure we are open.
         if (this.open)
         {
            try
            {
               // Write the trailer.
               this.writeTrailer();
            }
            catch (Exception e)
            {
            }
         }

         // The flag is cleared even when the handler was not open, so calling close twice is
         // harmless.
         this.open = false;
      }
   }

   /**
   Writes the specified LogEvent instance to the Handler's I/O device.

   @param event The LogEvent instance to be handled.
   @throws Exception if there is a problem writing the LogEvent.
   */
   public void write(LogEvent event)
      throws Exception
   {
      // Holding deviceLock across open, format and append keeps each event's text whole in the
      // TextArea when several threads log at once.
      synchronized (this.deviceLock)
      {
         // Open the device if necessary.
         if (!this.open)
         {
            // The first write opens the handler itself, so the header always comes before the
            // first event.
            this.open();
         }

         // Format the event as a String.
         String msg = this.getFormatter().format(event);

         // Write the event to the TextArea and add a newline.
         this.textArea.append(msg + "\n");
      }
   }

   /**
   Writes the header to the Handler output device.

   @throws Exception if there is a problem writing the header.
   */
   protected void writeHeader()
      throws Exception
   {
      // Get the header from the formatter.
      String header = this.getFormatter().getHeader();

      // A formatter with no header returns null; nothing is appended then, and no newline is added
      // after a header.
      if (header != null)
      {
         // Write the header to the TextArea.
         this.textArea.append(header);
      }
   }

   /**
   Writes the trailer to the Handler output device.

   @throws Exception if there is a problem writing the trailer.
   */
   protected void writeTrailer()
      throws Exception
   {
      // Get the trailer from the formatter.
      String trailer = this.getFormatter().getTrailer();

      // As with the header, a null trailer is skipped and no newline is appended.
      if (trailer != null)
      {
         // Write the trailer to the TextArea.
         this.textArea.append(trailer);
      }
   }
}
