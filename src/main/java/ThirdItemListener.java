import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdItemListener implements ActionListener {
	final MainMenuWindow owner;

	ThirdItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.openExportWindow(actionevent);
	}
}
