/**
 * Counts the time since the progress window's timers started, until it is finished.
 */
class TimerTask implements Runnable {
    final ProgressWindow window;

    TimerTask(ProgressWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        ProgressWindow.setStartTime(window, System.currentTimeMillis());
        while (!ProgressWindow.isFinished(window)) {
            ProgressWindow.setElapsedMillis(window, System.currentTimeMillis() - ProgressWindow.startTimeOf(window));
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
