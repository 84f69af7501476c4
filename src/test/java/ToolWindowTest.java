/*
 * Builds a main window with its panel, writes tagged store files into fresh temporary folders, and
 * drives the selection dialog's OK and cancel handlers, the action panel's tree, the detail
 * panel's tables and Store itself. The handlers work through static fields in AppState, AppContext
 * and AppFlags, so within each test the order of loads and showStore calls decides what the tree
 * and the panels show.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class ToolWindowTest {

    /**
     * Two blocks: the first has the entry "int id", and the second has "long size" and "char name"
     * under a three-word header.
     */
    private static final String TWO_BLOCKS = "first block\n\nint id\n\nsecond one here\n\nlong size\nchar name\n\n";
    /**
     * Lacks the blank line after its header, so loading it fails.
     */
    private static final String NOT_TAGGED = "header without blank line\nint id\n";

    /**
     * Each call uses a new folder, so listing the folder finds only the file written there.
     */
    private static File folderWith(String name, String text) throws Exception {
        File folder = Files.createTempDirectory("stores").toFile();
        Files.writeString(new File(folder, name).toPath(), text);
        return folder;
    }

    @Test(timeout = 30000)
    public void okLoadsTheStoreAndAnEntryShowsItsDetail() throws Exception {
        MainMenuWindow main = new MainMenuWindow();
        main.getContentPane().add(new MainWindowPanel());
        File folder = folderWith("blocks.txt", TWO_BLOCKS);
        List<String> items = ActionPanel.listFiles(folder);
        SelectionDialog dialog = new SelectionDialog(main, items);
        // The OK handler loads the chosen file and records it as the most recent loaded target.
        SelectionDialog.okPerformed(dialog, null);

        String target = new File(folder, "blocks.txt").getPath();
        assertTrue(AppFlags.storeLoaded);
        assertEquals(target, AppContext.loadedTargets.get(AppContext.loadedTargets.size() - 1));
        new ActionPanel(main).showStore();
        // After showStore, the current instance must be the very same object as the loaded store.
        assertTrue(AppState.instance == AppState.store);

        // Runs on the event thread and shows the detail of block 1, entry 0, the block with the
        // header "second one here".
        SwingUtilities.invokeAndWait(() -> Controller.mainPanel().showSizePanel(1, 0));
        List<JTable> tables = new ArrayList<>();
        JTextArea text = null;
        // The detail panel is the main panel's first child, and its scroll panes hold tables in
        // order plus one text area.
        for (Component c : ((DetailPanel) Controller.mainPanel().getComponent(0)).getComponents()) {
            if (c instanceof JScrollPane) {
                Component view = ((JScrollPane) c).getViewport().getView();
                if (view instanceof JTable) tables.add((JTable) view);
                else text = (JTextArea) view;
            }
        }
        // tags are split on the hidden (blank) separator: "long size" gives type "l", tag "o"
        JTable summary = tables.get(0);
        assertEquals(2, summary.getColumnCount());
        assertEquals("o", summary.getColumnName(0));
        assertEquals("l", summary.getValueAt(0, 0));
        assertEquals("c", summary.getValueAt(0, 1));
        JTable detail = tables.get(1);
        assertEquals(3, detail.getColumnCount());
        // The detail table splits the header on spaces into three columns, so the third holds
        // "here".
        assertEquals("here", detail.getValueAt(0, 2));
        assertFalse(tables.get(2).isVisible());
        assertEquals("second one here", text.getText());
        main.dispose();
    }

    @Test(timeout = 30000)
    public void aCancelKeepsTheTreeAndAFailedLoadEmptiesItWithoutLookingTheOldEntryUp() throws Exception {
        MainMenuWindow main = new MainMenuWindow();
        main.getContentPane().add(new MainWindowPanel());
        File folder = folderWith("good.txt", TWO_BLOCKS);
        Files.writeString(new File(folder, "bad.txt").toPath(), NOT_TAGGED);
        ActionPanel panel = new ActionPanel(main);
        JTree tree = (JTree) ((JScrollPane) panel.getContentPane().getComponent(1)).getViewport().getView();
        // Entries are a timestamp prefix followed by the file path, the form the dialog is handed
        // here.
        SelectionDialog.okPerformed(new SelectionDialog(main, new ArrayList<>(List.of("2026-12-17 00:00 " + new File(folder, "good.txt").getPath()))), null);
        SwingUtilities.invokeAndWait(() -> {
            panel.showStore();
            tree.setSelectionRow(1);
        });
        // Cancelling with an empty list leaves the store, its two blocks in the tree and the
        // selected row unchanged.
        SelectionDialog.cancelPerformed(new SelectionDialog(main, new ArrayList<>()), null);
        SwingUtilities.invokeAndWait(panel::showStore);
        assertEquals(2, tree.getModel().getChildCount(tree.getModel().getRoot()));
        assertEquals(1, tree.getMinSelectionRow());

        // Disposes any dialog the failed load shows, so that the OK handler can return.
        Timer closer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) w.dispose();
        });
        closer.start();
        SelectionDialog.okPerformed(new SelectionDialog(main, new ArrayList<>(List.of("2026-12-17 00:00 " + new File(folder, "bad.txt").getPath()))), null);
        closer.stop();
        // The failed load clears the store, and the next showStore empties the tree.
        assertNull(AppState.store);
        SwingUtilities.invokeAndWait(panel::showStore);
        assertEquals(0, tree.getModel().getChildCount(tree.getModel().getRoot()));
        main.dispose();
    }

    @Test
    public void storeRules() throws Exception {
        Store bad = new Store(new File(folderWith("bad.txt", NOT_TAGGED), "bad.txt").getPath());
        assertFalse(bad.isReady());

        Store store = new Store(new File(folderWith("good.txt", TWO_BLOCKS), "good.txt").getPath());
        assertTrue(store.isReady());
        // There are only blocks 0 and 1, so block 2 and block -1 both give -1, while block 0,
        // entry 0 gives index 0.
        assertEquals(-1, store.findEntry(2, 0));
        assertEquals(-1, store.findEntry(-1, 0));
        assertEquals(0, store.findEntry(0, 0));
        assertArrayEquals(new String[] {"n"}, store.getSummaryColumns());
        assertNull(store.getRows(0, 5));
        assertNull(store.getHistoryColumns());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // flush prints each block header on its own line, and output is redirected only while
            // it runs.
            store.flush();
        } finally {
            System.setOut(out);
        }
        assertEquals("first block" + System.lineSeparator() + "second one here" + System.lineSeparator(), printed.toString());
        store.shutdown();
        // After shutdown the store holds no lines.
        assertNull(store.getLines());
    }
}
