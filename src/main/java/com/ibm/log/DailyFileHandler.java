package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Properties;

/**
* DailyFileHandler extends the FileHandler class to provide
* output to a file whose name carries the current date, starting
* a new file when the day changes.
*/

public class DailyFileHandler extends FileHandler {
	///////////////////////////////////////////////////////////////////////
	// Ensure the Copyright is included in any compiled version of this program.
	private static final String CR = "(C) Copyright IBM Corp. 2001.";
	///////////////////////////////////////////////////////////////////////
	final static long serialVersionUID = 8861094114973975832L;

	/**
	 * The formatter is transient, so after deserialization it is null until buildWorkingFileParts
	 * recreates it. The setters and open do not check for that null.
	 */
	private transient Formatter dateFormatter = new Formatter();
	private transient boolean daylightTime;
	private transient long today;

	{
		// Integer division gives whole days since the epoch in UTC. For example, 172800000 ms is
		// day 2. init later overwrites this with the formatter's own day value.
		today = System.currentTimeMillis() / Formatter.MS_IN_DAY;
	}

/**
* Constructor for the <i>DailyFileHandler</i> class, which sets the maxFiles to
* one file (1)
*/

	public DailyFileHandler () {
		super();
		init();
	}   /* end constructor */

/**
* Constructor for the <i>DailyFileHandler</i> class, which sets the handler name accordingly and
* sets the maxFiles to one file (1).
* 
* @param name The handler's identifier.
*/

	public DailyFileHandler (String name) {
		super(name);
		init();
	}   /* end constructor */

/**
* Constructor for the <i>DailyFileHandler</i> class, which sets the name and file name,
* overriding the default, and sets the maxFiles to one file (1).
* 
* @param name The new handler's identifier value.
* @param file The name of the output file.
*/

	public DailyFileHandler (String name, String file) {
		super(name, file);
		init();
	}   /* end constructor */

/**
* Constructor for the <i>DailyFileHandler</i> class, which sets the name, file name, and encoding,
* overriding the default, and sets the maxFiles to one file (1).
* 
* @param name The new handler's identifier value.
* @param file The name of the output file.
* @param encoding The name of the character encoding.
*/

	public DailyFileHandler (String name, String file, String encoding) {
		super(name, file, encoding);
		init();
	}   /* end constructor */


/**
* This method is called by the constructor to ensure that the <i>maxFiles</i>
* value is set to one and to initialize the daylightTime and today fields.
*/

	private void init() {
		// This handler limits itself to a single file per day, so size rollover to another file is
		// not used.
		setMaxFiles(1);
		long now = System.currentTimeMillis();
		daylightTime = dateFormatter.isDaylightTime(now);
		today = dateFormatter.getToday(now);
	}

/**
* Overrides superclass getConfig, adding the date format pattern.
* @return <i>Properties</i> containing the current handler configuration.
*/

	public Properties getConfig () {
		Properties props = super.getConfig();
		props.put("dateFormat", getDateFormat().toPattern());
		return(props);
	}  /* end Method getConfig */

/**
* Overrides superclass setConfig, also setting the date format pattern.
* @param props A <i>Properties</i> object containing the config to be set.
*/

	public void setConfig (Properties props) {
		super.setConfig(props);
		String prop;	// scratch variable 	
		if ( (prop = props.getProperty("dateFormat")) != null) {
			setDateFormat(prop);
		}
	}  /* end Method setConfig */

/**
* Overridden version of the parentclass method <i>buildWorkingFileParts</i>
* which appends the current date to the base name of the working file.
* @param baseName The base name for files.
* @param directory The directory of the files.
* @return The parts of the current working file name.
*/

	protected FileNameParts buildWorkingFileParts(String baseName, String directory) {
		FileNameParts fnp = super.buildWorkingFileParts(baseName, directory);
		if (dateFormatter == null) {
			dateFormatter = new Formatter();
		}
		// The date is appended to the base name with an underscore before the extension is added
		// back. For example, base "trace" with extension ".log" gives "trace_<date>.log" in the
		// directory.
		String newBaseName = (new StringBuffer(fnp.getBaseName()))
			.append("_").append(dateFormatter.getDate(
				System.currentTimeMillis()
			)).toString();
		fnp.setBaseName(newBaseName);
		fnp.setWorkingName((new StringBuffer(fnp.getDirectory()))
			.append(newBaseName).append(fnp.getExtension() == null ? "" : fnp.getExtension()).toString());
		return(fnp);
	}

/**
* Returns the date format to be used with this logger.
* For information on the proper pattern format,
* refer to the documentation for the class <i>SimpleDateFormat</i>.
* @return The <i>SimpleDateFormat</i> to be used with this logger.
* @see java.text.SimpleDateFormat
*/

	public SimpleDateFormat getDateFormat () {
		return dateFormatter.getDateFormat();
	}  /* end Method getDateFormat */

/**
* Sets the Date Format to be used with this logger.
* For information on the proper pattern format,
* refer to the documentation for the class <i>SimpleDateFormat</i>.
* @param format The <i>SimpleDateFormat</i> to be used with this logger.
* @see java.text.SimpleDateFormat
*/

	public void setDateFormat (SimpleDateFormat format) {
		if (format != null) {
			dateFormatter.setDateFormat(format);
		} else {
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", 
			        new StringBuffer(
			        	getClass().getName()).append(
			        		".setDateFormat(SimpleDateFormat)"
			        ).toString()
			);
			LogUtil.errorMsg(msg);
		}
	}  /* end Method setDateFormat */

/**
* Sets the date-format pattern to be used with this
* logger.  For information on the proper pattern format,
* refer to the documentation for the class <i>SimpleDateFormat</i>.
* @param pattern The pattern as defined by <i>SimpleDateFormat</i>
*          to be used with this logger.
* @see java.text.SimpleDateFormat
*/

	public void setDateFormat (String pattern)  {
		if (pattern != null) {
			dateFormatter.setDateFormat(pattern);
		} else {
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", 
			        new StringBuffer(
			        	getClass().getName()).append(
			         		".setDateFormat(String)"
			         ).toString()
			);
			LogUtil.errorMsg(msg);
		}
	}  /* end Method setDateFormat */

/**
* Opens the output file, starting a new one when the handler is not yet
* open, when the current file is full, or when the day has changed.
*/

	public void open () throws Exception {
		synchronized ( deviceLock ) {
			boolean grew = false;
			// The size check is skipped while maxFiles is 1, which is what init sets, so a full
			// file alone does not reopen.
			if (getMaxFiles() != 1) {
				if ( fileSize >= getMaxFileSize() * 1024L ) {
					grew = true;
				}
			}
			
			long now = System.currentTimeMillis();
			long date = dateFormatter.getToday(now);
			// The handler reopens when it is closed, when it has grown, or when the formatter
			// reports a different day from the stored one, so the first log after midnight starts
			// a new file.
			if ( (!open) || grew || (today != date) ) {
				close();
				// today is updated before the file name is rebuilt, so the new file carries the
				// new date.
				today = date;
				daylightTime = dateFormatter.isDaylightTime(now);
				// Setting the file name again makes the working name be rebuilt with the current
				// date before super.open runs.
				setFileName(getFileName());
				super.open();
			}
		}	/* end synchronized block */
	}  /* end open method */

}  /* end Class DailyFileHandler */
