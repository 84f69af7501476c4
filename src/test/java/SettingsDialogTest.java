/*
 * Writes a credential file with three entries and builds the main window, which reads that file,
 * then deletes the file. It opens SettingsDialog, gathers every nested component, and checks that
 * the labels show the entry texts, the file path and the build description, and that the table has
 * four rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Test;

public class SettingsDialogTest {

    /**
     * Walks depth first, adding each parent before its children, so components inside nested
     * panels and scroll panes are found too.
     */
    private static void collect(Container container, List<Component> found) {
        for (Component c : container.getComponents()) {
            found.add(c);
            if (c instanceof Container) collect((Container) c, found);
        }
    }

    @Test
    public void listsTheLoadedEntriesTheirKindsTheFileAndFourProperties() throws Exception {
        File file = new File(CredentialStore.FILE);
        // The keys are written out of order as y, x, z, while the label checked below reads "xyz".
        Files.writeString(file.toPath(), "y=E\nx=S\nz=Q\n");
        MainMenuWindow main;
        try {
            main = new MainMenuWindow();
        } finally {
            // The file is removed even if the constructor throws, and by then the window has
            // already read it.
            file.delete();
        }
        SettingsDialog dialog = new SettingsDialog(main);

        List<Component> found = new ArrayList<>();
        collect(dialog.getContentPane(), found);
        List<String> texts = new ArrayList<>();
        for (Component c : found) {
            if (c instanceof JLabel) texts.add(((JLabel) c).getText());
        }
        assertTrue(texts.contains("xyz"));
        assertTrue(texts.contains("xy"));
        assertTrue(texts.contains(file.getAbsolutePath()));
        assertTrue(texts.contains(AppConfig.buildDescription()));
        JTable table = (JTable) ((JScrollPane) found.stream().filter(c -> c instanceof JScrollPane
                && ((JScrollPane) c).getViewport().getView() instanceof JTable).findFirst().get()).getViewport().getView();
        // The first scroll pane whose view is a JTable holds the properties table.
        assertEquals(4, table.getRowCount());
        dialog.dispose();
        main.dispose();
    }
}
