package com.ibm.log;

import java.util.StringTokenizer;

/**
This class contains a collection of constants that describe the type of
log being written.

<p>
Type is used together with a Filter instance to control what LogEvent
instances are processed/displayed.
It can be used to filter LogEvent instances by grouping log
requests into distinct categories.
Type has several predefined attributes and multiple values can be combined.
</p>
*/
public class Type
{
   /**
    * Each attribute is a separate bit, so types are combined with | and tested with &.
    */
   private static final String CR = "(C) Copyright Sample Software Ltd. 2001.";

   //////////////////////////////
   // Type attributes constants.
   //////////////////////////////

   /**
   To specify no attribute.
   */
   public final static long NONE = 0;

   /**
   To specify all attributes.
   */
   public final static long ALL = 0xffffffffffffffffl;

   /**
   Attribute for informational messages.
   */
   public final static long INFO = 1;

   /**
   Attribute for warning messages to be logged.
   */
   public final static long WARN = 2;

   /**
   Attribute for error messages to be logged.
   */
   public final static long ERROR = 4;

   /**
   Attribute for fatal messages to be logged.
   */
   public final static long FATAL = 8;

   /**
   Attribute for major call into component or abstract datatype at a level
   where the parameters describe domain concepts.
   
   <pre>
   API  An API call made externally to a component.
        The parameters describe domain concepts.
   </pre>
   */
   public final static long API = 0x010;

   /**
   Attribute for callbacks to be logged.
   */
   public final static long CALLBACK = 0x020;

   /**
   Attribute to indicate where one enters into a method.
   */
   public final static long ENTRY = 0x040;

   /**
   Attribute to indicate where one exits from a method.
   */
   public final static long EXIT = 0x080;

   /**
   Attribute to indicate messages to be logged for miscellaneous reasons.
   */
   public final static long MISC = 0x100;

   /**
   Attribute to indicate messages to be logged for instances that are being
   created.
   */
   public final static long CREATE = 0x200;

   /**
   Attribute to indicate messages to be logged for instances that are being
   deleted or finalized.
   */
   public final static long DELETE = 0x400;

   /**
   Attribute to indicate messages to be logged at the private JavaDOC scope.
   */
   public final static long PRIVATE = 0x800;

   /**
   Attribute to indicate messages to be logged at the public JavaDOC scope.
   */
   public final static long PUBLIC = 0x1000;

   /**
   Attribute to indicate messages to be logged from static members.
   */
   public final static long STATIC = 0x2000;

   /**
   Attribute to indicate events for when a service was invoked.
   */
   public final static long SVC = 0x4000;

   /**
   Attribute to indicate events to be logged for performance.
   */
   public final static long PERF = 0x8000;

   /**
   The default value is the full set of attributes that are defined.
   */
   public final static long DEFAULT = API | CALLBACK | CREATE | DELETE
                                      | ENTRY | ERROR | EXIT | FATAL | INFO
                                      | PRIVATE | PUBLIC | STATIC | SVC | WARN | MISC | PERF;

   ////////////////////////////
   // Type attributes methods.
   ////////////////////////////

   /**
   Converts a String value to the equivalent long.

   @param types The types string.
   @return The types represented as a long. Unrecognised tokens are ignored.
   */
   public static long longValue(String types)
   {
      long result = 0;
      // StringTokenizer splits on whitespace; a null string throws NullPointerException, and an
      // empty string gives 0.
      StringTokenizer st = new StringTokenizer(types);

      // Matching is case-sensitive; "info" or any other unknown token adds nothing, and repeated
      // tokens are harmless because | adds no new bit.
      while (st.hasMoreElements())
      {
         String type = st.nextToken();

         // Check for all.
         if (type.equals("ALL"))
         {
            // ALL sets every bit, so once it appears the other tokens cannot change the result.
            result = result | Type.ALL;
         }
         else
         {
            // Find a pattern match.
            if (type.equals("API"))
            {
               result = result | Type.API;
            }
            else
            if (type.equals("CALLBACK"))
            {
               result = result | Type.CALLBACK;
            }
            else
            if (type.equals("CREATE"))
            {
               result = result | Type.CREATE;
            }
            else
            if (type.equals("DELETE"))
            {
               result = result | Type.DELETE;
            }
            else
            if (type.equals("DEFAULT"))
            {
               // DEFAULT is the union of all sixteen named bits, 0xFFFF, which is not equal to
               // ALL.
               result = result | Type.DEFAULT;
            }
            else
            if (type.equals("ENTRY"))
            {
               result = result | Type.ENTRY;
            }
            else
            if (type.equals("ERROR"))
            {
               result = result | Type.ERROR;
            }
            else
            if (type.equals("EXIT"))
            {
               result = result | Type.EXIT;
            }
            else
            if (type.equals("FATAL"))
            {
               result = result | Type.FATAL;
            }
            else
            if (type.equals("INFO"))
            {
               result = result | Type.INFO;
            }
            else
            if (type.equals("MISC"))
            {
               result = result | Type.MISC;
            }
            else
            if (type.equals("PERF"))
            {
               result = result | Type.PERF;
            }
            else
            if (type.equals("PRIVATE"))
            {
               result = result | Type.PRIVATE;
            }
            else
            if (type.equals("PUBLIC"))
            {
               result = result | Type.PUBLIC;
            }
            else
            if (type.equals("STATIC"))
            {
               result = result | Type.STATIC;
            }
            else
            if (type.equals("SVC"))
            {
               result = result | Type.SVC;
            }
            else
            if (type.equals("WARN"))
            {
               result = result | Type.WARN;
            }
         } // End else if ALL
      } // End while

      return(result);
   }

   /**
   Converts the long value to the equivalent String.

   @param types The type represented as a long value.
   @return The type represented as a String.
   */
   public static String toString(long types)
   {
      StringBuffer bfr = new StringBuffer();

      // Check if ALL.
      if (types == Type.ALL)
      {
         bfr.append("ALL");
      }
      else
      // Check if NONE.
      if (types == Type.NONE)
      {
         bfr.append("NONE");
      }
      else
      {
         // Check for the types selected, in alphabetical order.
         if ((types & Type.API) != 0)
         {
            bfr.append("API ");
         }
         if ((types & Type.CALLBACK) != 0)
         {
            bfr.append("CALLBACK ");
         }
         if ((types & Type.CREATE) != 0)
         {
            bfr.append("CREATE ");
         }
         if ((types & Type.DELETE) != 0)
         {
            bfr.append("DELETE ");
         }
         if ((types & Type.ENTRY) != 0)
         {
            bfr.append("ENTRY ");
         }
         if ((types & Type.ERROR) != 0)
         {
            bfr.append("ERROR ");
         }
         if ((types & Type.EXIT) != 0)
         {
            bfr.append("EXIT ");
         }
         if ((types & Type.FATAL) != 0)
         {
            bfr.append("FATAL ");
         }
         if ((types & Type.INFO) != 0)
         {
            bfr.append("INFO ");
         }
         if ((types & Type.MISC) != 0)
         {
            bfr.append("MISC ");
         }
         if ((types & Type.PERF) != 0)
         {
            bfr.append("PERF ");
         }
         if ((types & Type.PRIVATE) != 0)
         {
            bfr.append("PRIVATE ");
         }            
         if ((types & Type.PUBLIC) != 0)
         {
            bfr.append("PUBLIC ");
         }
         if ((types & Type.STATIC) != 0)
         {
            bfr.append("STATIC ");
         }
         if ((types & Type.SVC) != 0)
         {
            bfr.append("SVC ");
         }
         if ((types & Type.WARN) != 0)
         {
            bfr.append("WARN ");
         }
      }

      // Each name is appended with a trailing space, which trim removes; bits with no name are
      // dropped, so longValue(toString(x)) can differ from x.
      return(bfr.toString().trim());
   }
}
