/*
 * Runs on its own thread: shows the window's status text once, then polls every 50 ms and closes
 * the window on the event thread.
 */
import javax.swing.SwingUtilities;

/**
 * Closes the progress window once its task has called cancel().
 */
class CancelWorker implements Runnable {
    final ProgressWindow window;

    CancelWorker(ProgressWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(() -> ProgressWindow.messageLabelOf(window).setText(ProgressWindow.statusTextOf(window)));
        // Keeps waiting until cancel was called and the window is showing, so an early cancel
        // cannot close it before it appears; an interrupt leaves it open.
        while (!ProgressWindow.isCancelled(window) || !window.isShowing()) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                return;
            }
        }
        SwingUtilities.invokeLater(() -> {
            window.setVisible(false);
            window.dispose();
        });
    }
}
