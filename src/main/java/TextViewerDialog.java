/*
 * Displays text in a read-only editor pane inside a scroll pane, as a modal dialog owned by
 * AppState.mainWindow and centered over the given table. One constructor takes its title from a
 * resource bundle. The other accepts a title and sizes the dialog to 465 by 500 px in one of two
 * ways, chosen from a system property. Both constructors set the content type from the string
 * table before the text, and closing the dialog disposes it.
 */
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jdesktop.layout.GroupLayout;

public class TextViewerDialog extends javax.swing.JDialog {
    
    /** Creates new form TextViewerDialog */
    public TextViewerDialog(JTable parentTable, String text) {
        super(AppState.mainWindow, ResourceBundle.getBundle(strings[2]).getString(strings[1]), true);
        initComponents();
        this.editorPane.setEditable(false);
        // The content type is set before setText so the text is parsed by the matching editor kit.
        this.editorPane.setContentType(strings[0]);
        this.editorPane.setText(text);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // Centers the dialog over the table rather than over the owner frame.
        this.setLocationRelativeTo(parentTable);
    }

    public TextViewerDialog(String title, JTable parentTable, String text){
        super(AppState.mainWindow, title, true);
        initComponents();
        this.editorPane.setEditable(false);
        this.editorPane.setContentType(strings[3]);
        this.editorPane.setText(text);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The way the dialog is sized depends on whether this system property's value starts with
        // strings[5].
        String propertyValue = System.getProperties().getProperty(strings[4]);
        // Without a match, 465x500 becomes the preferred size that pack() uses; with a match, it
        // is set as the current size before pack().
        if (!propertyValue.startsWith(strings[5])){
            this.setPreferredSize(new Dimension(465,500));
        }
        else{
            this.setSize(new Dimension(465,500));
        }
        pack();
        this.setLocationRelativeTo(parentTable);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        scrollPane = new JScrollPane();
        editorPane = new JEditorPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        scrollPane.setViewportView(editorPane);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane fills the width between the container gaps; vertically it starts at 347
        // px and can grow without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPane)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPane, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private JEditorPane editorPane;
    private JScrollPane scrollPane;
    
    private static final String[] strings;

    static {
        // Six entries: 0 to 2 serve the first constructor and 3 to 5 the second.
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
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
            // Index 4 of any string falls to the default case and uses mask 1, while index 5 wraps
            // to case 0 and mask 9.
            switch (i % 5) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
