package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilePermission;
import java.io.FilenameFilter;
import java.io.OutputStreamWriter;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * FileHandler is a <code>StreamHandler</code> specialized to
 * allow output to text files.
 * <p>
 * FileHandler supports log rotation. The number of files in a single series
 * is configurable via the maxFiles attribute. When the current log file
 * reaches maxFileSize, the oldest files beyond the series count are deleted,
 * the remaining numbered files are renamed, and the current file is renamed
 * with the number 1.
 * <p>
 * <pre>
 * For example, assume fileName is set to log.txt and maxFiles is set to 3.
 *
 * Or, assume fileName is set to log.html and maxFiles is set to 3.
 *
 * When the current file (i.e. - log.txt or log.html) reaches maxFileSize, each
 * numbered version of the file (i.e. - log1.txt or log1.html) is renamed as
 * log(n+1).[ext] , up to the configured maxFiles , the current file is renamed
 * as log1.[ext] , and a new current file is created as log.[ext].
 * </pre>
 */
public class FileHandler extends StreamHandler {
   private static final String CR = "(C) Copyright Example Corp. 1999, 2001.";

    static final long serialVersionUID = 8245488785648540818L;

    public final static String DEFAULT_FILE_NAME = "log.txt";
    public final static String FILE_PERM_RWD = "read,write,delete";

    protected final static int DEFAULT_FILES = 3;
    protected final static int DEFAULT_FILE_SIZE = 1024;
    protected final static String DEFAULT_ENCODING = "UTF8";


    private boolean appending = true;
    protected transient long fileSize = 0L;
    private int maxFiles = DEFAULT_FILES;
    /**
     * Held in bytes: the default 1024 KB is 1,048,576. The getter and setter convert to and from
     * kilobytes.
     */
    private long maxFileSize = DEFAULT_FILE_SIZE * 1024;

    private String encoding = DEFAULT_ENCODING; // UTF8
    private String fileDir = "";
    private String fileName = DEFAULT_FILE_NAME; //"log.txt";
    private FileNameParts fileParts = new FileNameParts();

    /**
     * Used for testing whether the file must be recreated, is used in open()
     */
    private File actualFile = new File(DEFAULT_FILE_NAME);


    /**
     * Default constructor.
     */
    public FileHandler() {
        super();
    }

    /**
     * Constructor, specify only name.
     *
     * @param name FileHandler name
     */
    public FileHandler(String name) {
        super(name);
    }

    /**
     * Constructor, specify name and file name.
     * e.g. /usr/home/myhome/myname/log.txt
     *
     * @param name     FileHandler name
     * @param fileName log file name
     * @throws AccessControlException if security manager was installed and it denied permission
     */
    public FileHandler(String name, String fileName) throws AccessControlException {
        super(name);
        setFileName(fileName);
    }

    /**
     * Constructor, specify name and file name.
     * e.g. /usr/home/myhome/myname/log.txt
     *
     * @param name     FileHandler name
     * @param fileName log file name
     * @param encoding String
     * @throws AccessControlException if security manager was installed and it denied permission
     */
    public FileHandler(String name, String fileName, String encoding) throws AccessControlException {
        this(name, fileName);
        setEncoding(encoding);
    }

    /**
     * Get configuration parameters for saving. The set of parameters should be
     * as small as possible for efficiency, but should contain enough
     * information to allow instance creation and deployment in another
     * environment.
     *
     * @return current Consumer configuration
     */
    public Properties getConfig() {
        // Get base class properties...
        Properties props = super.getConfig();
        // Add fileName properties...
        props.put("fileName", fileName);
        // Add directory name as optional...
        if (!fileDir.equals("")) {
            props.put("fileDir", fileDir);
        }
        // Add other properties...
        props.put("encoding", getEncoding());
        // Saved in kilobytes, the unit setMaxFileSize expects, so a saved configuration reads back
        // to the same value.
        props.put("maxFiles", Integer.toString(getMaxFiles()));
        props.put("maxFileSize", Long.toString(getMaxFileSize()));
        props.put("appending", Boolean.toString(appending));
        return props;
    }


    /**
     * Set configuration parameters.
     *
     * @param props configuration properties
     * @throws AccessControlException if security manager was installed and it denied permission
     */
    public void setConfig(Properties props) throws AccessControlException {
        super.setConfig(props);
        // Set new fileName and directory?
        String newFileName = fileName;
        String newFileDir = fileDir;
        boolean changePath = false;
        String prop;
        if ((prop = props.getProperty("fileName")) != null) {
            newFileName = prop;
            changePath = true;
        }

        if ((prop = props.getProperty("fileDir")) != null) {
            newFileDir = prop;
            changePath = true;
        }

        // Name and directory are applied in one call, so the permission check sees the final
        // combination.
        if (changePath) {
            setFileNameAndDir(newFileName, newFileDir);
        }

        if ((prop = props.getProperty("encoding")) != null) {
            setEncoding(prop);
        }
        if ((prop = props.getProperty("maxFiles")) != null) {
            // A non-numeric value throws NumberFormatException, and the properties set before it
            // stay applied.
            setMaxFiles(new Integer(prop).intValue());
        }
        if ((prop = props.getProperty("maxFileSize")) != null) {
            setMaxFileSize(new Long(prop).longValue());
        }
        if ((prop = props.getProperty("appending")) != null) {
            setAppending(new Boolean(prop).booleanValue());
        }
    }


    /**
     * Get fully qualified log file name, e.g. /usr/home/myhome/myname/log.txt.
     *
     * @return String (file name)
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Set fully qualified log file name, e.g. /usr/home/myhome/myname/log.txt.
     *
     * @param fileName file name
     * @throws AccessControlException if security manager was installed and it denied permission
     */
    public void setFileName(String fileName) throws AccessControlException {
        // A null name is reported and not thrown. The current name is unchanged.
        if (fileName != null) {
            setFileNameAndDir(fileName, fileDir);
        } else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setFileName");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Get fully qualified directory name to store log file in, e.g. /usr/home/myhome/myname
     * of a file named /usr/home/myhome/myname/log.txt.
     *
     * @return String (dir name)
     */
    public String getFileDir() {
        return fileDir;
    }

    /**
     * Set fully qualified directory name to store log file in, e.g. /usr/home/myhome/myname
     * of a file named /usr/home/myhome/myname/log.txt.
     *
     * @param fileDir - directory name
     * @throws AccessControlException if security manager was installed and it denied permission
     */
    public void setFileDir(String fileDir) throws AccessControlException {
        if (fileDir != null) {
            setFileNameAndDir(fileName, fileDir);
        } else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setFileName");
            LogUtil.errorMsg(msg);
        }
    }

    /**
     * Change the current filename (and, optionally the current directory).
     * If this method throws an exception, the filename and/or the directory will be unchanged.
     *
     * @param newFileName FULL filename to use for output, relative to the directory
     * @param newFileDir  Directory to store file in.  If unchanged from the current dir, pass null.
     *                    The filename can be relative to the directory (if there is a
     *                    directory), absolute, or relative to the current directory
     *                    (if no directory).
     * @throws AccessControlException if security manager was installed and it denied permission
     */
    public void setFileNameAndDir(String newFileName, String newFileDir) throws AccessControlException {
        if (newFileName != null) {
            // A null directory keeps the current fileDir.
            FileNameParts newFPs = buildWorkingFileParts(newFileName, (newFileDir != null) ? newFileDir : fileDir);
            // We have our prospective names, verify with security privileges that we have
            // delete, write and read permissions for this file name...
            String path = newFPs.getWorkingName();

            if ((newFPs == null) || (path == null)) {
                String parms[] = {getName(), newFileName, newFileDir};
                String msg = LogUtil.getLogMsg("ERR_BAD_FILENAME", parms);
                LogUtil.errorMsg(msg);
                return;
            }

            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                // A denied permission throws here, before any field is assigned, so the old names
                // stay in effect.
                sm.checkPermission(new FilePermission(path, FILE_PERM_RWD));
            }
            // We are authorized to access the file for the requested
            // operations...
            // Everything checks out, so we can save the new names

            // Save new names - their assignment is an atomic operation...
            if (newFileDir != null) {
                fileDir = newFileDir;
            }
            // Renaming does not reopen anything. Output keeps going to actualFile until the
            // handler reopens because it is closed, full or missing.
            fileName = newFileName;

            // This assignment is also atomic so our object will remain
            // in a consistent state...
            fileParts = newFPs;

        } else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setFileNameAndDir");
            LogUtil.errorMsg(msg);
        }
    }


    /**
     * Create a FileNameParts object with fields set appropriately, but
     * take no action on the files in either the old or the new directory.
     *
     * @param fileName The filename, possibly relative, possibly including
     *                 a path.
     * @param fileDir  The directory the user wants files to be stored
     * @return A filled in FileNameParts
     */
    protected FileNameParts buildWorkingFileParts(String fileName,
                                                  String fileDir) {

        String workingName;
        String workingDir = null;
        String workingBase = null;
        String workingExt = null;

        workingName = fileName;

        // Construct workingName
        if (!fileDir.equals("")) {
            // A '/' is accepted as a separator on every platform. For example, with dir logs/app
            // and name log.txt on Windows, the result is logs\app\log.txt.
            String tempDir = fileDir.replace('/', File.separatorChar);
            if (!tempDir.endsWith(File.separator)) {
                tempDir = tempDir + File.separator;
            }

            workingName = tempDir + workingName;
        }

        // Now check workingName to see what we get for
        // absolute working name, directory, base, and ext
        workingName = workingName.replace('/', File.separatorChar);
        // Made absolute so that a bare name such as log.txt still has a parent directory.
        workingName = new File(workingName).getAbsolutePath();
        File file = new File(workingName);
        workingDir = file.getParent();

        // check for consistent file name and directory
        // directory must have file.separator as last character
        if ((workingDir != null) && !workingDir.endsWith(File.separator)) {
            // The trailing separator is required because renameFiles, deleteExtraFiles and
            // getDirList build paths by plain concatenation of directory and name.
            workingDir = workingDir + File.separator;
        }

        String tempName = file.getName();

        // To fill in working base and extention, work back
        // from the working name...
        int dot = tempName.lastIndexOf('.');
        if (dot == -1) {
            workingBase = tempName;
            workingExt = null;
        } else {
            workingBase = tempName.substring(0, dot);
            workingExt = tempName.substring(dot);
        }

        FileNameParts fp = new FileNameParts();

        // Set all parts
        fp.setWorkingName(workingName);
        fp.setDirectory(workingDir);
        fp.setBaseName(workingBase);
        fp.setExtension(workingExt);
        return fp;
    }


    /**
     * Get the character encoding type.
     *
     * @return encoding type
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Set the character encoding type.
     *
     * @param encoding to set
     */
    public void setEncoding(String encoding) {
        if (encoding != null) {
            this.encoding = encoding;
        } else {
            String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setEncoding");
            LogUtil.errorMsg(msg);
        }
    }


    /**
     * Get the maximum number of files.
     *
     * @return int (max # of files)
     */
    public int getMaxFiles() {
        return maxFiles;
    }

    /**
     * Set the maximum number of files.
     *
     * @param maxFiles int
     */
    public void setMaxFiles(int maxFiles) {
        // 0 is allowed and means no limit. deleteExtraFiles then deletes nothing, and the filter
        // accepts any number of 1 or more.
        if (maxFiles >= 0) {
            this.maxFiles = maxFiles;
        } else {
            String msg = LogUtil.getLogMsg("ERR_BAD_PARM", new Integer(maxFiles), getClass().getName() + ".setMaxFiles");
            LogUtil.errorMsg(msg);
        }
    }


    /**
     * Get the maximum file size in kilobytes.
     *
     * @return long (max file size)
     */
    public long getMaxFileSize() {
        return maxFileSize / 1024L;
    }

    /**
     * Set the maximum file size in kilobytes.
     *
     * @param maxSize long
     */
    public void setMaxFileSize(long maxSize) {
        if (maxSize > 0) {
            // Example: 5 KB is stored as 5120 bytes.
            maxFileSize = maxSize * 1024L;
        } else {
            String msg = LogUtil.getLogMsg("ERR_BAD_PARM", new Long(maxSize), getClass().getName() + ".setMaxFileSize");
            LogUtil.errorMsg(msg);
        }
    }


    /**
     * Is current log being appended to?
     * The default is true.
     *
     * @return boolean - appending?
     */
    public boolean isAppending() {
        return appending;
    }

    /**
     * Indicate if log files should be appended to rather than create new each time.
     * The default is true.
     *
     * @param append boolean
     */
    public void setAppending(boolean append) {
        this.appending = append;
    }


    /**
     * Make the path for this file's directory, if necessary
     *
     * @return always true
     */
    final protected boolean makePath() {
        // Get path name to be converted
        String filePath = fileParts.getWorkingName();
        // Convert special characters
        filePath = filePath.replace('/', File.separatorChar);

        File file = new File(filePath);
        String pathName = file.getParent();
        if (pathName != null) {
            File path = new File(pathName);
            if (!path.exists()) {
                // The result of mkdirs is not checked. A failure shows up as an exception from
                // FileOutputStream in openFile.
                path.mkdirs();
            }
        }
        return true;
    }

    /**
     * Return the current working name.
     *
     * @return user level filename
     */
    final protected String getWorkingName() {
        return fileParts.getWorkingName();
    }

    /**
     * Return the current working directory name.
     *
     * @return user level directory
     */
    final protected String getWorkingDir() {
        return fileParts.getDirectory();
    }

    /**
     * Return the current working base name.
     *
     * @return user level filename
     */
    final protected String getWorkingBase() {
        return fileParts.getBaseName();
    }

    /**
     * Return the current working extension name.
     *
     * @return user level extension
     */
    final protected String getWorkingExt() {
        return fileParts.getExtension();
    }


    /**
     * Open an output file: create a FileOutputStream to write to,
     * create a BufferedWriter on top of that (with desired encoding),
     * and remember the file size in <code>fileSize</code>
     *
     * @param full Are all log files full?  If so, delete the oldest, and rename all the
     *             others.
     * @throws Exception cannot open file
     */
    private void openFile(boolean full) throws Exception {
        // Rotation and the stream swap happen under deviceLock, so a write cannot interleave with
        // them. write() already holds the same lock.
        synchronized (deviceLock) {
            // Close any currently open file
            close();

            // Create any directories necesssary...
            makePath();

            // Perform any necessary file renaming and deletions...
            if (full) {
                // The working file was closed above, before it is renamed to number 1.
                Vector dirList = getDirList();
                // Files are sorted highest number first. Deleting and renaming in that order means
                // no rename targets a name that still exists. Example with maxFiles 3: [log2,
                // log1] becomes [log1], then log1 is renamed to log2 and the working file to log1.
                dirList = deleteExtraFiles(dirList);
                renameFiles(dirList);
            }

            // Create output stream...
            String workingName = fileParts.getWorkingName();

            // When appending is off, every open truncates the file, including reopening the same
            // name.
            FileOutputStream fos = new FileOutputStream(workingName, isAppending());
            // Must set this correct new value immediately...
            // We know this works, or we'd have thrown already...
            setOutputStream(fos);
            // Must Set actual file to avoid losing data if log file was moved
            actualFile = new File(workingName);

            // An unsupported encoding name throws here, after the stream has already been passed
            // to setOutputStream.
            OutputStreamWriter osw = new OutputStreamWriter(fos, getEncoding());
            bWriter = new BufferedWriter(osw);
            // Get & store current file length
            fileSize = (new File(workingName)).length();
            open = true;
        }
    }


    /**
     * Open the output file if it is not open, is full, or no longer exists, by calling
     * <code>openFile</code>, then write the formatter header.
     *
     * @throws Exception           File open error
     * @throws AccessControlException cannot access file
     */
    public void open() throws Exception, AccessControlException {
        // full only if max set & exceeded & not set to 1 file (i.e. overwrite)
        boolean full = (getMaxFiles() != 1) && (fileSize >= maxFileSize);
        // Also reopens when the file on disk has gone away, so writing continues into a newly
        // created file instead of the vanished one.
        if (!open || full || (actualFile.exists() == false)) {
            String filePath = fileParts.getWorkingName();
            // Here we will catch the null case if the user did not set
            // a FileName. The default will be used at this point...
            if (filePath == null) {
                // A default-constructed handler has an empty FileNameParts, so the first open
                // falls back to log.txt, resolved against the current directory.
                setFileNameAndDir(DEFAULT_FILE_NAME, "");
            }
            SecurityManager sm = System.getSecurityManager();
            if (sm == null) {
                openFile(full);
            } else {
                try {
                    final boolean finalFull = full;
                    // The file is opened with this code's own permissions, so callers further up
                    // the stack need no file permission. The wrapped exception is unwrapped and
                    // rethrown below.
                    AccessController.doPrivileged(new PrivilegedExceptionAction() {
                        public Object run() throws Exception {
                            openFile(finalFull);
                            return null;
                        }
                    });
                } catch (PrivilegedActionException pae) {
                    throw pae.getException();
                }
            }
            // A header is written on every reopen, including after rotation, so each file starts
            // with one.
            writeHeader();
        }
    }


    /**
     * Write message to file.
     * Make sure the device to write to is available, create a formatted String
     * representation of the input event and write it to the device.
     *
     * @param event <code>LogEvent</code>
     * @throws Exception IO exceptions
     */
    public void write(LogEvent event) throws Exception {
        synchronized (deviceLock) {
            // open() may rotate before this event is written. The check uses the size before this
            // event, so a file can exceed maxFileSize by up to one event.
            open();
            String msg = getFormatter().format(event);
            bWriter.write(msg, 0, msg.length());
            bWriter.write(lineSeparator, 0, lineSeparatorLength);
            bWriter.flush();

            // add length of message and separator to count of file size
            fileSize += msg.length() + lineSeparatorLength;
        }
    }

    /**
     * Write a header to the file. This supports the idea that a single
     * Formatter instance will be used for a number of LogEvents, allowing more
     * efficient <i>bracketing</i> of LogEvents using a header and a footer.
     */
    protected void writeHeader() throws Exception {
        // Get the header information. If there is a header, send it on...
        String header = getFormatter().getHeader();
        if (header != null) {
            bWriter.write(header, 0, header.length());
            bWriter.flush();

            // add length of message to count of file size
            fileSize += header.length();
        }
    }

    /**
     * Get a list of files in the working directory.
     * The directory list is filtered by the FileHandler filename and extension.
     *
     * @return A sorted list of files
     */
    final protected Vector getDirList() {
        FilenameFilter filter = new LogFilenameFilter();
        Vector dirVector = new Vector();

        File userDir = new File(fileParts.getDirectory());
        // list() returns null when the directory is missing or cannot be read, which gives an
        // empty list here.
        String dirList[] = userDir.list(filter);
        if (dirList != null) {
            for (int i = 0; i < dirList.length; i++) {
                dirVector.addElement(dirList[i]);
            }
        }
        return sortFiles(dirVector);
    }


    /**
     * Rename the files in the directory
     *
     * @param files Vector of file names
     */
    final protected void renameFiles(Vector files) {
        String workingName = fileParts.getWorkingName();
        String dir = fileParts.getDirectory();
        String workingBase = fileParts.getBaseName();
        String workingExt = fileParts.getExtension();

        String oldLogName = null;
        String newLogName;
        File oldFile;
        File newFile;

        // Numbers are handed out from size+1 downward along the descending list, which closes up
        // any gaps. For example, [log5, log2] becomes log3 and log2.
        int logNumber = files.size() + 1;
        for (Enumeration e = files.elements(); e.hasMoreElements();) {
            oldLogName = dir + e.nextElement();
            if (workingExt == null) {
                newLogName = dir + workingBase + logNumber;
            } else {
                newLogName = dir + workingBase + logNumber + workingExt;
            }
            oldFile = new File(oldLogName);
            newFile = new File(newLogName);
            oldFile.renameTo(newFile);
            logNumber--;
        }

        // Now, rename the working file
        if (workingExt == null) {
            newLogName = dir + workingBase + "1";
        } else {
            newLogName = dir + workingBase + "1" + workingExt;
        }
        oldFile = new File(workingName);
        newFile = new File(newLogName);
        oldFile.renameTo(newFile);
    }


    /**
     * Sort a list of file names by the number at the end of the filename, in
     * reverse order. i.e. log8.txt, log7.txt, ..., log1.txt
     *
     * @param files Vector of file names
     * @return Vector of file names, sorted
     */
    final protected Vector sortFiles(Vector files) {
        String workingBase = fileParts.getBaseName();
        String workingExt = fileParts.getExtension();
        int workingBaseLength = workingBase.length();
        String temp1;
        String temp2;
        int logNumber1;
        int logNumber2;
        // The sort swaps pairs in place, O(n squared), into descending order, so deleteExtraFiles
        // removes the highest numbers first.
        for (int i = 0; i < files.size(); i++) {
            temp1 = (String) files.elementAt(i);
            for (int j = i + 1; j < files.size(); j++) {
                temp2 = (String) files.elementAt(j);
                // filter guarantees that all of the subsequent numbers are
                // integers.
                if (workingExt == null) {
                    logNumber1 = Integer.parseInt(temp1.substring(workingBaseLength));
                    logNumber2 = Integer.parseInt(temp2.substring(workingBaseLength));
                } else {
                    logNumber1 = Integer.parseInt(temp1.substring(workingBaseLength, temp1.lastIndexOf(workingExt)));
                    logNumber2 = Integer.parseInt(temp2.substring(workingBaseLength, temp2.lastIndexOf(workingExt)));
                }
                if (logNumber1 < logNumber2) {
                    files.setElementAt(temp2, i);
                    files.setElementAt(temp1, j);
                    temp1 = temp2;
                }
            }
        }
        return files;
    }

    /**
     * Delete any extra files, so that we have one space vacant for a
     * renamed file.
     * A maxFiles value of zero indicates no limit, and no files are deleted.
     *
     * @param files Vector of filenames, sorted in reverse order.
     * @return Vector of file names post deletion.
     */
    final protected Vector deleteExtraFiles(Vector files) {
        String path = fileParts.getDirectory();
        int maxFiles = getMaxFiles();

        if (maxFiles > 0) {
            // one less because we're going to rename the old file
            maxFiles--;
            // maxFiles was reduced by one above. With 3 this keeps at most one numbered file, so
            // after renaming there are log1, log2 and the working file. Never call this with
            // maxFiles 1: open() never reports full for that value.
            while (files.size() >= maxFiles) {
                File deadFile = new File(path + files.firstElement());
                deadFile.delete();
                files.removeElement(files.firstElement());
            }
            return files;
        } else {
            return files;
        }
    }


    /**
     * Delete the working file and files in the directory
     */
    private void deleteIfFileExists() {
        String workingName = fileParts.getWorkingName();
        String workingDir = fileParts.getDirectory();
        if (workingName != null) {
            // Iterate over related files and delete them
            for (Enumeration e = getDirList().elements(); e.hasMoreElements();) {
                // Only names accepted by LogFilenameFilter are deleted, so numbered files at or
                // above maxFiles are left in place.
                File file = new File(workingDir, (String) e.nextElement());
                if (file.exists()) {
                    if (!file.delete()) {
                        LogUtil.errorMsg(LogUtil.getLogMsg("ERR_DELETE_FILE", file.getName()));
                    }
                }
            }

            // Delete the working file itself
            File file = new File(workingName);
            if (file.exists()) {
                if (!file.delete()) {
                    LogUtil.errorMsg(LogUtil.getLogMsg("ERR_DELETE_FILE", file.getName()));
                }
            }
        }

    }


    /**
     * Close and delete output file
     *
     * @throws AccessControlException if security manager was installed and it denied permission
     */
    public void deleteLog() throws AccessControlException {
        synchronized (deviceLock) {
            // The file is closed before deleting it.
            close();
            SecurityManager sm = System.getSecurityManager();
            if (sm == null) {
                deleteIfFileExists();
            } else {
                // Deletion runs with this code's own permissions, as open() does.
                AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        deleteIfFileExists();
                        return null;
                    }
                });
            }
        }
    }


    /**
     * Utility method to create a string representation of this FileHandler.
     *
     * @return String representation of this FileHandler
     */
    public String toString() {
        String result = super.toString();
        result = result
                + ", file"
                + "=" + getWorkingName()
                + ", files"
                + "=" + getMaxFiles()
                + ", fileSize"
                + "=" + getMaxFileSize();
        return result;
    }


    /**
     * This class is a wrapper for the various FileNameParts that are associated
     * with a LogFile.
     */
    public final class FileNameParts {
        private String directory = null;
        private String baseName = null;
        private String extension = null;
        private String workingName = null;

        public FileNameParts() {
        }

        public String getDirectory() {
            return directory;
        }

        public String getBaseName() {
            return baseName;
        }

        public String getExtension() {
            return extension;
        }

        public String getWorkingName() {
            return workingName;
        }


        /**
         * Set dir.
         *
         * @param dir folder name
         */
        public void setDirectory(String dir) {
            directory = dir;
        }

        /**
         * Set base.
         *
         * @param base base name
         */
        public void setBaseName(String base) {
            baseName = base;
        }

        /**
         * Set ext.
         *
         * @param ext extention name
         */
        public void setExtension(String ext) {
            extension = ext;
        }

        /**
         * Set name.
         *
         * @param name working file name
         */
        public void setWorkingName(String name) {
            workingName = name;
        }
    }


    /**
     * Filter for filenames which match a certain pattern
     */
    class LogFilenameFilter implements FilenameFilter {
        /**
         * Returns true if the filename matches the pattern:
         * <p>
         * WORKING_BASE_NAME {1::MAX_FILES-1}.WORKING_EXT
         * <p>
         * That is to say, it will return true if the filename is the working
         * base name followed by an integer of at least 1 and below MAX_FILES
         * (any such integer if MAX_FILES is 0), and if the file has the same
         * extension as the working extension.
         */
        public boolean accept(File dir, String name) {
            // The current parts are read on each call, so the filter always matches the name in
            // use at that moment.
            String workingBase = fileParts.getBaseName();
            String workingExt = fileParts.getExtension();
            boolean match = false;

            int maxFiles = getMaxFiles();

            try {
                // workingBaseLength + the number, so the whole length
                // of the name minus the extension...
                int workingBaseLength = workingBase.length();

                if (workingExt == null) {
                    if (name.startsWith(workingBase)) {
                        // A name with non-digits after the base, including the working file itself
                        // where the remainder is empty, throws NumberFormatException and so does
                        // not match. A number of 0 or below is also rejected.
                        int logNumber = Integer.parseInt(name.substring(workingBaseLength));
                        if ((logNumber >= 1) && ((maxFiles == 0) || (logNumber < maxFiles))) {
                            match = true;
                        }
                    }
                } else if (name.startsWith(workingBase) && name.endsWith(workingExt)) {
                    int logNumber = Integer.parseInt(name.substring(workingBaseLength, name.lastIndexOf(workingExt)));
                    if ((logNumber >= 1) && ((maxFiles == 0) || (logNumber < maxFiles))) {
                        match = true;
                    }
                }
            } catch (NumberFormatException e) {
            }
            return match;
        }
    }
}
