/*
 * Shows a modal, non-resizable dialog with a message label above an indeterminate progress bar.
 * While it is open it holds the state that background work reads and writes: status text, a
 * cancelled flag, a progress value, a start time, elapsed milliseconds and a finished flag.
 * startWorker and startTimers launch new threads running CancelWorker, TimerTask and
 * ExecutionTask, each handed this window, and the package-level static accessors give other
 * classes read and write access to the private fields. Because the dialog is modal,
 * setVisible(true) blocks its caller, so those threads need starting before the dialog is shown.
 */
import java.awt.Dialog;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ProgressWindow extends javax.swing.JDialog {

    static boolean flag;
    
    /** Creates new form ProgressWindow */

    public ProgressWindow(String statusMessage) {
        // The owner is AppState.mainWindow and the dialog is modal. The title comes from a
        // resource bundle lookup using entries 1 and 0 of the decoded string table, and a missing
        // bundle or key throws MissingResourceException.
        super(AppState.mainWindow, ResourceBundle.getBundle(strings[1]).getString(strings[0]), true);
        initComponents();
        // statusText is stored after initComponents, so it is not placed in messageLabel here;
        // other classes read it through statusTextOf.
        statusText = statusMessage;
        // The window-close button is ignored, so the dialog stays up until code hides or disposes
        // it.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setResizable(false);
        // pack() sizes the dialog from the layout's preferred sizes before it is centered on the
        // main window.
        pack();
        this.setLocationRelativeTo(AppState.mainWindow);
    }   
    /**
     * The owner here is another dialog, which is kept in parentDialog, and the status text starts
     * empty. The argument must be a JDialog, or the cast throws ClassCastException.
     */
    public ProgressWindow(Dialog parentDialog) {
        super(parentDialog, ResourceBundle.getBundle(strings[2]).getString(strings[3]), true);
        initComponents();
        statusText = "";
        this.parentDialog = (JDialog) parentDialog;
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setResizable(false);
        pack();
        this.setLocationRelativeTo(parentDialog);
    }
    
    /**
     * Each call starts one more thread, so two calls give two CancelWorker threads working on the
     * same window.
     */
    public void startWorker(){
        new Thread(new CancelWorker(this)).start();
    }
    
    public void cancel(){
        this.cancelled = true;
    }
    
    /**
     * Only records the value for progressOf readers; the bar stays indeterminate and is not
     * changed here.
     */
    public void setProgress(int value){
        this.progress = value;
    }
    
    public void finish(){
        this.finished = true;
    }
    
    /**
     * startTime is written only through setStartTime and is 0 until then.
     */
    public long getStartTime(){
        return this.startTime;
    }
    
    /**
     * Converts the milliseconds stored through setElapsedMillis to seconds, so 2500 gives 2.5.
     */
    public double getElapsedSeconds(){
        return this.elapsedMillis/1000.0;
    }
    /**
     * Starts two independent threads that share this window's fields; nothing here waits for them
     * or orders them.
     */
    public void startTimers(){
        new Thread(new TimerTask(this)).start();
        new Thread(new ExecutionTask(this)).start();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        progressBar = new JProgressBar();
        messageLabel = new JLabel();

        // Indeterminate mode animates the bar without a value, so it needs no progress updates.
        progressBar.setIndeterminate(true);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(messageLabel, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
                    .add(progressBar, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically there is a 30 px gap, a 113 px label, a gap preferred at 85 px that absorbs
        // any extra height, a 39 px bar and 37 px at the bottom, 304 px preferred in total.
        // Horizontally both components start at 423 px and may grow without limit.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(30, 30, 30)
                .add(messageLabel, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 85, Short.MAX_VALUE)
                .add(progressBar, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                .add(37, 37, 37))
        );
    }
 
    /**
     * Builds the same two components with a taller 191 px label and a 15 px stretch gap, so
     * 22+191+15+39+37 again gives 304 px. Both components are right-aligned in the horizontal
     * group.
     */
    private void initAltComponents() {
        progressBar = new JProgressBar();
        messageLabel = new JLabel();

        progressBar.setIndeterminate(true);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, messageLabel, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, progressBar, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(22, 22, 22)
                .add(messageLabel, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 15, Short.MAX_VALUE)
                .add(progressBar, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                .add(37, 37, 37))
        );
    }

    /**
     * These package-level static accessors let other classes read and write the private fields,
     * and each setter returns the value it stored.
     */
    static String statusTextOf(ProgressWindow window) {
        return window.statusText;
    }

    static boolean isCancelled(ProgressWindow window) {
        return window.cancelled;
    }

    static JLabel messageLabelOf(ProgressWindow window) {
        return window.messageLabel;
    }

    static boolean isFinished(ProgressWindow window) {
        return window.finished;
    }

    static long setElapsedMillis(ProgressWindow window, long elapsedMillis) {
        window.elapsedMillis = elapsedMillis;
        return elapsedMillis;
    }

    static long elapsedMillisOf(ProgressWindow window) {
        return window.elapsedMillis;
    }

    static long startTimeOf(ProgressWindow window) {
        return window.startTime;
    }

    static JDialog parentDialogOf(ProgressWindow window) {
        return window.parentDialog;
    }

    static JDialog setParentDialog(ProgressWindow window, JDialog parentDialog) {
        window.parentDialog = parentDialog;
        return parentDialog;
    }

    static int progressOf(ProgressWindow window) {
        return window.progress;
    }

    static boolean setCancelled(ProgressWindow window, boolean cancelled) {
        window.cancelled = cancelled;
        return cancelled;
    }

    static long setStartTime(ProgressWindow window, long startTime) {
        window.startTime = startTime;
        return startTime;
    }
    
    private JLabel messageLabel;
    private JProgressBar progressBar;
    private String statusText = "";
    private boolean cancelled;
    /**
     * Stays -1 until the first setProgress call.
     */
    private int progress = -1;
    private long startTime;
    private JDialog parentDialog;
    /**
     * Written only through setElapsedMillis; getElapsedSeconds divides it by 1000.
     */
    private long elapsedMillis;
    private boolean finished;
    
    /**
     * The static initializer below fills this once, before any constructor can index it; the
     * constructors read entries 0 to 3.
     */
    private  static final String[] strings;

    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each entry is decoded at the same position, so indexes in strings match those in
        // encoded.
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    // Undoes the XOR masking of the string table.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters, so index 7 gives 7 % 5 = 2 and uses mask 61.
            // XOR with the same mask twice restores a character.
            switch (i % 5) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern() returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
}
