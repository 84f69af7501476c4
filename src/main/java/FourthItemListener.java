import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthItemListener implements ActionListener {
	final MainMenuWindow owner;

	FourthItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.openToolWindow(actionevent);
	}
}
