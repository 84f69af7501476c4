/*
 * A modal progress window for an export started from a FileSelectionDialog. startWorkers runs a
 * ScanTask and a FileProcessTask on two threads, and these share the dialog's state only through
 * the static accessors, which reach its private lists, running flag, limit, text area and close
 * button. The window's close box does nothing; only the close button hides and disposes it.
 */
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ExportProgressDialog extends javax.swing.JDialog {
    
    /** Creates new form ExportProgressDialog */
    public ExportProgressDialog(JDialog parentDialog, int limit) {
        // strings is filled by the static initializer, which runs before any constructor, so it
        // can be read inside super(...): entry 1 names the bundle and entry 2 the title key.
        super(parentDialog, ResourceBundle.getBundle(strings[1]).getString(strings[2]), true);
        items = new ArrayList<>(32);
        // Throws ClassCastException unless the parent is a FileSelectionDialog.
        owner = (FileSelectionDialog) parentDialog;
        pending = new ArrayList<>(32);
        running = false;
        initComponents();
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        // FileSelectionDialog passes the value of its limit spinner here.
        this.limit = limit;
        pack();
        this.setLocationRelativeTo(parentDialog);
    }
    
    /**
     * Call before setVisible(true): the dialog is modal, so setVisible blocks its caller until the
     * dialog closes.
     */
    public void startWorkers(){
        ScanTask stask = new ScanTask(this);
        FileProcessTask ptask = new FileProcessTask(this);
        new Thread(stask).start();
        new Thread(ptask).start();
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        scrollPane = new JScrollPane();
        textArea = new JTextArea();
        closeButton = new JButton();

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        textArea.setColumns(20);
        textArea.setRows(5);
        scrollPane.setViewportView(textArea);

        closeButton.setText(strings[0]);
        // Starts disabled; closeButtonOf is how other classes reach it.
        closeButton.setEnabled(false);
        closeButton.addActionListener(new CloseListener(this));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Columns: the text area has a 401-pixel default width and grows with the window; the
        // 91-pixel button sits 155 pixels in.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(scrollPane, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(155, 155, 155)
                        .add(closeButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Rows: the text area is fixed at 380 pixels high; the gap above the button prefers 19
        // pixels and grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPane, GroupLayout.PREFERRED_SIZE, 380, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 19, Short.MAX_VALUE)
                .add(closeButton)
                .addContainerGap())
        );
    }

    private void onClose(ActionEvent evt) {
        this.setVisible(false);
        this.dispose();
    }

    static FileSelectionDialog ownerOf(ExportProgressDialog dialog) {
        return dialog.owner;
    }

    static ArrayList<String> itemsOf(ExportProgressDialog dialog) {
        return dialog.items;
    }

    static ArrayList<String> pendingOf(ExportProgressDialog dialog) {
        return dialog.pending;
    }

    /**
     * Returns the value just stored, so the call can sit inside a condition.
     */
    static boolean setRunning(ExportProgressDialog dialog, boolean running) {
        dialog.running = running;
        return running;
    }

    static int limitOf(ExportProgressDialog dialog) {
        return dialog.limit;
    }

    static JTextArea textAreaOf(ExportProgressDialog dialog) {
        return dialog.textArea;
    }

    static boolean isRunning(ExportProgressDialog dialog) {
        return dialog.running;
    }

    static JButton closeButtonOf(ExportProgressDialog dialog) {
        return dialog.closeButton;
    }

    static void closePerformed(ExportProgressDialog dialog, ActionEvent evt) {
        dialog.onClose(evt);
    }
    
    private int limit;
    private ArrayList<String> items;
    private FileSelectionDialog owner;
    private ArrayList<String> pending;
    private boolean running;
    
    private JButton closeButton;
    private JScrollPane scrollPane;
    private JTextArea textArea;
    
    private static final String[] strings;

    static {
        // Each entry goes through decode in index order, so strings[i] is decode(encoded[i]).
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    // Undoes the XOR masking of the string table.
    private static String decode(String text) {
        // Each char is XORed with one of five masks chosen by its index mod 5, so index 7 uses the
        // mask of case 2; applying the same masks again restores the input. The result is
        // interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 48;
                    break;
                default:
                    mask = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
