import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SixthItemListener implements ActionListener {
	final MainMenuWindow owner;

	SixthItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.openMessageWindow(actionevent);
	}
}
