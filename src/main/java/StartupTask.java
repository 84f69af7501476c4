import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 建立主窗口
 */
final class StartupTask implements Runnable {
  /**
   * When an object implementing interface <code>Runnable</code> is used
   * to create a thread, starting the thread causes the object's
   * <code>run</code> method to be called in that separately executing
   * thread.
   * <p/>
   * The general contract of the method <code>run</code> is that it may
   * take any action whatsoever.
   *
   * @see Thread#run()
   */
  @Override
  public void run() {
    boolean restart = AppLauncher.restartFlag;
    // Create the main window
    try {
      AppLauncher.initWindow(new AppLauncher());
    } catch (ClassNotFoundException ex) {
      Logger.getLogger(AppLauncher.class.getName()).log(Level.SEVERE, null, ex);
    } catch (InstantiationException ex) {
      Logger.getLogger(AppLauncher.class.getName()).log(Level.SEVERE, null, ex);
    } catch (IllegalAccessException ex) {
      Logger.getLogger(AppLauncher.class.getName()).log(Level.SEVERE, null, ex);
    }

    if (Settings.stateFlag) {
      AppLauncher.restartFlag = (!restart);
    }
  }
}
