/*
 * Runs off the Swing thread while a splash window waits, rechecking a file's size and the elapsed
 * time every half second and writing a localized status line into the window's shared log buffer,
 * which StatusUpdater then shows on the event thread. When the window reports ready, it hides the
 * window, shows an information dialog with paths and timing if the window cannot start, and
 * disposes it.
 */
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class FileCheckTask implements Runnable {
    /**
     * Read by StatusUpdater to reach the same window's label and log buffer.
     */
    final SplashWindow frame;
    private static final String[] TEXT;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // Built once at class load, so every run reads the same decoded fragments by index.
        TEXT = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXT[i] = decode(encoded[i]);
        }
    }

    // XOR each character with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles by position, so index 5 reuses the key of index 0; XOR is its own
            // inverse, so decoding a result again restores the input.
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    FileCheckTask(SplashWindow window) {
        this.frame = window;
    }

    @Override
    public void run() {
        String fileLabel = ResourceBundle.getBundle(TEXT[0]).getString(TEXT[13]);
        String checking = ResourceBundle.getBundle(TEXT[14]).getString(TEXT[10]);
        float fileSizeMb;
        long startTime = System.currentTimeMillis();
        // Holds the timestamp of the last loop pass; if the window is ready before the first pass,
        // it stays equal to startTime and the reported duration is 0.0.
        long checkDuration = startTime;
        while (!SplashWindow.isReady(this.frame)) {
            if (SplashWindow.getFile(this.frame).exists()
                    && SplashWindow.getFile(this.frame).isFile()
                    && SplashWindow.getFile(this.frame).canRead()) {
                // Converts bytes to mebibytes, so 5242880 bytes gives 5.0; a missing, non-regular
                // or unreadable file reports 0.0.
                fileSizeMb = SplashWindow.getFile(this.frame).length() / 1048576.0f;
            } else {
                fileSizeMb = 0.0f;
            }
            // The log buffer is emptied and rebuilt on each pass, so the label shows only the
            // latest status line.
            SplashWindow.getLog(this.frame).delete(0, SplashWindow.getLog(this.frame).length());
            SplashWindow.getLog(this.frame).append(TEXT[8]);
            SplashWindow.getLog(this.frame).append(fileLabel);
            SplashWindow.getLog(this.frame).append(TEXT[3]);
            SplashWindow.getLog(this.frame).append(fileSizeMb);
            SplashWindow.getLog(this.frame).append(TEXT[15]);
            SplashWindow.getLog(this.frame).append(TEXT[19]);
            SplashWindow.getLog(this.frame).append(checking);
            SplashWindow.getLog(this.frame).append(TEXT[11]);
            long endTime = System.currentTimeMillis();
            checkDuration = endTime;
            double elapsedSeconds = (endTime - startTime) / 1000.0d;
            SplashWindow.getLog(this.frame).append(elapsedSeconds);
            SplashWindow.getLog(this.frame).append(TEXT[12]);
            // Label text must change on the Swing event thread, so the update is queued rather
            // than made here.
            SwingUtilities.invokeLater(new StatusUpdater(this));
            try {
                // Polls about twice a second; an interrupt is swallowed and the loop simply
                // continues.
                Thread.sleep(500L);
            } catch (Exception e) {
            }
        }
        try {
            Thread.sleep(300L);
        } catch (Exception e2) {
        }
        this.frame.setVisible(false);
        // The dialog appears only when the window reports it cannot start; the window is disposed
        // in either case.
        if (!SplashWindow.canStart(this.frame)) {
            StringBuffer error = new StringBuffer(512);
            error.append(TEXT[6]);
            error.append(ResourceBundle.getBundle(TEXT[20]).getString(TEXT[4]));
            error.append(TEXT[7]);
            try {
                error.append(SplashWindow.getFile(this.frame).getCanonicalPath());
            } catch (IOException e3) {
                // Canonical resolution can throw IOException, and the absolute path is the
                // fallback that needs no file system lookup.
                error.append(SplashWindow.getFile(this.frame).getAbsolutePath());
            }
            error.append(TEXT[16]);
            error.append(ResourceBundle.getBundle(TEXT[17]).getString(TEXT[5]));
            error.append(SplashWindow.getDisplayPath(this.frame));
            error.append(TEXT[9]);
            error.append(checking);
            error.append(TEXT[21]);
            double durationSeconds = (checkDuration - startTime) / 1000.0d;
            error.append(durationSeconds);
            String lastCheckTime = AppConfig.getCachedValue();
            error.append(TEXT[2]);
            error.append(lastCheckTime);
            error.append(TEXT[22]);
            JOptionPane.showMessageDialog(AppState.mainWindow, error, ResourceBundle.getBundle(TEXT[1]).getString(TEXT[18]), JOptionPane.INFORMATION_MESSAGE);
        }
        this.frame.dispose();
    }
}
