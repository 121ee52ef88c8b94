package com.ibm.log;

/**
* Class AllTypeFilter extends TypeFilter to decide whether a log event will be
* handled by the logger based on whether all of the bits set in the test mask are
* also set in the TypeFilter's mask, depending upon whether the logger is in a
* logging state.
* 
* The filter rule for the AllTypeFilter class is implemented in the method
* <i>isLoggable</i>.
* 
* <br>
*/

public class AllTypeFilter extends TypeFilter {
	///////////////////////////////////////////////////////////////////////
	// Ensure the Copyright is included in any compiled version of this program.
	private static final String CR = "(C) Copyright IBM Corp. 2000, 2001.";
	///////////////////////////////////////////////////////////////////////
	final static long serialVersionUID = 9141895478898653315L;

/** 
* Default contructor for the <i>AllTypeFilter</i> class.
*/

	public AllTypeFilter () {
		super();
	}  /* end constructor */

/** 
* Constructor for the <i>AllTypeFilter</i> class which allows for the
* specification of an identifier string overriding the default.
* 
* @param id   A string identifying the filter.
*/

	public AllTypeFilter (String id) {
		super(id);
	}  /* end constructor */

/** 
* Constructor for the <i>AllTypeFilter</i> class which allows for the
* specification of an identifier string and an AND mask overriding the
* defaults.
* 
* @param id   A string identifying the filter.
*             
* @param mask A bitmap of the causes for which logging is enabled.         
*/

	public AllTypeFilter (String id, long mask) {
	 	super(id);
		// The mask is set after super(id), so it replaces whatever default mask the superclass
		// constructor chose.
		setMask(mask);
	}  /* end constructor */

/** 
* This method contains the default filter logic for the <i>AllTypeFilter</i>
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

/*    Every bit set in the test mask must also be set  */
/*    in our mask: the test bits ANDed with our mask,  */
/*    XORed with the test bits, must give zero.        */
/*                                                     */
/*    Events with an empty type (0) are not logged     */

		if ( isLogging() && ((testMask & getMask() ^ testMask) == 0) && (testMask != 0) ) {
			outcome = true;
		}
		// False whenever the filter is not logging, regardless of the masks.
		return(outcome);
	}  /* end Method isLoggable */

}  /* end Class AllTypeFilter */
