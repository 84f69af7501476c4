import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondItemListener implements ActionListener {
	final MainMenuWindow owner;

	SecondItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		System.exit(0);
	}
}
