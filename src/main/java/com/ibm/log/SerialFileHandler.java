package com.ibm.log;

import java.io.EOFException;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Vector;

/*
 * Writes log events as serialized objects to a file and reads them back.
 */
public class SerialFileHandler extends FileHandler
{
	private static final String CR = "(C) Copyright Acme Software 1999, 2001.";
	
    /**
     * Serial version UID.
     */
    static final long serialVersionUID = -5708565483533134148L;

    // don't serialize open stream objects
    private transient File outputFile = null;
    private transient FileDescriptor outputFileDesc = null;
    private transient ObjectOutputStream objectOutput = null;

	public SerialFileHandler()
	{
		super();
        // With one file the size is never measured, so the file is never rolled over.
        setMaxFiles(1);
	}
	
	public SerialFileHandler(String name)
	{
		super(name);
        setMaxFiles(1);
	}
	
	public SerialFileHandler(String name, String file)
	{
		super(name, file);
        setMaxFiles(1);
	}
	
    private void openFile()
    throws Exception
  {
    long fileSize = -1;
    // The limit is in kilobytes: 512 gives 524288 bytes.
    long maxFileSize = getMaxFileSize() * 1024L;
  int maxFiles = getMaxFiles();
    Vector dirList;
    
    synchronized (deviceLock) {
      // only check file size if multiple files have been specified and
      // we already have an open handle
      if (maxFiles > 1 && outputFile != null) {
        // Syncs before reading the length so bytes written through the stream are counted. On the
        // first open fileSize stays -1, so the file is not full.
        outputFileDesc.sync();
        fileSize = outputFile.length();
      }

      boolean full = (maxFiles == 1) ? false : (fileSize >= maxFileSize);
  
      // Reopens only when not open or the current file has reached the size limit; rotation
      // happens only in the full case.
      if (!open || full) {
          close();
          makePath();
          if (full) {
            // Find the existing files that meet the filename specification.
            dirList = getDirList();
            // Delete any extra files.
            dirList = deleteExtraFiles(dirList);
            // Rename the remaining files.
            renameFiles(dirList);
          }
  
          String workingPath = getWorkingName();
          
          // Events appended to a file that already holds a stream go on in that stream: a second
          // stream header would stop readSerializedEvents.
          boolean continuing = isAppending() && new File(workingPath).length() > 0;
          FileOutputStream fos = new FileOutputStream(workingPath, isAppending());
          // In place of a stream header, reset() writes a reset marker that a reader of the
          // existing stream accepts, so one ObjectInputStream reads old and new events in order.
          objectOutput = continuing ? new ObjectOutputStream(fos) {
              protected void writeStreamHeader() throws IOException {
                  reset();
              }
          } : new ObjectOutputStream(fos);
          setOutputStream(objectOutput);
          outputFile = new File(workingPath);
          // Kept for the sync before the size check.
          outputFileDesc = fos.getFD();
          open = true;
      }
    }
  }

  /**
   * Opens the file that logging messages will be written to, if it is not already open.
   * 
   * @exception java.lang.Exception Thrown if any invoked methods throw it explicitly.
   * @exception java.security.AccessControlException Thrown if the access controller is installed, and
   * 		READ/WRITE access is denied to the files.
   */
  public void open()
    throws Exception, AccessControlException
  {
    // Set up a default destination if there is none already set.
    String filePath = getWorkingName();
    if (filePath == null) {
        setFileNameAndDir(DEFAULT_FILE_NAME, "");
    }

    // Under a security manager the file work runs as a privileged action. The wrapped exception is
    // rethrown unwrapped so callers see the original one.
    SecurityManager sm = System.getSecurityManager();
    if (sm == null) {
        openFile();
    }
    else {
      try {
      AccessController.doPrivileged(new PrivilegedExceptionAction() {
          public Object run() throws Exception {
              openFile();
              return null;
          }});
    }
    catch (PrivilegedActionException pae)
    {
      throw pae.getException();
    }
    }
  }
  
	/**
	 Closes the file that is open, if any (see open).
	*/
  public void close()
  {
    synchronized (deviceLock)
    {
      try
      {
        if (objectOutput != null)
        {
          objectOutput.close();
        }
      }
      catch (Exception ex)
      {
        // ignored
      }
      // State is cleared even when closing fails, so the next write reopens the file.
      outputFile = null;
      objectOutput = null;
      open = false;
    }
  }

  public void write(LogEvent logEvent)
  throws Exception
  {
    synchronized (deviceLock)
    {
      // Make sure the file is open.
      open();
      // open() re-enters deviceLock, which Java allows, and reopens only when closed or full.
      // Flushing each event keeps the file length current for the size check.
      objectOutput.writeObject(logEvent);
      objectOutput.flush();
    }
  }

  /**
   * Closes the writer first so the working file holds every written event. The getDirList files
   * are read before the working file. With appending off, the next write after a read starts the
   * working file afresh.
   */
  private Vector readEvents()
  throws ClassNotFoundException, FileNotFoundException, IOException, StreamCorruptedException
  {
    ObjectInputStream in = null;
    LogEvent event;
    boolean done;
    String fileName = null;
    Vector events = new Vector();

    synchronized (deviceLock)
    {
      // Close any open file.
      close();
      // Find the existing files that meet the filename specification.
      Vector dirList = getDirList();
      // Loop until all the files are read.

      for (int j = 0; j < dirList.size(); j++) {
        fileName = new StringBuffer(String.valueOf(getWorkingDir())).
                           append(dirList.elementAt(j)).toString();
        // The file stream is closed in finally, so a file that cannot be read is not left open.
        FileInputStream fileIn = new FileInputStream(fileName);
        // Each file is read until EOFException. A zero-length file throws EOFException from the
        // ObjectInputStream constructor, which is not caught here. A missing file gives
        // FileNotFoundException.
        try {
          in = new ObjectInputStream(fileIn);
          done = false;
          while (!done)
            try {
                event = (LogEvent) in.readObject();
                events.addElement(event);
            }
            catch (EOFException eofe) {
                done = true;
            }
        }
        finally {
          fileIn.close();
        }
      }

      // read the working file
      FileInputStream fileIn = new FileInputStream(getWorkingName());
      try {
        in = new ObjectInputStream(fileIn);
        done = false;
        while (!done) {
            try {
                event = (LogEvent) in.readObject();
                events.addElement(event);
            }
            catch (EOFException eofe) {
                done = true;
            }
        }
      }
      finally {
        fileIn.close();
      }
    }
    return events;
  }

  /**
   * Reads a list of events previously saved in the event log.
   * 
   * @return The vector containing the events read from the event log.
   * @exception Exception If some other exception occurs.
   * @exception AccessControlException If the access controller is installed, and
   *   READ access is denied to the files.
   * @exception java.lang.ClassNotFoundException If an event from the log cannot be converted
   *     to the correct class.
   * @exception java.io.FileNotFoundException If the file cannot be opened to read.
   * @exception java.io.IOException If an I/O error occurs while reading the file.
   * @exception java.io.StreamCorruptedException If the file is not in the correct format.
   */
  public Vector readSerializedEvents()
  throws Exception, AccessControlException
  {
    Vector events;

    // Same privileged pattern as open, for read access.
    SecurityManager sm = System.getSecurityManager();
    if (sm == null) {
        events = readEvents();
    }
    else {
      try {
        events = (Vector) AccessController.doPrivileged(new
              PrivilegedExceptionAction() {
              public Object run() throws Exception {
                  return readEvents();
              }
          });
      }
      catch (PrivilegedActionException pae)
      {
        throw pae.getException();
      }
    }
    return events;
  }
}
