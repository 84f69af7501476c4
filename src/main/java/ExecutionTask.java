import javax.swing.SwingUtilities;

/**
 * Shows the progress and the elapsed seconds in the progress window until it is finished, then closes it.
 */
class ExecutionTask implements Runnable {
    final ProgressWindow window;

    ExecutionTask(ProgressWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        while (!ProgressWindow.isFinished(window)) {
            String text = ProgressWindow.statusTextOf(window) + ' ' + ProgressWindow.progressOf(window) + ' ' + window.getElapsedSeconds();
            SwingUtilities.invokeLater(() -> ProgressWindow.messageLabelOf(window).setText(text));
            try {
                Thread.sleep(500L);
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
