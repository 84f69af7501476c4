/*
 * Starts an H2 TCP server on a free port with its files in a temporary directory, and fills it
 * with a SALES schema holding ORDERS and a PUBLIC schema holding ITEMS. The tests then drive the
 * account editor, the import dialog and the script generator against that server. All tests share
 * the static server and url, so startDatabase runs once before them and stopDatabase once after.
 * The parts helper looks only at the components it is given, not at their children, and keeps
 * their order, so tests that index its result depend on the order the dialogs add their
 * components.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ImportTest {
    static Server server;
    static String url;

    @BeforeClass
    public static void startDatabase() throws Exception {
        // freePort binds to port 0, which makes the system pick an unused port, then closes that
        // socket so H2 can bind to the port.
        int port = freePort();
        // With -ifNotExists the first remote connection creates the database, and -baseDir keeps
        // its files in the new temporary directory.
        server = Server.createTcpServer("-tcpPort", "" + port, "-ifNotExists",
                "-baseDir", Files.createTempDirectory("h2").toString()).start();
        url = "jdbc:h2:tcp://localhost:" + port + "/db";
        try (Connection con = DriverManager.getConnection(url, "sa", "pw")) {
            // SALES.ORDERS is the only table in SALES, so a script for SALES tables holds exactly
            // one line, and ITEMS in PUBLIC must not appear in it.
            con.createStatement().execute("CREATE SCHEMA SALES; CREATE TABLE SALES.ORDERS(ID INT); CREATE TABLE PUBLIC.ITEMS(ID INT)");
        }
    }

    @AfterClass
    public static void stopDatabase() {
        server.stop();
    }

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Keeps each given component that is an instance of type, in the order given, and returns an
     * empty list when none match.
     */
    static List<Component> parts(Class<?> type, Component... in) {
        List<Component> found = new ArrayList<>();
        for (Component c : in) {
            if (type.isInstance(c)) found.add(c);
        }
        return found;
    }

    @Test(timeout = 60000)
    public void anAddedAccountFillsTheTargetsAndEachRunWritesTheScript() throws Exception {
        AccountEditorDialog editor = new AccountEditorDialog(null);
        List<String> names = new ArrayList<>();
        // The editor appends the saved account name to this list, which the assertion after the
        // click checks.
        editor.setNameList(names);
        List<Component> fields = parts(JTextComponent.class, editor.getContentPane().getComponents());
        String port = url.replaceAll(".*:(\\d+)/db", "$1");
        String[] values = {"src", "sa", "pw", "localhost", port, "db"};
        // Text components are filled in layout order: account name, user, password, host, port,
        // database.
        for (int i = 0; i < values.length; i++) ((JTextComponent) fields.get(i)).setText(values[i]);
        ((JButton) ((Container) editor.getContentPane().getComponent(6)).getComponent(0)).doClick();
        assertEquals(Collections.singletonList("src"), names);

        ImportDialog dialog = new ImportDialog("", "PUBLIC");
        List<Component> combos = parts(JComboBox.class, dialog.getContentPane().getComponents());
        ((JComboBox<?>) combos.get(0)).setSelectedItem("src");
        JComboBox<?> targets = (JComboBox<?>) combos.get(1);
        // Choosing the source lists that account's schemas in the second combo box, which must
        // include the seeded SALES.
        assertTrue(((DefaultComboBoxModel<?>) targets.getModel()).getIndexOf("SALES") >= 0);

        // generateOutput reads selectedSource, so the test sets that private field through
        // reflection.
        Field source = ImportDialog.class.getDeclaredField("selectedSource");
        source.setAccessible(true);
        source.set(dialog, "src");
        for (int run = 0; run < 2; run++) { // the second run reads the cached table descriptions
            dialog.generateOutput();
            // The result text is the path of the written script, which must exist as a file after
            // each run.
            assertTrue(new File(dialog.getResultText()).isFile());
        }
        dialog.dispose();
    }

    @Test(timeout = 60000)
    public void okWithASourceThatListsNoTargetsRunsWithNoTarget() throws Exception {
        ServerSocket closing = new ServerSocket(0);   // takes each connection and closes it at once
        // The loop ends when closing.close() makes accept throw, and the exception is dropped so
        // the thread just stops.
        new Thread(() -> {
            try {
                while (true) closing.accept().close();
            } catch (Exception e) {
            }
        }).start();
        // The account is put straight into the registry and points at the closing socket, so every
        // connection made for it fails.
        AccountRegistry.accounts.put("gone", new ServerAddress("gone", "localhost", "pw", "db", "" + closing.getLocalPort(), "sa", false));
        ImportDialog dialog = new ImportDialog("", "PUBLIC");
        List<Component> combos = parts(JComboBox.class, dialog.getContentPane().getComponents());
        ((JComboBox<?>) combos.get(0)).setSelectedItem("gone");
        // A failed connection lists no schemas, which leaves the target combo box empty.
        assertEquals(0, ((JComboBox<?>) combos.get(1)).getItemCount());
        // the run's dialog is closed once it shows the run's result
        Timer close = new Timer(100, e -> {
            // Each 100 ms the timer disposes any showing ExecutionDialog whose text area already
            // holds text, so the run's dialog does not stay open.
            for (Window w : Window.getWindows()) {
                if (w instanceof ExecutionDialog && w.isShowing() && !((JTextArea) ((JScrollPane) ((JDialog) w)
                        .getContentPane().getComponent(0)).getViewport().getView()).getText().isEmpty()) w.dispose();
            }
        });
        close.start();
        for (Component c : parts(JButton.class, dialog.getContentPane().getComponents())) {
            // The OK button is found by the type of its first action listener, not by its
            // position.
            if (((JButton) c).getActionListeners()[0] instanceof ImportConfirmListener) ((JButton) c).doClick();
        }
        // Stopping the timer and closing the socket also ends the accepting thread.
        close.stop();
        closing.close();
        Field target = ImportDialog.class.getDeclaredField("selectedTarget");
        target.setAccessible(true);
        // With no target listed, the run goes ahead with selectedTarget still null.
        assertNull(target.get(dialog));
    }

    @Test(timeout = 60000)
    public void theScriptNamesTheOwnersObjectsOfTheGivenType() throws Exception {
        ScriptGenerator gen = new ScriptGenerator("sa", "pw", url, "SALES", Arrays.asList("TABLE"), new ArrayList<>());
        assertTrue(gen.generate());
        // Only SALES objects of type TABLE are written, one line each, with the type label the
        // database reports.
        assertEquals(Arrays.asList("BASE TABLE SALES.ORDERS"), Files.readAllLines(new File(gen.getResult()).toPath()));
    }

    @Test(timeout = 60000)
    public void anUnreachableDatabaseGivesNoSchemasAndNoScript() throws Exception {
        // No server listens on a port that freePort has just released, so every connection to it
        // fails.
        String nowhere = "jdbc:h2:tcp://localhost:" + freePort() + "/db";
        // When the connection fails, listAccounts returns null rather than an empty list.
        assertNull(AppSettings.listAccounts(nowhere, "sa", "pw"));
        assertFalse(new ScriptGenerator("sa", "pw", nowhere, "SALES", Arrays.asList("TABLE"), new ArrayList<>()).generate());
    }
}
