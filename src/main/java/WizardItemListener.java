/*
 * Calls openChildWindow on the MainMenuWindow given at construction, passing each action event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardItemListener implements ActionListener {
	final MainMenuWindow owner;

	WizardItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.openChildWindow(actionevent);
	}
}
