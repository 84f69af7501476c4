/*
 * Starts the application: main sets fixed system properties, may read a properties file for debug
 * mode, the default locale and Settings.selectedMode, makes sure a working directory exists, picks
 * a look and feel, then queues StartupTask on the Swing event thread. StartupTask creates an
 * AppLauncher, whose constructor registers a CleanupThread shutdown hook, and calls initWindow to
 * show the maximized main window. Every path, key and value used comes from stringTable, which the
 * static initializer builds.
 */
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main entry point for the application.
 * 
 */
public class AppLauncher {

  /**
   * 主窗口
   */
  private MainMenuWindow frame;

  /**
   * 自己面板实例
   */
  private MainWindowPanel panel;

  /**
   * StartupTask sets this to the inverse of its earlier value after building the window, but only
   * while Settings.stateFlag is set.
   */
  public static boolean restartFlag = false;

  private static final String[] stringTable;

  // Decodes the string table
  static {
    // Each loop pass turns raw into one piece, stores it at index, then sets index, stage and raw
    // for the next pass.
    final String[] parts = new String[22];
    int index = 0;
    // Stage -1 sends the first pass to the default case, which fills slot 0; stage k then fills
    // slot k+1, so 22 passes fill slots 0 to 21.
    int stage = -1;
    String raw = "";
    decode:
    while (true) {
      final char[] input = raw.toCharArray();
      for (int pos = 0; pos < input.length; ++pos) {
        // The XOR key repeats every five characters by position; for example position 7 gives 7 %
        // 5 = 2, so it uses key 43.
        switch (pos % 5) {
          case 0:
            input[pos] ^= 94;
          break;
          case 1:
            input[pos] ^= 30;
          break;
          case 2:
            input[pos] ^= 43;
          break;
          case 3:
            input[pos] ^= 120;
          break;
          default:
            input[pos] ^= 90;
          break;
        }
      }
      final String piece = new String(input).intern();
      switch (stage) {
        case 0:
          parts[index] = piece;
        index = 2;
        stage = 1;
        raw = "";
        continue;
        case 1:
          parts[index] = piece;
        index = 3;
        stage = 2;
        raw = "";
        continue;
        case 2:
          parts[index] = piece;
        index = 4;
        stage = 3;
        raw = "";
        continue;
        case 3:
          parts[index] = piece;
        index = 5;
        stage = 4;
        raw = "";
        continue;
        case 4:
          parts[index] = piece;
        index = 6;
        stage = 5;
        raw = "";
        continue;
        case 5:
          parts[index] = piece;
        index = 7;
        stage = 6;
        raw = "";
        continue;
        case 6:
          parts[index] = piece;
        index = 8;
        stage = 7;
        raw = "";
        continue;
        case 7:
          parts[index] = piece;
        index = 9;
        stage = 8;
        raw = "";
        continue;
        case 8:
          parts[index] = piece;
        index = 10;
        stage = 9;
        raw = "";
        continue;
        case 9:
          parts[index] = piece;
        index = 11;
        stage = 10;
        raw = "";
        continue;
        case 10:
          parts[index] = piece;
        index = 12;
        stage = 11;
        raw = "";
        continue;
        case 11:
          parts[index] = piece;
        index = 13;
        stage = 12;
        raw = "";
        continue;
        case 12:
          parts[index] = piece;
        index = 14;
        stage = 13;
        raw = "";
        continue;
        case 13:
          parts[index] = piece;
        index = 15;
        stage = 14;
        raw = "";
        continue;
        case 14:
          parts[index] = piece;
        index = 16;
        stage = 15;
        raw = "";
        continue;
        case 15:
          parts[index] = piece;
        index = 17;
        stage = 16;
        raw = "";
        continue;
        case 16:
          parts[index] = piece;
        index = 18;
        stage = 17;
        raw = "";
        continue;
        case 17:
          parts[index] = piece;
        index = 19;
        stage = 18;
        raw = "";
        continue;
        case 18:
          parts[index] = piece;
        index = 20;
        stage = 19;
        raw = "";
        continue;
        case 19:
          parts[index] = piece;
        index = 21;
        stage = 20;
        raw = "";
        continue;
        case 20:
          parts[index] = piece;
        // Stage 20 fills slot 21 and is the only exit from the loop.
        break decode;

        default:
          parts[index] = piece;
        index = 1;
        stage = 0;
        raw = "";
      }
    }
    stringTable = parts;
  }

  /**
   * Creates the launcher and registers its shutdown hook.
   */
  public AppLauncher() {
    // Only a set restartFlag toggles Settings.stateFlag, which FileRecord and StartupTask also
    // read.
    boolean restart = restartFlag;
    this.frame = null;
    this.panel = null;
    // Register a shutdown hook to clean up resources
    registerShutdownHook();
    if (restart) {
      Settings.stateFlag = !Settings.stateFlag;
    }
  }

  /**
   * Constructs the main window.
   *
   * @throws java.lang.ClassNotFoundException if an error occurs during creation
   * @throws java.lang.InstantiationException if an error occurs during creation
   * @throws java.lang.IllegalAccessException if an error occurs during creation
   */
  private void buildWindow() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    // Create the main window and panel
    this.frame = new MainMenuWindow();
    // The panel is added before pack so the frame is sized to it; setVisible comes last, after
    // maximizing and centering.
    this.panel = new MainWindowPanel();
    // Add the panel to the window
    this.frame.getContentPane().add(this.panel);
    // Size the window to its contents
    this.frame.pack();
    // Set the window to maximize mode
    this.frame.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
    // Center the window on the screen
    this.frame.setLocationRelativeTo(null);
    // Make the window visible
    this.frame.setVisible(true);
  }

  /**
   * Runs once for each constructed AppLauncher, so each instance adds its own hook.
   */
  private void registerShutdownHook() {
    // 注册关闭钩子，确保在程序关闭时执行清理
    Runtime.getRuntime().addShutdownHook(new CleanupThread(this));
  }

  /**
   * Main entry point for the application.
   * 
   * @param args Command line arguments (not used).
   */
  public static void main(String[] args) {
    // These are set before the properties file is read and before any look and feel or window
    // exists.
    System.getProperties().setProperty(stringTable[8], stringTable[16]);
    System.getProperties().setProperty(stringTable[2], stringTable[4]);
    System.getProperties().setProperty(stringTable[20], stringTable[10]);

    final File settingsDir = new File(stringTable[21]);
    // The file is read only when the directory and the file exist and are readable; otherwise
    // debug mode, locale and selected mode keep their defaults.
    if (settingsDir.exists() && settingsDir.isDirectory() && settingsDir.canRead()) {
      final File properties = new File(stringTable[9]);
      if (properties.exists() && properties.isFile() && properties.canRead()) {
        // Any exception while opening, loading or parsing is swallowed below, keeping whatever
        // settings were applied before it.
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(properties), 8 * 1024)) {
          // 建立文件输入流，加载配置文件
          Properties prop = new Properties();
          prop.load(bufferedInputStream);
          String langValue = prop.getProperty(stringTable[6]);
          // Calling equals on the table entry makes a missing key, where getProperty returns null,
          // read as false.
          boolean debugMode = stringTable[3].equals(prop.getProperty(stringTable[15]));
          if (debugMode) {
            System.err.println(stringTable[7]);
          } else {
            System.err.println(stringTable[17]);
          }
          ArchiveCore.debugMode = debugMode;
          // 设定地域语言
          if (langValue != null) {
            langValue = langValue.trim();
            // The value is trimmed and compared ignoring case; a value matching neither entry
            // leaves the default locale unchanged.
            if (langValue.equalsIgnoreCase(stringTable[13])) {
              Locale newLocation = new Locale(Locale.CHINESE.getLanguage(), Locale.CHINA.getCountry());
              Locale.setDefault(newLocation);
            } else {
              if (langValue.equalsIgnoreCase(stringTable[0])) {
                Locale newLocation = new Locale(Locale.ENGLISH.getLanguage(), Locale.US.getCountry());
                Locale.setDefault(newLocation);
              }
            }
          }
          // A missing or unrecognized value for this second key leaves Settings.selectedMode
          // unchanged.
          langValue = prop.getProperty(stringTable[14]);
          if (langValue != null) {
            String format = langValue.trim();
            if (format.equalsIgnoreCase(stringTable[5])) {
              Settings.selectedMode = stringTable[11];
            } else {
              if (format.equalsIgnoreCase(stringTable[18])) {
                Settings.selectedMode = stringTable[12];
              }
            }
          }
          // 关闭资源
          bufferedInputStream.close();
        } catch (Exception ignored) {

        }
      }
    }
    final File workDir = new File(stringTable[1]);
    if (!workDir.exists() || !workDir.isDirectory()) {
      workDir.mkdir();
    }
    try {
      for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
        // If restartFlag is set and any look and feel is installed, main returns here without
        // scheduling the window.
        if (restartFlag) return;
        if (restartFlag) continue;
        // 尝试设置外观
        if (stringTable[19].equals(info.getName())) {
          // Only the first name match is applied; with no match, or if applying fails, the default
          // remains.
          UIManager.setLookAndFeel(info.getClassName());
          break;
        }
      }
    } catch (Exception ignored) {
    }
    // The window is built on the event dispatch thread, not the main thread.
    SwingUtilities.invokeLater(new StartupTask());
  }

  /**
   * Lets StartupTask reach the private buildWindow; creation exceptions pass through to it.
   */
  static void initWindow(AppLauncher launcher) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    launcher.buildWindow();
  }

}
