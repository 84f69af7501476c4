/**
 * The first page of the wizard; it tells which page is shown.
 */
public class MenuPanel extends WizardPage {
    private MainPanel contentPanel;

    public MenuPanel() {
        super(1);
        backButton.setEnabled(false);
        AppState.navigator = this;
    }

    void setContentPanel(MainPanel contentPanel) {
        this.contentPanel = contentPanel;
    }

    void setOptionsPanel(OptionsPanel optionsPanel) {
        next = optionsPanel;
    }

    int getStep() {
        return ((WizardPage) contentPanel.getComponent(0)).step;
    }
}
