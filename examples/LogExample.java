// Example of a caller's own program: it holds a LogManager (which starts the command server that
// LogCmd talks to) and logs each line typed on standard input. Start it after the build:
//   java -cp target/classes examples/LogExample.java examples/example.properties

import com.ibm.log.Level;
import com.ibm.log.LevelLogger;
import com.ibm.log.mgr.LogManager;
import com.ibm.log.mgr.PropertyFileDataStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LogExample {

    /** The name of the logger that example.properties configures. */
    private static final String LOGGER_NAME = "example";

    public static void main(String[] args) throws Exception {
        // args[0] names the properties file; running without an argument fails here with
        // ArrayIndexOutOfBoundsException.
        LogManager manager = LogManager.getManager(new PropertyFileDataStore(args[0]));
        // The cast throws ClassCastException unless the configured logger is a LevelLogger.
        LevelLogger logger = (LevelLogger) manager.getLogger(LOGGER_NAME);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            logger.text(Level.INFO, line);
        }
        // Reached only when standard input ends.
        manager.returnLogger(logger);
        LogManager.deleteManager();
    }
}
