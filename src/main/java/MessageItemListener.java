/*
 * Calls openMessageWindow on the MainMenuWindow given at construction, passing each action event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageItemListener implements ActionListener {
	final MainMenuWindow owner;

	MessageItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.openMessageWindow(actionevent);
	}
}
