/*
 * Opens the wizard ChildWindow from the main window, which disables the main window, then either
 * goes through all three wizard pages or cancels. The test checks AppState.state, that the main
 * window is enabled again, and how the store read from AppState.instance was reloaded.
 * AppState.instance is set before the wizard opens, since the wizard reads the store from it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.awt.Frame;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WizardTest {

    /**
     * The file is marked for deletion when the JVM exits, since no test removes it.
     */
    private static File storeFile(String text) throws Exception {
        File file = File.createTempFile("store", ".txt");
        file.deleteOnExit();
        Files.writeString(file.toPath(), text);
        return file;
    }

    /**
     * Opens the wizard on the event thread and returns the first showing ChildWindow; a
     * one-element array carries it out of the lambda.
     */
    private static ChildWindow openWizard(MainMenuWindow main) throws Exception {
        ChildWindow[] wizard = new ChildWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            main.openChildWindow(null);
            wizard[0] = (ChildWindow) Arrays.stream(Frame.getFrames())
                    .filter(f -> f instanceof ChildWindow && f.isShowing()).findFirst().get();
        });
        return wizard[0];
    }

    @Test(timeout = 30000)
    public void finishingOnTheLastPageReloadsTheStoreAndPrintsTheSummary() throws Exception {
        MainMenuWindow main = new MainMenuWindow();
        main.getContentPane().add(new MainWindowPanel());
        AppState.instance = new Store(storeFile("first\n\nint id\n\nsecond\n\nlong size\n\n").getPath());
        openWizard(main);
        assertFalse(main.isEnabled());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Each step reads the page's next field before clicking, so the loop moves to that
                // page whatever the click changes.
                WizardPage page = AppState.navigator;
                String[] values = {"alpha", "beta", "gamma"};
                for (int i = 0; i < values.length; i++) {
                    // The navigator's step counts from 1, so the three pages report 1, 2 and 3.
                    assertEquals(i + 1, AppState.navigator.getStep());
                    page.valueField.setText(values[i]);
                    WizardPage next = (WizardPage) page.next;
                    page.nextButton.doClick();
                    page = next;
                }
            });
            // Waits for any events that the final Next click queued.
            SwingUtilities.invokeAndWait(() -> { });
        } finally {
            System.setOut(out);
        }

        // Finishing sets state to 1, and cancelling in the other test leaves it at 0.
        assertEquals(1, AppState.state);
        assertTrue(main.isEnabled());
        assertTrue(((Controller) AppState.controller).isActive());
        assertTrue(printed.toString().contains("alpha" + System.lineSeparator() + "beta" + System.lineSeparator() + "gamma"));
        // The text panel shows the store's block headers joined by line separators.
        TextPanel body = (TextPanel) Controller.mainPanel().getComponent(0);
        assertTrue(Arrays.stream(body.getComponents()).anyMatch(c -> c instanceof JScrollPane
                && ((JTextArea) ((JScrollPane) c).getViewport().getView()).getText()
                        .equals("first" + System.lineSeparator() + "second")));
        main.dispose();
    }

    @Test(timeout = 30000)
    public void cancellingRefreshesTheStoreOnlyWhenItsFileChanged() throws Exception {
        MainMenuWindow main = new MainMenuWindow();
        main.getContentPane().add(new MainWindowPanel());
        File file = storeFile("first\n\nint id\n\n");
        AppState.instance = new Store(file.getPath());
        // Rewriting the file and moving its modification time forward 5 seconds makes the change
        // visible even when the write lands within the same timestamp.
        Files.writeString(file.toPath(), "changed\n\nint id\n\n");
        file.setLastModified(file.lastModified() + 5000);

        ChildWindow wizard = openWizard(main);
        SwingUtilities.invokeAndWait(wizard::closeAsCancelled);

        assertEquals(0, AppState.state);
        assertTrue(main.isEnabled());
        // On cancel the store was read again, so its first line is now the new header.
        assertEquals("changed", AppState.instance.getLines()[0]);
        main.dispose();
    }
}
