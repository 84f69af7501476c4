/*
 * Collects a new database account in a modal window of six unlabelled text rows above an OK and a
 * Cancel button. OK builds a ServerAddress from the rows, stores it in AccountRegistry.accounts
 * under the key row's text, appends that key to the list given to setNameList, and closes; Cancel
 * only closes. setNameList has to be called before OK is pressed.
 */
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Adds a database account. Its fields, from the top: key, user, password, host, port, database.
 * OK puts the account into AccountRegistry and its key into the name list.
 */
public class AccountEditorDialog extends JDialog {
    private final JTextField keyField = new JTextField(20);
    private final JTextField userField = new JTextField(20);
    private final JPasswordField passwordField = new JPasswordField(20);
    private final JTextField hostField = new JTextField(20);
    private final JTextField portField = new JTextField(20);
    private final JTextField databaseField = new JTextField(20);
    /**
     * Null until setNameList; pressing OK while it is still null throws after the account has
     * already been put into the registry.
     */
    private List<String> nameList;

    public AccountEditorDialog(Frame owner) {
        super(owner, true);
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        okButton.setPreferredSize(new Dimension(80, 26));
        okButton.addActionListener(e -> addAccount());
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new GridLayout(1, 2, 8, 0));
        buttons.add(okButton);
        buttons.add(cancelButton);
        setLayout(new GridLayout(0, 1, 0, 4));
        add(keyField);
        add(userField);
        add(passwordField);
        add(hostField);
        add(portField);
        add(databaseField);
        add(buttons);
        pack();
        setLocationRelativeTo(owner);
    }

    void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    private void addAccount() {
        String key = keyField.getText();
        // The constructor takes key, host, password, database, port, user, which is not the row
        // order; an existing key is replaced in the map but added to the name list a second time.
        AccountRegistry.accounts.put(key, new ServerAddress(key, hostField.getText(), new String(passwordField.getPassword()),
                databaseField.getText(), portField.getText(), userField.getText(), false));
        nameList.add(key);
        dispose();
    }
}
