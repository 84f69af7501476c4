/*
 * A modal dialog with a text field and an OK button. Pressing the button or Enter in the field
 * hides and disposes it, then opens a new ImportDialog built from this dialog's title and the
 * field's text.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Asks for the owner name, then opens the import dialog for it.
 */
public class MessageWindow extends JDialog {
    private final JTextField ownerField = new JTextField(20);

    public MessageWindow(JFrame owner) {
        // true makes the dialog modal, so showing it blocks the caller until it closes.
        super(owner, true);
        JButton okButton = new JButton();
        okButton.setPreferredSize(new Dimension(80, 26));
        okButton.addActionListener(e -> openImport());
        ownerField.addActionListener(e -> openImport());
        setLayout(new FlowLayout());
        add(ownerField);
        add(okButton);
        pack();
        setLocationRelativeTo(owner);
    }

    private void openImport() {
        setVisible(false);
        dispose();
        new ImportDialog(getTitle(), ownerField.getText()).setVisible(true);
    }
}
