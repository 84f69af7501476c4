/*
 * Ends the whole program with exit status 0 when its menu item fires; shutdown hooks still run.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitItemListener implements ActionListener {
	final MainMenuWindow owner;

	ExitItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		System.exit(0);
	}
}
