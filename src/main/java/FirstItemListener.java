import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstItemListener implements ActionListener {
	final MainMenuWindow owner;

	FirstItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.openChildWindow(actionevent);
	}
}
