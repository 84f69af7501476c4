import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A page of the wizard: a value that goes into the wizard's state, and buttons to the page
 * before and after it; on the last page the second button finishes the wizard.
 */
class WizardPage extends JPanel {
    final int step;
    final JTextField valueField = new JTextField(24);
    final JButton backButton = new JButton();
    final JButton nextButton = new JButton();
    JPanel back;
    JPanel next;
    private JFrame frame;
    private AppConfig state;

    WizardPage(int step) {
        super(new BorderLayout());
        this.step = step;
        JPanel center = new JPanel(new FlowLayout());
        center.add(valueField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        backButton.setPreferredSize(new Dimension(90, 26));
        nextButton.setPreferredSize(new Dimension(90, 26));
        backButton.addActionListener(e -> moveTo(back));
        nextButton.addActionListener(e -> moveTo(next));
        add(center, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(480, 240));
    }

    void setFrame(JFrame frame) {
        this.frame = frame;
    }

    void setController(AppConfig state) {
        this.state = state;
    }

    private void moveTo(JPanel page) {
        state.setValue(step, valueField.getText());
        if (page != null) {
            ((MainPanel) getParent()).showPage(page);
        } else {
            ((ChildWindow) frame).closeAndNotify();
        }
    }
}
