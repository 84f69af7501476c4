/**
 * Shutdown hook: closes the files that the program opened.
 */
class CleanupThread extends Thread {
    final AppLauncher launcher;

    CleanupThread(AppLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        PageFileCache.closeAll();
    }
}
