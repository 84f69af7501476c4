import javax.swing.JFrame;

/**
 * State shared by the windows of the program.
 */
class AppState {
    static AppController controller = new Controller();
    static Store instance = new Store("");
    static JFrame mainWindow;
    static int mode;
    static MenuPanel navigator;
    static int state;
    static Store store;
}
