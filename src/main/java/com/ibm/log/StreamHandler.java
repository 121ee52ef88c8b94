package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
*  A basic stream handler capable of sending its log information to an
* <code>OutputStream</code> interface.
* It uses a <code>Formatter</code> to format the <code>LogEvent</code>.  
* The method <code>open</code> wraps the designated output stream in a
* buffered writer and writes the formatter's header.
* <p>
* The <code>StreamHandler</code> class is serializable.
*
* @see Logger
* @see Handler
* @see Formatter
*/

public class StreamHandler extends Handler
{
    private static final String CR = "(C) Copyright Example Corp. 2001.";

    /**
     * This field is used at runtime to assure that different versions
     * of the class are not inadvertently serialized.
     */
    static final long serialVersionUID = -6390988184944454386L;

    /**
     * The separator is read once per class load and shared by all instances.
     */
    protected static String lineSeparator = System.getProperty("line.separator");
    protected static int lineSeparatorLength = lineSeparator.length();

    protected transient BufferedWriter bWriter = null;

    private transient OutputStream outputStream = null;



    /**
     * Creates a new <code>StreamHandler</code> with no associated 
     * <code>OutputStream</code>.
     */
    public StreamHandler()
    {
        super();
    }


    /**
     * Creates a new <code>StreamHandler</code> with no associated 
     * <code>OutputStream</code> and the specified name.
     * 
     * @param name The identifying name of the handler.
     */
    public StreamHandler(String name)
    {
        super(name);
    }


    /**
     * Creates a new <code>StreamHandler</code> with the identified
     * <code>OutputStream</code> and name.
     * 
     * @param name The Handler's name.
     * @param os The designated stream for the log output.
     */
    public StreamHandler(String name, OutputStream os)
    {
        super(name);
		setOutputStream(os);
    }


    /**
     * Query the initially assigned output stream.
     *
     * @return OutputStream The initially designated output stream.
     */
    public OutputStream getOutputStream()
    {
		return(outputStream);
    }

    
    /**
     * Designate the initial output stream.
     */
    public void setOutputStream(OutputStream os)
    {
		if(os != null)
		{
	    	outputStream = os;
		}
		else
		{
			String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName()+".setOutputStream");
		    LogUtil.errorMsg(msg);
		}
    }

    
    /**
     * Prepare the <code>StreamHandler</code> for output to the designated stream.
     * <p>
     * Utilizes an initial <code>OutputStreamWriter</code> and
     * <code>BufferedWriter</code>.
     * 
     * @throws Exception If the writer could not be prepared or the header
     * could not be written.
     */
    public void open() throws Exception
    {
		synchronized(deviceLock)
		{

		    if(!open)
		    {
				// The writer uses the platform default character encoding.
				OutputStreamWriter osw = new OutputStreamWriter(this.getOutputStream());
				bWriter = new BufferedWriter(osw);
		    	open = true;
				// The header is written exactly once per open, before any event.
				writeHeader();
		    }
		}

        return;

    }


    /**
     * Close the output stream.
     */
    public void close()
    {
		synchronized(deviceLock)
		{
		    if(open)
		    {
				try
				{
			    	// Trailer failures are ignored so that the writer is still flushed and closed.
			    	writeTrailer();

				} catch(Exception e) { }

				try
				{
					bWriter.flush();
				} catch(IOException ioe) { }
				// Closed even when the flush failed, so the stream is not left open.
				try
				{
					bWriter.close();
				} catch(IOException ioe) { }
		    }

			// The writer and flag are cleared even when the handler was not open.
			bWriter = null;
			open = false;

		}
        return;
    }


   
    /**
     * Write the formatted <code>LogEvent</code> to the output stream.
     * <p>
     * If the stream has not yet been opened and designated, this method
     * will use the value assigned originally via the <code>outputStream</code>
     * property.</p>
     * 
     * @param event The event to write to the initially designated output stream.
     * @throws Exception If unable to write to the Handler-designated location.
     */
    public void write(LogEvent event)  throws Exception
    {
    	synchronized(deviceLock)
    	{
			if(!open)
			    this.open();

			// The formatter's text is followed by the line separator, and the writer is flushed
			// after each event so nothing waits in the buffer.
			String msg = this.getFormatter().format(event);

			bWriter.write(msg,0,msg.length());
			bWriter.write(lineSeparator,0,lineSeparatorLength);
			bWriter.flush();
        }

        return;
    }



    /**
     * Write the initial formatter-provided header, if any.
     * <p>
     * The <code>getHeader</code> method provided by the associated
     * <code>Formatter</code> will be invoked via this method to provide the
     * content to write in the stream prior to the actual log data.
     */

    protected void writeHeader() throws Exception
    {
		String header = this.getFormatter().getHeader();

		// A null header writes nothing. No line separator follows the header.
		if(header != null)
		{
			bWriter.write(header,0,header.length());
			bWriter.flush();
		}

        return;
    }



    /**
     * Write the final formatter-provided trailer, if any.
     * <p>
     * The <code>getTrailer</code> method provided by the associated
     * <code>Formatter</code> will be invoked via this method to provide the
     * content to write in the stream following the actual log data.
     */

    protected void writeTrailer() throws Exception
    {

		String trailer = this.getFormatter().getTrailer();

		// A null trailer writes nothing. This method is called only from close.
		if(trailer != null)
		{
			bWriter.write(trailer,0,trailer.length());
			bWriter.flush();
		}
        return;

    }

}
