import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FifthItemListener implements ActionListener {
	final MainMenuWindow owner;

	FifthItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.openProfileWindow(actionevent);
	}
}
