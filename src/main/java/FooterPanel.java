import javax.swing.JPanel;

/**
 * The last page of the wizard: its second button finishes it.
 */
public class FooterPanel extends WizardPage {

    public FooterPanel() {
        super(3);
    }

    void setListPanel(OptionsPanel listPanel) {
        back = listPanel;
    }

    void setWizardPanel(JPanel wizardPanel) {
        next = wizardPanel;
    }
}
