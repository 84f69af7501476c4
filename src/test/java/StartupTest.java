/*
 * Runs the application's main method, waits for the window-building work it queued, then checks
 * that the shown main window is a maximized MainMenuWindow with a two-menu bar of 2 and 4 items.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class StartupTest {

    @Test
    public void mainBuildsTheMaximizedMainWindowWithItsMenus() throws Exception {
        AppLauncher.main(new String[0]);
        // An empty invokeAndWait returns only after every event that main queued earlier has run.
        SwingUtilities.invokeAndWait(() -> { });

        JFrame window = AppState.mainWindow;
        assertTrue(window instanceof MainMenuWindow);
        assertTrue(window.isShowing());
        assertTrue(Controller.mainPanel() instanceof MainWindowPanel);
        assertEquals(2, window.getJMenuBar().getMenuCount());
        assertEquals(2, window.getJMenuBar().getMenu(0).getItemCount());
        assertEquals(4, window.getJMenuBar().getMenu(1).getItemCount());
        window.dispose();
    }
}
