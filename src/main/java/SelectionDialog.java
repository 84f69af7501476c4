/*
 * Presents a modal dialog where the user picks one entry from a sorted combo box and confirms or
 * cancels. On OK, the choice minus its first 17 characters is used to build a new Store in
 * AppState.store. If that store is not ready, a warning is shown, the store is cleared and the
 * dialog stays open. On success the target is added to AppContext.loadedTargets and
 * AppFlags.storeLoaded becomes true; the constructor resets that flag to false, so callers can
 * test it after the modal dialog returns. The button listeners are PanelActionRelay and
 * ControlActionListener, each built with this dialog, and okPerformed and cancelPerformed expose
 * the private handlers to the package.
 */
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class SelectionDialog extends javax.swing.JDialog {
    
    /** Creates new form SelectionDialog */
    public SelectionDialog(JFrame parentFrame, List nodeList) {
        super(parentFrame, ResourceBundle.getBundle(strings[10]).getString(strings[9]), true);
        initComponents();
        // Reset before the user chooses, so a cancelled or closed dialog leaves the flag false and
        // only a successful OK sets it.
        AppFlags.storeLoaded = false;
        // Sorts the caller's list in place. The raw List needs mutually comparable elements, or
        // sort throws ClassCastException, and the items are added to the combo in sorted order.
        Collections.sort(nodeList);
        int i, numNodes = nodeList.size();
        for (i = 0; i < numNodes; i++) {
            itemCombo.addItem(nodeList.get(i));
        }
        // With a prototype value set, the combo computes its width from that text instead of
        // measuring every item.
        itemCombo.setPrototypeDisplayValue(strings[8]);
        pack();
        this.setLocationRelativeTo(parentFrame);
        this.setResizable(false);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        itemCombo = new javax.swing.JComboBox();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        okButton.setText(ResourceBundle.getBundle(strings[4]).getString(strings[6]));
        okButton.addActionListener(new PanelActionRelay(this));

        cancelButton.setText(ResourceBundle.getBundle(strings[7]).getString(strings[5]));
        cancelButton.addActionListener(new ControlActionListener(this));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the button row takes 35+86+137+75+48 = 381 px and the combo row 58+263+71 =
        // 392 px at preferred sizes; the 137 px and 71 px gaps stretch when the dialog widens.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(35, 35, 35)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 137, Short.MAX_VALUE)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addGap(48, 48, 48))
            .addGroup(layout.createSequentialGroup()
                .addGap(58, 58, 58)
                .addComponent(itemCombo, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(71, Short.MAX_VALUE))
        );

        // Linking gives both buttons the width of the wider one, and the vertical link below does
        // the same for height.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {okButton, cancelButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(29, 29, 29)
                .addComponent(itemCombo, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 85, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(okButton))
                .addGap(39, 39, 39))
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {okButton, cancelButton});

    }

    private void onOk(ActionEvent evt) {
        // The selected item must be a String of at least 17 characters. The first 17 are dropped,
        // so a 20-character item yields its last 3, and a shorter item throws
        // StringIndexOutOfBoundsException.
        String target = ((String) this.itemCombo.getSelectedItem()).substring(17);
        // The old store is dropped first, so if the Store constructor throws, AppState.store is
        // left null rather than pointing at the previous store.
        AppState.store = null;
        AppState.store = new Store(target);
        // If the store is not ready, the user is warned, the store is cleared and the method
        // returns with the dialog still open for another choice.
        if (!AppState.store.isReady()) {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle(strings[2]).getString(strings[3]),
                    ResourceBundle.getBundle(strings[1]).getString(strings[0]),
                    JOptionPane.WARNING_MESSAGE);
            AppState.store = null;
            return;
        }
        AppContext.loadedTargets.add(target);
        AppFlags.storeLoaded = true;
        // Hiding ends the modal wait in the code that showed the dialog, and dispose then frees
        // its native resources.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Leaves AppState.store untouched, and storeLoaded stays false from the constructor.
     */
    private void onCancel(ActionEvent evt) {
        this.setVisible(false);
        this.dispose();
    }

    static void cancelPerformed(SelectionDialog dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }

    static void okPerformed(SelectionDialog dialog, ActionEvent evt) {
        dialog.onOk(evt);
    }
    
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox itemCombo;
    private javax.swing.JButton okButton;
    
    private static final String[] strings;

    static {
        // Eleven entries, indexes 0 to 10, each read by the constructor, initComponents or onOk.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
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
            // Uses the same five-character cycle with its own masks, so index 3 uses 115 and index
            // 5 wraps back to 121.
            switch (i % 5) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
