/*
 * Calls openToolWindow on the MainMenuWindow given at construction, passing each action event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolItemListener implements ActionListener {
	final MainMenuWindow owner;

	ToolItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.openToolWindow(actionevent);
	}
}
