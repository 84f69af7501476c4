/**
 * Runs on the Swing event thread, copying the window's log buffer text into its status label.
 */
class StatusUpdater implements Runnable {
    final FileCheckTask task;

    StatusUpdater(FileCheckTask fileCheckTask) {
        this.task = fileCheckTask;
    }

    @Override
    public void run() {
        SplashWindow.getStatusLabel(this.task.frame).setText(SplashWindow.getLog(this.task.frame).toString());
    }
}
