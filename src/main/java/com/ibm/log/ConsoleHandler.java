package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
* ConsoleHandler extends the <i>StreamHandler</i> class to enable
* the logger to direct its output to the standard output stream.
*/

public class ConsoleHandler extends StreamHandler {
	///////////////////////////////////////////////////////////////////////
	// Ensure the Copyright is included in any compiled version of this program.
	private static final String CR = "(C) Copyright IBM Corp. 1998, 2001.";
	///////////////////////////////////////////////////////////////////////
	final static long serialVersionUID = -2600435936988691764L;

/**
* Constructor for the <i>ConsoleHandler</i> class, which ensures that
* the console (standard out) stream is selected.
*/

	public ConsoleHandler () {
		super();
		setOutputStream(System.out);
	}

/**
* Constructor for the <i>ConsoleHandler</i> class, which sets the handler id
* accordingly and ensures that the console (standard out) stream is selected.
* @param id The handler's identifier.
*/

	public ConsoleHandler (String id) {
		super(id);
		setOutputStream(System.out);
	}   /* end constructor */

/**
* Open the underlying output stream, and prepare
* to receive data. It uses the console code page as the encoding
* when one is found and supported.
*/

	public void open () throws Exception {
		// Holding deviceLock stops two threads from both seeing open as false and creating two
		// writers.
		synchronized ( deviceLock ) {
			if (!open) {
				String codeName = LogUtil.getConsoleCodePage();
				OutputStreamWriter writer = null;
				if (codeName != null) {
					try {
						writer = new OutputStreamWriter(getOutputStream(),
						                                codeName);
					}
					catch (UnsupportedEncodingException exEncoding) {
						// notify user that the code page specified
						//    is not supported
						String msg = LogUtil.getLogMsg(
							"WARN_ENCODING_UNSUPPORTED", codeName);
						// An unsupported code page is reported and the code falls through to the
						// platform default encoding, so open does not fail on that case.
						LogUtil.errorMsg(msg);
						writer = null;
					}
				}
				if (writer == null) {
					// we either found no valid code page or 
					//   it was not supported, so use the default
					writer = new OutputStreamWriter(getOutputStream());
				}
				bWriter = new BufferedWriter(writer);
				// open is set before writeHeader, so the header write sees the handler as already
				// open.
				open = true;
				writeHeader();
			}
		}  /* end synchronized block */
	}  /* end open method */

/**
* Close the current output stream.
*/

	public void close () {
		// Trailer failures are swallowed so the handler is always marked closed and its writer
		// dropped. The underlying stream is not closed here, because System.out has to stay
		// usable.
		synchronized ( deviceLock ) {
			try {
				// write any trailer info
				writeTrailer();
			} catch (Exception exClose) {
				// ignored
			}
			bWriter = null;
			open = false;
		}   /* end synchronized block */
	}  /* end Method close */

}  /* end Class ConsoleHandler */
