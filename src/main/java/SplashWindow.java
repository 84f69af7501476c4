import java.awt.Window;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Shown while a large entry is copied: FileCheckTask writes the output file's size and the time
 * taken into it, and reports when the copy failed.
 */
public class SplashWindow extends JWindow {
    private final JLabel statusLabel = new JLabel();
    private final StringBuffer log = new StringBuffer(256);
    private final File file;
    private final String displayPath;
    private volatile boolean ready;
    private volatile boolean started;

    public SplashWindow(Window owner, File file, String displayPath) {
        super(owner);
        this.file = file;
        this.displayPath = displayPath;
        setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        add(statusLabel);
        setSize(420, 60);
        setLocationRelativeTo(owner);
    }

    void start() {
        SwingUtilities.invokeLater(() -> setVisible(true));
        new Thread(new FileCheckTask(this)).start();
    }

    /** Ends the watch; ok tells whether the copy succeeded. */
    void finish(boolean ok) {
        started = ok;
        ready = true;
    }

    static JLabel getStatusLabel(SplashWindow window) {
        return window.statusLabel;
    }

    static StringBuffer getLog(SplashWindow window) {
        return window.log;
    }

    static boolean isReady(SplashWindow window) {
        return window.ready;
    }

    static File getFile(SplashWindow window) {
        return window.file;
    }

    static boolean canStart(SplashWindow window) {
        return window.started;
    }

    static String getDisplayPath(SplashWindow window) {
        return window.displayPath;
    }
}
