/*
 * Calls openProfileWindow on the MainMenuWindow given at construction, passing each action event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileItemListener implements ActionListener {
	final MainMenuWindow owner;

	ProfileItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.openProfileWindow(actionevent);
	}
}
