import javax.swing.JPanel;

/**
 * The second page of the wizard.
 */
public class OptionsPanel extends WizardPage {

    public OptionsPanel() {
        super(2);
    }

    void setHomePanel(MenuPanel homePanel) {
        back = homePanel;
    }

    void setWizardPanel(JPanel wizardPanel) {
        next = wizardPanel;
    }
}
