package com.ibm.log;

/**
* Class AnyTypeFilter extends TypeFilter to decide whether a log event will be
* handled by the logger based on whether any of the bits set in the test mask are
* also set in the TypeFilter's mask, depending upon whether the logger is in a
* logging state.
* 
* The filter rule for the AnyTypeFilter class is implemented in the method
* <i>isLoggable</i>.
* 
* <br>
*/

public class AnyTypeFilter extends TypeFilter {
	///////////////////////////////////////////////////////////////////////
	// Ensure the Copyright is included in any compiled version of this program.
	private static final String CR = "(C) Copyright IBM Corp. 1999, 2001.";
	///////////////////////////////////////////////////////////////////////
	final static long serialVersionUID = -5339386776386429462L;

/** 
* Default contructor for the <i>AnyTypeFilter</i> class.
*/

	public AnyTypeFilter () {
		super();
	}  /* end constructor */

/** 
* Constructor for the <i>AnyTypeFilter</i> class which allows for the
* specification of an identifier string overriding the default.
* 
* @param id   A string identifying the filter.
*/

	public AnyTypeFilter (String id) {
		super(id);
	}  /* end constructor */

/** 
* Constructor for the <i>AnyTypeFilter</i> class which allows for the
* specification of an identifier string and an AND mask overriding the
* defaults.
* 
* @param id   A string identifying the filter.
*             
* @param mask A bitmap of the causes for which logging is enabled.         
*/

	public AnyTypeFilter (String id, long mask) {
	 	super(id);
		// The explicit mask overrides the superclass default, and it is applied after the id is
		// set.
		setMask(mask);
	}  /* end constructor */

/** 
* This method contains the default filter logic for the <i>AnyTypeFilter</i>
* class. It compares the AND mask contained in the instance of this filter
* with the AND mask passed to it during the test to determine whether
* the current logging event should be allowed to cause output. 
* 
* @param testMask A bitmask containing the type and category bits associated
*                 with the current logging event.
* 
* @return outcome A boolean indicating whether this filter wants logical or
*                 physical output based on a comparison of the <i>AND</i> mask
*                 passed to the filter with its own.
*/

	public boolean isLoggable (long testMask) {
		// Assume the worst
		boolean outcome = false;

		// One shared bit is enough, so test 0x9 with mask 0x1 logs. A zero test mask or a zero
		// filter mask can never log, and isLogging is checked first so the masks are not read when
		// logging is off.
		if (isLogging() && (testMask & getMask() ) != 0 ) {
			outcome = true;
		}
		return(outcome);
	}  /* end of Method isLoggable */

}  /* end of Class AnyTypeFilter */
