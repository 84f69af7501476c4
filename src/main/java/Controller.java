import javax.swing.SwingUtilities;

/**
 * Reloads or refreshes the open store under a progress window, and shows its state in the main window.
 */
class Controller implements AppController {
    private boolean active;

    @Override
    public void start() {
        ProgressWindow progress = new ProgressWindow("");
        runUnder(progress, new ReloadTask(this, progress));
    }

    @Override
    public void stop() {
        ProgressWindow progress = new ProgressWindow("");
        runUnder(progress, new RefreshTask(this, progress));
    }

    /** Runs the task, and shows the progress window until the task cancels it. */
    private static void runUnder(ProgressWindow progress, Runnable task) {
        new Thread(task).start();
        progress.startWorker();
        progress.setVisible(true);
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    boolean isActive() {
        return active;
    }

    /** Shows the lines of the open store in the main window's body. */
    static void applyState(Controller controller, boolean reloaded, boolean active) {
        String[] lines = AppState.instance.getLines();
        SwingUtilities.invokeLater(() -> mainPanel().showTextPanel(String.valueOf(reloaded), lines,
                String.valueOf(active), String.valueOf(controller.isActive())));
    }

    static MainWindowPanel mainPanel() {
        return (MainWindowPanel) AppState.mainWindow.getContentPane().getComponent(0);
    }
}
