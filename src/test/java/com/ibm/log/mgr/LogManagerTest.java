/*
 * Checks that LogManager builds loggers, handlers, formatters, filters and error protocols from a
 * PropertyFileDataStore. It also checks that the manager wires these objects by the names in their
 * configurations and reacts to later changes. writeConfig produces the configuration this test and
 * LogCmdTest start from, with a FileHandler named out that writes out.log into the temporary
 * folder, so output() reads what the loggers emitted. Each test gets a new store and manager, and
 * tearDown deletes the manager so the next getManager call starts fresh. jlog.noLogCmd is set
 * before the manager is created and cleared afterwards.
 */
package com.ibm.log.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.log.Handler;
import com.ibm.log.Level;
import com.ibm.log.LevelLogger;
import com.ibm.log.LogComponent;
import com.ibm.log.SimpleLevelLogger;
import com.ibm.log.Type;
import com.ibm.log.TypeLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file;
    private PropertyFileDataStore store;
    private LogManager manager;

    /** Writes the configuration that the tests of this package share, in a temporary folder. */
    public static File writeConfig(File dir) throws IOException {
        File file = new File(dir, "log.properties");
        FileWriter writer = new FileWriter(file);
        writer.write("app.className=com.ibm.log.LevelLogger\n"
                     + "app.listenerNames=out memory\n"
                     + "app.level=WARN\n"
                     + "app.child.level=INFO\n"
                     + "out.className=com.ibm.log.FileHandler\n"
                     + "out.fileDir=" + dir.getPath().replace('\\', '/') + "\n"
                     + "out.fileName=out.log\n"
                     + "out.formatterName=fmt\n"
                     + "out.errorProtocolName=protocol\n"
                     + "memory.className=com.ibm.log.MemoryHandler\n"
                     + "memory.listenerNames=out\n"
                     + "fmt.className=com.ibm.log.Formatter\n"
                     + "fmt.separator=|\n"
                     + "protocol.className=com.ibm.log.util.MessageErrorProtocol\n"
                     + "types.className=com.ibm.log.TypeLogger\n"
                     + "types.listenerNames=out\n"
                     + "types.filterName=errors\n"
                     + "errors.className=com.ibm.log.AnyTypeFilter\n"
                     + "errors.mask=ERROR\n");
        writer.close();
        return file;
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("jlog.noLogCmd", "true");
        file = writeConfig(folder.getRoot());
        store = new PropertyFileDataStore(file.getPath());
        manager = LogManager.getManager(store);
    }

    @After
    public void tearDown() {
        LogManager.deleteManager();
        System.clearProperty("jlog.noLogCmd");
    }

    private String output() throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), "out.log").toPath()));
    }

    @Test
    public void buildsWiredLoggersAndAppliesChangedConfigurations() throws Exception {
        // app is at WARN, so the INFO call is dropped and the WARN one is written, while app.child
        // is at INFO and its event also reaches out.log although its own entry sets only a level.
        LevelLogger app = (LevelLogger) manager.getLogger("app");
        app.text(Level.INFO, "info hidden");
        app.text(Level.WARN, "warn shown");
        LevelLogger child = (LevelLogger) manager.getLogger("app.child");
        child.text(Level.INFO, "child info");
        DataStoreConfig config = store.getConfig("app");
        config.setProperty("level", "INFO");
        // Updating the stored config changes the level of the logger already handed out, without
        // fetching it again.
        store.updateConfig(config);
        app.text(Level.INFO, "info after update");

        String text = output();
        assertFalse(text, text.contains("info hidden"));
        // The leading bar is fmt's separator, which shows out uses the formatter named in its
        // configuration.
        assertTrue(text, text.contains("|warn shown"));
        assertTrue(text, text.contains("|child info"));
        assertTrue(text, text.contains("|info after update"));
        Handler out = (Handler) manager.getObject("out");
        assertEquals("protocol", out.getErrorProtocol().getName());

        // Once the handler and both loggers that listen through it are returned, the next
        // getObject builds a new out instead of handing back the old one.
        manager.returnObject(out);
        manager.returnLogger(child);
        manager.returnLogger(app);
        assertNotSame(out, manager.getObject("out"));
    }

    @Test
    public void savedConfigurationReloadsToTheSameObjects() throws Exception {
        DataStoreConfig config = store.getConfig("app");
        config.setProperty("level", "ERROR");
        store.updateConfig(config);
        DataStoreConfig added = new DataStoreConfig();
        added.setProperty("name", "added");
        added.setProperty("className", "com.ibm.log.SimpleLevelLogger");
        store.addConfig(added);

        // saveConfig(false) writes the changed app entry but leaves out the added config, while
        // untouched entries such as app.child and out survive the rewrite; saveConfig(true) also
        // writes added configs.
        store.saveConfig(false);
        PropertyFileDataStore reloaded = new PropertyFileDataStore(file.getPath());
        assertEquals("ERROR", reloaded.getConfig("app").getProperty("level"));
        assertEquals("INFO", reloaded.getConfig("app.child").getProperty("level"));
        assertEquals("fmt", reloaded.getConfig("out").getProperty("formatterName"));
        assertFalse(reloaded.containsConfig("added"));

        store.saveConfig(true);
        reloaded = new PropertyFileDataStore(file.getPath());
        assertEquals("com.ibm.log.SimpleLevelLogger", reloaded.getConfig("added").getProperty("className"));
    }

    @Test
    public void storeTakesANewConfigOfAKnownNameAndListenersLeavingDuringNotice() throws Exception {
        LevelLogger app = (LevelLogger) manager.getLogger("app");
        // The listener removes itself while it is being notified of the addConfig change, so the
        // store must cope with its listener set changing during a notice.
        store.addConfigChangeListener(new ConfigChangeListener() {
            public void configChange(ConfigChangeEvent event) {
                store.removeConfigChangeListener(this);
            }
        });
        DataStoreConfig added = new DataStoreConfig();
        added.setProperty("name", "added");
        store.addConfig(added);

        DataStoreConfig fresh = new DataStoreConfig();
        fresh.setProperty("name", "app");
        fresh.setProperty("level", "INFO");
        // fresh is a new object for the known name app; the store takes it in place of the old
        // one, so app.child's parent becomes fresh and the live logger picks up level INFO.
        store.updateConfig(fresh);
        assertEquals("INFO", app.getLevel().getName());
        assertSame(fresh, store.getConfig("app.child").getParent());
        manager.returnLogger(app);
    }

    @Test
    public void getLoggerGivesBackAnObjectThatIsNoLogger() throws Exception {
        // fmt is a formatter, so getLogger gives null while getObject hands it out; after it is
        // returned, getObject builds a new instance.
        assertNull(manager.getLogger("fmt"));
        LogComponent fmt = manager.getObject("fmt");
        manager.returnObject(fmt);
        assertNotSame(fmt, manager.getObject("fmt"));
    }

    @Test
    public void mergedStoreAddsOnlyNewNames() throws Exception {
        // The merged store's entries are expected to join only under names the manager's store
        // lacks: extra becomes a SimpleLevelLogger while app keeps the WARN level from
        // writeConfig.
        LogManager.getManagerWithMergedDataStore(new PropertyDataStore("/com/ibm/log/mgr/merged.properties"), false);
        assertTrue(manager.getLogger("extra") instanceof SimpleLevelLogger);
        assertEquals("WARN", store.getConfig("app").getProperty("level"));
    }

    @Test
    public void typeLoggerGetsTheFilterNamedInItsConfiguration() throws Exception {
        // getObject("errors") returns the same instance the logger holds, so named objects are
        // shared; with mask ERROR the filter passes the ERROR event and drops the INFO one.
        TypeLogger types = (TypeLogger) manager.getLogger("types");
        LogComponent filter = manager.getObject("errors");
        assertSame(filter, types.getTypeFilter());
        types.text(Type.INFO, "info dropped");
        types.text(Type.ERROR, "error kept");
        assertFalse(output().contains("info dropped"));
        assertTrue(output().contains("error kept"));

        // Both holders give the filter back before a new instance is expected from getObject.
        manager.returnObject(filter);
        manager.returnLogger(types);
        assertNotSame(filter, manager.getObject("errors"));
    }
}
